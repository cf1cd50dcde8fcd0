/*
 * Stand-in (stubs/) for Audience Network's banner view: a plain View that loads no ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void loadAd() {
	}

	public void setAdListener(AdListener listener) {
	}

	public void destroy() {
	}
}
