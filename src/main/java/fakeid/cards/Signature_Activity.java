package fakeid.cards;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Collects a drawn signature, saves it as a PNG on external storage and hands its absolute path,
 * plus any form fields, back to the caller as the activity result.
 */
public class Signature_Activity extends Activity {
    ImageView imageView;
    String path;
    String name;
    String fatherName;
    String accountNumber;
    String panCardDate;
    String issueDate;
    String idNumber;
    String dateOfBirth;
    String address;
    int position = 0;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signature_);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        AdRequest adRequest1 = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest1);
        adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.custom_actionbar_layout);
        TextView myTextView = (TextView) findViewById(R.id.mytext);
        myTextView.setText("Signature Box");
        Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");

        myTextView.setTypeface(myTypeFace);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setHomeAsUpIndicator(R.drawable.back);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F26C4F")));
        Window window = this.getWindow();


// clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.instacolor));
        }
        Intent i = getIntent();
        // "pos" decides which extras are read here and which are sent back in done(); it stays 0
        // when the extra is absent.
        position = i.getIntExtra("pos", position);
        // 5 and 9 must send their extras; 10, 1 and 2 read whichever they are sent. For any other
        // value path and the form fields stay null.
        if ((position == 5) || (position == 9) || (position == 10) || (position == 1) || (position == 2)) {
            if (position == 5) {

                path = i.getStringExtra("pa").toString();

            } else if (position == 9) {
                name = i.getStringExtra("name").toString();
                fatherName = i.getStringExtra("fathername").toString();
                accountNumber = i.getStringExtra("Accno").toString();
                panCardDate = i.getStringExtra("pancarddate").toString();
                path = i.getStringExtra("pa").toString();

            } else {
                name = i.getStringExtra("name");
                fatherName = i.getStringExtra("fathername");
                accountNumber = i.getStringExtra("Accno");
                panCardDate = i.getStringExtra("pancarddate");
                dateOfBirth = i.getStringExtra("dob");
                idNumber = i.getStringExtra("idno");
                address = i.getStringExtra("add");
                issueDate = i.getStringExtra("issdate");
                path = i.getStringExtra("pa");
            }
        }

        signaturePad = (GestureOverlayView) findViewById(R.id.signaturePad);
        imageView = (ImageView) findViewById(R.id.imageView1);

    }

    private GestureOverlayView signaturePad;


    /**
     * Passing false clears the strokes at once, without a fade.
     */
    public void tryAgain(View view) {
        signaturePad.clear(false);
    }

    public void done(View view) {
        try {
            signaturePad.setDrawingCacheEnabled(true);
            // The background is made transparent for the capture so the PNG holds only the
            // strokes, then set back to white for the user.
            signaturePad.setBackgroundColor(Color.TRANSPARENT);
            Bitmap bitmap = Bitmap.createBitmap(signaturePad.getDrawingCache());
            signaturePad.setBackgroundColor(Color.WHITE);
            // The file name is fixed, so each save overwrites the previous signature.
            File signatureFile = new File(Environment.getExternalStorageDirectory() + File.separator + "signature.png");
            signatureFile.createNewFile();

            try (FileOutputStream fOut = new FileOutputStream(signatureFile)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            }
            Intent intent = new Intent();
            // 10 and 5, 1 and 9, and 2 set a result and finish; any other position writes the file
            // but leaves this screen open.
            if (position == 10 || position == 5) {
                intent.putExtra("signimg", signatureFile.getAbsolutePath());
                if (path != null)
                    intent.putExtra("path", path);
                intent.putExtra("pos", position);
                setResult(RESULT_OK, intent);
                finish();
                // The interstitial is shown only if it has already loaded; nothing waits for it.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } else if (position == 1 || position == 9) {
                intent.putExtra("signimg", signatureFile.getAbsolutePath());
                if (path != null)
                    intent.putExtra("path", path);
                intent.putExtra("name", name);
                intent.putExtra("fathername", fatherName);
                intent.putExtra("Accno", accountNumber);
                intent.putExtra("pancarddate", panCardDate);
                setResult(RESULT_OK, intent);
                finish();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } else if (position == 2) {
                intent.putExtra("signimg", signatureFile.getAbsolutePath());
                if (path != null)
                    intent.putExtra("path", path);
                intent.putExtra("name", name);
                intent.putExtra("fathername", fatherName);
                intent.putExtra("dob", dateOfBirth);
                intent.putExtra("idno", idNumber);
                intent.putExtra("add", address);
                intent.putExtra("issdate", issueDate);
                setResult(RESULT_OK, intent);
                finish();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

        } catch (Exception e) {
            // Any failure, from storage, file creation or capture, shows only as a toast and the
            // screen stays open.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.form4, menu);

        return true;

    }

    /**
     * The banner is destroyed with the activity; the null check covers an onCreate that did not
     * get as far as assigning it.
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

        // The back arrow finishes without setResult, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            Signature_Activity.this.finish();

        } else

        {

            result = super.onOptionsItemSelected(item);

        }

        return result;

    }

    @Override
    protected void onPause() {
        // Banner refresh is paused while the activity is in the background and resumed in
        // onResume.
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
        super.onResume();
    }
}
