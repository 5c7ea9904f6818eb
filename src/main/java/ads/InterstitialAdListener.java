/*
 * Callbacks for an interstitial's life, sent to a manager's owner and to one showing's requester.
 */
package ads;

import com.google.android.gms.ads.AdError;

/**
 * What InterstitialAdManager reports to its owner, and to the screen that asked for one showing.
 */
public interface InterstitialAdListener {
    void onAdShown();
    void onAdLoaded();
    void onAdFailedToLoad(AdError error);
    void onAdClosed();
}
