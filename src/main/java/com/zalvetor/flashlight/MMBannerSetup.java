package com.zalvetor.flashlight;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.location.LocationValet;

/*
 * Prepara el banner de Millennial Media: Init lo corre en el hilo de la interfaz.
 */
class MMBannerSetup implements Runnable {

	public void run() {
		MMAdView adView = new MMAdView(BxAds._mainActivity);
		adView.setApid(BxAds._mmediaBannerId);
		adView.getAd(new MMBannerListener(this));

		new LocationValet(BxAds._mainActivity, new MMLocationListener(this)).startAquire();
	}
}
