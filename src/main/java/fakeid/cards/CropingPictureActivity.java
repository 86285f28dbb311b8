package fakeid.cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at extra "image-path" in place: the largest centred aspectX:aspectY part,
 * scaled to outputX x outputY. The forms read their own file back, so the result is only
 * RESULT_OK with "image-path"; a picture that can't be read or written gives RESULT_CANCELED.
 */
public class CropingPictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra("image-path");
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture != null) {
            int width = picture.getWidth();
            int height = picture.getHeight();
            int aspectX = intent.getIntExtra("aspectX", width);
            int aspectY = intent.getIntExtra("aspectY", height);
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                    (picture.getHeight() - height) / 2, width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, intent.getIntExtra("outputX", width),
                    intent.getIntExtra("outputY", height), true);
            try {
                try (FileOutputStream output = new FileOutputStream(path)) {
                    scaled.compress(Bitmap.CompressFormat.JPEG, 90, output);
                }
                setResult(RESULT_OK, new Intent().putExtra("image-path", path));
            } catch (IOException e) {
                Log.e("CropingPicture", "cannot write the cropped picture", e);
            }
        }
        finish();
    }
}
