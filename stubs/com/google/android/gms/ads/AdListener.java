// Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks that InterstitialAd calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	/**
	 * The SDK's AdListener also has onAdClosed, onAdFailedToLoad and others.
	 */
	public void onAdLoaded() {
	}
}
