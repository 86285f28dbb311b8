package fakeid.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The screens that nothing in the app starts: each is started by an intent, as another app would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntentScreensTest {

    private final android.content.Context context = RuntimeEnvironment.getApplication();

    @Test
    public void electionCard2() throws Exception {
        Intent intent = new Intent(context, ElectionCardViewActivity2.class)
                .putExtra("name", "Vijay Nair").putExtra("fathername", "Mohan Nair")
                .putExtra("dob", "09/10/1975").putExtra("idno", "EC-4410").putExtra("gen", "Male")
                .putExtra("pa", photo());
        ElectionCardViewActivity2 card = CardFlow.open(ElectionCardViewActivity2.class, intent);
        CardFlow.assertCard(card, new int[]{R.id.textView4, R.id.textView5, R.id.textView7,
                        R.id.textView8, R.id.textView6},
                "Vijay Nair", "Mohan Nair", "09/10/1975", "EC-4410", "Male");
    }

    @Test
    public void employeeBadge() throws Exception {
        Intent intent = new Intent(context, EmployeeBadgeActivity.class)
                .putExtra("empname", "Sara Khan").putExtra("cmpname", "Acme Works")
                .putExtra("oocu", "Engineer").putExtra("idno", "EMP-9").putExtra("pa", photo());
        EmployeeBadgeActivity card = CardFlow.open(EmployeeBadgeActivity.class, intent);
        CardFlow.assertCard(card, new int[]{R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7},
                "Sara Khan", "Acme Works", "Engineer", "EMP-9");
    }

    @Test
    public void signatureIsDrawnClearedAndSaved() {
        Signature_Activity screen = signatureBox(new Intent().putExtra("pos", 10));
        GestureOverlayView pad = screen.findViewById(R.id.signaturePad);
        draw(pad);
        assertNotNull(pad.getGesture());
        screen.findViewById(R.id.tryAgain).performClick();
        assertNull(pad.getGesture());

        draw(pad);
        screen.findViewById(R.id.done).performClick();
        File signature = new File(Environment.getExternalStorageDirectory(), "signature.png");
        Bitmap saved = BitmapFactory.decodeFile(signature.getPath());
        assertEquals(pad.getWidth(), saved.getWidth());
        assertEquals(pad.getHeight(), saved.getHeight());
        // the stroke is in the picture, on a transparent background
        assertEquals(0, saved.getPixel(2, 2) >>> 24);
        assertEquals(0xFF, saved.getPixel(150, 150) >>> 24);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(signature.getAbsolutePath(), result.getStringExtra("signimg"));
        assertEquals(10, result.getIntExtra("pos", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signatureResultDependsOnThePosition() {
        String[] keys = {"pa", "name", "fathername", "Accno", "pancarddate", "dob", "idno", "add", "issdate"};
        // 10 and 5 send back the photo path, 1 and 9 also the account fields, 2 the card fields
        int[][] positions = {{10, 5}, {1, 9}, {2}};
        String[][] sent = {{}, {"name", "fathername", "Accno", "pancarddate"},
                {"name", "fathername", "dob", "idno", "add", "issdate"}};
        for (int group = 0; group < positions.length; group++) {
            for (int pos : positions[group]) {
                Intent extras = new Intent().putExtra("pos", pos);
                for (String key : keys) {
                    extras.putExtra(key, key + pos);
                }
                Signature_Activity screen = signatureBox(extras);
                screen.findViewById(R.id.done).performClick();
                assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
                Intent result = shadowOf(screen).getResultIntent();
                assertNotNull(result.getStringExtra("signimg"));
                assertEquals("pa" + pos, result.getStringExtra("path"));
                for (String field : sent[group]) {
                    assertEquals(field + pos, result.getStringExtra(field));
                }
                assertTrue(screen.isFinishing());
            }
        }
        // any other position saves the signature but leaves the screen open
        Signature_Activity screen = signatureBox(new Intent().putExtra("pos", 3));
        screen.findViewById(R.id.done).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "signature.png").exists());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void lifecycleListenersAreToldCreateStartStopDestroy() {
        ActivityController<LifecycleActivity> controller = Robolectric.buildActivity(LifecycleActivity.class);
        Recorder listener = new Recorder();
        controller.get().addListener(listener);
        controller.setup().pause().stop().destroy();
        assertEquals("created started stopped destroyed ", listener.events.toString());
    }

    @Test
    public void lifecycleDuplicateIsToldOnceAndRemovedListenerNothing() {
        ActivityController<LifecycleActivity> controller = Robolectric.buildActivity(LifecycleActivity.class);
        Recorder twice = new Recorder();
        Recorder removed = new Recorder();
        controller.get().addListener(twice);
        controller.get().addListener(twice);
        controller.get().addListener(removed);
        controller.get().removeListener(removed);
        controller.create();
        assertEquals("created ", twice.events.toString());
        assertEquals("", removed.events.toString());
    }

    private String photo() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.png");
        CardFlow.writePicture(photo, 200, 200);
        return photo.getAbsolutePath();
    }

    private Signature_Activity signatureBox(Intent extras) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(context, Signature_Activity.class).putExtras(extras);
        return Robolectric.buildActivity(Signature_Activity.class, intent).setup().get();
    }

    /** A finger stroke across the pad. */
    private static void draw(GestureOverlayView pad) {
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 150, 0));
        for (int x = 30; x <= 280; x += 10) {
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, 150, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 280, 150, 0));
    }

    private static class Recorder extends LifecycleActivity.LifecycleAdapter {
        final StringBuilder events = new StringBuilder();

        @Override
        public void onCreated(LifecycleActivity activity) {
            events.append("created ");
        }

        @Override
        public void onStarted(LifecycleActivity activity) {
            events.append("started ");
        }

        @Override
        public void onStopped(LifecycleActivity activity) {
            events.append("stopped ");
        }

        @Override
        public void onDestroyed(LifecycleActivity activity) {
            events.append("destroyed ");
        }
    }
}
