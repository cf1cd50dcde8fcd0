/*
 * Hands each better location that LocationValet reports, as it arrives, to Millennial Media's
 * static MMRequest.setUserLocation, with no filtering of its own.
 */
package com.zalvetor.flashlight;

import android.location.Location;

import com.millennialmedia.android.MMRequest;
import com.millennialmedia.location.LocationValet;

class  MMLocationListener implements LocationValet.ILocationValetListener{
    final MMBannerSetup owner;

    MMLocationListener(MMBannerSetup owner){
        this.owner = owner;
    }
    
    public void onBetterLocationFound(final Location userLocation){
        MMRequest.setUserLocation(userLocation);
    }
}
