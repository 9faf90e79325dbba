// Stand-in for Facebook Audience Network's InterstitialAd (ad services are not rebuilt), under the
// short names AdController calls. No ad ever fills: loading does nothing and isAdLoaded stays false.
package com.facebook.ads;

import android.content.Context;

public class h {

    public h(Context context, String placementId) {
    }

    /** setAdListener */
    public void a(j listener) {
    }

    /** loadAd */
    public void a() {
    }

    /** isAdLoaded */
    public boolean b() {
        return false;
    }

    /** show */
    public void c() {
    }
}
