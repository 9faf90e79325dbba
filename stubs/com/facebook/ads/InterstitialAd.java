// Stand-in for Facebook Audience Network's InterstitialAd (ad services are not rebuilt). No ad ever
// fills: loading does nothing and isAdLoaded stays false. The SDK served from Maven Central
// (com.facebook.android:audience-network-sdk) does not run under Robolectric: its classes carry no
// stack map frames, so the JVM rejects them (VerifyError) when MainActivity makes the interstitial,
// and with verification off, loadAd binds a service that the host answers with no binder, which
// throws on the main thread instead of reporting an error to the listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped, so not even onError is called, whereas the SDK reports a failed
     * load to onError.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
