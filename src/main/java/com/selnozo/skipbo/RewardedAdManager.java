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

    // 激励广告对象
    private RewardedAd rewardedAd;

    // 回调对象  监听广告显示相关事件
    private FullScreenContentCallback fullScreenCallback;

    // 广告加载回调对象，监听广告加载成功或失败
    private RewardedAdLoadCallback loadCallback;

    // 奖励监听回调对象，用于接收用户获得奖励时触发
    private OnUserEarnedRewardListener rewardListener;

    // 本次广告播放中用户是否已获得奖励，广告关闭时传给监听器
    private boolean rewardEarned = false;

    private boolean isAdLoaded = false;


    public RewardedAdManager(Context context, AdRewardListener listener) {
        this.context = context;
        this.listener = listener;
        setupCallbacks();
    }

    // 设置回调
    private void setupCallbacks() {
        // 配置广告播放回调行为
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

        // 定义广告加载逻辑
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

        // 定义当用户完成对广告互动获得奖励时触发行为
        rewardListener = item -> onUserEarnedReward(item);

        // 初始化时就调用加载广告方法
        loadAd();
    }

    // 检查网络是否可用
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    // 奖励用户方法
    private void onUserEarnedReward(RewardItem item) {
        Log.e(tag, "onUserEarnedReward: ");
        // Set before the listener call, so the later dismissal reports true.
        rewardEarned = true;
        listener.onRewardEarned(item);

    }

    // 判断广告是否 可用
    public boolean isAdReady() {
        return rewardedAd != null && isAdLoaded;
    }

    // 加载广告
    public void loadAd() {
        // Offline loads are skipped silently, and the listener gets no error.
        if (!isNetworkAvailable(context)) return;
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(context, "YOUR_AD_UNIT_ID", request, loadCallback);
    }

    // 展示广告
    public void showAd(Activity activity) {
        if (!isNetworkAvailable(context)) return;
        // Without a loaded ad, nothing is shown and no listener method is called.
        if (rewardedAd != null && isAdLoaded) {
            rewardedAd.show(activity, rewardListener);
        }
    }

}
