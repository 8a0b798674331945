/*
 * Stand-in for the ad service's interstitial (not rebuilt here): no network, no ad is drawn. A load
 * makes one ad ready; showing it uses it up and reports the close to the listener at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener listener = new AdListener();
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			// Closes at once here; a real interstitial waits for the user.
			listener.onAdClosed();
		}
	}
}
