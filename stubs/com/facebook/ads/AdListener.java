/*
 * Stand-in (stubs/) for Audience Network's ad listener: the callbacks BxAds implements.
 */
package com.facebook.ads;

public interface AdListener {

	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
