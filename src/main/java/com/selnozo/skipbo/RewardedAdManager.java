package com.selnozo.skipbo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Holds at most one rewarded ad, and each ad is used once, so another must be loaded after each
 * showing.
 */
public class RewardedAdManager {
    final String tag = RewardedAdManager.class.getSimpleName();
    public  boolean isEnabled = false;
    private final Context context;
    private final AdRewardListener listener;

    // The rewarded ad
    private RewardedAd rewardedAd;

    // Listens to the ad's showing events
    private FullScreenContentCallback fullScreenCallback;

    // Listens to whether the ad loads or fails to load
    private RewardedAdLoadCallback loadCallback;

    // Called when the user earns the reward
    private OnUserEarnedRewardListener rewardListener;

    // Whether the user earned the reward in this showing; passed to the listener when the ad
    // closes
    private boolean rewardEarned = false;

    private boolean isAdLoaded = false;


    public RewardedAdManager(Context context, AdRewardListener listener) {
        this.context = context;
        this.listener = listener;
        setupCallbacks();
    }

    // Sets up the callbacks
    private void setupCallbacks() {
        // What happens as the ad shows
        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.e(tag, "onAdDismissedFullScreenContent: ");
                // The listener gets the reward state before it is reset for the next ad.
                listener.onAdDismissed(rewardEarned);
                rewardedAd = null;
                isAdLoaded = false;
                rewardEarned = false;

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                super.onAdFailedToShowFullScreenContent(error);
                Log.e(tag, "onAdFailedToShowFullScreenContent: " + error.getMessage());
                // Only a not-ready failure triggers a reload; after any other error, reloading is
                // left to the caller.
                if (error.getMessage().contains("The ad is not ready.")) {
                    loadAd();
                }
                rewardedAd = null;
                rewardEarned = false;
                isAdLoaded = false;
                listener.onAdError(error);

            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Log.e(tag, "onAdShowedFullScreenContent: ");
                rewardEarned = false;
                // The ad is cleared as soon as it shows, so isAdReady stays false during playback
                // and until the next load.
                rewardedAd = null;
                isAdLoaded = false;
                listener.onAdShown();
            }

        };

        // What happens when a load ends
        loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                super.onAdLoaded(ad);
                Log.e(tag, "onAdLoaded: ");
                rewardedAd = ad;
                // The callback must be attached before show, or dismissal and show errors are not
                // reported.
                rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                isAdLoaded = true;
                rewardEarned = false;
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                Log.e(tag, "onAdFailedToLoad: ");
                isAdLoaded = false;
                rewardEarned = false;
                rewardedAd = null;
                listener.onAdError(error);
            }
        };

        // What happens when the user earns the reward
        rewardListener = item -> onUserEarnedReward(item);

        // The first ad is loaded at once
        loadAd();
    }

    // Whether a network is connected
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    // Rewards the user
    private void onUserEarnedReward(RewardItem item) {
        Log.e(tag, "onUserEarnedReward: ");
        // Set before the listener call, so the later dismissal reports true.
        rewardEarned = true;
        listener.onRewardEarned(item);

    }

    // Whether an ad is loaded
    public boolean isAdReady() {
        return rewardedAd != null && isAdLoaded;
    }

    // Loads an ad
    public void loadAd() {
        // Offline loads are skipped silently, and the listener gets no error.
        if (!isNetworkAvailable(context)) return;
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(context, "YOUR_AD_UNIT_ID", request, loadCallback);
    }

    // Shows the ad
    public void showAd(Activity activity) {
        if (!isNetworkAvailable(context)) return;
        // Without a loaded ad, nothing is shown and no listener method is called.
        if (rewardedAd != null && isAdLoaded) {
            rewardedAd.show(activity, rewardListener);
        }
    }

}
