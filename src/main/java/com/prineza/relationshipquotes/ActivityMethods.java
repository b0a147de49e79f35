package com.prineza.relationshipquotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class ActivityMethods {

	/**
	 * Shows message in a dialog over activity: one button opens pageUrl, the other closes the dialog.
	 */
	public static void showSimpleMessageDialogWithLikeFacebook(String message, final String pageUrl, final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton("Open page", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
					}
				})
				.setNegativeButton("Close", null)
				.create().show();
	}
}
