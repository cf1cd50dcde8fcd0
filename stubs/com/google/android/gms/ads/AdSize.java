/*
 * Stand-in (stubs/) for Google Mobile Ads' banner sizes: only the size BxAds uses.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
