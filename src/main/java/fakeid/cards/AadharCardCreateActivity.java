package fakeid.cards;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.media.Defaults;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AadharCardCreateActivity extends Activity implements View.OnClickListener {

    private InterstitialAd interstitialAd;
    boolean imageSelected = false;
    ImageButton submitButton, photoButton;
    EditText nameField, dobField, idNumberField, addressField;
    RadioGroup genderGroup;
    RadioButton maleRadio, femaleRadio, selectedGender;
    ImageView photoView;
    private File tempFile = null;
    String name, dob, idNumber, gender, address;

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View arg0, boolean arg1) {
            if (arg1 == true) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show(); // Show ads
                }
            }
        }
    };

    public static void copyStream(InputStream input, OutputStream output) throws IOException
    {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void launchCropper() {
        Intent mintent = new Intent(AadharCardCreateActivity.this, CropingPictureActivity.class);
        mintent.putExtra("image-path", tempFile.getPath());
        mintent.putExtra("scale", true);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        mintent.putExtra("outputX", 200);
        mintent.putExtra("outputY", 300);
        mintent.putExtra("aspectX", 2);
        mintent.putExtra("aspectY", 3);
        startActivityForResult(mintent, 3);
        if (interstitialAd.isLoaded()) {
            interstitialAd.show(); // Show ads
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {

                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                        copyStream(inputStream, fileOutputStream);
                    }
                    launchCropper();
                } catch (Exception e) {

                    Log.e("MainActivity", "Error while creating temp file", e);
                    Toast.makeText(getApplicationContext(), "Could not read the selected image", Toast.LENGTH_LONG).show();
                }

            }
            if (requestCode == 2) {
                launchCropper();
            }
            if (requestCode == 3) {
                if (data.getStringExtra("image-path") != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImageBitmap(bitmap);
                    imageSelected = true;
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show(); // Show ads
                    }
                } else {
                    return;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show(); // Show ads
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View arg0) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show(); // Show ads
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_aadhar);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.custom_actionbar_layout);
        TextView textview = (TextView) findViewById(R.id.mytext);
        textview.setText("Aadhar Card");
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");
        textview.setTypeface(custom_font);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setHomeAsUpIndicator(R.drawable.back);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F26C4F")));
        Window window = AadharCardCreateActivity.this.getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(getResources().getColor(R.color.instacolor));
        }

        nameField = (EditText) findViewById(R.id.editText1);
        dobField = (EditText) findViewById(R.id.editText2);
        idNumberField = (EditText) findViewById(R.id.editText3);
        addressField = (EditText) findViewById(R.id.editText4);

        nameField.setOnFocusChangeListener(focusListener);
        dobField.setOnFocusChangeListener(focusListener);
        idNumberField.setOnFocusChangeListener(focusListener);
        addressField.setOnFocusChangeListener(focusListener);


        submitButton = (ImageButton) findViewById(R.id.imageButton1);
        photoButton = (ImageButton) findViewById(R.id.imageButton2);
        photoView = (ImageView) findViewById(R.id.imageView1);

        genderGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        maleRadio = (RadioButton) findViewById(R.id.radioMale);
        femaleRadio = (RadioButton) findViewById(R.id.radioFemale);
        maleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

                if (arg1 == true) {
                    femaleRadio.setChecked(false);
                }
            }
        });

        femaleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1 == true) {
                    maleRadio.setChecked(false);
                }
            }
        });


        // Groups the id number in blocks of four digits separated by spaces
        idNumberField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    final char c = s.charAt(s.length() - 1);
                    if (' ' == c) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    char c = s.charAt(s.length() - 1);

                    if (Character.isDigit(c)
                            && TextUtils.split(s.toString(), String.valueOf(' ')).length <= 3) {
                        s.insert(s.length() - 1, String.valueOf(' '));
                    }
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                int genderId = genderGroup.getCheckedRadioButtonId();
                selectedGender = (RadioButton) findViewById(genderId);
                if (nameField.getText().toString().length() == 0) {
                    Toast t1 = Toast.makeText(getApplicationContext(), "Name is Required..!", Toast.LENGTH_LONG);
                    t1.show();
                } else if (dobField.getText().toString().length() == 0) {
                    Toast t1 = Toast.makeText(getApplicationContext(), "Date of Birth is Required..!", Toast.LENGTH_LONG);
                    t1.show();
                } else if (idNumberField.getText().toString().length() == 0) {
                    Toast t1 = Toast.makeText(getApplicationContext(), "Id Number is Required..!", Toast.LENGTH_LONG);
                    t1.show();
                } else {
                    name = nameField.getText().toString();
                    dob = dobField.getText().toString();
                    idNumber = idNumberField.getText().toString();
                    gender = selectedGender.getText().toString();
                    address = addressField.getText().toString();

                    if (imageSelected == true) {

                        Intent mintent = new Intent(AadharCardCreateActivity.this, AadharcardViewActivity.class);
                        mintent.putExtra("name", name);
                        mintent.putExtra("dob", dob);
                        mintent.putExtra("idno", idNumber);
                        mintent.putExtra("gen", gender);
                        mintent.putExtra("add", address);
                        mintent.putExtra("pa", tempFile.getAbsolutePath());
                        startActivity(mintent);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show(); // Show ads
                        }
                    } else {
                        Toast t1 = Toast.makeText(getApplicationContext(), "You have not selected any image", Toast.LENGTH_LONG);
                        t1.show();
                    }

                }
            }
        });

        if ("mounted".equals(Environment.getExternalStorageState())) {
            tempFile = new File(getExternalFilesDir(null), "temp.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temp.jpg");
        }

        photoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show(); // Show ads
                }
                final String[] items = new String[]{"Take Photo", "Choose from Gallery", "Cancel"};
                AlertDialog.Builder builderss = new AlertDialog.Builder(AadharCardCreateActivity.this);
                builderss.setTitle("Add Profile Photo..! ");
                builderss.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0: {
                                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    takePicture.putExtra(MediaStore.EXTRA_OUTPUT, "mounted".equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempFile) : Defaults.INTERNAL_IMAGE_URI);
                                    takePicture.putExtra("return-data", true);
                                    startActivityForResult(takePicture, 2);
                                } catch (ActivityNotFoundException e) {
                                    Log.d("MainActivity", "cannot take picture", e);
                                }


                                break;
                            }
                            case 1: {
                                Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                                pickPhoto.setType("image/*");
                                startActivityForResult(pickPhoto, 1);
                                break;
                            }
                            case 2: {
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show(); // Show ads
                                }
                                break;
                            }

                        }
                    }
                });

                AlertDialog alert1 = builderss.create();

                // Show the AlertDialog
                alert1.show();
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show(); // Show ads
                }
                final String[] items = new String[]{"Take Photo", "Choose from Gallery", "Cancel"};

                AlertDialog.Builder builderss = new AlertDialog.Builder(AadharCardCreateActivity.this);
                builderss.setTitle("Add Profile Photo..! ");
                builderss.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0: {
                                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    takePicture.putExtra(MediaStore.EXTRA_OUTPUT, "mounted".equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempFile) : Defaults.INTERNAL_IMAGE_URI);
                                    takePicture.putExtra("return-data", true);
                                    startActivityForResult(takePicture, 2);
                                } catch (ActivityNotFoundException e) {
                                    Log.d("MainActivity", "cannot take picture", e);
                                }


                                break;
                            }
                            case 1: {
                                Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                                pickPhoto.setType("image/*");
                                startActivityForResult(pickPhoto, 1);
                                break;
                            }
                        }
                    }
                });

                AlertDialog alert1 = builderss.create();

                // Show the AlertDialog
                alert1.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.form3, menu);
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
        interstitialAd.loadAd(adRequest);  // Load ads into Interstitial Ads
        super.onResume();
    }

}
