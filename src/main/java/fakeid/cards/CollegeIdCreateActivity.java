/*
 * Collects six card fields and a cropped profile photo, then opens the card screen with them as
 * extras. Every photo goes through one temporary file, tempPhotoFile: a camera shot is written
 * there directly, and a gallery pick is copied there by copyStream. Either path then runs
 * startCropping, and only the crop result sets photoSelected and shows the photo. The submit
 * handler checks each field in order, needs photoSelected, and passes the temp file's absolute
 * path, so the card screen decodes that same file. An interstitial ad is loaded at start and
 * shown, when ready, on submit, Up or Back.
 */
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
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class CollegeIdCreateActivity extends Activity {

	EditText schoolNameInput,studentNameInput,birthDateInput,idNumberInput,addressInput,mobileNumberInput;
	String studentName,birthDate,mobileNumber,address,schoolName,idNumber;
	ImageButton submitButton,choosePhotoButton;
	ImageView photoView;
	/**
	 * Loaded once in onCreate; every place that shows it checks isLoaded first, so an ad that has
	 * not arrived is simply skipped.
	 */
	private InterstitialAd interstitialAd;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_college_id);
		
		interstitialAd = new InterstitialAd(getApplicationContext());
		// The ad unit id comes from a string resource.
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
		
		AdRequest.Builder adrequest = new AdRequest.Builder();
		interstitialAd.loadAd(adrequest.build());

		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.custom_actionbar_layout);

		TextView mTitleTextView = (TextView) findViewById(R.id.mytext);
		mTitleTextView.setText("College Id");
		Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");
		mTitleTextView.setTypeface(myfont);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true); 
		getActionBar().setHomeAsUpIndicator(R.drawable.back);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F26C4F")));
		
	
		Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.instacolor));
        }
		
		schoolNameInput = (EditText) findViewById(R.id.editText1);
		studentNameInput = (EditText) findViewById(R.id.editText2);
		birthDateInput = (EditText) findViewById(R.id.editText3);
        idNumberInput = (EditText) findViewById(R.id.editText4);
        addressInput = (EditText) findViewById(R.id.editText5);
        mobileNumberInput = (EditText) findViewById(R.id.editText6);
        submitButton = (ImageButton) findViewById(R.id.imageButton1);
        photoView = (ImageView) findViewById(R.id.imageView1);
        choosePhotoButton = (ImageButton) findViewById(R.id.imageButton2);
		
		 // Fields are checked in screen order and only the first empty one is reported. For
		 // example, with the school filled in but the student name empty, only "Student Name is
		 // Required..!" shows and nothing else runs. Only zero length counts as empty, so a single
		 // space passes.
		 submitButton.setOnClickListener(new	View.OnClickListener() {
				public void onClick(View view) { 
					 
					 if(schoolNameInput.getText().toString().length() == 0){
							Toast.makeText(getApplicationContext(), "School Name is Required..!", Toast.LENGTH_LONG).show();
						}
						else if(studentNameInput.getText().toString().length() == 0){
							Toast.makeText(getApplicationContext(), "Student Name is Required..!", Toast.LENGTH_LONG).show();
						}
						else if(birthDateInput.getText().toString().length() == 0){
							Toast.makeText(getApplicationContext(), "Date of Birth  is Required..!", Toast.LENGTH_LONG).show();
						}
						else if(idNumberInput.getText().toString().length() == 0){
							Toast.makeText(getApplicationContext(), "Id Number is Required..!", Toast.LENGTH_LONG).show();
						}
						else if(addressInput.getText().toString().length() == 0){
							Toast.makeText(getApplicationContext(), "Address is Required..!", Toast.LENGTH_LONG).show();
						}
						else if(mobileNumberInput.getText().toString().length() == 0){
							Toast.makeText(getApplicationContext(), "Mobile Number is Required..!", Toast.LENGTH_LONG).show();
							
						} else {
							
							// Values are read again after validation and go only into the extras
							// below.
							schoolName = schoolNameInput.getText().toString();
							studentName = studentNameInput.getText().toString();
							birthDate = birthDateInput.getText().toString();
							idNumber = idNumberInput.getText().toString();
							address = addressInput.getText().toString();
							mobileNumber = mobileNumberInput.getText().toString();	
							
							// Set only by a successful crop result, so a photo that was taken or
							// picked but never cropped still blocks submission.
							if(photoSelected){
								Intent intent = new Intent(CollegeIdCreateActivity.this,
										CollegeIdActivity.class);
								intent.putExtra("sname", schoolName);
								intent.putExtra("name", studentName);
								intent.putExtra("dob", birthDate);
								intent.putExtra("idno", idNumber);
								intent.putExtra("add", address);
								intent.putExtra("mno", mobileNumber);
								// Passes a path, not the image; the card screen decodes this file
								// itself, so the file must still hold the cropped photo when that
								// screen starts.
								intent.putExtra("pa", tempPhotoFile.getAbsolutePath());
								startActivity(intent);
								// The interstitial is shown after the card screen is started, and
								// only when isLoaded() is true.
								if(interstitialAd.isLoaded()){
									interstitialAd.show();
								}
							}else{
								Toast.makeText(getApplicationContext(), "You have not selected any image", Toast.LENGTH_LONG).show();
							}
							
						}
				}

			});
			
			// Chosen once per onCreate. Every later capture, pick and crop reads and writes this
			// same file name, so each new photo overwrites the previous one.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
	        {
	            //use external storage when it is mounted
	            tempPhotoFile = new File(getExternalFilesDir(null), "temp.jpg");
	        }
	        else
	        {
	            //otherwise fall back to internal storage
	            tempPhotoFile = new File(getFilesDir(), "temp.jpg");
	        }
			
			 choosePhotoButton.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View view) { 
					 // Index 2, "Cancel", matches no case below, so choosing it only closes the
					 // dialog.
					 String[] items = { "Take Photo", "Choose from Gallery", "Cancel" };
					 final AlertDialog.Builder alert = new AlertDialog.Builder(CollegeIdCreateActivity.this);
					 alert.setTitle("Add Profile Photo..! ");
					 alert.setItems(items, new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							 Intent intent;
							 switch (which) {
							 case 0:// take picture
								// create an intent with action as ACTION_IMAGE_CAPTURE
								 intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

								 try
								 {
									 // we will handle the returned data in onActivityResult
									 intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempPhotoFile) : Defaults.INTERNAL_IMAGE_URI);
									 intent.putExtra("return-data", true);
									 // The reply comes to onActivityResult under
									 // REQUEST_CROP_ICON_FROM_CAMERA, which goes straight to
									 // cropping.
									 startActivityForResult(intent,	REQUEST_CROP_ICON_FROM_CAMERA);
								 }
								 catch(ActivityNotFoundException e)
								 {
									 // If no app handles the capture intent, the failure is only
									 // logged and the user sees nothing.
									 Log.d("MainActivity","cannot take picture",e);
								 }
								 break;
							 case 1:// choose picture
									 // The picked image comes back as a content URI, and
									 // onActivityResult copies it into tempPhotoFile.
									 intent = new Intent(Intent.ACTION_PICK);
									 intent.setType("image/*");
									 startActivityForResult(intent, REQUEST_CROP_ICON_PICK);
									 break;
							 }
						 }
					 });
					 AlertDialog alertDialog = alert.create();
					 alertDialog.show();
				 }
			 });
			
			 // Tapping the photo opens the same three-item dialog as the choose button, with
			 // identical handling.
			 photoView.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View view) { 
					 String[] items = { "Take Photo", "Choose from Gallery", "Cancel" };
					 final AlertDialog.Builder alert = new AlertDialog.Builder(CollegeIdCreateActivity.this);
					 alert.setTitle("Add Profile Photo..! ");
					 alert.setItems(items, new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							 Intent intent;
							 switch (which) {
							 case 0:// take picture
								// create an intent with action as ACTION_IMAGE_CAPTURE
								 intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

								 try
								 {
									 // we will handle the returned data in onActivityResult
									 intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempPhotoFile) : Defaults.INTERNAL_IMAGE_URI);
									 intent.putExtra("return-data", true);
									 startActivityForResult(intent,	REQUEST_CROP_ICON_FROM_CAMERA);
								 }
								 catch(ActivityNotFoundException e)
								 {
									 Log.d("MainActivity","cannot take picture",e);
								 }
								 break;
							 case 1:// choose picture
									 intent = new Intent(Intent.ACTION_PICK);
									 intent.setType("image/*");
									 startActivityForResult(intent, REQUEST_CROP_ICON_PICK);
									 break;
							 }
						 }
					 });
					 AlertDialog alertDialog = alert.create();
					 alertDialog.show();
				 }
			 });
	}
	
	
	 /**
	  * These codes tell the three sub-activities apart in onActivityResult, so they must stay
	  * distinct.
	  */
	 static final int REQUEST_CROP_ICON_FROM_CAMERA = 2;
	 static final int REQUEST_CROP_ICON_PICK = 1;
	 static final int REQUEST_CROP_ICON_BY_CROPPING = 3;
	 private File tempPhotoFile = null;
	
	 /**
	  * False until a crop result arrives and never reset, so after one crop later submissions use
	  * whatever tempPhotoFile holds.
	  */
	 boolean photoSelected= false;
	 /**
	  * Copies until read returns -1, 1024 bytes at a time; for example, a 2500-byte input is
	  * written as 1024, 1024 and 452 bytes. It closes neither stream; the caller does.
	  */
	 public static void copyStream(InputStream input, OutputStream output)
	            throws IOException {

	        byte[] buffer = new byte[1024];

	        int bytesRead;

	        while ((bytesRead = input.read(buffer)) != -1) {

	            output.write(buffer, 0, bytesRead);
	        }
	    }
	 
	 /**
	  * Opens the crop screen on the temp file's path with extras asking for a 200 by 200 output
	  * and a 2:2 aspect; its reply comes back as REQUEST_CROP_ICON_BY_CROPPING.
	  */
	 private void startCropping() {
		 
	        Intent intent = new Intent(this, CropingPictureActivity.class);
	        intent.putExtra("image-path", tempPhotoFile.getPath());
	        intent.putExtra("scale", true);
	        Display display = getWindowManager().getDefaultDisplay();
	        Point size = new Point();
	        display.getSize(size);
	        intent.putExtra("outputX", 200);
	        intent.putExtra("outputY", 200);
	        intent.putExtra("aspectX", 2);
	        intent.putExtra("aspectY", 2);
	        startActivityForResult(intent, REQUEST_CROP_ICON_BY_CROPPING);
	    }

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Results that are not RESULT_OK are ignored entirely, including the call to super.
		if(resultCode == RESULT_OK) {
            switch(requestCode) {
            case REQUEST_CROP_ICON_PICK:
                try {
                    // Both streams are closed before cropping starts, so the crop screen sees the
                    // fully written file.
                    try (InputStream inputStream = getContentResolver().openInputStream(result.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                        copyStream(inputStream, fileOutputStream);
                    }
                    startCropping();
                } catch (Exception e) {
                    // Any failure, including a null result intent, skips cropping, keeps
                    // photoSelected unchanged and shows a toast.
                    Log.e("MainActivity", "Error while creating temp file", e);
                    Toast.makeText(getApplicationContext(), "Could not read the selected image", Toast.LENGTH_LONG).show();
                }

                break;
            case REQUEST_CROP_ICON_BY_CROPPING:
            	String path = result.getStringExtra("image-path");
                // A reply without image-path leaves the photo unset and returns before
                // super.onActivityResult.
                if(path == null) {
                	return;
                }
                else{
                	// The displayed image is whatever tempPhotoFile holds at this point, not the
                	// file at the returned path.
                	Bitmap cameraPic = BitmapFactory.decodeFile(tempPhotoFile.getPath());
					 photoView.setVisibility(View.VISIBLE);
					 photoView.setImageBitmap(cameraPic);
					 photoSelected = true;
                }
                break;
            case REQUEST_CROP_ICON_FROM_CAMERA:
            	// The camera was given tempPhotoFile through EXTRA_OUTPUT, so the result intent's
            	// data is not read here.
            	startCropping();
            	break;
            }

            super.onActivityResult(requestCode, resultCode, result);
        }

}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form8, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up shows the loaded ad, if any, and closes the form; returning true marks the item as
        // handled.
        if (id == android.R.id.home) {
        	// The interstitial shows, if isLoaded() is true, before this screen closes.
        	if(interstitialAd.isLoaded()){
	    		   interstitialAd.show();
	    	   }
        	this.finish();
            return true;
        }
        
        
        return super.onOptionsItemSelected(item);
        
   }
	
	@Override
    public void onBackPressed(){
    	// Back shows the loaded ad, then the default handling finishes the activity.
    	if(interstitialAd.isLoaded()){
   		   interstitialAd.show();
   	   }
    	super.onBackPressed();
    }
	
}
