/*
 * Turns a typed distance and time into a taxi fare and shows it, alongside a banner ad, an
 * interstitial ad and buttons for info, sharing, more apps and exit. onCreate builds a full-screen
 * layout, starts loading both ads and sends every button and the info image to onClick. The
 * calculate button runs calTaxiMeter, which fills the shared fields gdistance, gtime and gPrice.
 * onClick then writes gPrice to the price text. The interstitial appears in onStart and onDestroy,
 * and only once it has loaded.
 */
package com.mimenix.calculatetaximeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Last parsed distance and time, and the fare worked from them. calTaxiMeter writes all three,
	 * and the reset button sets them back to 0.0.
	 */
	private double gdistance = 0.0, gtime = 0.0, gPrice = 0.0;
	String TextDistance, TextTime;
	private ImageView imageViewInfo;
	private EditText etDistance, etTime;
	private Button btnreset, btncal, btnExit, btnShareApp, btnMoreApps;
	TextView textViewPrice;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	// Interstitial Ads
	private InterstitialAd iAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		// Interstitial ID From Admob
		iAd = new InterstitialAd(this);
		// The ad unit id must be set before loadInterstitial calls loadAd.
		iAd.setAdUnitId(AD_UNIT_ID);
		iAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			public void onAdFailedToLoad(int errorCode) {
			}
		});

		// Interstitial Ads
		loadInterstitial();

		AdView mAdView = findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		imageViewInfo = findViewById(R.id.imageViewInfo);

		etDistance = findViewById(R.id.editTextDistance);
		etTime = findViewById(R.id.editTextTime);
		textViewPrice = findViewById(R.id.textViewPrice);
		btnExit = findViewById(R.id.btnExit);
		btnMoreApps = findViewById(R.id.btnMoreApps);
		btnShareApp = findViewById(R.id.btnShareApp);
		btnreset = findViewById(R.id.btnreset);
		btncal = findViewById(R.id.btncal);

		imageViewInfo.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnMoreApps.setOnClickListener(this);
		btnShareApp.setOnClickListener(this);
		btnreset.setOnClickListener(this);
		btncal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Every view registered in onCreate reaches this one handler, and the view id picks the
		// action.
		switch (v.getId()) {
		case R.id.imageViewInfo:
			openAlert();
			break;
		case R.id.btnreset:
			etDistance.setText("");
			etTime.setText("");
			// The reset text matches what String.valueOf gives for a zero fare.
			textViewPrice.setText("0.0");
			gdistance = 0.0;
			gtime = 0.0;
			gPrice = 0.0;
			// Hides the soft keyboard through the window token of the clicked view.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.btncal:
			InputMethodManager inputManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager2.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
				calTaxiMeter();
				// String.valueOf prints the raw double, so a distance of 1 shows as "35.0".
				textViewPrice.setText(String.valueOf(gPrice));
				break;
		case R.id.btnExit:
			finish();
			break;
		case R.id.btnMoreApps:
			Intent intentMoreApps = new Intent(android.content.Intent.ACTION_VIEW);
			intentMoreApps.setData(Uri.parse("market://search?q=pub:MimeNix"));
			startActivity(intentMoreApps);
			break;
		case R.id.btnShareApp:
			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "https://play.google.com/store/apps/details?id=com.mimenix.calculatetaximeter";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_share));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			// createChooser asks the user which app should receive the plain-text link, even when
			// one app is set as default.
			startActivity(Intent.createChooser(sharingIntent,
					getString(R.string.share_via)));
			break;
		}
	}

	private void openAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(getString(R.string.information));

		// set dialog message
		alertDialogBuilder
				.setMessage(getString(R.string.information_)+"\n"+getString(R.string.information__)+"\n"+getString(R.string.information___)+"\n"+getString(R.string.information____)+"\n"+getString(R.string.information_____)+"\n"+getString(R.string.information______)+"\n"+getString(R.string.information_______)+"\n"+getString(R.string.information________))
				.setPositiveButton(getString(R.string.close),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// With cancelable off, Back and taps outside the dialog do nothing, so only the Close
		// button dismisses it.
		alertDialog.setCancelable(false);

		// show it
		alertDialog.show();
	}

	// Interstitial Ad Part
	public void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		iAd.loadAd(adRequest);
	}

	public void showInterstitial() {
		// Without this check, a call made before loading finishes would have nothing to show.
		if (iAd.isLoaded()) {
			iAd.show();
		}
	}

	@Override
	protected void onStart() {
		// onStart always follows onCreate, so iAd already exists here.
		showInterstitial();
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		showInterstitial();
		super.onDestroy();
	}

	// Calculate: tiered fare by distance, plus 2.0 per unit of time when a distance is given
	public void calTaxiMeter() {

		// An empty field, or one that is no number such as ".", counts as 0.
		TextDistance = etDistance.getText().toString();
		// The field is parsed again here instead of reusing TextDistance, but both hold the same
		// text.
		if ((TextDistance != null) && (!TextDistance.isEmpty())) {
			try {
				gdistance = Double.parseDouble(etDistance.getText().toString());
			} catch (NumberFormatException e) {
				gdistance = 0;
			}
		} else {
			gdistance = 0;
		}

		TextTime = etTime.getText().toString();
		if ((TextTime != null) && (!TextTime.isEmpty())) {
			try {
				gtime = Double.parseDouble(etTime.getText().toString());
			} catch (NumberFormatException e) {
				gtime = 0;
			}
		} else {
			gtime = 0;
		}

		// Tiered fare: each tier's base equals the price at the end of the tier below, so the fare
		// has no jumps. For example, 12 gives 84.5 + (12 − 10) × 6.5 = 97.5, where 84.5 = 35 + 9 ×
		// 5.5.
		if (gdistance == 0) {
			gPrice = 0;
		} else if (gdistance > 0 && gdistance <= 1) {
			gPrice = 35.0;
		} else if (gdistance > 1 && gdistance <= 10) {
			gPrice = 35.0 + ((gdistance - 1) * 5.5);
		} else if (gdistance > 10 && gdistance <= 20) {
			gPrice = 84.5 + ((gdistance - 10) * 6.5);
		} else if (gdistance > 20 && gdistance <= 40) {
			gPrice = 149.5 + ((gdistance - 20) * 7.5);
		} else if (gdistance > 40 && gdistance <= 60) {
			gPrice = 299.5 + ((gdistance - 40) * 8);
		} else if (gdistance > 60 && gdistance <= 80) {
			gPrice = 459.5 + ((gdistance - 60) * 9);
		} else if (gdistance > 80) {
			gPrice = 639.5 + ((gdistance - 80) * 10.5);
		}

		// The time charge is added only when a distance was entered. With distance 12 and time 5,
		// 97.5 + 5 × 2 = 107.5. With distance 0, the time is ignored and the fare stays 0.
		if (gtime > 0 && gdistance != 0) {
			gPrice = gPrice + (gtime * 2);
		}

	}

}
