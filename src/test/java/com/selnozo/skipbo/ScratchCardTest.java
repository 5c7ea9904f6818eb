/*
 * Robolectric tests for the scratch card screen and its result screen, ScratchWon. open starts
 * ScratchCard from Dashboard's button. A round is dealt by Play, through the rewarded ad when one
 * is ready, or by Pay. scratch clears part of one card's cover and strokes it, so that card's
 * ratio task decides whether ScratchWon opens. assertDealt is the shared check for every dealt
 * round, and deal pairs Play with it. The tests read package fields of both screens, and the cover
 * bitmap by reflection, so those names must not change.
 */
package com.selnozo.skipbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import utils.Preference;
import utils.ScratchTextView;

/** ScratchCard, opened from Dashboard's scratch card button, and its result screen ScratchWon. */
@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {
    /**
     * The exact text a losing card shows. The result screen shows the loss as the one-line "Better
     * Luck Next Time" instead.
     */
    private static final String LOSS = "Better\nLuck\nNext\nTime";

    private static ScratchCard open(Dashboard dashboard) {
        dashboard.scratchCardButton.performClick();
        return Screens.next(dashboard, ScratchCard.class);
    }

    /** Checks a dealt round: the covers gone, one losing card and two distinct amounts below 10000. */
    private static List<String> assertDealt(ScratchCard card) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, card.coverImages[i].getVisibility());
            assertEquals(View.VISIBLE, card.scratchCards[i].getVisibility());
            texts.add(card.scratchCards[i].getText().toString());
        }
        // Every round needs at least one losing card. Because a drawn 0 also shows this text,
        // there may be more than one.
        assertTrue(texts.contains(LOSS));
        List<String> amounts = new ArrayList<>(texts);
        amounts.removeIf(LOSS::equals); // a drawn 0 shows as the losing text too
        // The set and the list have the same size only if no amount repeats.
        assertEquals(amounts.size(), new HashSet<>(amounts).size());
        for (String amount : amounts) {
            // One to four digits with no leading zero, so from 1 to 9999.
            assertTrue(amount.matches("[1-9][0-9]{0,3}"));
        }
        // Both deal buttons must be hidden, so a dealt round cannot be dealt again.
        assertEquals(View.INVISIBLE, card.playButton.getVisibility());
        assertEquals(View.INVISIBLE, card.payButton.getVisibility());
        return texts;
    }

    /** Strokes the left {@code fraction} of card i in three rows; its own ratio task reports. */
    private static void scratch(ScratchCard card, int i, float fraction) {
        // Runs the AsyncTask background work on the calling thread. Its result is still posted to
        // the main looper, which the idle below delivers.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // its background part, at once
        ScratchTextView view = card.scratchCards[i];
        // mBitmap is private to ScratchTextView and is read by reflection.
        Bitmap cover = ReflectionHelpers.getField(view, "mBitmap");
        // With, say, a 200 px wide cover, 0.895 gives 179 columns (89.5%) and 0.9 gives 180 (90%).
        // This puts the two tests' scratches on either side of the ninety-percent line.
        int w = Math.round(cover.getWidth() * fraction), h = cover.getHeight();
        // LEGACY graphics records the strokes but paints no pixels: clear the stroked part as Skia would.
        cover.setPixels(new int[w * h], 0, w, 0, 0, w, h);
        // The strokes run along the centres of three bands. For h = 120 those are y = 20, 60 and
        // 100.
        for (int y = h / 6; y < h; y += h / 3) { // the 72 px strokes cover all rows
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
            // Moves go in 10 px steps up to w. If w is under 10, only the down and up events are
            // sent.
            for (int x = 10; x <= w; x += 10) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w, y, 0));
        }
        Screens.idle(100);
    }

    /** Deals a round (Play, with the ad's reward) and returns the index of a winning or losing card. */
    private static int deal(ScratchCard card, boolean win) {
        card.playButton.performClick();
        Screens.idle(100);
        List<String> texts = assertDealt(card);
        // With win false, the loop always ends, because assertDealt has found a losing card. With
        // win true, it throws IndexOutOfBoundsException after index 2 if all three cards show the
        // losing text.
        for (int i = 0; ; i++) {
            if (texts.get(i).equals(LOSS) != win) {
                return i;
            }
        }
    }

    @Test
    public void playShowsReadyAdAndItsRewardDealsEvenAfterSpinner() {
        Dashboard dashboard = Screens.openDashboard();
        dashboard.earnCoinButton.performClick();
        Screens.next(dashboard, Spinner.class).closeButton.performClick();
        ScratchCard card = open(dashboard);
        assertTrue(Dashboard.rewardedAd.isAdReady());
        card.playButton.performClick();
        Screens.idle(100);
        assertDealt(card);
        assertTrue(card.gameOver);
        assertEquals(100000, Preference.getChips());
    }

    @Test
    public void playWithNoAdDealsAtOnce() {
        Dashboard dashboard = Screens.openDashboardWithNoAd();
        ScratchCard card = open(dashboard);
        assertFalse(Dashboard.rewardedAd.isAdReady());
        card.playButton.performClick();
        assertDealt(card);
        assertFalse(card.gameOver);
    }

    @Test
    public void playWithoutNetworkShowsNoInternetDialog() {
        ScratchCard card = open(Screens.openDashboard());
        Screens.offline();
        assertNull(Screens.connectivity().getActiveNetworkInfo());
        card.playButton.performClick();
        Screens.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Available", ((TextView) dialog.findViewById(R.id.txtitle)).getText().toString());
        assertFalse(card.cardsDealt);
        assertEquals(View.VISIBLE, card.playButton.getVisibility());
    }

    @Test
    public void payDealsAtOnceAndTakes2500WhenTheLabelLands() {
        ScratchCard card = open(Screens.openDashboard());
        assertEquals("100000", card.coinStoreText.getText().toString());
        card.payButton.performClick();
        assertDealt(card);
        assertEquals(View.VISIBLE, card.payCoinText.getVisibility());
        assertEquals(100000, Preference.getChips());
        Screens.idle(1500);
        assertEquals(97500, Preference.getChips());
        assertEquals("97500", card.coinStoreText.getText().toString());
        assertEquals(View.INVISIBLE, card.payCoinText.getVisibility());
        assertEquals(0f, card.payCoinText.getTranslationY(), 0f);
    }

    @Test
    public void payWithTooFewChipsOffersTheStoreAndDealsNothing() {
        Preference.setChips(2499);
        ScratchCard card = open(Screens.openDashboard());
        card.payButton.performClick();
        Screens.idle(1500);
        assertFalse(card.cardsDealt);
        assertEquals(2499, Preference.getChips());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Out Of Chips", ((TextView) dialog.findViewById(R.id.txtitle)).getText().toString());
        dialog.findViewById(R.id.button1).performClick();
        Screens.next(card, Store.class);
    }

    @Test
    public void firstScratchPicksCardAndNinetyPercentClearOpensScratchWon() {
        ScratchCard card = open(Screens.openDashboard());
        card.payButton.performClick();
        shadowOf(card).clearNextStartedActivities();
        scratch(card, 1, 0.895f);
        for (int i : new int[] {0, 2}) {
            assertEquals(View.VISIBLE, card.coverImages[i].getVisibility());
            assertEquals("", card.scratchCards[i].getText().toString());
        }
        assertNull(shadowOf(card).getNextStartedActivity());
        scratch(card, 1, 0.9f);
        ScratchWon won = Screens.next(card, ScratchWon.class);
        assertEquals(card.scratchCards[1].getText().toString(), won.getIntent().getStringExtra("getscratchcoins"));
    }

    @Test
    public void darkCoverCountsOnlyScratchedPixelsAsClear() {
        ScratchCard card = open(Screens.openDashboard());
        card.payButton.performClick();
        shadowOf(card).clearNextStartedActivities();
        Bitmap cover = ReflectionHelpers.getField(card.scratchCards[1], "mBitmap");
        cover.eraseColor(Color.BLACK); // an opaque cover whose colour bytes are zero
        scratch(card, 1, 0.6f);
        assertNull(shadowOf(card).getNextStartedActivity());
        scratch(card, 1, 0.9f);
        Screens.next(card, ScratchWon.class);
    }

    @Test
    public void winCollectAddsAmountFliesCoinsThenRestartsRound() {
        ScratchCard card = open(Screens.openDashboard());
        int picked = deal(card, true);
        String amount = card.scratchCards[picked].getText().toString();
        scratch(card, picked, 1f);
        ScratchWon won = Screens.next(card, ScratchWon.class);
        assertEquals("Congratulations", won.messageText.getText().toString());
        assertEquals(amount, won.coinText.getText().toString());
        assertEquals(View.VISIBLE, won.collectButton.getVisibility());
        won.collectButton.performClick();
        // For a card showing "350", the expected total is 100350.
        long total = 100000 + Long.parseLong(amount);
        assertEquals(total, Preference.getChips());
        assertEquals(String.valueOf(total), won.coinStoreText.getText().toString());
        assertFalse(won.collectButton.isClickable()); // no second tap adds it again while the coins fly
        assertEquals(View.VISIBLE, won.coinViews[14].getVisibility());
        assertFalse(won.isFinishing());
        Screens.idle(2500);
        assertTrue(won.isFinishing());
        assertTrue(card.isFinishing());
        ScratchCard next = Screens.next(card, ScratchCard.class);
        assertFalse(next.cardsDealt);
        assertEquals(View.VISIBLE, next.playButton.getVisibility());
    }

    @Test
    public void lossShowsBetterLuckWithoutCollectAndCloseRestartsRound() {
        ScratchCard card = open(Screens.openDashboard());
        scratch(card, deal(card, false), 1f);
        ScratchWon won = Screens.next(card, ScratchWon.class);
        assertEquals("Better Luck Next Time", won.messageText.getText().toString());
        assertEquals(View.INVISIBLE, won.collectButton.getVisibility());
        won.closeButton.performClick();
        Screens.idle(100);
        assertTrue(won.isFinishing());
        assertTrue(card.isFinishing());
        Screens.next(card, ScratchCard.class);
        assertEquals(100000, Preference.getChips());
    }

    @Test
    public void closeAndBackLeave() {
        Dashboard dashboard = Screens.openDashboard();
        ScratchCard card = open(dashboard);
        card.closeButton.performClick();
        assertTrue(card.isFinishing());
        assertNull(ScratchCard.messageHandler);
        card = open(dashboard);
        card.onBackPressed();
        assertTrue(card.isFinishing());
        assertNull(ScratchCard.messageHandler);
    }
}
