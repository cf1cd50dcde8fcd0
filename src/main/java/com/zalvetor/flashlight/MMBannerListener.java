/*
 * Receives Millennial Media banner request callbacks and records in BxAds._isMMBannerAvailable
 * whether the last request produced an ad: completion sets it true, failure sets it false, and
 * every other callback only logs under the BxAds tag.
 */
package com.zalvetor.flashlight;

import android.util.Log;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

class MMBannerListener implements RequestListener
{
    final MMBannerSetup owner;

    public void MMAdOverlayLaunched(MMAd ad)
    {
        Log.v("BxAds", "BxAds MM overlay launched");
    }

    public void MMAdRequestIsCaching(MMAd ad)
    {
        Log.v("BxAds", "BxAds MM request caching");
    }

    public void requestCompleted(MMAd ad)
    {
        BxAds._isMMBannerAvailable = true;
        Log.v("BxAds", "BxAds MM request completed");
    }

    public void requestFailed(MMAd ad, MMException exception)
    {
        // A failed request clears the flag even if an earlier request had set it true.
        BxAds._isMMBannerAvailable = false;
        Log.v("BxAds", "BxAds MM request failed");
    }

    public void MMAdOverlayClosed(MMAd ad)
    {
        Log.v("BxAds", "BxAds MM overlay closed");
    }

    public void onSingleTap(MMAd ad)
    {
        Log.v("BxAds", "BxAds MM on single tap");
    }

      MMBannerListener(MMBannerSetup owner)
    {
        this.owner = owner;
    }
}
