/*
 * Callbacks for rewarded ads: loaded, error, shown, reward earned, and dismissal reporting whether
 * a reward was earned.
 */
package com.selnozo.skipbo;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface AdRewardListener {
    void onAdLoaded();
    void onAdError(AdError error);
    void onAdShown();
    void onRewardEarned(RewardItem reward);
    void onAdDismissed(boolean rewardEarned);
}
