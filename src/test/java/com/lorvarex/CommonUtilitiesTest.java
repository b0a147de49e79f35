/*
 * Checks three device-state helpers of CommonUtilities under Robolectric. Each test sets a
 * shadowed system state and asserts that the helper's answer follows it: storage through
 * ShadowEnvironment, connectivity through the shadow of the app's ConnectivityManager, and
 * installed packages through the test activity's own package name.
 */
package com.lorvarex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilitiesTest {

	@Test
	public void sdPresentOnlyWhenMounted() {
		// Both states are set in one test, so the helper must read the storage state on each call:
		// mounted must read as present and removed as absent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(CommonUtilities.isSdPresent());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(CommonUtilities.isSdPresent());
	}

	@Test
	public void internetFollowsActiveNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Between the two asserts only the connected state changes; the type stays Wi-Fi and the
		// available flag stays true, so that state alone decides the result.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(CommonUtilities.isInternetConnectionAvailable(context));
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(CommonUtilities.isInternetConnectionAvailable(context));
	}

	@Test
	public void appInstalledOnlyForKnownPackage() {
		// Robolectric registers the activity's own package, which gives a true case without
		// installing anything; an unregistered name gives the false case.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		assertTrue(CommonUtilities.appInstalledOrNot(activity.getPackageName(), activity));
		assertFalse(CommonUtilities.appInstalledOrNot("no.such.app", activity));
	}
}
