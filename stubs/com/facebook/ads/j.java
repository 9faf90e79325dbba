// Stand-in for Facebook Audience Network's InterstitialAdListener (see h).
package com.facebook.ads;

public interface j {

    /** onAdLoaded */
    void a(a_2 ad);

    /** onError */
    void a(a_2 ad, c_2 error);

    /** onAdClicked */
    void b(a_2 ad);

    /** onLoggingImpression */
    void c(a_2 ad);

    /** onInterstitialDisplayed */
    void d(a_2 ad);

    /** onInterstitialDismissed */
    void e(a_2 ad);
}
