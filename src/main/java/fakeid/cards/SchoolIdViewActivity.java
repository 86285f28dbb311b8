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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.media.GalleryScanner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the fields passed from SchoolIdCreateActivity. About 3 s later it draws screenRoot to a
 * bitmap, saves it under external storage and asks the gallery to scan it.
 */
public class SchoolIdViewActivity extends Activity {

	TextView schoolNameView, studentNameView, dobView, mobileNumberView,
			addressView, idNumberView, classNameView;

	String schoolName, studentName, dob, mobileNumber, address, idNumber,
			className, photoPath;

	ImageView photoView;

	ImageButton saveButton, galleryButton, homeButton;

	private AdView adView;

	Context context = this;

	Bitmap screenshot;

	ProgressDialog loadingDialog;

	RelativeLayout screenRoot;

	LinearLayout ly;

	/**
	 * Returns null for a null view or when drawing fails. It uses the measured size, so the view
	 * must already be laid out; a zero size makes createBitmap throw, which is caught here.
	 */
	public static Bitmap captureView(View v) {
		Bitmap screenshot = null;

		try {
			if (v != null) {
				screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				v.draw(canvas);
			}
		} catch (Exception e) {
			Log.d("ScreenShotActivity",
					"Failed to capture screenshot because:" + e.getMessage());
		}

		return screenshot;
	}

	/**
	 * Holds the file from the most recent saveBitmap. It is static, so it outlives this activity,
	 * and the share item reads it.
	 */
	static File savedImageFile;

	/**
	 * The bitmap is encoded as PNG, which is lossless, so the quality value 40 has no effect. The
	 * file name comes from the current time in milliseconds.
	 */
	public static void saveBitmap(Bitmap bitmap) throws IOException {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);
		File f = new File(Environment.getExternalStorageDirectory(),
				"Fake Id Generator");
		f.mkdir();
		String imgname = System.currentTimeMillis() + ".png";
		savedImageFile = new File(f, imgname);
		savedImageFile.createNewFile();
		try (FileOutputStream fo = new FileOutputStream(savedImageFile)) {
			fo.write(bytes.toByteArray());
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_id);

		adView = (AdView) this.findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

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
		if (Build.VERSION.SDK_INT >= 21) {
			window.setStatusBarColor(
					this.getResources().getColor(R.color.instacolor));
		}

		schoolNameView = (TextView) findViewById(R.id.textView4);
		studentNameView = (TextView) findViewById(R.id.textView5);
		dobView = (TextView) findViewById(R.id.textView6);
		classNameView = (TextView) findViewById(R.id.textView7);
		idNumberView = (TextView) findViewById(R.id.textView8);
		addressView = (TextView) findViewById(R.id.textView9);
		mobileNumberView = (TextView) findViewById(R.id.textView10);
		photoView = (ImageView) findViewById(R.id.imageView1);
		saveButton = (ImageButton) findViewById(R.id.imageButton1);
		galleryButton = (ImageButton) findViewById(R.id.imageButton2);
		homeButton = (ImageButton) findViewById(R.id.imageButton3);
		screenRoot = (RelativeLayout) findViewById(R.id.screenroot);
		ly = (LinearLayout) findViewById(R.id.ly);

		Intent i = getIntent();

		// Every extra must be present. getStringExtra returns null for a missing key, and calling
		// toString on it throws.
		studentName = i.getStringExtra("name").toString();
		dob = i.getStringExtra("dob").toString();
		mobileNumber = i.getStringExtra("mno").toString();
		address = i.getStringExtra("add").toString();
		schoolName = i.getStringExtra("sname").toString();
		className = i.getStringExtra("clas").toString();
		idNumber = i.getStringExtra("idno").toString();
		photoPath = i.getStringExtra("pa").toString();

		schoolNameView.setText(schoolName);
		studentNameView.setText(studentName);
		dobView.setText(dob);
		classNameView.setText(className);
		idNumberView.setText(idNumber);
		addressView.setText(address);
		mobileNumberView.setText(mobileNumber);

		photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));

		// The background thread dismisses this dialog after about 2 s, including when sleep is
		// interrupted.
		loadingDialog = ProgressDialog.show(SchoolIdViewActivity.this, "",
				"Loading...");
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(2000);

					// Posting to ly runs the change on the UI thread after 100 ms. ly is revealed
					// only if it is not pressed at that moment.
					ly.postDelayed(new Runnable() {
						@Override
						public void run() {

							if (!ly.isPressed()) {
								ly.setVisibility(View.VISIBLE);
							}
						}
					}, 100);
				} catch (Exception e) {
					Log.e("tag", e.getMessage());
				}
				// dismiss the dialog once done
				loadingDialog.dismiss();
			}
		}.start();

		// The 3000 ms wait runs past the 2000 + 100 ms reveal above, so the capture happens after
		// ly's visibility change has been posted.
		new Thread() {

			@Override
			public void run() {
				try {

					sleep(3000);
				} catch (InterruptedException e) {

					e.printStackTrace();
				} finally {

					// Because it sits in finally, the capture is scheduled even when the wait is
					// interrupted. Posting to screenRoot keeps the drawing on the UI thread.
					screenRoot.post(new Runnable() {

						@Override
						public void run() {
							screenshot = captureView(screenRoot);
							try {
								if (screenshot != null) {
									saveBitmap(screenshot);
									GalleryScanner.scanFile(context, savedImageFile, "image/*");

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

				Intent i = new Intent(SchoolIdViewActivity.this,
						MyGalleryActivity.class);
				startActivity(i);

			}
		});

		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(SchoolIdViewActivity.this,
						MainActivity.class);
				startActivity(i);

			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.school_id, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// The ad view follows this activity's lifecycle: pause, resume and destroy are forwarded
		// here and below.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean return_value = true;
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
		} else {
			if (id == R.id.share) {

				try {
					// Shares the last saved capture. If anything throws, including no capture
					// saved yet, nothing is shared, a toast says so, and the item still reports as handled.
					Uri uri = Uri.fromFile(savedImageFile);
					Intent share = new Intent();
					share.setAction(Intent.ACTION_SEND);
					share.setType("image/*");
					share.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(share, "Share using"));

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "No saved image to share..!", Toast.LENGTH_LONG).show();

				}

			} else {
				return_value = super.onOptionsItemSelected(item);
			}
		}
		return return_value;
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
		super.onResume();
	}

}
