/*
 * Opens Winner the way the game does, from a Dashboard, with an intent holding a title and a chips
 * string, then checks the screen and the counters in Preference. Dashboard's static interstitialAd
 * is replaced with a manager whose listener counts shows into shown, so tests can tell when Winner
 * asks for an ad. The tests cover titles and score text, win counting and the trophy pulse. They
 * also cover exit back to Dashboard under the rating prompt rules, the interstitial on first
 * resume only, and back doing nothing.
 */
package com.selnozo.skipbo;

import static com.selnozo.skipbo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ads.InterstitialAdListener;
import ads.InterstitialAdManager;
import utils.Preference;

/** Winner, the result screen, started from a Dashboard as the game starts it. */
@RunWith(RobolectricTestRunner.class)
public class WinnerTest {
    /**
     * An array so the anonymous listener can increment it; JUnit builds a new test object per
     * test, so each count starts at zero.
     */
    private final int[] shown = new int[1];

    /** Opens Dashboard, drops its sign-in request and counts the interstitials shown. */
    private Dashboard dashboard() {
        Dashboard d = Screens.openDashboard();
        shadowOf(d).getNextStartedActivity();
        // Static, so every Winner the test opens asks this manager.
        Dashboard.interstitialAd = new InterstitialAdManager(d, new InterstitialAdListener() {
            public void onAdShown() {
                shown[0]++;
            }

            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(AdError error) {
            }

            public void onAdClosed() {
            }
        });
        Screens.idle(100);
        assertTrue(Dashboard.interstitialAd.isAdReady());
        return d;
    }

    /** Builds the intent as Playing.openWinner does and starts Winner from it. */
    private static ActivityController<Winner> winner(Dashboard d, String title, long chips) {
        Intent intent = new Intent(d, Winner.class);
        intent.putExtra("GameisOn", false);
        if (!title.isEmpty()) {
            intent.putExtra("title", title);
        }
        if (chips != -1) {
            intent.putExtra("chips", chips + "");
        }
        ActivityController<Winner> c = Robolectric.buildActivity(Winner.class, intent).setup();
        // Lets work posted while Winner starts, such as the interstitial request, run before the
        // checks.
        Screens.idle(100);
        return c;
    }

    private static Animation trophy(Winner w) {
        return w.findViewById(R.id.ivtropyicn).getAnimation();
    }

    @Test
    public void aWinCountsShowsTheChipsAndPulsesTheTrophy() {
        Dashboard d = dashboard();
        Winner w = winner(d, "You Won", 5000).get();
        assertEquals("You Won", text(w, R.id.tvTitlelevel));
        assertEquals("5,000", text(w, R.id.txtscore));
        // A You Won title counts one game won and one in the streak.
        assertEquals(1, Preference.getGamesWon());
        assertEquals(1, Preference.getGamesWonContinue());
        Animation pulse = trophy(w);
        assertTrue(pulse instanceof ScaleAnimation);
        assertEquals(Animation.INFINITE, pulse.getRepeatCount());
        // After 2500 ms the infinite pulse has started and is still running.
        Screens.idle(2500);
        assertTrue(pulse.hasStarted());
        assertFalse(pulse.hasEnded());
    }

    @Test
    public void aLossOrAnEmptyResultCountsNothingAndABadChipsValueLeavesTheLayoutText() {
        Dashboard d = dashboard();
        Winner lost = winner(d, "You Lost", 1_500_000).get();
        assertEquals("You Lost", text(lost, R.id.tvTitlelevel));
        // 1,500,000 shows as 1.5M; a loss gets no trophy animation.
        assertEquals("1.5M", text(lost, R.id.txtscore));
        assertNull(trophy(lost));

        Winner empty = winner(d, "", -1).get();
        // With no extras the title falls back to Game Over and the score to 0.
        assertEquals("Game Over", text(empty, R.id.tvTitlelevel));
        assertEquals("0", text(empty, R.id.txtscore));

        Intent bad = new Intent(d, Winner.class).putExtra("GameisOn", false)
                .putExtra("title", "You Won").putExtra("chips", "lots");
        Winner w = Robolectric.buildActivity(Winner.class, bad).setup().get();
        assertEquals("You Won", text(w, R.id.tvTitlelevel));
        // "lots" is not a number, so the score keeps 0; the single win counted is this one, since
        // the loss and the empty result count nothing.
        assertEquals("0", text(w, R.id.txtscore));
        assertEquals(1, Preference.getGamesWon());
        assertEquals(1, Preference.getGamesWonContinue());
    }

    @Test
    public void exitGoesBackToDashboardResetsTheBonusCountAndAfterFourPlaysAsksForARating() {
        Dashboard d = dashboard();
        Preference.setPlayingBonusCollectCount(3);
        Preference.setPlayedCounter(4);
        Winner w = winner(d, "You Lost", 5000).get();
        w.findViewById(R.id.btnexit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(w.isFinishing());
        Intent back = shadowOf(w).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP brings back the Dashboard already in the stack instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Read straight from the SkipBo file; the -1 default tells a reset to 0 apart from a
        // missing key.
        assertEquals(0, d.getSharedPreferences("SkipBo", Context.MODE_PRIVATE)
                .getInt("playing_bonus_collect_count", -1));
        // At 4 plays the counter resets to 0 and the Rate Us dialog opens.
        assertEquals(0, Preference.getPlayedCounter());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate Us", ((TextView) rate.findViewById(R.id.txtitle)).getText().toString());
    }

    @Test
    public void exitBeforeFourPlaysOrWithThePopupOffAsksNothingEvenAfterAWinStreak() {
        Dashboard d = dashboard();
        // A streak of 5 wins plays no part; with 3 plays no dialog shows and the counter keeps 3.
        Preference.setGamesWonContinue(5);
        Preference.setPlayedCounter(3);
        Winner w = winner(d, "You Won", 5000).get();
        w.findViewById(R.id.btnexit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, Preference.getPlayedCounter());

        Preference.setPlayedCounter(4);
        // commit writes at once, so the next Winner sees the popup turned off; with it off, 4
        // plays bring no dialog and no reset.
        d.getSharedPreferences("SkipBo", Context.MODE_PRIVATE).edit()
                .putBoolean("rateuspopup", false).commit();
        Winner again = winner(d, "You Won", 5000).get();
        again.findViewById(R.id.btnexit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(4, Preference.getPlayedCounter());
    }

    @Test
    public void theFirstResumeAsksDashboardForTheInterstitialOnce() {
        Dashboard d = dashboard();
        ActivityController<Winner> c = winner(d, "You Won", 5000);
        assertEquals(1, shown[0]);
        c.pause().resume();
        Screens.idle(100);
        // A later pause and resume asks for no second ad, and an ad is ready again.
        assertEquals(1, shown[0]);
        assertTrue(Dashboard.interstitialAd.isAdReady());
    }

    @Test
    public void withAdsOffNoInterstitialIsAskedFor() {
        Dashboard d = dashboard();
        Preference.setAdd(false);
        winner(d, "You Lost", 5000);
        assertEquals(0, shown[0]);
    }

    @Test
    public void backDoesNothing() {
        Winner w = winner(dashboard(), "You Lost", 5000).get();
        w.onBackPressed();
        assertFalse(w.isFinishing());
        assertNull(shadowOf(w).getNextStartedActivity());
    }
}
