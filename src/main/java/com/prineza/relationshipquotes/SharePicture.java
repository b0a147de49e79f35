/*
 * Shows a quote passed in the launching intent as large text over a randomly picked bundled
 * background image, and lets the user edit the quote and share it as text or as a picture.
 * onCreate reads the intent extras into the quote fields, then initialization picks the
 * background, sizes the text by quote length and wires the edit and share buttons. Sharing as a
 * picture renders the on-screen quote layout into a bitmap, writes it to external storage and
 * hands a file Uri to an ACTION_SEND intent. Ads load on creation and are hidden on the first
 * recorded resume, and location permission is requested before PlacedAgent registration.
 */
package com.prineza.relationshipquotes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.placed.client.android.persistent.PlacedAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class SharePicture extends Activity {

	
	/**
	 * These start empty so quote.length() and setText work even when the intent carries no extras;
	 * receiveBundle overwrites them only with non-null values.
	 */
	String quote="",author="",category="";
	public File writeImageDirectoryPath;
	/**
	 * Intent extra keys a caller must use when starting this activity; receiveBundle reads the
	 * same keys.
	 */
	public static String KEY_QUOTE="KEY_QUOTE",KEY_AUTHOR="KEY_AUTHOR",KEY_CATEGORY = "KEY_CATEGORY";
	RelativeLayout relativeLayoutQuoteView;
	AssetManager assetManager;
	InputStream istr;
	Bitmap quoteBitmap;
	TextView textViewQuote;
	/**
	 * Set once saveToExternalStorage has written quote.jpg; shareAsAImage then shares the existing
	 * file without rendering the layout again.
	 */
	public Boolean isFileSaved=false;
	/**
	 * Points at the last JPEG written by saveToExternalStorage, which deletes it before writing
	 * the next one.
	 */
	File imageFilePath=new File("");

	/**
	 * Assigned in onCreate; onResume dereferences it, which works because onCreate always runs
	 * before onResume.
	 */
	SharedPreferences prefs=null;
	@Override
	protected void onResume() {
		super.onResume();
		// A missing key counts as a first run: the ad view is hidden once and the flag is stored
		// as false, so later creations of the activity leave the ad showing.
		if(prefs.getBoolean("firstrun", true)){
			AdView mAd=(AdView)findViewById(R.id.adView);
			mAd.setVisibility(View.GONE);
			prefs.edit().putBoolean("firstrun", false).commit();
		}
	}
	
	private static final int MY_PERMISSIONS_REQUEST_FOR_LOCATION = 10002;
	private void showPermissionDialog() {

		// Asks only when the permission is not yet held; if it is already granted no callback
		// arrives, so the registration in onRequestPermissionsResult does not run.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_FOR_LOCATION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_FOR_LOCATION: {
				// Scans the returned permissions for fine location; registration runs only on a
				// grant, otherwise control falls through to break and nothing happens.
				for(int idx=0;idx<permissions.length;idx++) {
					if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[idx])) {
						if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							PlacedAgent.setRestrictDeviceIds(this, true);
							PlacedAgent.registerAppWithDialog(this, "YOUR_PLACED_APP_KEY");
							return;
						}
					}
				}
				break;
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		// Preferences file named after the package, read by onResume for the first-run flag.
		prefs=getSharedPreferences(getApplicationContext().getPackageName(),Context.MODE_PRIVATE);
		
		setContentView(R.layout.activity_share_pic);
		isFileSaved=false;
		// Root of external storage; saveToExternalStorage writes quote.jpg directly under it.
		writeImageDirectoryPath=new File(Environment.getExternalStorageDirectory()+"");
		// Must precede initialization, which puts quote into the text view and sizes the text by
		// the quote's length.
		receiveBundle();
		
		initialization();
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// API 23 and up grant location at run time, so registration waits for the permission
		// callback; older versions hold it from install and register immediately.
		if (Build.VERSION.SDK_INT>22) {
			showPermissionDialog();
		}
		else{
			PlacedAgent.setRestrictDeviceIds(this, true);
			PlacedAgent.registerAppWithDialog(this, "YOUR_PLACED_APP_KEY");
		}
		
	}

	/**
	 * This method copies the passed fields to local variables
	 */
	public void receiveBundle() {

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String receivedQuote = bundle.getString(KEY_QUOTE);
			if (receivedQuote != null) {
				quote = receivedQuote;
			}
			String receivedAuthor = bundle.getString(KEY_AUTHOR);
			if (receivedAuthor != null) {
				author = receivedAuthor;
			}
			String receivedCategory = bundle.getString(KEY_CATEGORY);
			if (receivedCategory != null) {
				category = receivedCategory;
			}
		}
	}

	/**
	 * This method helps to initialize the variable and call the assigned method
	 * of the particular variable
	 */
	public void initialization() {

		assetManager = getApplicationContext().getAssets();
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		relativeLayoutQuoteView = (RelativeLayout) findViewById(R.id.relativeLayoutQuoteView);
		textViewQuote = (TextView) findViewById(R.id.textViewquote);
		
		try {
			Random rand = new Random();
			// Yields 0 to 4, so one of the assets 0.jpg to 4.jpg becomes the background; any
			// failure to open or decode is swallowed and the layout keeps its own background.
			int randomNum = rand.nextInt(5);
			istr = assetManager.open(randomNum+".jpg");
			quoteBitmap = BitmapFactory.decodeStream(istr);
			istr.close();
			
			// setBackground exists only from API 16; older releases need the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				relativeLayoutQuoteView.setBackground(new BitmapDrawable(getResources(), quoteBitmap));
			else
				relativeLayoutQuoteView.setBackgroundDrawable(new BitmapDrawable(getResources(), quoteBitmap));
			
		}catch (Exception e) {	}

		textViewQuote.setText(quote);
		Typeface fnt = Typeface.createFromAsset(getAssets(), "Fonts/0.TTF");
		textViewQuote.setTypeface(fnt);
		// Longer quotes get smaller text: a 45-character quote fails the 30 and 40 tests and gets
		// size 45, while one of 120 characters or more matches no branch and keeps the size from
		// the layout.
		if(quote.length()< 30){
			textViewQuote.setTextSize(55);
		}else if (quote.length()< 40)
		{
			textViewQuote.setTextSize(50);
		}
		
		else if (quote.length()< 50)
		{
			textViewQuote.setTextSize(45);
		}
		
		else if (quote.length()< 60)
		{
			textViewQuote.setTextSize(38);
		}
		else if (quote.length()< 70)
		{
			textViewQuote.setTextSize(38);
		}
		else if (quote.length()< 80)
		{
			textViewQuote.setTextSize(35);
		}
		
		else if (quote.length()< 120)
		{
			textViewQuote.setTextSize(28);
		}

		
		Button buttonEditQuote = (Button) findViewById(R.id.buttonEditQuote);
		buttonEditQuote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editQuoteText();
			}
		});

		Button buttonShareAsAText = (Button) findViewById(R.id.buttonShareAsAText);
		buttonShareAsAText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View aVal) {
				
				shareAsAText();

			}
		});

		Button buttonShareAsAImage = (Button) findViewById(R.id.buttonShareAsAImage);
		buttonShareAsAImage.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unused")
			private FileOutputStream fo;

			@Override
			public void onClick(View arg0) {

				// Captures the quote layout as currently shown, including any edit made through
				// editQuoteText.
				quoteBitmap = getBitmapFromView(relativeLayoutQuoteView);

				// Null when writing the PNG failed, in which case no share intent is started.
				Uri bmpUri = getLocalBitmapUri(quoteBitmap);
				
				if(bmpUri!=null)
				{
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
					shareIntent.setType("image/*");
					startActivity(Intent.createChooser(shareIntent, "Share Image"));

				}
			}
		});
		
	}
	/**
	 * Sends only the quote text, without author or category, through a chooser of apps that accept
	 * text/plain.
	 */
	public void shareAsAText() {
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, (String[]) null);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, quote );
		emailIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, R.drawable.icon);
		emailIntent.setType("text/plain");

		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	/**
	 * Rendering and saving run on a worker thread; the Handler is created on the calling thread,
	 * normally the UI thread, so shareImageMultipleOption and its startActivity run there after
	 * the write.
	 */
	public void shareAsAImage() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final Handler handlerupdate;
			Runnable runnableUpdate;
			handlerupdate = new Handler();
			runnableUpdate = new Runnable() {
				@Override
				public void run() {
					shareImageMultipleOption();
				}
			};

			Thread t = new Thread() {
			public void run() {
				if (!isFileSaved) {
						quoteBitmap = getBitmapFromView(relativeLayoutQuoteView);
					saveToExternalStorage(quoteBitmap);
				}
				// Posted whether or not the save succeeded; shareImageMultipleOption checks that
				// the file exists before sharing it.
				handlerupdate.post(runnableUpdate);
			}
		};
			t.start();

		} else {
			Toast.makeText(
				getApplicationContext(),
					"This feature requires SD Card, Please insert SD Card and try again",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void shareImageMultipleOption() {
		// Skips sharing when no file exists; the intent goes straight to startActivity without a
		// chooser and asks for local-only handlers.
		if (imageFilePath.exists()) {
			Uri uri = Uri.fromFile(imageFilePath);
			final Intent emailIntent = new Intent(Intent.ACTION_SEND);

			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			emailIntent.setType("image/*");
			emailIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

			startActivity(emailIntent);
		}
	}

	public void saveToExternalStorage(Bitmap bitmapImage) {
		// The file name is fixed, so each save replaces the previous quote.jpg and only one is
		// kept.
		if (imageFilePath.exists()) {
			imageFilePath.delete();
		}

		imageFilePath = new File(writeImageDirectoryPath+ "/quote.jpg");

		try {
			FileOutputStream fos = new FileOutputStream(imageFilePath);
			// JPEG at quality 70; on any failure isFileSaved stays false, so the next
			// shareAsAImage renders and saves again.
			bitmapImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.close();
			isFileSaved = true;
		} catch (Exception e) {
			e.printStackTrace();
			isFileSaved = false;
		}

	}

	/**
	 * The view must already be laid out, because a zero width or height makes createBitmap throw.
	 * The background is painted first, or white when there is none, so areas the view leaves
	 * unpainted are not transparent.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		else
			// does not have background drawable, then draw white background on
			// the canvas
			canvas.drawColor(Color.WHITE);
		// draw the view on the canvas
		view.draw(canvas);
		// return the bitmap
		return returnedBitmap;
	}
	
	/**
	 * Shows the current quote in a centred EditText wrapped in a FrameLayout. OK replaces quote
	 * and the displayed text, and Cancel leaves both unchanged. The text size chosen in
	 * initialization is not recomputed.
	 */
	public void editQuoteText(){
		
		 FrameLayout fl = new FrameLayout(this);
		 final EditText input = new EditText(this);
		 input.setText(quote);
		 input.setGravity(Gravity.CENTER);
		 fl.addView(input, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		 final AlertDialog alert = new AlertDialog.Builder(this)
		         .setView(fl)
		         .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int which) {
		                  dialog.dismiss(); 
		                  quote=input.getText().toString();
		                  textViewQuote.setText(quote);
		               }
		         })
		         .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int which) {
		                  dialog.dismiss();                                                             
		               }
		         }).create();

		 alert.show();
		
		
	}
	// Save and get save image uri
	
	public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try 
        {   
             // Each share creates a new PNG in the app-specific external pictures directory, named
             // with the current time in milliseconds. Earlier files are not removed.
             File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
             FileOutputStream out = new FileOutputStream(file);
             
             // PNG is lossless, so the quality argument 90 has no effect on the output.
             bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
             out.close();
             bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
             e.printStackTrace();
        }
        return bmpUri;
   }
	
}
