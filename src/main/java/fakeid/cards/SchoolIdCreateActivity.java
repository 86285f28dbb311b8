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

/**
 * Form for seven school-ID fields plus a cropped photo. Once every field is filled and a photo has
 * been cropped, it opens SchoolIdViewActivity with them as extras.
 */
public class SchoolIdCreateActivity extends Activity {

	EditText schoolNameInput, studentNameInput, dobInput, mobileNumberInput,
			addressInput, idNumberInput, classNameInput;
	String schoolName, studentName, dob, mobileNumber, address, idNumber,
			className;

	ImageButton submitButton, addPhotoButton;

	ImageView photoView;

	/**
	 * One temp file serves all three request codes: a gallery pick is copied into it, the camera
	 * writes into it when storage is mounted, and the crop screen is given its path. onCreate
	 * assigns it before any listener can run.
	 */
	private File photoFile = null;
	/**
	 * This becomes true only when a crop result (request 3) is decoded. Submit refuses to continue
	 * until it is set.
	 */
	boolean photoSelected = false;

	private InterstitialAd interstitialAd;

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
	 * owns both.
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
	 * The crop screen works from the temp file's path and reports back under request code 3. The
	 * output is 200x200 with an equal aspect pair, so the result is square.
	 */
	private void launchCropActivity() {
		Intent intent = new Intent(this, CropingPictureActivity.class);
		intent.putExtra("image-path", photoFile.getPath());
		intent.putExtra("scale", true);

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
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		// A cancelled pick, capture or crop returns here, leaving the preview and photoSelected as
		// they were.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// Request 1 is a gallery pick. The content URI is copied into photoFile so the crop screen
		// gets a plain file path. On any failure the error is logged, a toast tells the user and
		// cropping is not started.
		case 1:
			try {

				try (InputStream input = getContentResolver().openInputStream(
						imageReturnedIntent.getData());
						FileOutputStream output = new FileOutputStream(photoFile)) {
					copyStream(input, output);
				}

				launchCropActivity();

			} catch (Exception e) {
				Log.e("MainActivity", "Error while creating temp file", e);
				Toast.makeText(getApplicationContext(), "Could not read the selected image", Toast.LENGTH_LONG).show();
			}
			break;

		// Request 2 is a camera capture. The image was already written to EXTRA_OUTPUT, so it goes
		// straight to cropping.
		case 2:
			launchCropActivity();

			break;

		case 3:

			// A crop result without image-path counts as no crop, and the state is left unchanged.
			String path = imageReturnedIntent.getStringExtra("image-path");
			if (path == null) {
				return;
			}

			// This decodes photoFile, not the returned path, so the crop screen must write its
			// result back into that same file.
			Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath());

			photoView.setVisibility(View.VISIBLE);
			photoView.setImageBitmap(bitmap);
			photoSelected = true;

			break;

		default:
			break;

		}
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	@Override
	public void onBackPressed() {
		// If an ad is ready it is shown, and the back press still finishes the screen.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_school_id);

		// One interstitial is loaded per creation. Each isLoaded check simply skips the ad if
		// loading has not finished.
		interstitialAd = new InterstitialAd(getApplicationContext());
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
		AdRequest ads = new AdRequest.Builder().build();
		interstitialAd.loadAd(ads);

		// show a custom view in the action bar
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.custom_actionbar_layout);

		TextView mytext = (TextView) findViewById(R.id.mytext);
		mytext.setText("School Id");
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/verdanab.ttf");
		mytext.setTypeface(myTypeface);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setHomeAsUpIndicator(R.drawable.back);

		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#F26C4F"));
		getActionBar().setBackgroundDrawable(colorDrawable);

		Window window = getWindow();
		window.addFlags(
				WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// setStatusBarColor exists only from API 21. This guard is what the NewApi suppression
		// relies on.
		if (Build.VERSION.SDK_INT >= 21) {
			window.setStatusBarColor(
					this.getResources().getColor(R.color.instacolor));
		}

		// Field order in the layout: editText4 is the ID number and editText5 the class.
		schoolNameInput = (EditText) findViewById(R.id.editText1);
		studentNameInput = (EditText) findViewById(R.id.editText2);
		dobInput = (EditText) findViewById(R.id.editText3);
		idNumberInput = (EditText) findViewById(R.id.editText4);
		classNameInput = (EditText) findViewById(R.id.editText5);
		addressInput = (EditText) findViewById(R.id.editText6);
		mobileNumberInput = (EditText) findViewById(R.id.editText7);
		submitButton = (ImageButton) findViewById(R.id.imageButton1);
		photoView = (ImageView) findViewById(R.id.imageView1);
		addPhotoButton = (ImageButton) findViewById(R.id.imageButton2);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Checks run in form order and stop at the first empty field, so only one toast
				// appears per tap. Text made only of spaces counts as filled.
				if (schoolNameInput.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"School Name is Required..!", Toast.LENGTH_LONG)
							.show();
				} else if (studentNameInput.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Student Name is Required..!", Toast.LENGTH_LONG)
							.show();
				} else if (dobInput.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Date of Birth  is Required..!", Toast.LENGTH_LONG)
							.show();
				} else if (idNumberInput.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Id Number is Required..!", Toast.LENGTH_LONG)
							.show();
				} else if (classNameInput.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Class Name is Required..!", Toast.LENGTH_LONG)
							.show();
				} else if (addressInput.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Address is Required..!", Toast.LENGTH_LONG).show();
				} else if (mobileNumberInput.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Mobile Number is Required..!", Toast.LENGTH_LONG)
							.show();
				} else {

					schoolName = schoolNameInput.getText().toString();
					studentName = studentNameInput.getText().toString();
					dob = dobInput.getText().toString();
					idNumber = idNumberInput.getText().toString();
					className = classNameInput.getText().toString();
					address = addressInput.getText().toString();
					mobileNumber = mobileNumberInput.getText().toString();

					// The photo is checked only after all text fields pass.
					if (photoSelected) {
						Intent intent = new Intent(SchoolIdCreateActivity.this,
								SchoolIdViewActivity.class);
						// These keys must match the ones SchoolIdViewActivity reads. A missing key
						// there makes its onCreate throw.
						intent.putExtra("sname", schoolName);
						intent.putExtra("name", studentName);
						intent.putExtra("dob", dob);
						intent.putExtra("idno", idNumber);
						intent.putExtra("clas", className);
						intent.putExtra("add", address);
						intent.putExtra("mno", mobileNumber);
						intent.putExtra("pa", photoFile.getAbsolutePath());
						startActivity(intent);
						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"You have not selected any image",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});

		// Camera output goes to photoFile only when external storage is mounted. Otherwise the
		// camera writes to Defaults.INTERNAL_IMAGE_URI, and request 2 still crops from photoFile.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			photoFile = new File(getExternalFilesDir(null),
					"temp.jpg");
		} else {
			photoFile = new File(getFilesDir(), "temp.jpg");
		}

		addPhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// List positions map to the switch cases 0, 1 and 2. Reordering the labels means
				// reordering the cases.
				String[] myChoiceList = new String[] { "Take Photo",
						"Choose from Gallery", "Cancel" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SchoolIdCreateActivity.this);
				builder.setTitle("Add Profile Photo..! ");
				builder.setItems(myChoiceList,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {

								case 0:
									Intent takePictureIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// Catches the case where no app can handle image capture.
									try {
										takePictureIntent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Environment.MEDIA_MOUNTED.equals(
														Environment
																.getExternalStorageState())
														? Uri.fromFile(
																photoFile)
														: Defaults.INTERNAL_IMAGE_URI);
										takePictureIntent.putExtra(
												"return-data", true);
										startActivityForResult(
												takePictureIntent, 2);
									} catch (ActivityNotFoundException e) {
										Log.d("MainActivity",
												"cannot take picture", e);
									}
									break;

								case 1:
									Intent photoPickerIntent = new Intent(
											Intent.ACTION_PICK);
									photoPickerIntent
											.setType("image/*");
									startActivityForResult(photoPickerIntent, 1);
									break;

								case 2:

									break;

								}
							}
						});
				builder.create().show();
			}
		});

		// Tapping the preview offers the same dialog as the add-photo button. Keep the two in
		// step.
		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// AlertDialog
				String[] myChoiceList = new String[] { "Take Photo",
						"Choose from Gallery", "Cancel" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SchoolIdCreateActivity.this);
				builder.setTitle("Add Profile Photo..! ");
				builder.setItems(myChoiceList,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {

								case 0:
									Intent takePictureIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									try {
										takePictureIntent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Environment.MEDIA_MOUNTED.equals(
														Environment
																.getExternalStorageState())
														? Uri.fromFile(
																photoFile)
														: Defaults.INTERNAL_IMAGE_URI);
										takePictureIntent.putExtra(
												"return-data", true);
										startActivityForResult(
												takePictureIntent, 2);
									} catch (ActivityNotFoundException e) {
										Log.d("MainActivity",
												"cannot take picture", e);
									}
									break;

								case 1:
									Intent photoPickerIntent = new Intent(
											Intent.ACTION_PICK);
									photoPickerIntent
											.setType("image/*");
									startActivityForResult(photoPickerIntent, 1);
									break;

								case 2:

									break;

								}
							}
						});
				builder.create().show();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form7, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean return_value = false;
		int id = item.getItemId();

		// The Up arrow finishes the screen and shows an ad if one is ready. Other items go to the
		// superclass.
		if (id == android.R.id.home) {
			return_value = true;
			finish();
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		} else {
			return_value = super.onOptionsItemSelected(item);
		}
		return return_value;
	}

}
