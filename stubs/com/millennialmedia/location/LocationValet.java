/*
 * Stand-in (stubs/) for Millennial Media's location helper: hands its listener the newest last known
 * location of the device's enabled providers, if there is one.
 */
package com.millennialmedia.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationValet {

	public interface ILocationValetListener {

		void onBetterLocationFound(Location location);
	}

	private final Context context;
	private final ILocationValetListener listener;

	public LocationValet(Context context, ILocationValetListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void startAquire() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			}
		} catch (SecurityException e) {
		}
		if (best != null)
			listener.onBetterLocationFound(best);
	}
}
