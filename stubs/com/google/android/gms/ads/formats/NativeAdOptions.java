// Stand-in for Google Mobile Ads' NativeAdOptions (see InterstitialAd).
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static final int ADCHOICES_TOP_RIGHT = 1;

    public static class Builder {

        /**
         * The placement is dropped; the SDK's options would put the AdChoices icon there.
         */
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
