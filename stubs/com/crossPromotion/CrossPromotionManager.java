/*
 * Stand-in (stubs/) for the cross promotion library: keeps what the app hands it and asks no
 * server.
 */
package com.crossPromotion;

import android.app.Activity;

public class CrossPromotionManager {

	public String packageName;
	public int versionCode;
	public boolean exited = false;

	public CrossPromotionManager(Activity activity) {
	}

	public void StartRequest(String url, String packageName, int store, int versionCode) {
		this.packageName = packageName;
		this.versionCode = versionCode;
	}

	public void BeforeExit() {
		exited = true;
	}
}
