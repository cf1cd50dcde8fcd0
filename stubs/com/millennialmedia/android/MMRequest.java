/*
 * Stand-in (stubs/) for Millennial Media's request settings: keeps the user's location it is given.
 */
package com.millennialmedia.android;

import android.location.Location;

public class MMRequest {

	public static Location userLocation;

	public static void setUserLocation(Location location) {
		userLocation = location;
	}
}
