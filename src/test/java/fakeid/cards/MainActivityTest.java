/*
 * Checks the main menu under Robolectric. For each of the first six entries of
 * MainActivity.BUTTONS, it checks the label, clicks the button, and confirms that the started
 * intent names the matching screen. It then starts that screen with the intent, so a screen whose
 * layout fails to build fails the test.
 */
package fakeid.cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The labels and screens arrays line up with MainActivity.BUTTONS by index, so reordering
        // one without the others breaks the test.
        String[] labels = {"Aadhar Card", "College Id", "Driving License", "Press Reporter ID",
                "School Id", "My Gallery"};
        Class<?>[] screens = {AadharCardCreateActivity.class, CollegeIdCreateActivity.class,
                DrivingLicenceCreateActivity.class, PressReporterIdCreateActivity.class,
                SchoolIdCreateActivity.class, MyGalleryActivity.class};
        for (int i = 0; i < labels.length; i++) {
            Button button = main.findViewById(MainActivity.BUTTONS[i]);
            assertEquals(labels[i], button.getText().toString());
            button.performClick();
            // Robolectric removes the intent it returns here, so each pass reads only the intent
            // started by its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // the screen opens with its layout
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }
    }
}
