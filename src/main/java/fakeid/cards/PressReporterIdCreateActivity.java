/*
 * Collects a name, occupation, license number, expiry date and one photo, then passes them to
 * PressReporterIdViewActivity. A photo comes either from the camera (request 2) or from the picker
 * (request 1, copied into tempFile). Both routes then go through CropingPictureActivity (request
 * 3), which works on tempFile's path. imageSelected becomes true only after a request 3 result
 * that carries an image-path. tempFile is assigned in onCreate, so both photo controls and
 * onActivityResult depend on onCreate having run, and the interstitial ad is rebuilt in every
 * onResume.
 */
package fakeid.cards;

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

@SuppressWarnings("deprecation")
public class PressReporterIdCreateActivity extends Activity {

	EditText nameField, occupationField, licenseField, expiryField;
	ImageButton submitButton, photoButton;
	ImageView photoView;
	String nameValue, occupationValue, licenseValue, expiryValue;
	/**
	 * Set only by a successful crop result; the submit handler refuses to open the card screen
	 * until it is true, and nothing resets it to false.
	 */
	boolean imageSelected = false;
	/**
	 * Replaced with a freshly loading instance in each onResume, so the click handlers always use
	 * the most recent one.
	 */
	private InterstitialAd interstitialAd;

	// temp file for the picked or captured photo
	private File tempFile = null;

	// copy image in a file
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		// Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
		// caller owns both and must close them.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * The crop screen works on tempFile in place, with a 200x200 output and a 2:2 (square) aspect;
	 * its result comes back to onActivityResult as request code 3.
	 */
	private void startCropActivity() {
		Intent intent = new Intent(PressReporterIdCreateActivity.this, CropingPictureActivity.class);
		intent.putExtra("image-path", tempFile.getPath());
		intent.putExtra("scale", true);

		@SuppressWarnings({ "unused" })
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);
		startActivityForResult(intent, 3);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled or failed result skips the switch and the call to
		// super entirely.
		if (resultCode == RESULT_OK) {
			Bitmap bmp = null;
			switch (requestCode) {
			case 1:
				// Gallery pick: the returned content Uri is streamed into tempFile so the crop
				// screen gets a plain file path; try-with-resources closes both streams before
				// cropping starts, so the file is complete when the crop screen reads it.
				try {
					try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
							FileOutputStream fileOut = new FileOutputStream(tempFile)) {
						copyStream(inputStream, fileOut);
					}
					startCropActivity();
				} catch (Exception e) {
					// On a read or copy failure no crop is started and imageSelected keeps its
					// previous value.
					Log.e("MainActivity", "Error while creating temp file", e);
					Toast.makeText(getApplicationContext(), "Could not read the selected image", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				// Camera capture: the camera was given tempFile (or Defaults.INTERNAL_IMAGE_URI
				// when external storage is not mounted) as its output, and cropping starts at once
				// on tempFile's path.
				startCropActivity();
				break;
			case 3:
				// The crop screen signals success by returning an image-path extra; the bitmap
				// itself is reloaded from tempFile, not from that extra's value.
				if (data.getStringExtra("image-path") != null) {
					bmp = BitmapFactory.decodeFile(tempFile.getPath());
					photoView.setVisibility(View.VISIBLE);
					photoView.setImageBitmap(bmp);
					imageSelected = true;
					
					if (interstitialAd != null && interstitialAd.isLoaded()) {
						interstitialAd.show();
				    }
				}
				else{
					// A crop result without image-path leaves the preview unchanged and returns
					// before super is called.
					return;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_press_reporter_id);
		

		// GETTING ACTION BAR VIEW (display option: show custom view)
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.custom_actionbar_layout);

		// CHANGE ACTION BAR HEADER TITLE FONTS
		TextView mytext = (TextView) findViewById(R.id.mytext);
		mytext.setText("Press Reporter ID");
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/verdanab.ttf");
		mytext.setTypeface(typeFace);

		// SHOW BACK BUTTON IN ACTION BAR
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setHomeAsUpIndicator(R.drawable.back);
		// CHANGE THE ACTIONBAR BACKGROUND COLOR
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F26C4F")));

		// CAHNGE THE STATUS BAR DRAWABLES
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// setStatusBarColor exists only from Lollipop on, so it is version-gated; the two flag
		// changes above run on every version.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources().getColor(R.color.instacolor));
		}

		nameField = (EditText) findViewById(R.id.editText1);
		occupationField = (EditText) findViewById(R.id.editText2);
		licenseField = (EditText) findViewById(R.id.editText3);
		expiryField = (EditText) findViewById(R.id.editText4);

		submitButton = (ImageButton) findViewById(R.id.imageButton1);
		photoButton = (ImageButton) findViewById(R.id.imageButton2);
		photoView = (ImageView) findViewById(R.id.imageView1);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fields are checked in on-screen order and only the first empty one is reported;
				// a field holding only spaces has a nonzero length and passes.
				if (nameField.getText().toString().length() == 0){
					Toast.makeText(getApplicationContext(),
							"Name is Required..!",Toast.LENGTH_LONG)
							.show();
				}
				else if (occupationField.getText().toString().length() == 0){
					Toast.makeText(getApplicationContext(),
							"Occupation is Required..!",Toast.LENGTH_LONG)
							.show();
				}
				else if (licenseField.getText().toString().length() == 0){
					Toast.makeText(getApplicationContext(),
							"License Number is Required..!",Toast.LENGTH_LONG)
							.show();
				}
				else if (expiryField.getText().toString().length() == 0){
					Toast.makeText(getApplicationContext(),
							"Expiry Date is Required..!",Toast.LENGTH_LONG)
							.show();
				}
				else {
					nameValue = nameField.getText().toString();
					occupationValue = occupationField.getText().toString();
					licenseValue = licenseField.getText().toString();
					expiryValue = expiryField.getText().toString();

			if (imageSelected){
				// The keys name, post, licno, expdate and pa must match those
				// PressReporterIdViewActivity reads; pa carries tempFile's absolute path, not the
				// image data.
				Intent i = new Intent(PressReporterIdCreateActivity.this,
						PressReporterIdViewActivity.class);
				i.putExtra("name", nameValue);
				i.putExtra("post", occupationValue);
				i.putExtra("licno", licenseValue);
				i.putExtra("expdate", expiryValue);
				i.putExtra("pa", tempFile.getAbsolutePath());
				startActivity(i);
				
				// The ad is shown after the card screen has been started, so it appears over the
				// new screen.
				if (interstitialAd.isLoaded()){
					interstitialAd.show();
				}
				}
				else {
					Toast.makeText(getApplicationContext(),
							"You have not selected any image",Toast.LENGTH_LONG)
							.show();
				}
			}	
			}
		});

		// CREATE TEMP FILE
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Both storage choices use the fixed name temp.jpg, so each new photo overwrites the
			// previous one. The assignment happens within onCreate, before the user can tap either
			// photo control.
			tempFile = new File(getExternalFilesDir(null),
					"temp.jpg");
		} else {
			tempFile = new File(getFilesDir(), "temp.jpg");
		}

		photoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// SHOW AD
				if (interstitialAd.isLoaded()){
					interstitialAd.show();
				}
				
				// Index 2 (Cancel) has no case in the switch below, so choosing it only dismisses
				// the dialog.
				final String[] items = { "Take Photo", "Choose from Gallery",
						"Cancel" };
				AlertDialog.Builder builder = new AlertDialog.Builder(PressReporterIdCreateActivity.this);
				builder.setTitle("Add Profile Photo..! ");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {

						// CAPTURE PICTURE FROM PHONES CAMERA
						case 0:
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							try {
								// With external storage mounted the camera writes into tempFile;
								// otherwise it writes to Defaults.INTERNAL_IMAGE_URI, while
								// request 2 still crops tempFile's path.
								intent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Environment.MEDIA_MOUNTED
												.equals(Environment
														.getExternalStorageState()) ? Uri
												.fromFile(tempFile)
												: Defaults.INTERNAL_IMAGE_URI);
								intent.putExtra("return-data",
										true);
								startActivityForResult(intent, 2);
							} catch (ActivityNotFoundException e) {
								// If no camera app can handle the intent, the failure is only
								// logged and the user sees no message.
								Log.d("MainActivity", "cannot take picture", e);
							}
							break;

						// CHOOSE FROM GALLERY
						case 1:

							Intent pickPhoto = new Intent(Intent.ACTION_PICK);
							pickPhoto.setType("image/*");
							startActivityForResult(pickPhoto, 1);
							break;
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// Tapping the photo preview offers the same three choices as photoButton, with identical
		// request codes, so both routes meet in onActivityResult.
		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// SHOW AD
				if (interstitialAd.isLoaded()){
					interstitialAd.show();
					}
				
				final String[] items = { "Take Photo", "Choose from Gallery",
						"Cancel" };
				AlertDialog.Builder builder = new AlertDialog.Builder(PressReporterIdCreateActivity.this);
				builder.setTitle("Add Profile Photo..! ");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {

						// CAPTURE PICTURE FROM PHONES CAMERA
						case 0:
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							try {
								intent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Environment.MEDIA_MOUNTED
												.equals(Environment
														.getExternalStorageState()) ? Uri
												.fromFile(tempFile)
												: Defaults.INTERNAL_IMAGE_URI);
								intent.putExtra("return-data",
										true);
								startActivityForResult(intent, 2);
							} catch (ActivityNotFoundException e) {
								Log.d("MainActivity", "cannot take picture", e);
							}
							break;

						// CHOOSE FROM GALLERY
						case 1:

							Intent pickPhoto = new Intent(Intent.ACTION_PICK);
							pickPhoto.setType("image/*");
							startActivityForResult(pickPhoto, 1);
							break;
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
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

		boolean retval = true;
		int itemId = item.getItemId();
		// The action bar's up button closes this screen; any other item falls through to the
		// default handling, whose result is returned.
		if (itemId == android.R.id.home) {
			finish();
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
		    }
		} else {
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}
	
	@Override
	protected void onResume() {
		// A new ad object is created on each resume, so returning to this screen discards the old
		// instance and starts a new load.
		interstitialAd = new InterstitialAd(getApplicationContext());
	    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
	 
	    AdRequest.Builder adRequest = new AdRequest.Builder();
	    interstitialAd.loadAd(adRequest.build());
		
		super.onResume();
	}
	
	}
