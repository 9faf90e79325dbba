// Stand-in for Google Mobile Ads' native AdLoader (see InterstitialAd). No ad ever fills, so the
// listeners it is given are never called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    /** loadAd */
    public void a(AdRequest request) {
    }

    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        /** forUnifiedNativeAd */
        public Builder a(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        /** withAdListener */
        public Builder a(AdListener listener) {
            return this;
        }

        /** withNativeAdOptions */
        public Builder a(NativeAdOptions options) {
            return this;
        }

        /** build */
        public AdLoader a() {
            return new AdLoader();
        }
    }
}
