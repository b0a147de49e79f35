/*
 * Static helpers that query device state through Android system services: whether external storage
 * is mounted, whether a network is active and whether a package is installed. There is also a
 * helper that decodes an asset into a bitmap. The methods share no state and can be called in any
 * order.
 */
package com.lorvarex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;

public class CommonUtilities {

	/**
	 * true if sd card is present in your mobile device
	 */
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 
	 * true is internet connection is available
	 */
	public static boolean isInternetConnectionAvailable(Context c) {
		// Starts true, so when the connectivity service cannot be obtained the method reports a
		// connection rather than none.
		boolean s = true;
		ConnectivityManager connec = null;
		try {
			connec = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
		}
		if (connec != null) {
			NetworkInfo networkInfo = connec.getActiveNetworkInfo();
			// A network that is still connecting counts as available; when there is no active
			// network the info is null and the result is false.
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				s = true;
			} else {
				s = false;
			}
		}
		return s;
	}
	private Bitmap getBitmapFromAsset(String strName, Context c)throws IOException 
	{  		
	    AssetManager assetManager = c.getAssets();  		  
	    // A missing asset name makes open throw IOException, which passes to the caller.
	    InputStream istr = assetManager.open(strName); 
	    Bitmap bitmap = BitmapFactory.decodeStream(istr); 
	    return bitmap; 
	}
	
	public static  boolean appInstalledOrNot(String packageName,Activity activity) { 
	    PackageManager pm = activity.getPackageManager(); 
	    boolean app_installed = false; 
	    try { 
	        // Only the lookup's success matters; a name that is not installed throws
	        // NameNotFoundException, which maps to false.
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES); 
	        app_installed = true; 
	    } catch (PackageManager.NameNotFoundException e) { 
	        app_installed = false; 
	    }
	    return app_installed; 
	}

}
