package com.selnozo.skipbo;
import static android.view.View.VISIBLE;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.Random;
import utils.CoinDisplayHelper;
import utils.SoundManager;

/**
 * computerTurn works on two models at once: the string lists hold the card state and the ImageView
 * arrays show it. Every move updates the lists and the views together.
 */
public class Playing extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    SoundManager soundManager;
    private boolean animating = true;
    private ArrayList<String> dealPileA;
    private ArrayList<String> dealPileB;
    private ArrayList<String> dealPileC;
    private ArrayList<String> dealPileD;

    // Hand cards; "-" marks an empty slot
    private ArrayList<String> handCards;
    // Top card of each deal pile; "-" when the pile is empty
    private ArrayList<String> centerNames;
    /**
     * Five views, one per hand slot. Index k here matches handCards index k, and the loops run 0
     * to 4.
     */
    ImageView[] handCardViews = new ImageView[5];

    // Deal pile ImageView arrays (three card slots per pile)
    private ImageView[] dealViewsA = new ImageView[3];
    private ImageView[] dealViewsB = new ImageView[3];
    private ImageView[] dealViewsC = new ImageView[3];
    private ImageView[] dealViewsD = new ImageView[3];

    private LinearLayout topRowLayout;
    private LinearLayout secondRowLayout;
    private CoinDisplayHelper coinDisplayHelper = CoinDisplayHelper.getInstance();

    /**
     * When null, computerTurn still moves cards in the lists but sets no pile or hand images.
     */
    public Handler handler;
    /**
     * Static and public, so one value applies to every Playing instance and can be changed from
     * outside the class. Each posted update reads it at the moment it is posted.
     */
    public static int moveDelayMs = 500;

    // Moves one hand card onto one of the four deal piles and updates the views,
    // either at once or after moveDelayMs.
    public boolean computerTurn() {
        // The top-card list is rebuilt from the four piles on each call. It is not updated as this
        // call moves a card.
        centerNames = new ArrayList<>();
        // add(size(), x) appends. The four "-" entries make set(0) to set(3) below valid, and any
        // pile left empty stays "-".
        centerNames.add(centerNames.size(), "-");
        centerNames.add(centerNames.size(), "-");
        centerNames.add(centerNames.size(), "-");
        centerNames.add(centerNames.size(), "-");
        // The size check comes first because get(size() - 1) throws on an empty list. An empty
        // pile keeps "-" in centerNames.
        if (dealPileA.size() != 0)
            centerNames.set(0, dealPileA.get(dealPileA.size() - 1));
        if (dealPileB.size() != 0)
            centerNames.set(1, dealPileB.get(dealPileB.size() - 1));
        if (dealPileC.size() != 0)
            centerNames.set(2, dealPileC.get(dealPileC.size() - 1));
        if (dealPileD.size() != 0)
            centerNames.set(3, dealPileD.get(dealPileD.size() - 1));
        // If no hand card has a value above 0, these keep "-" and slot 0, and those are what the
        // branches below move.
        String highestCard = "-";
        int highestValue = 0;
        int highestValueAt = 0;
        // An empty pile takes the highest hand card
        for (int i = 0; i < 4; i++) {
            if (centerNames.get(i).equalsIgnoreCase("-")) {
                for (int k = 0; k < 5; k++) {
                    String cardName = handCards.get(k);
                    if (cardName.equalsIgnoreCase("-")) continue;
                    // substring(2) drops the first two characters and keeps the number part. A
                    // name shorter than two characters throws StringIndexOutOfBoundsException, so
                    // "-" must be skipped before this line.
                    String cardValue = String.valueOf((cardName).substring(2));
                    // highestValue starts at 0, so only cards whose value parses above 0 can be
                    // picked. The strict < keeps the lowest slot index when two cards tie.
                    if (highestValue < parseIntOrDefault(cardValue)) {
                        highestValueAt = k;
                        highestValue = parseIntOrDefault(cardValue);
                        highestCard = cardName;
                    }
                }
                // The four branches below differ only in the pile list and view array. Keep them
                // in step when changing one.
                if (i == 0) {
                    animateCardMove(handCardViews[highestValueAt], dealViewsA[0]);
                    // The pile and hand lists change at once, before any view change. A second
                    // call within moveDelayMs therefore sees the card as already moved, even
                    // though the views have not caught up yet.
                    dealPileA.add(dealPileA.size(), highestCard);
                    handCards.set(highestValueAt, "-");
                    // With no handler, the lists still change and animateCardMove still runs, but
                    // the pile and hand images are not set here.
                    if (handler != null) {
                        // When isAppOnTopStrict() is true, the image swap waits moveDelayMs after
                        // animateCardMove starts. Otherwise it happens at once in the same call.
                        if (isAppOnTopStrict()) {
                            // highestCard and highestValueAt are reassigned in the loop above. An
                            // anonymous Runnable can only capture final or effectively final
                            // locals, so it gets these copies.
                            final String card = highestCard;
                            final int index = highestValueAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // The card name doubles as the drawable name. getIdentifier
                                    // returns 0 when no drawable has that name, and
                                    // setBackgroundResource(0) then clears the slot instead of
                                    // showing a card.
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    dealViewsA[0].setBackgroundResource(id);
                                    // Resource 0 removes the hand slot's background, so the
                                    // emptied hand slot shows no card. The matching handCards
                                    // entry was already set to "-" before this was posted.
                                    handCardViews[index].setBackgroundResource(0);
                                    // Slot visibility is what later steps read to pick the next
                                    // free slot. Slot 0 visible means at least one card is shown
                                    // on this pile.
                                    dealViewsA[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        } else {
                            int id = getResources().getIdentifier(highestCard, "drawable", getPackageName());
                            dealViewsA[0].setBackgroundResource(id);
                            handCardViews[highestValueAt].setBackgroundResource(0);
                            dealViewsA[0].setVisibility(VISIBLE);
                        }
                    }
                    return false;
                } else if (i == 1) {
                    // Same move as the pile A branch, using dealPileB and dealViewsB.
                    animateCardMove(handCardViews[highestValueAt], dealViewsB[0]);
                    dealPileB.add(dealPileB.size(), highestCard);
                    handCards.set(highestValueAt, "-");
                    if (handler != null) {
                        if (isAppOnTopStrict()) {
                            final String card = highestCard;
                            final int index = highestValueAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    dealViewsB[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    dealViewsB[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        } else {
                            int id = getResources().getIdentifier(highestCard, "drawable", getPackageName());
                            dealViewsB[0].setBackgroundResource(id);
                            handCardViews[highestValueAt].setBackgroundResource(0);
                            dealViewsB[0].setVisibility(VISIBLE);
                        }
                    }
                    return false;
                } else if (i == 2) {
                    // Same move as the pile A branch, using dealPileC and dealViewsC.
                    animateCardMove(handCardViews[highestValueAt], dealViewsC[0]);
                    dealPileC.add(dealPileC.size(), highestCard);
                    handCards.set(highestValueAt, "-");
                    if (handler != null) {
                        if (isAppOnTopStrict()) {
                            final String card = highestCard;
                            final int index = highestValueAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    dealViewsC[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    dealViewsC[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        } else {
                            int id = getResources().getIdentifier(highestCard, "drawable", getPackageName());
                            dealViewsC[0].setBackgroundResource(id);
                            handCardViews[highestValueAt].setBackgroundResource(0);
                            dealViewsC[0].setVisibility(VISIBLE);
                        }
                    }
                    return false;
                } else if (i == 3) {
                    // Same move as the pile A branch, using dealPileD and dealViewsD.
                    animateCardMove(handCardViews[highestValueAt], dealViewsD[0]);
                    dealPileD.add(dealPileD.size(), highestCard);
                    handCards.set(highestValueAt, "-");
                    if (handler != null) {
                        if (isAppOnTopStrict()) {
                            final String card = highestCard;
                            final int index = highestValueAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    dealViewsD[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    dealViewsD[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        } else {
                            int id = getResources().getIdentifier(highestCard, "drawable", getPackageName());
                            dealViewsD[0].setBackgroundResource(id);
                            handCardViews[highestValueAt].setBackgroundResource(0);
                            dealViewsD[0].setVisibility(VISIBLE);
                        }
                    }
                    return false;
                }
            }
        }
        // centerNames holds each pile's top card as it was at the start of the call, with "-" for
        // an empty pile.
        for (int n = 0; n < 4; n++) {
            String centerCardName = centerNames.get(n);
            // A hand card of the same value as the top card of pile A
            if (!centerCardName.equalsIgnoreCase("-")) {
                // The top card's number part is compared by value through parseIntOrDefault, so
                // the two-character prefix plays no part in the match.
                String centerCardValue = String.valueOf((centerCardName).substring(2));
                for (int i = 0; i < 5; i++) {
                    String cardName = handCards.get(i);
                    if (cardName.equalsIgnoreCase("-"))
                        continue;
                    String cardValue = String.valueOf((cardName).substring(2));
                    if (parseIntOrDefault(centerCardValue) == parseIntOrDefault(cardValue) && n == 0) {
                        // Slots fill left to right: the first hidden slot among 0, 1 and 2 takes
                        // the card. When all three are shown, the last branch slides the window.
                        if (dealViewsA[0].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[i], dealViewsA[0]);
                            dealPileA.add(dealPileA.size(), cardName);
                            handCards.set(i, "-");
                            if (handler != null) {
                                if (isAppOnTopStrict()) {
                                    // i keeps changing after this Runnable is posted. The copy
                                    // keeps the hand slot this move emptied.
                                    final String card = cardName;
                                    final int index = i;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            dealViewsA[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            dealViewsA[0].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                } else {
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsA[0].setBackgroundResource(id);
                                    handCardViews[i].setBackgroundResource(0);
                                    dealViewsA[0].setVisibility(VISIBLE);
                                }
                            }
                            return false;
                        } else if (dealViewsA[1].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[i], dealViewsA[1]);
                            dealPileA.add(dealPileA.size(), cardName);
                            handCards.set(i, "-");
                            if (handler != null) {
                                if (isAppOnTopStrict()) {
                                    final String card = cardName;
                                    final int index = i;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            dealViewsA[1].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            // Slot 0 is made visible together with slot 1, so the
                                            // row never shows a gap on the left.
                                            dealViewsA[0].setVisibility(VISIBLE);
                                            dealViewsA[1].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                } else {
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsA[1].setBackgroundResource(id);
                                    handCardViews[i].setBackgroundResource(0);
                                    dealViewsA[0].setVisibility(VISIBLE);
                                    dealViewsA[1].setVisibility(VISIBLE);
                                }
                            }
                            return false;
                        } else if (dealViewsA[2].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[i], dealViewsA[2]);
                            dealPileA.add(dealPileA.size(), cardName);
                            handCards.set(i, "-");
                            if (handler != null) {
                                if (isAppOnTopStrict()) {
                                    final String card = cardName;
                                    final int index = i;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            dealViewsA[2].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            // All three slots are set visible, which sends later
                                            // cards for this pile to the sliding branch.
                                            dealViewsA[0].setVisibility(VISIBLE);
                                            dealViewsA[1].setVisibility(VISIBLE);
                                            dealViewsA[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                } else {
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsA[2].setBackgroundResource(id);
                                    handCardViews[i].setBackgroundResource(0);
                                    dealViewsA[0].setVisibility(VISIBLE);
                                    dealViewsA[1].setVisibility(VISIBLE);
                                    dealViewsA[2].setVisibility(VISIBLE);
                                }
                            }
                            return false;
                        } else if (dealViewsA[2].getVisibility() == VISIBLE) {
                            animateCardMove(handCardViews[i], dealViewsA[2]);
                            dealPileA.add(dealPileA.size(), cardName);
                            handCards.set(i, "-");
                            if (handler != null) {
                                if (isAppOnTopStrict()) {
                                    final int index = i;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            // The runnable reads dealPileA when it runs, not when
                                            // it is posted, so the three slots show the last three
                                            // cards in the pile at that moment. For example, a
                                            // pile of six cards (indices 0 to 5) gives slot 2
                                            // index 5, slot 1 index 4 and slot 0 index 3.
                                            // get(size() - 3) throws if the pile holds fewer than
                                            // three cards.
                                            String cardName = dealPileA.get(dealPileA.size() - 1);
                                            int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsA[2].setBackgroundResource(id);
                                            cardName = dealPileA.get(dealPileA.size() - 2);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsA[1].setBackgroundResource(id);
                                            cardName = dealPileA.get(dealPileA.size() - 3);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsA[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            dealViewsA[0].setVisibility(VISIBLE);
                                            dealViewsA[1].setVisibility(VISIBLE);
                                            dealViewsA[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                } else {
                                    String delayedCardName;
                                    // Same window as the delayed branch, read at once: slot 2 is
                                    // the card just added, and slots 1 and 0 the two below it.
                                    delayedCardName = dealPileA.get(dealPileA.size() - 1);
                                    int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                    dealViewsA[2].setBackgroundResource(id);
                                    delayedCardName = dealPileA.get(dealPileA.size() - 2);
                                    id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                    dealViewsA[1].setBackgroundResource(id);
                                    delayedCardName = dealPileA.get(dealPileA.size() - 3);
                                    id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                    dealViewsA[0].setBackgroundResource(id);
                                    handCardViews[i].setBackgroundResource(0);
                                    dealViewsA[0].setVisibility(VISIBLE);
                                    dealViewsA[1].setVisibility(VISIBLE);
                                    dealViewsA[2].setVisibility(VISIBLE);
                                }
                                return false;
                            }
                        } else if (n == 1) {
                            // Pile B branch. Its slot handling mirrors pile A: the first hidden
                            // slot takes the card, and a full row slides.
                            if (dealViewsB[0].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsB[0]);
                                dealPileB.add(dealPileB.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsB[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsB[0].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsB[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsB[0].setVisibility(VISIBLE);
                                    }
                                    dealPileB.add(dealPileB.size(), cardName);
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsB[0].setBackgroundResource(id);
                                    handCardViews[i].setBackgroundResource(0);
                                    handCards.set(i, "-");
                                    dealViewsB[0].setVisibility(VISIBLE);
                                }
                                return false;
                            } else if (dealViewsB[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsB[1]);
                                dealPileB.add(dealPileB.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsB[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsB[0].setVisibility(VISIBLE);
                                                dealViewsB[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsB[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsB[0].setVisibility(VISIBLE);
                                        dealViewsB[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsB[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsB[2]);
                                dealPileB.add(dealPileB.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsB[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsB[0].setVisibility(VISIBLE);
                                                dealViewsB[1].setVisibility(VISIBLE);
                                                dealViewsB[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsB[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsB[0].setVisibility(VISIBLE);
                                        dealViewsB[1].setVisibility(VISIBLE);
                                        dealViewsB[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsB[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsB[2]);
                                dealPileB.add(dealPileB.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Window of the last three cards in pile B, read
                                                // when the Runnable runs.
                                                String cardName = dealPileB.get(dealPileB.size() - 1);
                                                int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsB[2].setBackgroundResource(id);
                                                cardName = dealPileB.get(dealPileB.size() - 2);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsB[1].setBackgroundResource(id);
                                                cardName = dealPileB.get(dealPileB.size() - 3);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsB[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsB[0].setVisibility(VISIBLE);
                                                dealViewsB[1].setVisibility(VISIBLE);
                                                dealViewsB[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = dealPileB.get(dealPileB.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsB[2].setBackgroundResource(id);
                                        delayedCardName = dealPileB.get(dealPileB.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsB[1].setBackgroundResource(id);
                                        delayedCardName = dealPileB.get(dealPileB.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsB[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsB[0].setVisibility(VISIBLE);
                                        dealViewsB[1].setVisibility(VISIBLE);
                                        dealViewsB[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        } else if (n == 2) {
                            // Pile C branch, mirroring pile A's slot handling.
                            if (dealViewsC[0].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsC[0]);
                                dealPileC.add(dealPileC.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsC[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsC[0].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsC[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsC[0].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsC[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsC[1]);
                                dealPileC.add(dealPileC.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsC[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsC[0].setVisibility(VISIBLE);
                                                dealViewsC[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsC[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsC[0].setVisibility(VISIBLE);
                                        dealViewsC[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsC[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsC[2]);
                                dealPileC.add(dealPileC.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsC[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsC[0].setVisibility(VISIBLE);
                                                dealViewsC[1].setVisibility(VISIBLE);
                                                dealViewsC[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsC[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsC[0].setVisibility(VISIBLE);
                                        dealViewsC[1].setVisibility(VISIBLE);
                                        dealViewsC[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsC[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsC[2]);
                                dealPileC.add(dealPileC.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Window of the last three cards in pile C, read
                                                // when the Runnable runs.
                                                String cardName = dealPileC.get(dealPileC.size() - 1);
                                                int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsC[2].setBackgroundResource(id);
                                                cardName = dealPileC.get(dealPileC.size() - 2);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsC[1].setBackgroundResource(id);
                                                cardName = dealPileC.get(dealPileC.size() - 3);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsC[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsC[0].setVisibility(VISIBLE);
                                                dealViewsC[1].setVisibility(VISIBLE);
                                                dealViewsC[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = dealPileC.get(dealPileC.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsC[2].setBackgroundResource(id);
                                        delayedCardName = dealPileC.get(dealPileC.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsC[1].setBackgroundResource(id);
                                        delayedCardName = dealPileC.get(dealPileC.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsC[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsC[0].setVisibility(VISIBLE);
                                        dealViewsC[1].setVisibility(VISIBLE);
                                        dealViewsC[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        } else if (n == 3) {
                            // Pile D branch, mirroring pile A's slot handling.
                            if (dealViewsD[0].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsD[0]);
                                dealPileD.add(dealPileD.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsD[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsD[0].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsD[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsD[0].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsD[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsD[1]);
                                dealPileD.add(dealPileD.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsD[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsD[0].setVisibility(VISIBLE);
                                                dealViewsD[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsD[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsD[0].setVisibility(VISIBLE);
                                        dealViewsD[1].setVisibility(VISIBLE);
                                    }
                                }
                                // This is the only path in the method that returns true. Every
                                // other move, and the fall-through at the end, returns false.
                                return true;
                            } else if (dealViewsD[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsD[2]);
                                dealPileD.add(dealPileD.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsD[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsD[0].setVisibility(VISIBLE);
                                                dealViewsD[1].setVisibility(VISIBLE);
                                                dealViewsD[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsD[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsD[0].setVisibility(VISIBLE);
                                        dealViewsD[1].setVisibility(VISIBLE);
                                        dealViewsD[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsD[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsD[2]);
                                dealPileD.add(dealPileD.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                String cardName;
                                                if (dealPileD.size() != 0) {
                                                    cardName = dealPileD.get(dealPileD.size() - 1);
                                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    dealViewsD[2].setBackgroundResource(id);
                                                    cardName = dealPileD.get(dealPileD.size() - 2);
                                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    dealViewsD[1].setBackgroundResource(id);
                                                    cardName = dealPileD.get(dealPileD.size() - 3);
                                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    dealViewsD[0].setBackgroundResource(id);
                                                    handCardViews[index].setBackgroundResource(0);
                                                    dealViewsD[0].setVisibility(VISIBLE);
                                                    dealViewsD[1].setVisibility(VISIBLE);
                                                    dealViewsD[2].setVisibility(VISIBLE);
                                                }
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = dealPileD.get(dealPileD.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsD[2].setBackgroundResource(id);
                                        delayedCardName = dealPileD.get(dealPileD.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsD[1].setBackgroundResource(id);
                                        delayedCardName = dealPileD.get(dealPileD.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsD[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsD[0].setVisibility(VISIBLE);
                                        dealViewsD[1].setVisibility(VISIBLE);
                                        dealViewsD[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        }
                    }
                }
            }
            // A hand card one lower than the top card of a pile
            for (int m = 0; m < 4; m++) {
                // The top card comes from the start-of-call snapshot. A card moved earlier in this
                // call is not seen here.
                String pileTopName = centerNames.get(m);
                if (pileTopName.equalsIgnoreCase("-"))
                    continue;
                // Same two-character prefix rule as above. "-" is skipped first so substring(2) is
                // never applied to it.
                String pileTopValue = String.valueOf((pileTopName).substring(2));
                for (int i = 0; i < 5; i++) {
                    String cardName = handCards.get(i);
                    if (cardName.equalsIgnoreCase("-"))
                        continue;
                    String cardValue = String.valueOf((cardName).substring(2));
                    // This if has no braces, so it governs the whole m == 0 to m == 3 chain below.
                    // Every branch in that chain needs a hand card exactly one below the pile's
                    // top card.
                    if (parseIntOrDefault(pileTopValue) - 1 == parseIntOrDefault(cardValue))
                        if (m == 0) {
                            // Slot 0 is not checked in this step because the pile already has a
                            // top card. The card goes to the first hidden slot from 1 upward.
                            if (dealViewsA[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsA[1]);
                                dealPileA.add(dealPileA.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsA[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsA[0].setVisibility(VISIBLE);
                                                dealViewsA[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsA[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsA[0].setVisibility(VISIBLE);
                                        dealViewsA[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsA[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsA[2]);
                                dealPileA.add(dealPileA.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsA[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsA[0].setVisibility(VISIBLE);
                                                dealViewsA[1].setVisibility(VISIBLE);
                                                dealViewsA[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsA[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsA[0].setVisibility(VISIBLE);
                                        dealViewsA[1].setVisibility(VISIBLE);
                                        dealViewsA[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsA[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsA[2]);
                                dealPileA.add(dealPileA.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Needs at least three cards in dealPileA, which
                                                // holds while slot visibility follows the pile.
                                                String cardName = dealPileA.get(dealPileA.size() - 1);
                                                int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsA[2].setBackgroundResource(id);
                                                cardName = dealPileA.get(dealPileA.size() - 2);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsA[1].setBackgroundResource(id);
                                                cardName = dealPileA.get(dealPileA.size() - 3);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsA[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsA[0].setVisibility(VISIBLE);
                                                dealViewsA[1].setVisibility(VISIBLE);
                                                dealViewsA[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = dealPileA.get(dealPileA.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsA[2].setBackgroundResource(id);
                                        delayedCardName = dealPileA.get(dealPileA.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsA[1].setBackgroundResource(id);
                                        delayedCardName = dealPileA.get(dealPileA.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsA[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsA[0].setVisibility(VISIBLE);
                                        dealViewsA[1].setVisibility(VISIBLE);
                                        dealViewsA[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        } else if (m == 1) {
                            // Pile B, one-lower case. It mirrors the pile A branch above, starting
                            // at slot 1.
                            if (dealViewsB[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsB[1]);
                                dealPileB.add(dealPileB.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsB[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsB[0].setVisibility(VISIBLE);
                                                dealViewsB[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsB[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsB[0].setVisibility(VISIBLE);
                                        dealViewsB[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsB[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsB[2]);
                                dealPileB.add(dealPileB.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsB[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsB[0].setVisibility(VISIBLE);
                                                dealViewsB[1].setVisibility(VISIBLE);
                                                dealViewsB[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsB[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsB[0].setVisibility(VISIBLE);
                                        dealViewsB[1].setVisibility(VISIBLE);
                                        dealViewsB[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsB[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsB[2]);
                                dealPileB.add(dealPileB.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Last three cards of pile B, read when the Runnable
                                                // runs.
                                                String cardName = dealPileB.get(dealPileB.size() - 1);
                                                int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsB[2].setBackgroundResource(id);
                                                cardName = dealPileB.get(dealPileB.size() - 2);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsB[1].setBackgroundResource(id);
                                                cardName = dealPileB.get(dealPileB.size() - 3);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsB[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsB[0].setVisibility(VISIBLE);
                                                dealViewsB[1].setVisibility(VISIBLE);
                                                dealViewsB[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = dealPileB.get(dealPileB.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsB[2].setBackgroundResource(id);
                                        delayedCardName = dealPileB.get(dealPileB.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsB[1].setBackgroundResource(id);
                                        delayedCardName = dealPileB.get(dealPileB.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsB[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsB[0].setVisibility(VISIBLE);
                                        dealViewsB[1].setVisibility(VISIBLE);
                                        dealViewsB[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        } else if (m == 2) {
                            // Pile C, one-lower case. It mirrors the pile A branch, starting at
                            // slot 1.
                            if (dealViewsC[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsC[1]);
                                dealPileC.add(dealPileC.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsC[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsC[0].setVisibility(VISIBLE);
                                                dealViewsC[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsC[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsC[0].setVisibility(VISIBLE);
                                        dealViewsC[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsC[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsC[2]);
                                dealPileC.add(dealPileC.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsC[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsC[0].setVisibility(VISIBLE);
                                                dealViewsC[1].setVisibility(VISIBLE);
                                                dealViewsC[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsC[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsC[0].setVisibility(VISIBLE);
                                        dealViewsC[1].setVisibility(VISIBLE);
                                        dealViewsC[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsC[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsC[2]);
                                dealPileC.add(dealPileC.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Last three cards of pile C, read when the Runnable
                                                // runs.
                                                String cardName = dealPileC.get(dealPileC.size() - 1);
                                                int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsC[2].setBackgroundResource(id);
                                                cardName = dealPileC.get(dealPileC.size() - 2);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsC[1].setBackgroundResource(id);
                                                cardName = dealPileC.get(dealPileC.size() - 3);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                dealViewsC[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsC[0].setVisibility(VISIBLE);
                                                dealViewsC[1].setVisibility(VISIBLE);
                                                dealViewsC[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = dealPileC.get(dealPileC.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsC[2].setBackgroundResource(id);
                                        delayedCardName = dealPileC.get(dealPileC.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsC[1].setBackgroundResource(id);
                                        delayedCardName = dealPileC.get(dealPileC.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsC[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsC[0].setVisibility(VISIBLE);
                                        dealViewsC[1].setVisibility(VISIBLE);
                                        dealViewsC[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        } else if (m == 3) {
                            // Pile D, one-lower case. It mirrors the pile A branch, starting at
                            // slot 1.
                            if (dealViewsD[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsD[1]);
                                dealPileD.add(dealPileD.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsD[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsD[0].setVisibility(VISIBLE);
                                                dealViewsD[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsD[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsD[0].setVisibility(VISIBLE);
                                        dealViewsD[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsD[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsD[2]);
                                dealPileD.add(dealPileD.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                dealViewsD[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                dealViewsD[0].setVisibility(VISIBLE);
                                                dealViewsD[1].setVisibility(VISIBLE);
                                                dealViewsD[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        dealViewsD[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsD[0].setVisibility(VISIBLE);
                                        dealViewsD[1].setVisibility(VISIBLE);
                                        dealViewsD[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (dealViewsD[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], dealViewsD[2]);
                                dealPileD.add(dealPileD.size(), cardName);
                                handCards.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                if (dealPileD.size() != 0) {
                                                    // Last three cards of pile D. The outer size check
                                                    // only rules out an empty pile.
                                                    String cardName = dealPileD.get(dealPileD.size() - 1);
                                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    dealViewsD[2].setBackgroundResource(id);
                                                    cardName = dealPileD.get(dealPileD.size() - 2);
                                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    dealViewsD[1].setBackgroundResource(id);
                                                    cardName = dealPileD.get(dealPileD.size() - 3);
                                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    dealViewsD[0].setBackgroundResource(id);
                                                    handCardViews[index].setBackgroundResource(0);
                                                    dealViewsD[0].setVisibility(VISIBLE);
                                                    dealViewsD[1].setVisibility(VISIBLE);
                                                    dealViewsD[2].setVisibility(VISIBLE);
                                                }
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = dealPileD.get(dealPileD.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsD[2].setBackgroundResource(id);
                                        delayedCardName = dealPileD.get(dealPileD.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsD[1].setBackgroundResource(id);
                                        delayedCardName = dealPileD.get(dealPileD.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        dealViewsD[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        dealViewsD[0].setVisibility(VISIBLE);
                                        dealViewsD[1].setVisibility(VISIBLE);
                                        dealViewsD[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        }
                }
            }
            // Otherwise the highest hand card goes onto a random pile
            String highValueCardName = "-";
            int highValue = 0;
            int highValueCardAt = 0;
            for (int i = 0; i < 5; i++) {
                String cardName = handCards.get(i);
                if (cardName.equalsIgnoreCase("-"))
                    continue;
                String cardValue = String.valueOf((cardName).substring(2));
                // The strict < keeps the first of equal values. With no card above 0, slot 0 and
                // "-" are kept.
                if (highValue < parseIntOrDefault(cardValue)) {
                    highValueCardAt = i;
                    highValue = parseIntOrDefault(cardValue);
                    highValueCardName = cardName;
                }
            }

            // nextInt(4) returns 0 to 3, one value per pile in A, B, C, D order. A new Random is
            // created on every call, so there is no fixed seed between turns.
            Random rand = new Random();
            int randomNo = rand.nextInt(4);
            if (randomNo == 0) {
                // The first hidden slot of the chosen pile takes the card. When all three slots
                // show, the row slides as in the steps above.
                if (dealViewsA[0].getVisibility() != VISIBLE) {
                    animateCardMove(handCardViews[highValueCardAt], dealViewsA[0]);
                    dealPileA.add(dealPileA.size(), highValueCardName);
                    handCards.set(highValueCardAt, "-");
                    if (handler != null) {
                        if (isAppOnTopStrict()) {
                            // In this branch the image is set at once when isAppOnTopStrict() is
                            // true, and after moveDelayMs otherwise.
                            int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                            dealViewsA[0].setBackgroundResource(id);
                            handCardViews[highValueCardAt].setBackgroundResource(0);
                            dealViewsA[0].setVisibility(VISIBLE);
                        } else {
                            final String card = highValueCardName;
                            final int index = highValueCardAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    dealViewsA[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    dealViewsA[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        }
                    }
                    return false;
                } else {
                    if (dealViewsA[1].getVisibility() != VISIBLE) {
                        animateCardMove(handCardViews[highValueCardAt], dealViewsA[1]);
                        dealPileA.add(dealPileA.size(), highValueCardName);
                        handCards.set(highValueCardAt, "-");
                        if (handler != null) {
                            if (isAppOnTopStrict()) {
                                int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                dealViewsA[1].setBackgroundResource(id);
                                handCardViews[highValueCardAt].setBackgroundResource(0);
                                dealViewsA[0].setVisibility(VISIBLE);
                                dealViewsA[1].setVisibility(VISIBLE);
                            } else {
                                final String card = highValueCardName;
                                final int index = highValueCardAt;
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                        dealViewsA[1].setBackgroundResource(id);
                                        handCardViews[index].setBackgroundResource(0);
                                        dealViewsA[0].setVisibility(VISIBLE);
                                        dealViewsA[1].setVisibility(VISIBLE);
                                    }
                                }, moveDelayMs);
                            }
                        }
                        return false;
                    } else {
                        if (dealViewsA[2].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], dealViewsA[2]);
                            dealPileA.add(dealPileA.size(), highValueCardName);
                            handCards.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                    dealViewsA[2].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    dealViewsA[0].setVisibility(VISIBLE);
                                    dealViewsA[1].setVisibility(VISIBLE);
                                    dealViewsA[2].setVisibility(VISIBLE);
                                } else {
                                    final String card = highValueCardName;
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            dealViewsA[2].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            dealViewsA[0].setVisibility(VISIBLE);
                                            dealViewsA[1].setVisibility(VISIBLE);
                                            dealViewsA[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        } else if (dealViewsA[2].getVisibility() == VISIBLE) {
                            // With the chosen pile's row full, the card goes to slot 2 and the
                            // window of the last three cards is redrawn.
                            animateCardMove(handCardViews[highValueCardAt], dealViewsA[2]);
                            dealPileA.add(dealPileA.size(), highValueCardName);
                            handCards.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    // The card was added just above, so index size() - 1 is the
                                    // card moved by this call.
                                    String cardName = dealPileA.get(dealPileA.size() - 1);
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsA[2].setBackgroundResource(id);
                                    cardName = dealPileA.get(dealPileA.size() - 2);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsA[1].setBackgroundResource(id);
                                    cardName = dealPileA.get(dealPileA.size() - 3);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsA[0].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    dealViewsA[0].setVisibility(VISIBLE);
                                    dealViewsA[1].setVisibility(VISIBLE);
                                    dealViewsA[2].setVisibility(VISIBLE);
                                } else {
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            String cardName = dealPileA.get(dealPileA.size() - 1);
                                            int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsA[2].setBackgroundResource(id);
                                            cardName = dealPileA.get(dealPileA.size() - 2);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsA[1].setBackgroundResource(id);
                                            cardName = dealPileA.get(dealPileA.size() - 3);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsA[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            dealViewsA[0].setVisibility(VISIBLE);
                                            dealViewsA[1].setVisibility(VISIBLE);
                                            dealViewsA[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        }
                    }
                }
            } else if (randomNo == 1) {
                // Random pile B. Same slot order as pile A: slot 0, then 1, then 2, then slide.
                if (dealViewsB[0].getVisibility() != VISIBLE) {
                    animateCardMove(handCardViews[highValueCardAt], dealViewsB[0]);
                    dealPileB.add(dealPileB.size(), highValueCardName);
                    handCards.set(highValueCardAt, "-");
                    if (handler != null) {
                        if (!isAppOnTopStrict()) {
                            int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                            dealViewsB[0].setBackgroundResource(id);
                            handCardViews[highValueCardAt].setBackgroundResource(0);
                            dealViewsB[0].setVisibility(VISIBLE);
                        } else {
                            final String card = highValueCardName;
                            final int index = highValueCardAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    dealViewsB[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    dealViewsB[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        }
                    }
                    return false;
                } else {
                    if (dealViewsB[1].getVisibility() != VISIBLE) {
                        animateCardMove(handCardViews[highValueCardAt], dealViewsB[1]);
                        dealPileB.add(dealPileB.size(), highValueCardName);
                        handCards.set(highValueCardAt, "-");
                        if (handler != null) {
                            if (!isAppOnTopStrict()) {
                                int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                dealViewsB[1].setBackgroundResource(id);
                                handCardViews[highValueCardAt].setBackgroundResource(0);
                                dealViewsB[0].setVisibility(VISIBLE);
                                dealViewsB[1].setVisibility(VISIBLE);
                            } else {
                                final String card = highValueCardName;
                                final int index = highValueCardAt;
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                        dealViewsB[1].setBackgroundResource(id);
                                        handCardViews[index].setBackgroundResource(0);
                                        dealViewsB[0].setVisibility(VISIBLE);
                                        dealViewsB[1].setVisibility(VISIBLE);
                                    }
                                }, moveDelayMs);
                            }
                        }
                        return false;
                    } else {
                        if (dealViewsB[2].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], dealViewsB[2]);
                            dealPileB.add(dealPileB.size(), highValueCardName);
                            handCards.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                    dealViewsB[2].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    dealViewsB[0].setVisibility(VISIBLE);
                                    dealViewsB[1].setVisibility(VISIBLE);
                                    dealViewsB[2].setVisibility(VISIBLE);
                                } else {
                                    final String card = highValueCardName;
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            dealViewsB[2].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            dealViewsB[0].setVisibility(VISIBLE);
                                            dealViewsB[1].setVisibility(VISIBLE);
                                            dealViewsB[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        } else if (dealViewsB[2].getVisibility() == VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], dealViewsB[2]);
                            dealPileB.add(dealPileB.size(), highValueCardName);
                            handCards.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    // Last three cards of pile B, with the new card at size() - 1.
                                    String cardName = dealPileB.get(dealPileB.size() - 1);
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsB[2].setBackgroundResource(id);
                                    cardName = dealPileB.get(dealPileB.size() - 2);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsB[1].setBackgroundResource(id);
                                    cardName = dealPileB.get(dealPileB.size() - 3);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsB[0].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    dealViewsB[0].setVisibility(VISIBLE);
                                    dealViewsB[1].setVisibility(VISIBLE);
                                    dealViewsB[2].setVisibility(VISIBLE);
                                } else {
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            String cardName = dealPileB.get(dealPileB.size() - 1);
                                            int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsB[2].setBackgroundResource(id);
                                            cardName = dealPileB.get(dealPileB.size() - 2);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsB[1].setBackgroundResource(id);
                                            cardName = dealPileB.get(dealPileB.size() - 3);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsB[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            dealViewsB[0].setVisibility(VISIBLE);
                                            dealViewsB[1].setVisibility(VISIBLE);
                                            dealViewsB[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        }
                    }
                }
            } else if (randomNo == 2) {
                // Random pile C. Same slot order as pile A: slot 0, then 1, then 2, then slide.
                if (dealViewsC[0].getVisibility() != VISIBLE) {
                    animateCardMove(handCardViews[highValueCardAt], dealViewsC[0]);
                    dealPileC.add(dealPileC.size(), highValueCardName);
                    handCards.set(highValueCardAt, "-");
                    if (handler != null) {
                        if (!isAppOnTopStrict()) {
                            int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                            dealViewsC[0].setBackgroundResource(id);
                            handCardViews[highValueCardAt].setBackgroundResource(0);
                            dealViewsC[0].setVisibility(VISIBLE);
                        } else {
                            final String card = highValueCardName;
                            final int index = highValueCardAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    dealViewsC[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    dealViewsC[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        }
                    }
                    return false;
                } else {
                    if (dealViewsC[1].getVisibility() != VISIBLE) {
                        animateCardMove(handCardViews[highValueCardAt], dealViewsC[1]);
                        dealPileC.add(dealPileC.size(), highValueCardName);
                        handCards.set(highValueCardAt, "-");
                        if (handler != null) {
                            if (!isAppOnTopStrict()) {
                                int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                dealViewsC[1].setBackgroundResource(id);
                                handCardViews[highValueCardAt].setBackgroundResource(0);
                                dealViewsC[0].setVisibility(VISIBLE);
                                dealViewsC[1].setVisibility(VISIBLE);
                            } else {
                                final String card = highValueCardName;
                                final int index = highValueCardAt;
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                        dealViewsC[1].setBackgroundResource(id);
                                        handCardViews[index].setBackgroundResource(0);
                                        dealViewsC[0].setVisibility(VISIBLE);
                                        dealViewsC[1].setVisibility(VISIBLE);
                                    }
                                }, moveDelayMs);
                            }
                        }
                        return false;
                    } else {
                        if (dealViewsC[2].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], dealViewsC[2]);
                            dealPileC.add(dealPileC.size(), highValueCardName);
                            handCards.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                    dealViewsC[2].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    dealViewsC[0].setVisibility(VISIBLE);
                                    dealViewsC[1].setVisibility(VISIBLE);
                                    dealViewsC[2].setVisibility(VISIBLE);
                                } else {
                                    final String card = highValueCardName;
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            dealViewsC[2].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            dealViewsC[0].setVisibility(VISIBLE);
                                            dealViewsC[1].setVisibility(VISIBLE);
                                            dealViewsC[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        } else if (dealViewsC[2].getVisibility() == VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], dealViewsC[2]);
                            dealPileC.add(dealPileC.size(), highValueCardName);
                            handCards.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    // Last three cards of pile C, with the new card at size() - 1.
                                    String cardName = dealPileC.get(dealPileC.size() - 1);
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsC[2].setBackgroundResource(id);
                                    cardName = dealPileC.get(dealPileC.size() - 2);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsC[1].setBackgroundResource(id);
                                    cardName = dealPileC.get(dealPileC.size() - 3);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsC[0].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    dealViewsC[0].setVisibility(VISIBLE);
                                    dealViewsC[1].setVisibility(VISIBLE);
                                    dealViewsC[2].setVisibility(VISIBLE);
                                } else {
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            String cardName = dealPileC.get(dealPileC.size() - 1);
                                            int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsC[2].setBackgroundResource(id);
                                            cardName = dealPileC.get(dealPileC.size() - 2);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsC[1].setBackgroundResource(id);
                                            cardName = dealPileC.get(dealPileC.size() - 3);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsC[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            dealViewsC[0].setVisibility(VISIBLE);
                                            dealViewsC[1].setVisibility(VISIBLE);
                                            dealViewsC[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        }
                    }
                }
            } else if (randomNo == 3) {
                // Random pile D. Same slot order as pile A: slot 0, then 1, then 2, then slide.
                if (dealViewsD[0].getVisibility() != VISIBLE) {
                    animateCardMove(handCardViews[highValueCardAt], dealViewsD[0]);
                    dealPileD.add(dealPileD.size(), highValueCardName);
                    handCards.set(highValueCardAt, "-");
                    if (handler != null) {
                        if (!isAppOnTopStrict()) {
                            int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                            dealViewsD[0].setBackgroundResource(id);
                            handCardViews[highValueCardAt].setBackgroundResource(0);
                            dealViewsD[0].setVisibility(VISIBLE);
                        } else {
                            final String card = highValueCardName;
                            final int index = highValueCardAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    dealViewsD[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    dealViewsD[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        }
                    }
                    return false;
                } else {
                    if (dealViewsD[1].getVisibility() != VISIBLE) {
                        animateCardMove(handCardViews[highValueCardAt], dealViewsD[1]);
                        dealPileD.add(dealPileD.size(), highValueCardName);
                        handCards.set(highValueCardAt, "-");
                        if (handler != null) {
                            if (!isAppOnTopStrict()) {
                                int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                dealViewsD[1].setBackgroundResource(id);
                                handCardViews[highValueCardAt].setBackgroundResource(0);
                                dealViewsD[0].setVisibility(VISIBLE);
                                dealViewsD[1].setVisibility(VISIBLE);
                            } else {
                                final String card = highValueCardName;
                                final int index = highValueCardAt;
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                        dealViewsD[1].setBackgroundResource(id);
                                        handCardViews[index].setBackgroundResource(0);
                                        dealViewsD[0].setVisibility(VISIBLE);
                                        dealViewsD[1].setVisibility(VISIBLE);
                                    }
                                }, moveDelayMs);
                            }
                        }
                        return false;
                    } else {
                        if (dealViewsD[2].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], dealViewsD[2]);
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                    dealViewsD[2].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    // Here the hand slot is cleared inside the view update, not
                                    // before it as in the other branches.
                                    handCards.set(highValueCardAt, "-");
                                    dealViewsD[0].setVisibility(VISIBLE);
                                    dealViewsD[1].setVisibility(VISIBLE);
                                    dealViewsD[2].setVisibility(VISIBLE);
                                } else {
                                    final String card = highValueCardName;
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            dealViewsD[2].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            handCards.set(index, "-");
                                            dealViewsD[0].setVisibility(VISIBLE);
                                            dealViewsD[1].setVisibility(VISIBLE);
                                            dealViewsD[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        } else if (dealViewsD[2].getVisibility() == VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], dealViewsD[2]);
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    // In this branch the card is added to dealPileD inside the
                                    // handler path. The three reads that follow then include it at
                                    // size() - 1.
                                    dealPileD.add(dealPileD.size(), highValueCardName);
                                    String cardName = dealPileD.get(dealPileD.size() - 1);
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsD[2].setBackgroundResource(id);
                                    cardName = dealPileD.get(dealPileD.size() - 2);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsD[1].setBackgroundResource(id);
                                    cardName = dealPileD.get(dealPileD.size() - 3);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    dealViewsD[0].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    handCards.set(highValueCardAt, "-");
                                    dealViewsD[0].setVisibility(VISIBLE);
                                    dealViewsD[1].setVisibility(VISIBLE);
                                    dealViewsD[2].setVisibility(VISIBLE);
                                } else {
                                    final String card = highValueCardName;
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            // The add happens when the Runnable runs, so the
                                            // window read just after it already contains this
                                            // card.
                                            dealPileD.add(dealPileD.size(), card);
                                            String cardName = dealPileD.get(dealPileD.size() - 1);
                                            int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsD[2].setBackgroundResource(id);
                                            cardName = dealPileD.get(dealPileD.size() - 2);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsD[1].setBackgroundResource(id);
                                            cardName = dealPileD.get(dealPileD.size() - 3);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            dealViewsD[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            handCards.set(index, "-");
                                            dealViewsD[0].setVisibility(VISIBLE);
                                            dealViewsD[1].setVisibility(VISIBLE);
                                            dealViewsD[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        }
                    }
                }
            }
        }
        // Reached only if no step above made a move.
        return false;
    }
}
