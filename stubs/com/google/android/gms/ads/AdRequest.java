/*
 * Stand-in (stubs/) for Google Mobile Ads' ad request: carries nothing, as no ad is loaded.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
