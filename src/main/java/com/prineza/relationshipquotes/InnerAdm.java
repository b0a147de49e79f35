/*
 * Displays one quote at a time from the shared Data.quote array, with the shown index kept in j.
 * onCreate looks up the views, loads a banner ad, wires the listeners, then picks a random
 * starting index and calls showContent. Every navigation listener also calls showContent after
 * changing j. Random, next, back and latest move j within different bounds, and share passes the
 * current quote to SharePicture. The other helpers pick a text size from the screen size class and
 * draw a view into a bitmap.
 */
package com.prineza.relationshipquotes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class InnerAdm extends Activity  {
	static final String MYAPID = "YOUR_APP_ID";
	public TextView quote;
	public String[] description;
	private ImageView more; 
	Typeface face;
	int j=0,k=0; // current and previous quote index
	RelativeLayout quoteLayout,quoteMainLayout;
	Display display;
	volatile boolean execute;
	public ImageView backbutton,nextbutton,randombutton;
	public Button previous_button;
	public int currentid=0,total=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		      super.onCreate(savedInstanceState);
		      requestWindowFeature(Window.FEATURE_NO_TITLE);
		      setContentView(R.layout.innneradm);
		      // Must run before setClickListeners, which attaches listeners to the views looked up
		      // here; in the other order share would still be null.
		      initialization();
		      setClickListeners();
		      
		      k=j; // to set past data over updated one
		      Random randomGenerator = new Random(); 
		      // nextInt excludes its bound, so the first quote comes from indices 0 to
		      // Data.randomNo - 1; for example, a randomNo of 50 gives 0 to 49.
		      j = randomGenerator.nextInt(Data.randomNo); 
		      showContent();
	      }

	 public void initialization(){
		 
		 AdView adView = (AdView)this.findViewById(R.id.adView);
		 
		 AdRequest adRequest = new AdRequest.Builder().build();
		 
		 adView.loadAd(adRequest);
		 
				 textViewQuoteId=(TextView)findViewById(R.id.quoteid);
				 latest=(ImageView)findViewById(R.id.latest);
				 quote=(TextView)findViewById(R.id.quote);
				 nextbutton=(ImageView)findViewById(R.id.next);
				 backbutton=(ImageView)findViewById(R.id.back);
				 randombutton=(ImageView)findViewById(R.id.random);
				 share=(ImageView)findViewById(R.id.share);
				 quoteLayout=(RelativeLayout)findViewById(R.id.quoterelativelayout);
				 quoteMainLayout=(RelativeLayout)findViewById(R.id.quoteMainLayout);
				 // The arguments are the sizes for large or xlarge, normal and small screens, and
				 // setTextSize(float) reads the value as scaled sp units.
				 quote.setTextSize(getQuoteTextSizeForScreenSize(43, 33, 23));
				 
				 
				 face=Typeface.createFromAsset(getAssets(),"Fonts/0.TTF");
				 quote.setTypeface(face);
	    }
	 public void setClickListeners(){
		 
		 share.setOnClickListener(new OnClickListener() {
			     public void onClick(View v) {
			    	 
			    	 // j is read when the listener runs, so this sends the quote on screen at the
			    	 // time of the tap. Author and category go as empty strings, and request code
			    	 // 1 marks the result.
			    	 Intent i = new Intent(getApplicationContext(),SharePicture.class);
					 i.putExtra(SharePicture.KEY_QUOTE,Data.quote[j] );
					 i.putExtra(SharePicture.KEY_AUTHOR,"");
					 i.putExtra(SharePicture.KEY_CATEGORY,"");
					 startActivityForResult(i, 1);
		             
			     }
			 });
		 
		 
		 
		 // This check runs once, while j is still 0, because onCreate picks the random index only
		 // afterwards. So the random control is wired only when Data.quote has at least two
		 // entries.
		 if(j<Data.quote.length-1){
		 randombutton.setOnTouchListener(new OnTouchListener() {
			 
			 public boolean onTouch(View v, MotionEvent event) {
		             
				 	k=j; // to set past data over updated one
				 	Random randomGenerator = new Random(); 
				 	j = randomGenerator.nextInt(Data.randomNo); 
				 	showContent();
		             return false;
		         }
		     });
		 }

		 nextbutton.setOnTouchListener(new OnTouchListener() {

			 public boolean onTouch(View v, MotionEvent event) {
				 // Advancing stops once j reaches Data.maxGo; after that a dialog is shown and j
				 // stays unchanged.
				 if(j<Data.maxGo)
					 {
					 	j++;
					 	showContent();
					 }
					 else
					 {
						 ActivityMethods.showSimpleMessageDialogWithLikeFacebook("Quotes will be updated soon- Stay touch with App","https://www.facebook.com/examplepage",InnerAdm.this);
					 }
				 return false;
			 }
		 });
		 backbutton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // This control never takes j below 0.
				 if(j>0)
					 {
				 	j--;
				 	showContent();
					 }
				 return false;
			}
		});
		 latest.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					 	// This jumps straight to Data.latest with no bounds check; showContent's
					 	// catch absorbs an index outside Data.quote.
					 	j=Data.latest;
					 	showContent();
					
					 return false;
				}
			});
	}
	 
	TextView textViewQuoteId;
	ImageView latest,share;
	
	/**
	 * Shows the current quote and its number, sliding the quote in from above.
	 */
	private void showContent() {
		try {
			
			// The number is set before the array lookup, so if Data.quote[j] throws, the new
			// number appears beside the old quote text.
			textViewQuoteId.setText(""+j);
	
		   // Y moves from minus the view's own height to zero, so the text slides down into place
		   // over 300 ms.
		   Animation animation = new TranslateAnimation( 
		                    Animation. RELATIVE_TO_SELF , 0.0f , 
		                    Animation. RELATIVE_TO_SELF , 0.0f , 
		                    Animation. RELATIVE_TO_SELF , -1.0f , 
		                    Animation. RELATIVE_TO_SELF , 0.0f );
		    animation.setDuration(300); 
		    quote.setText(Data.quote[j]);
		    quote.startAnimation(animation);
		}
		catch (Exception ex) {
		}
	}	
	
	
	
	public int getQuoteTextSizeForScreenSize(int xlargeandlargeSize,int normalsize,int smallsize){
		
		// Masking screenLayout isolates the size class. Large and xlarge share the first value,
		// and an undefined class falls back to the normal size, so the call in initialization
		// gives 33 on a normal screen.
		if( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
			return xlargeandlargeSize;			
		}
		else if( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
			return normalsize;			
		}
		else if( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
			return smallsize;			
		}
		else{
			return normalsize;
		}
		
	}
	
	 /**
	  * The view must already be laid out, because createBitmap rejects the zero width or height of
	  * an unmeasured view.
	  */
	 public static Bitmap getBitmapFromView(View view) {
	        //Define a bitmap with the same size as the view
	        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);     
	        //Bind a canvas to it
	        Canvas canvas = new Canvas(returnedBitmap);
	        //Get the view's background
	        Drawable bgDrawable =view.getBackground();
	        if (bgDrawable!=null) 
	            //has background drawable, then draw it on the canvas
	            bgDrawable.draw(canvas);   
	        else 
	            //does not have background drawable, then draw white background on the canvas
	            canvas.drawColor(Color.WHITE);
	        // draw the view on the canvas
	        view.draw(canvas);
	        //return the bitmap
	        return returnedBitmap;
	    }

	}
