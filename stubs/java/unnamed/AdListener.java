package unnamed;

/**
 * Stand-in for the ad service's listener: the events of an interstitial, none of which is needed.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
