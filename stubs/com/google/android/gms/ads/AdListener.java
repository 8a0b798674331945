/* Stand-in for the ad service's listener (not rebuilt here): the menus override onAdClosed. */
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}
}
