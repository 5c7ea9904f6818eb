package com.selnozo.skipbo;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;

import com.selnozo.skipbo.AdCallback;
import java.util.ArrayList;
import utils.CoinDisplayHelper;
import utils.Preference;
import utils.SoundManager;

/**
 * Play screen activity and its own touch listener. The five hand cards, the stock card (deckView)
 * and the three visible slots of each of the four discard piles are dragged by finger. A drop is
 * resolved on ACTION_UP by hit-testing the raw screen point against the four foundation frames and
 * the four discard drop zones.
 */
public class Playing extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Static, so it can be reached without this instance. This listener posts what = 101 after
     * every discard and what = 102 whenever every hand slot reads "-". How they are handled is
     * decided by the handler itself.
     */
    public static Handler mainHandler;
    SoundManager soundManager;
    private ImageView backgroundImage;
    private FrameLayout bottomDropZone;
    private LinearLayout topRowLayout, chatBar;
    private FrameLayout boardFrame, bottomRightCardSlot, bottomMidRightSlot, bottomFarRightSlot;
    private ImageView deckView, overlayView, deckCardsImage;
    /**
     * cardImages are the five hand cards, indexed like bottomRowNames and the five-element home
     * arrays. bottomSlots are the three visible cards of the discard pile backed by bottomStack.
     */
    private ImageView[] cardImages = new ImageView[5], bottomSlots = new ImageView[3];
    /**
     * Visible cards of the discard piles backed by leftStack, playPileThree and playPileFour. Slot
     * 2 shows the top card, slot 1 the card below it and slot 0 the one below that. A slot is GONE
     * while the pile is too short to fill it.
     */
    private ImageView[] discardViewsB = new ImageView[3], discardViewsC = new ImageView[3],
            discardViewsD = new ImageView[3];
    /**
     * Index j means the same foundation pile in centerFrames, centerCardImages and
     * foundationSlots. It also selects completedA..completedD for j = 0..3.
     */
    private FrameLayout[] centerFrames = new FrameLayout[4];
    private ImageView[] centerCardImages = new ImageView[4];
    /**
     * Names of the hand cards by slot. A played or discarded card leaves "-" in its slot instead
     * of being removed, so indices keep matching cardImages and the home arrays. All entries "-"
     * is the condition for message 102.
     */
    private ArrayList<String> bottomRowNames = new ArrayList<>();
    private TextView statusText;
    private TextView bootValueText;
    private TextView cardCountView;

    /**
     * Each draggable group keeps its own finger-to-card offset pair, so a drag in one group never
     * reads an offset recorded for another.
     */
    private float centerOffsetX, centerOffsetY, chipOffsetX, chipOffsetY, deckOffsetX, deckOffsetY,
            dragStartX0, dragStartY0, dragStartX1, dragStartY1;

    /**
     * Set true together with allowMove = false on every discard.
     */
    private boolean checkWin = false;
    /**
     * Gate for every drag in onTouch, the discard piles included. Each discard sets it false, so
     * from then on no hand card, stock card or discard slot responds until it is set true again.
     */
    private boolean allowMove = true;
    /**
     * centerCardCount records where the current drag started: 10 for the stock card (firstPile), 0
     * for a hand card. homeX and deckCardsState + actionCount are the x and y the stock card
     * returns to after any drop.
     */
    private int homeX, deckCardsState, actionCount, centerCardCount;

    /**
     * foundationSlots holds the top card name of each foundation pile. completedA..D collect every
     * card laid on piles 0..3 and are handed to onPileCompleted when they reach 12. bottomStack,
     * leftStack, playPileThree and playPileFour are the four discard piles, each with its top card
     * last.
     */
    private ArrayList<String> foundationSlots,
            completedA, completedB,
            completedC, completedD,
            playPileThree, playPileFour,
            bottomStack, leftStack;

    /**
     * The stock pile. Its last element is the top card, drawn as deckView's background. Playing
     * its last card wins the game.
     */
    private ArrayList<String> firstPile;
    private CoinDisplayHelper cardHelper = CoinDisplayHelper.getInstance();

    /**
     * elapsedTime is passed to openWinner. bonusScore is added to the chip balance when the stock
     * pile is emptied.
     */
    private long elapsedTime, bonusScore;
    private Dialog adDialog;

    /**
     * Home positions. Hand card i sits at x = handXs[i] + chipPositions[i], y = handCounts[i] +
     * bonusSlots[i]. The twelve-element arrays hold the discard slots pile by pile, index = pile *
     * 3 + slot: bottomSlots at 0..2, discardViewsB at 3..5, discardViewsC at 6..8, discardViewsD
     * at 9..11. Each uses x = cardCounts + cardSizes and y = cardYs + pileCounts.
     */
    private int[] handCounts = new int[5], handXs = new int[5], chipPositions = new int[5],
            bonusSlots = new int[5], cardCounts = new int[12],
            cardYs = new int[12], cardSizes = new int[12], pileCounts = new int[12];


    /**
     * Handles every card drag. DOWN records the finger-to-card offset, MOVE keeps the card under
     * the finger, and UP decides where it landed: the card is played onto a foundation, discarded,
     * or snapped back home. Card names are read as "<c>_<n>", with the value taken from index 2
     * on. A value of 13 is a wildcard that takes whatever value the target pile needs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent cardEvent) {
        try {
            // While the deck animation runs, no drag starts. Returning false leaves the event
            // unconsumed by this listener.
            if (deckCardsImage.getAnimation() != null) {
                lockEligibleSlots();
                Toast.makeText(getApplicationContext(), "Plz wait curuntly Not yur turn", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Every loop below sits inside this gate, so discard-pile drags are blocked along with
            // hand and stock drags.
            if (allowMove) {
                // The deck view satisfies this condition at i = 0, so a stock drag always runs
                // with i = 0. The animation checks on cardImages[i] below then look at the first
                // hand card, not at deckView.
                for (int i = 0; i < cardImages.length; i++) {
                    if (view == cardImages[i] || view == deckView) {
                        // Set from the dragged view each time the loop matches. The foundation and
                        // discard paths reset it to 0 before returning.
                        if (view == deckView) {
                            centerCardCount = 10;
                        } else {
                            centerCardCount = 0;
                        }
                        switch (cardEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                // A hand card still animating into place cannot be picked up,
                                // moved or dropped.
                                if (cardImages[i].getAnimation() != null) {
                                    return false;
                                }
                                // Offset from finger to card in screen coordinates. Example: card
                                // x = 100 and finger rawX = 130 give -30, so a later rawX of 200
                                // puts the card at x = 170.
                                dragStartX0 = view.getX() - cardEvent.getRawX();
                                dragStartY0 = view.getY() - cardEvent.getRawY();
                            // ACTION_DOWN has no break and falls through into this case. The card
                            // is placed at the finger on the first touch too, which leaves it
                            // where it is, since the offset was taken on the lines just above.
                            case MotionEvent.ACTION_MOVE:
                                if (cardImages[i].getAnimation() != null) {
                                    return false;
                                }
                                view.setY(cardEvent.getRawY() + dragStartY0);
                                view.setX(cardEvent.getRawX() + dragStartX0);
                                return true;

                            // The card is dropped. Each foundation frame is tested in turn; the
                            // discard zones and the snap-back are tested inside the same loop.
                            case MotionEvent.ACTION_UP:
                                if (cardImages[i].getAnimation() != null) {
                                    return false;
                                }
                                // Each centre pile that was missed also gets the discard piles checked
                                for (int j = 0; j < centerCardImages.length; j++) {
                                    // The drop point uses the same raw screen coordinates as the
                                    // drag.
                                    if (isPointInView(centerFrames[j], (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {

                                        String cardName = null, numbers = null;

                                        // Stock card branch: the card played is the last element
                                        // of firstPile.
                                        if (centerCardCount == 10) {
                                            // A foundation pile counts as empty while its image
                                            // has no background. Only a 1, or a wildcard turned
                                            // into a 1, may start it.
                                            if (centerCardImages[j].getBackground() == null) {
                                                if (!firstPile.isEmpty()) {
                                                    cardName = firstPile.get(firstPile.size() - 1);
                                                    // Value text after "<c>_". Example: "x_7" gives "7".
                                                    numbers = String.valueOf(cardName.substring(2));
                                                    if (numbers != null) {
                                                        if (parseIntOrDefault(numbers) == 13) {
                                                            // A wildcard on an empty pile becomes a 1 and keeps
                                                            // its first character: "x_13" turns into "x_1". Both
                                                            // the drawable lookup and the stored top card use
                                                            // this new name.
                                                            cardName = cardName.substring(0, 1) + "_" + "1";
                                                            numbers = String.valueOf(cardName.substring(2));
                                                        }
                                                        if (parseIntOrDefault(numbers) == 1) {
                                                            soundManager.playHit();
                                                            // The stock is popped only after the value check
                                                            // passes. A rejected card stays on top of the stock.
                                                            firstPile.remove(firstPile.size() - 1);
                                                            // The rewritten name is stored, so a wildcard counts
                                                            // as the value it was played as when the next card
                                                            // is compared against this pile.
                                                            foundationSlots.set(j, cardName);
                                                            // No 12-card check in this branch. The size check
                                                            // runs only where a card is added to a pile that
                                                            // already had one.
                                                            if (j == 0) {
                                                                completedA.add(cardName);
                                                            } else if (j == 1) {
                                                                completedB.add(cardName);
                                                            } else if (j == 2) {
                                                                completedC.add(cardName);
                                                            } else if (j == 3) {
                                                                completedD.add(cardName);
                                                            }
                                                            Context context = centerCardImages[j].getContext();
                                                            // getIdentifier finds the drawable by the card name.
                                                            // It returns 0 when no drawable has that name, and a
                                                            // 0 resource leaves the background empty.
                                                            int resId = context.getResources().getIdentifier(
                                                                    cardName,
                                                                    "drawable",
                                                                    context.getPackageName()
                                                            );
                                                            centerCardImages[j].setBackgroundResource(resId);
                                                            // Shows the new top of the stock on deckView.
                                                            if (firstPile.size() > 0) {
                                                                String s = firstPile.get(firstPile.size() - 1);
                                                                Context context1 = deckView.getContext();
                                                                int resId1 = context1.getResources().getIdentifier(
                                                                        s,
                                                                        "drawable",
                                                                        context1.getPackageName()
                                                                );
                                                                deckView.setBackgroundResource(resId1);
                                                            } else {
                                                                // The last stock card has been played and the game
                                                                // is won. A 0 resource leaves deckView blank.
                                                                deckView.setBackgroundResource(0);
                                                                stopHintAnimation();
                                                                // The bonus is credited and the coin text refreshed
                                                                // before either path to the winner screen.
                                                                Preference.setChips(Preference.getChips() + bonusScore);
                                                                updateCoinsText();
                                                                // Set to "1" so that the shared decrement after this
                                                                // block (parse, minus one, write back) leaves the
                                                                // counter at "0".
                                                                cardCountView.setText( "1");
                                                                // The ad path runs only when Dashboard has an
                                                                // interstitial, ads are enabled and showExitDialog()
                                                                // returns true. Otherwise the winner screen opens at
                                                                // once.
                                                                if (Dashboard.interstitialAd != null && Preference.isAddEnabled() && Dashboard.interstitialAd.showExitDialog()) {
                                                                    showWaitDialog();
                                                                    // A 2000 ms wait with 1000 ms ticks. onTick does
                                                                    // nothing, and only onFinish starts the ad.
                                                                    new CountDownTimer(2000, 1000) {
                                                                        @Override
                                                                        public void onTick(long seconds) {
                                                                        }

                                                                        @Override
                                                                        public void onFinish() {
                                                                            Dashboard.interstitialAd.showInterstitial(new AdCallback() {
                                                                                @Override
                                                                                public void onAdLoaded() {
                                                                                }

                                                                                @Override
                                                                                public void onAdFailedToLoad(AdError i) {
                                                                                }

                                                                                @Override
                                                                                public void onAdShown() {
                                                                                }

                                                                                @Override
                                                                                public void onAdClosed() {

                                                                                    // On the ad path the winner screen opens only from
                                                                                    // onAdClosed. onAdLoaded, onAdFailedToLoad and
                                                                                    // onAdShown do nothing here.
                                                                                    openWinner("You Won", elapsedTime);
                                                                                }
                                                                            });
                                                                            // The wait dialog is dismissed as soon as
                                                                            // showInterstitial has been called, not when the ad
                                                                            // closes.
                                                                            adDialog.dismiss();

                                                                        }
                                                                    }.start();
                                                                } else {
                                                                    openWinner("You Won", elapsedTime);
                                                                }
                                                            }
                                                            // The counter drops by one for each stock card
                                                            // played. Example: "7" becomes "6".
                                                            int cardCount = parseIntOrDefault(cardCountView.getText().toString())-1;
                                                            cardCountView.setText(cardCount+"");

                                                        }
                                                    }

                                                }

                                                // The stock view goes back to its place whether or
                                                // not the card was played. A played card shows up as
                                                // the new top through the background set above.
                                                view.setX(homeX);
                                                view.setY(deckCardsState + actionCount);

                                            } else {
                                                // Non-empty foundation: the stock card must be
                                                // exactly one higher than the pile's top.
                                                if (!firstPile.isEmpty()) {
                                                    cardName = firstPile.get(firstPile.size() - 1);
                                                    numbers = String.valueOf(cardName.substring(2));
                                                    String checkFoundationValue = foundationSlots.get(j);
                                                    String checkVal = null;
                                                    // A foundation name shorter than three characters
                                                    // leaves checkVal null.
                                                    if (checkFoundationValue.length() >= 3) {
                                                        checkVal = String.valueOf(checkFoundationValue.substring(2));
                                                    }
                                                    if (numbers != null) {
                                                        if (parseIntOrDefault(numbers) == 13) {
                                                            // A wildcard on a non-empty pile takes the value the
                                                            // pile needs next. "x_13" dropped on a pile topped
                                                            // by "y_4" becomes "x_5", and the check below then
                                                            // passes by construction.
                                                            String number = String.valueOf(parseIntOrDefault(checkVal) + 1);
                                                            cardName = cardName.substring(0, 1) + "_" + number;
                                                            numbers = String.valueOf(cardName.substring(2));
                                                        }
                                                        // Only the next value in sequence is accepted, e.g.
                                                        // 5 on a pile topped by 4.
                                                        if (parseIntOrDefault(numbers) == (parseIntOrDefault(checkVal)) + 1) {
                                                            soundManager.playHit();
                                                            firstPile.remove(firstPile.size() - 1);
                                                            foundationSlots.set(j, cardName);
                                                            Context context = centerCardImages[j].getContext();
                                                            int resId = context.getResources().getIdentifier(
                                                                    cardName,
                                                                    "drawable",
                                                                    context.getPackageName()
                                                            );
                                                            centerCardImages[j].setBackgroundResource(resId);
                                                            if (j == 0) {
                                                                completedA.add(cardName);
                                                                // Twelve cards means this pile ran 1 through 12.
                                                                // onPileCompleted receives the list, the pile index
                                                                // and 0.
                                                                if (completedA.size() == 12) {
                                                                    onPileCompleted(completedA, j, 0);
                                                                }
                                                            } else if (j == 1) {
                                                                completedB.add(cardName);
                                                                if (completedB.size() == 12) {
                                                                    onPileCompleted(completedB, j, 0);
                                                                }
                                                            } else if (j == 2) {
                                                                completedC.add(cardName);
                                                                if (completedC.size() == 12) {
                                                                    onPileCompleted(completedC, j, 0);
                                                                }
                                                            } else if (j == 3) {
                                                                completedD.add(cardName);
                                                                if (completedD.size() == 12) {
                                                                    onPileCompleted(completedD, j, 0);
                                                                }
                                                            }
                                                            // Shows the next stock card, or below handles the
                                                            // stock having just been emptied.
                                                            if (firstPile.size() > 0) {
                                                                String s = firstPile.get(firstPile.size() - 1);
                                                                Context context1 = deckView.getContext();
                                                                int resId1 = context1.getResources().getIdentifier(
                                                                        s,
                                                                        "drawable",
                                                                        context1.getPackageName()
                                                                );
                                                                deckView.setBackgroundResource(resId1);
                                                            } else {
                                                                // The same win sequence as in the empty-foundation
                                                                // branch: blank stock, bonus, counter set so it ends
                                                                // at "0", then the winner screen directly or after
                                                                // the ad.
                                                                deckView.setBackgroundResource(0);
                                                                System.out.println("YA Hooooooo User Win The Game.2.......");

                                                                stopHintAnimation();
                                                                Preference.setChips(Preference.getChips() + bonusScore);
                                                                updateCoinsText();
                                                                cardCountView.setText( "1");
                                                                if (Dashboard.interstitialAd != null && Preference.isAddEnabled() && Dashboard.interstitialAd.showExitDialog()) {
                                                                    showWaitDialog();
                                                                    new CountDownTimer(2000, 1000) {
                                                                        @Override
                                                                        public void onTick(long l) {
                                                                        }

                                                                        @Override
                                                                        public void onFinish() {
                                                                            Dashboard.interstitialAd.showInterstitial(new AdCallback() {
                                                                                @Override
                                                                                public void onAdLoaded() {
                                                                                }

                                                                                @Override
                                                                                public void onAdFailedToLoad(AdError i) {
                                                                                }

                                                                                @Override
                                                                                public void onAdShown() {
                                                                                }

                                                                                @Override
                                                                                public void onAdClosed() {

                                                                                    openWinner("You Won", elapsedTime);
                                                                                }
                                                                            });
                                                                            adDialog.dismiss();
                                                                        }
                                                                    }.start();

                                                                } else {
                                                                    openWinner("You Won", elapsedTime);
                                                                }
                                                            }
                                                            int cardCount = parseIntOrDefault(cardCountView.getText().toString())-1;
                                                            cardCountView.setText(cardCount+"");

                                                        }
                                                    }
                                                }
                                                view.setX(homeX);
                                                view.setY(deckCardsState + actionCount);
                                            }
                                            // A drop on a foundation ends the gesture whether the
                                            // card was accepted or not.
                                            return true;
                                        } else {
                                            // Hand card on an empty foundation: only a 1 or a
                                            // wildcard, which becomes a 1.
                                            if (centerCardImages[j].getBackground() == null) {
                                                cardName = bottomRowNames.get(i);
                                                numbers = String.valueOf(cardName.substring(2));

                                                if (numbers != null) {
                                                    if (parseIntOrDefault(numbers) == 13) {
                                                        cardName = cardName.substring(0, 1) + "_" + "1";
                                                        numbers = String.valueOf(cardName.substring(2));
                                                    }
                                                    if (parseIntOrDefault(numbers) == 1) {
                                                        soundManager.playHit();
                                                        // The slot gets "-" rather than being removed, so
                                                        // slot indices stay aligned with cardImages.
                                                        bottomRowNames.set(i, "-");
                                                        foundationSlots.set(j, cardName);
                                                        if (j == 0) {
                                                            completedA.add(cardName);
                                                        } else if (j == 1) {
                                                            completedB.add(cardName);
                                                        } else if (j == 2) {
                                                            completedC.add(cardName);
                                                        } else if (j == 3) {
                                                            completedD.add(cardName);
                                                        }

                                                        Context context2 = centerCardImages[j].getContext();

                                                        int resId2 = context2.getResources().getIdentifier(
                                                                cardName,
                                                                "drawable",
                                                                context2.getPackageName()
                                                        );
                                                        centerCardImages[j].setBackgroundResource(resId2);
                                                        // The played hand card is hidden, then moved back to
                                                        // its home so the view sits in place for reuse.
                                                        cardImages[i].setVisibility(View.GONE);
                                                        view.setX(handXs[i] + chipPositions[i]);
                                                        view.setY(handCounts[i] + bonusSlots[i]);
                                                        int cardCount = 0;
                                                        // Counts used hand slots. When all of them read "-",
                                                        // message 102 is posted.
                                                        for (int index = 0; index < bottomRowNames.size(); index++) {
                                                            if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                                cardCount = cardCount + 1;
                                                            }
                                                        }
                                                        if (cardCount == bottomRowNames.size()) {
                                                            Message message = new Message();
                                                            message.what = 102;
                                                            mainHandler.sendMessage(message);
                                                        }


                                                    }
                                                }

                                                // A rejected card snaps back to its hand slot. An
                                                // accepted one is already hidden at home.
                                                view.setX(handXs[i] + chipPositions[i]);
                                                view.setY(handCounts[i] + bonusSlots[i]);
                                            } else {
                                                // Hand card on a non-empty foundation: it must be
                                                // one higher than the pile's top.
                                                cardName = bottomRowNames.get(i);
                                                numbers = null;
                                                // A name shorter than three characters leaves
                                                // numbers null and the drop is ignored.
                                                if (cardName.length() >= 3) {
                                                    numbers = String.valueOf(cardName.substring(2));
                                                }

                                                String checkFoundationValue = foundationSlots.get(j);
                                                String checkVal = null;
                                                if (checkFoundationValue.length() >= 3) {
                                                    checkVal = String.valueOf(checkFoundationValue.substring(2));
                                                }
                                                if (numbers != null) {
                                                    if (parseIntOrDefault(numbers) == 13) {
                                                        String number = String.valueOf(parseIntOrDefault(checkVal) + 1);
                                                        cardName = cardName.substring(0, 1) + "_" + number;
                                                        numbers = String.valueOf(cardName.substring(2));
                                                    }
                                                    // Example: "x_6" is accepted only on a pile topped
                                                    // by a 5.
                                                    if (parseIntOrDefault(numbers) == (parseIntOrDefault(checkVal)) + 1) {
                                                        soundManager.playHit();

                                                        // The foundation top is updated before the hand slot
                                                        // is cleared. Both happen only after the check
                                                        // passed.
                                                        foundationSlots.set(j, cardName);
                                                        bottomRowNames.set(i, "-");
                                                        Context context = centerCardImages[j].getContext();
                                                        int resId = context.getResources().getIdentifier(
                                                                cardName,
                                                                "drawable",
                                                                context.getPackageName()
                                                        );
                                                        centerCardImages[j].setBackgroundResource(resId);
                                                        // The card leaves the hand and its view is parked at
                                                        // home, hidden.
                                                        cardImages[i].setVisibility(View.GONE);
                                                        view.setX(handXs[i] + chipPositions[i]);
                                                        view.setY(handCounts[i] + bonusSlots[i]);
                                                        if (j == 0) {
                                                            completedA.add(cardName);
                                                            if (completedA.size() == 12) {
                                                                onPileCompleted(completedA, j, 0);
                                                            }
                                                        } else if (j == 1) {
                                                            completedB.add(cardName);
                                                            if (completedB.size() == 12) {
                                                                onPileCompleted(completedB, j, 0);
                                                            }
                                                        } else if (j == 2) {
                                                            completedC.add(cardName);
                                                            if (completedC.size() == 12) {
                                                                onPileCompleted(completedC, j, 0);
                                                            }
                                                        } else if (j == 3) {
                                                            completedD.add(cardName);
                                                            if (completedD.size() == 12) {
                                                                onPileCompleted(completedD, j, 0);
                                                            }
                                                        }

                                                        // A play onto a foundation can use up the last hand
                                                        // card, so the all-"-" test runs here too.
                                                        int cardCount = 0;
                                                        for (int index = 0; index < bottomRowNames.size(); index++) {
                                                            if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                                cardCount = cardCount + 1;
                                                            }
                                                        }
                                                        if (cardCount == bottomRowNames.size()) {
                                                            Message message = new Message();
                                                            message.what = 102;
                                                            mainHandler.sendMessage(message);
                                                        }
                                                    }

                                                }

                                                view.setX(handXs[i] + chipPositions[i]);
                                                view.setY(handCounts[i] + bonusSlots[i]);
                                            }


                                        }

                                        // Clears the source flag before consuming the event.
                                        centerCardCount = 0;
                                        return true;
                                    }

                                    // Drop zone of the discard pile backed by bottomStack and
                                    // shown in bottomSlots.
                                    if (isPointInView(bottomRightCardSlot, (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {

                                        if (centerCardCount == 10) {
                                            view.setX(homeX);
                                            view.setY(deckCardsState + actionCount);
                                            // Stock cards may not be discarded. `continue`
                                            // advances the foundation loop (j), not the hand loop.
                                            // The same drop is tested against the remaining
                                            // foundation frames, lands in this branch again and
                                            // snaps home each time. After the last j the UP case
                                            // returns true.
                                            continue;
                                        } else {
                                            soundManager.playHit();
                                            String cardName = bottomRowNames.get(i);
                                            bottomRowNames.set(i, "-");
                                            // Both branches append, so the top card is always
                                            // last.
                                            if (bottomStack.size() == 0) {
                                                bottomStack.add(0, cardName);
                                            } else {
                                                bottomStack.add(bottomStack.size(), cardName);
                                            }
                                            Message message;
                                            Context context;
                                            // The first discard fills slot 0, the second slot 1
                                            // and the third slot 2, each becoming visible as it
                                            // fills.
                                            if (bottomSlots[0].getVisibility() == View.GONE) {
                                                context = bottomSlots[0].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                bottomSlots[0].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                bottomSlots[0].setVisibility(View.VISIBLE);
                                                // Only the slot showing the top card is left
                                                // enabled. A disabled view does not pass touches to
                                                // its OnTouchListener, so only the top card of a
                                                // discard pile can be dragged back out.
                                                bottomSlots[0].setEnabled(true);
                                                // A discard ends the player's moves. allowMove goes
                                                // false, checkWin true, and message 101 is posted.
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (bottomSlots[1].getVisibility() == View.GONE) {
                                                context = bottomSlots[1].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                bottomSlots[1].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                bottomSlots[1].setVisibility(View.VISIBLE);
                                                // Slot 0 is now covered by a card above it, so it
                                                // stops taking touches.
                                                bottomSlots[0].setEnabled(false);
                                                bottomSlots[1].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (bottomStack.size() < 4) {
                                                context = bottomSlots[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                bottomSlots[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                bottomSlots[2].setVisibility(View.VISIBLE);
                                                bottomSlots[0].setEnabled(false);
                                                bottomSlots[1].setEnabled(false);
                                                bottomSlots[2].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            } else {
                                                // Four or more cards: all three slots are already
                                                // visible and are redrawn from the last three list
                                                // entries, so the pile appears to shift down by one.
                                                // Example: bottomStack [a, b, c, d] shows b in slot
                                                // 0, c in slot 1 and d in slot 2.
                                                context = bottomSlots[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        bottomStack.get(bottomStack.size() - 1),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                bottomSlots[2].setBackgroundResource(resId);
                                                // The discarded hand card is hidden. Its name is
                                                // already in bottomStack and its slot reads "-".
                                                cardImages[i].setVisibility(View.GONE);
                                                bottomSlots[2].setVisibility(View.VISIBLE);
                                                bottomSlots[0].setEnabled(false);
                                                bottomSlots[1].setEnabled(false);
                                                bottomSlots[2].setEnabled(true);


                                                context = bottomSlots[1].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        bottomStack.get(bottomStack.size() - 2),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                bottomSlots[1].setBackgroundResource(resId);


                                                context = bottomSlots[0].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        bottomStack.get(bottomStack.size() - 3),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                bottomSlots[0].setBackgroundResource(resId);

                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            }
                                            // The hand card view is parked at its home position,
                                            // hidden, whichever slot received the card.
                                            view.setX(handXs[i] + chipPositions[i]);
                                            view.setY(handCounts[i] + bonusSlots[i]);
                                        }

                                    } else if (isPointInView(bottomMidRightSlot, (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        // The discard pile backed by leftStack. Stock cards snap
                                        // home and the next foundation frame is tried, as above.
                                        if (centerCardCount == 10) {
                                            view.setX(homeX);
                                            view.setY(deckCardsState + actionCount);
                                            continue;
                                        } else {
                                            soundManager.playHit();
                                            String cardName = bottomRowNames.get(i);
                                            bottomRowNames.set(i, "-");
                                            // Both branches append, so the top of leftStack is
                                            // always last.
                                            if (leftStack.size() == 0) {
                                                leftStack.add(0, cardName);
                                            } else {
                                                leftStack.add(leftStack.size(), cardName);
                                            }
                                            Message message;
                                            Context context;
                                            // Slots fill 0, 1, 2 in turn. From the fourth card on,
                                            // all three are redrawn from the last three entries of
                                            // leftStack.
                                            if (discardViewsB[0].getVisibility() == View.GONE) {
                                                context = discardViewsB[0].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsB[0].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsB[0].setVisibility(View.VISIBLE);
                                                discardViewsB[0].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (discardViewsB[1].getVisibility() == View.GONE) {
                                                context = discardViewsB[1].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsB[1].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsB[1].setVisibility(View.VISIBLE);
                                                discardViewsB[0].setEnabled(false);
                                                discardViewsB[1].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (leftStack.size() < 4) {
                                                context = discardViewsB[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsB[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsB[2].setVisibility(View.VISIBLE);
                                                discardViewsB[0].setEnabled(false);
                                                discardViewsB[1].setEnabled(false);
                                                discardViewsB[2].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            } else {
                                                // Example: leftStack [a, b, c, d, e] shows c, d, e
                                                // in slots 0, 1, 2.
                                                context = discardViewsB[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        leftStack.get(leftStack.size() - 1),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsB[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsB[2].setVisibility(View.VISIBLE);
                                                discardViewsB[0].setEnabled(false);
                                                discardViewsB[1].setEnabled(false);
                                                discardViewsB[2].setEnabled(true);

                                                context = discardViewsB[1].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        leftStack.get(leftStack.size() - 2),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsB[1].setBackgroundResource(resId);

                                                context = discardViewsB[0].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        leftStack.get(leftStack.size() - 3),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsB[0].setBackgroundResource(resId);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            }

                                            // The hand card's view returns to its home slot,
                                            // hidden.
                                            view.setX(handXs[i] + chipPositions[i]);
                                            view.setY(handCounts[i] + bonusSlots[i]);
                                        }
                                    } else if (isPointInView(bottomFarRightSlot, (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        // The discard pile backed by playPileThree. Stock cards
                                        // snap home and the next foundation frame is tried.
                                        if (centerCardCount == 10) {
                                            view.setX(homeX);
                                            view.setY(deckCardsState + actionCount);
                                            continue;
                                        } else {
                                            soundManager.playHit();
                                            String cardName = bottomRowNames.get(i);
                                            bottomRowNames.set(i, "-");
                                            if (playPileThree.size() == 0) {
                                                playPileThree.add(0, cardName);
                                            } else {
                                                playPileThree.add(playPileThree.size(), cardName);
                                            }
                                            Message message;
                                            Context context;
                                            // Slots fill 0, 1, 2 in turn, then shift as in the
                                            // other piles.
                                            if (discardViewsC[0].getVisibility() == View.GONE) {

                                                context = discardViewsC[0].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsC[0].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsC[0].setVisibility(View.VISIBLE);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                                // Slot 0 is enabled after message 101 is posted, not
                                                // before.
                                                discardViewsC[0].setEnabled(true);

                                            } else if (discardViewsC[1].getVisibility() == View.GONE) {
                                                context = discardViewsC[1].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsC[1].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsC[1].setVisibility(View.VISIBLE);
                                                discardViewsC[0].setEnabled(false);
                                                discardViewsC[1].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (playPileThree.size() < 4) {
                                                context = discardViewsC[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsC[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);

                                                discardViewsC[2].setVisibility(View.VISIBLE);
                                                discardViewsC[0].setEnabled(false);
                                                discardViewsC[1].setEnabled(false);
                                                discardViewsC[2].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            } else {
                                                context = discardViewsC[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        playPileThree.get(playPileThree.size() - 1),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsC[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsC[2].setVisibility(View.VISIBLE);
                                                discardViewsC[0].setEnabled(false);
                                                discardViewsC[1].setEnabled(false);
                                                discardViewsC[2].setEnabled(true);

                                                context = discardViewsC[1].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        playPileThree.get(playPileThree.size() - 2),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsC[1].setBackgroundResource(resId);

                                                context = discardViewsC[0].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        playPileThree.get(playPileThree.size() - 3),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsC[0].setBackgroundResource(resId);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            }
                                            view.setX(handXs[i] + chipPositions[i]);
                                            view.setY(handCounts[i] + bonusSlots[i]);
                                        }
                                    } else if (isPointInView(bottomDropZone, (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {

                                        // The discard pile backed by playPileFour. Stock cards
                                        // snap home and the next foundation frame is tried.
                                        if (centerCardCount == 10) {
                                            view.setX(homeX);
                                            view.setY(deckCardsState + actionCount);
                                            continue;
                                        } else {
                                            soundManager.playHit();
                                            String cardName = bottomRowNames.get(i);
                                            bottomRowNames.set(i, "-");
                                            if (playPileFour.size() == 0) {
                                                playPileFour.add(0, cardName);
                                            } else {
                                                playPileFour.add(playPileFour.size(), cardName);
                                            }
                                            Message message;
                                            Context context;
                                            if (discardViewsD[0].getVisibility() == View.GONE) {


                                                context = discardViewsD[0].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsD[0].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsD[0].setVisibility(View.VISIBLE);
                                                discardViewsD[0].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (discardViewsD[1].getVisibility() == View.GONE) {


                                                context = discardViewsD[1].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsD[1].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsD[1].setVisibility(View.VISIBLE);
                                                discardViewsD[0].setEnabled(false);
                                                discardViewsD[1].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            } else if (playPileFour.size() < 4) {

                                                context = discardViewsD[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsD[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsD[2].setVisibility(View.VISIBLE);
                                                discardViewsD[0].setEnabled(false);
                                                discardViewsD[1].setEnabled(false);
                                                discardViewsD[2].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else {
                                                context = discardViewsD[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        playPileFour.get(playPileFour.size() - 1),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsD[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                discardViewsD[2].setVisibility(View.VISIBLE);
                                                discardViewsD[0].setEnabled(false);
                                                discardViewsD[1].setEnabled(false);
                                                discardViewsD[2].setEnabled(true);

                                                context = discardViewsD[1].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        playPileFour.get(playPileFour.size() - 2),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsD[1].setBackgroundResource(resId);

                                                context = discardViewsD[0].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        playPileFour.get(playPileFour.size() - 3),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                discardViewsD[0].setBackgroundResource(resId);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            }
                                            view.setX(handXs[i] + chipPositions[i]);
                                            view.setY(handCounts[i] + bonusSlots[i]);
                                        }
                                    } else {
                                        // Dropped outside every target on this pass. The card
                                        // snaps back to where it came from (stock or hand slot)
                                        // and the next foundation frame is tried. If none is hit,
                                        // the card ends at home after the loop.
                                        if (centerCardCount == 10) {
                                            view.setX(homeX);
                                            view.setY(deckCardsState + actionCount);

                                        } else {
                                            view.setX(handXs[i] + chipPositions[i]);
                                            view.setY(handCounts[i] + bonusSlots[i]);
                                        }
                                        continue;
                                    }
                                    // Returning here is what keeps a discard to one card. Without
                                    // it the next j would find the same drop zone again and push
                                    // the "-" now left in bottomRowNames onto the discard pile.
                                    centerCardCount = 0;
                                    return true;
                                }
                                // Reached when all four passes snapped the card back without
                                // handling it.
                                return true;
                            // Other actions, such as ACTION_CANCEL, only redraw. The card stays
                            // where it was dragged.
                            default:
                                view.invalidate();
                                break;

                        }
                    }
                }

                // Dragging the top card of bottomStack. Only the enabled slot gets here.
                for (int i = 0; i < bottomSlots.length; i++) {
                    if (view == bottomSlots[i]) {
                        switch (cardEvent.getActionMasked()) {
                            // The card is placed with the offset just taken, so it does not jump
                            // on touch.
                            case MotionEvent.ACTION_DOWN:
                                dragStartX1 = view.getX() - cardEvent.getRawX();
                                dragStartY1 = view.getY() - cardEvent.getRawY();
                                view.setY(cardEvent.getRawY() + dragStartY1);
                                view.setX(cardEvent.getRawX() + dragStartX1);

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                view.setY(cardEvent.getRawY() + dragStartY1);
                                view.setX(cardEvent.getRawX() + dragStartX1);

                                return true;

                            case MotionEvent.ACTION_UP:
                                // Every foundation frame is tested. There is no early exit after a
                                // hit.
                                for (int j = 0; j < centerCardImages.length; j++) {
                                    if (isPointInView(centerFrames[j], (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        String checkVal_, checkFoundationValue;

                                        // The dragged card is taken to be the top of bottomStack,
                                        // since only the top slot is enabled. An empty bottomStack
                                        // throws here.
                                        checkVal_ = bottomStack.get(bottomStack.size() - 1);
                                        String numbers = String.valueOf(checkVal_.substring(2));

                                        String cardName = checkVal_, checkVal = "";
                                        // Empty foundation: only a 1 or a wildcard, which becomes
                                        // a 1.
                                        if (centerCardImages[j].getBackground() == null) {
                                            if (numbers != null) {
                                                if (parseIntOrDefault(numbers) == 13) {
                                                    cardName = checkVal_.substring(0, 1) + "_" + "1";
                                                    numbers = String.valueOf(cardName.substring(2));
                                                }
                                                // Example: "x_13" arrives here as "x_1".
                                                if (parseIntOrDefault(numbers) == 1) {
                                                    soundManager.playHit();
                                                    foundationSlots.set(j, cardName);
                                                    if (j == 0) {
                                                        completedA.add(cardName);
                                                    } else if (j == 1) {
                                                        completedB.add(cardName);
                                                    } else if (j == 2) {
                                                        completedC.add(cardName);
                                                    } else if (j == 3) {
                                                        completedD.add(cardName);
                                                    }

                                                    // The card leaves the discard pile only after it is
                                                    // accepted.
                                                    bottomStack.remove(bottomStack.size() - 1);
                                                    Context context2 = centerCardImages[j].getContext();

                                                    int resId2 = context2.getResources().getIdentifier(
                                                            cardName,
                                                            "drawable",
                                                            context2.getPackageName()
                                                    );
                                                    centerCardImages[j].setBackgroundResource(resId2);
                                                    // The hand can already be empty after earlier plays,
                                                    // so the all-"-" test and message 102 also follow
                                                    // plays from a discard pile.
                                                    int cardCount = 0;
                                                    for (int index = 0; index < bottomRowNames.size(); index++) {
                                                        if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                            cardCount = cardCount + 1;
                                                        }
                                                    }
                                                    if (cardCount == bottomRowNames.size()) {
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        mainHandler.sendMessage(message);
                                                    }


                                                }
                                            }
                                        } else {

                                            // A foundation name too short for substring(2) is
                                            // caught here and leaves checkVal null, so the move is
                                            // skipped.
                                            try {
                                                checkFoundationValue = foundationSlots.get(j);
                                                checkVal = String.valueOf(checkFoundationValue.substring(2));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                checkVal = null;
                                            }


                                            // A wildcard takes the foundation top + 1 before the
                                            // sequence check.
                                            if (numbers != null && checkVal != null) {
                                                if (parseIntOrDefault(numbers) == 13) {
                                                    String number = String.valueOf(parseIntOrDefault(checkVal) + 1);
                                                    cardName = checkVal_.substring(0, 1) + "_" + number;
                                                    numbers = String.valueOf(cardName.substring(2));
                                                }
                                            }

                                            // A number format failure is printed and the card
                                            // stays on its pile.
                                            try {
                                                if (numbers != null && checkVal != null) {
                                                    if (parseIntOrDefault(numbers) == (parseIntOrDefault(checkVal)) + 1) {
                                                        soundManager.playHit();

                                                        foundationSlots.set(j, cardName);

                                                        // Popped only after the check passed.
                                                        bottomStack.remove(bottomStack.size() - 1);
                                                        Context context = centerCardImages[j].getContext();
                                                        int resId = context.getResources().getIdentifier(
                                                                cardName,
                                                                "drawable",
                                                                context.getPackageName()
                                                        );
                                                        centerCardImages[j].setBackgroundResource(resId);
                                                        if (j == 0) {
                                                            completedA.add(cardName);
                                                            if (completedA.size() == 12) {
                                                                onPileCompleted(completedA, j, 0);
                                                            }
                                                        } else if (j == 1) {
                                                            completedB.add(cardName);
                                                            if (completedB.size() == 12) {
                                                                onPileCompleted(completedB, j, 0);
                                                            }
                                                        } else if (j == 2) {
                                                            completedC.add(cardName);
                                                            if (completedC.size() == 12) {
                                                                onPileCompleted(completedC, j, 0);
                                                            }
                                                        } else if (j == 3) {
                                                            completedD.add(cardName);
                                                            if (completedD.size() == 12) {
                                                                onPileCompleted(completedD, j, 0);
                                                            }
                                                        }
                                                        int cardCount = 0;
                                                        for (int index = 0; index < bottomRowNames.size(); index++) {
                                                            if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                                cardCount = cardCount + 1;
                                                            }
                                                        }
                                                        if (cardCount == bottomRowNames.size()) {
                                                            Message message = new Message();
                                                            message.what = 102;
                                                            mainHandler.sendMessage(message);
                                                        }
                                                    }

                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The pile is redrawn after any drop on a foundation,
                                        // accepted or not, so the slots always match bottomStack.
                                        Message message;
                                        Context context;
                                        // Three or more cards: the last three entries fill slots
                                        // 2, 1, 0 and all three are shown.
                                        if (bottomStack.size() >= 3) {
                                            context = bottomSlots[2].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    bottomStack.get(bottomStack.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            bottomSlots[2].setBackgroundResource(resId);
                                            bottomSlots[2].setVisibility(View.VISIBLE);


                                            context = bottomSlots[1].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    bottomStack.get(bottomStack.size() - 2),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            bottomSlots[1].setBackgroundResource(resId);
                                            bottomSlots[1].setVisibility(View.VISIBLE);


                                            context = bottomSlots[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    bottomStack.get(bottomStack.size() - 3),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            bottomSlots[0].setBackgroundResource(resId);
                                            bottomSlots[0].setVisibility(View.VISIBLE);


                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (bottomStack.size() == 2) {
                                            // Two cards: index 0 is the lower card. Slot 2 is
                                            // hidden, and slot 1 holds the top card and is
                                            // enabled.
                                            context = bottomSlots[1].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    bottomStack.get(bottomStack.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            bottomSlots[1].setBackgroundResource(resId);


                                            context = bottomSlots[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    bottomStack.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            bottomSlots[0].setBackgroundResource(resId);
                                            // The third slot is hidden because the pile no longer
                                            // fills it.
                                            bottomSlots[2].setVisibility(View.GONE);
                                            bottomSlots[1].setVisibility(View.VISIBLE);
                                            bottomSlots[0].setVisibility(View.VISIBLE);
                                            bottomSlots[1].setEnabled(true);

                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (bottomStack.size() == 1) {
                                            // One card: it sits in slot 0, which is the only
                                            // visible and enabled slot.
                                            context = bottomSlots[0].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    bottomStack.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            bottomSlots[0].setBackgroundResource(resId);
                                            bottomSlots[2].setVisibility(View.GONE);
                                            bottomSlots[1].setVisibility(View.GONE);
                                            bottomSlots[0].setVisibility(View.VISIBLE);
                                            bottomSlots[0].setEnabled(true);
                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else {
                                            // Empty pile: all three slots are hidden, so none can
                                            // be dragged.
                                            int cardCount = 0;
                                            bottomSlots[2].setVisibility(View.GONE);
                                            bottomSlots[1].setVisibility(View.GONE);
                                            bottomSlots[0].setVisibility(View.GONE);
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }
                                    }
                                }
                                // Index i is the home of bottomSlots[i]. The view snaps back after
                                // every UP, played or not. If its card was played, the slot has
                                // already been redrawn with the card below or hidden, so the view
                                // returns to its place showing the new state.
                                view.setX(cardCounts[i] + cardSizes[i]);
                                view.setY(cardYs[i] + pileCounts[i]);
                                view.invalidate();
                                break;
                            default:
                                view.invalidate();
                                break;

                        }
                    }
                }

                // Dragging the top card of leftStack, shown in discardViewsB. The logic matches
                // the bottomStack drag above.
                for (int i = 0; i < discardViewsB.length; i++) {
                    if (view == discardViewsB[i]) {
                        switch (cardEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                centerOffsetX = view.getX() - cardEvent.getRawX();
                                centerOffsetY = view.getY() - cardEvent.getRawY();
                                view.setY(cardEvent.getRawY() + centerOffsetY);
                                view.setX(cardEvent.getRawX() + centerOffsetX);

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                view.setY(cardEvent.getRawY() + centerOffsetY);
                                view.setX(cardEvent.getRawX() + centerOffsetX);

                                return true;

                            case MotionEvent.ACTION_UP:
                                for (int j = 0; j < centerCardImages.length; j++) {
                                    if (isPointInView(centerFrames[j], (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        String checkVal_, checkFoundationValue;

                                        // The dragged card is taken to be the top of leftStack. An
                                        // empty leftStack throws here.
                                        checkVal_ = leftStack.get(leftStack.size() - 1);
                                        String numbers = String.valueOf(checkVal_.substring(2));

                                        String cardName = checkVal_, checkVal = "";
                                        // Empty foundation: only a 1 or a wildcard, which becomes
                                        // a 1.
                                        if (centerCardImages[j].getBackground() == null) {
                                            if (numbers != null) {
                                                if (parseIntOrDefault(numbers) == 13) {
                                                    cardName = checkVal_.substring(0, 1) + "_" + "1";
                                                    numbers = String.valueOf(cardName.substring(2));
                                                }
                                                if (parseIntOrDefault(numbers) == 1) {
                                                    soundManager.playHit();

                                                    foundationSlots.set(j, cardName);
                                                    if (j == 0) {
                                                        completedA.add(cardName);
                                                    } else if (j == 1) {
                                                        completedB.add(cardName);
                                                    } else if (j == 2) {
                                                        completedC.add(cardName);
                                                    } else if (j == 3) {
                                                        completedD.add(cardName);
                                                    }
                                                    leftStack.remove(leftStack.size() - 1);
                                                    Context context = centerCardImages[j].getContext();
                                                    int resId = context.getResources().getIdentifier(
                                                            cardName,
                                                            "drawable",
                                                            context.getPackageName()
                                                    );
                                                    centerCardImages[j].setBackgroundResource(resId);
                                                    int cardCount = 0;
                                                    for (int index = 0; index < bottomRowNames.size(); index++) {
                                                        if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                            cardCount = cardCount + 1;
                                                        }
                                                    }
                                                    if (cardCount == bottomRowNames.size()) {
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        mainHandler.sendMessage(message);
                                                    }
                                                }
                                            }
                                        } else {

                                            // This path has no length guard. A foundation name
                                            // shorter than three characters throws here, and the
                                            // outer catch ends the event with the card not yet
                                            // snapped back.
                                            checkFoundationValue = foundationSlots.get(j);
                                            checkVal = String.valueOf(checkFoundationValue.substring(2));

                                            if (numbers != null && checkVal != null) {
                                                if (parseIntOrDefault(numbers) == 13) {
                                                    String number = String.valueOf(parseIntOrDefault(checkVal) + 1);
                                                    cardName = checkVal_.substring(0, 1) + "_" + number;
                                                    numbers = String.valueOf(cardName.substring(2));
                                                }
                                            }
                                            if (numbers != null && checkVal != null) {
                                                if (parseIntOrDefault(numbers) == (parseIntOrDefault(checkVal)) + 1) {
                                                    soundManager.playHit();
                                                    foundationSlots.set(j, cardName);
                                                    // Popped only after the check passed.
                                                    leftStack.remove(leftStack.size() - 1);
                                                    Context context = centerCardImages[j].getContext();
                                                    int resId = context.getResources().getIdentifier(
                                                            cardName,
                                                            "drawable",
                                                            context.getPackageName()
                                                    );
                                                    centerCardImages[j].setBackgroundResource(resId);
                                                    if (j == 0) {
                                                        completedA.add(cardName);
                                                        if (completedA.size() == 12) {
                                                            onPileCompleted(completedA, j, 0);
                                                        }
                                                    } else if (j == 1) {
                                                        completedB.add(cardName);
                                                        if (completedB.size() == 12) {
                                                            onPileCompleted(completedB, j, 0);
                                                        }
                                                    } else if (j == 2) {
                                                        completedC.add(cardName);
                                                        if (completedC.size() == 12) {
                                                            onPileCompleted(completedC, j, 0);
                                                        }
                                                    } else if (j == 3) {
                                                        completedD.add(cardName);
                                                        if (completedD.size() == 12) {
                                                            onPileCompleted(completedD, j, 0);
                                                        }
                                                    }
                                                    int cardCount = 0;
                                                    for (int index = 0; index < bottomRowNames.size(); index++) {
                                                        if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                            cardCount = cardCount + 1;
                                                        }
                                                    }
                                                    if (cardCount == bottomRowNames.size()) {
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        mainHandler.sendMessage(message);
                                                    }
                                                }
                                            }
                                        }
                                        // The slots are redrawn from leftStack after any drop on a
                                        // foundation.
                                        Message message;
                                        Context context;
                                        if (leftStack.size() >= 3) {
                                            context = discardViewsB[2].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    leftStack.get(leftStack.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsB[2].setBackgroundResource(resId);
                                            discardViewsB[2].setVisibility(View.VISIBLE);

                                            context = discardViewsB[1].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    leftStack.get(leftStack.size() - 2),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsB[1].setBackgroundResource(resId);
                                            discardViewsB[1].setVisibility(View.VISIBLE);


                                            context = discardViewsB[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    leftStack.get(leftStack.size() - 3),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsB[0].setBackgroundResource(resId);
                                            discardViewsB[0].setVisibility(View.VISIBLE);


                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (leftStack.size() == 2) {
                                            context = discardViewsB[1].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    leftStack.get(leftStack.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsB[1].setBackgroundResource(resId);


                                            context = discardViewsB[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    leftStack.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsB[0].setBackgroundResource(resId);
                                            discardViewsB[2].setVisibility(View.GONE);
                                            discardViewsB[1].setVisibility(View.VISIBLE);
                                            discardViewsB[0].setVisibility(View.VISIBLE);
                                            discardViewsB[1].setEnabled(true);

                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (leftStack.size() == 1) {
                                            context = discardViewsB[0].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    leftStack.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsB[0].setBackgroundResource(resId);
                                            discardViewsB[2].setVisibility(View.GONE);
                                            discardViewsB[1].setVisibility(View.GONE);
                                            discardViewsB[0].setVisibility(View.VISIBLE);
                                            discardViewsB[0].setEnabled(true);
                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else {
                                            discardViewsB[2].setVisibility(View.GONE);
                                            discardViewsB[1].setVisibility(View.GONE);
                                            discardViewsB[0].setVisibility(View.GONE);
                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }
                                    }
                                }

                                // Home of discardViewsB[i] is index i + 3. Example:
                                // discardViewsB[1] uses index 4.
                                view.setX(cardCounts[i + 3] + cardSizes[i + 3]);
                                view.setY(cardYs[i + 3] + pileCounts[i + 3]);
                                view.invalidate();
                                break;
                            default:
                                view.invalidate();
                                break;

                        }
                    }
                }

                // Dragging the top card of playPileThree, shown in discardViewsC.
                for (int i = 0; i < discardViewsC.length; i++) {
                    if (view == discardViewsC[i]) {
                        switch (cardEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                chipOffsetX = view.getX() - cardEvent.getRawX();
                                chipOffsetY = view.getY() - cardEvent.getRawY();
                                view.setY(cardEvent.getRawY() + chipOffsetY);
                                view.setX(cardEvent.getRawX() + chipOffsetX);

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                view.setY(cardEvent.getRawY() + chipOffsetY);
                                view.setX(cardEvent.getRawX() + chipOffsetX);

                                return true;

                            case MotionEvent.ACTION_UP:
                                for (int j = 0; j < centerCardImages.length; j++) {
                                    if (isPointInView(centerFrames[j], (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        String checkVal_, checkFoundationValue;

                                        // The dragged card is taken to be the top of
                                        // playPileThree. An empty list throws here.
                                        checkVal_ = playPileThree.get(playPileThree.size() - 1);
                                        String numbers = String.valueOf(checkVal_.substring(2));

                                        String cardName = checkVal_, checkVal = "";
                                        if (centerCardImages[j].getBackground() == null) {
                                            if (numbers != null) {
                                                if (parseIntOrDefault(numbers) == 13) {
                                                    cardName = checkVal_.substring(0, 1) + "_" + "1";
                                                    numbers = String.valueOf(cardName.substring(2));
                                                }
                                                if (parseIntOrDefault(numbers) == 1) {
                                                    soundManager.playHit();
                                                    foundationSlots.set(j, cardName);
                                                    if (j == 0) {
                                                        completedA.add(cardName);
                                                    } else if (j == 1) {
                                                        completedB.add(cardName);
                                                    } else if (j == 2) {
                                                        completedC.add(cardName);
                                                    } else if (j == 3) {
                                                        completedD.add(cardName);
                                                    }
                                                    playPileThree.remove(playPileThree.size() - 1);
                                                    Context context = centerCardImages[j].getContext();
                                                    int resId = context.getResources().getIdentifier(
                                                            cardName,
                                                            "drawable",
                                                            context.getPackageName()
                                                    );
                                                    centerCardImages[j].setBackgroundResource(resId);
                                                    int cardCount = 0;
                                                    for (int index = 0; index < bottomRowNames.size(); index++) {
                                                        if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                            cardCount = cardCount + 1;
                                                        }
                                                    }
                                                    if (cardCount == bottomRowNames.size()) {
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        mainHandler.sendMessage(message);
                                                    }
                                                }
                                            }
                                        } else {

                                            checkFoundationValue = foundationSlots.get(j);
                                            // A foundation name shorter than three characters
                                            // leaves checkVal as "", and the move is decided by
                                            // the parse below.
                                            if (checkFoundationValue.length() >= 3) {
                                                checkVal = String.valueOf(checkFoundationValue.substring(2));
                                            }

                                            if (numbers != null && checkVal != null) {
                                                if (parseIntOrDefault(numbers) == 13) {
                                                    String number = String.valueOf(parseIntOrDefault(checkVal) + 1);
                                                    cardName = checkVal_.substring(0, 1) + "_" + number;
                                                    numbers = String.valueOf(cardName.substring(2));
                                                }
                                            }
                                            if (numbers != null && checkVal != null) {
                                                if (parseIntOrDefault(numbers) == (parseIntOrDefault(checkVal)) + 1) {
                                                    soundManager.playHit();
                                                    foundationSlots.set(j, cardName);
                                                    playPileThree.remove(playPileThree.size() - 1);
                                                    Context context = centerCardImages[j].getContext();
                                                    int resId = context.getResources().getIdentifier(
                                                            cardName,
                                                            "drawable",
                                                            context.getPackageName()
                                                    );
                                                    centerCardImages[j].setBackgroundResource(resId);
                                                    if (j == 0) {
                                                        completedA.add(cardName);
                                                        if (completedA.size() == 12) {
                                                            onPileCompleted(completedA, j, 0);
                                                        }
                                                    } else if (j == 1) {
                                                        completedB.add(cardName);
                                                        if (completedB.size() == 12) {
                                                            onPileCompleted(completedB, j, 0);
                                                        }
                                                    } else if (j == 2) {
                                                        completedC.add(cardName);
                                                        if (completedC.size() == 12) {
                                                            onPileCompleted(completedC, j, 0);
                                                        }
                                                    } else if (j == 3) {
                                                        completedD.add(cardName);
                                                        if (completedD.size() == 12) {
                                                            onPileCompleted(completedD, j, 0);
                                                        }
                                                    }
                                                    int cardCount = 0;
                                                    for (int index = 0; index < bottomRowNames.size(); index++) {
                                                        if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                            cardCount = cardCount + 1;
                                                        }
                                                    }
                                                    if (cardCount == bottomRowNames.size()) {
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        mainHandler.sendMessage(message);
                                                    }
                                                }
                                            }
                                        }
                                        Message message;
                                        Context context;
                                        if (playPileThree.size() >= 3) {
                                            context = discardViewsC[2].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    playPileThree.get(playPileThree.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsC[2].setBackgroundResource(resId);
                                            discardViewsC[2].setVisibility(View.VISIBLE);

                                            context = discardViewsC[1].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    playPileThree.get(playPileThree.size() - 2),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsC[1].setBackgroundResource(resId);
                                            discardViewsC[1].setVisibility(View.VISIBLE);


                                            context = discardViewsC[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    playPileThree.get(playPileThree.size() - 3),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsC[0].setBackgroundResource(resId);
                                            discardViewsC[0].setVisibility(View.VISIBLE);


                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (playPileThree.size() == 2) {
                                            context = discardViewsC[1].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    playPileThree.get(playPileThree.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsC[1].setBackgroundResource(resId);


                                            context = discardViewsC[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    playPileThree.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsC[0].setBackgroundResource(resId);
                                            discardViewsC[2].setVisibility(View.GONE);
                                            discardViewsC[1].setVisibility(View.VISIBLE);
                                            discardViewsC[0].setVisibility(View.VISIBLE);
                                            discardViewsC[1].setEnabled(true);

                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (playPileThree.size() == 1) {
                                            context = discardViewsC[0].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    playPileThree.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsC[0].setBackgroundResource(resId);
                                            discardViewsC[2].setVisibility(View.GONE);
                                            discardViewsC[1].setVisibility(View.GONE);
                                            discardViewsC[0].setVisibility(View.VISIBLE);
                                            discardViewsC[0].setEnabled(true);
                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else {
                                            discardViewsC[2].setVisibility(View.GONE);
                                            discardViewsC[1].setVisibility(View.GONE);
                                            discardViewsC[0].setVisibility(View.GONE);
                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }
                                    }
                                }
                                // Home of discardViewsC[i] is index i + 6. Example:
                                // discardViewsC[2] uses index 8.
                                view.setX(cardCounts[i + 6] + cardSizes[i + 6]);
                                view.setY(cardYs[i + 6] + pileCounts[i + 6]);
                                view.invalidate();
                                break;
                            default:
                                view.invalidate();
                                break;

                        }
                    }
                }
                // Dragging the top card of playPileFour, shown in discardViewsD.
                for (int i = 0; i < discardViewsD.length; i++) {
                    if (view == discardViewsD[i]) {
                        switch (cardEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                deckOffsetX = view.getX() - cardEvent.getRawX();
                                deckOffsetY = view.getY() - cardEvent.getRawY();
                                view.setY(cardEvent.getRawY() + deckOffsetY);
                                view.setX(cardEvent.getRawX() + deckOffsetX);

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                view.setY(cardEvent.getRawY() + deckOffsetY);
                                view.setX(cardEvent.getRawX() + deckOffsetX);

                                return true;

                            case MotionEvent.ACTION_UP:
                                for (int j = 0; j < centerCardImages.length; j++) {
                                    if (isPointInView(centerFrames[j], (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        String checkVal_;

                                        // The dragged card is taken to be the top of playPileFour.
                                        // An empty list throws here.
                                        checkVal_ = playPileFour.get(playPileFour.size() - 1);
                                        String numbers = String.valueOf(checkVal_.substring(2));

                                        String cardName = checkVal_, checkVal = "";
                                        if (centerCardImages[j].getBackground() == null) {
                                            if (parseIntOrDefault(numbers) == 13) {
                                                cardName = checkVal_.substring(0, 1) + "_1";
                                                numbers = String.valueOf(cardName.substring(2));
                                            }
                                            if (parseIntOrDefault(numbers) == 1) {
                                                soundManager.playHit();
                                                foundationSlots.set(j, cardName);
                                                if (j == 0) {
                                                    completedA.add(cardName);
                                                } else if (j == 1) {
                                                    completedB.add(cardName);
                                                } else if (j == 2) {
                                                    completedC.add(cardName);
                                                } else if (j == 3) {
                                                    completedD.add(cardName);
                                                }
                                                playPileFour.remove(playPileFour.size() - 1);
                                                Context context = centerCardImages[j].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                centerCardImages[j].setBackgroundResource(resId);
                                                int cardCount = 0;
                                                for (int index = 0; index < bottomRowNames.size(); index++) {
                                                    if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                        cardCount = cardCount + 1;
                                                    }
                                                }
                                                if (cardCount == bottomRowNames.size()) {
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    mainHandler.sendMessage(message);
                                                }
                                            }
                                        } else {
                                            // No length guard here. A foundation name shorter than
                                            // three characters throws, and the outer catch ends
                                            // the event.
                                            checkVal = String.valueOf(foundationSlots.get(j).substring(2));
                                            if (parseIntOrDefault(numbers) == 13) {
                                                String number = String.valueOf(parseIntOrDefault(checkVal) + 1);
                                                cardName = checkVal_.substring(0, 1) + "_" + number;
                                                numbers = String.valueOf(cardName.substring(2));
                                            }
                                            if (parseIntOrDefault(numbers) == (parseIntOrDefault(checkVal)) + 1) {
                                                soundManager.playHit();
                                                foundationSlots.set(j, cardName);
                                                playPileFour.remove(playPileFour.size() - 1);
                                                Context context = centerCardImages[j].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                centerCardImages[j].setBackgroundResource(resId);
                                                if (j == 0) {
                                                    completedA.add(cardName);
                                                    if (completedA.size() == 12) {
                                                        onPileCompleted(completedA, j, 0);
                                                    }
                                                } else if (j == 1) {
                                                    completedB.add(cardName);
                                                    if (completedB.size() == 12) {
                                                        onPileCompleted(completedB, j, 0);
                                                    }
                                                } else if (j == 2) {
                                                    completedC.add(cardName);
                                                    if (completedC.size() == 12) {
                                                        onPileCompleted(completedC, j, 0);
                                                    }
                                                } else if (j == 3) {
                                                    completedD.add(cardName);
                                                    if (completedD.size() == 12) {
                                                        onPileCompleted(completedD, j, 0);
                                                    }
                                                }
                                                int cardCount = 0;
                                                for (int index = 0; index < bottomRowNames.size(); index++) {
                                                    if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                        cardCount = cardCount + 1;
                                                    }
                                                }
                                                if (cardCount == bottomRowNames.size()) {
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    mainHandler.sendMessage(message);
                                                }
                                            }
                                        }
                                        // The slots are redrawn from playPileFour after any drop
                                        // on a foundation.
                                        Message message;
                                        Context context;
                                        if (playPileFour.size() >= 3) {
                                            context = discardViewsD[2].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    playPileFour.get(playPileFour.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsD[2].setBackgroundResource(resId);
                                            discardViewsD[2].setVisibility(View.VISIBLE);

                                            context = discardViewsD[1].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    playPileFour.get(playPileFour.size() - 2),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsD[1].setBackgroundResource(resId);
                                            discardViewsD[1].setVisibility(View.VISIBLE);


                                            context = discardViewsD[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    playPileFour.get(playPileFour.size() - 3),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsD[0].setBackgroundResource(resId);
                                            discardViewsD[0].setVisibility(View.VISIBLE);


                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (playPileFour.size() == 2) {
                                            context = discardViewsD[1].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    playPileFour.get(playPileFour.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsD[1].setBackgroundResource(resId);


                                            context = discardViewsD[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    playPileFour.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsD[0].setBackgroundResource(resId);
                                            discardViewsD[2].setVisibility(View.GONE);
                                            discardViewsD[1].setVisibility(View.VISIBLE);
                                            discardViewsD[0].setVisibility(View.VISIBLE);
                                            discardViewsD[1].setEnabled(true);

                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (playPileFour.size() == 1) {
                                            context = discardViewsD[0].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    playPileFour.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            discardViewsD[0].setBackgroundResource(resId);
                                            discardViewsD[2].setVisibility(View.GONE);
                                            discardViewsD[1].setVisibility(View.GONE);
                                            discardViewsD[0].setVisibility(View.VISIBLE);
                                            discardViewsD[0].setEnabled(true);
                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else {
                                            discardViewsD[2].setVisibility(View.GONE);
                                            discardViewsD[1].setVisibility(View.GONE);
                                            discardViewsD[0].setVisibility(View.GONE);
                                            int cardCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    cardCount = cardCount + 1;
                                                }
                                            }
                                            if (cardCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }
                                    }
                                }
                                // Home of discardViewsD[i] is index i + 9. Example:
                                // discardViewsD[0] uses index 9.
                                view.setX(cardCounts[i + 9] + cardSizes[i + 9]);
                                view.setY(cardYs[i + 9] + pileCounts[i + 9]);
                                view.invalidate();
                                break;
                            default:
                                view.invalidate();
                                break;

                        }
                    }
                }

            }

        } catch (Exception e) {
            // Any failure during a drop is printed and the event is still reported as consumed.
            // Examples are reading the top of an empty pile, or a foundation name too short for
            // substring(2) in the branches without a length guard. State changed before the
            // failure stays changed.
            e.printStackTrace();
        }

        // Also returned when no branch matched the view, and after a caught exception.
        return true;
    }


}
