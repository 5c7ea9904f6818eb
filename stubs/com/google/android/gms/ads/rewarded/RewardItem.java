// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad hands out.
package com.google.android.gms.ads.rewarded;

/**
 * Empty, unlike the real class, which has getAmount and getType.
 */
public class RewardItem {
}
