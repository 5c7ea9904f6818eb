package com.selnozo.skipbo;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import utils.CircularImage;
import utils.CoinDisplayHelper;
import utils.Preference;
import utils.SoundManager;

public  class Playing extends ImmersiveActivity implements View.OnTouchListener,View.OnClickListener {

    private float dragStartX0;

    public static int moveDelayMs=500;
    private float dragStartY1;
    private float centerOffsetY;
    private float chipOffsetX;
    private int homeX;

    private int deckCardsState;

    private CoinDisplayHelper cardHelper = CoinDisplayHelper.getInstance();

    private CircularImage avatarImage,avatarCircle;
    private FrameLayout frameTwo;
    private TextView goalLabel,statusText;
    private Button actionButton;
    private LinearLayout topRowLayout;

    private ImageView[] dealViewsA = new ImageView[3];
    private ImageView[] dealViewsB = new ImageView[3];
    private ImageView[] dealViewsC = new ImageView[3];
    private ImageView[] dealViewsD = new ImageView[3];
    private ImageView[] centerCardImages = new ImageView[4];
    private ImageView cornerImageB;

    private ArrayList<String> dealPileA, dealPileB, dealPileC, dealPileD;
    private ArrayList<Integer> playerScores;
    private ArrayList<String> foundationSlots, completedA, completedB, completedC, completedD;

    private boolean animating = true;
    private boolean animationEnabled = true;

    static Context appContext;
    public Handler handler;

    private int[] bonusSlots = new int[5];
    private int[] playerMarkerTops = new int[4];
    private int[] dealerPosition = new int[2];
    private int[] cardCounts = new int[12];
    private int[] pileCounts = new int[12];
    private int[] screenLocation = new int[2];

    private long lastTapTime = 0;
    private boolean isGameOver = false;
    private int countdownSeconds =0;

    SoundManager soundManager;

    // Tries to play the top card of one of the four deal piles onto a centre pile.
    // A card of value 13 is wild and takes the value the centre pile needs next.
    public boolean autoMoveCard() {
        // When animation is turned off nothing moves, and the caller gets false as if no card
        // fitted.
        if (!animationEnabled) {
            return false;
        }
        // Deal piles are tried in the order A, B, C, D, and centre piles from 0 to 3. The first
        // legal move is made and returns true, so at most one card moves per call.
        for (int j = 0; j < 4; j++) {
            // An empty deal pile is skipped, because reading its top card would throw.
            if (dealPileA.size() != 0) {
                // This is a one-element array so the posted Runnable can read the card name,
                // including any wild renaming done below. finalA is the same array, not a copy.
                String[] a = {this.dealPileA.get(this.dealPileA.size() - 1)};
                String[] finalA = a;
                for (int i2 = 0; i2 < 4; i2++) {
                    // "-" marks a card that cannot be played, so it is never moved.
                    if (!a[0].equalsIgnoreCase("-")) {
                        // The value is everything from index 2 on. For example, "k_7" gives "7"
                        // and "k_12" gives "12". Names therefore need at least two characters
                        // before the value.
                        String ff = String.valueOf(a[0].substring(2));
                        // Whether a centre pile is empty is read from its image background, not
                        // from foundationSlots.
                        if (this.centerCardImages[i2].getBackground() == null) {
                            // A wild played onto an empty pile is renamed to a 1 with the same
                            // prefix. For example, "q_13" becomes "q_1", so it always starts the
                            // pile.
                            if (parseIntOrDefault(ff) == 13) {
                                a[0] = a[0].substring(0, 1) + "_1";
                                ff = String.valueOf(a[0].substring(2));
                            }
                            // Only a 1 may start an empty centre pile.
                            if (parseIntOrDefault(ff) == 1) {
                                // The animation starts from the view that shows the current top
                                // card, so the view is picked by pile size before the card is
                                // removed. With three or more cards that is view 2.
                                if (this.dealPileA.size() >= 3) {
                                    animateCardMove(this.dealViewsA[2], this.centerCardImages[i2]);
                                } else if (this.dealPileA.size() == 2) {
                                    animateCardMove(this.dealViewsA[1], this.centerCardImages[i2]);
                                } else if (this.dealPileA.size() == 1) {
                                    animateCardMove(this.dealViewsA[0], this.centerCardImages[i2]);
                                }
                                // The card is removed before the images are redrawn, so the
                                // refresh below shows the new top card.
                                this.dealPileA.remove(this.dealPileA.size() - 1);
                                // The renamed card is stored, so a wild keeps the value it was
                                // played as.
                                this.foundationSlots.set(i2, a[0]);
                                // Without a handler the move is still made in the lists, but no
                                // image changes and no completed list grows.
                                if (this.handler != null) {
                                    // When isAppOnTopStrict returns false the board is updated at
                                    // once. Otherwise the same update is posted to run after
                                    // moveDelayMs.
                                    if (!isAppOnTopStrict()) {

                                        // getIdentifier finds the drawable whose resource name
                                        // equals the card name, so card names must match drawable
                                        // names.
                                        int value = getResources().getIdentifier(a[0], "drawable", getPackageName());
                                        centerCardImages[i2].setBackgroundResource(value);

                                        // The card is recorded in the completed list that matches
                                        // the centre pile index: 0 is A, 1 is B, 2 is C, 3 is D.
                                        if (i2 == 0) {
                                            this.completedA.add(a[0]);
                                        } else if (i2 == 1) {
                                            this.completedB.add(a[0]);
                                        } else if (i2 == 2) {
                                            this.completedC.add(a[0]);
                                        } else if (i2 == 3) {
                                            this.completedD.add(a[0]);
                                        }


                                        a[0] = "-";
                                        // The three visible cards are redrawn from the pile as it
                                        // is now. The top card goes into view 2, then views 1 and
                                        // 0. With fewer cards, the upper views that are no longer
                                        // needed are hidden.
                                        if (this.dealPileA.size() >= 3) {
                                            int op = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 1), "drawable", getPackageName());
                                            this.dealViewsA[2].setBackgroundResource(op);

                                            int op1 = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 2), "drawable", getPackageName());
                                            this.dealViewsA[1].setBackgroundResource(op1);

                                            int op2 = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 3), "drawable", getPackageName());
                                            this.dealViewsA[0].setBackgroundResource(op2);
                                        } else if (this.dealPileA.size() == 2) {
                                            // Visibility 4 is View.INVISIBLE, so the view keeps
                                            // its place in the layout.
                                            this.dealViewsA[2].setVisibility(4);
                                            int op3 = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 1), "drawable", getPackageName());
                                            this.dealViewsA[1].setBackgroundResource(op3);

                                            int op4 = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 2), "drawable", getPackageName());
                                            this.dealViewsA[0].setBackgroundResource(op4);
                                        } else if (this.dealPileA.size() == 1) {
                                            this.dealViewsA[2].setVisibility(4);
                                            this.dealViewsA[1].setVisibility(4);
                                            int op5 = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 1), "drawable", getPackageName());
                                            this.dealViewsA[0].setBackgroundResource(op5);
                                        } else {
                                            this.dealViewsA[2].setVisibility(4);
                                            this.dealViewsA[1].setVisibility(4);
                                            this.dealViewsA[0].setVisibility(4);
                                        }
                                    } else {

                                        // A copy of the loop index is made because an anonymous
                                        // class can only read effectively final locals.
                                        final int finalI2 = i2;
                                        // The Runnable runs on the handler's thread after
                                        // moveDelayMs. It reads dealPileA when it runs, not when
                                        // it is posted, so any change made in between shows up in
                                        // the redraw.
                                        this.handler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                // finalA[0] still holds the wild renaming, because
                                                // the method returns before anything else writes to
                                                // the array.
                                                int op = getResources().getIdentifier(finalA[0], "drawable", getPackageName());
                                                centerCardImages[finalI2].setBackgroundResource(op);

                                                if (finalI2 == 0) {
                                                    completedA.add(finalA[0]);
                                                } else if (finalI2 == 1) {
                                                    completedB.add(finalA[0]);
                                                } else if (finalI2 == 2) {
                                                    completedC.add(finalA[0]);
                                                } else if (finalI2 == 3) {
                                                    completedD.add(finalA[0]);
                                                }

                                                finalA[0] = "-";
                                                // Same redraw as the immediate branch, using the
                                                // pile contents at the moment the Runnable runs.
                                                if (dealPileA.size() >= 3) {
                                                    int op0 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 1), "drawable", getPackageName());
                                                    dealViewsA[2].setBackgroundResource(op0);

                                                    int op1 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 2), "drawable", getPackageName());
                                                    dealViewsA[1].setBackgroundResource(op1);

                                                    int op2 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 3), "drawable", getPackageName());
                                                    dealViewsA[0].setBackgroundResource(op2);
                                                } else if (dealPileA.size() == 2) {
                                                    dealViewsA[2].setVisibility(View.INVISIBLE);

                                                    int op3 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 1), "drawable", getPackageName());
                                                    dealViewsA[1].setBackgroundResource(op3);

                                                    int op4 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 2), "drawable", getPackageName());
                                                    dealViewsA[0].setBackgroundResource(op4);
                                                } else if (dealPileA.size() == 1) {
                                                    dealViewsA[2].setVisibility(View.INVISIBLE);
                                                    dealViewsA[1].setVisibility(View.INVISIBLE);
                                                    int op5 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 1), "drawable", getPackageName());
                                                    dealViewsA[0].setBackgroundResource(op5);

                                                } else {

                                                    dealViewsA[2].setVisibility(View.INVISIBLE);
                                                    dealViewsA[1].setVisibility(View.INVISIBLE);
                                                    dealViewsA[0].setVisibility(View.INVISIBLE);

                                                }


                                            }

                                        }, moveDelayMs);

                                    }
                                }
                                // Return after a single move. Later slots and later deal piles are
                                // not checked in this call.
                                return true;

                            }
                        } else {
                            // This centre pile has an image, so the card must build on its
                            // recorded top card.
                            String topOfSlot = this.foundationSlots.get(i2);
                            // A slot recorded as "-" has nothing to build on and is skipped.
                            if (!topOfSlot.equalsIgnoreCase("-")) {
                                String f2 = String.valueOf(topOfSlot.substring(2));
                                // A wild takes one more than the slot's top card. For example, on
                                // "k_7" a "q_13" becomes "q_8", so it always fits here. Because
                                // slots are checked in order, a wild lands on the first slot it
                                // can reach.
                                if (parseIntOrDefault(ff) == 13) {
                                    a[0] = a[0].substring(0, 1) + "_" + (parseIntOrDefault(f2) + 1);
                                    ff = String.valueOf(a[0].substring(2));
                                }
                                // Any other card fits only if it is exactly one higher than the
                                // top card, such as a 5 on a 4.
                                if (parseIntOrDefault(ff) == parseIntOrDefault(f2) + 1) {
                                    // The source view is picked from the pile size before removal,
                                    // as in the empty-pile branch.
                                    if (this.dealPileA.size() >= 3) {
                                        animateCardMove(this.dealViewsA[2], this.centerCardImages[i2]);
                                    } else if (this.dealPileA.size() == 2) {
                                        animateCardMove(this.dealViewsA[1], this.centerCardImages[i2]);
                                    } else if (this.dealPileA.size() == 1) {
                                        animateCardMove(this.dealViewsA[0], this.centerCardImages[i2]);
                                    }
                                    // The card is removed before the redraw so the views show the
                                    // card underneath.
                                    this.dealPileA.remove(this.dealPileA.size() - 1);
                                    // The slot now records this card, which may be a renamed wild,
                                    // as its new top.
                                    this.foundationSlots.set(i2, a[0]);
                                    // With no handler, the lists change but the images and
                                    // completed lists stay as they were.
                                    if (this.handler != null) {
                                        // Same choice as above: update now when isAppOnTopStrict
                                        // returns false, otherwise defer by moveDelayMs.
                                        if (!isAppOnTopStrict()) {

                                            int value = getResources().getIdentifier(a[0], "drawable", getPackageName());
                                            centerCardImages[i2].setBackgroundResource(value);

                                            if (i2 == 0) {
                                                this.completedA.add(a[0]);
                                                // Twelve cards means the pile is full. It is passed
                                                // to returnPileToDeck together with its centre
                                                // index.
                                                if (this.completedA.size() == 12) {
                                                    returnPileToDeck(this.completedA, i2, 1);
                                                }

                                            } else if (i2 == 1) {
                                                this.completedB.add(a[0]);
                                                // The same twelve-card check applies to centre pile
                                                // 1.
                                                if (this.completedB.size() == 12) {
                                                    returnPileToDeck(this.completedB, i2, 1);
                                                }

                                            } else if (i2 == 2) {
                                                this.completedC.add(a[0]);
                                                // The same twelve-card check applies to centre pile
                                                // 2.
                                                if (this.completedC.size() == 12) {
                                                    returnPileToDeck(this.completedC, i2, 1);
                                                }

                                            } else if (i2 == 3) {
                                                this.completedD.add(a[0]);
                                                // The same twelve-card check applies to centre pile
                                                // 3.
                                                if (this.completedD.size() == 12) {
                                                    returnPileToDeck(this.completedD, i2, 1);
                                                }

                                            }


                                            a[0] = "-";
                                            // The redraw follows the pile's new size, hiding views
                                            // from the top down as it shrinks.
                                            if (this.dealPileA.size() >= 3) {


                                                int op = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 1), "drawable", getPackageName());
                                                this.dealViewsA[2].setBackgroundResource(op);

                                                int op1 = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 2), "drawable", getPackageName());
                                                this.dealViewsA[1].setBackgroundResource(op1);

                                                int op2 = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 3), "drawable", getPackageName());
                                                this.dealViewsA[0].setBackgroundResource(op2);


                                            } else if (this.dealPileA.size() == 2) {
                                                this.dealViewsA[2].setVisibility(4);

                                                int op3 = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 1), "drawable", getPackageName());
                                                this.dealViewsA[1].setBackgroundResource(op3);

                                                int op4 = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 2), "drawable", getPackageName());
                                                this.dealViewsA[0].setBackgroundResource(op4);
                                            } else if (this.dealPileA.size() == 1) {
                                                this.dealViewsA[2].setVisibility(4);
                                                this.dealViewsA[1].setVisibility(4);
                                                int op5 = getResources().getIdentifier(this.dealPileA.get(this.dealPileA.size() - 1), "drawable", getPackageName());
                                                this.dealViewsA[0].setBackgroundResource(op5);
                                            } else {
                                                this.dealViewsA[2].setVisibility(4);
                                                this.dealViewsA[1].setVisibility(4);
                                                this.dealViewsA[0].setVisibility(4);
                                            }




                                        } else {
                                            // A copy of the slot index is made for the anonymous
                                            // Runnable.
                                            final int finalI3 = i2;
                                            // When it runs, the deferred update does the same
                                            // completed-list work as the immediate one, including
                                            // the twelve-card check.
                                            this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {

                                                    // The name is read through the shared array, so a
                                                    // wild shows under its assigned value.
                                                    int op = getResources().getIdentifier(finalA[0], "drawable", getPackageName());
                                                    centerCardImages[finalI3].setBackgroundResource(op);

                                                    if (finalI3 == 0) {
                                                        completedA.add(finalA[0]);
                                                        // The full-pile check only happens when the Runnable
                                                        // runs, so until then completedA is one card behind
                                                        // foundationSlots.
                                                        if (completedA.size() == 12) {
                                                            returnPileToDeck(completedA, finalI3, 1);
                                                        }
                                                    } else if (finalI3 == 1) {
                                                        completedB.add(finalA[0]);
                                                        if (completedB.size() == 12) {
                                                            returnPileToDeck(completedB, finalI3, 1);
                                                        }
                                                    } else if (finalI3 == 2) {
                                                        completedC.add(finalA[0]);
                                                        if (completedC.size() == 12) {
                                                            returnPileToDeck(completedC, finalI3, 1);
                                                        }
                                                    } else if (finalI3 == 3) {
                                                        completedD.add(finalA[0]);
                                                        if (completedD.size() == 12) {
                                                            returnPileToDeck(completedD, finalI3, 1);
                                                        }
                                                    }

                                                    finalA[0] = "-";
                                                    // The redraw reads dealPileA at run time.
                                                    if (dealPileA.size() >= 3) {
                                                        int op0 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 1), "drawable", getPackageName());
                                                        dealViewsA[2].setBackgroundResource(op0);

                                                        int op1 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 2), "drawable", getPackageName());
                                                        dealViewsA[1].setBackgroundResource(op1);

                                                        int op2 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 3), "drawable", getPackageName());
                                                        dealViewsA[0].setBackgroundResource(op2);
                                                    } else if (dealPileA.size() == 2) {
                                                        dealViewsA[2].setVisibility(View.INVISIBLE);

                                                        int op3 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 1), "drawable", getPackageName());
                                                        dealViewsA[1].setBackgroundResource(op3);

                                                        int op4 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 2), "drawable", getPackageName());
                                                        dealViewsA[0].setBackgroundResource(op4);
                                                    } else if (dealPileA.size() == 1) {
                                                        dealViewsA[2].setVisibility(View.INVISIBLE);
                                                        dealViewsA[1].setVisibility(View.INVISIBLE);

                                                        int op5 = getResources().getIdentifier(dealPileA.get(dealPileA.size() - 1), "drawable", getPackageName());
                                                        dealViewsA[0].setBackgroundResource(op5);

                                                    } else {
                                                        dealViewsA[2].setVisibility(View.INVISIBLE);
                                                        dealViewsA[1].setVisibility(View.INVISIBLE);
                                                        dealViewsA[0].setVisibility(View.INVISIBLE);

                                                    }

                                                }

                                            }, moveDelayMs);
                                        }
                                    }
                                    // One move per call, so the method returns here.
                                    return true;

                                }
                            }
                        }
                    }
                }
            }

                // Pile B is only reached when no move came from pile A in this pass. The steps are
                // the same as for A, using dealPileB and dealViewsB.
                if (dealPileB.size() != 0) {
                    // The one-element array lets the deferred Runnable see the wild renaming.
                    // finalB is the same array.
                    String[] b = {this.dealPileB.get(this.dealPileB.size() - 1)};
                    String[] finalB = b;
                    for (int i2 = 0; i2 < 4; i2++) {
                        // A "-" card is never played.
                        if (!b[0].equalsIgnoreCase("-")) {
                            String ff = String.valueOf(b[0].substring(2));
                            if (this.centerCardImages[i2].getBackground() == null) {
                                // On an empty centre pile, a wild becomes a 1 with the same
                                // prefix.
                                if (parseIntOrDefault(ff) == 13) {
                                    b[0] = b[0].substring(0, 1) + "_1";
                                    ff = String.valueOf(b[0].substring(2));
                                }
                                // Only a 1 can start an empty centre pile.
                                if (parseIntOrDefault(ff) == 1) {
                                    // The animation source is picked from the pile size before the
                                    // card is removed.
                                    if (this.dealPileB.size() >= 3) {
                                        animateCardMove(this.dealViewsB[2], this.centerCardImages[i2]);
                                    } else if (this.dealPileB.size() == 2) {
                                        animateCardMove(this.dealViewsB[1], this.centerCardImages[i2]);
                                    } else if (this.dealPileB.size() == 1) {
                                        animateCardMove(this.dealViewsB[0], this.centerCardImages[i2]);
                                    }
                                    // The card leaves the deal pile before the redraw so the new
                                    // top is shown.
                                    this.dealPileB.remove(this.dealPileB.size() - 1);
                                    this.foundationSlots.set(i2, b[0]);
                                    // Without a handler only the lists change.
                                    if (this.handler != null) {
                                        // The board updates at once when isAppOnTopStrict returns
                                        // false, otherwise after moveDelayMs.
                                        if (!isAppOnTopStrict()) {

                                            int value = getResources().getIdentifier(b[0], "drawable", getPackageName());
                                            centerCardImages[i2].setBackgroundResource(value);

                                            // The card is recorded by centre pile index.
                                            if (i2 == 0) {
                                                this.completedA.add(b[0]);
                                            } else if (i2 == 1) {
                                                this.completedB.add(b[0]);
                                            } else if (i2 == 2) {
                                                this.completedC.add(b[0]);
                                            } else if (i2 == 3) {
                                                this.completedD.add(b[0]);
                                            }

                                            b[0] = "-";
                                            // The visible cards are redrawn from pile B's new
                                            // size, top card in view 2.
                                            if (this.dealPileB.size() >= 3) {
                                                int op = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 1), "drawable", getPackageName());
                                                this.dealViewsB[2].setBackgroundResource(op);

                                                int op1 = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 2), "drawable", getPackageName());
                                                this.dealViewsB[1].setBackgroundResource(op1);

                                                int op2 = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 3), "drawable", getPackageName());
                                                this.dealViewsB[0].setBackgroundResource(op2);
                                            } else if (this.dealPileB.size() == 2) {
                                                // 4 is View.INVISIBLE.
                                                this.dealViewsB[2].setVisibility(4);
                                                int op3 = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 1), "drawable", getPackageName());
                                                this.dealViewsB[1].setBackgroundResource(op3);

                                                int op4 = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 2), "drawable", getPackageName());
                                                this.dealViewsB[0].setBackgroundResource(op4);
                                            } else if (this.dealPileB.size() == 1) {
                                                this.dealViewsB[2].setVisibility(4);
                                                this.dealViewsB[1].setVisibility(4);
                                                int op5 = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 1), "drawable", getPackageName());
                                                this.dealViewsB[0].setBackgroundResource(op5);
                                            } else {
                                                this.dealViewsB[2].setVisibility(4);
                                                this.dealViewsB[1].setVisibility(4);
                                                this.dealViewsB[0].setVisibility(4);
                                            }
                                        } else {
                                            final int finalI4 = i2;
                                            // The deferred update reads dealPileB and finalB[0]
                                            // when it runs.
                                            this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {

                                                    int op = getResources().getIdentifier(finalB[0], "drawable", getPackageName());
                                                    centerCardImages[finalI4].setBackgroundResource(op);

                                                    if (finalI4 == 0) {
                                                        completedA.add(finalB[0]);
                                                    } else if (finalI4 == 1) {
                                                        completedB.add(finalB[0]);
                                                    } else if (finalI4 == 2) {
                                                        completedC.add(finalB[0]);
                                                    } else if (finalI4 == 3) {
                                                        completedD.add(finalB[0]);
                                                    }

                                                    finalB[0] = "-";
                                                    if (dealPileB.size() >= 3) {
                                                        int op0 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 1), "drawable", getPackageName());
                                                        dealViewsB[2].setBackgroundResource(op0);

                                                        int op1 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 2), "drawable", getPackageName());
                                                        dealViewsB[1].setBackgroundResource(op1);

                                                        int op2 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 3), "drawable", getPackageName());
                                                        dealViewsB[0].setBackgroundResource(op2);
                                                    } else if (dealPileB.size() == 2) {
                                                        dealViewsB[2].setVisibility(View.INVISIBLE);

                                                        int op3 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 1), "drawable", getPackageName());
                                                        dealViewsB[1].setBackgroundResource(op3);

                                                        int op4 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 2), "drawable", getPackageName());
                                                        dealViewsB[0].setBackgroundResource(op4);
                                                    } else if (dealPileB.size() == 1) {
                                                        dealViewsB[2].setVisibility(View.INVISIBLE);
                                                        dealViewsB[1].setVisibility(View.INVISIBLE);
                                                        int op5 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 1), "drawable", getPackageName());
                                                        dealViewsB[0].setBackgroundResource(op5);

                                                    } else {
                                                        dealViewsB[2].setVisibility(View.INVISIBLE);
                                                        dealViewsB[1].setVisibility(View.INVISIBLE);
                                                        dealViewsB[0].setVisibility(View.INVISIBLE);

                                                    }
                                                }

                                            }, moveDelayMs);
                                        }
                                    }
                                    // Stop after one move.
                                    return true;

                                }
                            } else {
                                // This centre pile has an image; build on its recorded top card.
                                String topOfSlot2 = this.foundationSlots.get(i2);
                                // A slot recorded as "-" is skipped.
                                if (!topOfSlot2.equalsIgnoreCase("-")) {
                                    String f3 = String.valueOf(topOfSlot2.substring(2));
                                    // A wild becomes one more than the slot's top card, so it
                                    // always fits the first slot it reaches.
                                    if (parseIntOrDefault(ff) == 13) {
                                        b[0] = b[0].substring(0, 1) + "_" + (parseIntOrDefault(f3) + 1);
                                        ff = String.valueOf(b[0].substring(2));
                                    }
                                    // Otherwise the card must be exactly one higher than the top
                                    // card.
                                    if (parseIntOrDefault(ff) == parseIntOrDefault(f3) + 1) {
                                        if (this.dealPileB.size() >= 3) {
                                            animateCardMove(this.dealViewsB[2], this.centerCardImages[i2]);
                                        } else if (this.dealPileB.size() == 2) {
                                            animateCardMove(this.dealViewsB[1], this.centerCardImages[i2]);
                                        } else if (this.dealPileB.size() == 1) {
                                            animateCardMove(this.dealViewsB[0], this.centerCardImages[i2]);
                                        }
                                        // The card is removed before the redraw.
                                        this.dealPileB.remove(this.dealPileB.size() - 1);
                                        this.foundationSlots.set(i2, b[0]);
                                        if (this.handler != null) {
                                            if (!isAppOnTopStrict()) {

                                                int value = getResources().getIdentifier(b[0], "drawable", getPackageName());
                                                centerCardImages[i2].setBackgroundResource(value);

                                                if (i2 == 0) {
                                                    this.completedA.add(b[0]);
                                                    // At twelve cards the centre pile is handed to
                                                    // returnPileToDeck.
                                                    if (this.completedA.size() == 12) {
                                                        returnPileToDeck(this.completedA, i2, 1);
                                                    }

                                                } else if (i2 == 1) {
                                                    this.completedB.add(b[0]);
                                                    if (this.completedB.size() == 12) {
                                                        returnPileToDeck(this.completedB, i2, 1);
                                                    }

                                                } else if (i2 == 2) {
                                                    this.completedC.add(b[0]);
                                                    if (this.completedC.size() == 12) {
                                                        returnPileToDeck(this.completedC, i2, 1);
                                                    }

                                                } else if (i2 == 3) {
                                                    this.completedD.add(b[0]);
                                                    if (this.completedD.size() == 12) {
                                                        returnPileToDeck(this.completedD, i2, 1);
                                                    }

                                                }


                                                b[0] = "-";
                                                // The redraw follows pile B's new size.
                                                if (this.dealPileB.size() >= 3) {

                                                    int op = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 1), "drawable", getPackageName());
                                                    this.dealViewsB[2].setBackgroundResource(op);

                                                    int op1 = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 2), "drawable", getPackageName());
                                                    this.dealViewsB[1].setBackgroundResource(op1);

                                                    int op2 = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 3), "drawable", getPackageName());
                                                    this.dealViewsB[0].setBackgroundResource(op2);


                                                } else if (this.dealPileB.size() == 2) {
                                                    this.dealViewsB[2].setVisibility(4);
                                                    int op3 = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 1), "drawable", getPackageName());
                                                    this.dealViewsB[1].setBackgroundResource(op3);

                                                    int op4 = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 2), "drawable", getPackageName());
                                                    this.dealViewsB[0].setBackgroundResource(op4);
                                                } else if (this.dealPileB.size() == 1) {
                                                    this.dealViewsB[2].setVisibility(4);
                                                    this.dealViewsB[1].setVisibility(4);
                                                    int op5 = getResources().getIdentifier(this.dealPileB.get(this.dealPileB.size() - 1), "drawable", getPackageName());
                                                    this.dealViewsB[0].setBackgroundResource(op5);
                                                } else {
                                                    this.dealViewsB[2].setVisibility(4);
                                                    this.dealViewsB[1].setVisibility(4);
                                                    this.dealViewsB[0].setVisibility(4);
                                                }



                                            } else {
                                                final int finalI5 = i2;
                                                // The deferred update includes the twelve-card check
                                                // when it runs.
                                                this.handler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {

                                                        int op = getResources().getIdentifier(finalB[0], "drawable", getPackageName());
                                                        centerCardImages[finalI5].setBackgroundResource(op);

                                                        if (finalI5 == 0) {
                                                            completedA.add(finalB[0]);
                                                            // The full-pile check only happens when the Runnable
                                                            // runs.
                                                            if (completedA.size() == 12) {
                                                                returnPileToDeck(completedA, finalI5, 1);
                                                            }
                                                        } else if (finalI5 == 1) {
                                                            completedB.add(finalB[0]);
                                                            if (completedB.size() == 12) {
                                                                returnPileToDeck(completedB, finalI5, 1);
                                                            }
                                                        } else if (finalI5 == 2) {
                                                            completedC.add(finalB[0]);
                                                            if (completedC.size() == 12) {
                                                                returnPileToDeck(completedC, finalI5, 1);
                                                            }
                                                        } else if (finalI5 == 3) {
                                                            completedD.add(finalB[0]);
                                                            if (completedD.size() == 12) {
                                                                returnPileToDeck(completedD, finalI5, 1);
                                                            }
                                                        }

                                                        finalB[0] = "-";
                                                        if (dealPileB.size() >= 3) {
                                                            int op0 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 1), "drawable", getPackageName());
                                                            dealViewsB[2].setBackgroundResource(op0);

                                                            int op1 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 2), "drawable", getPackageName());
                                                            dealViewsB[1].setBackgroundResource(op1);

                                                            int op2 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 3), "drawable", getPackageName());
                                                            dealViewsB[0].setBackgroundResource(op2);
                                                        } else if (dealPileB.size() == 2) {
                                                            dealViewsB[2].setVisibility(View.INVISIBLE);

                                                            int op3 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 1), "drawable", getPackageName());
                                                            dealViewsB[1].setBackgroundResource(op3);

                                                            int op4 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 2), "drawable", getPackageName());
                                                            dealViewsB[0].setBackgroundResource(op4);
                                                        } else if (dealPileB.size() == 1) {
                                                            dealViewsB[2].setVisibility(View.INVISIBLE);
                                                            dealViewsB[1].setVisibility(View.INVISIBLE);

                                                            int op5 = getResources().getIdentifier(dealPileB.get(dealPileB.size() - 1), "drawable", getPackageName());
                                                            dealViewsB[0].setBackgroundResource(op5);

                                                        } else {
                                                            dealViewsB[2].setVisibility(View.INVISIBLE);
                                                            dealViewsB[1].setVisibility(View.INVISIBLE);
                                                            dealViewsB[0].setVisibility(View.INVISIBLE);


                                                        }
                                                    }

                                                }, moveDelayMs);
                                            }
                                        }
                                        // One move per call.
                                        return true;

                                    }
                                }
                            }
                        }
                    }
                }

                // Pile C is only reached when neither A nor B moved in this pass. The steps are
                // the same, using dealPileC and dealViewsC.
                if (dealPileC.size() != 0) {
                    // The shared one-element array carries the wild renaming into the Runnable.
                    String[] c = {this.dealPileC.get(this.dealPileC.size() - 1)};
                    String[] finalC = c;
                    for (int i2 = 0; i2 < 4; i2++) {
                        // A "-" card is never played.
                        if (!c[0].equalsIgnoreCase("-")) {
                            String ff = String.valueOf(c[0].substring(2));
                            if (this.centerCardImages[i2].getBackground() == null) {
                                // On an empty centre pile, a wild is renamed to a 1.
                                if (parseIntOrDefault(ff) == 13) {
                                    c[0] = c[0].substring(0, 1) + "_1";
                                    ff = String.valueOf(c[0].substring(2));
                                }
                                // Only a 1 starts an empty centre pile.
                                if (parseIntOrDefault(ff) == 1) {
                                    // The source view is chosen before removal.
                                    if (this.dealPileC.size() >= 3) {
                                        animateCardMove(this.dealViewsC[2], this.centerCardImages[i2]);
                                    } else if (this.dealPileC.size() == 2) {
                                        animateCardMove(this.dealViewsC[1], this.centerCardImages[i2]);
                                    } else if (this.dealPileC.size() == 1) {
                                        animateCardMove(this.dealViewsC[0], this.centerCardImages[i2]);
                                    }
                                    // The card is removed before the redraw.
                                    this.dealPileC.remove(this.dealPileC.size() - 1);
                                    this.foundationSlots.set(i2, c[0]);
                                    // Without a handler the images and completed lists are left
                                    // unchanged.
                                    if (this.handler != null) {
                                        // The update is immediate or deferred depending on
                                        // isAppOnTopStrict.
                                        if (!isAppOnTopStrict()) {

                                            int value = getResources().getIdentifier(c[0], "drawable", getPackageName());
                                            centerCardImages[i2].setBackgroundResource(value);

                                            if (i2 == 0) {
                                                this.completedA.add(c[0]);
                                            } else if (i2 == 1) {
                                                this.completedB.add(c[0]);
                                            } else if (i2 == 2) {
                                                this.completedC.add(c[0]);
                                            } else if (i2 == 3) {
                                                this.completedD.add(c[0]);
                                            }

                                            c[0] = "-";
                                            // The three views are redrawn from pile C's new size,
                                            // with unused views hidden.
                                            if (this.dealPileC.size() >= 3) {
                                                int op = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 1), "drawable", getPackageName());
                                                this.dealViewsC[2].setBackgroundResource(op);

                                                int op1 = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 2), "drawable", getPackageName());
                                                this.dealViewsC[1].setBackgroundResource(op1);

                                                int op2 = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 3), "drawable", getPackageName());
                                                this.dealViewsC[0].setBackgroundResource(op2);
                                            } else if (this.dealPileC.size() == 2) {
                                                this.dealViewsC[2].setVisibility(4);
                                                int op3 = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 1), "drawable", getPackageName());
                                                this.dealViewsC[1].setBackgroundResource(op3);

                                                int op4 = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 2), "drawable", getPackageName());
                                                this.dealViewsC[0].setBackgroundResource(op4);
                                            } else if (this.dealPileC.size() == 1) {
                                                this.dealViewsC[2].setVisibility(4);
                                                this.dealViewsC[1].setVisibility(4);
                                                int op5 = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 1), "drawable", getPackageName());
                                                this.dealViewsC[0].setBackgroundResource(op5);
                                            } else {
                                                this.dealViewsC[2].setVisibility(4);
                                                this.dealViewsC[1].setVisibility(4);
                                                this.dealViewsC[0].setVisibility(4);
                                            }






                                        } else {
                                            final int finalI6 = i2;
                                            // The deferred update reads dealPileC when it runs.
                                            this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {

                                                    int op = getResources().getIdentifier(finalC[0], "drawable", getPackageName());
                                                    centerCardImages[finalI6].setBackgroundResource(op);

                                                    if (finalI6 == 0) {
                                                        completedA.add(finalC[0]);
                                                    } else if (finalI6 == 1) {
                                                        completedB.add(finalC[0]);
                                                    } else if (finalI6 == 2) {
                                                        completedC.add(finalC[0]);
                                                    } else if (finalI6 == 3) {
                                                        completedD.add(finalC[0]);
                                                    }

                                                    finalC[0] = "-";
                                                    if (dealPileC.size() >= 3) {
                                                        int op0 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 1), "drawable", getPackageName());
                                                        dealViewsC[2].setBackgroundResource(op0);

                                                        int op1 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 2), "drawable", getPackageName());
                                                        dealViewsC[1].setBackgroundResource(op1);

                                                        int op2 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 3), "drawable", getPackageName());
                                                        dealViewsC[0].setBackgroundResource(op2);
                                                    } else if (dealPileC.size() == 2) {
                                                        dealViewsC[2].setVisibility(View.INVISIBLE);

                                                        int op3 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 1), "drawable", getPackageName());
                                                        dealViewsC[1].setBackgroundResource(op3);

                                                        int op4 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 2), "drawable", getPackageName());
                                                        dealViewsC[0].setBackgroundResource(op4);
                                                    } else if (dealPileC.size() == 1) {
                                                        dealViewsC[2].setVisibility(View.INVISIBLE);
                                                        dealViewsC[1].setVisibility(View.INVISIBLE);

                                                        int op5 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 1), "drawable", getPackageName());
                                                        dealViewsC[0].setBackgroundResource(op5);

                                                    } else {
                                                        dealViewsC[2].setVisibility(View.INVISIBLE);
                                                        dealViewsC[1].setVisibility(View.INVISIBLE);
                                                        dealViewsC[0].setVisibility(View.INVISIBLE);

                                                    }

                                                }

                                            }, moveDelayMs);
                                        }
                                    }
                                    // Stop after one move.
                                    return true;

                                }
                            } else {
                                // This centre pile has an image; build on its recorded top card.
                                String topOfSlot3 = this.foundationSlots.get(i2);
                                // Slots recorded as "-" are skipped.
                                if (!topOfSlot3.equalsIgnoreCase("-")) {
                                    String f4 = String.valueOf(topOfSlot3.substring(2));
                                    // A wild takes the next value for this slot.
                                    if (parseIntOrDefault(ff) == 13) {
                                        c[0] = c[0].substring(0, 1) + "_" + (parseIntOrDefault(f4) + 1);
                                        ff = String.valueOf(c[0].substring(2));
                                    }
                                    // Any other card must be exactly one higher than the top card.
                                    if (parseIntOrDefault(ff) == parseIntOrDefault(f4) + 1) {
                                        if (this.dealPileC.size() >= 3) {
                                            animateCardMove(this.dealViewsC[2], this.centerCardImages[i2]);
                                        } else if (this.dealPileC.size() == 2) {
                                            animateCardMove(this.dealViewsC[1], this.centerCardImages[i2]);
                                        } else if (this.dealPileC.size() == 1) {
                                            animateCardMove(this.dealViewsC[0], this.centerCardImages[i2]);
                                        }
                                        // The card is removed before the redraw.
                                        this.dealPileC.remove(this.dealPileC.size() - 1);
                                        this.foundationSlots.set(i2, c[0]);
                                        if (this.handler != null) {
                                            if (!isAppOnTopStrict()) {

                                                int value = getResources().getIdentifier(c[0], "drawable", getPackageName());
                                                centerCardImages[i2].setBackgroundResource(value);

                                                if (i2 == 0) {
                                                    this.completedA.add(c[0]);
                                                    // At twelve cards the centre pile goes to
                                                    // returnPileToDeck.
                                                    if (this.completedA.size() == 12) {
                                                        returnPileToDeck(this.completedA, i2, 1);

                                                    }

                                                } else if (i2 == 1) {
                                                    this.completedB.add(c[0]);
                                                    if (this.completedB.size() == 12) {
                                                        returnPileToDeck(this.completedB, i2, 1);

                                                    }

                                                } else if (i2 == 2) {
                                                    this.completedC.add(c[0]);
                                                    if (this.completedC.size() == 12) {
                                                        returnPileToDeck(this.completedC, i2, 1);

                                                    }

                                                } else if (i2 == 3) {
                                                    this.completedD.add(c[0]);
                                                    if (this.completedD.size() == 12) {
                                                        returnPileToDeck(this.completedD, i2, 1);

                                                    }

                                                }


                                                c[0] = "-";
                                                // The redraw follows pile C's new size.
                                                if (this.dealPileC.size() >= 3) {

                                                    int op = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 1), "drawable", getPackageName());
                                                    this.dealViewsC[2].setBackgroundResource(op);

                                                    int op1 = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 2), "drawable", getPackageName());
                                                    this.dealViewsC[1].setBackgroundResource(op1);

                                                    int op2 = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 3), "drawable", getPackageName());
                                                    this.dealViewsC[0].setBackgroundResource(op2);


                                                } else if (this.dealPileC.size() == 2) {
                                                    this.dealViewsC[2].setVisibility(4);
                                                    int op3 = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 1), "drawable", getPackageName());
                                                    this.dealViewsC[1].setBackgroundResource(op3);

                                                    int op4 = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 2), "drawable", getPackageName());
                                                    this.dealViewsC[0].setBackgroundResource(op4);
                                                } else if (this.dealPileC.size() == 1) {
                                                    this.dealViewsC[2].setVisibility(4);
                                                    this.dealViewsC[1].setVisibility(4);
                                                    int op5 = getResources().getIdentifier(this.dealPileC.get(this.dealPileC.size() - 1), "drawable", getPackageName());
                                                    this.dealViewsC[0].setBackgroundResource(op5);
                                                } else {
                                                    this.dealViewsC[2].setVisibility(4);
                                                    this.dealViewsC[1].setVisibility(4);
                                                    this.dealViewsC[0].setVisibility(4);
                                                }



                                            } else {
                                                final int finalI7 = i2;
                                                // The deferred update includes the twelve-card
                                                // check.
                                                this.handler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {

                                                        int op = getResources().getIdentifier(finalC[0], "drawable", getPackageName());
                                                        centerCardImages[finalI7].setBackgroundResource(op);

                                                        if (finalI7 == 0) {
                                                            completedA.add(finalC[0]);
                                                            if (completedA.size() == 12) {
                                                                returnPileToDeck(completedA, finalI7, 1);

                                                            }
                                                        } else if (finalI7 == 1) {
                                                            completedB.add(finalC[0]);
                                                            if (completedB.size() == 12) {
                                                                returnPileToDeck(completedB, finalI7, 1);

                                                            }
                                                        } else if (finalI7 == 2) {
                                                            completedC.add(finalC[0]);
                                                            if (completedC.size() == 12) {
                                                                returnPileToDeck(completedC, finalI7, 1);

                                                            }
                                                        } else if (finalI7 == 3) {
                                                            completedD.add(finalC[0]);
                                                            if (completedD.size() == 12) {
                                                                returnPileToDeck(completedD, finalI7, 1);

                                                            }
                                                        }

                                                        finalC[0] = "-";
                                                        if (dealPileC.size() >= 3) {
                                                            int op0 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 1), "drawable", getPackageName());
                                                            dealViewsC[2].setBackgroundResource(op0);

                                                            int op1 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 2), "drawable", getPackageName());
                                                            dealViewsC[1].setBackgroundResource(op1);

                                                            int op2 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 3), "drawable", getPackageName());
                                                            dealViewsC[0].setBackgroundResource(op2);
                                                        } else if (dealPileC.size() == 2) {
                                                            dealViewsC[2].setVisibility(View.INVISIBLE);

                                                            int op3 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 1), "drawable", getPackageName());
                                                            dealViewsC[1].setBackgroundResource(op3);

                                                            int op4 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 2), "drawable", getPackageName());
                                                            dealViewsC[0].setBackgroundResource(op4);
                                                        } else if (dealPileC.size() == 1) {
                                                            dealViewsC[2].setVisibility(View.INVISIBLE);
                                                            dealViewsC[1].setVisibility(View.INVISIBLE);
                                                            int op5 = getResources().getIdentifier(dealPileC.get(dealPileC.size() - 1), "drawable", getPackageName());
                                                            dealViewsC[0].setBackgroundResource(op5);
                                                        } else {
                                                            dealViewsC[2].setVisibility(View.INVISIBLE);
                                                            dealViewsC[1].setVisibility(View.INVISIBLE);
                                                            dealViewsC[0].setVisibility(View.INVISIBLE);
                                                        }
                                                    }

                                                }, moveDelayMs);

                                            }
                                        }
                                        // One move per call.
                                        return true;

                                    }
                                }
                            }
                        }
                    }
                }
                // Pile D is only reached when A, B and C gave no move in this pass. The steps are
                // the same, using dealPileD and dealViewsD.
                if (dealPileD.size() != 0) {
                    // The shared one-element array carries the wild renaming into the Runnable.
                    String[] d = {this.dealPileD.get(this.dealPileD.size() - 1)};
                    String[] finalD = d;
                    for (int i2 = 0; i2 < 4; i2++) {
                        // A "-" card is never played.
                        if (!d[0].equalsIgnoreCase("-")) {
                            String ff = String.valueOf(d[0].substring(2));
                            if (this.centerCardImages[i2].getBackground() == null) {
                                // On an empty centre pile, a wild is renamed to a 1.
                                if (parseIntOrDefault(ff) == 13) {
                                    d[0] = d[0].substring(0, 1) + "_1";
                                    ff = String.valueOf(d[0].substring(2));
                                }
                                // Only a 1 starts an empty centre pile.
                                if (parseIntOrDefault(ff) == 1) {
                                    // The source view is chosen before removal.
                                    if (this.dealPileD.size() >= 3) {
                                        animateCardMove(this.dealViewsD[2], this.centerCardImages[i2]);
                                    } else if (this.dealPileD.size() == 2) {
                                        animateCardMove(this.dealViewsD[1], this.centerCardImages[i2]);
                                    } else if (this.dealPileD.size() == 1) {
                                        animateCardMove(this.dealViewsD[0], this.centerCardImages[i2]);
                                    }
                                    // The card is removed before the redraw.
                                    this.dealPileD.remove(this.dealPileD.size() - 1);
                                    this.foundationSlots.set(i2, d[0]);
                                    // Without a handler only the lists change.
                                    if (this.handler != null) {
                                        // The update is immediate or deferred depending on
                                        // isAppOnTopStrict.
                                        if (!isAppOnTopStrict()) {

                                            int value = getResources().getIdentifier(d[0], "drawable", getPackageName());
                                            centerCardImages[i2].setBackgroundResource(value);

                                            if (i2 == 0) {
                                                this.completedA.add(d[0]);
                                            } else if (i2 == 1) {
                                                this.completedB.add(d[0]);
                                            } else if (i2 == 2) {
                                                this.completedC.add(d[0]);
                                            } else if (i2 == 3) {
                                                this.completedD.add(d[0]);
                                            }

                                            d[0] = "-";
                                            // The three views are redrawn from pile D's new size.
                                            if (this.dealPileD.size() >= 3) {
                                                int op = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 1), "drawable", getPackageName());
                                                this.dealViewsD[2].setBackgroundResource(op);

                                                int op1 = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 2), "drawable", getPackageName());
                                                this.dealViewsD[1].setBackgroundResource(op1);

                                                int op2 = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 3), "drawable", getPackageName());
                                                this.dealViewsD[0].setBackgroundResource(op2);
                                            } else if (this.dealPileD.size() == 2) {
                                                this.dealViewsD[2].setVisibility(4);
                                                int op3 = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 1), "drawable", getPackageName());
                                                this.dealViewsD[1].setBackgroundResource(op3);

                                                int op4 = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 2), "drawable", getPackageName());
                                                this.dealViewsD[0].setBackgroundResource(op4);
                                            } else if (this.dealPileD.size() == 1) {
                                                this.dealViewsD[2].setVisibility(4);
                                                this.dealViewsD[1].setVisibility(4);
                                                int op5 = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 1), "drawable", getPackageName());
                                                this.dealViewsD[0].setBackgroundResource(op5);
                                            } else {
                                                this.dealViewsD[2].setVisibility(4);
                                                this.dealViewsD[1].setVisibility(4);
                                                this.dealViewsD[0].setVisibility(4);
                                            }




                                        } else {
                                            final int finalI8 = i2;
                                            // The deferred update reads dealPileD when it runs.
                                            this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {

                                                    int op = getResources().getIdentifier(finalD[0], "drawable", getPackageName());
                                                    centerCardImages[finalI8].setBackgroundResource(op);

                                                    if (finalI8 == 0) {
                                                        completedA.add(finalD[0]);
                                                    } else if (finalI8 == 1) {
                                                        completedB.add(finalD[0]);
                                                    } else if (finalI8 == 2) {
                                                        completedC.add(finalD[0]);
                                                    } else if (finalI8 == 3) {
                                                        completedD.add(finalD[0]);
                                                    }

                                                    finalD[0] = "-";
                                                    if (dealPileD.size() >= 3) {
                                                        int op0 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 1), "drawable", getPackageName());
                                                        dealViewsD[2].setBackgroundResource(op0);

                                                        int op1 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 2), "drawable", getPackageName());
                                                        dealViewsD[1].setBackgroundResource(op1);

                                                        int op2 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 3), "drawable", getPackageName());
                                                        dealViewsD[0].setBackgroundResource(op2);
                                                    } else if (dealPileD.size() == 2) {
                                                        dealViewsD[2].setVisibility(View.INVISIBLE);

                                                        int op3 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 1), "drawable", getPackageName());
                                                        dealViewsD[1].setBackgroundResource(op3);

                                                        int op4 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 2), "drawable", getPackageName());
                                                        dealViewsD[0].setBackgroundResource(op4);
                                                    } else if (dealPileD.size() == 1) {
                                                        dealViewsD[2].setVisibility(View.INVISIBLE);
                                                        dealViewsD[1].setVisibility(View.INVISIBLE);
                                                        int op5 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 1), "drawable", getPackageName());
                                                        dealViewsD[0].setBackgroundResource(op5);
                                                    } else {
                                                        dealViewsD[2].setVisibility(View.INVISIBLE);
                                                        dealViewsD[1].setVisibility(View.INVISIBLE);
                                                        dealViewsD[0].setVisibility(View.INVISIBLE);
                                                    }

                                                }

                                            }, moveDelayMs);
                                        }
                                    }
                                    // Stop after one move.
                                    return true;

                                }
                            } else {
                                // This centre pile has an image; build on its recorded top card.
                                String topOfSlot4 = this.foundationSlots.get(i2);
                                // Slots recorded as "-" are skipped.
                                if (!topOfSlot4.equalsIgnoreCase("-")) {
                                    String f5 = String.valueOf(topOfSlot4.substring(2));
                                    // A wild takes the next value for this slot.
                                    if (parseIntOrDefault(ff) == 13) {
                                        d[0] = d[0].substring(0, 1) + "_" + (parseIntOrDefault(f5) + 1);
                                        ff = String.valueOf(d[0].substring(2));
                                    }
                                    // Any other card must be exactly one higher than the top card.
                                    if (parseIntOrDefault(ff) == parseIntOrDefault(f5) + 1) {
                                        if (this.dealPileD.size() >= 3) {
                                            animateCardMove(this.dealViewsD[2], this.centerCardImages[i2]);
                                        } else if (this.dealPileD.size() == 2) {
                                            animateCardMove(this.dealViewsD[1], this.centerCardImages[i2]);
                                        } else if (this.dealPileD.size() == 1) {
                                            animateCardMove(this.dealViewsD[0], this.centerCardImages[i2]);
                                        }
                                        // The card is removed before the redraw.
                                        this.dealPileD.remove(this.dealPileD.size() - 1);
                                        this.foundationSlots.set(i2, d[0]);
                                        if (this.handler != null) {
                                            if (!isAppOnTopStrict()) {

                                                int value = getResources().getIdentifier(d[0], "drawable", getPackageName());
                                                centerCardImages[i2].setBackgroundResource(value);

                                                if (i2 == 0) {
                                                    this.completedA.add(d[0]);
                                                    // At twelve cards the centre pile goes to
                                                    // returnPileToDeck.
                                                    if (this.completedA.size() == 12) {
                                                        returnPileToDeck(this.completedA, i2, 1);

                                                    }

                                                } else if (i2 == 1) {
                                                    this.completedB.add(d[0]);
                                                    if (this.completedB.size() == 12) {
                                                        returnPileToDeck(this.completedB, i2, 1);

                                                    }

                                                } else if (i2 == 2) {
                                                    this.completedC.add(d[0]);
                                                    if (this.completedC.size() == 12) {
                                                        returnPileToDeck(this.completedC, i2, 1);

                                                    }

                                                } else if (i2 == 3) {
                                                    this.completedD.add(d[0]);
                                                    if (this.completedD.size() == 12) {
                                                        returnPileToDeck(this.completedD, i2, 1);
                                                    }


                                                }


                                                d[0] = "-";
                                                // The redraw follows pile D's new size.
                                                if (this.dealPileD.size() >= 3) {
                                                    int op = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 1), "drawable", getPackageName());
                                                    this.dealViewsD[2].setBackgroundResource(op);

                                                    int op1 = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 2), "drawable", getPackageName());
                                                    this.dealViewsD[1].setBackgroundResource(op1);

                                                    int op2 = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 3), "drawable", getPackageName());
                                                    this.dealViewsD[0].setBackgroundResource(op2);


                                                } else if (this.dealPileD.size() == 2) {
                                                    this.dealViewsD[2].setVisibility(4);
                                                    int op3 = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 1), "drawable", getPackageName());
                                                    this.dealViewsD[1].setBackgroundResource(op3);

                                                    int op4 = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 2), "drawable", getPackageName());
                                                    this.dealViewsD[0].setBackgroundResource(op4);
                                                } else if (this.dealPileD.size() == 1) {
                                                    this.dealViewsD[2].setVisibility(4);
                                                    this.dealViewsD[1].setVisibility(4);
                                                    int op5 = getResources().getIdentifier(this.dealPileD.get(this.dealPileD.size() - 1), "drawable", getPackageName());
                                                    this.dealViewsD[0].setBackgroundResource(op5);
                                                } else {
                                                    this.dealViewsD[2].setVisibility(4);
                                                    this.dealViewsD[1].setVisibility(4);
                                                    this.dealViewsD[0].setVisibility(4);
                                                }




                                            } else {
                                                final int finalI9 = i2;
                                                // The deferred update includes the twelve-card check
                                                // when it runs.
                                                this.handler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {

                                                        int op = getResources().getIdentifier(finalD[0], "drawable", getPackageName());
                                                        centerCardImages[finalI9].setBackgroundResource(op);

                                                        if (finalI9 == 0) {
                                                            completedA.add(finalD[0]);
                                                            if (completedA.size() == 12) {
                                                                returnPileToDeck(completedA, finalI9, 1);

                                                            }
                                                        } else if (finalI9 == 1) {
                                                            completedB.add(finalD[0]);
                                                            if (completedB.size() == 12) {
                                                                returnPileToDeck(completedB, finalI9, 1);

                                                            }
                                                        } else if (finalI9 == 2) {
                                                            completedC.add(finalD[0]);
                                                            if (completedC.size() == 12) {
                                                                returnPileToDeck(completedC, finalI9, 1);

                                                            }
                                                        } else if (finalI9 == 3) {
                                                            completedD.add(finalD[0]);
                                                            if (completedD.size() == 12) {
                                                                returnPileToDeck(completedD, finalI9, 1);

                                                            }
                                                        }

                                                        finalD[0] = "-";
                                                        if (dealPileD.size() >= 3) {
                                                            int op0 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 1), "drawable", getPackageName());
                                                            dealViewsD[2].setBackgroundResource(op0);

                                                            int op1 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 2), "drawable", getPackageName());
                                                            dealViewsD[1].setBackgroundResource(op1);

                                                            int op2 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 3), "drawable", getPackageName());
                                                            dealViewsD[0].setBackgroundResource(op2);
                                                        } else if (dealPileD.size() == 2) {
                                                            dealViewsD[2].setVisibility(View.INVISIBLE);

                                                            int op3 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 1), "drawable", getPackageName());
                                                            dealViewsD[1].setBackgroundResource(op3);

                                                            int op4 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 2), "drawable", getPackageName());
                                                            dealViewsD[0].setBackgroundResource(op4);
                                                        } else if (dealPileD.size() == 1) {
                                                            dealViewsD[2].setVisibility(View.INVISIBLE);
                                                            dealViewsD[1].setVisibility(View.INVISIBLE);

                                                            int op5 = getResources().getIdentifier(dealPileD.get(dealPileD.size() - 1), "drawable", getPackageName());
                                                            dealViewsD[0].setBackgroundResource(op5);


                                                        } else {
                                                            dealViewsD[2].setVisibility(View.INVISIBLE);
                                                            dealViewsD[1].setVisibility(View.INVISIBLE);
                                                            dealViewsD[0].setVisibility(View.INVISIBLE);
                                                        }

                                                    }

                                                }, moveDelayMs);
                                            }
                                        }
                                        // One move per call.
                                        return true;

                                    }
                                }
                            }
                        }
                    }
                }
        }
        // No deal pile had a top card that fits any centre pile.
        return false;
    }

    /**
     * Stops the pulsing started by startHintAnimation. It does nothing when no animation is set.
     */
    public  void stopHintAnimation() {

        // getAnimation returns null once the animation is cleared, so cancel and reset must come
        // before clearAnimation.
        if (cornerImageB.getAnimation() != null) {
            cornerImageB.getAnimation().cancel();
            cornerImageB.getAnimation().reset();
            cornerImageB.clearAnimation();

        }
    }

    /**
     * Makes cornerImageB pulse until stopHintAnimation is called.
     */
    public  void startHintAnimation() {

        // This scales from 1.0 to 1.8 on both axes. Pivot type 1 is Animation.RELATIVE_TO_SELF, so
        // 0.5 and 0.5 keep the image's centre fixed.
        final ScaleAnimation fadeAnimation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, 1, 0.5f, 1, 0.5f);
        // At 500 ms each way with REVERSE, one grow-and-shrink cycle takes 1000 ms and repeats
        // without end.
        fadeAnimation.setDuration(500);
        fadeAnimation.setRepeatCount(Animation.INFINITE);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        cornerImageB.startAnimation(fadeAnimation);
    }


    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the exit dialog decides.
        showExitDialog();
        soundManager.playButtonClick();
    }

    @Override
    public void onClick(View v) {


        // Views are compared by reference, so only these exact instances match.
        if (v==actionButton) {
            soundManager.playButtonClick();
            showExitDialog();

        }

        else if (v==cornerImageB||v==avatarImage||v==frameTwo) {
            // The corner image, the avatar and the frame all open the profile screen.
            soundManager.playButtonClick();
            Intent in = new Intent(Playing.this, Profile.class);
            in.putExtra("Fromwhere", true);
            startActivity(in);
            // This must follow startActivity. The 0 means this screen leaves with no animation.
            overridePendingTransition(R.anim.openfromright, 0);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up the views.
        setContentView(R.layout.playing);

        // Static reference to this activity, replaced each time onCreate runs.
        appContext=Playing.this;

        soundManager = SoundManager.getInstance(this);

        // The shared CoinDisplayHelper gets this activity as both its context and its activity.
        cardHelper.context = Playing.this;
        cardHelper.activity = Playing.this;


        if (handler != null) {
            handler.removeCallbacks((Runnable) null);
            handler = null;
            handler = new Handler();
        } else {
            // A Handler built without a Looper binds to the current thread's Looper. On the main
            // thread, this lets the Runnables posted by autoMoveCard change views.
            handler = new Handler();
        }

        playerScores = new ArrayList<Integer>();

        loadAd();
        // bindViews must run before layout, typeface and listener setup and the avatar lines
        // below, all of which use the bound views.
        bindViews();

        layoutElements();
        applyTypeface();
        initMessageHandler();
        bindTouchListeners();


        Random random = new Random();
        // nextInt(26) gives 0 to 25. avatarResIds and playerNames therefore need at least 26
        // entries each, and the same index pairs an image with a name.
        final int value = random.nextInt(26);
        int op = avatarResIds[value];
        avatarCircle.setImageResource(op);

        String s=playerNames[value];
        goalLabel.setText(s);

        // The countdown starts at 5 and is set before startCountdown reads it.
        countdownSeconds=5;
        startCountdown();

        updatePlayerInfo();

        // The current chip count is stored in CoinDisplayHelper.lastDialogTime before the coin
        // text is refreshed.
        CoinDisplayHelper.lastDialogTime = Preference.getChips();
        updateCoinsText();
    }



    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        NotificationManager notifier = (NotificationManager) this.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Clears the notification posted under id 5520 every time the screen comes back.
        notifier.cancel(5520);

        // Clearing the flag means lastTapTime is copied to lastPromptTime once per game over, not
        // on every resume.
        if(isGameOver){
            isGameOver=false;
            CoinDisplayHelper.lastPromptTime = lastTapTime;
        }

        // Player info is refreshed on each resume as well as in onCreate.
        updatePlayerInfo();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
