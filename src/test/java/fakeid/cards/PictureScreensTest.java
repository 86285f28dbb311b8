/*
 * Tests CropingPictureActivity and MyGalleryActivity under native graphics mode, so bitmaps are
 * really encoded, decoded and sampled. The crop tests open the crop screen on a file in the cache
 * directory, then check the result code, the result path and the pixels written back. The gallery
 * tests fill the CardFlow.savedCards() folder, or leave it absent, and check what the grid shows.
 */
package fakeid.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The crop screen that every form's photo goes through, and My Gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cropTakesTheCentreAtTheOutputSizeInPlace() throws Exception {
        File picture = new File(context.getCacheDir(), "temp.jpg");
        CardFlow.writePicture(picture, 400, 200);
        Activity crop = crop(picture);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(picture.getPath(), shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        assertTrue(crop.isFinishing());

        // At 2:3 the full height of 200 is kept, so the width is 200 * 2 / 3 = 133. Scaling 133 x
        // 200 to 200 x 300 multiplies both sides by 1.5.
        Bitmap cropped = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(200, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // the middle 133 x 200 of a picture red on its left half and blue on its right
        assertTrue(Color.red(cropped.getPixel(20, 150)) > 200 && Color.blue(cropped.getPixel(20, 150)) < 60);
        // The colour boundary at x 200 of the source lands at (200 - 133) * 1.5 = 100 in the
        // output, so x 20 and x 180 sit well clear of it.
        assertTrue(Color.blue(cropped.getPixel(180, 150)) > 200 && Color.red(cropped.getPixel(180, 150)) < 60);
    }

    @Test
    public void cropOfAnUnreadablePictureIsCancelled() throws Exception {
        File picture = new File(context.getCacheDir(), "temp.jpg");
        FileOutputStream output = new FileOutputStream(picture);
        output.write("not a picture".getBytes());
        output.close();
        Activity crop = crop(picture);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void galleryShowsTheSavedCardsNewestFirst() throws Exception {
        File folder = CardFlow.savedCards();
        // mkdirs returns true only when it creates the folder, so the folder starts empty and
        // holds just the two pictures written next.
        assertTrue(folder.mkdirs());
        // The second file, whose name is the larger timestamp, is the one expected at grid
        // position 0.
        CardFlow.writePicture(new File(folder, "1700000000000.jpg"), 40, 60);
        CardFlow.writePicture(new File(folder, "1800000000000.jpg"), 60, 40);
        GridView grid = Robolectric.setupActivity(MyGalleryActivity.class).findViewById(R.id.gridView1);
        assertEquals(2, grid.getChildCount());
        Bitmap newest = ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap();
        // The 60 x 40 picture comes back as 30 x 20, which is half of each side.
        assertEquals(30, newest.getWidth());
        assertEquals(20, newest.getHeight());
    }

    @Test
    public void galleryIsEmptyBeforeAnyCardIsSaved() {
        GridView grid = Robolectric.setupActivity(MyGalleryActivity.class).findViewById(R.id.gridView1);
        // Opening the gallery does not create the folder, and with no folder the grid has no
        // items.
        assertFalse(CardFlow.savedCards().exists());
        assertEquals(0, grid.getCount());
    }

    private Activity crop(File picture) {
        // The extras ask for a 200 x 300 output at a 2:3 aspect with scaling on, and give one path
        // that is both read and overwritten.
        Intent intent = new Intent(context, CropingPictureActivity.class)
                .putExtra("image-path", picture.getPath()).putExtra("scale", true)
                .putExtra("outputX", 200).putExtra("outputY", 300)
                .putExtra("aspectX", 2).putExtra("aspectY", 3);
        return Robolectric.buildActivity(CropingPictureActivity.class, intent).setup().get();
    }
}
