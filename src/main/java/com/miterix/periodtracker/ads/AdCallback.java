/*
 * Notified by AdController each time an AdMob or Facebook interstitial closes.
 */
package com.miterix.periodtracker.ads;

public interface AdCallback {
    void onAdDismissed();
}
