package com.selnozo.skipbo;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;

import ads.admob.interstitial.listener.InterstitialCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;

import utils.CircularImage;
import utils.CoinDisplayHelper;
import utils.FontHelper;
import utils.Preference;
import utils.SoundManager;

public class Playing extends ImmersiveActivity implements View.OnTouchListener, View.OnClickListener {
    public static Handler mainHandler;
    /**
     * The duration in ms for animateCardMove. It is shared by every instance because it is static.
     */
    public static int moveDelayMs = 500;

    private FrameLayout boardFrame;
    private FrameLayout playArea;
    private FrameLayout leftCardPanel;

    private ImageView skipBoCardImage;
    private ImageView userCardImage;
    private ImageView coinSkipBoScore;
    private ImageView coinUserScore;
    private ImageView pulseIcon;
    private ImageView backgroundImage;
    private ImageView deckCardsDummyImage;
    private ImageView discardCardView;

    ImageView[] handCardViews = new ImageView[5];
    private ImageView[] dealViewsA = new ImageView[3];
    private ImageView[] dealViewsB = new ImageView[3];
    private ImageView[] dealViewsC = new ImageView[3];
    private ImageView[] dealViewsD = new ImageView[3];
    private ImageView[] cardImages = new ImageView[5];
    private ImageView[] bottomSlots = new ImageView[3];
    private ImageView[] discardViewsB = new ImageView[3];
    private ImageView[] discardViewsC = new ImageView[3];
    private ImageView[] discardViewsD = new ImageView[3];
    private ImageView[] centerCardImages = new ImageView[4];
    private ImageView[] centerCardViewsA = new ImageView[6];
    private ImageView[] centerCardViewsB = new ImageView[6];
    private ImageView[] chipImages = new ImageView[10];

    private float deckOffsetY;
    private float deckOffsetX;
    private float dragX;
    private float dragY;
    private float dragDistance;

    private CircularImage avatarImage;

    private TextView coinsText;
    private TextView skipBoScoreText;
    private TextView userScoreText;
    private TextView playerNameText;
    private TextView statusText;
    private TextView bonusText;
    private TextView counterText;
    private TextView bootValueText;
    private TextView bootValueText2;
    TextView cardCountText;

    private LinearLayout centerPanel;
    private LinearLayout headerBar;
    private LinearLayout chatBar;
    private LinearLayout topRowLayout;
    private LinearLayout bottomRowLayout;
    private LinearLayout leftInfoPanel;
    private LinearLayout rightInfoPanel;
    private LinearLayout bottomInfoPanel;
    private Button backButton;

    private ArrayList<String> deck;
    private ArrayList<String> firstPile;
    private ArrayList<String> deckCardNames = new ArrayList<>();
    private ArrayList<String> handCards;
    private ArrayList<String> bottomRowNames = new ArrayList<>();
    ArrayList<String> cardNames;
    private ArrayList<String> bottomRowBackup;

    private ArrayList<String> foundationSlotsList;
    private ArrayList<String> bottomStack;
    private ArrayList<String> leftStack;
    private ArrayList<String> playPileThree;
    private ArrayList<String> playPileFour;
    private ArrayList<Integer> playerScores;
    private ArrayList<String> dealPileA;
    private ArrayList<String> dealPileB;
    private ArrayList<String> dealPileC;
    private ArrayList<String> dealPileD;
    private ArrayList<String> completedA;
    private ArrayList<String> completedB;
    private ArrayList<String> completedC;
    private ArrayList<String> completedD;

    private long rewardBase;
    private long elapsedTime;
    private Dialog loadingDialog;
    private Timer countdownTimer;
    private NotificationManager notificationManager;
    SoundManager soundManager;
    public Handler handler;
    private int homeX;
    private int actionCount;

    boolean firstRound = true;
    private boolean animating = true;
    private boolean allowMove = true;
    private boolean checkWin = false;
    private boolean animationEnabled = true;
    private int[] chipPositions = new int[5];
    private int[] centerCardPositions = new int[2];
    private int[] handCounts = new int[5];
    private int[][] cardPositions = new int[12][2];
    private int[] cardCounts = new int[12];
    private int[] cardYs = new int[12];
    private int[] cardSizes = new int[12];
    private Rect cardBounds = new Rect();
    private int[] screenLocation = new int[2];
    private boolean gameOver = false;

    private void revealDeckStack() {
        this.discardCardView.setVisibility(0);
        int delay = 500;
        // Ten chips get values 500, 600 and so on up to 1400, spreading their collection over
        // time.
        for (int i = 0; i < 10; i++) {
            this.chipImages[i].setVisibility(0);
            collectDiscard(i, delay);
            delay += 100;
        }
    }

    private void updateCoinsText() {
        this.coinsText.setText(CoinDisplayHelper.formatCoins(Preference.getChips()));
    }

    /**
     * Six card pairs go out. Durations are 500, 600 and so on up to 1000 ms, so the later cards
     * arrive later.
     */
    private void dealCards() {
        int easeMs = 500;
        for (int i = 0; i <= 5; i++) {
            this.centerCardViewsA[i].setVisibility(0);
            this.centerCardViewsB[i].setVisibility(0);
            animateDealFront(i, easeMs);
            animateDealBack(i, easeMs);
            easeMs += 100;
        }
    }

    /**
     * Returns false instead of throwing when the task lookup fails, for example when the returned
     * list is empty. isAppOnTopStrict below lets the same exception propagate.
     */
    private boolean isAppOnTop() {
        try {
            if (((ActivityManager.RunningTaskInfo) ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                    .getRunningTasks(Integer.MAX_VALUE).get(0)).topActivity.getPackageName()
                    .equalsIgnoreCase(getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void startNewRound() {
        Preference.setGamePlayed(Preference.getGamePlayed() + 1);
        // The rate-us counter only advances while that popup is still enabled. The games-played
        // count always goes up.
        if (Preference.isRateUsPopup()) {
            Preference.setPlayedCounter(Preference.getPlayedCounter() + 1);
        }

        deck = new ArrayList<>(Arrays.asList(cardImageNames));

        firstPile = new ArrayList<>();
        deckCardNames = new ArrayList<>();
        bottomRowNames = new ArrayList<>();
        handCards = new ArrayList<>();
        bottomRowBackup = new ArrayList<>();
        cardNames = new ArrayList<>();

        Collections.shuffle(deck);
        Collections.shuffle(deck);
        Collections.shuffle(deck);

        // Loop index 0 to 14 goes to firstPile, 15 to 29 to deckCardNames, 30 to 34 to both
        // bottomRowNames and bottomRowBackup, and 35 to 39 to both handCards and cardNames. The
        // entry is taken from the list as it stands after earlier removals.
        for (int i = 0; i < 40; i++) {
            ArrayList<String> target;
            if (i < 15) {
                target = firstPile;
            } else if (i >= 15 && i < 30) {
                target = deckCardNames;
            } else if (i >= 30 && i < 35) {
                bottomRowNames.add(deck.get(i));
                target = bottomRowBackup;
            } else {
                handCards.add(deck.get(i));
                target = cardNames;
            }
            target.add(deck.get(i));
            deck.remove(i);
        }
        if (this.handler != null) {
            // The deal animation starts 200 ms later, and only while the handler exists.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    animateDeckDeal();
                }
            }, 200L);
        }
    }

    private boolean isAppOnTopStrict() {
        if (((ActivityManager.RunningTaskInfo) ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                .getRunningTasks(Integer.MAX_VALUE).get(0)).topActivity.getPackageName()
                .equalsIgnoreCase(getPackageName())) {
            return true;
        }
        return false;
    }

    private void resetBoard() {
        int boardIdx;

        for (boardIdx = 0; boardIdx < 4; boardIdx++) {
            this.playerScores.add(boardIdx, Integer.valueOf(0));
        }
        lockEligibleSlots();
        this.skipBoCardImage.setBackgroundResource(R.drawable.card);
        this.userCardImage.setBackgroundResource(R.drawable.card);
        this.coinSkipBoScore.setBackgroundResource(R.drawable.card);
        this.coinUserScore.setBackgroundResource(R.drawable.card);
        this.skipBoScoreText.setText("0");
        this.userScoreText.setText("0");
        // The deck counter starts at 104. Later code parses this text as a number.
        this.cardCountText.setText("104");
        for (boardIdx = 1; boardIdx < 6; boardIdx++) {
            this.handCardViews[boardIdx - 1].setBackgroundResource(0);
            this.handCardViews[boardIdx - 1].setVisibility(View.VISIBLE);
            this.cardImages[boardIdx - 1].setBackgroundResource(0);
            this.cardImages[boardIdx - 1].setVisibility(View.VISIBLE);
        }
        for (boardIdx = 1; boardIdx < 4; boardIdx++) {
            this.dealViewsA[boardIdx - 1].setVisibility(View.INVISIBLE);
            this.dealViewsA[boardIdx - 1].setBackgroundResource(0);
            this.dealViewsB[boardIdx - 1].setVisibility(View.INVISIBLE);
            this.dealViewsB[boardIdx - 1].setBackgroundResource(0);
            this.dealViewsC[boardIdx - 1].setVisibility(View.INVISIBLE);
            this.dealViewsC[boardIdx - 1].setBackgroundResource(0);
            this.dealViewsD[boardIdx - 1].setVisibility(View.INVISIBLE);
            this.dealViewsD[boardIdx - 1].setBackgroundResource(0);
            this.bottomSlots[boardIdx - 1].setBackgroundResource(0);
            this.bottomSlots[boardIdx - 1].setVisibility(View.GONE);
            this.discardViewsB[boardIdx - 1].setBackgroundResource(0);
            this.discardViewsB[boardIdx - 1].setVisibility(View.GONE);
            this.discardViewsC[boardIdx - 1].setBackgroundResource(0);
            this.discardViewsC[boardIdx - 1].setVisibility(View.GONE);
            this.discardViewsD[boardIdx - 1].setBackgroundResource(0);
            this.discardViewsD[boardIdx - 1].setVisibility(View.GONE);
        }
        for (boardIdx = 1; boardIdx < 5; boardIdx++) {
            this.centerCardImages[boardIdx - 1].setBackgroundResource(0);
        }
        this.bootValueText.setText("0000");
        long currentChips = Preference.getChips();
        rewardBase = currentChips;
        // Stake tiers by chip count. Below 4500 the stake is 500, and at 300000 or more it is
        // 100000. For example, 20000 chips gives a stake of 5000 and 80000 gives 25000.
        if (currentChips < 1500 || currentChips >= 4500) {
            if (currentChips >= 4500 && currentChips < 7500) {
                this.elapsedTime = 1500L;
            } else if (currentChips >= 7500 && currentChips < 15000) {
                this.elapsedTime = 2500L;
            } else if (currentChips >= 15000 && currentChips < 30000) {
                this.elapsedTime = 5000L;
            } else if (currentChips >= 30000 && currentChips < 75000) {
                this.elapsedTime = 10000L;
            } else if (currentChips >= 75000 && currentChips < 150000) {
                this.elapsedTime = 25000L;
            } else if (currentChips >= 150000 && currentChips < 300000) {
                this.elapsedTime = 50000L;
            } else if (currentChips < 300000) {
                this.elapsedTime = 500L;
            } else {
                this.elapsedTime = 100000L;
            }
        } else {
            this.elapsedTime = 500L;
        }
        // Not enough chips to play: leave the table and go back to the dashboard
        if (currentChips < 500) {
            if (Dashboard.uiHandler != null) {
                if (this.handler != null) {
                    this.handler.removeCallbacksAndMessages(null);
                    this.handler = null;
                }
                if (this.countdownTimer != null) {
                    this.countdownTimer.cancel();
                    this.countdownTimer = null;
                }
                Message message = new Message();
                message.what = 1005;
                Dashboard.uiHandler.sendMessage(message);
                finish();
            }
            return;
        }
        this.firstRound = true;
        this.animating = true;
        this.allowMove = true;
        this.checkWin = false;
        this.animationEnabled = true;
        this.gameOver = false;
        this.foundationSlotsList = new ArrayList<>();
        for (boardIdx = 0; boardIdx < 4; boardIdx++) {
            this.foundationSlotsList.add(boardIdx, "-");
        }
        this.bottomStack = new ArrayList<>();
        this.leftStack = new ArrayList<>();
        this.playPileThree = new ArrayList<>();
        this.playPileFour = new ArrayList<>();
        this.dealPileA = new ArrayList<>();
        this.dealPileB = new ArrayList<>();
        this.dealPileC = new ArrayList<>();
        this.dealPileD = new ArrayList<>();
        this.completedA = new ArrayList<>();
        this.completedB = new ArrayList<>();
        this.completedC = new ArrayList<>();
        this.completedD = new ArrayList<>();
        // Dealing starts 2 s after the reset, and only while the handler exists. A null handler
        // means the table is being left.
        if (this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    dealCards();
                    soundManager.playCoinCollect();
                }
            }, 2000L);
        }
    }

    /**
     * Moves exactly 12 cards, one at a time from the end of the source onto the front of the deck,
     * so they land in reverse order. Any non-empty source must hold at least 12 cards, and index
     * must be 0 to 3. The shown counter text goes up by one per card, e.g. 80 becomes 92.
     */
    private void returnPileToDeck(ArrayList<String> sourceList, int index, int skipSlotLock) {
        if (sourceList.size() > 0) {
            for (int i = 1; i < 13; i++) {
                this.deck.add(0, sourceList.get(sourceList.size() - 1));
                sourceList.remove(sourceList.size() - 1);
                this.cardCountText.setText(Integer.toString(Integer.parseInt(this.cardCountText.getText().toString()) + 1));
            }
            // Passing 0 unlocks the player's slots again. Any other value leaves them locked, so
            // the caller has to unlock them later.
            if (skipSlotLock == 0) {
                reenableSlots();
            }
            if (index == 0) {
                this.completedA.clear();
            } else if (index == 1) {
                this.completedB.clear();
            } else if (index == 2) {
                this.completedC.clear();
            } else if (index == 3) {
                this.completedD.clear();
            }

            this.centerCardImages[index].setBackgroundResource(0);
            // "-" is the marker for an empty foundation slot, the same value resetBoard fills all
            // four slots with.
            this.foundationSlotsList.set(index, "-");
        }
    }

    private void updatePlayerInfo() {
        this.playerNameText.setText(Preference.getUsername());
        Preference.getUsername().length();
        this.playerNameText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(this.playerNameText, 14);
        try {
            // An empty picture path falls back to the built-in avatar. Otherwise the file is
            // decoded and scaled to 256x256.
            if (Preference.getUserPicture().equals("")) {
                this.avatarImage.setImageResource(Preference.getAvatarImage());
                return;
            }
            this.avatarImage.setImageBitmap(Bitmap.createScaledBitmap(
                    BitmapFactory.decodeFile(Preference.getUserPicture()), 256, 256, false));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Deals from bottomRowBackup into cardImages, one slot per call, and calls itself with index +
     * 1 until it reaches target. A slot that has been dealt is marked "-" in bottomRowBackup. The
     * finishing step runs only once per deal, because animating is cleared the first time it is
     * reached.
     */
    final void moveCard(int mode, final int index, final int target) {
        lockEligibleSlots();
        int[] loc1 = new int[2];
        this.deckCardsDummyImage.getLocationInWindow(loc1);
        int x1 = loc1[0];
        int y1 = loc1[1];
        loc1 = new int[2];
        this.cardImages[index].getLocationOnScreen(loc1);
        int x2 = loc1[0];
        int y2 = loc1[1];
        final TranslateAnimation anim = new TranslateAnimation(0.0f, (float) (x2 - x1), 0.0f, (float) (y2 - y1));
        anim.setDuration(100);
        anim.setFillAfter(false);
        // In the background the card is placed at once, without animation
        if (!isAppOnTopStrict()) {
            String card = this.bottomRowBackup.get(index);
            this.bottomRowBackup.set(index, "-");
            Context context = this.cardImages[index].getContext();
            this.cardImages[index].setBackgroundResource(context.getResources().getIdentifier(card, "drawable", context.getPackageName()));
            this.cardImages[index].setVisibility(View.VISIBLE);
            // cardCountText is parsed as an int, so it must always hold plain digits. Each card
            // dealt lowers it by one.
            this.cardCountText.setText(Integer.toString(Integer.parseInt(this.cardCountText.getText().toString()) - 1));
            if (target > index) {
                moveCard(5, index + 1, target);
            } else if (this.animating) {
                this.animating = false;
                startHintAnimation();
                this.soundManager.playChaal();
                reenableSlots();
            }
        } else {
            // In front, the next card is only dealt once this one's 100 ms slide ends, so cards
            // arrive one after another and never overlap.
            this.deckCardsDummyImage.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation arg0) {
                    String card = bottomRowBackup.get(index);
                    bottomRowBackup.set(index, "-");
                    Context context = cardImages[index].getContext();
                    cardImages[index].setBackgroundResource(context.getResources().getIdentifier(card, "drawable", context.getPackageName()));
                    cardImages[index].setVisibility(View.VISIBLE);
                    cardCountText.setText(Integer.toString(Integer.parseInt(cardCountText.getText().toString()) - 1));
                    if (target > index) {
                        moveCard(5, index + 1, target);
                    } else if (animating) {
                        animating = false;
                        startHintAnimation();
                        reenableSlots();
                    }
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationStart(Animation arg0) {
                    soundManager.playCardDealing();
                }
            });
        }
    }

    private void showTurnNotification(String pushMessage) {
        if (Preference.isNotificationEnabled()) {
            this.soundManager.playUserTurn();
            Intent activityStart = new Intent(this, Playing.class);
            activityStart.setFlags(4194304);
            PendingIntent startIntent = PendingIntent.getActivity(this, 0, activityStart, 0);
            this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Notification notification = buildNotification(this, pushMessage, startIntent);
            notification.flags |= 16;
            // The fixed id 5520 makes each new turn alert replace the previous one rather than
            // stack up.
            this.notificationManager.notify(5520, notification);
        }
    }

    private void vibrateDevice(int time) {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate((long) time);
    }

    public void animateCardMove(final ImageView viewFrom, final ImageView viewTo) {
        lockEligibleSlots();
        int startX = getAbsoluteLeft(viewFrom);
        int startY = getAbsoluteTop(viewFrom);
        int endX = getAbsoluteLeft(viewTo);
        int endY = getAbsoluteTop(viewTo);
        TranslateAnimation anim = new TranslateAnimation(0.0f, (float) (endX - startX), 0.0f, (float) (endY - startY));
        anim.setDuration((long) moveDelayMs);
        anim.setFillAfter(false);
        if (!isAppOnTopStrict()) {
            viewFrom.startAnimation(anim);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                soundManager.playHit();
            }
        });
    }

    public void animateDealFront(final int index, final int duration) {
        // Cards fly toward the first chip image, which is made visible first so its on-screen
        // position can be read.
        this.chipImages[0].setVisibility(View.VISIBLE);
        int[] loc1 = new int[2];
        int[] loc2 = new int[2];
        this.centerCardViewsA[index].getLocationOnScreen(loc1);
        int x1 = loc1[0];
        int y1 = loc1[1];
        this.chipImages[0].getLocationOnScreen(loc2);
        int x2 = loc2[0];
        int y2 = loc2[1];
        TranslateAnimation anim = new TranslateAnimation(0.0f, (float) (x2 - x1), 0.0f, (float) (y2 - y1));
        anim.setDuration((long) duration);
        anim.setFillAfter(false);
        isAppOnTop();
        this.centerCardViewsA[index].startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                centerCardViewsA[index].setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
    }

    public void animateDealBack(final int index, final int duration) {
        this.chipImages[0].setVisibility(View.VISIBLE);
        int[] startLoc = new int[2];
        int[] endLoc = new int[2];
        this.centerCardViewsB[index].getLocationOnScreen(startLoc);
        int x1 = startLoc[0];
        int y1 = startLoc[1];
        this.chipImages[0].getLocationOnScreen(endLoc);
        int x2 = endLoc[0];
        int y2 = endLoc[1];
        TranslateAnimation anim = new TranslateAnimation(0.0f, (float) (x2 - x1), 0.0f, (float) (y2 - y1));
        anim.setDuration((long) duration);
        anim.setFillAfter(false);
        this.centerCardViewsB[index].startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                centerCardViewsB[index].setVisibility(View.INVISIBLE);
                // Runs once at the end of each of the six back-card animations, so revealDeckStack
                // is called six times per deal.
                revealDeckStack();
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
    }

    /**
     * Cancels and clears the endless pulse that startPulse begins. It is safe to call when no
     * pulse is running.
     */
    public void stopPulse() {
        if (this.pulseIcon.getAnimation() != null) {
            this.pulseIcon.getAnimation().cancel();
            this.pulseIcon.getAnimation().reset();
            this.pulseIcon.clearAnimation();
        }
    }

    public void startPulse() {
        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, 1, 0.5f, 1, 0.5f);
        // Each scale step between 1.0 and 1.8 takes 500 ms, and the pulse continues until
        // stopPulse.
        anim.setDuration(500L);
        anim.setRepeatCount(-1);
        anim.setRepeatMode(2);
        this.pulseIcon.startAnimation(anim);
    }

    /**
     * Called again and again as the robot's turn goes on. It ends the game once deckCardNames is
     * empty, otherwise it keeps making moves and then hands the turn back.
     */
    public void checkRobotWin() {
        if (this.deckCardNames.size() == 0 && !this.gameOver) {
            System.out.println("YA Hooooooo Robot Win The Game.1.......");
            stopPulse();
            if (!this.gameOver) {
                // Show an interstitial before the result screen when one is ready
                if (Dashboard.adManager != null && Preference.isAdEnabled() && Dashboard.adManager.isAdLoaded()) {
                    // The loading dialog covers a fixed 2 s wait before the interstitial. The
                    // winner screen then opens only when the ad is closed.
                    showLoadingDialog();
                    new CountDownTimer(2000L, 1000L) {
                        public void onFinish() {
                            Dashboard.adManager.showInterstitial(new InterstitialCallback() {
                                public void onAdShown() {
                                }

                                public void onAdClosed() {
                                    openWinner("", -1L);
                                }

                                public void onAdFailedToLoad(AdError error) {
                                }

                                public void onAdLoaded() {
                                }
                            });
                            loadingDialog.dismiss();
                        }

                        public void onTick(long millisUntilFinished) {
                        }
                    }.start();
                } else {
                    openWinner("", -1L);
                }
                // These are set right after the ad or winner screen is scheduled, so later calls
                // skip the end-of-game branch and the result is not opened twice.
                this.gameOver = true;
                this.checkWin = true;
            }
            return;
        }
        // Reset on every pass that is not the last, so a new chain of moves can start after a turn
        // was handed over.
        this.animationEnabled = true;
        if (this.checkWin && this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    if (animationEnabled) {
                        // The three move kinds are tried in this order. tryAutoMove2 only counts
                        // while deckCardNames still has cards. Any successful move checks again
                        // 100 ms later, so the robot keeps going until none of them applies.
                        if (tryAutoMove2() && deckCardNames.size() > 0 && !gameOver) {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        checkRobotWin();
                                    }
                                }, 100);
                            }
                            return;
                        } else if (tryAutoMove() && !gameOver) {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        checkRobotWin();
                                    }
                                }, 100);
                            }
                            return;
                        } else if (autoMoveCard() && !gameOver) {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        checkRobotWin();
                                    }
                                }, 100);
                            }
                            return;
                        }
                    }
                    // Clearing animationEnabled makes sure the hand-over below is scheduled only
                    // once per turn.
                    if (animationEnabled) {
                        animationEnabled = false;
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // computerTurn runs at 800 ms. The alert and message 102
                                    // follow at 1400 ms, so they come after allowMove has been
                                    // reset.
                                    computerTurn();
                                    allowMove = true;
                                    checkWin = false;
                                }
                            }, 800);
                        }
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (!isAppOnTopStrict()) {
                                        // A notification only when the app is not in front. In
                                        // front, the device vibrates instead, and only if the user
                                        // has turned vibration on.
                                        showTurnNotification("Its your turn, please take your turn..");
                                    } else if (Preference.isVibrateEnabled()) {
                                        vibrateDevice(500);
                                    }
                                    Message message = new Message();
                                    message.what = 102;
                                    Playing.mainHandler.sendMessage(message);
                                }
                            }, 1400);
                        }
                    }
                }
            }, 1000);
        }
    }
}
