// Shared base of the stand-ins for Google Mobile Ads' RewardedAd and InterstitialAd (not a class
// of the library): holds the content callback and posts an ad's events on the main thread.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // Posts shown, then the reward (if any), then dismissed; an ad shows only once, and not while
    // another app's task is in front.
    protected void present(Activity activity, Runnable reward) {
        FullScreenContentCallback target = callback;
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        boolean inFront = tasks.isEmpty()
                || tasks.get(0).topActivity.getPackageName().equals(activity.getPackageName());
        if (shown || !inFront) {
            if (target != null) {
                post(() -> target.onAdFailedToShowFullScreenContent(new AdError(shown
                        ? "The ad has already been shown." : "The app is not in the foreground.")));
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
        // Dismissal follows at once; a real ad waits for the user to close it.
        if (target != null) {
            post(target::onAdDismissedFullScreenContent);
        }
    }
}
