/*
 * Robolectric tests that reach the game through Dashboard's Play Now intent and wait out its
 * real-time countdown. They then play by dragging card views with synthetic touch events, reading
 * and rewriting the game's private fields by name through ReflectionHelpers. Rigging those lists,
 * such as filling a stock with 13s, sets up each case. Assertions then check the lists, score
 * labels, stored chips, notifications and the activities started. onTop controls whether the app's
 * task appears to be in front.
 */
package com.selnozo.skipbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import utils.Preference;

/** The game against the robot, opened from Dashboard's Play Now as the app does it. */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {
    private Dashboard dashboard;
    private ActivityController<Playing> game;
    private Playing p;

    /** Android reports the running tasks by itself; Robolectric needs them set for isAppOnTop. */
    private static void onTop(boolean top) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(top ? app.getPackageName() : "other.app", "Top");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the whole task list, so each call overrides the previous one.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Before
    public void openTable() {
        onTop(true);
        // 20000 chips leaves room for the 5000 stake that the start takes. setup runs the activity
        // through create, start and resume, as a launch would.
        Preference.setChips(20000);
        dashboard = Screens.openDashboard();
        dashboard.findViewById(R.id.playnow).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Playing.class.getName(), intent.getComponent().getClassName());
        game = Robolectric.buildActivity(Playing.class, intent).setup();
        p = game.get();
    }

    /** The 5 s countdown runs on a real timer; then the bet, the deal and the user's turn. */
    private void startRound() {
        countdown();
        // An enabled user play card is taken as the sign that the bet, the deal and the hand-over
        // to the user are done.
        idleUntil(() -> view(R.id.ivuserplaycard).isEnabled());
    }

    private void countdown() {
        // A wall-clock loop, because the countdown's timer is real and idling the looper alone
        // does not advance it. 8 s allows for a 5 s countdown, and a timeout just returns and
        // leaves the failure to the caller's later checks.
        long end = System.currentTimeMillis() + 8000;
        while (view(R.id.txtstarttimer).getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean usersTurn() {
        return (Boolean) field("allowMove") && view(R.id.ivuserplaycard).isEnabled();
    }

    /** Runs the game's clock until the condition holds, for at most 30 s of game time. */
    private void idleUntil(BooleanSupplier condition) {
        // 60 passes of 500 make the 30 s. The condition is tested once more after the loop, so a
        // timeout fails the test.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Screens.idle(500);
        }
        assertTrue(condition.getAsBoolean());
    }

    private View view(int id) {
        return p.findViewById(id);
    }

    private View view(String name) {
        // Looks views up by resource name at run time, for ids the test names as strings.
        return p.findViewById(p.getResources().getIdentifier(name, "id", p.getPackageName()));
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private <T> T field(String name) {
        // The result is cast to whatever type the caller expects, so asking for the wrong type
        // fails with ClassCastException at the call site.
        return ReflectionHelpers.getField(p, name);
    }

    private ArrayList<String> list(String name) {
        return field(name);
    }

    /** A finger drag from the card's centre to the target's centre, in screen coordinates. */
    private static void drag(View card, View target) {
        int[] from = new int[2];
        int[] to = new int[2];
        card.getLocationOnScreen(from);
        target.getLocationOnScreen(to);
        float tx = to[0] + target.getWidth() / 2f;
        float ty = to[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN at the card's centre, then MOVE and UP at the target's centre 10 ms apart,
        // all dispatched to the card itself.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                from[0] + card.getWidth() / 2f, from[1] + card.getHeight() / 2f, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, tx, ty, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, tx, ty, 0));
    }

    /**
     * One game from deal to result, with every user stock card made a 13 so that each can go on
     * the first build pile.
     */
    @Test
    public void playsAWholeGameToWinner() {
        startRound();
        // 20000 - 5000: the stake is taken at the deal.
        assertEquals(15000, Preference.getChips());
        // Both score labels start at the stock size of 15 and drop by one per stock card played,
        // so 15 - 7 = 8 below.
        assertEquals("15", text(R.id.txtuserscore));
        assertEquals("15", text(R.id.txtrobotscore));
        assertEquals("64", text(R.id.txtnoofdeckscards));
        ArrayList<String> stock = list("userStock");
        Collections.fill(stock, "c_13");
        for (int i = 0; i < 7; i++) {
            drag(view(R.id.ivuserplaycard), view("frmcenterb1"));
        }
        // Seven 13s stood for 1 to 7, so the pile's top reads c_7.
        assertEquals("c_7", list("foundationSlots").get(0));
        assertEquals("8", text(R.id.txtuserscore));

        // A discard hands the turn to the robot, which hands it back.
        drag(view("ivuserfivec1"), view(R.id.frmufirstthreecard));
        assertFalse((Boolean) field("allowMove"));
        idleUntil(this::usersTurn);
        // Once the turn is back, the hand has no empty "-" slot.
        assertFalse(list("bottomRowNames").contains("-"));

        for (int i = 0; i < 8; i++) {
            drag(view(R.id.ivuserplaycard), view("frmcenterb1"));
        }
        // The last 8 stock cards are played, so the score reaches 0, and after 3000 of game time
        // Winner opens.
        assertEquals("0", text(R.id.txtuserscore));
        Screens.idle(3000);
        Intent winner = shadowOf(p).getNextStartedActivity();
        assertEquals(Winner.class.getName(), winner.getComponent().getClassName());
        assertEquals("You Won", winner.getStringExtra("title"));
        // The result reports 5000, while stored chips go from 15000 to 25000.
        assertEquals("5000", winner.getStringExtra("chips"));
        assertEquals(25000, Preference.getChips());

        // Winner's Continue starts the next game on this table.
        Winner result = Robolectric.buildActivity(Winner.class, winner).setup().get();
        result.findViewById(R.id.btncontinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.isFinishing());
        // Continue resets the table: a full 104-card deck and four empty build slots, and a fresh
        // 5000 stake taken from 25000 leaves 20000.
        assertEquals("104", text(R.id.txtnoofdeckscards));
        assertEquals(Collections.nCopies(4, "-"), list("foundationSlots"));
        idleUntil(() -> view(R.id.ivuserplaycard).isEnabled());
        assertEquals(20000, Preference.getChips());
        assertEquals("15", text(R.id.txtuserscore));
        assertEquals(4, ((ArrayList<?>) field("lockedSlots")).size());
    }

    /**
     * 1 starts a pile, 2 follows it, and the 13 takes value 3 and is stored as l_3. The 9 is
     * refused on an empty pile, goes back to where it lay and stays in the hand. None of these
     * hand plays ends the turn.
     */
    @Test
    public void buildPilesTakeAOneThenTheNextValueWithThirteenWild() {
        startRound();
        ArrayList<String> hand = list("bottomRowNames");
        hand.set(0, "c_1");
        hand.set(1, "k_2");
        hand.set(2, "l_13");
        hand.set(3, "f_9");
        View refused = view("ivuserfivec4");
        float homeX = refused.getX();
        float homeY = refused.getY();
        drag(view("ivuserfivec1"), view("frmcenterb1"));
        drag(view("ivuserfivec2"), view("frmcenterb1"));
        drag(view("ivuserfivec3"), view("frmcenterb1"));
        drag(refused, view("frmcenterb2"));
        assertEquals("[c_1, k_2, l_3]", list("completedA").toString());
        assertEquals("l_3", list("foundationSlots").get(0));
        assertEquals("-", list("foundationSlots").get(1));
        assertEquals("[-, -, -, f_9]", hand.subList(0, 4).toString());
        assertEquals(homeX, refused.getX(), 0f);
        assertEquals(homeY, refused.getY(), 0f);
        assertTrue((Boolean) field("allowMove"));
    }

    /**
     * The robot gets a hand of 13s, a stock of 12s and a deck of 1s, and plays through its refills
     * in one turn. Every build pile must then hold a run starting at 1, and the slots end as c_5
     * and three k_1.
     */
    @Test
    public void aRobotTurnThatUsesUpItsHandRefillsItAndGoesOnAsOneChain() {
        startRound();
        Collections.fill(list("robotHand"), "c_13");
        Collections.fill(list("robotStock"), "c_12");
        Collections.fill(list("deck"), "k_1");
        drag(view("ivuserfivec1"), view(R.id.frmufirstthreecard));
        idleUntil(this::usersTurn);
        for (String pile : new String[] {"completedA", "completedB", "completedC", "completedD"}) {
            ArrayList<String> cards = list(pile);
            for (int i = 0; i < cards.size(); i++) {
                // substring(2) drops the two-character suit prefix, so the card at index i must
                // have value i + 1.
                assertEquals(pile + " " + cards, "" + (i + 1), cards.get(i).substring(2));
            }
        }
        assertEquals("[c_5, k_1, k_1, k_1]", list("foundationSlots").toString());
    }

    /**
     * A stock card dropped on a discard pile is refused: the stock keeps its top and its 15 cards,
     * and the turn goes on. A hand card dropped there is kept in userDiscardB, shows its image and
     * ends the turn with checkWin set.
     */
    @Test
    public void stockCardCannotBeDiscardedButAHandCardEndsTheTurn() {
        startRound();
        ArrayList<String> stock = list("userStock");
        String top = stock.get(stock.size() - 1);
        drag(view(R.id.ivuserplaycard), view(R.id.frmufirstthreecard));
        assertEquals(top, stock.get(stock.size() - 1));
        assertEquals(15, stock.size());
        assertTrue(list("userDiscardA").isEmpty());
        assertTrue((Boolean) field("allowMove"));

        String card = list("bottomRowNames").get(2);
        drag(view("ivuserfivec3"), view(R.id.frmusecondthreecard));
        assertEquals("[" + card + "]", list("userDiscardB").toString());
        assertEquals(View.VISIBLE, view("ivutsecond1").getVisibility());
        assertFalse((Boolean) field("allowMove"));
        assertTrue((Boolean) field("checkWin"));
    }

    /**
     * The pile is rigged to 1 to 11, with its slot and image showing 11. A 12 completes it, so all
     * 12 cards go back to the deck, the slot and image are cleared, and the label reads 64 + 12 =
     * 76.
     */
    @Test
    public void aFullPileGoesBackIntoTheDeck() {
        startRound();
        ArrayList<String> pile = list("completedA");
        for (int v = 1; v <= 11; v++) {
            pile.add("c_" + v);
        }
        list("foundationSlots").set(0, "c_11");
        view("ivcentercard1").setBackgroundResource(R.drawable.c_11);
        list("bottomRowNames").set(0, "k_12");
        int deck = list("deck").size();
        drag(view("ivuserfivec1"), view("frmcenterb1"));
        assertTrue(pile.isEmpty());
        assertEquals("-", list("foundationSlots").get(0));
        assertNull(view("ivcentercard1").getBackground());
        assertEquals(deck + 12, list("deck").size());
        assertEquals("76", text(R.id.txtnoofdeckscards));
    }

    /**
     * With the deck empty and only a 1 in hand, playing it empties the hand. After 3000 of game
     * time the hand is full again, and the deck and its label show 47 cards.
     */
    @Test
    public void anEmptyDeckIsRebuiltForTheNextDraw() {
        startRound();
        list("deck").clear();
        ArrayList<String> hand = list("bottomRowNames");
        Collections.fill(hand, "-");
        hand.set(0, "c_1");
        drag(view("ivuserfivec1"), view("frmcenterb1"));
        Screens.idle(3000);
        assertFalse(hand.contains("-"));
        assertEquals(47, list("deck").size());
        assertEquals("47", text(R.id.txtnoofdeckscards));
    }

    /**
     * Message 104 sets the stake from the stored chips. Each row pairs a chip count with the stake
     * it gives; for example, 4500 chips give 1500. At 499 chips the game finishes and Out Of Chips
     * appears.
     */
    @Test
    public void theStakeFollowsTheChipsAndTooFewChipsLeaveTheTable() {
        startRound();
        long[][] tiers = {{500, 500}, {1500, 500}, {4500, 1500}, {7500, 2500}, {15000, 5000},
                {30000, 10000}, {75000, 25000}, {150000, 50000}, {300000, 100000}};
        for (long[] tier : tiers) {
            Preference.setChips(tier[0]);
            Playing.mainHandler.sendEmptyMessage(104);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tier[0] + " chips", tier[1], (long) (Long) field("stake"));
        }
        Preference.setChips(499);
        Playing.mainHandler.sendEmptyMessage(104);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.isFinishing());
        Dialog outOfCoins = ShadowDialog.getLatestDialog();
        assertEquals("Out Of Chips", ((TextView) outOfCoins.findViewById(R.id.txtitle)).getText().toString());
    }

    /**
     * No on the exit dialog during the countdown still lets the round start and the bet be taken.
     * Yes later finishes the game and resets the played counter from 4 to 0.
     */
    @Test
    public void exitDialogNoKeepsTheCountdownAndYesLeaves() {
        p.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnno).performClick();
        assertFalse(exit.isShowing());
        startRound();
        assertEquals(15000, Preference.getChips());

        Preference.setPlayedCounter(4);
        Preference.setGamesWonContinue(2);
        view(R.id.btnbackplay).performClick();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnyes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.isFinishing());
        // 106 with arg1 1 (a bet was placed) and 1010 (four plays) each show the rate prompt.
        assertEquals(0, Preference.getPlayedCounter());
        int ratePrompts = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.txtitle);
            ratePrompts += "Rate Us".equals(title.getText().toString()) ? 1 : 0;
        }
        assertEquals(2, ratePrompts);
    }

    /**
     * Yes after the countdown but before the user's turn, followed by destroying the game, leaves
     * 20000 chips and no game counted, even after 5000 of game time.
     */
    @Test
    public void yesInTheWaitBeforeTheDealLeavesWithNoBetTaken() {
        countdown();
        p.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        game.pause().stop().destroy();
        Screens.idle(5000);
        assertEquals(20000, Preference.getChips());
        assertEquals(0, Preference.getGamePlayed());
    }

    /**
     * With the app not on top, the robot's stock is cut to a single 1 so that its turn ends the
     * game. With an interstitial ready, Winner must still open with You Lost.
     */
    @Test
    public void offScreenARobotWinWhoseAdCannotShowStillOpensTheResult() {
        onTop(false);
        startRound();
        ArrayList<String> stock = list("robotStock");
        stock.subList(1, stock.size()).clear();
        stock.set(0, "c_1");
        assertTrue(Dashboard.interstitialAd.isAdReady());
        drag(view("ivuserfivec1"), view(R.id.frmufirstthreecard));
        idleUntil(() -> (Boolean) field("gameOver"));
        Screens.idle(3000);
        Intent result = shadowOf(p).getNextStartedActivity();
        assertEquals(Winner.class.getName(), result.getComponent().getClassName());
        assertEquals("You Lost", result.getStringExtra("title"));
    }

    /**
     * Off screen, the start takes the stake and counts the game once. After the robot's turn,
     * notification 5520 is posted, and coming back on top with a pause and resume removes it.
     */
    @Test
    public void offScreenTheBetIsTakenOnceAndTheRobotsTurnEndPostsTheNotification() {
        onTop(false);
        startRound();
        assertEquals(15000, Preference.getChips());
        assertEquals(1, Preference.getGamePlayed());
        assertEquals("64", text(R.id.txtnoofdeckscards));
        NotificationManager nm = (NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE);
        drag(view("ivuserfivec1"), view(R.id.frmufirstthreecard));
        idleUntil(this::usersTurn);
        assertNotNull(shadowOf(nm).getNotification(5520));
        onTop(true);
        game.pause().resume();
        assertNull(shadowOf(nm).getNotification(5520));
    }
}
