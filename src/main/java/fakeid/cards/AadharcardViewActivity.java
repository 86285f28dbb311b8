package fakeid.cards;

import android.annotation.SuppressLint;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.media.GalleryScanner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AadharcardViewActivity extends Activity {

    Context context = this;
    LinearLayout scrollLayout;
    ImageView photoView;
    TextView nameView, dobView, genderView, idNumberView, addressView,
            genderLabel;
    String name, dob, idNumber, gender, photoPath, address;
    ImageButton printButton, galleryButton, homeButton;
    ProgressDialog loadingDialog;
    RelativeLayout screenRoot;
    File savedFile;
    Bitmap screenshot;

    private InterstitialAd interstitialAd;

    public static Bitmap captureView(View v) {
        Bitmap screenshot = null;
        if (v != null) {
            try {
                int width = v.getMeasuredWidth();
                int height = v.getMeasuredHeight();
                screenshot = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(screenshot);
                v.draw(c);
            } catch (Exception e) {
                Log.d("ScreenShotActivity",
                        "Failed to capture screenshot because:" + e.getMessage());
            }
        }

        return screenshot;
    }

    public void saveBitmap(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);

        File myDir = new File(Environment.getExternalStorageDirectory(),
                "Fake Id Generator");
        myDir.mkdir();
        String imageFileName = System.currentTimeMillis() + ".png";

        savedFile = new File(myDir, imageFileName);
        savedFile.createNewFile();
        try (FileOutputStream file = new FileOutputStream(savedFile)) {
            file.write(bytes.toByteArray());
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aadhar_card);

        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.custom_actionbar_layout);
        TextView textview = (TextView) findViewById(R.id.mytext);
        textview.setText("Aadhar Card");
        Typeface custom_font = Typeface.createFromAsset(getAssets(),
                "fonts/verdanab.ttf");
        textview.setTypeface(custom_font);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setHomeAsUpIndicator(R.drawable.back);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F26C4F")));
        Window window = AadharcardViewActivity.this.getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(getResources().getColor(R.color.instacolor));
        }

        nameView = (TextView) findViewById(R.id.textView4);
        dobView = (TextView) findViewById(R.id.textView5);
        genderView = (TextView) findViewById(R.id.textView6);
        idNumberView = (TextView) findViewById(R.id.textView7);
        addressView = (TextView) findViewById(R.id.textView8);
        genderLabel = (TextView) findViewById(R.id.textView10);
        photoView = (ImageView) findViewById(R.id.imageView1);

        printButton = (ImageButton) findViewById(R.id.imageButton1);
        galleryButton = (ImageButton) findViewById(R.id.imageButton2);
        homeButton = (ImageButton) findViewById(R.id.imageButton3);

        screenRoot = (RelativeLayout) findViewById(R.id.screenroot);
        scrollLayout = (LinearLayout) findViewById(R.id.ly);

        Intent mintent = getIntent();

        name = mintent.getStringExtra("name").toString();
        dob = mintent.getStringExtra("dob").toString();
        idNumber = mintent.getStringExtra("idno").toString();
        gender = mintent.getStringExtra("gen").toString();
        photoPath = mintent.getStringExtra("pa").toString();
        address = mintent.getStringExtra("add").toString();


        nameView.setText(name);
        dobView.setText(dob);
        genderView.setText(gender);
        idNumberView.setText(idNumber);
        addressView.setText(address);
        if (gender.equals("Male")) {
            genderLabel
                    .setText("\u092a\u0941\u0930\u0941\u0937 ");
        } else {
            gender = "Female";
            genderLabel
                    .setText("\u092e\u0939\u093f\u0932\u093e ");
        }

        photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));

        loadingDialog = ProgressDialog.show(this, "", "Loading...");

        new Thread() {
            public void run() {
                try {

                    sleep(2000);
                    final View mainView = scrollLayout;
                    mainView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!scrollLayout.isPressed()) {
                                mainView.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 100);

                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                }

                loadingDialog.dismiss();
            }
        }.start();

        // Saves a snapshot of the card to the gallery once the layout is drawn
        new Thread() {
            public void run() {
                try {

                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    screenRoot.post(new Runnable() {
                        public void run() {
                            screenshot = captureView(screenRoot);
                            try {
                                if (screenshot != null) {

                                    saveBitmap(screenshot);
                                    GalleryScanner.scanFile(context, savedFile,
                                            "image/*");
                                    Toast.makeText(getApplicationContext(),
                                            "Image save into your Gallery..!",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Image not saved..!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }.start();

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mintent = new Intent(AadharcardViewActivity.this,
                        MyGalleryActivity.class);
                startActivity(mintent);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show(); // Show ads
                }
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mintent = new Intent(AadharcardViewActivity.this,
                        MainActivity.class);
                startActivity(mintent);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show(); // Show ads
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aadhar_card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show(); // Show ads
            }
        } else if (itemId == R.id.share) {
            try {
                Uri photoUri = Uri.fromFile(savedFile);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, photoUri);
                startActivity(Intent.createChooser(intent, "Share using"));
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "No saved image to share..!", Toast.LENGTH_LONG).show();

            }
        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    protected void onResume() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        String ad_id = getResources().getString(R.string.interstitial);
        interstitialAd.setAdUnitId(ad_id); // Set Ad id
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest); // Load ads into Interstitial Ads
        super.onResume();
    }

}
