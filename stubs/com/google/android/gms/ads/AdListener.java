// Stand-in for Google Mobile Ads' AdListener (see InterstitialAd): empty callbacks under the short
// names AdController overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** onAdOpened */
    public void a() {
    }

    /** onAdLoaded */
    public void b() {
    }

    /** onAdClosed */
    public void c() {
    }

    /** onAdLeftApplication */
    public void d() {
    }

    /** onAdFailedToLoad */
    public void a(int errorCode) {
    }
}
