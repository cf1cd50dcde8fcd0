package com.zalvetor.flashlight;

import android.location.Location;

import com.millennialmedia.android.MMRequest;
import com.millennialmedia.location.LocationValet;

class  BxAds$1$1 implements LocationValet.ILocationValetListener{
    final BxAds$1 owner;

    BxAds$1$1(BxAds$1 owner){
        this.owner = owner;
    }
    
    public void onBetterLocationFound(final Location userLocation){
        MMRequest.setUserLocation(userLocation);
    }
}
