/*
 * Shows an election-card preview filled from values in the launching intent. About three seconds
 * later it draws the card's root layout into a bitmap and writes it as a PNG under external
 * storage, so it appears in the gallery. onCreate wires the views and starts two timer threads:
 * one reveals the card and closes the loading dialog, the other schedules the capture on the UI
 * thread. The saved file is kept in imageFile, which the share menu item later sends. A fresh
 * interstitial ad is requested on every resume and shown from back, home, up and gallery
 * navigation once it has loaded.
 */
package fakeid.cards;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.media.GalleryScanner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ElectionCardViewActivity2 extends Activity {

    TextView nameText;
    TextView fatherNameText;
    TextView genderText;
    TextView dobText;
    TextView idNoText;
    ImageView photoView;
    //Id image
    RelativeLayout screenRoot;
    /**
     * Holds the last bitmap from captureView; the delayed capture runnable writes it on the UI
     * thread.
     */
    Bitmap screenshot;
    //Id image screen
    ImageButton firstButton, galleryButton, homeButton;
    //ImageButton Id
    ProgressDialog progressDialog;
    //Progress dialog

    File imageFile;
    /**
     * Copies of the intent extras; photoPath is a file path that is decoded into the photo view.
     */
    String name, fatherName, dob, idNo, gender, photoPath;
    View contentLayout;

    private AdView adView;
    /**
     * Refers to this activity; onCreate shadows it with a local of the same value that the capture
     * runnable uses.
     */
    Context context = this;

    /**
     * Replaced by a new instance in every onResume, so the navigation handlers see the latest
     * request; it is shown only after isLoaded reports true.
     */
    private InterstitialAd interstitialAd;

    /**
     * Renders v at its measured size into a new ARGB_8888 bitmap by drawing it onto a canvas
     * backed by that bitmap. Returns null when v is null or creation fails. For example, an
     * unmeasured view has width 0, Bitmap.createBitmap rejects it, the exception is logged and the
     * caller then skips saving.
     */
    public static Bitmap captureView(View v) {
        Bitmap image = null;
        if (v != null) {
            try {
                image = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image);
                v.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        return image;
    }

    /**
     * Compresses the bitmap to PNG in memory, then writes the bytes to a new file named after the
     * current millisecond time (a time of 123456 gives 123456.png). The file goes in a folder at
     * the root of external storage and is recorded in imageFile for scanning and sharing. PNG is
     * lossless, so the quality argument of 40 has no effect. mkdir creates only the last folder
     * level, and its result is ignored.
     */
    public void saveBitmap(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, outstr);
        File dir = new File(Environment.getExternalStorageDirectory(), "Fake Id Generator");
        dir.mkdir();
        String fileName = System.currentTimeMillis() + ".png";
        imageFile = new File(dir, fileName);
        imageFile.createNewFile();
        // try-with-resources closes the stream even if write throws; the IOException then reaches
        // the caller, which shows the failure toast.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            fos.write(outstr.toByteArray());
        }

    }

    @Override
    public void onBackPressed() {
        //To show ad when back button press
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_election_card_2);
        // custom action bar view
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.custom_actionbar_layout);

        adView = (AdView) this.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        TextView tv = (TextView) findViewById(R.id.mytext);
        tv.setText("Election Card 2");
        tv.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/verdanab.ttf"));

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setHomeAsUpIndicator(R.drawable.back);

        getActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#F26C4F")));

        Window window = getWindow();

        // The system-bar background flag must be set and translucent status cleared for
        // setStatusBarColor to take effect; that call exists only from Lollipop, hence the version
        // check.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.instacolor));
        }


        nameText = (TextView) findViewById(R.id.textView4);
        fatherNameText = (TextView) findViewById(R.id.textView5);
        genderText = (TextView) findViewById(R.id.textView6);
        dobText = (TextView) findViewById(R.id.textView7);
        idNoText = (TextView) findViewById(R.id.textView8);
        photoView = (ImageView) findViewById(R.id.imageView1);
        firstButton = (ImageButton) findViewById(R.id.imageButton1);
        galleryButton = (ImageButton) findViewById(R.id.imageButton2);
        homeButton = (ImageButton) findViewById(R.id.imageButton3);
        screenRoot = (RelativeLayout) findViewById(R.id.screenroot);
        contentLayout = findViewById(R.id.ly);

        Intent i = getIntent();
        // The launching intent must carry all six string extras, since toString is called on each
        // value.
        name = i.getStringExtra("name").toString();
        fatherName = i.getStringExtra("fathername").toString();
        dob = i.getStringExtra("dob").toString();
        idNo = i.getStringExtra("idno").toString();
        gender = i.getStringExtra("gen").toString();
        photoPath = i.getStringExtra("pa").toString();


        nameText.setText(name);
        fatherNameText.setText(fatherName);
        genderText.setText(gender);
        dobText.setText(dob);
        idNoText.setText(idNo);

        // decodeFile returns null for a missing or undecodable path, which leaves the image view
        // empty.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        photoView.setImageBitmap(bitmap);

        //progressdialog on screen and then show id viewer
        final View v = contentLayout;
        // Shown here on the UI thread and dismissed from the timer thread once the reveal has been
        // scheduled.
        progressDialog = ProgressDialog.show(this, "", "Loading...");
        Thread th = new Thread() {
            @Override
            public void run() {

                try {
                    sleep(2000);
                    // After a 2000 ms sleep, posts the reveal to the view's queue with a further
                    // 100 ms delay, so the visibility change runs on the UI thread roughly 2100 ms
                    // after onCreate.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The reveal is skipped if the layout is in the pressed state at that
                            // moment.
                            if (!contentLayout.isPressed()) {
                                v.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 100);
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                }


                progressDialog.dismiss();
            }
        };

        th.start();

        //take and save a screenshot automatically
        final Context context = this;
        Thread th2 = new Thread() {
            @Override
            public void run() {

                try {
                    // Waits 3000 ms, longer than the roughly 2100 ms reveal, so the capture
                    // normally includes the shown card; the finally block posts the capture even
                    // if the sleep is interrupted.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Capture and saving are posted to screenRoot so the view is drawn on the UI
                    // thread after layout; a null bitmap saves nothing and shows no toast.
                    screenRoot.post(new Runnable() {
                        public void run() {
                            screenshot = captureView(screenRoot);

                            try {
                                if (screenshot != null) {
                                    saveBitmap(screenshot);
                                    // Asks the gallery scanner to index the new file so it appears
                                    // in gallery apps.
                                    GalleryScanner.scanFile(context, imageFile, "image/*");
                                    Toast.makeText(getApplicationContext(), "Image save into your Gallery..!", Toast.LENGTH_LONG).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Image not saved..!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        };
        th2.start();


        //galleryButton
        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ElectionCardViewActivity2.this, MyGalleryActivity.class);
                startActivity(intent);
                //start ad
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }

        });

        //homeButton
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ElectionCardViewActivity2.this, MainActivity.class);
                startActivity(intent);
                //start ad
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.police__agent, menu);
        return true;
    }

    /**
     * Called when leaving the activity
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // Up navigation finishes the activity and then shows the ad if it has loaded.
            case android.R.id.home:
                finish();
                //start ad
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            // Shares the file from the last capture; any exception while building or starting the
            // send intent ends in the toast rather than a crash.
            case R.id.share:
                try {
                    Uri u = Uri.fromFile(imageFile);
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_STREAM, u);
                    startActivity(Intent.createChooser(i, "Share using"));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "No saved image to share..!", Toast.LENGTH_LONG).show();
                }
                break;


            default:
                // Items not handled above go to the default handling, and its result is returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }

        //startAd

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);


        super.onResume();
    }

}
