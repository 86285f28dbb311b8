package fakeid.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Drives the screens as a user does: photo dialog, camera or gallery, crop screen, submit, and
 * the card screen's save, share, gallery and home.
 */
final class CardFlow {

    /** The folder the card screens save into. */
    static File savedCards() {
        return new File(Environment.getExternalStorageDirectory(), "Fake Id Generator");
    }

    static <T extends Activity> T openForm(Class<T> form) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.setupActivity(form);
    }

    /** Writes a picture of the given size, left half red and right half blue. */
    static void writePicture(File file, int width, int height) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        FileOutputStream output = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, output);
        output.close();
    }

    /** Adds a photo through the form's dialog, then lets the crop screen return to the form. */
    static void addPhoto(Activity form, boolean camera) throws IOException {
        form.findViewById(R.id.imageButton2).performClick();
        if (camera) {
            // the framework asks the device's media provider to scan a file Uri given to the camera
            ProviderInfo media = new ProviderInfo();
            media.authority = MediaStore.AUTHORITY;
            Robolectric.buildContentProvider(DeviceMediaProvider.class).create(media);
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
            assertEquals(2, request.requestCode);
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writePicture(new File(output.getPath()), 300, 400);
            shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        } else {
            assertEquals(Intent.ACTION_PICK, request.intent.getAction());
            assertEquals(1, request.requestCode);
            File picked = new File(form.getCacheDir(), "picked.png");
            writePicture(picked, 300, 400);
            shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picked)));
        }
        IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CropingPictureActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(3, crop.requestCode);
        Activity cropper = Robolectric.buildActivity(CropingPictureActivity.class, crop.intent).setup().get();
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());
        assertNotNull(photo(form));
        // the photo stays in the app's own folder, not in the shared storage root
        assertFalse(new File(Environment.getExternalStorageDirectory(), "temp.jpg").exists());
    }

    static Bitmap photo(Activity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
    }

    static void type(Activity form, String... fields) {
        for (int i = 0; i < fields.length; i++) {
            ((TextView) form.findViewById(FIELDS[i])).setText(fields[i]);
        }
    }

    static final int[] FIELDS = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4,
            R.id.editText5, R.id.editText6, R.id.editText7};

    /** Presses submit and opens the card screen that the form starts. */
    static <T extends Activity> T submit(Activity form, Class<T> card) {
        form.findViewById(R.id.imageButton1).performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(card.getName(), started.getComponent().getClassName());
        return open(card, started);
    }

    /** Opens a card screen and waits until it has revealed and saved its card. */
    static <T extends Activity> T open(Class<T> card, Intent intent) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        T screen = Robolectric.buildActivity(card, intent).setup().get();
        // the main looper's clock keeps pace with the screen's threads: reveal at 2.1 s, save at 3 s
        for (int step = 0; step < 38; step++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return screen;
    }

    /**
     * The card screen shows each value in its view, has saved a picture of the card alone, handed
     * it to the media scanner and shares it; its buttons open My Gallery and the start screen.
     */
    static void assertCard(Activity card, int[] views, String... values) {
        for (int i = 0; i < views.length; i++) {
            assertEquals(values[i], ((TextView) card.findViewById(views[i])).getText().toString());
        }
        assertEquals(View.VISIBLE, card.findViewById(R.id.ly).getVisibility());
        assertNotNull(photo(card));

        File[] saved = savedCards().listFiles();
        assertEquals(1, saved.length);
        View root = card.findViewById(R.id.screenroot);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(root.getWidth(), picture.getWidth());
        assertEquals(root.getHeight(), picture.getHeight());
        // the picture shows the revealed card
        assertEquals(card.getColor(R.color.card), picture.getPixel(picture.getWidth() - 1, picture.getHeight() - 1));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals("Image save into your Gallery..!", ShadowToast.getTextOfLatestToast());

        shadowOf(card).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        card.findViewById(R.id.imageButton2).performClick();
        assertEquals(MyGalleryActivity.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.imageButton3).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    /** Stands in for the device's media provider: its scan gives back the file's own Uri. */
    public static class DeviceMediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
