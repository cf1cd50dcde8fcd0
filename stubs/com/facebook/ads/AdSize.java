/*
 * Stand-in (stubs/) for Audience Network's banner sizes: only the size BxAds uses.
 */
package com.facebook.ads;

public final class AdSize {

	public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
