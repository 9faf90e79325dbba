// Stand-in for Facebook Audience Network's Ad (see InterstitialAd).
package com.facebook.ads;

public interface Ad {
}
