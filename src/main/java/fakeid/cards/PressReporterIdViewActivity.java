/*
 * Renders the card passed in by PressReporterIdCreateActivity, then saves an image of it to shared
 * storage. onCreate fills four text views from intent extras and loads the photo from the given
 * path. The photo is passed through the round-corner and border steps before it is displayed. Two
 * background threads then wait: one reveals contentLayout after about two seconds and dismisses
 * the loading dialog. The other, after about three seconds, posts a capture of root to the UI
 * thread that savepic writes as a PNG and records in imageFile, which the share menu item reads.
 */
package fakeid.cards;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.media.GalleryScanner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class PressReporterIdViewActivity extends Activity {
	
	Bitmap screenshot;
	ProgressDialog pd;
	TextView nametv,posttv,licnotv,expdatetv;
	View contentLayout;
	ImageView imgv;
	ImageButton option,gallery,home;
	private AdView madView;
	String name,post,licno,expdate,photoPath;
	Bitmap imagebitmap ;
	RelativeLayout root;
	/**
	 * Assigned inside savepic, so it stays null until the delayed save has run; the share item
	 * depends on it.
	 */
	File imageFile;
	private InterstitialAd interstitialAd;
	/**
	 * Kept so the runnable posted to root can hand this activity to GalleryScanner.
	 */
	Context context = this;
	
	 public static Bitmap takeScreenshot(View v) {
	     Bitmap bitmap=null;
	        if (v != null) {
	            try {
	                // Draws the view into a new ARGB_8888 bitmap sized from its last measure pass.
	                // A null view yields null. If createBitmap throws (for example on a zero
	                // measured size), the failure is logged and null is returned.
	                bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	                Canvas canvas = new Canvas(bitmap);
	                v.draw(canvas);
	            } catch (Exception e) {
	                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
	            }
	        }
	        return bitmap;
	    }
	/**************** RoundCorner Code**********************/
	    
	    protected Bitmap getRoundCornerImage(Bitmap img,int r)
	    {

	            // Draws a filled rounded rectangle of radius r as a mask; SRC_IN then keeps the
	            // photo's pixels only where that mask is opaque, so the corners become
	            // transparent.
	            int width = img.getWidth();
	            int height= img.getHeight();
	            Bitmap round = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
	            Canvas canvas = new Canvas(round);

	            final Paint p = new Paint();
	            p.setAntiAlias( true);
	            final Rect rect = new Rect(0, 0, width, height);
	            final RectF rectF = new RectF(rect);

	            canvas.drawRoundRect(rectF, r, r, p);
	            // The mask must be drawn before the xfermode is set; SRC_IN onto an empty canvas
	            // would leave nothing visible.
	            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	            canvas.drawBitmap(img, 0, 0, p);
	            // The input is recycled, so callers must use only the returned bitmap afterwards.
	            img.recycle();

	            return round;
	   }
	   /**************** RoundCorner Code**********************/
	    
	    /****************BorderColor Code**********************/
	    
	    protected Bitmap getBorderRoundCornerImage(Bitmap source,int r,int size,int color) {
	    	// The stroke is size*3 pixels wide and the canvas grows by that amount in each
	    	// dimension. For example, a 200x200 photo with size 3 gets a 9-pixel stroke and a
	    	// 209x209 result, with the photo drawn at offset 4 (9/2 in integer division).
	    	int strokeWidth =size *3;
	        // We have to re-create the bitmap to get a mutable bitmap. If we would 
	        // not do this, Canvas complains that the bitmap is immutable
	        Bitmap mutableBitmap = Bitmap.createBitmap(
	                source.getWidth() + (strokeWidth), 
	                source.getHeight() + (strokeWidth), 
	                Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(mutableBitmap);
	        Paint paint = new Paint();
	        paint.setColor(color); // Border color
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth(strokeWidth);
	        paint.setAntiAlias(true);
	        RectF rect = new RectF(new Rect(strokeWidth/2, strokeWidth/2, mutableBitmap.getWidth() - (strokeWidth/2), mutableBitmap.getHeight() - (strokeWidth/2)));
	        canvas.drawRoundRect(rect, r,r, paint);
	        canvas.drawBitmap(source, strokeWidth / 2, strokeWidth / 2, null);
	        // As with getRoundCornerImage, the source is recycled and only the returned bitmap
	        // stays usable.
	        source.recycle();

	        return mutableBitmap;
	    }
	    
	    /****************BorderColor Code**********************/
	    
	    
	    /**************** Screen Shot Code**********************/
	    public void savepic(Bitmap bitmap) throws IOException{
	        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// PNG is lossless, so Bitmap.compress ignores the quality of 40 and the whole image is
			// kept.
			bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);
			
			// Files go to a "Fake Id Generator" folder at the root of external storage. Each is
			// named by the current time in milliseconds, so successive saves get distinct names.
			// The result of mkdir is not checked.
			File sdCardDirectory = new File(Environment.getExternalStorageDirectory(), "Fake Id Generator");         
		    sdCardDirectory.mkdir();						// get the container folder
		    String fileName = System.currentTimeMillis()+".png";	
		    // imageFile is assigned before the file is created or written, so it is already set
		    // even if writing then throws.
		    imageFile = new File(sdCardDirectory, fileName);
		    imageFile.createNewFile();
		    try (FileOutputStream fo = new FileOutputStream(imageFile)) {
		    	fo.write(bytes.toByteArray());
		    }
	    }
	 /**************** Screen Shot Code**********************/
	    @Override
		public void onBackPressed() {
	    	// Shows any loaded ad before the default back handling closes this screen.
	    	if (interstitialAd.isLoaded()) {
				interstitialAd.show();
		    }
	    	super.onBackPressed();
		}

	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_press_reporter_id);
		
		madView = (AdView) findViewById(R.id.adView1);
		AdRequest.Builder adRequest = new AdRequest.Builder();
		// Start loading the ad.
		madView.loadAd(adRequest.build());
		  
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

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources()
					.getColor(R.color.instacolor));
		}
		
		nametv = (TextView) findViewById(R.id.textView4);
		posttv = (TextView) findViewById(R.id.textView5);
		licnotv = (TextView) findViewById(R.id.textView6);
		expdatetv = (TextView) findViewById(R.id.textView7);
		
		imgv = (ImageView) findViewById(R.id.imageView1);
		option = (ImageButton) findViewById(R.id.imageButton1);
		gallery = (ImageButton) findViewById(R.id.imageButton2);
		home = (ImageButton) findViewById(R.id.imageButton3);
		root = (RelativeLayout) findViewById(R.id.screenroot);
		contentLayout = findViewById(R.id.ly);
		
		Intent i = getIntent();
		// All five extras are expected under the keys PressReporterIdCreateActivity puts; pa is
		// the path of its cropped temp file.
		name = i.getStringExtra("name").toString();
		post = i.getStringExtra("post").toString();
		licno = i.getStringExtra("licno").toString();
		expdate = i.getStringExtra("expdate").toString();
		photoPath = i.getStringExtra("pa").toString();
		
		nametv.setText(name);
		posttv.setText(post);
		licnotv.setText(licno);
		expdatetv.setText(expdate);
		
		// The photo is rounded with radius 25 and then framed with a 9-pixel black border (3 times
		// 3); each step recycles its input, so only the final bitmap is kept.
		imagebitmap = BitmapFactory.decodeFile(photoPath);
		imagebitmap = getRoundCornerImage(imagebitmap, 25);
		imagebitmap = getBorderRoundCornerImage(imagebitmap, 25, 3, Color.BLACK);
		
		imgv.setImageBitmap(imagebitmap);
		// This dialog is dismissed by the first background thread, whether or not its sleep was
		// interrupted.
		pd = ProgressDialog.show(this, "", "Loading...");
		
		new Thread() {
			public void run() {
				try{
                    // After two seconds, a runnable is posted through contentLayout so the
                    // visibility change happens on the UI thread, 100 ms later, unless the view is
                    // pressed at that moment.
                    sleep(2000);
                    final Runnable r = new Runnable() {
                      public void run() 
                      {
                    	  if(!contentLayout.isPressed()) 
                          {
                    		  contentLayout.setVisibility(View.VISIBLE);
                          }  
                      }
                    };
                    contentLayout.postDelayed(r, 100);
                }catch (Exception e) { Log.e("tag", e.getMessage()); }
				pd.dismiss();
            }
        }.start();
		
		new Thread(){
			public void run(){
				try {
					
					// Three seconds is longer than the first thread's roughly 2.1-second reveal,
					// so by then the reveal has been posted; the finally block still schedules the
					// capture if the sleep is interrupted.
					sleep(3000);
					
				}
				
				catch (InterruptedException e) {
					e.printStackTrace();
				}finally{
				root.post(new Runnable() {					
					@Override
					public void run() {
						// Runs through root.post, so measuring and drawing happen on the UI
						// thread; a null screenshot means nothing is saved and no message is
						// shown.
						screenshot = takeScreenshot(root);
						try {
							if(screenshot!=null)
							{
							savepic(screenshot);
							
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
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens MyGalleryActivity on top of this screen without finishing it.
				Intent i = new Intent(PressReporterIdViewActivity.this , MyGalleryActivity.class);
				startActivity(i);
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
			    }
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts MainActivity without finishing this screen, so back navigation can return
				// here.
				Intent i = new Intent(PressReporterIdViewActivity.this , MainActivity.class);
				startActivity(i);
				
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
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
protected void onDestroy() {
	// Destroy the AdView.
	if (madView != null) {
		// The banner is destroyed here, paused in onPause and resumed in onResume, following the
		// AdView lifecycle.
		madView.destroy();
	}
	super.onDestroy();
}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retval = true;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
		    }
		}
		else if(itemId == R.id.share){
			try {
				// Sends imageFile as a file Uri through a chooser; any exception, including when
				// no save has happened yet, ends in the no-saved-image toast.
				Uri finalImgUri = Uri.fromFile(imageFile);
				Intent openImg = new Intent();
				openImg.setAction(Intent.ACTION_SEND);
				openImg.setType("image/*");
				openImg.putExtra(Intent.EXTRA_STREAM, finalImgUri);
			    startActivity(Intent.createChooser(openImg, "Share using"));
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "No saved image to share..!", Toast.LENGTH_LONG).show();
			}			
	         
		}
		
		else {
			retval = super.onOptionsItemSelected(item);
		}
		
		return retval;
	}
	
	@Override
	protected void onPause() {
		if (madView != null) {
			madView.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if (madView != null) {
			madView.resume();
		}
		// As in the create screen, a fresh interstitial is built and loaded on every resume, after
		// the banner has been resumed.
		interstitialAd = new InterstitialAd(getApplicationContext());
	    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
	    AdRequest.Builder adRequest = new AdRequest.Builder();
	    interstitialAd.loadAd(adRequest.build());
		super.onResume();
	}
}
