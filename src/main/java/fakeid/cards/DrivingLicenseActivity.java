/*
 * Shows the details and photo received as intent extras, then saves an image of the whole screen
 * as a PNG in a folder on external storage, which the share menu item can send on. Two worker
 * threads handle the timing. The first sleeps 2000 ms, then posts a step that reveals infoLayout
 * after a further 100 ms and dismisses the loading dialog. The second sleeps 3000 ms, then posts
 * the capture and save to the UI thread, so the save comes after the reveal. The static
 * lastSavedFile connects the save to the share action. The banner ad follows the activity's pause,
 * resume and destroy.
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
import android.view.View.OnClickListener;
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

public class DrivingLicenseActivity extends Activity {
    
    String name,dob,mobile,address,country,issueDate,expiryDate,photoPath;

    TextView nameText,dobText,addressText,mobileText,countryText,issueDateText,expiryDateText;

	RelativeLayout screenRoot;
	ImageButton galleryButton,homeButton,leftButton;
	Bitmap screenshot;
	LinearLayout infoLayout;              
	ProgressDialog loadingDialog;
	
	ImageView photoView;
	
	/**
	 * Kept so the runnable posted from the worker thread can hand a Context to GalleryScanner.
	 */
	Context context=this;
	
	/**
	 * Sizes the bitmap from the view's measured width and height, so the view must already have
	 * been measured and laid out. Returns null for a null view or when bitmap creation or drawing
	 * throws, for example on a zero width. ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920
	 * view needs about 8.3 MB.
	 */
	public static Bitmap captureView(View view) {
        Bitmap b = null;
        if (view != null) {
            try {
                b = Bitmap.createBitmap(view.getMeasuredWidth(),
                        view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                view.draw(c);
            } catch (Exception ex) {
                Log.d("ScreenShotActivity","Failed to capture screenshot because:"
                        + ex.getMessage());
            }
        }

        return b; // this might be null
    }
	
	/**
	 * Null until the first save. Being static, it stays across instances in the same process, so
	 * sharing can send the image from an earlier screen.
	 */
	static File lastSavedFile;
	public static void saveBitmapToGallery(Bitmap imgBitmap) throws IOException {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    // PNG is lossless, so the quality value 40 has no effect. The whole encoded image is
	    // buffered in memory before it is written.
	    imgBitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);
	    File path = new File(Environment.getExternalStorageDirectory(), "Fake Id Generator");
	    // Create the storage directory if it does not exist
	    path.mkdir();
	    // The name is the current time in milliseconds plus ".png", such as 123456789.png, so
	    // saves made in different milliseconds never share a name.
	    String imageName = Long.toString(System.currentTimeMillis()) + ".png";
	    
	    lastSavedFile = new File(path, imageName);
	    lastSavedFile.createNewFile();
	    
	    try (FileOutputStream fo = new FileOutputStream(lastSavedFile)) {
	    	fo.write(bytes.toByteArray());
	    }
	}

	private AdView adView;
	
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_license);

        adView = (AdView) findViewById(R.id.adView1);

		AdRequest.Builder adRequest1 = new AdRequest.Builder();
		adView.loadAd(adRequest1.build());
        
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

        nameText = (TextView)findViewById(R.id.textView4);
        dobText = (TextView)findViewById(R.id.textView5);
        addressText = (TextView)findViewById(R.id.textView6);
        mobileText = (TextView)findViewById(R.id.textView7);
        countryText = (TextView)findViewById(R.id.textView8);
        issueDateText = (TextView)findViewById(R.id.textView9);
        expiryDateText = (TextView)findViewById(R.id.textView10);
        
        photoView = (ImageView)findViewById(R.id.imageView1);
        
        leftButton = (ImageButton)findViewById(R.id.imageButton1);
        galleryButton = (ImageButton)findViewById(R.id.imageButton2);
        homeButton = (ImageButton)findViewById(R.id.imageButton3);
        
        screenRoot = (RelativeLayout)findViewById(R.id.screenroot);          
        infoLayout = (LinearLayout)findViewById(R.id.ly);

        Intent intent = getIntent();
        
        // All eight extras are required, because getStringExtra returns null for a missing key and
        // calling toString on it throws during onCreate.
        name = intent.getStringExtra("name").toString();
        dob = intent.getStringExtra("dob").toString();
        mobile = intent.getStringExtra("mno").toString();
        address = intent.getStringExtra("add").toString();
        country = intent.getStringExtra("country").toString();
        issueDate = intent.getStringExtra("issdate").toString();
        expiryDate = intent.getStringExtra("expdate").toString();
        photoPath = intent.getStringExtra("pa").toString();
        
        nameText.setText(name);
        dobText.setText(dob);
        addressText.setText(address);
        mobileText.setText(mobile);
        countryText.setText(country);
        issueDateText.setText(issueDate);
        expiryDateText.setText(expiryDate);
        
        // If the file cannot be decoded, the result is null and the image view is left empty.
        photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
    
        // Dismissed by the first worker thread after its 2000 ms sleep.
        loadingDialog = ProgressDialog.show(DrivingLicenseActivity.this, "","Loading...");
        
        // Start lengthy operation in a background thread
		new Thread() {
			public void run() {
				try {
					sleep(2000);
					// The reveal runs on the UI thread 100 ms after posting, and only if
					// infoLayout is not being pressed at that moment.
					final View placeholder = infoLayout;
					placeholder.postDelayed(new Runnable() {
					    public void run() {
					        if(!infoLayout.isPressed())
					        placeholder.setVisibility(View.VISIBLE);
					    }

					}, 100);
				} catch (Exception e) {
					Log.e("tag", e.getMessage());
				}
			    // dismiss the progressdialog
				loadingDialog.dismiss();
			}
			
		}.start();
        
		// Sleeps 3000 ms, then posts the capture to the UI thread. The finally block makes sure
		// the capture is posted even if the sleep is interrupted. The capture runs about 900 ms
		// after the reveal (3000 against 2000 plus 100), so the saved image includes infoLayout.
		new Thread() {
		public void run(){
			try{
               //wait for 3 seconds
                 sleep(3000);
                } catch(InterruptedException e) {
                  e.printStackTrace();
                } finally {
                  //Calls UIThread View.post
                  screenRoot.post(new Runnable() {
					public void run() {
						screenshot = captureView(screenRoot);
			            try {
			                // A null capture saves nothing and shows no toast.
			                if(screenshot != null)
			                {
			                    saveBitmapToGallery(screenshot);
			    				// Passes the file that saveBitmapToGallery assigned just before.
			    				GalleryScanner.scanFile(context, lastSavedFile, "image/*");
			                    Toast.makeText(getApplicationContext(), "Image save into your Gallery..!", Toast.LENGTH_LONG).show();
			                }
			            } catch(IOException e) {
			               e.printStackTrace();
			               Toast.makeText(getApplicationContext(), "Image not saved..!", Toast.LENGTH_LONG).show();
			            } 
					}
				});
                }
            }
		}.start();
        
		// Opens MyGalleryActivity, and homeButton opens MainActivity. Neither click finishes this
		// screen.
		galleryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingLicenseActivity.this, MyGalleryActivity.class);
				startActivity(intent);
			}
		});
		
		homeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingLicenseActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.driving_license, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Null-checked in every lifecycle method before the ad view is used.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;

        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            success = true;
            break;
        case R.id.share:
            try {
                // With no saved image, lastSavedFile is null and Uri.fromFile throws. The catch
                // turns that, and any other failure while starting the chooser, into the "No saved
                // image" toast.
                Uri uri = Uri.fromFile(lastSavedFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share using"));
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "No saved image to share..!", Toast.LENGTH_LONG).show();
                
            }
            
            success = true;
            break;
            
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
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
