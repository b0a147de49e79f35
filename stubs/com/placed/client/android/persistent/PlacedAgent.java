// Stand-in for the Placed location agent (not served here): it sends nothing, and registering an app
// shows a dialog that says so.
package com.placed.client.android.persistent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class PlacedAgent {

	public static void setRestrictDeviceIds(Context context, boolean restrict) {
	}

	public static void registerAppWithDialog(Activity activity, String appKey) {
		new AlertDialog.Builder(activity)
				.setMessage("Location agent registered")
				.setPositiveButton("OK", null)
				.show();
	}
}
