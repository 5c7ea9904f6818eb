/*
 * Keeps at most one loaded interstitial ad for an activity and starts the first load when it is
 * built. The load callback stores the ad and attaches the shared full-screen callback. Dismissal
 * and a failed showing clear the stored ad, notify the owner's listener and the optional per-show
 * listener, then start the next load. Loads are tried only while the connectivity service reports
 * a connected network.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds at most one interstitial ad. Each ad is shown once, and the next one is loaded as soon as
 * it is dismissed.
 */
public class InterstitialAdManager {
    final String tag = InterstitialAdManager.class.getSimpleName();
    private final Activity activity;
    private final InterstitialAdListener listener;
    /**
     * The only loaded ad, and all that isAdReady checks. It is null before the first load lands,
     * after any failure and once an ad has been dismissed.
     */
    private InterstitialAd interstitialAd;
    private FullScreenContentCallback fullScreenCallback;
    private InterstitialAdLoadCallback loadCallback;
    // The listener of the screen that asked for the current showing, if any.
    private InterstitialAdListener showListener;

    public InterstitialAdManager(Activity activity, InterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Builds both callbacks before the first load, since loadAd hands loadCallback to the ads
        // library and setupCallbacks ends by calling it.
        setupCallbacks();
    }

    private void setupCallbacks() {
        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.e(tag, "onAdDismissedFullScreenContent: ");
                // Cleared before the owner hears of the close, so a listener that calls showAd
                // from onAdClosed finds no ad and nothing is shown.
                interstitialAd = null;
                listener.onAdClosed();
                if (showListener != null) {
                    showListener.onAdClosed();
                    showListener = null;
                }
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                super.onAdFailedToShowFullScreenContent(error);
                Log.e(tag, "onAdFailedToShowFullScreenContent: " + error.getMessage());
                interstitialAd = null;
                // A failed showing reaches both listeners through onAdFailedToLoad, with the show
                // error passed on as it is.
                listener.onAdFailedToLoad(error);
                if (showListener != null) {
                    showListener.onAdFailedToLoad(error);
                    showListener = null;
                }
                loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                listener.onAdShown();
                if (showListener != null) {
                    // Not cleared here, because the same per-show listener still has to receive
                    // the later close or failure.
                    showListener.onAdShown();
                }
            }
        };

        loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                // Attached before the owner is told, so an ad shown from onAdLoaded already
                // reports its dismissal through this callback.
                interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                interstitialAd = null;
                // A failed load starts no new load here, and with nothing shown no dismissal
                // follows either, so the next attempt needs an outside loadAd call.
                listener.onAdFailedToLoad(error);
            }
        };

        loadAd();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the service is missing or there is no active network, in which case loadAd
        // returns without any callback firing.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public boolean isAdReady() {
        return interstitialAd != null;
    }

    // Offline loads are skipped silently, as in RewardedAdManager.
    public void loadAd() {
        if (!isNetworkAvailable()) return;
        InterstitialAd.load(activity, "YOUR_AD_UNIT_ID", new AdRequest.Builder().build(), loadCallback);
    }

    public void showAd() {
        showAd(null);
    }

    // Without a loaded ad, nothing is shown and no listener method is called.
    public void showAd(InterstitialAdListener showListener) {
        if (interstitialAd != null) {
            // Stored only when an ad exists; a call made while a showing is still open replaces
            // the earlier listener.
            this.showListener = showListener;
            interstitialAd.show(activity);
        }
    }
}
