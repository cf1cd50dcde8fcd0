/*
 * Stand-in (stubs/) for Millennial Media's banner view: a plain View that loads no ad and says so
 * to its listener through requestFailed.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMAdView extends View implements MMAd {

	public MMAdView(Context context) {
		super(context);
	}

	public void setApid(String apid) {
	}

	public void getAd(RequestListener listener) {
		listener.requestFailed(this, new MMException("no ad: Millennial Media stand-in"));
	}
}
