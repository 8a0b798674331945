/* Stand-in for the ad network's adapter class (not rebuilt here): only its name keys the extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
