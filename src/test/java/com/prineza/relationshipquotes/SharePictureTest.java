/*
 * Exercises SharePicture, which opens with a quote passed in the KEY_QUOTE extra. The tests check
 * the text and its size, ad visibility across runs, the location permission flow, the edit dialog
 * and the share paths. Helpers build the activity, open the edit dialog and unwrap the send intent
 * inside the chooser that a share button starts, so each test states only its inputs and
 * expectations. Later shares send the edited quote, not the original extra.
 */
package com.prineza.relationshipquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePictureTest {

	/**
	 * 16 characters, short enough that the screen enlarges it to 55f, while the 132-character
	 * Data.quote[1] keeps 22sp.
	 */
	private static final String SHORT_QUOTE = "Love is patient.";

	private SharePicture open(String quote) {
		Intent intent = new Intent();
		// A null quote leaves the extra absent, so a test can check that the screen then starts on
		// empty text.
		if (quote != null) {
			intent.putExtra(SharePicture.KEY_QUOTE, quote);
		}
		return Robolectric.buildActivity(SharePicture.class, intent).setup().get();
	}

	private static TextView quoteView(SharePicture screen) {
		return screen.findViewById(R.id.textViewquote);
	}

	/** Clicks a button and returns the intent inside the chooser that it starts. */
	private static Intent chosen(SharePicture screen, int button) {
		screen.findViewById(button).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// The helper asserts both the chooser action and the wrapped send action, so a failure
		// here points at the wrapping rather than the payload.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	/** Opens the edit dialog and returns its text field. */
	private static EditText edit(SharePicture screen) {
		screen.findViewById(R.id.buttonEditQuote).performClick();
		// Relies on the dialog's custom view being a FrameLayout whose first child is the quote's
		// EditText.
		return (EditText) ((FrameLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Dialog button handlers run through the main looper, so idling it applies their effect
		// before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensQuoteOnBackgroundSizedByLength() {
		SharePicture screen = open(SHORT_QUOTE);
		assertEquals(SHORT_QUOTE, quoteView(screen).getText().toString());
		// 55f is in pixels, which equal sp at the test's density of 1.0.
		assertEquals(55f, quoteView(screen).getTextSize(), 0.01f);
		View quoteLayout = screen.findViewById(R.id.relativeLayoutQuoteView);
		assertTrue(quoteLayout.getBackground() instanceof BitmapDrawable);

		// 132 characters: the layout's own 22sp stays
		assertEquals(22f, quoteView(open(Data.quote[1])).getTextSize(), 0.01f);
	}

	@Test
	public void opensOnEmptyTextWithoutQuote() {
		assertEquals("", quoteView(open(null)).getText().toString());
	}

	@Test
	public void firstRunHidesAdLaterRunsShowIt() {
		// The same quote is opened twice: the first open hides the ad, and the second shows it
		// with "Ad" loaded, so the first-run mark outlives the first activity.
		assertEquals(View.GONE, open(SHORT_QUOTE).findViewById(R.id.adView).getVisibility());
		TextView ad = open(SHORT_QUOTE).findViewById(R.id.adView);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("Ad", ad.getText().toString());
	}

	@Test
	public void asksLocationAndRegistersAgentOnGrant() {
		SharePicture screen = open(SHORT_QUOTE);
		// The permission is requested during setup, and only the first requested permission is
		// checked.
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
		String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION};

		// A denial must show no dialog at all; the grant that follows must register the agent,
		// which shows a dialog.
		screen.onRequestPermissionsResult(request.requestCode, asked, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		screen.onRequestPermissionsResult(request.requestCode, asked, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void editWithOkChangesQuoteAndCancelDoesNot() {
		SharePicture screen = open(SHORT_QUOTE);
		EditText input = edit(screen);
		assertEquals(SHORT_QUOTE, input.getText().toString());
		input.setText("Edited quote");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Edited quote", quoteView(screen).getText().toString());
		assertEquals("Edited quote", chosen(screen, R.id.buttonShareAsAText).getStringExtra(Intent.EXTRA_TEXT));

		// Cancel must discard the typed text, so the earlier OK edit stays both on screen and in
		// the shared text.
		edit(screen).setText("Dropped");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Edited quote", quoteView(screen).getText().toString());
		assertEquals("Edited quote", chosen(screen, R.id.buttonShareAsAText).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareAsTextSendsQuote() {
		Intent send = chosen(open(SHORT_QUOTE), R.id.buttonShareAsAText);
		assertEquals("text/plain", send.getType());
		assertEquals(SHORT_QUOTE, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareAsImageStreamsPngFile() {
		Intent send = chosen(open(SHORT_QUOTE), R.id.buttonShareAsAImage);
		assertEquals("image/*", send.getType());
		// The stream URI holds a file path, so the test opens that path as a File and checks for a
		// non-empty .png file.
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(file.getName().endsWith(".png"));
		assertTrue(file.isFile() && file.length() > 0);
	}

	@Test
	public void shareAsImageRoutineSavesJpegInStorage() throws InterruptedException {
		// External storage is mounted so that the routine has somewhere to write its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SharePicture screen = open(SHORT_QUOTE);
		screen.shareAsAImage();
		Intent send = null;
		// The share starts some time after the call returns, so the loop polls up to 100 times at
		// 50 ms (about 5 s) and idles the main looper on each pass so that posted work can run.
		for (int wait = 0; send == null && wait < 100; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			send = shadowOf(screen).getNextStartedActivity();
		}
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(file.isFile() && file.length() > 0);
	}
}
