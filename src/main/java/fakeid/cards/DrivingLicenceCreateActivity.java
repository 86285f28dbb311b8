/*
 * Collects seven text fields and one photo, then opens DrivingLicenseActivity with them as intent
 * extras. The photo comes from the camera (request code 2) or the gallery (request code 1). Either
 * way it ends up in tempFile, which is then sent to CropingPictureActivity (request code 3). When
 * the crop returns, tempFile is decoded into photoView and imageSelected is set. tempFile is
 * created in onCreate and shared by every stage, so each new pick overwrites the last one. An
 * interstitial ad is loaded once in onCreate and shown on back, home or submit, but only if it has
 * finished loading.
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
import android.view.View.OnClickListener;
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

public class DrivingLicenceCreateActivity extends Activity {

	EditText nameEdit,dobEdit,addressEdit,mobileEdit,countryEdit,issueDateEdit,expiryDateEdit;
	ImageButton submitButton,photoButton;
	/**
	 * Filled only when submit passes every check, each copied from the matching EditText just
	 * before the intent is built.
	 */
	String name,dob,address,mobile,country,issueDate,expiryDate;

	ImageView photoView;
	
	/**
	 * Path is chosen in onCreate before either click listener can run. The camera, the gallery
	 * copy, the crop and the next screen all read or write this same file.
	 */
	private File tempFile = null;
	/**
	 * Turns true only after a crop result that carries an image-path extra. Nothing in the shown
	 * code sets it back to false, so it stays true for the rest of the activity's life.
	 */
	boolean imageSelected = false;

	/**
	 * Reads 1024-byte chunks until read returns -1 and writes exactly the count read. For example,
	 * a 2500-byte image takes writes of 1024, 1024 and 452. Neither stream is closed here; the
	 * caller owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException
	{
		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1)
		{
			output.write(buffer, 0, bytesRead);
		}
	}
	
	/**
	 * Passes tempFile's path with a 200 by 250 output size and a 5:6 aspect ratio. Request code 3
	 * routes the answer back to the crop branch of onActivityResult.
	 */
	private void cropImage() {

		Intent intent = new Intent(this, CropingPictureActivity.class);
		intent.putExtra("image-path", tempFile.getPath());
		intent.putExtra("scale", true);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 250);
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 6);
		

		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
	{
		// Any result other than RESULT_OK, such as a user cancel, skips every branch and the super
		// call, so the previous photo and imageSelected stay as they were.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			
			case 1: // If image is selected from gallery
				try
				{
					// The content behind the gallery URI is copied into tempFile.
					// Try-with-resources closes both streams before cropImage runs, so the crop
					// sees a complete file.
					Uri galleryImageUri = imageReturnedIntent.getData();
					try (InputStream input = getContentResolver().openInputStream(galleryImageUri);
							FileOutputStream output = new FileOutputStream(tempFile)) {
						copyStream(input, output);
					}
					cropImage();
				}
				catch (Exception e)
				{
					Log.e("MainActivity", "Error while creating temp file", e);
					Toast.makeText(getApplicationContext(), "Could not read the selected image", Toast.LENGTH_LONG).show();
				}

				break;
				
			case 2: //If photo is taken from camera
				
				// The camera was told to write straight to tempFile through EXTRA_OUTPUT, so only
				// the crop step remains.
				cropImage();
				break;
			
			case 3: // When photo is cropped
                // The crop screen must return an image-path extra; without it the method returns
                // and nothing is updated.
                String path = imageReturnedIntent.getStringExtra("image-path");
                if(path == null){
                    return;
                }
                
                // Decodes tempFile rather than the returned path, so the crop screen is expected
                // to leave its output in that file.
                Bitmap image = BitmapFactory.decodeFile(tempFile.getPath());
                photoView.setVisibility(View.VISIBLE);
                photoView.setImageBitmap(image);
                imageSelected = true;
                break;
			}
			
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		}
		
	}
	
	private InterstitialAd interstitialAd;

	@Override
	public void onBackPressed() {
		// The ad is shown if ready, and back navigation goes ahead either way.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_driving);

		// Loaded once per onCreate; every later show checks isLoaded first, so an ad that has not
		// finished loading is simply skipped.
		interstitialAd = new InterstitialAd(getApplicationContext());
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));

		AdRequest.Builder adRequest1 = new AdRequest.Builder();
		interstitialAd.loadAd(adRequest1.build());
		
		// show the custom action bar view
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.custom_actionbar_layout);
		TextView mTitleTextView = (TextView) findViewById(R.id.mytext);
		mTitleTextView.setText("Driving License");
		Typeface myFont = Typeface.createFromAsset(getAssets(),"fonts/verdanab.ttf");
		mTitleTextView.setTypeface(myFont);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setHomeAsUpIndicator(R.drawable.back);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F26C4F")));

		Window window = getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.instacolor));
		}
		
		nameEdit = (EditText)findViewById(R.id.editText1);
		dobEdit = (EditText)findViewById(R.id.editText2);
		addressEdit = (EditText)findViewById(R.id.editText3);
		mobileEdit = (EditText)findViewById(R.id.editText4);
		countryEdit = (EditText)findViewById(R.id.editText5);
		issueDateEdit = (EditText)findViewById(R.id.editText6);
		expiryDateEdit = (EditText)findViewById(R.id.editText7);
		
		submitButton = (ImageButton)findViewById(R.id.imageButton1);
		photoButton = (ImageButton)findViewById(R.id.imageButton2);

		photoView = (ImageView)findViewById(R.id.imageView1);
		
		submitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fields are checked in a fixed order and only the first empty one is reported.
				// For example, with a name filled in but date of birth and address empty, only the
				// date of birth toast appears.
				if(nameEdit.getText().toString().length()==0)
				{
					Toast.makeText(getApplicationContext(), "Name is Required..!", Toast.LENGTH_LONG).show();
				}
				else if(dobEdit.getText().toString().length()==0)
				{
					Toast.makeText(getApplicationContext(), "Date Of Birth is Required..!", Toast.LENGTH_LONG).show();
				}
				else if(addressEdit.getText().toString().length()==0)
				{
					Toast.makeText(getApplicationContext(), "Address is Required..!", Toast.LENGTH_LONG).show();
				}
				else if(mobileEdit.getText().toString().length()==0)
				{
					Toast.makeText(getApplicationContext(), "Mobile Number is Required..!", Toast.LENGTH_LONG).show();
				}
				else if(countryEdit.getText().toString().length()==0)
				{
					Toast.makeText(getApplicationContext(), "Country Name is Required..!", Toast.LENGTH_LONG).show();
				}
				else if(issueDateEdit.getText().toString().length()==0)
				{
					Toast.makeText(getApplicationContext(), "Issue Date is Required..!", Toast.LENGTH_LONG).show();
				}
				else if(expiryDateEdit.getText().toString().length()==0)
				{
					Toast.makeText(getApplicationContext(), "Expiry Date is Required..!", Toast.LENGTH_LONG).show();
				}
				else
				{
					name = nameEdit.getText().toString();
					dob = dobEdit.getText().toString();
					address = addressEdit.getText().toString();
					mobile = mobileEdit.getText().toString();
					country = countryEdit.getText().toString();
					issueDate = issueDateEdit.getText().toString();
					expiryDate = expiryDateEdit.getText().toString();
					
					// A photo is required as well. The extra keys below must match the ones
					// DrivingLicenseActivity reads: "add", "mno", "issdate", "expdate" and "pa".
					if(imageSelected)
					{
						Intent intent = new Intent(DrivingLicenceCreateActivity.this, DrivingLicenseActivity.class);
						
						intent.putExtra("name", name);
						intent.putExtra("dob", dob);
						intent.putExtra("add", address);
						intent.putExtra("mno", mobile);
						intent.putExtra("country", country);
						intent.putExtra("issdate", issueDate);
						intent.putExtra("expdate", expiryDate);
						// Only the file path is passed, and the next screen decodes the image from
						// it. Replacing tempFile before that screen reads it would change the
						// photo it shows.
						intent.putExtra("pa", tempFile.getAbsolutePath());

												
						startActivity(intent);
						
						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "You have not selected any image", Toast.LENGTH_LONG).show();
					}
				}				
			}
		});
		
		// Temp file used to hold results from Camera or Gallery
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			// Uses the app's external files directory when storage is mounted, otherwise internal
			// storage; the file name is the same in both cases.
			tempFile = new File(getExternalFilesDir(null), "temp.jpg");
		}
		else
		{
			tempFile = new File(getFilesDir(), "temp.jpg");
		}
		
		photoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Dialog index 0 is the camera, 1 is the gallery and 2 (Cancel) falls to default
				// and does nothing.
				final String[] item = new String[] { "Take Photo", "Choose from Gallery", "Cancel" };

				final AlertDialog.Builder builder = new AlertDialog.Builder(DrivingLicenceCreateActivity.this);
				builder.setTitle("Add Profile Photo..! ");
				
				builder.setItems(item, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0: // Take photo
							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							
							try {
								// When external storage is mounted the camera writes to tempFile;
								// otherwise it writes to Defaults.INTERNAL_IMAGE_URI. Either way
								// the crop that follows reads tempFile.
								Uri outputUri = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempFile) : Defaults.INTERNAL_IMAGE_URI;
								cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
								cameraIntent.putExtra("return-data", true);
								startActivityForResult(cameraIntent, 2);
							} catch (ActivityNotFoundException e) {
								// With no camera app available the failure is only logged; the
								// user sees no message.
								Log.d("MainActivity", "cannot take picture", e);
							}
							break;
						case 1: // Choose from Gallery
							Intent galleryIntent = new Intent(Intent.ACTION_PICK);
							galleryIntent.setType("image/*");
							startActivityForResult(galleryIntent, 1);
							break;
						default:
							break;
						}       
					}
				});
				final AlertDialog alert = builder.create();
				alert.show();

			}
		});
		
		// Gives the preview image the same dialog as the photo button, so tapping the photo picks
		// a new one into the same tempFile.
		photoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				final String[] item = new String[] { "Take Photo", "Choose from Gallery", "Cancel" };

				final AlertDialog.Builder builder = new AlertDialog.Builder(DrivingLicenceCreateActivity.this);
				builder.setTitle("Add Profile Photo..! ");
				
				builder.setItems(item, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0: // Take photo
							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							
							try {
								Uri outputUri = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempFile) : Defaults.INTERNAL_IMAGE_URI;
								cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
								cameraIntent.putExtra("return-data", true);
								startActivityForResult(cameraIntent, 2);
							} catch (ActivityNotFoundException e) {
								Log.d("MainActivity", "cannot take picture", e);
							}
							break;
						case 1: // Choose from Gallery
							Intent galleryIntent = new Intent(Intent.ACTION_PICK);
							galleryIntent.setType("image/*");
							startActivityForResult(galleryIntent, 1);
							break;
						default:
							break;
						}       
					}
				});
				final AlertDialog alert = builder.create();
				alert.show();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form5, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishes, then shows the interstitial if it is loaded.
			finish();
			success = true;
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			break;
		default:
			success = super.onOptionsItemSelected(item);
			break;
		}
		return success;
	}
}
