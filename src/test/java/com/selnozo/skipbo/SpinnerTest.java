/*
 * Drives Spinner under Robolectric from a Dashboard that Screens opens, tapping real buttons and
 * reading the screen's fields directly. Tests start at 100000 chips. spin taps Spin, checks that
 * Spin and Close both lock, then waits out the wheel. The tests cover where the wheel stops, the
 * offline dialog, and the payout through Dashboard's static rewardedAd when an ad is ready. They
 * also cover the coin flight when no ad is ready, and closing.
 */
package com.selnozo.skipbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utils.Preference;

/** Spinner, opened from Dashboard's earn-coins button: spin, watch, pay-out and close. */
@RunWith(RobolectricTestRunner.class)
public class SpinnerTest {
    /**
     * Returns the Spinner started by the earn-coins tap, so each test begins on a freshly opened
     * wheel.
     */
    private static Spinner openSpinner() {
        Dashboard dashboard = Screens.openDashboard();
        dashboard.earnCoinButton.performClick();
        return Screens.next(dashboard, Spinner.class);
    }

    /** Taps Spin and lets the wheel turn (500 ms delay, 7 s spin). */
    private static void spin(Spinner spinner) {
        spinner.spinButton.performClick();
        // Checked before any wait: both buttons must be locked by the tap itself.
        assertFalse(spinner.spinButton.isEnabled());
        assertFalse(spinner.closeButton.isEnabled());
        // 8000 ms is more than the 7500 ms of delay plus spin, so the wheel has stopped when this
        // returns.
        Screens.idle(8000);
    }

    private static String chips(Spinner spinner) {
        return spinner.chipsButton.getText().toString();
    }

    @Test
    public void spinTurnsWheelToSectorThenShowsWatch() {
        Spinner spinner = openSpinner();
        assertEquals(Preference.formatChips(100000), chips(spinner));
        spin(spinner);
        Animation wheel = spinner.spinnerImage.getAnimation();
        assertTrue(wheel.hasEnded());
        Transformation rest = new Transformation();
        // Sampling an ended animation now gives its final matrix, the rotation the wheel rests at.
        wheel.getTransformation(AnimationUtils.currentAnimationTimeMillis(), rest);
        float[] m = new float[9];
        rest.getMatrix().getValues(m);
        // A pure rotation by t has MSCALE_X = cos t and MSKEW_Y = sin t, so atan2 recovers t in
        // degrees: sin 0.5 and cos 0.866 give 30.
        double angle = Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
        // IEEEremainder folds the difference into -180..180, so whole extra turns do not count: an
        // angle of -60 against a sector at 300 gives -360, remainder 0, within half a degree.
        assertEquals(0, Math.IEEEremainder(angle - spinner.sectorAngles[spinner.selectedSector], 360), 0.5);
        assertEquals(View.VISIBLE, spinner.watchNowButton.getVisibility());
        assertEquals(View.INVISIBLE, spinner.spinButton.getVisibility());
        assertFalse(spinner.spinButton.isEnabled());
        assertTrue(spinner.closeButton.isEnabled());
        // Stopping on a sector credits nothing; chips change only on payout.
        assertEquals(100000, Preference.getChips());
    }

    @Test
    public void spinWithoutNetworkShowsNoInternetDialog() {
        Spinner spinner = openSpinner();
        Screens.offline();
        assertNull(Screens.connectivity().getActiveNetworkInfo());
        spinner.spinButton.performClick();
        // The full spin wait passes, yet Spin stays enabled and Watch hidden, so no spin started.
        Screens.idle(8000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Available", ((TextView) dialog.findViewById(R.id.txtitle)).getText().toString());
        assertTrue(spinner.spinButton.isEnabled());
        assertEquals(View.INVISIBLE, spinner.watchNowButton.getVisibility());
    }

    @Test
    public void watchShowsReadyAdAndItsDismissalPaysOut() {
        Spinner spinner = openSpinner();
        spin(spinner);
        assertTrue(Dashboard.rewardedAd.isAdReady());
        spinner.watchNowButton.performClick();
        Screens.idle(2000);
        long won = spinner.chipAmounts[spinner.selectedSector];
        assertEquals(100000 + won, Preference.getChips());
        assertTrue(spinner.resultReady);
        assertTrue(Dashboard.rewardedAd.isAdReady());
    }

    @Test
    public void payOutWithNoAdFliesCoinsAndCreditsSectorOnce() {
        Dashboard dashboard = Screens.openDashboardWithNoAd();
        dashboard.earnCoinButton.performClick();
        Spinner spinner = Screens.next(dashboard, Spinner.class);
        spin(spinner);
        assertFalse(Dashboard.rewardedAd.isAdReady());
        spinner.watchNowButton.performClick();
        // Unlike the ad path, which ends with resultReady true, this path leaves it false.
        assertFalse(spinner.resultReady);
        Screens.idle(100);
        for (View coin : spinner.coinViews) {
            assertEquals(View.VISIBLE, coin.getVisibility());
        }
        // Coins are in flight after 100 ms but nothing is credited until they land.
        assertEquals(100000, Preference.getChips());
        Screens.idle(2000);
        long total = 100000 + spinner.chipAmounts[spinner.selectedSector];
        // Exact equality also proves the sector is credited once: a double credit would give
        // 100000 plus twice the amount.
        assertEquals(total, Preference.getChips());
        assertEquals(Preference.formatChips(total), chips(spinner));
        for (View coin : spinner.coinViews) {
            assertEquals(View.GONE, coin.getVisibility());
        }
        // A coin starts at the chips text and lands on the middle of the chip counter.
        int[] from = new int[2], to = new int[2];
        spinner.chipsText.getLocationOnScreen(from);
        spinner.chipsButton.getLocationOnScreen(to);
        Animation flight = spinner.coinAnimations[0];
        Transformation end = new Transformation();
        flight.getTransformation(AnimationUtils.currentAnimationTimeMillis(), end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // Start plus translation must meet the counter's centre within a pixel: text at x 40 and a
        // counter at x 200, 100 wide, need a translation of 210.
        assertEquals(to[0] + spinner.chipsButton.getWidth() / 2, from[0] + m[Matrix.MTRANS_X], 1);
        assertEquals(to[1] + spinner.chipsButton.getHeight() / 2, from[1] + m[Matrix.MTRANS_Y], 1);
        assertTrue(spinner.spinButton.isEnabled());
        assertTrue(spinner.closeButton.isEnabled());
        assertEquals(View.VISIBLE, spinner.spinButton.getVisibility());
        assertEquals(View.INVISIBLE, spinner.watchNowButton.getVisibility());
    }

    @Test
    public void closeLeavesScreen() {
        Spinner spinner = openSpinner();
        spinner.closeButton.performClick();
        assertTrue(spinner.isFinishing());
        // Closing must also clear the static handler, so none outlives the screen.
        assertNull(Spinner.uiHandler);
    }
}
