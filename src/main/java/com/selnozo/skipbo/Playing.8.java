package com.selnozo.skipbo;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;

import com.selnozo.skipbo.AdCallback;
import java.util.ArrayList;
import utils.CoinDisplayHelper;
import utils.Preference;
import utils.SoundManager;

public class Playing extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Static, so the delay is shared by every instance of this screen.
     */
    public static int moveDelayMs = 500;
    public Handler handler;
    SoundManager soundManager;
    private TextView statusText, counterText;
    private FrameLayout boardFrame;
    private ImageView[] cardImages = new ImageView[5];
    /**
     * The three groups of discard views below, with this one as group 0, match the four entries of
     * playerScores.
     */
    private ImageView[] bottomSlots = new ImageView[3];
    private ImageView[] discardViewsB = new ImageView[3];
    private ImageView[] discardViewsC = new ImageView[3];
    private ImageView[] discardViewsD = new ImageView[3];
    private ImageView deckView;
    private ImageView discardCardView;
    private ImageView[] centerCardImages = new ImageView[4];
    private LinearLayout bottomRowLayout,topRowLayout;

    private ImageView overlayView;
    private float deckOffsetX;
    private float chipOffsetY;

    /**
     * The last element is the top card, shown in discardCardView; each name is also a drawable
     * resource name. The list must not be empty when tryAutoMove2 runs.
     */
    private ArrayList<String> deckCardNames = new ArrayList<>();
    /**
     * One entry per center slot, holding the name of the card on top as played, with a 13 stored
     * under the value it stood for.
     */
    private ArrayList<String> foundationSlots;
    private boolean animating = true;
    private boolean checkWin = false;
    private boolean animationEnabled = true;
    private Dialog adDialog;
    private CoinDisplayHelper cardHelper = CoinDisplayHelper.getInstance();
    /**
     * Cards played on center slots 0 to 3, in order; a list of 12 goes back through
     * returnPileToDeck.
     */
    private ArrayList<String> completedA, completedB, completedC, completedD;
    private LinearLayout chatBar;
    // index of the slot that was locked in each of the four groups
    private ArrayList<Integer> playerScores;
    private int[] handCounts=new int[5];
    private int[] cardCounts = new int[12];
    private int[] cardYs = new int[12];
    private int[] cardSizes = new int[12];
    private long elapsedTime;
    private boolean gameOver = false;


    /**
     * Lock the eligible slots to prevent from drag and drop
     */
    public void lockEligibleSlots() {
        deckView.setEnabled(false);

        for (int j = 0; j < 5; j++) {
                cardImages[j].setEnabled(false);
        }

        for (int i = 0; i < 3; i++) {
            // Hidden or already disabled slots are left alone and not recorded.
            if(bottomSlots[i].isEnabled() && bottomSlots[i].getVisibility()==View.VISIBLE) {
                bottomSlots[i].setEnabled(false);
                // The recorded index is what reenableSlots turns back on. If several slots in a
                // group qualify, all are disabled and the highest index is kept; if none
                // qualifies, the entry keeps its earlier value.
                playerScores.set(0, i);
            }
            if(discardViewsB[i].isEnabled() && discardViewsB[i].getVisibility()==View.VISIBLE) {
                discardViewsB[i].setEnabled(false);
                playerScores.set(1, i);
            }
            if(discardViewsC[i].isEnabled() && discardViewsC[i].getVisibility()==View.VISIBLE) {
                discardViewsC[i].setEnabled(false);
                playerScores.set(2, i);
            }
            if(discardViewsD[i].isEnabled() && discardViewsD[i].getVisibility()==View.VISIBLE) {
                discardViewsD[i].setEnabled(false);
                playerScores.set(3, i);
            }
        }
    }

    /**
     * Try to move an eligible card automatically to the center row
     * @return True if move was made
     */
    public boolean tryAutoMove2() {
        for (int i = 0; i < 4; i++) { // each center slot
            // Read afresh for each slot, because a 13 rewritten for an earlier slot must not carry
            // its rewritten name into the next slot's check.
            String topCard = deckCardNames.get(deckCardNames.size()-1);
            // Names are a letter, a separator and a value from index 2 on: "r_7" gives "7".
            String a = String.valueOf(topCard.substring(2));
            // A slot counts as empty by its image having no background, not by its foundationSlots
            // entry.
            if(centerCardImages[i].getBackground()==null) {
                // a 13 is played as a 1 on an empty slot
                if (parseIntOrDefault(a) == 13) {
                    topCard = topCard.substring(0, 1) + "_1";
                    a = String.valueOf(topCard.substring(2));
                }
                // move image from hand to center slot
                if (parseIntOrDefault(a) == 1) { // EMPTY SLOTS
                    animateCardMove(discardCardView, centerCardImages[i]);
                    foundationSlots.set(i, topCard);
                    // With no handler only the animation and the foundationSlots entry change, yet
                    // the method still returns true.
                    if (handler != null) {
                        if(!isAppOnTopStrict()){
                            int resId = this.getResources().getIdentifier(topCard, "drawable", this.getPackageName());
                            centerCardImages[i].setBackgroundResource(resId);

                            if (i == 0) {
                                completedA.add(topCard);
                            } else if (i == 1) {
                                completedB.add(topCard);
                            } else if (i == 2) {
                                completedC.add(topCard);
                            } else if (i == 3) {
                                completedD.add(topCard);
                            }

                            // prendi la carta successiva
                            if (deckCardNames.size() > 1) {
                                // The last card is never removed: with one card left the else
                                // branch clears the discard view and ends the game as "You Lost"
                                // instead.
                                deckCardNames.remove(deckCardNames.size() - 1);
                                if (handler != null) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This runs 40 ms later and reads the list as it is
                                            // then, so it shows whatever card is on top at that
                                            // moment.
                                            String top = deckCardNames.get(deckCardNames.size() - 1);
                                            int topResId = getResources().getIdentifier(top, "drawable", getPackageName());
                                            discardCardView.setBackgroundResource(topResId);
                                        }
                                    }, 40);
                                }
                            } else {
                                discardCardView.setBackgroundResource(0);

                                System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                checkWin = false;
                                stopPulse();
                                counterText.setText("1");
                                if (!gameOver) {
                                    if ((Dashboard.interstitialAd != null) && Preference.isAddEnabled() && Dashboard.interstitialAd.isAdReady()) {
                                        showWaitDialog();
                                        // Waits 2 s with the wait dialog shown, then shows the ad;
                                        // the ticks are ignored.
                                        new CountDownTimer(2000, 1000) {
                                            public void onTick(long millisUntilFinished) {}
                                            public void onFinish() {
                                                // Only onAdClosed leads to openWinner; the other
                                                // callbacks do nothing.
                                                Dashboard.interstitialAd.showAd(new AdCallback() {
                                                    @Override
                                                    public void onAdShown() {}
                                                    @Override
                                                    public void onAdFailedToLoad(AdError adError) {}
                                                    @Override
                                                    public void onAdClosed() {openWinner("", -1);}
                                                    @Override
                                                    public void onAdLoaded() {}
                                                });
                                                adDialog.dismiss();
                                            }
                                        }.start();

                                    }else{
                                        openWinner("You Lost", elapsedTime);
                                    }
                                    // Set at once, before the ad closes or the winner screen
                                    // opens, so later calls skip this block and the end-of-game
                                    // path runs once.
                                    gameOver = true; checkWin = false; animationEnabled = false;
                                }
                            }
                            Integer.parseInt(counterText.getText().toString());
                        } else if(!isAppOnTopStrict()) { // app not on top → update immediately
                            int resId = this.getResources().getIdentifier(topCard, "drawable", this.getPackageName());
                            centerCardImages[i].setBackgroundResource(resId);

                            if (i == 0) {
                                completedA.add(topCard);
                            } else if (i == 1) {
                                completedB.add(topCard);
                            } else if (i == 2) {
                                completedC.add(topCard);
                            } else if (i == 3) {
                                completedD.add(topCard);
                            }

                            // prendi la carta successiva
                            if (deckCardNames.size() > 1) {
                                deckCardNames.remove(deckCardNames.size() - 1);
                                if (handler != null) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String top = deckCardNames.get(deckCardNames.size() - 1);
                                            int topResId = getResources().getIdentifier(top, "drawable", getPackageName());
                                            discardCardView.setBackgroundResource(topResId);
                                        }
                                    }, 40);
                                }
                            } else {
                                discardCardView.setBackgroundResource(0);

                                System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                checkWin = false;
                                stopPulse();
                                // Setting the counter to 1 makes the decrement after this block
                                // leave it at 0.
                                counterText.setText("1");
                                if (!gameOver) {
                                    if ((Dashboard.interstitialAd != null) && Preference.isAddEnabled() && Dashboard.interstitialAd.isAdReady()) {
                                        showWaitDialog();
                                        new CountDownTimer(2000, 1000) {
                                            public void onTick(long millisUntilFinished) {}
                                            public void onFinish() {
                                                Dashboard.interstitialAd.showAd(new AdCallback() {
                                                    @Override
                                                    public void onAdShown() {}
                                                    @Override
                                                    public void onAdFailedToLoad(AdError adError) {}
                                                    @Override
                                                    public void onAdClosed() {openWinner("You Lost", elapsedTime);}
                                                    @Override
                                                    public void onAdLoaded() {}
                                                });
                                                adDialog.dismiss();
                                            }
                                        }.start();

                                    }else{
                                        openWinner("You Lost", elapsedTime);
                                    }
                                    gameOver = true; checkWin = false; animationEnabled = false;
                                }
                            }
                            int newValue = parseIntOrDefault(counterText.getText().toString()) - 1;
                            counterText.setText(String.valueOf(newValue));
                        } else {
                            // The loop variable and the rewritten name are copied into finals so
                            // the Runnable can capture them. Until it runs, the slot's background,
                            // the pile list, the deck and the counter are unchanged; only
                            // foundationSlots already holds the new card.
                            final String b = topCard;
                            final int c = i;
                            // Applied after moveDelayMs, 500 ms unless changed, so the image and
                            // state update after the move animation.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(b, "drawable", getPackageName());
                                    centerCardImages[c].setBackgroundResource(resId);

                                    if (c == 0) {
                                        completedA.add(b);
                                    } else if (c == 1) {
                                        completedB.add(b);
                                    } else if (c == 2) {
                                        completedC.add(b);
                                    } else if (c == 3) {
                                        completedD.add(b);
                                    }

                                    // prendi la carta successiva
                                    if (deckCardNames.size() > 1) {
                                        deckCardNames.remove(deckCardNames.size() - 1);
                                        if (handler != null) {
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String top = deckCardNames.get(deckCardNames.size() - 1);
                                                    int topResId = getResources().getIdentifier(top, "drawable", getPackageName());
                                                    discardCardView.setBackgroundResource(topResId);
                                                }
                                            }, 40);
                                        }
                                    } else {
                                        discardCardView.setBackgroundResource(0);

                                        System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                        checkWin = false;
                                        stopPulse();
                                        counterText.setText("1");
                                        if (!gameOver) {
                                            if ((Dashboard.interstitialAd != null) && Preference.isAddEnabled() && Dashboard.interstitialAd.isAdReady()) {
                                                showWaitDialog();
                                                new CountDownTimer(2000, 1000) {
                                                    public void onTick(long millisUntilFinished) {}
                                                    public void onFinish() {
                                                        Dashboard.interstitialAd.showAd(new AdCallback() {
                                                            @Override
                                                            public void onAdShown() {}
                                                            @Override
                                                            public void onAdFailedToLoad(AdError adError) {}
                                                            @Override
                                                            public void onAdClosed() {openWinner("You Lost", elapsedTime);}
                                                            @Override
                                                            public void onAdLoaded() {}
                                                        });
                                                        adDialog.dismiss();
                                                    }
                                                }.start();
                                            }else{
                                                openWinner("You Lost", elapsedTime);
                                            }
                                            gameOver = true; checkWin = false; animationEnabled = false;
                                        }
                                    }
                                    int newValue = Integer.parseInt(counterText.getText().toString()) - 1;
                                    counterText.setText(String.valueOf(newValue));
                                }
                            }, moveDelayMs);
                        }
                    }
                    // At most one card moves per call: the first slot that accepts the top card
                    // takes it and the loop stops.
                    return true;
                }
            }else{
                String a2 = foundationSlots.get(i);
                // A filled slot whose entry is "-" takes no card.
                if(!a2.equalsIgnoreCase("-")) {
                    a2 = String.valueOf(a2.substring(2));
                    // a 13 is played as the next value the pile needs
                    if (parseIntOrDefault(a) == 13) {
                        // The 13 takes the value the pile needs next and keeps its first letter:
                        // pile top "b_4" and deck top "r_13" give "r_5", so a = 5 and matches 4 +
                        // 1 below. Only this local name, the center image and the pile list see
                        // the rewrite; deckCardNames keeps the 13.
                        topCard = topCard.substring(0, 1) + "_" + (parseIntOrDefault(a2) + 1);
                        a = String.valueOf(topCard.substring(2));
                    }
                    // An empty slot takes only a 1 (or a 13 played as 1); a filled slot takes only
                    // the value one above its top card.
                    if (parseIntOrDefault(a) == parseIntOrDefault(a2) + 1) {
                        animateCardMove(discardCardView, centerCardImages[i]);
                        foundationSlots.set(i, topCard);
                        if (handler != null) {
                            if(!isAppOnTopStrict()){
                                int resId = this.getResources().getIdentifier(topCard, "drawable", this.getPackageName());
                                centerCardImages[i].setBackgroundResource(resId);

                                if (i == 0) {
                                    completedA.add(topCard);
                                    // Twelve cards, 1 to 12, make a full pile, which
                                    // returnPileToDeck then takes off this slot.
                                    if (completedA.size() == 12) {
                                        returnPileToDeck(completedA, i, 1);
                                    }
                                } else if (i == 1) {
                                    completedB.add(topCard);
                                    if (completedB.size() == 12) {
                                        returnPileToDeck(completedB, i, 1);
                                    }
                                } else if (i == 2) {
                                    completedC.add(topCard);
                                    if (completedC.size() == 12) {
                                        returnPileToDeck(completedC, i, 1);
                                    }
                                } else if (i == 3) {
                                    completedD.add(topCard);
                                    if (completedD.size() == 12) {
                                        returnPileToDeck(completedD, i, 1);
                                    }
                                }

                                // prendi la carta successiva
                                if (deckCardNames.size() > 1) {
                                    deckCardNames.remove(deckCardNames.size() - 1);
                                    if (handler != null) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                String top = deckCardNames.get(deckCardNames.size() - 1);
                                                int topResId = getResources().getIdentifier(top, "drawable", getPackageName());
                                                discardCardView.setBackgroundResource(topResId);
                                            }
                                        }, 40);
                                    }
                                } else {
                                    discardCardView.setBackgroundResource(0);

                                    System.out.println("YA Hooooooo Robot Win The Game.4.......");
                                    checkWin = false;
                                    stopPulse();
                                    counterText.setText("1");
                                    if (!gameOver) {
                                        if ((Dashboard.interstitialAd != null) && Preference.isAddEnabled() && Dashboard.interstitialAd.isAdReady()) {
                                            showWaitDialog();
                                            new CountDownTimer(2000, 1000) {
                                                public void onTick(long millisUntilFinished) {}
                                                public void onFinish() {
                                                    Dashboard.interstitialAd.showAd(new AdCallback() {
                                                        @Override
                                                        public void onAdShown() {}
                                                        @Override
                                                        public void onAdFailedToLoad(AdError adError) {}
                                                        @Override
                                                        public void onAdClosed() {openWinner("You Lost", elapsedTime);}
                                                        @Override
                                                        public void onAdLoaded() {}
                                                    });
                                                    adDialog.dismiss();
                                                }
                                            }.start();
                                        }else{
                                            openWinner("You Lost", elapsedTime);
                                        }
                                        gameOver = true; checkWin = false; animationEnabled = false;
                                    }
                                }
                                int newValue = Integer.parseInt(counterText.getText().toString()) - 1;
                                counterText.setText(String.valueOf(newValue));
                            } else {
                                final String b = topCard;
                                final int c = i;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int resId = getResources().getIdentifier(b, "drawable", getPackageName());
                                        centerCardImages[c].setBackgroundResource(resId);

                                        if (c == 0) {
                                            completedA.add(b);
                                            if (completedA.size() == 12) {
                                                returnPileToDeck(completedA, c, 1);
                                            }
                                        } else if (c == 1) {
                                            completedB.add(b);
                                            if (completedB.size() == 12) {
                                                returnPileToDeck(completedB, c, 1);
                                            }
                                        } else if (c == 2) {
                                            completedC.add(b);
                                            if (completedC.size() == 12) {
                                                returnPileToDeck(completedC, c, 1);
                                            }
                                        } else if (c == 3) {
                                            completedD.add(b);
                                            if (completedD.size() == 12) {
                                                returnPileToDeck(completedD, c, 1);
                                            }
                                        }

                                        // prendi la carta successiva
                                        if (deckCardNames.size() > 1) {
                                            deckCardNames.remove(deckCardNames.size() - 1);
                                            if (handler != null) {
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String top = deckCardNames.get(deckCardNames.size() - 1);
                                                        int topResId = getResources().getIdentifier(top, "drawable", getPackageName());
                                                        discardCardView.setBackgroundResource(topResId);
                                                    }
                                                }, 40);
                                            }
                                        } else {
                                            discardCardView.setBackgroundResource(0);

                                            System.out.println("YA Hooooooo Robot Win The Game.4.......");
                                            checkWin = false;
                                            stopPulse();
                                            counterText.setText("1");
                                            if (!gameOver) {
                                                if ((Dashboard.interstitialAd != null) && Preference.isAddEnabled() && Dashboard.interstitialAd.isAdReady()) {
                                                    showWaitDialog();
                                                    new CountDownTimer(2000, 1000) {
                                                        public void onTick(long millisUntilFinished) {}
                                                        public void onFinish() {
                                                            Dashboard.interstitialAd.showAd(new AdCallback() {
                                                                @Override
                                                                public void onAdShown() {}
                                                                @Override
                                                                public void onAdFailedToLoad(AdError adError) {}
                                                                @Override
                                                                public void onAdClosed() {openWinner("You Lost", elapsedTime);}
                                                                @Override
                                                                public void onAdLoaded() {}
                                                            });
                                                            adDialog.dismiss();
                                                        }
                                                    }.start();
                                                }else{
                                                    openWinner("You Lost", elapsedTime);
                                                }
                                                gameOver = true; checkWin = false; animationEnabled = false;
                                            }
                                        }
                                        int newValue = Integer.parseInt(counterText.getText().toString()) - 1;
                                        counterText.setText(String.valueOf(newValue));
                                    }
                                }, moveDelayMs);
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Undoes lockEligibleSlots using the indices it recorded.
     */
    public void reenableSlots() {
        // The deck and all five hand cards are enabled whatever their state was before the lock.
        deckView.setEnabled(true);
        for (int j = 0; j < 5; j++) {
            cardImages[j].setEnabled(true);
        }
        // Each recorded index must be 0 to 2, and playerScores must hold four entries, so
        // lockEligibleSlots has to have run first.
        bottomSlots[(int) playerScores.get(0)].setEnabled(true);
        discardViewsB[(int) playerScores.get(1)].setEnabled(true);
        discardViewsC[(int) playerScores.get(2)].setEnabled(true);
        discardViewsD[(int) playerScores.get(3)].setEnabled(true);
    }

}
