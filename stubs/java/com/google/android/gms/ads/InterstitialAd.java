package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial: it never fills, so every load fails, isLoaded()
 * stays false and show() shows nothing.
 */
public class InterstitialAd {

    public AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored in this stub, whereas the ad library's loadAd throws if no id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad();
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
