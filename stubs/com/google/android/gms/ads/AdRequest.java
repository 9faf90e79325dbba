// Stand-in for Google Mobile Ads' AdRequest (see InterstitialAd).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** addTestDevice */
        public Builder b(String deviceId) {
            return this;
        }

        /** build */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
