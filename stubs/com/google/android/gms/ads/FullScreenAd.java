// Shared base of the stand-ins for Google Mobile Ads' RewardedAd and InterstitialAd (not a class
// of the library): holds the content callback and posts an ad's events on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // Posts shown, then the reward (if any), then dismissed; an ad shows only once.
    protected void present(Runnable reward) {
        FullScreenContentCallback target = callback;
        if (shown) {
            if (target != null) {
                post(() -> target.onAdFailedToShowFullScreenContent(
                        new AdError("The ad has already been shown.")));
            }
            return;
        }
        shown = true;
        if (target != null) {
            post(target::onAdShowedFullScreenContent);
        }
        if (reward != null) {
            post(reward);
        }
        if (target != null) {
            post(target::onAdDismissedFullScreenContent);
        }
    }
}
