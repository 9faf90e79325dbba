// Stand-in for Google Mobile Ads' interstitial (not served from Maven Central; ad services are not
// rebuilt). No ad ever fills: loading does nothing and isLoaded stays false. Members keep the
// short names AdController calls.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
    }

    /** setAdListener */
    public void a(AdListener listener) {
    }

    /** loadAd */
    public void a(AdRequest request) {
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** show */
    public void b() {
    }
}
