/*
 * Stand-in (stubs/) for Millennial Media's request listener: the callbacks MMBannerListener implements.
 */
package com.millennialmedia.android;

public interface RequestListener {

	void MMAdOverlayLaunched(MMAd ad);

	void MMAdRequestIsCaching(MMAd ad);

	void requestCompleted(MMAd ad);

	void requestFailed(MMAd ad, MMException exception);

	void MMAdOverlayClosed(MMAd ad);

	void onSingleTap(MMAd ad);
}
