// Stand-in for Google Mobile Ads' UnifiedNativeAd (see InterstitialAd): the asset getters under the
// short names AdController calls. No instance is ever made, as no ad fills.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class UnifiedNativeAd {

    /** getHeadline */
    public abstract String a();

    /** getImages */
    public abstract List<NativeAd.Image> b();

    /** getBody */
    public abstract String c();

    /** getIcon */
    public abstract NativeAd.Image d();

    /** getCallToAction */
    public abstract String e();

    /** getAdvertiser */
    public abstract String f();

    /** getStarRating */
    public abstract Double g();

    /** getStore */
    public abstract String h();

    /** getPrice */
    public abstract String i();

    public interface OnUnifiedNativeAdLoadedListener {

        /** onUnifiedNativeAdLoaded */
        void a(UnifiedNativeAd ad);
    }
}
