// Stand-in for Google Mobile Ads' AdListener: told how a banner's or interstitial's ad fares.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int pErrorCode) {
    }

    public void onAdOpened() {
    }
}
