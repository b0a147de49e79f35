/*
 * Drives the InnerAdm quote viewer as a user would: it starts the screen from the launcher intent,
 * presses its buttons and reads back the shown number and quote. Every read checks that the number
 * and the text agree with Data.quote, so each navigation test also proves the two views stay in
 * step. The tests pin the bounds Data.randomNo, Data.latest and Data.maxGo, the text size per
 * screen size, the hand-off to SharePicture and the dialog shown past the last quote.
 */
package com.prineza.relationshipquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InnerAdmTest {

	private InnerAdm viewer;

	@Before
	public void startFromLauncher() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Asserting the launcher component first proves that the manifest names InnerAdm as the
		// entry point, not merely that the class can start.
		assertEquals(InnerAdm.class.getName(), launch.getComponent().getClassName());
		viewer = Robolectric.buildActivity(InnerAdm.class, launch).setup().get();
	}

	private void touch(int id) {
		// Navigation buttons are pressed with a single touch-down event and no matching up event;
		// the share button is pressed with performClick instead.
		viewer.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private int shownNumber() {
		int number = Integer.parseInt(((TextView) viewer.findViewById(R.id.quoteid)).getText().toString());
		// Parsing the shown number and indexing Data.quote with it makes each read both a
		// consistency check and the value the tests compare.
		assertEquals(Data.quote[number], ((TextView) viewer.findViewById(R.id.quote)).getText().toString());
		return number;
	}

	@Test
	public void startShowsRandomQuoteAndLoadsAd() {
		assertTrue(shownNumber() < Data.randomNo);
		TextView quote = viewer.findViewById(R.id.quote);
		// The size is in pixels, and at mdpi density 1.0 pixels equal sp; a small screen gives 23f
		// and a large one 43f in the next test.
		assertEquals(33f, quote.getTextSize(), 0.01f); // a normal mdpi screen
		assertEquals("Ad", ((TextView) viewer.findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void quoteSizeFollowsScreenSize() {
		RuntimeEnvironment.setQualifiers("+small");
		assertEquals(23f, ((TextView) Robolectric.setupActivity(InnerAdm.class).findViewById(R.id.quote)).getTextSize(), 0.01f);
		RuntimeEnvironment.setQualifiers("+large");
		assertEquals(43f, ((TextView) Robolectric.setupActivity(InnerAdm.class).findViewById(R.id.quote)).getTextSize(), 0.01f);
	}

	@Test
	public void nextShowsFollowingQuote() {
		int number = shownNumber();
		touch(R.id.next);
		assertEquals(number + 1, shownNumber());
	}

	@Test
	public void backStepsBackAndStopsAtZero() {
		touch(R.id.latest);
		touch(R.id.back);
		// After latest, a single back press shows latest - 1. Latest more presses would reach -1
		// if nothing stopped them, so asserting 0 shows that back stops at the first quote.
		assertEquals(Data.latest - 1, shownNumber());
		for (int i = 0; i < Data.latest; i++) {
			touch(R.id.back);
		}
		assertEquals(0, shownNumber());
	}

	@Test
	public void randomShowsQuoteBelowRandomNo() {
		touch(R.id.random);
		assertTrue(shownNumber() < Data.randomNo);
	}

	@Test
	public void latestShowsLatestQuote() {
		touch(R.id.latest);
		assertEquals(Data.latest, shownNumber());
	}

	@Test
	public void shareOpensSharePictureWithShownQuote() {
		int number = shownNumber();
		viewer.findViewById(R.id.share).performClick();
		Intent started = shadowOf(viewer).getNextStartedActivity();
		assertEquals(SharePicture.class.getName(), started.getComponent().getClassName());
		assertEquals(Data.quote[number], started.getStringExtra(SharePicture.KEY_QUOTE));
	}

	@Test
	public void nextAtMaxGoShowsDialogThatOpensPage() {
		touch(R.id.latest);
		// Steps one quote at a time from latest up to maxGo; the extra press after that must keep
		// maxGo on screen and show the dialog instead.
		for (int i = Data.latest; i < Data.maxGo; i++) {
			touch(R.id.next);
		}
		assertEquals(Data.maxGo, shownNumber());
		touch(R.id.next);
		assertEquals(Data.maxGo, shownNumber());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Quotes will be updated soon- Stay touch with App", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click work runs through the main looper, so idling it lets the page-opening
		// intent start before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://www.facebook.com/examplepage", opened.getDataString());
	}
}
