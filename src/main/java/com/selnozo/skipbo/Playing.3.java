package com.selnozo.skipbo;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import utils.CircularImage;
import utils.CoinDisplayHelper;
import utils.FontHelper;
import utils.Preference;

public class Playing extends ImmersiveActivity implements View.OnTouchListener, View.OnClickListener {

    public Handler handler;

    private LinearLayout topRowLayout;

    private TextView counterText;
    private TextView goalLabel;
    private TextView cardCountView;

    private int drawPileCount;
    private TextView bannerText;

    private ImageView deckView;
    private CircularImage avatarImage;
    private TextView playerNameText;
    private CircularImage avatarCircle;
    private ImageView backgroundImage;

    private TextView statusText, bonusText, bootText, chipsText, bootValueText, bonusText2;
    private TextView coinsText;

    private ImageView cornerImageB;

    private FrameLayout frameOne, frameTwo, frameThree, frameFour;

    private ImageView collectedChipsImage;

    private Button actionButton;

    ImageView[] handCardViews = new ImageView[5];

    private ArrayList<Integer> playerScores;

    boolean firstRound = true;


    private ImageView deckCardsDummyImage;

    private int deckCardsState;

    private int[] handXs = new int[5];
    private int[] centerCardPositions = new int[2];
    private int[] bonusSlots = new int[5];
    private int[] playerCounts = new int[4];
    private int[] dealerPosition = new int[2];

    private int[] cardCounts = new int[12];
    private int[] cardYs = new int[12];
    private int[][] cardPositions = new int[12][2];
    private int[] cardSizes = new int[12];


    private boolean betPlaced = false;

    TextView cardCountText;


    private long elapsedTime;
    private long bonusScore;

    private int homeX;

    ArrayList<String> cardNames;

    /**
     * Deals cards into hand slots from slot through target, one slot per call. Each call locks the
     * eligible slots first; when the first deal finishes, reenableSlots runs before the next move.
     */
    final void moveCardToPile(int fromIndex, final int slot, final int target) {
        lockEligibleSlots();
        int indexx, indexy;
        int[] locationY = new int[2];

        deckCardsDummyImage.getLocationInWindow(locationY);

        indexx = locationY[0];
        indexy = locationY[1];

        int[] locationX = new int[2];
        handCardViews[slot].getLocationOnScreen(locationX);

        final int targetX = locationX[0];
        int targetY = locationX[1];
        // The offset runs from the dummy deck image to the hand slot. For example, a dummy at
        // (100, 400) and a slot at (250, 900) give a translation of (150, 500).
        TranslateAnimation animation = new TranslateAnimation(0, targetX - indexx, 0, targetY - indexy);
        animation.setDuration(100);
        // The dummy snaps back after each run, so it stays at the deck as the starting point for
        // the next card.
        animation.setFillAfter(false);

        // When the app is not strictly on top, the animation is skipped and its end state is
        // applied at once. The chain still continues through the handler.
        if (!isAppOnTopStrict()) {
            int i = slot;
            String str = cardNames.get(i);

            // The slot's name is read before it is replaced with "-".
            cardNames.set(i, "-");
            Context context = handCardViews[slot].getContext();
            Resources resources = context.getResources();
            String packageName = context.getPackageName();

            resources.getIdentifier(str, "drawable", packageName);

            handCardViews[slot].setBackgroundResource(R.drawable.card);
            handCardViews[slot].setVisibility(View.VISIBLE);


            // The counter text must hold a plain integer, or parsing throws. Each dealt card
            // lowers it by one.
            int count = Integer.parseInt(cardCountText.getText().toString()) - 1;
            cardCountText.setText(Integer.toString(count));


            // The next slot is posted after 100 ms, the same as the animation duration, so the
            // paced dealing matches the animated path. On that path, CardFlipListener receives
            // slot and target instead.
            if (target > slot) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveCardToPile(5, slot + 1, target);
                        }
                    }, 100);
                }
            } else {
                // The flag limits this follow-up moveCard call to the first completed deal.
                if (firstRound) {
                    firstRound = false;
                    reenableSlots();
                    moveCard(5, 0, 4);
                }
            }
        } else {
            deckCardsDummyImage.startAnimation(animation);
            animation.setAnimationListener(new CardFlipListener(this, slot, target));
        }
    }

    private void applyTypeface() {
        goalLabel.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(goalLabel, 14);

        counterText.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(counterText, 14);

        cardCountView.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(cardCountView, 14);

        playerNameText.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(playerNameText, 14);

        statusText.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(statusText, 15);

        bonusText.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(bonusText, 15);

        bootText.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(bootText, 15);

        chipsText.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(chipsText, 15);

        bootValueText.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(bootValueText, 15);

        bonusText2.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(bonusText2, 15);

        coinsText.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(coinsText, 15);

        bannerText.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(bannerText, 15);

        cardCountText.setTypeface(FontHelper.typeface);
        FontHelper.setTextViewScaled(cardCountText, 15);

    }

    private ImageView[] bottomSlots = new ImageView[3];
    private ImageView[] discardViewsB = {null, null, null};
    private ImageView[] discardViewsC = {null, null, null};
    private ImageView[] discardViewsD = {null, null, null};
    private ImageView[] cardImages = {null, null, null, null, null};
    private Rect cardBounds = new Rect();

    /**
     * Screen positions are read from the views, so the values are only meaningful once layout has
     * run. Every entry in the view arrays must already be assigned.
     */
    private void bindTouchListeners() {
        int i;
        for (i = 1; i < 6; i++) {
            cardImages[i - 1].setOnTouchListener(this);
            // centerCardPositions is reused as a scratch buffer here. Only the copies in handXs
            // and bonusSlots keep the x and y values.
            cardImages[i - 1].getLocationOnScreen(centerCardPositions);
            handXs[i - 1] = centerCardPositions[0];
            bonusSlots[i - 1] = centerCardPositions[1];
        }

        // Slot positions are stored in four groups of three: 0-2, 3-5, 6-8 and 9-11.
        for (i = 1; i < 4; i++) {

            bottomSlots[i - 1].setOnTouchListener(this);
            bottomSlots[i -
                        1].getLocationOnScreen(cardPositions[i - 1]);

            // Each position is recorded before its view is set to GONE.
            cardCounts[i - 1] = cardPositions[i - 1][0];
            cardYs[i - 1] = cardPositions[i - 1][1];

            bottomSlots[i - 1].setVisibility(View.GONE);

            discardViewsB[i - 1].setOnTouchListener(this);
            discardViewsB[i - 1].getLocationOnScreen(cardPositions[(i - 1) + 3]);

            cardCounts[(i - 1) + 3] = cardPositions[(i - 1) + 3][0];
            cardYs[(i - 1) + 3] = cardPositions[(i - 1) + 3][1];

            discardViewsB[i - 1].setVisibility(View.GONE);


            discardViewsC[i - 1].setOnTouchListener(this);
            discardViewsC[i - 1].getLocationOnScreen(cardPositions[(i - 1) + 6]);

            cardCounts[(i - 1) + 6] = cardPositions[(i - 1) + 6][0];
            cardYs[(i - 1) + 6] = cardPositions[(i - 1) + 6][1];

            discardViewsC[i - 1].setVisibility(View.GONE);


            discardViewsD[i - 1].setOnTouchListener(this);
            discardViewsD[i - 1].getLocationOnScreen(cardPositions[(i - 1) + 9]);

            cardCounts[(i - 1) + 9] = cardPositions[
                    (i - 1) + 9][0];

            cardYs[(i - 1) + 9] = cardPositions[
                    (i - 1) + 9][1];

            discardViewsD[i - 1].setVisibility(View.GONE);
        }

        deckView.setOnTouchListener(this);
        deckView.getLocationOnScreen(dealerPosition);
        homeX = dealerPosition[0];
        deckCardsState = dealerPosition[1];

        // Each call appends four more zero scores, so calling this twice leaves eight entries.
        for (i = 0; i < 4; i++) {

            playerScores.add(i, Integer.valueOf(0));
        }

        actionButton.setOnClickListener(this);
        cornerImageB.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        frameTwo.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        avatarCircle.setOnClickListener(this);
        frameThree.setOnClickListener(this);
        frameFour.setOnClickListener(this);

    }

    private int[] chipPositions = new int[5];
    private ImageView[] chipImages = new ImageView[10];

    /**
     * Moves one chip onto the collected-chips image. Only index 9, the last of the ten chip
     * images, settles the bet.
     */
    private void collectDiscard(final int slot, int duration) {
        int[] position = new int[2];
        int[] locationY = new int[2];
        collectedChipsImage.getLocationOnScreen(locationY);
        int targetX = locationY[0];
        int targetY = locationY[1];
        chipImages[slot].getLocationOnScreen(position);
        int chipX = position[0];
        int chipY = position[1];
        TranslateAnimation animation = new TranslateAnimation(0.0f, targetX - chipX, 0.0f, targetY - chipY);
        animation.setFillAfter(false);
        animation.setDuration(duration);
        if (!isAppOnTopStrict()) {
            try {
                chipImages[slot].setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The settlement below is repeated in the animation listener, so both copies must stay
            // in step. For example, an elapsedTime of 500 shows a bonus of 1000 and takes 500 from
            // the stored chips.
            if (slot == 9) {
                bonusScore = elapsedTime * 2;
                bootValueText.setText(CoinDisplayHelper.formatCoins(bonusScore));
                betPlaced = true;
                long current = Preference.getChips();
                Preference.setChips(current - elapsedTime);
                updateCoinsText();
                // The new round starts only after the chips are deducted and the coin text is
                // refreshed.
                startNewRound();
            }
        } else {
            chipImages[slot].startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    chipImages[slot].setVisibility(View.INVISIBLE);
                    if (slot == 9) {
                        bonusScore = elapsedTime * 2;
                        bootValueText.setText(CoinDisplayHelper.formatCoins(bonusScore));
                        betPlaced = true;
                        long current = Preference.getChips();
                        Preference.setChips(current - elapsedTime);
                        updateCoinsText();
                        startNewRound();
                    }
                }
            });
        }
    }

}
