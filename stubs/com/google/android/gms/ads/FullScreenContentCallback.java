// Stand-in for Google Mobile Ads' FullScreenContentCallback: no-op events of a full-screen ad.
package com.google.android.gms.ads;

/**
 * Lacks the library's onAdImpression and onAdClicked events.
 */
public class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
