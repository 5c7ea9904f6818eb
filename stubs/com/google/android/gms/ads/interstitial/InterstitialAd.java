// Stand-in for Google Mobile Ads' InterstitialAd: loads at once (posted on the main thread);
// showing posts shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        InterstitialAd ad = new InterstitialAd();
        // Always succeeds; the real load fetches an ad and can fail.
        post(() -> callback.onAdLoaded(ad));
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
