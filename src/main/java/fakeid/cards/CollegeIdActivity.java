/*
 * Shows a college ID card filled from seven string extras sent by the form screen, then saves a
 * picture of it to shared storage. onCreate puts the extras into text views and decodes the photo
 * path into the image view. It then starts two timed background threads. One reveals the card
 * layout after about 2.1 seconds and closes the loading dialog; the other, after 3 seconds, posts
 * a capture of the root layout to the UI thread. captureView draws that layout into a bitmap,
 * saveBitmap writes it as a PNG and records the file in the static imageFile, and the share menu
 * item later sends that same file.
 */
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CollegeIdActivity extends Activity {

	/**
	 * Banner ad loaded in onCreate with a default request; onPause, onResume and onDestroy forward
	 * the activity's lifecycle to it.
	 */
	private AdView adView;
	
	 TextView schoolNameView,studentNameView,birthDateView,idNumberView,addressView,mobileNumberView;
	 RelativeLayout rootLayout;
	 ImageButton imageButton1,galleryButton,homeButton;
	 Bitmap screenshot;
	 /**
	  * Static, so it is shared by every instance of this activity and outlives them; it is null
	  * until saveBitmap first runs, and afterwards names the most recent file written, which is
	  * what the share item sends.
	  */
	 static File imageFile;
	 LinearLayout linearLayout;
	 ImageView photoView;
	 /**
	  * Copies of the intent extras; photoPath is a plain file path that is decoded directly with
	  * BitmapFactory.
	  */
	 String studentName,birthDate,mobileNumber,address,schoolName,idNumber,photoPath;
     ProgressDialog progressDialog;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_college_id);
		
		adView = (AdView) this.findViewById(R.id.adView1);
		AdRequest.Builder adrequest = new AdRequest.Builder();
		adView.loadAd(adrequest.build());
		
		// Replaces the default title with a custom layout, whose title view is looked up by id
		// just below.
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
        
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.instacolor));
        }
		
		schoolNameView = (TextView) findViewById(R.id.textView4);
		studentNameView = (TextView) findViewById(R.id.textView5);
		birthDateView = (TextView) findViewById(R.id.textView6);
        idNumberView = (TextView) findViewById(R.id.textView7);
        addressView = (TextView) findViewById(R.id.textView8);
        mobileNumberView = (TextView) findViewById(R.id.textView9);
        photoView = (ImageView) findViewById(R.id.imageView1);
		imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
		galleryButton = (ImageButton) findViewById(R.id.imageButton2);
		homeButton = (ImageButton) findViewById(R.id.imageButton3);
		rootLayout = (RelativeLayout)findViewById(R.id.screenroot);
		linearLayout = (LinearLayout)findViewById(R.id.ly);
		final Context context = this;
		Intent intent = getIntent();
		
		
		// The keys must match those the form screen puts: name, dob, mno, add, sname, idno and pa.
		studentName = intent.getStringExtra("name").toString();
		 birthDate = intent.getStringExtra("dob").toString();
		 mobileNumber = intent.getStringExtra("mno").toString();
		 address = intent.getStringExtra("add").toString();
		 schoolName = intent.getStringExtra("sname").toString();
		 idNumber = intent.getStringExtra("idno").toString();
		 photoPath = intent.getStringExtra("pa").toString();
		 
		 schoolNameView.setText(schoolName);
		 studentNameView.setText(studentName);
		 birthDateView.setText(birthDate);
		 idNumberView.setText(idNumber);
		 addressView.setText(address);
		 mobileNumberView.setText(mobileNumber);
		 // decodeFile returns null for an unreadable path, which leaves the view without an image
		 // rather than failing.
		 photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
		
		 // Modal dialog that covers the first two seconds or so, while the card layout is still
		 // hidden.
		 progressDialog = ProgressDialog.show(this, "", "Loading...");
		 new Thread() {
			 public void run() {
			 try {
			 // Waits 2000 ms, then posts to the UI thread with another 100 ms delay, so the layout
			 // appears about 2.1 seconds after onCreate unless it is pressed at that moment.
			 sleep(2000);
			 final View layout = linearLayout;
			 layout.postDelayed(new Runnable() {
			 public void run() {
				 if(!linearLayout.isPressed())
					 layout.setVisibility(View.VISIBLE);
			 }
			 }, 100L);
			 } catch (Exception e) {
			 Log.e("tag", e.getMessage());
			 }
			 // Runs after the try whether or not the sleep was interrupted, so the dialog is
			 // always told to close.
			 progressDialog.dismiss();
			 }
			 }.start();
			
			    
			new Thread(){
				public void run(){
					try {
				    // 3000 ms is later than the roughly 2100 ms reveal above, so the capture
				    // should include the visible card; only these delays order the two threads.
				    sleep(3000);
				} catch (InterruptedException e) {
				    e.printStackTrace();
				} finally{
				    // capture the card layout and save it to the gallery
				    rootLayout.post(new Runnable() {
				        public void run() {
				          screenshot = captureView(rootLayout);
				            
				            try {
				            	
				                // A null bitmap from a failed capture skips saving and shows no
				                // toast at all.
				                if(screenshot != null) {

				                    saveBitmap(screenshot);
				                    // Has GalleryScanner scan the new file so that gallery apps
				                    // can list it.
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
			}.start();
				
			
			galleryButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view){
	                    Intent galleryIntent = new Intent(CollegeIdActivity.this,MyGalleryActivity.class);
	                    startActivity(galleryIntent);
	            }
	    });
			
			homeButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view){
	                    Intent homeIntent = new Intent(CollegeIdActivity.this,MainActivity.class);
	                    startActivity(homeIntent);
	            }
	    });
		
		}
	
	 /**
	  * Draws a view into a new ARGB_8888 bitmap of its measured size; for example, 720 by 1100
	  * pixels takes 720*1100*4 = 3,168,000 bytes. It returns null for a null view, and also when
	  * the view is still unmeasured, because a zero size makes createBitmap throw, which is only
	  * logged.
	  */
	 public static Bitmap captureView(View v) {

	        Bitmap bitmap = null;
	        if (v != null) {
	        try {
	            bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
	                    v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	            Canvas canvas = new Canvas(bitmap);
	            v.draw(canvas);
	        } catch (Exception e) {
	            Log.d("ScreenShotActivity", "Failed to capture screenshot because:"+e.getMessage());
	        }
	            }
	        return bitmap;
	    }
	    
	 /**
	  * Compresses to PNG in memory, then writes the bytes to a new file in a "Fake Id Generator"
	  * folder at the root of external storage. imageFile is set before writing, so if the write
	  * fails it still names the new file. IO errors reach the caller, which shows "Image not
	  * saved".
	  */
	 public static void saveBitmap(Bitmap bitmap) throws IOException {

	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        // PNG is lossless, so the quality value of 40 does not change the output.
	        bitmap.compress(Bitmap.CompressFormat.PNG,40, bos);

	        File sdCardDir = Environment.getExternalStorageDirectory();
	        File folder = new File(sdCardDir, "Fake Id Generator");
	        // The result of mkdir is ignored; it returns false when the folder already exists,
	        // which is the normal case after the first save.
	        folder.mkdir();
	        // Millisecond time names, e.g. 1500000000000.png; a second save in the same
	        // millisecond writes to the same file.
	        String filename = System.currentTimeMillis()+ ".png";
	         imageFile = new File(folder,filename);
	         imageFile.createNewFile();
	        // try-with-resources closes the stream even if the write throws.
	        try (FileOutputStream fo = new FileOutputStream(imageFile)) {
	        	fo.write(bos.toByteArray());
	        }
	    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.college_id, menu);
		return true;
	}
	
	/**
	 * Releases the banner before the activity is torn down.
	 */
	@Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

	/**
	 * Pausing and resuming the banner in step with the activity keeps it paused while the screen
	 * is not in the foreground.
	 */
	@Override
    protected void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        if (adView != null)
            adView.resume();
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow enabled in onCreate simply closes this screen and returns to whichever
        // activity started it.
        if (id == android.R.id.home) {
        	this.finish();
        } else if(id == R.id.share) {
        	// Any failure while building or starting the share shares nothing and shows a toast.
        	try {
    		// Because imageFile is static, this is the last card saved by any instance. Before the
    		// first save it is null, and Uri.fromFile then throws into the catch below.
    		Uri screenshotUri = Uri.fromFile(imageFile);

			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.setType("image/*");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			// Wraps the send in a system chooser titled "Share using".
			startActivity(Intent.createChooser(sharingIntent, "Share using"));
    	}catch(Exception e){
    		Toast.makeText(getApplicationContext(), "No saved image to share..!", Toast.LENGTH_LONG).show();
    	}
        } else{
            // Other items go to the framework; the handled ones fall through to return true.
            return super.onOptionsItemSelected(item);
        }
		return true;
    }
}
