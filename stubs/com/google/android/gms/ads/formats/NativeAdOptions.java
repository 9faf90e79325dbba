// Stand-in for Google Mobile Ads' NativeAdOptions (see InterstitialAd).
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {

        /** setAdChoicesPlacement */
        public Builder b(int placement) {
            return this;
        }

        /** build */
        public NativeAdOptions a() {
            return new NativeAdOptions();
        }
    }
}
