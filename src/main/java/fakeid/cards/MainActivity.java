package fakeid.cards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: a button for each form, and one for My Gallery.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6};
    static final Class<?>[] SCREENS = {AadharCardCreateActivity.class,
            CollegeIdCreateActivity.class, DrivingLicenceCreateActivity.class,
            PressReporterIdCreateActivity.class, SchoolIdCreateActivity.class,
            MyGalleryActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < BUTTONS.length; i++) {
            if (BUTTONS[i] == view.getId()) {
                startActivity(new Intent(this, SCREENS[i]));
            }
        }
    }
}
