/*
 * Robolectric tests that build MainActivity, press its views by ID and check what the user would
 * see: the fare text, the soft keyboard through the shadow InputMethodManager, the info dialog,
 * and the intents started for the store and for sharing. start() gives each test a fresh activity,
 * and the fare() and showKeyboard() helpers rely on the imm and keyboard fields it sets.
 */
package com.mimenix.calculatetaximeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private InputMethodManager imm;
	private ShadowInputMethodManager keyboard;

	@Before
	public void start() {
		// setup() takes the activity through create, start, resume and visible, so its views and
		// click listeners exist before a test clicks anything.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard = shadowOf(imm);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The keyboard is opened and checked first, so a later assertFalse shows that the click hid it
	 * and that it was not simply never shown.
	 */
	private void showKeyboard() {
		imm.showSoftInput(activity.findViewById(R.id.editTextDistance), 0);
		assertTrue(keyboard.isSoftInputVisible());
	}

	/**
	 * Fills both fields, presses calculate and returns the price text, and checks on every call
	 * that calculating closes the keyboard.
	 */
	private String fare(String distance, String time) {
		((EditText) activity.findViewById(R.id.editTextDistance)).setText(distance);
		((EditText) activity.findViewById(R.id.editTextTime)).setText(time);
		showKeyboard();
		activity.findViewById(R.id.btncal).performClick();
		assertFalse(keyboard.isSoftInputVisible());
		return text(R.id.textViewPrice);
	}

	@Test
	public void startsFullScreenWithTheFareScreenAndBanner() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void calculateShowsTheTieredFareAndHidesTheKeyboard() {
		// 15 with 3 costs 123.0: 117 for the distance, from the tiers in fareRules, plus 3 times 2
		// for the time.
		assertEquals("123.0", fare("15", "3"));
	}

	@Test
	public void resetEmptiesTheFieldsAndShowsZero() {
		fare("15", "3");
		showKeyboard();
		activity.findViewById(R.id.btnreset).performClick();
		assertEquals("", text(R.id.editTextDistance));
		assertEquals("", text(R.id.editTextTime));
		assertEquals("0.0", text(R.id.textViewPrice));
		assertFalse(keyboard.isSoftInputVisible());
	}

	@Test
	public void informationOpensADialogThatOnlyCloseDismisses() {
		activity.findViewById(R.id.imageViewInfo).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals(activity.getString(R.string.information), shadow.getTitle().toString());
		String[] lines = shadow.getMessage().toString().split("\n");
		assertEquals(8, lines.length);
		assertEquals(activity.getString(R.string.information_), lines[0]);
		assertEquals(activity.getString(R.string.information________), lines[7]);
		// The dialog must stay open after Back, so only the positive Close button dismisses it;
		// idling the main looper lets pending main-thread work finish before isShowing is read.
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void moreAppsOpensThePublisherSearch() {
		activity.findViewById(R.id.btnMoreApps).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:MimeNix", intent.getDataString());
	}

	@Test
	public void shareAppOffersTheStoreLinkInAChooser() {
		activity.findViewById(R.id.btnShareApp).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the share intent as its EXTRA_INTENT, so the send details are read
		// from that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.subject_share), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mimenix.calculatetaximeter"));
	}

	@Test
	public void exitFinishesTheActivity() {
		activity.findViewById(R.id.btnExit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fareRules() {
		// An empty or unparsable distance gives 0.0 even when a time is given, while an empty or
		// "-" time counts as no time; each time unit adds 2, as 41.0 minus 35.0 shows.
		assertEquals("0.0", fare("", ""));
		assertEquals("0.0", fare("", "5"));
		assertEquals("35.0", fare("1", ""));
		assertEquals("0.0", fare(".", "3"));
		assertEquals("35.0", fare("1", "-"));
		assertEquals("41.0", fare("1", "3"));
		// The expected distance-only fares rise by 5.5 per unit up to 10, 6.5 up to 20, 7.5 up to
		// 40, 8 up to 60 and 9 up to 80, and 81 adds 10.5.
		assertEquals("84.5", fare("10", ""));
		assertEquals("149.5", fare("20", ""));
		assertEquals("299.5", fare("40", ""));
		assertEquals("459.5", fare("60", ""));
		assertEquals("639.5", fare("80", ""));
		assertEquals("650.0", fare("81", ""));
	}
}
