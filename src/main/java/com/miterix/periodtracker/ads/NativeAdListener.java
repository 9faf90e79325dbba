/*
 * Receives native ad results from AdController, tagged with the placement string given to
 * requestNativeAd.
 */
package com.miterix.periodtracker.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public interface NativeAdListener {

    void onNativeAdLoaded(UnifiedNativeAd nativeAd, String placement);

    void onNativeAdFailed(String placement);
}
