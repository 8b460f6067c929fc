package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener of interstitial events; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    /**
     * The ad library's version of this callback receives an error; this one receives none.
     */
    public void onAdFailedToLoad() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
