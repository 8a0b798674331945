/* Stand-in for the ad service's request (not rebuilt here): the stand-in ad needs nothing from it. */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

	public static class Builder {

		/**
		 * Ignores extras the real builder keeps.
		 */
		public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle networkExtras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
