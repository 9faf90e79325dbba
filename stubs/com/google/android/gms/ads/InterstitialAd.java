// Stand-in for Google Mobile Ads' interstitial (not served from Maven Central; ad services are not
// rebuilt). No ad ever fills: loading does nothing and isLoaded stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * A load with no ad unit id set passes silently here, where the SDK throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
