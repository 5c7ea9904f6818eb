package com.selnozo.skipbo;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;

import ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import utils.CircularImage;
import utils.CoinDisplayHelper;
import utils.FontHelper;
import utils.Preference;
import utils.SoundManager;

import static android.view.View.VISIBLE;

/**
 * Game screen. It receives touches and clicks for its own views and holds the state of the card
 * piles, the hands and the chips.
 *
 * Game table screen. Each view field gets its size and margins from layoutElements, which also
 * copies some of those margins into the int arrays below.
 *
 * computerTurn works on two models at once: the string lists hold the card state and the ImageView
 * arrays show it. Every move updates the lists and the views together.
 *
 * Play screen activity and its own touch listener. The five hand cards, the stock card (userStockCard)
 * and the three visible slots of each of the four discard piles are dragged by finger. A drop is
 * resolved on ACTION_UP by hit-testing the raw screen point against the four foundation frames and
 * the four discard drop zones.
 */
public class Playing extends ImmersiveActivity implements View.OnTouchListener, View.OnClickListener {


    static Context appContext;

    /**
     * 52 names: four letter prefixes, each followed by 1 to 13.
     */
    private final String[] singleDeckNames =
            {
                    "c_1", "c_2", "c_3", "c_4", "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12",
                    "c_13", "k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "k_13",
                    "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8", "l_9", "l_10", "l_11", "l_12", "l_13",
                    "f_1", "f_2", "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "f_12", "f_13",
            };

    /**
     * The same 52 names as singleDeckNames, listed twice, for 104 entries. Index i and index i + 52
     * name the same drawable.
     */
    private final String[] cardImageNames =
            {
                    "c_1",
                    "c_2",
                    "c_3",
                    "c_4",
                    "c_5",
                    "c_6",
                    "c_7",
                    "c_8",
                    "c_9",
                    "c_10",
                    "c_11",
                    "c_12",
                    "c_13",
                    "k_1",
                    "k_2",
                    "k_3",
                    "k_4",
                    "k_5",
                    "k_6",
                    "k_7",
                    "k_8",
                    "k_9",
                    "k_10",
                    "k_11",
                    "k_12",
                    "k_13",
                    "l_1",
                    "l_2",
                    "l_3",
                    "l_4",
                    "l_5",
                    "l_6",
                    "l_7",
                    "l_8",
                    "l_9",
                    "l_10",
                    "l_11",
                    "l_12",
                    "l_13",
                    "f_1",
                    "f_2",
                    "f_3",
                    "f_4",
                    "f_5",
                    "f_6",
                    "f_7",
                    "f_8",
                    "f_9",
                    "f_10",
                    "f_11",
                    "f_12",
                    "f_13",
                    "c_1",
                    "c_2",
                    "c_3",
                    "c_4",
                    "c_5",
                    "c_6",
                    "c_7",
                    "c_8",
                    "c_9",
                    "c_10",
                    "c_11",
                    "c_12",
                    "c_13",
                    "k_1",
                    "k_2",
                    "k_3",
                    "k_4",
                    "k_5",
                    "k_6",
                    "k_7",
                    "k_8",
                    "k_9",
                    "k_10",
                    "k_11",
                    "k_12",
                    "k_13",
                    "l_1",
                    "l_2",
                    "l_3",
                    "l_4",
                    "l_5",
                    "l_6",
                    "l_7",
                    "l_8",
                    "l_9",
                    "l_10",
                    "l_11",
                    "l_12",
                    "l_13",
                    "f_1",
                    "f_2",
                    "f_3",
                    "f_4",
                    "f_5",
                    "f_6",
                    "f_7",
                    "f_8",
                    "f_9",
                    "f_10",
                    "f_11",
                    "f_12",
                    "f_13",

            };
    /**
     * 26 entries, valid index 0..25. playerNames also has 26 entries, so an index valid in one
     * array is valid in the other.
     */
    private final int[] avatarResIds =
            {
                    R.drawable.avatar1,
                    R.drawable.avatar2,
                    R.drawable.avatar3,
                    R.drawable.avatar4,
                    R.drawable.avatar5,
                    R.drawable.avatar6,
                    R.drawable.avatar7,
                    R.drawable.avatar8,
                    R.drawable.avatar9,
                    R.drawable.avatar11,
                    R.drawable.avatar12,
                    R.drawable.avatar13,
                    R.drawable.avatar14,
                    R.drawable.avatar15,
                    R.drawable.avatar16,
                    R.drawable.avatar17,
                    R.drawable.avatar18,
                    R.drawable.avatar19,
                    R.drawable.avatar20,
                    R.drawable.avatar21,
                    R.drawable.avatar22,
                    R.drawable.avatar23,
                    R.drawable.avatar24,
                    R.drawable.avatar25,
                    R.drawable.avatar26,
                    R.drawable.avatar27
            };
    /**
     * Static, so the array is shared by every instance of this class.
     */
    public static String[] playerNames =
            {
                    "Sam P.",
                    "Kensly K.",
                    "Jackey R.",
                    "Bruce M.",
                    "Jason B.",
                    "Bob V.",
                    "Jenny M.",
                    "Nikiy B.",
                    "Andrew C.",
                    "Dennis S.",
                    "Methew K.",
                    "Paula H.",
                    "Savan N.",
                    "Alica M.",
                    "Holder U.",
                    "Terry H.",
                    "Swan V.",
                    "Olivia O.",
                    "Lily L.",
                    "Edward Y.",
                    "Stella A.",
                    "Pamella A.",
                    "Nigel W.",
                    "Chris H.",
                    "Linda L.",
                    "Smith Z."
            };

    private Dialog dialog;
    private Dialog popupDialog;

    ArrayList<String> cardNames;
    /**
     * Static, so a change made here applies to every instance of this class.
     */
    public static int moveDelayMs = 500;
    public static Handler mainHandler;
    public Handler handler;
    SoundManager soundManager;

    private FrameLayout robotFiveCardFrame;
    private FrameLayout robotFirstThreeFrame;
    private FrameLayout robotSecondThreeFrame;
    private FrameLayout robotThirdThreeFrame;
    private FrameLayout robotFourthThreeFrame;
    private FrameLayout backFrame1;
    private FrameLayout backFrame2;
    private FrameLayout backFrame3;
    private FrameLayout backFrame4;
    private FrameLayout deckCardsFrame;

    private LinearLayout headerBar;
    private LinearLayout bootAmountLayout;
    private LinearLayout backButtonLayout;

    private ImageView chipsIcon;
    private ImageView deckCardsImage;
    private ImageView deckCardsDummyImage;
    private ImageView collectedChipsImage;
    private TextView bootText;
    private TextView bootValueText;
    private TextView chipsText;

    /**
     * Filled in initViews from ivrobotfivec1..5.
     */
    ImageView[] handCardViews = new ImageView[5];
    /**
     * robotDiscardViewsA through robotDiscardViewsD are filled in initViews from ivrtfirst, ivrtsecond, ivrtthird
     * and ivrtfour, numbered 1..3.
     */
    private ImageView[] robotDiscardViewsA = new ImageView[3];
    private ImageView[] robotDiscardViewsB = new ImageView[3];
    private ImageView[] robotDiscardViewsC = new ImageView[3];
    private ImageView[] robotDiscardViewsD = new ImageView[3];
    /**
     * Filled in initViews from ivuserfivec1..5.
     */
    private ImageView[] cardImages = new ImageView[5];
    /**
     * Filled in initViews from ivutfirst1..3. userDiscardViewsB, userDiscardViewsC and userDiscardViewsD come
     * from ivutsecond, ivutthird and ivutforth.
     */
    private ImageView[] userDiscardViewsA = new ImageView[3];
    private ImageView[] userDiscardViewsB = new ImageView[3];
    private ImageView[] userDiscardViewsC = new ImageView[3];
    private ImageView[] userDiscardViewsD = new ImageView[3];
    /**
     * Filled in initViews from frmcenterb1..4.
     */
    private FrameLayout[] centerFrames = new FrameLayout[4];
    private ImageView[] centerCardImages = new ImageView[4];
    private ArrayList<String> deckCards;
    private ArrayList<String> robotHandCards;
    private ArrayList<String> userHandCards = new ArrayList<>();
    private ArrayList<String> shuffledCards;
    private ArrayList<String> robotDiscard1;
    private ArrayList<String> robotDiscard2;
    private ArrayList<String> robotDiscard3;
    private ArrayList<String> robotDiscard4;
    private ArrayList<String> recycledCards;
    private ArrayList<String> userDiscard1;
    private ArrayList<String> userDiscard2;
    private ArrayList<String> userDiscard3;
    private ArrayList<String> userDiscard4;
    private ArrayList<String> buildPile1;
    private ArrayList<String> buildPile2;
    private ArrayList<String> buildPile3;
    private ArrayList<String> buildPile4;
    private ArrayList<String> completedCards;
    /**
     * Holds 6 views, filled in initViews from robotchips0..5.
     */
    private ImageView[] robotChipImages = new ImageView[6];
    /**
     * Holds 6 views, filled in initViews from userchips0..5.
     */
    private ImageView[] userChipImages = new ImageView[6];
    /**
     * Holds 10 views, filled in initViews from chips0..9.
     */
    private ImageView[] chipImages = new ImageView[10];
    boolean firstRound = true;
    private boolean animating = true;
    private boolean allowMove = true;
    private boolean checkWin = false;
    private boolean animationEnabled = true;
    private CoinDisplayHelper displayHelper = CoinDisplayHelper.getInstance();
    private int[] handTopMargins = new int[5];
    private int[] handLeftMargins = new int[5];
    private int[] handLocation = new int[2];
    private int[] handScreenX = new int[5];
    private int[] handScreenY = new int[5];
    private int[] centerCardTopMargins = new int[4];
    private int[] stockLocation = new int[2];
    private int[][] discardLocations = new int[12][2];
    private int[] discardScreenX = new int[12];
    private int[] discardScreenY = new int[12];
    private int[] discardLeftMargins = new int[12];
    private int[] discardTopMargins = new int[12];
    private Rect cardBounds = new Rect();
    private int[] screenLocation = new int[2];

    private float handDragOffsetX;
    private float dragStartX;
    private float discardADragOffsetX;
    private float discardADragOffsetY;
    private float discardBDragOffsetX;
    private float discardBDragOffsetY;
    private float discardCDragOffsetX;
    private float discardCDragOffsetY;
    private float discardDDragOffsetX;
    private float discardDDragOffsetY;

    private boolean betPlaced = false;
    private boolean gameOver = false;
    private long lastTapTime = 0L;
    private boolean isGameOver = false;
    private int countdownSeconds = 0;

    private long startTimeMs;
    private long pausedAtMs;
    private long elapsedMs;
    private Timer timer;
    private NotificationManager notificationManager;
    private int turnCount;
    private ArrayList<Integer> selectedIndexes;
    private int sourcePile;
    private int sourceIndex;
    private int targetPile;

    // Deals the top stock card to robot and user, animated only when animations are on.
    private void dealStockPiles() {
        // startNewRound has filled both stock piles (robotStock for the robot, userStock for the
        // user) before their last entries are read below.
        int[] deckCardLocation = new int[2];
        int[] robotCardLocation = new int[2];
        int[] userCardLocation = new int[2];

        deckCardsDummyImage.getLocationOnScreen(deckCardLocation);
        int deckCardX = deckCardLocation[0];
        int deckCardY = deckCardLocation[1];

        robotStockCard.getLocationOnScreen(robotCardLocation);
        int robotCardX = robotCardLocation[0];
        int robotCardY = robotCardLocation[1];

        userStockCard.getLocationOnScreen(userCardLocation);
        int userCardX = userCardLocation[0];
        int userCardY = userCardLocation[1];

        // The offset is the target's position minus the dummy deck card's position. For example, a
        // deck at (100, 400) and a user card at (60, 700) give a move of (-40, 300).
        TranslateAnimation toUserCard = new TranslateAnimation(0, userCardX - deckCardX, 0, userCardY - deckCardY);

        // At 150 ms per run with 12 repeats, the move plays 13 times, about 1950 ms in all.
        // onAnimationRepeat fires 12 times, so the dealing sound plays 12 times.
        toUserCard.setDuration(150);
        toUserCard.setRepeatCount(12);
        // Without fill-after, the dummy card snaps back to the deck after each run. That lets the
        // same view start the second animation from the deck.
        toUserCard.setFillAfter(false);

        TranslateAnimation toRobotCard = new TranslateAnimation(0,
                robotCardX - deckCardX,
                0,
                robotCardY - deckCardY);

        toRobotCard.setDuration(150);
        toRobotCard.setRepeatCount(12);
        toRobotCard.setFillAfter(false);

        if (isAppOnTopStrict()) {
            deckCardsDummyImage.startAnimation(toRobotCard);
            toRobotCard.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The two animations are chained: the user's deal starts only when the robot's
                    // deal ends. The robot's card face is set at that moment, not when its
                    // animation starts.
                    deckCardsDummyImage.startAnimation(toUserCard);
                    // robotStock must not be empty here; get(size() - 1) on an empty list
                    // throws IndexOutOfBoundsException.
                    String lastCardRobot = robotStock.get(robotStock.size() - 1);
                    Context ctx = robotStockCard.getContext();
                    // The card name is used directly as a drawable name. getIdentifier returns 0
                    // when no drawable has that name, and setBackgroundResource(0) then clears the
                    // card instead of failing.
                    int resId = ctx.getResources().getIdentifier(lastCardRobot, "drawable", ctx.getPackageName());
                    robotStockCard.setBackgroundResource(resId);
                    robotStockCountText.setText("15");
                    cardCountText.setText("89");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    soundManager.playCardDealing();
                }
            });

            toUserCard.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // moveCardToPile(5, 0, 4) starts before the user's stock card is shown; its
                    // first card lands after the counter is set. The non-animated branch deals its
                    // first card at once, so it calls it after the counter, leaving the same state.
                    moveCardToPile(5, 0, 4);
                    String lastCardUser = userStock.get(userStock.size() - 1);
                    Context ctx = userStockCard.getContext();
                    int resId = ctx.getResources().getIdentifier(lastCardUser, "drawable", ctx.getPackageName());
                    userStockCard.setBackgroundResource(resId);
                    userStockCountText.setText("15");
                    cardCountText.setText("74");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    soundManager.playCardDealing();
                }
            });

        } else {

            String lastCardRobot = robotStock.get(robotStock.size() - 1);
            Context robotContext = robotStockCard.getContext();
            int robotCardId = robotContext.getResources().getIdentifier(lastCardRobot, "drawable", robotContext.getPackageName());
            robotStockCard.setBackgroundResource(robotCardId);
            robotStockCountText.setText("15");
            cardCountText.setText("89");
            // userStock must hold at least one card, or get throws.
            String lastCardUser = userStock.get(userStock.size() - 1);
            Context userContext = userStockCard.getContext();
            int userCardId = userContext.getResources().getIdentifier(lastCardUser, "drawable", userContext.getPackageName());
            userStockCard.setBackgroundResource(userCardId);
            userStockCountText.setText("15");
            cardCountText.setText("74");
            moveCardToPile(5, 0, 4);
        }
    }

    /**
     * Returns -505 for null, empty or unparsable input. A caller cannot tell a real "-505" apart
     * from a failure. Examples: "12" gives 12, "" gives -505, " 7" gives -505 because parseInt
     * rejects spaces, and "99999999999" overflows int and gives -505.
     */
    private int parseIntOrDefault(String str) {
        int defaultValue = -505;

        if (str == null) return defaultValue;
        if (str.equalsIgnoreCase("")) return defaultValue;

        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            // Parse failures are only logged, never rethrown.
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * This must run after the layout is set, because every lookup goes through findViewById. Most
     * ids are built from a prefix plus a number. If an id name is missing from the layout,
     * getIdentifier returns 0, findViewById returns null, and the following setVisibility or
     * setBackgroundResource call throws NullPointerException.
     */
    private void initViews() {

        timerCloseTap = (FrameLayout) findViewById(R.id.timerclosetap);
        headerBar = (LinearLayout) findViewById(R.id.hedar);
        scoreBootLayout = (LinearLayout) findViewById(R.id.scoreboot);
        scoreLayout = (LinearLayout) findViewById(R.id.score);
        bootAmountLayout = (LinearLayout) findViewById(R.id.bootamount);
        chipsTextLayout = (LinearLayout) findViewById(R.id.chipstext);
        backButton = (Button) findViewById(R.id.btnbackplay);
        robotProfileRing = (ImageView) findViewById(R.id.robotprofilering);
        userProfileRing = (ImageView) findViewById(R.id.userprofilering);
        userProfileFrame = (FrameLayout) findViewById(R.id.frmprofileuser);
        robotProfileFrame = (FrameLayout) findViewById(R.id.frmprofilerobot);

        scoreText = (TextView) findViewById(R.id.txtscore);
        scoreCountText = (TextView) findViewById(R.id.txtscorecount);
        bootText = (TextView) findViewById(R.id.txtboot);
        bootValueText = (TextView) findViewById(R.id.txtbootvalue);
        totalChipsText = (TextView) findViewById(R.id.txttotalchips);
        chipsText = (TextView) findViewById(R.id.txtchips);
        coinFrame = (FrameLayout) findViewById(R.id.coinframeplaying);
        chipsIcon = (ImageView) findViewById(R.id.chipsiconplaying);
        coinPlausIcon = (ImageView) findViewById(R.id.coinplausplaying);
        coinsText = (TextView) findViewById(R.id.txtchipsplaying);

        robotFiveCardFrame = (FrameLayout) findViewById(R.id.frmrobotfivecard);
        robotFirstThreeFrame = (FrameLayout) findViewById(R.id.frmrfirstthreecard);
        robotSecondThreeFrame = (FrameLayout) findViewById(R.id.frmrsecondthreecard);
        robotThirdThreeFrame = (FrameLayout) findViewById(R.id.frmrthirdthreecard);
        robotFourthThreeFrame = (FrameLayout) findViewById(R.id.frmrfourthreecard);

        userFiveCardFrame = (FrameLayout) findViewById(R.id.frmuserfivecard);
        userFirstThreeFrame = (FrameLayout) findViewById(R.id.frmufirstthreecard);
        userSecondThreeFrame = (FrameLayout) findViewById(R.id.frmusecondthreecard);
        userThirdThreeFrame = (FrameLayout) findViewById(R.id.frmuthirdthreecard);
        userFourthThreeFrame = (FrameLayout) findViewById(R.id.frmuforththreecard);

        backFrame1 = (FrameLayout) findViewById(R.id.frnback1);
        backFrame2 = (FrameLayout) findViewById(R.id.frnback2);
        backFrame3 = (FrameLayout) findViewById(R.id.frnback3);
        backFrame4 = (FrameLayout) findViewById(R.id.frnback4);
        deckCardsFrame = (FrameLayout) findViewById(R.id.frmdeckcards);
        deckCardsImage = (ImageView) findViewById(R.id.ivdeckcards);
        deckCardsDummyImage = (ImageView) findViewById(R.id.ivdeckcardsdumy);

        cardCountText = (TextView) findViewById(R.id.txtnoofdeckscards);
        picLayout = (LinearLayout) findViewById(R.id.llpic);
        robotDataLayout = (LinearLayout) findViewById(R.id.llrobotdata);
        robotAvatar = (CircularImage) findViewById(R.id.robotprofile);
        robotNameText = (TextView) findViewById(R.id.txtrobotname);
        robotCardBorder = (FrameLayout) findViewById(R.id.frmrobotcardboder);
        robotStockCard = (ImageView) findViewById(R.id.ivrobotplaycard);
        robotBlindCard = (ImageView) findViewById(R.id.ivrobotblindcard);
        robotStockCountText = (TextView) findViewById(R.id.txtrobotscore);
        userDataLayout = (LinearLayout) findViewById(R.id.lluserdata);
        userAvatar = (CircularImage) findViewById(R.id.userprofile);
        playerNameText = (TextView) findViewById(R.id.txtusername);
        userCardBorder = (FrameLayout) findViewById(R.id.frmusercsrdborder);
        userStockCard = (ImageView) findViewById(R.id.ivuserplaycard);
        userBlindCard = (ImageView) findViewById(R.id.ivuserblindcard);
        userStockCountText = (TextView) findViewById(R.id.txtuserscore);

        bannerText = (TextView) findViewById(R.id.txtstarttimer);
        backButtonLayout = (LinearLayout) findViewById(R.id.backbtn);

        // The range 0..5 inclusive covers 6 views, matching the length of robotChipImages. The
        // layout must define robotchips0 through robotchips5.
        for (int i = 0; i <= 5; i++) {
            String name = "robotchips" + String.valueOf(i);
            int resId = getResources().getIdentifier(name, "id", getPackageName());
            robotChipImages[i] = (ImageView) findViewById(resId);
            robotChipImages[i].setVisibility(View.INVISIBLE);
        }
        // The layout must define userchips0 through userchips5, filling all 6 slots of
        // userChipImages.
        for (int i = 0; i <= 5; i++) {
            String name = "userchips" + String.valueOf(i);
            int resId = getResources().getIdentifier(name, "id", getPackageName());
            userChipImages[i] = (ImageView) findViewById(resId);
            userChipImages[i].setVisibility(View.INVISIBLE);
        }
        collectedChipsImage = (ImageView) findViewById(R.id.chipscollacted);

        // The layout must define chips0 through chips9, filling all 10 slots of chipImages.
        for (int i = 0; i < 10; i++) {
            String name = "chips" + String.valueOf(i);
            int resId = getResources().getIdentifier(name, "id", getPackageName());
            chipImages[i] = (ImageView) findViewById(resId);
            chipImages[i].setVisibility(View.INVISIBLE);
        }

        // The view ids are numbered from 1 and the arrays from 0, so ivrobotfivec1 goes to
        // handCardViews[0] and ivuserfivec5 goes to cardImages[4].
        for (int i = 1; i < 6; i++) {

            String id = "ivrobotfivec" + String.valueOf(i);
            int resId = getResources().getIdentifier(id, "id", getPackageName());
            handCardViews[i - 1] = (ImageView) findViewById(resId);
            // Clearing the background removes any image the layout assigns, so every hand slot
            // starts empty but visible.
            handCardViews[i - 1].setBackgroundResource(0);
            handCardViews[i - 1].setVisibility(View.VISIBLE);

            id = "ivuserfivec" + String.valueOf(i);
            int userFiveId = getResources().getIdentifier(id, "id", getPackageName());
            cardImages[i - 1] = (ImageView) findViewById(userFiveId);
            cardImages[i - 1].setBackgroundResource(0);
            cardImages[i - 1].setVisibility(View.VISIBLE);
        }

        // Ids numbered 1..3 fill the three slots of each stack array.
        for (int i = 1; i < 4; i++) {

            String id = "ivrtfirst" + String.valueOf(i);
            int resId = getResources().getIdentifier(id, "id", getPackageName());
            robotDiscardViewsA[i - 1] = (ImageView) findViewById(resId);
            // The four robot stacks start hidden as well as cleared.
            robotDiscardViewsA[i - 1].setVisibility(View.INVISIBLE);
            robotDiscardViewsA[i - 1].setBackgroundResource(0);

            id = "ivrtsecond" + String.valueOf(i);
            int secondId = getResources().getIdentifier(id, "id", getPackageName());
            robotDiscardViewsB[i - 1] = (ImageView) findViewById(secondId);
            robotDiscardViewsB[i - 1].setVisibility(View.INVISIBLE);
            robotDiscardViewsB[i - 1].setBackgroundResource(0);

            id = "ivrtthird" + String.valueOf(i);
            int thirdId = getResources().getIdentifier(id, "id", getPackageName());
            robotDiscardViewsC[i - 1] = (ImageView) findViewById(thirdId);
            robotDiscardViewsC[i - 1].setVisibility(View.INVISIBLE);
            robotDiscardViewsC[i - 1].setBackgroundResource(0);

            id = "ivrtfour" + String.valueOf(i);
            int fourId = getResources().getIdentifier(id, "id", getPackageName());
            robotDiscardViewsD[i - 1] = (ImageView) findViewById(fourId);
            robotDiscardViewsD[i - 1].setVisibility(View.INVISIBLE);
            robotDiscardViewsD[i - 1].setBackgroundResource(0);

            id = "ivutfirst" + String.valueOf(i);
            int userFirstId = getResources().getIdentifier(id, "id", getPackageName());
            // The user stacks are only cleared. Their visibility is left as the layout sets it.
            userDiscardViewsA[i - 1] = (ImageView) findViewById(userFirstId);
            userDiscardViewsA[i - 1].setBackgroundResource(0);

            id = "ivutsecond" + String.valueOf(i);
            int userSecondId = getResources().getIdentifier(id, "id", getPackageName());
            userDiscardViewsB[i - 1] = (ImageView) findViewById(userSecondId);
            userDiscardViewsB[i - 1].setBackgroundResource(0);

            id = "ivutthird" + String.valueOf(i);
            int userThirdId = getResources().getIdentifier(id, "id", getPackageName());
            userDiscardViewsC[i - 1] = (ImageView) findViewById(userThirdId);
            userDiscardViewsC[i - 1].setBackgroundResource(0);

            id = "ivutforth" + String.valueOf(i);
            int userForthId = getResources().getIdentifier(id, "id", getPackageName());
            userDiscardViewsD[i - 1] = (ImageView) findViewById(userForthId);
            userDiscardViewsD[i - 1].setBackgroundResource(0);
        }

        // frmcenterb1..4 and ivcentercard1..4 fill index 0..3 of centerFrames and
        // centerCardImages, in the same order.
        for (int i = 1; i < 5; i++) {
            String id = "frmcenterb" + String.valueOf(i);
            int resId = getResources().getIdentifier(id, "id", getPackageName());
            centerFrames[i - 1] = (FrameLayout) findViewById(resId);

            String imageIdName = "ivcentercard" + String.valueOf(i);
            int centerCardId = getResources().getIdentifier(imageIdName, "id", getPackageName());
            centerCardImages[i - 1] = (ImageView) findViewById(centerCardId);
            centerCardImages[i - 1].setBackgroundResource(0);
        }
    }

    private ArrayList<String> bottomRowBackup;
    private TextView bannerText;
    private Dialog adDialog;
    private Timer countdownTimer;
    private int stockScreenX;
    TextView cardCountText;
    private int stockScreenY;
    private LinearLayout scoreBootLayout;
    private ArrayList<String> deck;
    private ArrayList<String> robotHand;  // the robot's hand
    // the names of the five cards in the bottom row
    private ArrayList<String> bottomRowNames = new ArrayList<>();

    /**
     * Returns the view's left position within its root view, for placing views in the layout.
     * It calls itself, adding the view's left to that of each parent up to the root view.
     */
    private int getAbsoluteLeft(View view) {
        // Recursion stops at the child of the root view, so the result is relative to the root
        // view. The view must sit below the root: the root itself or a detached view ends in a
        // failed cast or a null parent. Example: left 10 inside a container at left 30 that sits
        // under the root gives 40.
        return (view.getParent() == view.getRootView())
                ? view.getLeft()
                : view.getLeft() + getAbsoluteLeft((View) view.getParent());
    }

    /**
     * Same walk as getAbsoluteLeft with top offsets, and the same rule that the view must sit
     * below the root view.
     */
    private int getAbsoluteTop(View view) {
        return (view.getParent() == view.getRootView())
                ? view.getTop()
                : view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    /**
     * The only work here is making sure FontHelper has loaded its font for appContext, so
     * appContext must already be set.
     */
    private void loadFont() {
        FontHelper.ensureFontLoaded(appContext);
    }

    /**
     * Whether a point on screen lies within the view; the rectangle and location are reused, so
     * nothing is allocated.
     */
    private boolean isPointInView(View view, int x, int y) {
        // The view's drawing area, relative to the view itself,
        view.getDrawingRect(cardBounds);
        // and the view's position on screen;
        view.getLocationOnScreen(screenLocation);
        // the area is moved there,
        cardBounds.offset(screenLocation[0], screenLocation[1]);
        // and the point tested against it.
        return cardBounds.contains(x, y);
    }

    private void initMessageHandler() {
        // Static so other classes can post codes to it; each call replaces the handler of any
        // earlier Playing instance.
        mainHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 104:
                        resetBoard();
                        break;
                    case 105:
                        finish();
                        break;
                    case 103:
                        showExitDialog();
                        break;
                    case 102: {
                        lockEligibleSlots();
                        ArrayList<Integer> emptySlots = new ArrayList<>();
                        for (int i = 0; i < bottomRowNames.size(); i++) {
                            try {
                                // A null entry makes equalsIgnoreCase throw; the exception is
                                // caught and printed, so that slot counts as filled rather than
                                // empty.
                                if (bottomRowNames.get(i).equalsIgnoreCase("-")) {
                                    emptySlots.add(Integer.valueOf(i));
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        // Only one branch runs per message, and it fills just the lowest empty
                        // slot. Re-posting 102 repeats the scan until no "-" is left, so five
                        // empty slots take five messages.
                        if (emptySlots.size() == 5) {
                            if (deck != null && deck.size() == 0) {
                                // When the draw pile is used up it is rebuilt from singleDeckNames and
                                // reshuffled, and the counter label is reset to 52 whatever the
                                // new size is.
                                deck = new ArrayList<>(Arrays.asList(singleDeckNames));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                // bottomRowBackup gets the same card at the same index, so it
                                // needs at least as many entries as bottomRowNames.
                                bottomRowNames.set(emptySlots.get(0), deck.get(0));
                                bottomRowBackup.set(emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCard(5, emptySlots.get(0), emptySlots.get(0));
                                // The chain of 102 messages goes on only while handler is set;
                                // with a null handler one card is dealt and the row stays partly
                                // empty.
                                if (handler != null) {
                                    // In front, the next deal waits 100 ms so the moveCard
                                    // animation can be seen; otherwise the next message is queued
                                    // straight away.
                                    if (!isAppOnTopStrict()) {
                                        Message message = new Message();
                                        message.what = 102;
                                        mainHandler.sendMessage(message);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }, 100L);
                                    }
                                }
                            }
                        }
                        if (emptySlots.size() == 4) {
                            if (deck.size() == 0) {
                                deck = new ArrayList<>(Arrays.asList(singleDeckNames));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                bottomRowNames.set(emptySlots.get(0), deck.get(0));
                                bottomRowBackup.set(emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCard(5, emptySlots.get(0), emptySlots.get(0));
                                if (handler != null) {
                                    if (!isAppOnTopStrict()) {
                                        Message message = new Message();
                                        message.what = 102;
                                        mainHandler.sendMessage(message);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }, 100L);
                                    }
                                }
                            }
                        }
                        if (emptySlots.size() == 3) {
                            if (deck.size() == 0) {
                                deck = new ArrayList<>(Arrays.asList(singleDeckNames));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                lockEligibleSlots();
                                bottomRowNames.set(emptySlots.get(0), deck.get(0));
                                bottomRowBackup.set(emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCard(5, emptySlots.get(0), emptySlots.get(0));
                                if (handler != null) {
                                    if (!isAppOnTopStrict()) {
                                        Message message = new Message();
                                        message.what = 102;
                                        mainHandler.sendMessage(message);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }, 100L);
                                    }
                                }
                            }
                        }
                        if (emptySlots.size() == 2) {
                            if (deck.size() == 0) {
                                deck = new ArrayList<>(Arrays.asList(singleDeckNames));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                bottomRowNames.set(emptySlots.get(0), deck.get(0));
                                bottomRowBackup.set(emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCard(5, emptySlots.get(0), emptySlots.get(0));
                                if (handler != null) {
                                    if (!isAppOnTopStrict()) {
                                        Message message = new Message();
                                        message.what = 102;
                                        mainHandler.sendMessage(message);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }, 100L);
                                    }
                                }
                            }
                        }
                        if (emptySlots.size() == 1) {
                            if (deck.size() == 0) {
                                deck = new ArrayList<>(Arrays.asList(singleDeckNames));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                bottomRowNames.set(emptySlots.get(0), deck.get(0));
                                bottomRowBackup.set(emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCard(5, emptySlots.get(0), emptySlots.get(0));
                                // Dealing the last missing card also starts the hint animation and
                                // stops the pulse, and the next pass waits 130 ms instead of 100
                                // ms.
                                startHintAnimation();
                                stopPulse();
                                if (handler != null) {
                                    if (!isAppOnTopStrict()) {
                                        Message message = new Message();
                                        message.what = 102;
                                        mainHandler.sendMessage(message);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }, 130L);
                                    }
                                }
                            }
                        }
                        // With no empty slot and a handler present, the row is redrawn from the
                        // names; a null handler ends the chain without drawing or re-enabling.
                        if (emptySlots.size() == 0 && handler != null) {
                            for (int i = 0; i < 5; i++) {
                                String cardName = bottomRowNames.get(i);
                                Context context = cardImages[i].getContext();
                                // Each card name must match a drawable resource name.
                                // getIdentifier returns 0 when none matches, and a background id
                                // of 0 clears the image.
                                int resId = context.getResources().getIdentifier(cardName, "drawable", context.getPackageName());
                                cardImages[i].setBackgroundResource(resId);
                                cardImages[i].setVisibility(View.VISIBLE);
                            }
                            // In the background the slots are re-enabled at once; in front they
                            // wait 160 ms, after the last move has played.
                            if (!isAppOnTopStrict()) {
                                reenableSlots();
                                break;
                            }
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    reenableSlots();
                                }
                            }, 160L);
                            break;
                        }
                        break;
                    }
                    case 101: {
                        ArrayList<Integer> emptySlots = new ArrayList<>();
                        for (int i = 0; i < 5; i++) {
                            // robotHand needs at least five entries. If it is null, no slot counts
                            // as empty, so the zero-empty branch runs at once.
                            if (robotHand != null && robotHand.get(i).equalsIgnoreCase("-")) {
                                emptySlots.add(Integer.valueOf(i));
                            }
                        }
                        if (emptySlots.size() == 5) {
                            if (deck.size() == 0) {
                                deck = new ArrayList<>(Arrays.asList(singleDeckNames));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                // cardNames is given the same card at the same index as robotHand.
                                robotHand.set(emptySlots.get(0), deck.get(0));
                                cardNames.set(emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCardToPile(5, emptySlots.get(0), emptySlots.get(0));
                                if (handler != null) {
                                    if (!isAppOnTopStrict()) {
                                        Message message = new Message();
                                        message.what = 101;
                                        mainHandler.sendMessage(message);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            }
                                        }, 100L);
                                    }
                                }
                            }
                        }
                        if (emptySlots.size() == 4) {
                            if (deck.size() == 0) {
                                deck = new ArrayList<>(Arrays.asList(singleDeckNames));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                robotHand.set(emptySlots.get(0), deck.get(0));
                                cardNames.set(emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCardToPile(5, emptySlots.get(0), emptySlots.get(0));
                                if (handler != null) {
                                    if (!isAppOnTopStrict()) {
                                        Message message = new Message();
                                        message.what = 101;
                                        mainHandler.sendMessage(message);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            }
                                        }, 100L);
                                    }
                                }
                            }
                        }
                        if (emptySlots.size() == 3) {
                            if (deck.size() == 0) {
                                deck = new ArrayList<>(Arrays.asList(singleDeckNames));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                robotHand.set(emptySlots.get(0), deck.get(0));
                                cardNames.set(emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCardToPile(5, emptySlots.get(0), emptySlots.get(0));
                                if (handler != null) {
                                    if (!isAppOnTopStrict()) {
                                        Message message = new Message();
                                        message.what = 101;
                                        mainHandler.sendMessage(message);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            }
                                        }, 100L);
                                    }
                                }
                            }
                        }
                        if (emptySlots.size() == 2) {
                            if (deck.size() == 0) {
                                deck = new ArrayList<>(Arrays.asList(singleDeckNames));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                robotHand.set(emptySlots.get(0), deck.get(0));
                                cardNames.set(emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCardToPile(5, emptySlots.get(0), emptySlots.get(0));
                                if (handler != null) {
                                    if (!isAppOnTopStrict()) {
                                        Message message = new Message();
                                        message.what = 101;
                                        mainHandler.sendMessage(message);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            }
                                        }, 100L);
                                    }
                                }
                            }
                        }
                        if (emptySlots.size() == 1) {
                            if (deck.size() == 0) {
                                deck = new ArrayList<>(Arrays.asList(singleDeckNames));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                robotHand.set(emptySlots.get(0), deck.get(0));
                                cardNames.set(emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCardToPile(5, emptySlots.get(0), emptySlots.get(0));
                                if (handler != null) {
                                    if (!isAppOnTopStrict()) {
                                        Message message = new Message();
                                        message.what = 101;
                                        mainHandler.sendMessage(message);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            }
                                        }, 100L);
                                    }
                                }
                            }
                        }
                        // Once all five hand slots are filled, the robot win check runs, the pulse
                        // starts and the hint animation stops.
                        if (emptySlots.size() == 0) {
                            checkRobotWin();
                            startPulse();
                            stopHintAnimation();
                            break;
                        }
                        break;
                    }
                    case 2067:
                        updateCoinsText();
                        break;
                }
                // Returning false lets Handler.handleMessage run as well after this callback.
                return false;
            }
        });
    }

    /**
     * The timer thread only decrements the counter; all view work goes through runOnUiThread,
     * because views may only be touched on the UI thread.
     */
    private void startCountdown() {
        countdownTimer = new Timer();
        // The first tick comes with no delay, so a start value of 5 shows 4 first. A start value
        // of 0 goes to -1 on that tick and resets the board at once.
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    countdownSeconds--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // At zero or below, the timer is cancelled and cleared before the
                                // banner is hidden and the board reset, so the reset comes from
                                // the tick that reached the end; a late tick queued behind it
                                // finds the timer cleared and resets nothing.
                                if (countdownSeconds <= 0) {
                                    // The countdown is over.
                                    if (countdownTimer != null) {
                                        countdownTimer.cancel();
                                        countdownTimer = null;
                                        bannerText.setVisibility(View.GONE);
                                        resetBoard();
                                    }
                                } else {
                                    // The banner shows the seconds left.
                                    bannerText.setText("Game starts in " + countdownSeconds + " Seconds");

                                }
                                // Runs on every tick, the final one included, after the banner and
                                // the reset.
                                lockEligibleSlots();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 0, 1000); // Ticks once a second.
    }

    /**
     * An empty or null msg leaves out "title", and chips == -1 leaves out "chips", so Winner must
     * treat both extras as optional.
     */
    private void openWinner(String msg, long chips) {
        Intent intent = new Intent(this, Winner.class);
        // "GameisOn" holds the inverse of isAppOnTop.
        intent.putExtra("GameisOn", !isAppOnTop());
        if (!TextUtils.isEmpty(msg)) {
            intent.putExtra("title", msg);
        }
        if (chips != -1) {
            // The chip count travels as a String, not a long.
            intent.putExtra("chips", chips + "");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.openfromright, 0);
        // The interstitial is shown after Winner has been started, only when Dashboard holds one.
        if (Dashboard.interstitialAd != null) {
            Dashboard.interstitialAd.showAd();
        }
    }

    private void showWaitDialog() {
        // Any earlier dialog is dismissed if showing and dropped, so at most one wait dialog
        // belongs to this activity.
        if (adDialog != null) {
            if (adDialog.isShowing()) {
                adDialog.dismiss();
            }
            adDialog = null;
        }
        // The dialog is built even while finishing; it is only shown in the check below.
        adDialog = new Dialog(this, R.style.Theme_Transparent);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        adDialog.setContentView(R.layout.dialog);
        TextView titleText = (TextView) adDialog.findViewById(R.id.txtitle);
        titleText.setText("Please Wait");
        ((TextView) adDialog.findViewById(R.id.tvMessage)).setText("Ad is Loading...");
        ((Button) adDialog.findViewById(R.id.button1)).setVisibility(View.INVISIBLE);
        ((Button) adDialog.findViewById(R.id.button2)).setVisibility(View.INVISIBLE);
        // Showing a dialog on a finishing activity can fail with a bad window token, so the dialog
        // is shown only while the activity is alive.
        if (!isFinishing()) {
            //Keep the dialog non focusable while it is shown, so the activity's UI flags stay intact
            adDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // The system UI flags below are copied after show(), because the decor view is used
            // only once the dialog has been shown.
            adDialog.show();
            //Get the decor view of dialog box (i.e. the contextView)
            View decorView = adDialog.getWindow().getDecorView();

            //Get the system ui flag from the main activity to set it to dialog box
            decorView.setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());

            //Make the dialog box focusable again
            adDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * The context argument is used only to read the large icon; the builder itself uses this
     * activity. On API 26 and above, notificationManager must already be set, or creating the
     * channel fails.
     */
    private Notification buildNotification(Context context, String msg, PendingIntent pendingIntent) {
        Notification notification = null;
        Notification.Builder builder = null;
        Notification.Builder iconBuilder = null;
        // Below API 21 no large icon is set; from API 26 the notification must name a channel, so
        // the channel is created first.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 26) {
                String id = "my_channel_01";
                String name = "my_channel";
                String description = "This is my channel";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // The channel is created again on every call. A second create with the same id
                // does not reset the settings the user chose for it.
                NotificationChannel channel = new NotificationChannel(id, name, importance);
                channel.setDescription(description);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                // The pattern alternates off and on times in milliseconds, starting with a 100 ms
                // wait.
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon);
                builder = new Notification.Builder(this);
                // The setters return the same builder, so iconBuilder and builder are one object and
                // getNotification sees every setting made through iconBuilder.
                iconBuilder = builder.setSmallIcon(R.drawable.appicon).setLargeIcon(largeIcon).setChannelId(id);
            } else {
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon);
                builder = new Notification.Builder(this);
                iconBuilder = builder.setSmallIcon(R.drawable.appicon).setLargeIcon(largeIcon);
            }
        } else {
            builder = new Notification.Builder(this);
            iconBuilder = builder.setSmallIcon(R.drawable.appicon);
        }
        // Tapping the notification fires pendingIntent, and auto-cancel removes it.
        iconBuilder.setContentTitle("SkipBo").setContentText(msg).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setAutoCancel(true);
        // getNotification is the older name of build and gives the same Notification.
        notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // On API 26 and above, sound and vibration come from the channel, so these defaults matter
        // only on older versions.
        notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
        notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
        return notification;
    }

    private TextView robotStockCountText;
    private TextView robotNameText;
    private TextView userStockCountText;

    private int drawPileCount;

    private ImageView userStockCard;
    private CircularImage userAvatar;
    private TextView playerNameText;
    private CircularImage robotAvatar;

    private TextView scoreText, scoreCountText, totalChipsText;

    private TextView coinsText;

    private ImageView userProfileRing;

    private FrameLayout frameOne, userProfileFrame, robotProfileFrame, timerCloseTap;

    private Button backButton;

    private ArrayList<Integer> lockedSlots;
    private int[] playerCounts = new int[4];

    private long stake;
    private long prize;

    /**
     * Deals cards into hand slots from slot through target, one slot per call. Each call locks the
     * eligible slots first; when the first deal finishes, reenableSlots runs before the next move.
     */
    final void moveCardToPile(int fromIndex, final int slot, final int target) {
        lockEligibleSlots();
        int deckX, deckY;
        int[] deckLocation = new int[2];

        deckCardsDummyImage.getLocationOnScreen(deckLocation);

        deckX = deckLocation[0];
        deckY = deckLocation[1];

        int[] slotLocation = new int[2];
        handCardViews[slot].getLocationOnScreen(slotLocation);

        final int targetX = slotLocation[0];
        int targetY = slotLocation[1];
        // The offset runs from the dummy deck image to the hand slot. For example, a dummy at
        // (100, 400) and a slot at (250, 900) give a translation of (150, 500).
        TranslateAnimation animation = new TranslateAnimation(0, targetX - deckX, 0, targetY - deckY);
        animation.setDuration(100);
        // The dummy snaps back after each run, so it stays at the deck as the starting point for
        // the next card.
        animation.setFillAfter(false);

        // When the app is not strictly on top, the animation is skipped and its end state is
        // applied at once. The chain still continues through the handler.
        if (!isAppOnTopStrict()) {
            String card = cardNames.get(slot);

            // The slot's name is read before it is replaced with "-".
            cardNames.set(slot, "-");
            Context context = handCardViews[slot].getContext();
            Resources resources = context.getResources();
            String packageName = context.getPackageName();

            resources.getIdentifier(card, "drawable", packageName);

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
        robotNameText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(robotNameText, 14);

        robotStockCountText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(robotStockCountText, 14);

        userStockCountText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(userStockCountText, 14);

        playerNameText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(playerNameText, 14);

        scoreText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(scoreText, 15);

        scoreCountText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(scoreCountText, 15);

        bootText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(bootText, 15);

        chipsText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(chipsText, 15);

        bootValueText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(bootValueText, 15);

        totalChipsText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(totalChipsText, 15);

        coinsText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(coinsText, 15);

        bannerText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(bannerText, 15);

        cardCountText.setTypeface(FontHelper.font);
        FontHelper.setTextViewScaled(cardCountText, 15);

    }

    /**
     * Screen positions are read from the views, so the values are only meaningful once layout has
     * run. Every entry in the view arrays must already be assigned.
     */
    private void bindTouchListeners() {
        int i;
        for (i = 1; i < 6; i++) {
            cardImages[i - 1].setOnTouchListener(this);
            // handLocation is reused as a scratch buffer here. Only the copies in
            // handScreenX and handScreenY keep the x and y values.
            cardImages[i - 1].getLocationOnScreen(handLocation);
            handScreenX[i - 1] = handLocation[0];
            handScreenY[i - 1] = handLocation[1];
        }

        // Slot positions are stored in four groups of three: 0-2, 3-5, 6-8 and 9-11.
        for (i = 1; i < 4; i++) {

            userDiscardViewsA[i - 1].setOnTouchListener(this);
            userDiscardViewsA[i -
                        1].getLocationOnScreen(discardLocations[i - 1]);

            // Each position is recorded before its view is set to GONE.
            discardScreenX[i - 1] = discardLocations[i - 1][0];
            discardScreenY[i - 1] = discardLocations[i - 1][1];

            userDiscardViewsA[i - 1].setVisibility(View.GONE);

            userDiscardViewsB[i - 1].setOnTouchListener(this);
            userDiscardViewsB[i - 1].getLocationOnScreen(discardLocations[(i - 1) + 3]);

            discardScreenX[(i - 1) + 3] = discardLocations[(i - 1) + 3][0];
            discardScreenY[(i - 1) + 3] = discardLocations[(i - 1) + 3][1];

            userDiscardViewsB[i - 1].setVisibility(View.GONE);

            userDiscardViewsC[i - 1].setOnTouchListener(this);
            userDiscardViewsC[i - 1].getLocationOnScreen(discardLocations[(i - 1) + 6]);

            discardScreenX[(i - 1) + 6] = discardLocations[(i - 1) + 6][0];
            discardScreenY[(i - 1) + 6] = discardLocations[(i - 1) + 6][1];

            userDiscardViewsC[i - 1].setVisibility(View.GONE);

            userDiscardViewsD[i - 1].setOnTouchListener(this);
            userDiscardViewsD[i - 1].getLocationOnScreen(discardLocations[(i - 1) + 9]);

            discardScreenX[(i - 1) + 9] = discardLocations[
                    (i - 1) + 9][0];

            discardScreenY[(i - 1) + 9] = discardLocations[
                    (i - 1) + 9][1];

            userDiscardViewsD[i - 1].setVisibility(View.GONE);
        }

        userStockCard.setOnTouchListener(this);
        userStockCard.getLocationOnScreen(stockLocation);
        stockScreenX = stockLocation[0];
        stockScreenY = stockLocation[1];

        // Each call appends four more zero indexes, so calling this twice leaves eight entries.
        for (i = 0; i < 4; i++) {

            lockedSlots.add(i, Integer.valueOf(0));
        }

        backButton.setOnClickListener(this);
        userProfileRing.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        userProfileFrame.setOnClickListener(this);
        robotProfileRing.setOnClickListener(this);
        robotAvatar.setOnClickListener(this);
        robotProfileFrame.setOnClickListener(this);
        timerCloseTap.setOnClickListener(this);

    }

    /**
     * Moves one chip onto the collected-chips image. Only index 9, the last of the ten chip
     * images, settles the bet.
     */
    private void collectChip(final int slot, int duration) {
        int[] chipLocation = new int[2];
        int[] targetLocation = new int[2];
        collectedChipsImage.getLocationOnScreen(targetLocation);
        int targetX = targetLocation[0];
        int targetY = targetLocation[1];
        chipImages[slot].getLocationOnScreen(chipLocation);
        int chipX = chipLocation[0];
        int chipY = chipLocation[1];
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
            // in step. For example, a stake of 500 shows a prize of 1000 and takes 500 from
            // the stored chips.
            if (slot == 9) {
                prize = stake * 2;
                bootValueText.setText(CoinDisplayHelper.formatCoins(prize));
                betPlaced = true;
                long current = Preference.getChips();
                Preference.setChips(current - stake);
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
                        prize = stake * 2;
                        bootValueText.setText(CoinDisplayHelper.formatCoins(prize));
                        betPlaced = true;
                        long current = Preference.getChips();
                        Preference.setChips(current - stake);
                        updateCoinsText();
                        startNewRound();
                    }
                }
            });
        }
    }

    private ImageView coinPlausIcon;
    private ImageView robotStockCard;
    private ImageView userBlindCard;
    private ImageView robotBlindCard;
    private FrameLayout robotCardBorder;
    private FrameLayout userCardBorder;
    private LinearLayout chipsTextLayout;
    private LinearLayout scoreLayout;
    private LinearLayout userDataLayout;
    private LinearLayout picLayout;
    private LinearLayout robotDataLayout;
    private FrameLayout userFiveCardFrame;
    private FrameLayout userFirstThreeFrame;
    private FrameLayout userSecondThreeFrame;
    private FrameLayout userThirdThreeFrame;
    private FrameLayout userFourthThreeFrame;
    private FrameLayout coinFrame;

    // Sizes and positions the table's views for the current screen, recording some margins for later use.
    private void layoutElements() {
        ((LinearLayout.LayoutParams) headerBar.getLayoutParams()).height = displayHelper.scaleToWidth(100);
        // CoinDisplayHelper.scaledWidth and scaledHeight are read right after each
        // computeScaledSizes call. Every block therefore depends on the call just above it. Moving
        // a block away from its call gives it another element's size.
        displayHelper.computeScaledSizes(70, 70);
        // Each cast must match the view's parent layout type. Moving a view into a different
        // container type makes this throw ClassCastException.
        LinearLayout.LayoutParams backButtonParams = (LinearLayout.LayoutParams) backButton.getLayoutParams();
        backButtonParams.height = CoinDisplayHelper.scaledHeight;
        backButtonParams.width = CoinDisplayHelper.scaledWidth;
        displayHelper.computeScaledSizes(70, 70);
        LinearLayout.LayoutParams backBtnParams = (LinearLayout.LayoutParams) backButtonLayout.getLayoutParams();
        backBtnParams.height = CoinDisplayHelper.scaledHeight;
        backBtnParams.width = CoinDisplayHelper.scaledWidth;
        // One scaling function, scaleToWidth, is used for both horizontal and vertical values.
        // This keeps the design's proportions on every screen.
        backBtnParams.leftMargin = displayHelper.scaleToWidth(20);
        backBtnParams.topMargin = displayHelper.scaleToWidth(5);
        displayHelper.computeScaledSizes(150, 640);
        FrameLayout.LayoutParams picLayoutParams = (FrameLayout.LayoutParams) picLayout.getLayoutParams();
        picLayoutParams.height = CoinDisplayHelper.scaledHeight;
        picLayoutParams.width = CoinDisplayHelper.scaledWidth;
        // A negative margin pulls the center panel 20 design units up over the row above it.
        picLayoutParams.topMargin = displayHelper.scaleToWidth(-20);
        LinearLayout.LayoutParams scoreBootParams = (LinearLayout.LayoutParams) scoreBootLayout.getLayoutParams();
        scoreBootParams.height = displayHelper.scaleToWidth(80);
        scoreBootParams.topMargin = displayHelper.scaleToWidth(5);
        displayHelper.computeScaledSizes(220, 70);
        LinearLayout.LayoutParams scoreParams = (LinearLayout.LayoutParams) scoreLayout.getLayoutParams();
        scoreParams.height = CoinDisplayHelper.scaledHeight;
        scoreParams.width = CoinDisplayHelper.scaledWidth;
        displayHelper.computeScaledSizes(240, 70);
        LinearLayout.LayoutParams coinFrameParams = (LinearLayout.LayoutParams) coinFrame.getLayoutParams();
        coinFrameParams.height = CoinDisplayHelper.scaledHeight;
        coinFrameParams.width = CoinDisplayHelper.scaledWidth;
        coinFrameParams.leftMargin = displayHelper.scaleToWidth(30);
        displayHelper.computeScaledSizes(40, 40);
        FrameLayout.LayoutParams chipsParams = (FrameLayout.LayoutParams) chipsIcon.getLayoutParams();
        // Only scaledWidth is used here, so the chips icon stays square whatever height
        // computeScaledSizes gave.
        chipsParams.height = chipsParams.width = CoinDisplayHelper.scaledWidth;
        chipsParams.leftMargin = displayHelper.scaleToWidth(10);
        chipsParams.topMargin = displayHelper.scaleToWidth(15);
        displayHelper.computeScaledSizes(40, 40);
        FrameLayout.LayoutParams coinPlausParams = (FrameLayout.LayoutParams) coinPlausIcon.getLayoutParams();
        coinPlausParams.height = coinPlausParams.width = CoinDisplayHelper.scaledWidth;
        coinPlausParams.leftMargin = displayHelper.scaleToWidth(240);
        coinPlausParams.topMargin = displayHelper.scaleToWidth(15);
        displayHelper.computeScaledSizes(300, 70);
        LinearLayout.LayoutParams bootParams = (LinearLayout.LayoutParams) bootAmountLayout.getLayoutParams();
        bootParams.height = CoinDisplayHelper.scaledHeight;
        bootParams.width = CoinDisplayHelper.scaledWidth;
        bootParams.leftMargin = displayHelper.scaleToWidth(30);
        displayHelper.computeScaledSizes(300, 70);
        LinearLayout.LayoutParams chipsTextParams = (LinearLayout.LayoutParams) chipsTextLayout.getLayoutParams();
        chipsTextParams.height = CoinDisplayHelper.scaledHeight;
        chipsTextParams.width = CoinDisplayHelper.scaledWidth;
        chipsTextParams.leftMargin = displayHelper.scaleToWidth(40);
        LinearLayout.LayoutParams robotDataParams = (LinearLayout.LayoutParams) robotDataLayout.getLayoutParams();
        robotDataParams.height = displayHelper.scaleToWidth(320);
        robotDataParams.width = displayHelper.scaleToWidth(150);
        robotDataParams.leftMargin = displayHelper.scaleToWidth(20);
        LinearLayout.LayoutParams userDataParams = (LinearLayout.LayoutParams) userDataLayout.getLayoutParams();
        userDataParams.height = displayHelper.scaleToWidth(320);
        userDataParams.width = displayHelper.scaleToWidth(150);
        userDataParams.leftMargin = displayHelper.scaleToWidth(20);
        displayHelper.computeScaledSizes(100, 100);
        FrameLayout.LayoutParams robotAvatarParams = (FrameLayout.LayoutParams) robotAvatar.getLayoutParams();
        robotAvatarParams.height = CoinDisplayHelper.scaledHeight;
        robotAvatarParams.width = CoinDisplayHelper.scaledWidth;
        displayHelper.computeScaledSizes(100, 100);
        FrameLayout.LayoutParams userAvatarParams = (FrameLayout.LayoutParams) userAvatar.getLayoutParams();
        userAvatarParams.height = CoinDisplayHelper.scaledHeight;
        userAvatarParams.width = CoinDisplayHelper.scaledWidth;
        userAvatarParams.topMargin = displayHelper.scaleToWidth(5);
        displayHelper.computeScaledSizes(100, 120);
        LinearLayout.LayoutParams robotCardBorderParams = (LinearLayout.LayoutParams) robotCardBorder.getLayoutParams();
        robotCardBorderParams.height = CoinDisplayHelper.scaledHeight;
        robotCardBorderParams.width = CoinDisplayHelper.scaledWidth;
        robotCardBorderParams.topMargin = displayHelper.scaleToWidth(5);
        displayHelper.computeScaledSizes(100, 120);
        LinearLayout.LayoutParams userCardBorderParams = (LinearLayout.LayoutParams) userCardBorder.getLayoutParams();
        userCardBorderParams.height = CoinDisplayHelper.scaledHeight;
        userCardBorderParams.width = CoinDisplayHelper.scaledWidth;
        userCardBorderParams.topMargin = displayHelper.scaleToWidth(10);
        displayHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams robotStockCardParams = (FrameLayout.LayoutParams) robotStockCard.getLayoutParams();
        robotStockCardParams.height = CoinDisplayHelper.scaledHeight;
        robotStockCardParams.width = CoinDisplayHelper.scaledWidth;
        robotStockCardParams.topMargin = displayHelper.scaleToWidth(5);
        displayHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams robotBlindCardParams = (FrameLayout.LayoutParams) robotBlindCard.getLayoutParams();
        robotBlindCardParams.height = CoinDisplayHelper.scaledHeight;
        robotBlindCardParams.width = CoinDisplayHelper.scaledWidth;
        robotBlindCardParams.topMargin = displayHelper.scaleToWidth(5);
        displayHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams userStockCardParams = (FrameLayout.LayoutParams) userStockCard.getLayoutParams();
        userStockCardParams.height = CoinDisplayHelper.scaledHeight;
        userStockCardParams.width = CoinDisplayHelper.scaledWidth;
        // The same scaled value goes to the view and to stockTopMargin, so both agree.
        stockTopMargin = userStockCardParams.topMargin = displayHelper.scaleToWidth(5);
        displayHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams userBlindCardParams = (FrameLayout.LayoutParams) userBlindCard.getLayoutParams();
        userBlindCardParams.height = CoinDisplayHelper.scaledHeight;
        userBlindCardParams.width = CoinDisplayHelper.scaledWidth;
        userBlindCardParams.topMargin = displayHelper.scaleToWidth(5);
        displayHelper.computeScaledSizes(45, 45);
        LinearLayout.LayoutParams robotStockCountParams = (LinearLayout.LayoutParams) robotStockCountText.getLayoutParams();
        robotStockCountParams.height = CoinDisplayHelper.scaledHeight;
        robotStockCountParams.width = CoinDisplayHelper.scaledWidth;
        robotStockCountParams.topMargin = displayHelper.scaleToWidth(5);
        robotStockCountParams.bottomMargin = displayHelper.scaleToWidth(3);
        displayHelper.computeScaledSizes(45, 45);
        LinearLayout.LayoutParams userStockCountParams = (LinearLayout.LayoutParams) userStockCountText.getLayoutParams();
        userStockCountParams.height = CoinDisplayHelper.scaledHeight;
        userStockCountParams.width = CoinDisplayHelper.scaledWidth;
        // Only the height and margins are set here. The width of these two frames is left as it
        // was.
        FrameLayout.LayoutParams userFiveCardParams = (FrameLayout.LayoutParams) userFiveCardFrame.getLayoutParams();
        userFiveCardParams.height = displayHelper.scaleToWidth(120);
        userFiveCardParams.topMargin = displayHelper.scaleToWidth(450);
        userFiveCardParams.leftMargin = displayHelper.scaleToWidth(240);
        FrameLayout.LayoutParams robotFiveCardParams = (FrameLayout.LayoutParams) robotFiveCardFrame.getLayoutParams();
        robotFiveCardParams.height = displayHelper.scaleToWidth(120);
        robotFiveCardParams.topMargin = displayHelper.scaleToWidth(20);
        robotFiveCardParams.leftMargin = displayHelper.scaleToWidth(240);
        displayHelper.computeScaledSizes(100, 120);
        // The side columns sit at design x 660, 800, 930 and 1060. The top frames use y 20, and
        // the bottom frames and back frames use y 450. Frame, bottom slot and back frame in one
        // column must keep the same x.
        FrameLayout.LayoutParams robotFirstThreeParams = (FrameLayout.LayoutParams) robotFirstThreeFrame.getLayoutParams();
        robotFirstThreeParams.width = CoinDisplayHelper.scaledWidth;
        robotFirstThreeParams.height = CoinDisplayHelper.scaledHeight;
        robotFirstThreeParams.topMargin = displayHelper.scaleToWidth(20);
        robotFirstThreeParams.leftMargin = displayHelper.scaleToWidth(660);
        // Bottom slots are 160 units tall, taller than the 120 of the top frames and back frames.
        // This leaves room for their three stacked cards at 30-unit steps.
        displayHelper.computeScaledSizes(100, 160);
        FrameLayout.LayoutParams userFirstThreeParams = (FrameLayout.LayoutParams) userFirstThreeFrame.getLayoutParams();
        userFirstThreeParams.width = CoinDisplayHelper.scaledWidth;
        userFirstThreeParams.height = CoinDisplayHelper.scaledHeight;
        userFirstThreeParams.topMargin = displayHelper.scaleToWidth(450);
        userFirstThreeParams.leftMargin = displayHelper.scaleToWidth(660);
        displayHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams backFrame1Params = (FrameLayout.LayoutParams) backFrame1.getLayoutParams();
        backFrame1Params.width = CoinDisplayHelper.scaledWidth;
        backFrame1Params.height = CoinDisplayHelper.scaledHeight;
        backFrame1Params.topMargin = displayHelper.scaleToWidth(450);
        backFrame1Params.leftMargin = displayHelper.scaleToWidth(660);
        displayHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams robotSecondThreeParams = (FrameLayout.LayoutParams) robotSecondThreeFrame.getLayoutParams();
        robotSecondThreeParams.width = CoinDisplayHelper.scaledWidth;
        robotSecondThreeParams.height = CoinDisplayHelper.scaledHeight;
        robotSecondThreeParams.topMargin = displayHelper.scaleToWidth(20);
        robotSecondThreeParams.leftMargin = displayHelper.scaleToWidth(800);
        displayHelper.computeScaledSizes(100, 160);
        FrameLayout.LayoutParams userSecondThreeParams = (FrameLayout.LayoutParams) userSecondThreeFrame.getLayoutParams();
        userSecondThreeParams.width = CoinDisplayHelper.scaledWidth;
        userSecondThreeParams.height = CoinDisplayHelper.scaledHeight;
        userSecondThreeParams.topMargin = displayHelper.scaleToWidth(450);
        userSecondThreeParams.leftMargin = displayHelper.scaleToWidth(800);
        displayHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams backFrame2Params = (FrameLayout.LayoutParams) backFrame2.getLayoutParams();
        backFrame2Params.width = CoinDisplayHelper.scaledWidth;
        backFrame2Params.height = CoinDisplayHelper.scaledHeight;
        backFrame2Params.topMargin = displayHelper.scaleToWidth(450);
        backFrame2Params.leftMargin = displayHelper.scaleToWidth(800);
        displayHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams robotThirdThreeParams = (FrameLayout.LayoutParams) robotThirdThreeFrame.getLayoutParams();
        robotThirdThreeParams.width = CoinDisplayHelper.scaledWidth;
        robotThirdThreeParams.height = CoinDisplayHelper.scaledHeight;
        robotThirdThreeParams.topMargin = displayHelper.scaleToWidth(20);
        robotThirdThreeParams.leftMargin = displayHelper.scaleToWidth(930);
        displayHelper.computeScaledSizes(100, 160);
        FrameLayout.LayoutParams userThirdThreeParams = (FrameLayout.LayoutParams) userThirdThreeFrame.getLayoutParams();
        userThirdThreeParams.width = CoinDisplayHelper.scaledWidth;
        userThirdThreeParams.height = CoinDisplayHelper.scaledHeight;
        userThirdThreeParams.topMargin = displayHelper.scaleToWidth(450);
        userThirdThreeParams.leftMargin = displayHelper.scaleToWidth(930);
        displayHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams backFrame3Params = (FrameLayout.LayoutParams) backFrame3.getLayoutParams();
        backFrame3Params.width = CoinDisplayHelper.scaledWidth;
        backFrame3Params.height = CoinDisplayHelper.scaledHeight;
        backFrame3Params.topMargin = displayHelper.scaleToWidth(450);
        backFrame3Params.leftMargin = displayHelper.scaleToWidth(930);
        displayHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams robotFourthThreeParams = (FrameLayout.LayoutParams) robotFourthThreeFrame.getLayoutParams();
        robotFourthThreeParams.width = CoinDisplayHelper.scaledWidth;
        robotFourthThreeParams.height = CoinDisplayHelper.scaledHeight;
        robotFourthThreeParams.topMargin = displayHelper.scaleToWidth(20);
        robotFourthThreeParams.leftMargin = displayHelper.scaleToWidth(1060);
        displayHelper.computeScaledSizes(100, 160);
        FrameLayout.LayoutParams userFourthThreeParams = (FrameLayout.LayoutParams) userFourthThreeFrame.getLayoutParams();
        userFourthThreeParams.width = CoinDisplayHelper.scaledWidth;
        userFourthThreeParams.height = CoinDisplayHelper.scaledHeight;
        userFourthThreeParams.topMargin = displayHelper.scaleToWidth(450);
        userFourthThreeParams.leftMargin = displayHelper.scaleToWidth(1060);
        displayHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams backFrame4Params = (FrameLayout.LayoutParams) backFrame4.getLayoutParams();
        backFrame4Params.width = CoinDisplayHelper.scaledWidth;
        backFrame4Params.height = CoinDisplayHelper.scaledHeight;
        backFrame4Params.topMargin = displayHelper.scaleToWidth(450);
        backFrame4Params.leftMargin = displayHelper.scaleToWidth(1060);
        displayHelper.computeScaledSizes(90, 90);
        FrameLayout.LayoutParams robotRingParams = (FrameLayout.LayoutParams) robotProfileRing.getLayoutParams();
        robotRingParams.width = CoinDisplayHelper.scaledWidth;
        robotRingParams.height = CoinDisplayHelper.scaledHeight;
        robotRingParams.topMargin = displayHelper.scaleToWidth(5);
        robotRingParams.leftMargin = displayHelper.scaleToWidth(5);
        displayHelper.computeScaledSizes(90, 90);
        FrameLayout.LayoutParams userRingParams = (FrameLayout.LayoutParams) userProfileRing.getLayoutParams();
        userRingParams.width = CoinDisplayHelper.scaledWidth;
        userRingParams.height = CoinDisplayHelper.scaledHeight;
        userRingParams.topMargin = displayHelper.scaleToWidth(10);
        displayHelper.computeScaledSizes(100, 100);
        LinearLayout.LayoutParams userProfileFrameParams = (LinearLayout.LayoutParams) userProfileFrame.getLayoutParams();
        userProfileFrameParams.width = CoinDisplayHelper.scaledWidth;
        userProfileFrameParams.height = CoinDisplayHelper.scaledHeight;
        userProfileFrameParams.leftMargin = displayHelper.scaleToWidth(25);
        displayHelper.computeScaledSizes(100, 100);
        LinearLayout.LayoutParams robotProfileFrameParams = (LinearLayout.LayoutParams) robotProfileFrame.getLayoutParams();
        robotProfileFrameParams.width = CoinDisplayHelper.scaledWidth;
        robotProfileFrameParams.height = CoinDisplayHelper.scaledHeight;
        robotProfileFrameParams.leftMargin = displayHelper.scaleToWidth(25);
        // Every hand card shares this 105x130 size, so it is computed once before the loop.
        displayHelper.computeScaledSizes(105, 130);
        int offset = 0;
        // Cards step 60 units while each is 105 wide, so they overlap. Offsets run 0, 60, 120,
        // 180, 240.
        for (int i = 0; i < 5; i++) {
            // handCardViews and cardImages get identical geometry, so the two views of one hand
            // slot line up.
            FrameLayout.LayoutParams handParams = (FrameLayout.LayoutParams) handCardViews[i].getLayoutParams();
            handParams.width = CoinDisplayHelper.scaledWidth;
            handParams.height = CoinDisplayHelper.scaledHeight;
            handParams.topMargin = displayHelper.scaleToWidth(5);
            handParams.leftMargin = displayHelper.scaleToWidth(offset);
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardImages[i].getLayoutParams();
            cardParams.width = CoinDisplayHelper.scaledWidth;
            cardParams.height = CoinDisplayHelper.scaledHeight;
            // The margins stored here are the scaled values, not design units.
            handTopMargins[i] = cardParams.topMargin = displayHelper.scaleToWidth(5);
            handLeftMargins[i] = cardParams.leftMargin = displayHelper.scaleToWidth(offset);
            offset += 60;
        }
        // The side card size is computed once. Nothing inside this loop calls computeScaledSizes,
        // so all 24 views share 95x114.
        displayHelper.computeScaledSizes(95, 114);
        // With offset 30, 60, 90, the top stacks get y 25, 55, 85 and the bottom stacks get y 455,
        // 485, 515. Each card in a column sits 30 units below the one before.
        offset = 30;
        for (int i = 0; i < 3; i++) {
            FrameLayout.LayoutParams robotDiscardAParams = (FrameLayout.LayoutParams) robotDiscardViewsA[i].getLayoutParams();
            robotDiscardAParams.width = CoinDisplayHelper.scaledWidth;
            robotDiscardAParams.height = CoinDisplayHelper.scaledHeight;
            robotDiscardAParams.topMargin = displayHelper.scaleToWidth(offset - 5);
            robotDiscardAParams.leftMargin = displayHelper.scaleToWidth(660);
            FrameLayout.LayoutParams userDiscardAParams = (FrameLayout.LayoutParams) userDiscardViewsA[i].getLayoutParams();
            userDiscardAParams.width = CoinDisplayHelper.scaledWidth;
            userDiscardAParams.height = CoinDisplayHelper.scaledHeight;
            // discardTopMargins and discardLeftMargins take index i for the first column. The later columns use i
            // + 3, i + 6 and i + 9, giving 12 entries in all.
            discardTopMargins[i] = userDiscardAParams.topMargin = displayHelper.scaleToWidth(offset + 425);
            discardLeftMargins[i] = userDiscardAParams.leftMargin = displayHelper.scaleToWidth(660);
            FrameLayout.LayoutParams robotDiscardBParams = (FrameLayout.LayoutParams) robotDiscardViewsB[i].getLayoutParams();
            robotDiscardBParams.width = CoinDisplayHelper.scaledWidth;
            robotDiscardBParams.height = CoinDisplayHelper.scaledHeight;
            robotDiscardBParams.topMargin = displayHelper.scaleToWidth(offset - 5);
            robotDiscardBParams.leftMargin = displayHelper.scaleToWidth(800);
            FrameLayout.LayoutParams userDiscardBParams = (FrameLayout.LayoutParams) userDiscardViewsB[i].getLayoutParams();
            userDiscardBParams.width = CoinDisplayHelper.scaledWidth;
            userDiscardBParams.height = CoinDisplayHelper.scaledHeight;
            discardTopMargins[i + 3] = userDiscardBParams.topMargin = displayHelper.scaleToWidth(offset + 425);
            discardLeftMargins[i + 3] = userDiscardBParams.leftMargin = displayHelper.scaleToWidth(800);
            FrameLayout.LayoutParams robotDiscardCParams = (FrameLayout.LayoutParams) robotDiscardViewsC[i].getLayoutParams();
            robotDiscardCParams.width = CoinDisplayHelper.scaledWidth;
            robotDiscardCParams.height = CoinDisplayHelper.scaledHeight;
            robotDiscardCParams.topMargin = displayHelper.scaleToWidth(offset - 5);
            robotDiscardCParams.leftMargin = displayHelper.scaleToWidth(930);
            FrameLayout.LayoutParams userDiscardCParams = (FrameLayout.LayoutParams) userDiscardViewsC[i].getLayoutParams();
            userDiscardCParams.width = CoinDisplayHelper.scaledWidth;
            userDiscardCParams.height = CoinDisplayHelper.scaledHeight;
            discardTopMargins[i + 6] = userDiscardCParams.topMargin = displayHelper.scaleToWidth(offset + 425);
            discardLeftMargins[i + 6] = userDiscardCParams.leftMargin = displayHelper.scaleToWidth(930);
            FrameLayout.LayoutParams robotDiscardDParams = (FrameLayout.LayoutParams) robotDiscardViewsD[i].getLayoutParams();
            robotDiscardDParams.width = CoinDisplayHelper.scaledWidth;
            robotDiscardDParams.height = CoinDisplayHelper.scaledHeight;
            robotDiscardDParams.topMargin = displayHelper.scaleToWidth(offset - 5);
            robotDiscardDParams.leftMargin = displayHelper.scaleToWidth(1060);
            FrameLayout.LayoutParams userDiscardDParams = (FrameLayout.LayoutParams) userDiscardViewsD[i].getLayoutParams();
            userDiscardDParams.width = CoinDisplayHelper.scaledWidth;
            userDiscardDParams.height = CoinDisplayHelper.scaledHeight;
            discardTopMargins[i + 9] = userDiscardDParams.topMargin = displayHelper.scaleToWidth(offset + 425);
            discardLeftMargins[i + 9] = userDiscardDParams.leftMargin = displayHelper.scaleToWidth(1060);
            // The same offset drives the top and bottom stacks, so both move down by 30 units per
            // card.
            offset += 30;
        }
        // Center frames start at x 420 and step 120 units: 420, 540, 660, 780.
        offset = 420;
        for (int i = 0; i < 4; i++) {
            // The size is recomputed on every pass because the loop switches between the 100x120
            // frame and the 95x114 card image. Dropping either call gives one of them the other's
            // size.
            displayHelper.computeScaledSizes(100, 120);
            FrameLayout.LayoutParams centerFrameParams = (FrameLayout.LayoutParams) centerFrames[i].getLayoutParams();
            centerFrameParams.width = CoinDisplayHelper.scaledWidth;
            centerFrameParams.height = CoinDisplayHelper.scaledHeight;
            centerFrameParams.leftMargin = displayHelper.scaleToWidth(offset);
            centerFrameParams.topMargin = displayHelper.scaleToWidth(220);
            displayHelper.computeScaledSizes(95, 114);
            FrameLayout.LayoutParams centerImageParams = (FrameLayout.LayoutParams) centerCardImages[i].getLayoutParams();
            centerImageParams.width = CoinDisplayHelper.scaledWidth;
            centerImageParams.height = CoinDisplayHelper.scaledHeight;
            // The card image is placed inside its frame, so only a top margin is set. Its x comes
            // from the frame.
            centerCardTopMargins[i] = centerImageParams.topMargin = displayHelper.scaleToWidth(5);
            offset += 120;
        }
        // The deck frame uses the same 100x120 size and y 220 as the center frames. It is placed
        // from the right edge, not the left.
        displayHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams deckCardsParams = (FrameLayout.LayoutParams) deckCardsFrame.getLayoutParams();
        deckCardsParams.width = CoinDisplayHelper.scaledWidth;
        deckCardsParams.height = CoinDisplayHelper.scaledHeight;
        deckCardsParams.topMargin = displayHelper.scaleToWidth(220);
        deckCardsParams.rightMargin = displayHelper.scaleToWidth(10);
        // deckCardsImage and deckCardsDummyImage get identical geometry, so one can cover the
        // other exactly.
        displayHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams deckCardsImageParams = (FrameLayout.LayoutParams) deckCardsImage.getLayoutParams();
        deckCardsImageParams.width = CoinDisplayHelper.scaledWidth;
        deckCardsImageParams.height = CoinDisplayHelper.scaledHeight;
        deckCardsImageParams.topMargin = displayHelper.scaleToWidth(5);
        deckCardsImageParams.leftMargin = displayHelper.scaleToWidth(2);
        displayHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams deckCardsDummyParams = (FrameLayout.LayoutParams) deckCardsDummyImage.getLayoutParams();
        deckCardsDummyParams.width = CoinDisplayHelper.scaledWidth;
        deckCardsDummyParams.height = CoinDisplayHelper.scaledHeight;
        deckCardsDummyParams.topMargin = displayHelper.scaleToWidth(5);
        deckCardsDummyParams.leftMargin = displayHelper.scaleToWidth(2);
        displayHelper.computeScaledSizes(60, 60);
        // The count text sits inside the deck frame, offset 20 across and 30 down from its corner.
        FrameLayout.LayoutParams cardCountTextParams = (FrameLayout.LayoutParams) cardCountText.getLayoutParams();
        cardCountTextParams.width = CoinDisplayHelper.scaledWidth;
        cardCountTextParams.height = CoinDisplayHelper.scaledHeight;
        cardCountTextParams.topMargin = displayHelper.scaleToWidth(30);
        cardCountTextParams.leftMargin = displayHelper.scaleToWidth(20);
        // The bound i <= 5 covers all 6 entries of both chip view arrays.
        for (int i = 0; i <= 5; i++) {
            displayHelper.computeScaledSizes(50, 50);
            // All six robot chips share one spot, 115 from the top and 70 from the left. The user chips
            // share a spot measured from the bottom, so they stack on one another.
            FrameLayout.LayoutParams robotChipParams = (FrameLayout.LayoutParams) robotChipImages[i].getLayoutParams();
            robotChipParams.width = CoinDisplayHelper.scaledWidth;
            robotChipParams.height = CoinDisplayHelper.scaledHeight;
            robotChipParams.topMargin = displayHelper.scaleToWidth(115);
            robotChipParams.leftMargin = displayHelper.scaleToWidth(70);
            displayHelper.computeScaledSizes(50, 50);
            FrameLayout.LayoutParams userChipParams = (FrameLayout.LayoutParams) userChipImages[i].getLayoutParams();
            userChipParams.width = CoinDisplayHelper.scaledWidth;
            userChipParams.height = CoinDisplayHelper.scaledHeight;
            // The user chips use bottomMargin instead of topMargin, so their position is taken from
            // the lower edge of the parent.
            userChipParams.bottomMargin = displayHelper.scaleToWidth(50);
            userChipParams.leftMargin = displayHelper.scaleToWidth(70);
        }
        displayHelper.computeScaledSizes(50, 50);
        FrameLayout.LayoutParams collectedChipsParams = (FrameLayout.LayoutParams) collectedChipsImage.getLayoutParams();
        collectedChipsParams.width = CoinDisplayHelper.scaledWidth;
        collectedChipsParams.height = CoinDisplayHelper.scaledHeight;
        collectedChipsParams.topMargin = displayHelper.scaleToWidth(20);
        displayHelper.computeScaledSizes(500, 60);
        // The banner is 500 units wide and 250 down, and only its top is set.
        FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) bannerText.getLayoutParams();
        bannerParams.width = CoinDisplayHelper.scaledWidth;
        bannerParams.height = CoinDisplayHelper.scaledHeight;
        bannerParams.topMargin = displayHelper.scaleToWidth(250);
        // All 10 chips get the same 50x50 size and top 30, with no left margin. They start stacked
        // at one x until moved elsewhere.
        for (int i = 0; i < 10; i++) {
            displayHelper.computeScaledSizes(50, 50);
            FrameLayout.LayoutParams chipParams = (FrameLayout.LayoutParams) chipImages[i].getLayoutParams();
            chipParams.width = CoinDisplayHelper.scaledWidth;
            chipParams.height = CoinDisplayHelper.scaledHeight;
            chipParams.topMargin = displayHelper.scaleToWidth(30);
        }
    }

    private FrameLayout playArea;

    private ImageView robotProfileRing;
    private float dragX;
    private float dragY;
    private float dragDistance;
    private TextView bootValueText2;
    private LinearLayout rightInfoPanel;
    private LinearLayout bottomInfoPanel;
    private ArrayList<String> userStock;
    private ArrayList<String> robotStock = new ArrayList<>();

    private ArrayList<String> userDiscardA;
    private ArrayList<String> userDiscardB;
    private ArrayList<String> userDiscardC;
    private ArrayList<String> userDiscardD;
    private ArrayList<String> robotDiscardA;
    private ArrayList<String> robotDiscardB;
    private ArrayList<String> robotDiscardC;
    private ArrayList<String> robotDiscardD;
    private ArrayList<String> completedA;
    private ArrayList<String> completedB;
    private ArrayList<String> completedC;
    private ArrayList<String> completedD;

    private long rewardBase;
    /**
     * Scaled top margin given to userStockCard, kept so the card can be placed back later.
     */
    private int stockTopMargin;

    private void revealDeckStack() {
        this.robotStockCard.setVisibility(View.VISIBLE);
        int delay = 500;
        // Ten chips get values 500, 600 and so on up to 1400, spreading their collection over
        // time.
        for (int i = 0; i < 10; i++) {
            this.chipImages[i].setVisibility(View.VISIBLE);
            collectChip(i, delay);
            delay += 100;
        }
    }

    private void updateCoinsText() {
        this.coinsText.setText(CoinDisplayHelper.formatCoins(Preference.getChips()));
    }

    /**
     * Six chip pairs go out. Durations are 500, 600 and so on up to 1000 ms, so the later chips
     * arrive later.
     */
    private void dealChips() {
        int easeMs = 500;
        for (int i = 0; i <= 5; i++) {
            this.robotChipImages[i].setVisibility(View.VISIBLE);
            this.userChipImages[i].setVisibility(View.VISIBLE);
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

        userStock = new ArrayList<>();
        robotStock = new ArrayList<>();
        bottomRowNames = new ArrayList<>();
        robotHand = new ArrayList<>();
        bottomRowBackup = new ArrayList<>();
        cardNames = new ArrayList<>();

        Collections.shuffle(deck);
        Collections.shuffle(deck);
        Collections.shuffle(deck);

        // Loop index 0 to 14 goes to userStock, 15 to 29 to robotStock, 30 to 34 to both
        // bottomRowNames and bottomRowBackup, and 35 to 39 to both robotHand and cardNames. The
        // entry is taken from the list as it stands after earlier removals.
        for (int i = 0; i < 40; i++) {
            ArrayList<String> target;
            if (i < 15) {
                target = userStock;
            } else if (i >= 15 && i < 30) {
                target = robotStock;
            } else if (i >= 30 && i < 35) {
                bottomRowNames.add(deck.get(i));
                target = bottomRowBackup;
            } else {
                robotHand.add(deck.get(i));
                target = cardNames;
            }
            target.add(deck.get(i));
            deck.remove(i);
        }
        if (this.handler != null) {
            // The deal animation starts 200 ms later, and only while the handler exists.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    dealStockPiles();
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
            this.lockedSlots.set(boardIdx, Integer.valueOf(0));
        }
        lockEligibleSlots();
        this.robotStockCard.setBackgroundResource(R.drawable.card);
        this.userStockCard.setBackgroundResource(R.drawable.card);
        this.robotBlindCard.setBackgroundResource(R.drawable.card);
        this.userBlindCard.setBackgroundResource(R.drawable.card);
        this.robotStockCountText.setText("0");
        this.userStockCountText.setText("0");
        // The deck counter starts at 104. Later code parses this text as a number.
        this.cardCountText.setText("104");
        for (boardIdx = 1; boardIdx < 6; boardIdx++) {
            this.handCardViews[boardIdx - 1].setBackgroundResource(0);
            this.handCardViews[boardIdx - 1].setVisibility(View.VISIBLE);
            this.cardImages[boardIdx - 1].setBackgroundResource(0);
            this.cardImages[boardIdx - 1].setVisibility(View.VISIBLE);
        }
        for (boardIdx = 1; boardIdx < 4; boardIdx++) {
            this.robotDiscardViewsA[boardIdx - 1].setVisibility(View.INVISIBLE);
            this.robotDiscardViewsA[boardIdx - 1].setBackgroundResource(0);
            this.robotDiscardViewsB[boardIdx - 1].setVisibility(View.INVISIBLE);
            this.robotDiscardViewsB[boardIdx - 1].setBackgroundResource(0);
            this.robotDiscardViewsC[boardIdx - 1].setVisibility(View.INVISIBLE);
            this.robotDiscardViewsC[boardIdx - 1].setBackgroundResource(0);
            this.robotDiscardViewsD[boardIdx - 1].setVisibility(View.INVISIBLE);
            this.robotDiscardViewsD[boardIdx - 1].setBackgroundResource(0);
            this.userDiscardViewsA[boardIdx - 1].setBackgroundResource(0);
            this.userDiscardViewsA[boardIdx - 1].setVisibility(View.GONE);
            this.userDiscardViewsB[boardIdx - 1].setBackgroundResource(0);
            this.userDiscardViewsB[boardIdx - 1].setVisibility(View.GONE);
            this.userDiscardViewsC[boardIdx - 1].setBackgroundResource(0);
            this.userDiscardViewsC[boardIdx - 1].setVisibility(View.GONE);
            this.userDiscardViewsD[boardIdx - 1].setBackgroundResource(0);
            this.userDiscardViewsD[boardIdx - 1].setVisibility(View.GONE);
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
                this.stake = 1500L;
            } else if (currentChips >= 7500 && currentChips < 15000) {
                this.stake = 2500L;
            } else if (currentChips >= 15000 && currentChips < 30000) {
                this.stake = 5000L;
            } else if (currentChips >= 30000 && currentChips < 75000) {
                this.stake = 10000L;
            } else if (currentChips >= 75000 && currentChips < 150000) {
                this.stake = 25000L;
            } else if (currentChips >= 150000 && currentChips < 300000) {
                this.stake = 50000L;
            } else if (currentChips < 300000) {
                this.stake = 500L;
            } else {
                this.stake = 100000L;
            }
        } else {
            this.stake = 500L;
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
        this.foundationSlots = new ArrayList<>();
        for (boardIdx = 0; boardIdx < 4; boardIdx++) {
            this.foundationSlots.add(boardIdx, "-");
        }
        this.userDiscardA = new ArrayList<>();
        this.userDiscardB = new ArrayList<>();
        this.userDiscardC = new ArrayList<>();
        this.userDiscardD = new ArrayList<>();
        this.robotDiscardA = new ArrayList<>();
        this.robotDiscardB = new ArrayList<>();
        this.robotDiscardC = new ArrayList<>();
        this.robotDiscardD = new ArrayList<>();
        this.completedA = new ArrayList<>();
        this.completedB = new ArrayList<>();
        this.completedC = new ArrayList<>();
        this.completedD = new ArrayList<>();
        // Dealing starts 2 s after the reset, and only while the handler exists. A null handler
        // means the table is being left.
        if (this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    dealChips();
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
    private void returnPileToDeck(ArrayList<String> sourceList, int index, int keepSlotsLocked) {
        if (sourceList.size() > 0) {
            for (int i = 1; i < 13; i++) {
                this.deck.add(0, sourceList.get(sourceList.size() - 1));
                sourceList.remove(sourceList.size() - 1);
                this.cardCountText.setText(Integer.toString(Integer.parseInt(this.cardCountText.getText().toString()) + 1));
            }
            // Passing 0 unlocks the player's slots again. Any other value leaves them locked, so
            // the caller has to unlock them later.
            if (keepSlotsLocked == 0) {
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
            this.foundationSlots.set(index, "-");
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
                this.userAvatar.setImageResource(Preference.getAvatarImage());
                return;
            }
            this.userAvatar.setImageBitmap(Bitmap.createScaledBitmap(
                    BitmapFactory.decodeFile(Preference.getUserPicture()), 256, 256, false));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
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
        int[] location = new int[2];
        this.deckCardsDummyImage.getLocationOnScreen(location);
        int deckX = location[0];
        int deckY = location[1];
        location = new int[2];
        this.cardImages[index].getLocationOnScreen(location);
        int slotX = location[0];
        int slotY = location[1];
        final TranslateAnimation anim = new TranslateAnimation(0.0f, slotX - deckX, 0.0f, slotY - deckY);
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
                public void onAnimationEnd(Animation animation) {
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

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    soundManager.playCardDealing();
                }
            });
        }
    }

    private void showTurnNotification(String pushMessage) {
        if (Preference.isNotificationEnabled()) {
            this.soundManager.playUserTurn();
            Intent activityStart = new Intent(this, Playing.class);
            activityStart.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            PendingIntent startIntent = PendingIntent.getActivity(this, 0, activityStart, 0);
            this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Notification notification = buildNotification(this, pushMessage, startIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id 5520 makes each new turn alert replace the previous one rather than
            // stack up.
            this.notificationManager.notify(5520, notification);
        }
    }

    private void vibrateDevice(int time) {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(time);
    }

    public void animateCardMove(final ImageView viewFrom, final ImageView viewTo) {
        lockEligibleSlots();
        int startX = getAbsoluteLeft(viewFrom);
        int startY = getAbsoluteTop(viewFrom);
        int endX = getAbsoluteLeft(viewTo);
        int endY = getAbsoluteTop(viewTo);
        TranslateAnimation anim = new TranslateAnimation(0.0f, endX - startX, 0.0f, endY - startY);
        anim.setDuration(moveDelayMs);
        anim.setFillAfter(false);
        if (isAppOnTopStrict()) {
            viewFrom.startAnimation(anim);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                soundManager.playHit();
            }
        });
    }

    public void animateDealFront(final int index, final int duration) {
        // Chips fly toward the first chip image, which is made visible first so its on-screen
        // position can be read.
        this.chipImages[0].setVisibility(View.VISIBLE);
        int[] startLoc = new int[2];
        int[] endLoc = new int[2];
        this.robotChipImages[index].getLocationOnScreen(startLoc);
        int startX = startLoc[0];
        int startY = startLoc[1];
        this.chipImages[0].getLocationOnScreen(endLoc);
        int endX = endLoc[0];
        int endY = endLoc[1];
        TranslateAnimation anim = new TranslateAnimation(0.0f, endX - startX, 0.0f, endY - startY);
        anim.setDuration(duration);
        anim.setFillAfter(false);
        isAppOnTop();
        this.robotChipImages[index].startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                robotChipImages[index].setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    public void animateDealBack(final int index, final int duration) {
        this.chipImages[0].setVisibility(View.VISIBLE);
        int[] startLoc = new int[2];
        int[] endLoc = new int[2];
        this.userChipImages[index].getLocationOnScreen(startLoc);
        int startX = startLoc[0];
        int startY = startLoc[1];
        this.chipImages[0].getLocationOnScreen(endLoc);
        int endX = endLoc[0];
        int endY = endLoc[1];
        TranslateAnimation anim = new TranslateAnimation(0.0f, endX - startX, 0.0f, endY - startY);
        anim.setDuration(duration);
        anim.setFillAfter(false);
        this.userChipImages[index].startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                userChipImages[index].setVisibility(View.INVISIBLE);
                // Only the last of the six user-chip animations, the longest, reveals the deck,
                // so the bet is settled and the round dealt once per deal.
                if (index == 5) {
                    revealDeckStack();
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Cancels and clears the endless pulse that startPulse begins. It is safe to call when no
     * pulse is running.
     */
    public void stopPulse() {
        if (this.robotProfileRing.getAnimation() != null) {
            this.robotProfileRing.getAnimation().cancel();
            this.robotProfileRing.getAnimation().reset();
            this.robotProfileRing.clearAnimation();
        }
    }

    public void startPulse() {
        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each scale step between 1.0 and 1.8 takes 500 ms, and the pulse continues until
        // stopPulse.
        anim.setDuration(500L);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        this.robotProfileRing.startAnimation(anim);
    }

    /**
     * Called again and again as the robot's turn goes on. It ends the game once robotStock is
     * empty, otherwise it keeps making moves and then hands the turn back.
     */
    public void checkRobotWin() {
        if (this.robotStock.size() == 0 && !this.gameOver) {
            System.out.println("YA Hooooooo Robot Win The Game.1.......");
            stopPulse();
            if (!this.gameOver) {
                // Show an interstitial before the result screen when one is ready
                if (Dashboard.interstitialAd != null && Preference.isAdd() && Dashboard.interstitialAd.isAdReady()) {
                    // The loading dialog covers a fixed 2 s wait before the interstitial. The
                    // winner screen then opens when the ad is closed or fails to show.
                    showWaitDialog();
                    new CountDownTimer(2000L, 1000L) {
                        public void onFinish() {
                            Dashboard.interstitialAd.showAd(new InterstitialAdListener() {
                                public void onAdShown() {
                                }

                                public void onAdClosed() {
                                    openWinner("", -1L);
                                }

                                public void onAdFailedToLoad(AdError error) {
                                    openWinner("", -1L);
                                }

                                public void onAdLoaded() {
                                }
                            });
                            adDialog.dismiss();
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
                        // while robotStock still has cards. Any successful move checks again
                        // 100 ms later, so the robot keeps going until none of them applies. A
                        // move that uses up the hand leaves that to message 101 once it is refilled.
                        if (tryAutoMove2() && robotStock.size() > 0 && !gameOver) {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        checkRobotWin();
                                    }
                                }, 100);
                            }
                            return;
                        } else if (tryAutoMove() && !gameOver) {
                            if (handler != null && Collections.frequency(robotHand, "-") < robotHand.size()) {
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

	private Dialog exitDialog;
	private FrameLayout rightCardPanel;
	private ArrayList<String> foundationSlots;

	public void showExitDialog() {
		// Stop countdown timer
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		if (exitDialog != null) {
			if (exitDialog.isShowing())
				exitDialog.dismiss();
			exitDialog = null;
		}
		exitDialog = new Dialog(this, R.style.Theme_Transparent);
		// 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.exitpopup);
		exitDialog.setCancelable(false);
		// Apply dialog animation
		if (exitDialog.getWindow() != null) {
			WindowManager.LayoutParams params = exitDialog.getWindow().getAttributes();
			params.windowAnimations = R.style.DialogAnimation;
		}
		TextView titleText = (TextView) exitDialog.findViewById(R.id.txtitle);
		titleText.setText("Exit");
		titleText.setTypeface(FontHelper.font);
		FontHelper.setTextViewScaled(titleText, 28);
		
		TextView messageText = (TextView) exitDialog.findViewById(R.id.txtmessageexitpopup);
		messageText.setText("Are you sure you want to \n leave this Table?");
		messageText.setTypeface(FontHelper.font);
		FontHelper.setTextViewScaled(messageText, 21);
		Button yesButton = (Button) exitDialog.findViewById(R.id.btnyes);
		yesButton.setTypeface(FontHelper.font);
		FontHelper.setButtonTextScaled(yesButton, 18);
		Button noButton = (Button) exitDialog.findViewById(R.id.btnno);
		noButton.setTypeface(FontHelper.font);
		FontHelper.setButtonTextScaled(noButton, 18);
		
		// This text replaces the one set above and is what the player sees.
		if(betPlaced) {
			messageText.setText("If you leave, you will lose your \n bet amount. Are you sure?");
		} else {
			messageText.setText("Are you sure you\nwant to quit?");
		}
		messageText.setTypeface(FontHelper.font);
		FontHelper.setTextViewScaled(messageText, 21);
		yesButton.setText("Yes");
		noButton.setText("No");

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Preference.setPlayingBonusCollectCount(0);
				soundManager.playButtonClick();
				Message message = new Message();
				// arg1 and arg2 are 1 only when a bet was placed.
				message.what = 106;
				if (betPlaced) {
					message.arg1 = 1;
					message.arg2 = 1;
				} else {
					message.arg1 = 0;
					message.arg2 = 0;
				}

				// With no Dashboard handler neither the exit message nor the rate prompt is sent.
				if (Dashboard.uiHandler != null) {
					Dashboard.uiHandler.sendMessage(message);
					// After at least 4 plays, and if the rate popup is enabled, the counter resets
					// and message 1010 with arg1 2 asks Dashboard for it.
					if (Preference.getPlayedCounter()>= 4) {
						if(Preference.isRateUsPopup()) {
							Preference.setPlayedCounter(0);
							Message rateMessage = new Message();
							rateMessage.arg1 = 2;
							rateMessage.what = 1010;
							Dashboard.uiHandler.sendMessage(rateMessage);

						}
					}
				}

				try {
					exitDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (handler != null) {
					// Remove any pending delayed posts
					handler.removeCallbacksAndMessages(null);
					// Nulling the handler stops tryAutoMove from posting any further updates.
					handler = null;
				}
				
				// Stop countdown timer
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				
				finish();
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundManager.playButtonClick();

				exitDialog.dismiss();
				// Resume countdown timer if time is left
				if (countdownSeconds > 0) {
					startCountdown();
				}
			}
		});
		// Showing a dialog on a finishing activity throws a BadTokenException.
		if (!isFinishing()) {
			// Use FLAG_NOT_FOCUSABLE to prevent navigation bar
			exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			exitDialog.show();
			// Apply same system UI flags as main window
			exitDialog.getWindow().getDecorView().setSystemUiVisibility(
				getWindow().getDecorView().getSystemUiVisibility());
			// Clear the flag immediately after showing
			exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}

	}

	/* to finish this activity */
	@Override
	public void finish() {
		// Clean up handler to prevent memory leaks
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// Clean up countdown timer
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// Runs the same cleanup as the Yes button so it holds for any path that ends the activity.
		super.finish();
	}

	/**
	 * Makes at most one move: the first hand card, in hand order, that fits any of the four centre
	 * piles, trying piles 0 to 3. Hand cards are strings whose value starts at index 2; "-" marks
	 * an empty hand slot. Returns true once a card is placed, false if nothing fits or animation
	 * is off.
	 */
	public boolean tryAutoMove() {
		if (!animationEnabled) return false;

		for (int l = 0; l < robotHand.size(); l++) {
			String currentCard = robotHand.get(l);
			if (currentCard.equalsIgnoreCase("-")) continue;
			// A one-element array so the Runnable below can read and rewrite the card, which a
			// plain local could not be once captured.
			String[] handCard = {currentCard};
			for (int j = 0; j < 4; j++) {
				if (handCard[0].equalsIgnoreCase("-")) continue;

				String handValue = handCard[0].substring(2);
				// A pile counts as empty when its foundationSlots entry is "-", not from its
				// view, whose image may still wait for the delayed update.
				if (foundationSlots.get(j).equalsIgnoreCase("-")) {
					// A wild card (13) on an empty pile plays as 1
					if (parseIntOrDefault(handValue) == 13) {
						// The wild card always fits here as 1, so a 13 never reaches the next pile
						// unplayed.
						handCard[0] = handCard[0].substring(0, 1) + "_1";
						handValue = handCard[0].substring(2);
					}

					// foundationSlots and robotHand change at once, before the delayed view
					// update, so a second call during the delay already sees the card placed.
					if (parseIntOrDefault(handValue) == 1) {
						animateCardMove(handCardViews[l], centerCardImages[j]);
						foundationSlots.set(j, handCard[0]);
						robotHand.set(l, "-");
						if (handler != null) {
							// In the foreground the view update waits moveDelayMs for the move
							// animation; otherwise it is applied at once.
							if(isAppOnTopStrict()) {
								// Copies for capture by the Runnable, since j and l change as the
								// loops run.
								int centerIndex = j;
								int handIndex = l;
								handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// The drawable is looked up by the card string, so a rewritten
									// wild card shows as the value it played, not as 13.
									int cardId = Playing.this.getResources().getIdentifier(handCard[0], "drawable", Playing.this.getPackageName());
									Playing.this.centerCardImages[centerIndex].setBackgroundResource(cardId);
									if (centerIndex == 0) {
										completedA.add(handCard[0]);
									} else if (centerIndex == 1) {
										completedB.add(handCard[0]);
									} else if (centerIndex == 2) {
										completedC.add(handCard[0]);
									} else if (centerIndex == 3) {
										completedD.add(handCard[0]);
									}
									handCard[0] = "-";
									Playing.this.handCardViews[handIndex].setBackgroundResource(0);
									int count = 0;
									for (int m = 0; m < Playing.this.robotHand.size(); m++) {
										if (Playing.this.robotHand.get(m).equalsIgnoreCase("-")) {
											count++;
										}
									}
									// Every hand slot is "-", so message 101 tells mainHandler the
									// hand is used up.
									if (count == Playing.this.robotHand.size()) {
										Message message = new Message();
										message.what = 101;
										mainHandler.sendMessage(message);
									}
								}
							}, moveDelayMs);
							} else {
								int cardId = this.getResources().getIdentifier(handCard[0], "drawable", getPackageName());
								centerCardImages[j].setBackgroundResource(cardId);
								if (j == 0) {
									completedA.add(handCard[0]);
								} else if (j == 1) {
									completedB.add(handCard[0]);
								} else if (j == 2) {
									completedC.add(handCard[0]);
								} else if (j == 3) {
									completedD.add(handCard[0]);
								}
								handCard[0] = "-";
								handCardViews[l].setBackgroundResource(0);
								int count = 0;
								for (int m = 0; m < robotHand.size(); m++) {
									if (robotHand.get(m).equalsIgnoreCase("-")) count++;
								}
								if (count == robotHand.size()) {
									Message message = new Message();
									message.what = 101;
									mainHandler.sendMessage(message);
								}
							}
						}
						return true;
					}
				} else {
					String foundationTop = foundationSlots.get(j);
					if (foundationTop.equalsIgnoreCase("-")) continue;

					String currentValue = foundationTop.substring(2);
					// A wild card (13) plays as the next value on the pile
					if (parseIntOrDefault(handValue) == 13) {
						// For example, a pile top of "x_7" turns hand card "y_13" into "y_8",
						// which the next check always accepts.
						handCard[0] = handCard[0].substring(0, 1) + "_" + (parseIntOrDefault(currentValue) + 1);
						handValue = handCard[0].substring(2);
					}

					if (parseIntOrDefault(handValue) == parseIntOrDefault(currentValue) + 1) {
						animateCardMove(handCardViews[l], centerCardImages[j]);
						foundationSlots.set(j, handCard[0]);
						robotHand.set(l, "-");
						if (handler != null) {
							if(isAppOnTopStrict()) {
								int centerIndex = j;
								int handIndex = l;
								handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									int cardId = Playing.this.getResources().getIdentifier(handCard[0], "drawable", Playing.this.getPackageName());
									Playing.this.centerCardImages[centerIndex].setBackgroundResource(cardId);
									if (centerIndex == 0) {
										Playing.this.completedA.add(handCard[0]);
										// A full pile of 12 cards goes back through
										// returnPileToDeck. The empty-pile branch never checks
										// this, since a pile there has just its first card.
										if (Playing.this.completedA.size() == 12) {
											Playing.this.returnPileToDeck(Playing.this.completedA, centerIndex, 1);
										}
									} else if (centerIndex == 1) {
										Playing.this.completedB.add(handCard[0]);
										if (Playing.this.completedB.size() == 12) {
											Playing.this.returnPileToDeck(Playing.this.completedB, centerIndex, 1);
										}
									} else if (centerIndex == 2) {
										Playing.this.completedC.add(handCard[0]);
										if (Playing.this.completedC.size() == 12) {
											Playing.this.returnPileToDeck(Playing.this.completedC, centerIndex, 1);
										}
									} else if (centerIndex == 3) {
										Playing.this.completedD.add(handCard[0]);
										if (Playing.this.completedD.size() == 12) {
											Playing.this.returnPileToDeck(Playing.this.completedD, centerIndex, 1);
										}
									}
									handCard[0] = "-";
									Playing.this.handCardViews[handIndex].setBackgroundResource(0);
									int count = 0;
									for (int m = 0; m < Playing.this.robotHand.size(); m++) {
										if (Playing.this.robotHand.get(m).equalsIgnoreCase("-")) {
											count++;
										}
									}
									if (count == Playing.this.robotHand.size()) {
										Message message = new Message();
										message.what = 101;
										mainHandler.sendMessage(message);
									}
								}
								}, moveDelayMs);
							} else {
								int cardId = this.getResources().getIdentifier(handCard[0], "drawable", this.getPackageName());
								centerCardImages[j].setBackgroundResource(cardId);
								if (j == 0) {
									completedA.add(handCard[0]);
									if (completedA.size() == 12) returnPileToDeck(completedA, j, 1);
								} else if (j == 1) {
									completedB.add(handCard[0]);
									if (completedB.size() == 12) returnPileToDeck(completedB, j, 1);
								} else if (j == 2) {
									completedC.add(handCard[0]);
									if (completedC.size() == 12) returnPileToDeck(completedC, j, 1);
								} else if (j == 3) {
									completedD.add(handCard[0]);
									if (completedD.size() == 12) returnPileToDeck(completedD, j, 1);
								}
								handCard[0] = "-";
								handCardViews[l].setBackgroundResource(0);
								int count = 0;
								for (int m = 0; m < robotHand.size(); m++) {
									if (robotHand.get(m).equalsIgnoreCase("-")) count++;
								}
								if (count == robotHand.size()) {
									Message message = new Message();
									message.what = 101;
									mainHandler.sendMessage(message);
								}
							}
						}
						return true;
					}
				}
			}
		}
		return false;
	}

    // Top card of each discard pile; "-" when the pile is empty
    private ArrayList<String> robotDiscardTops;
    private LinearLayout secondRowLayout;
    private CoinDisplayHelper coinDisplayHelper = CoinDisplayHelper.getInstance();

    // Moves one hand card onto one of the four discard piles and updates the views,
    // either at once or after moveDelayMs.
    public boolean computerTurn() {
        // The top-card list is rebuilt from the four piles on each call. It is not updated as this
        // call moves a card.
        robotDiscardTops = new ArrayList<>();
        // add(size(), x) appends. The four "-" entries make set(0) to set(3) below valid, and any
        // pile left empty stays "-".
        robotDiscardTops.add(robotDiscardTops.size(), "-");
        robotDiscardTops.add(robotDiscardTops.size(), "-");
        robotDiscardTops.add(robotDiscardTops.size(), "-");
        robotDiscardTops.add(robotDiscardTops.size(), "-");
        // The size check comes first because get(size() - 1) throws on an empty list. An empty
        // pile keeps "-" in robotDiscardTops.
        if (robotDiscardA.size() != 0)
            robotDiscardTops.set(0, robotDiscardA.get(robotDiscardA.size() - 1));
        if (robotDiscardB.size() != 0)
            robotDiscardTops.set(1, robotDiscardB.get(robotDiscardB.size() - 1));
        if (robotDiscardC.size() != 0)
            robotDiscardTops.set(2, robotDiscardC.get(robotDiscardC.size() - 1));
        if (robotDiscardD.size() != 0)
            robotDiscardTops.set(3, robotDiscardD.get(robotDiscardD.size() - 1));
        // If no hand card has a value above 0, these keep "-" and slot 0, and those are what the
        // branches below move.
        String highestCard = "-";
        int highestValue = 0;
        int highestValueAt = 0;
        // An empty pile takes the highest hand card
        for (int i = 0; i < 4; i++) {
            if (robotDiscardTops.get(i).equalsIgnoreCase("-")) {
                for (int k = 0; k < 5; k++) {
                    String cardName = robotHand.get(k);
                    if (cardName.equalsIgnoreCase("-")) continue;
                    // substring(2) drops the first two characters and keeps the number part. A
                    // name shorter than two characters throws StringIndexOutOfBoundsException, so
                    // "-" must be skipped before this line.
                    String cardValue = cardName.substring(2);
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
                    animateCardMove(handCardViews[highestValueAt], robotDiscardViewsA[0]);
                    // The pile and hand lists change at once, before any view change. A second
                    // call within moveDelayMs therefore sees the card as already moved, even
                    // though the views have not caught up yet.
                    robotDiscardA.add(robotDiscardA.size(), highestCard);
                    robotHand.set(highestValueAt, "-");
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
                                    robotDiscardViewsA[0].setBackgroundResource(id);
                                    // Resource 0 removes the hand slot's background, so the
                                    // emptied hand slot shows no card. The matching robotHand
                                    // entry was already set to "-" before this was posted.
                                    handCardViews[index].setBackgroundResource(0);
                                    // Slot visibility is what later steps read to pick the next
                                    // free slot. Slot 0 visible means at least one card is shown
                                    // on this pile.
                                    robotDiscardViewsA[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        } else {
                            int id = getResources().getIdentifier(highestCard, "drawable", getPackageName());
                            robotDiscardViewsA[0].setBackgroundResource(id);
                            handCardViews[highestValueAt].setBackgroundResource(0);
                            robotDiscardViewsA[0].setVisibility(VISIBLE);
                        }
                    }
                    return false;
                } else if (i == 1) {
                    // Same move as the pile A branch, using robotDiscardB and robotDiscardViewsB.
                    animateCardMove(handCardViews[highestValueAt], robotDiscardViewsB[0]);
                    robotDiscardB.add(robotDiscardB.size(), highestCard);
                    robotHand.set(highestValueAt, "-");
                    if (handler != null) {
                        if (isAppOnTopStrict()) {
                            final String card = highestCard;
                            final int index = highestValueAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    robotDiscardViewsB[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    robotDiscardViewsB[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        } else {
                            int id = getResources().getIdentifier(highestCard, "drawable", getPackageName());
                            robotDiscardViewsB[0].setBackgroundResource(id);
                            handCardViews[highestValueAt].setBackgroundResource(0);
                            robotDiscardViewsB[0].setVisibility(VISIBLE);
                        }
                    }
                    return false;
                } else if (i == 2) {
                    // Same move as the pile A branch, using robotDiscardC and robotDiscardViewsC.
                    animateCardMove(handCardViews[highestValueAt], robotDiscardViewsC[0]);
                    robotDiscardC.add(robotDiscardC.size(), highestCard);
                    robotHand.set(highestValueAt, "-");
                    if (handler != null) {
                        if (isAppOnTopStrict()) {
                            final String card = highestCard;
                            final int index = highestValueAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    robotDiscardViewsC[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    robotDiscardViewsC[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        } else {
                            int id = getResources().getIdentifier(highestCard, "drawable", getPackageName());
                            robotDiscardViewsC[0].setBackgroundResource(id);
                            handCardViews[highestValueAt].setBackgroundResource(0);
                            robotDiscardViewsC[0].setVisibility(VISIBLE);
                        }
                    }
                    return false;
                } else if (i == 3) {
                    // Same move as the pile A branch, using robotDiscardD and robotDiscardViewsD.
                    animateCardMove(handCardViews[highestValueAt], robotDiscardViewsD[0]);
                    robotDiscardD.add(robotDiscardD.size(), highestCard);
                    robotHand.set(highestValueAt, "-");
                    if (handler != null) {
                        if (isAppOnTopStrict()) {
                            final String card = highestCard;
                            final int index = highestValueAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    robotDiscardViewsD[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    robotDiscardViewsD[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        } else {
                            int id = getResources().getIdentifier(highestCard, "drawable", getPackageName());
                            robotDiscardViewsD[0].setBackgroundResource(id);
                            handCardViews[highestValueAt].setBackgroundResource(0);
                            robotDiscardViewsD[0].setVisibility(VISIBLE);
                        }
                    }
                    return false;
                }
            }
        }
        // robotDiscardTops holds each pile's top card as it was at the start of the call, with "-" for
        // an empty pile.
        for (int n = 0; n < 4; n++) {
            String topCardName = robotDiscardTops.get(n);
            // A hand card of the same value as the top card of pile A
            if (!topCardName.equalsIgnoreCase("-")) {
                // The top card's number part is compared by value through parseIntOrDefault, so
                // the two-character prefix plays no part in the match.
                String topCardValue = topCardName.substring(2);
                for (int i = 0; i < 5; i++) {
                    String cardName = robotHand.get(i);
                    if (cardName.equalsIgnoreCase("-"))
                        continue;
                    String cardValue = cardName.substring(2);
                    if (parseIntOrDefault(topCardValue) == parseIntOrDefault(cardValue) && n == 0) {
                        // Slots fill left to right: the first hidden slot among 0, 1 and 2 takes
                        // the card. When all three are shown, the last branch slides the window.
                        if (robotDiscardViewsA[0].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[i], robotDiscardViewsA[0]);
                            robotDiscardA.add(robotDiscardA.size(), cardName);
                            robotHand.set(i, "-");
                            if (handler != null) {
                                if (isAppOnTopStrict()) {
                                    // i keeps changing after this Runnable is posted. The copy
                                    // keeps the hand slot this move emptied.
                                    final String card = cardName;
                                    final int index = i;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            robotDiscardViewsA[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            robotDiscardViewsA[0].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                } else {
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsA[0].setBackgroundResource(id);
                                    handCardViews[i].setBackgroundResource(0);
                                    robotDiscardViewsA[0].setVisibility(VISIBLE);
                                }
                            }
                            return false;
                        } else if (robotDiscardViewsA[1].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[i], robotDiscardViewsA[1]);
                            robotDiscardA.add(robotDiscardA.size(), cardName);
                            robotHand.set(i, "-");
                            if (handler != null) {
                                if (isAppOnTopStrict()) {
                                    final String card = cardName;
                                    final int index = i;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            robotDiscardViewsA[1].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            // Slot 0 is made visible together with slot 1, so the
                                            // row never shows a gap on the left.
                                            robotDiscardViewsA[0].setVisibility(VISIBLE);
                                            robotDiscardViewsA[1].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                } else {
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsA[1].setBackgroundResource(id);
                                    handCardViews[i].setBackgroundResource(0);
                                    robotDiscardViewsA[0].setVisibility(VISIBLE);
                                    robotDiscardViewsA[1].setVisibility(VISIBLE);
                                }
                            }
                            return false;
                        } else if (robotDiscardViewsA[2].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[i], robotDiscardViewsA[2]);
                            robotDiscardA.add(robotDiscardA.size(), cardName);
                            robotHand.set(i, "-");
                            if (handler != null) {
                                if (isAppOnTopStrict()) {
                                    final String card = cardName;
                                    final int index = i;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            robotDiscardViewsA[2].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            // All three slots are set visible, which sends later
                                            // cards for this pile to the sliding branch.
                                            robotDiscardViewsA[0].setVisibility(VISIBLE);
                                            robotDiscardViewsA[1].setVisibility(VISIBLE);
                                            robotDiscardViewsA[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                } else {
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsA[2].setBackgroundResource(id);
                                    handCardViews[i].setBackgroundResource(0);
                                    robotDiscardViewsA[0].setVisibility(VISIBLE);
                                    robotDiscardViewsA[1].setVisibility(VISIBLE);
                                    robotDiscardViewsA[2].setVisibility(VISIBLE);
                                }
                            }
                            return false;
                        } else if (robotDiscardViewsA[2].getVisibility() == VISIBLE) {
                            animateCardMove(handCardViews[i], robotDiscardViewsA[2]);
                            robotDiscardA.add(robotDiscardA.size(), cardName);
                            robotHand.set(i, "-");
                            if (handler != null) {
                                if (isAppOnTopStrict()) {
                                    final int index = i;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            // The runnable reads robotDiscardA when it runs, not when
                                            // it is posted, so the three slots show the last three
                                            // cards in the pile at that moment. For example, a
                                            // pile of six cards (indices 0 to 5) gives slot 2
                                            // index 5, slot 1 index 4 and slot 0 index 3.
                                            // get(size() - 3) throws if the pile holds fewer than
                                            // three cards.
                                            String cardName = robotDiscardA.get(robotDiscardA.size() - 1);
                                            int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsA[2].setBackgroundResource(id);
                                            cardName = robotDiscardA.get(robotDiscardA.size() - 2);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsA[1].setBackgroundResource(id);
                                            cardName = robotDiscardA.get(robotDiscardA.size() - 3);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsA[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            robotDiscardViewsA[0].setVisibility(VISIBLE);
                                            robotDiscardViewsA[1].setVisibility(VISIBLE);
                                            robotDiscardViewsA[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                } else {
                                    String delayedCardName;
                                    // Same window as the delayed branch, read at once: slot 2 is
                                    // the card just added, and slots 1 and 0 the two below it.
                                    delayedCardName = robotDiscardA.get(robotDiscardA.size() - 1);
                                    int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                    robotDiscardViewsA[2].setBackgroundResource(id);
                                    delayedCardName = robotDiscardA.get(robotDiscardA.size() - 2);
                                    id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                    robotDiscardViewsA[1].setBackgroundResource(id);
                                    delayedCardName = robotDiscardA.get(robotDiscardA.size() - 3);
                                    id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                    robotDiscardViewsA[0].setBackgroundResource(id);
                                    handCardViews[i].setBackgroundResource(0);
                                    robotDiscardViewsA[0].setVisibility(VISIBLE);
                                    robotDiscardViewsA[1].setVisibility(VISIBLE);
                                    robotDiscardViewsA[2].setVisibility(VISIBLE);
                                }
                            }
                            return false;
                        } else if (n == 1) {
                            // Pile B branch. Its slot handling mirrors pile A: the first hidden
                            // slot takes the card, and a full row slides.
                            if (robotDiscardViewsB[0].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsB[0]);
                                robotDiscardB.add(robotDiscardB.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsB[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsB[0].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsB[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsB[0].setVisibility(VISIBLE);
                                    }
                                    robotDiscardB.add(robotDiscardB.size(), cardName);
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsB[0].setBackgroundResource(id);
                                    handCardViews[i].setBackgroundResource(0);
                                    robotHand.set(i, "-");
                                    robotDiscardViewsB[0].setVisibility(VISIBLE);
                                }
                                return false;
                            } else if (robotDiscardViewsB[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsB[1]);
                                robotDiscardB.add(robotDiscardB.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsB[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsB[0].setVisibility(VISIBLE);
                                                robotDiscardViewsB[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsB[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsB[0].setVisibility(VISIBLE);
                                        robotDiscardViewsB[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsB[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsB[2]);
                                robotDiscardB.add(robotDiscardB.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsB[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsB[0].setVisibility(VISIBLE);
                                                robotDiscardViewsB[1].setVisibility(VISIBLE);
                                                robotDiscardViewsB[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsB[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsB[0].setVisibility(VISIBLE);
                                        robotDiscardViewsB[1].setVisibility(VISIBLE);
                                        robotDiscardViewsB[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsB[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsB[2]);
                                robotDiscardB.add(robotDiscardB.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Window of the last three cards in pile B, read
                                                // when the Runnable runs.
                                                String cardName = robotDiscardB.get(robotDiscardB.size() - 1);
                                                int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsB[2].setBackgroundResource(id);
                                                cardName = robotDiscardB.get(robotDiscardB.size() - 2);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsB[1].setBackgroundResource(id);
                                                cardName = robotDiscardB.get(robotDiscardB.size() - 3);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsB[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsB[0].setVisibility(VISIBLE);
                                                robotDiscardViewsB[1].setVisibility(VISIBLE);
                                                robotDiscardViewsB[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = robotDiscardB.get(robotDiscardB.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsB[2].setBackgroundResource(id);
                                        delayedCardName = robotDiscardB.get(robotDiscardB.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsB[1].setBackgroundResource(id);
                                        delayedCardName = robotDiscardB.get(robotDiscardB.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsB[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsB[0].setVisibility(VISIBLE);
                                        robotDiscardViewsB[1].setVisibility(VISIBLE);
                                        robotDiscardViewsB[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        } else if (n == 2) {
                            // Pile C branch, mirroring pile A's slot handling.
                            if (robotDiscardViewsC[0].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsC[0]);
                                robotDiscardC.add(robotDiscardC.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsC[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsC[0].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsC[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsC[0].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsC[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsC[1]);
                                robotDiscardC.add(robotDiscardC.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsC[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsC[0].setVisibility(VISIBLE);
                                                robotDiscardViewsC[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsC[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsC[0].setVisibility(VISIBLE);
                                        robotDiscardViewsC[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsC[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsC[2]);
                                robotDiscardC.add(robotDiscardC.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsC[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsC[0].setVisibility(VISIBLE);
                                                robotDiscardViewsC[1].setVisibility(VISIBLE);
                                                robotDiscardViewsC[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsC[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsC[0].setVisibility(VISIBLE);
                                        robotDiscardViewsC[1].setVisibility(VISIBLE);
                                        robotDiscardViewsC[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsC[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsC[2]);
                                robotDiscardC.add(robotDiscardC.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Window of the last three cards in pile C, read
                                                // when the Runnable runs.
                                                String cardName = robotDiscardC.get(robotDiscardC.size() - 1);
                                                int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsC[2].setBackgroundResource(id);
                                                cardName = robotDiscardC.get(robotDiscardC.size() - 2);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsC[1].setBackgroundResource(id);
                                                cardName = robotDiscardC.get(robotDiscardC.size() - 3);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsC[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsC[0].setVisibility(VISIBLE);
                                                robotDiscardViewsC[1].setVisibility(VISIBLE);
                                                robotDiscardViewsC[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = robotDiscardC.get(robotDiscardC.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsC[2].setBackgroundResource(id);
                                        delayedCardName = robotDiscardC.get(robotDiscardC.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsC[1].setBackgroundResource(id);
                                        delayedCardName = robotDiscardC.get(robotDiscardC.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsC[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsC[0].setVisibility(VISIBLE);
                                        robotDiscardViewsC[1].setVisibility(VISIBLE);
                                        robotDiscardViewsC[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        } else if (n == 3) {
                            // Pile D branch, mirroring pile A's slot handling.
                            if (robotDiscardViewsD[0].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsD[0]);
                                robotDiscardD.add(robotDiscardD.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsD[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsD[0].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsD[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsD[0].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsD[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsD[1]);
                                robotDiscardD.add(robotDiscardD.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsD[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsD[0].setVisibility(VISIBLE);
                                                robotDiscardViewsD[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsD[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsD[0].setVisibility(VISIBLE);
                                        robotDiscardViewsD[1].setVisibility(VISIBLE);
                                    }
                                }
                                // This is the only path in the method that returns true. Every
                                // other move, and the fall-through at the end, returns false.
                                return true;
                            } else if (robotDiscardViewsD[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsD[2]);
                                robotDiscardD.add(robotDiscardD.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsD[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsD[0].setVisibility(VISIBLE);
                                                robotDiscardViewsD[1].setVisibility(VISIBLE);
                                                robotDiscardViewsD[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsD[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsD[0].setVisibility(VISIBLE);
                                        robotDiscardViewsD[1].setVisibility(VISIBLE);
                                        robotDiscardViewsD[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsD[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsD[2]);
                                robotDiscardD.add(robotDiscardD.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                String cardName;
                                                if (robotDiscardD.size() != 0) {
                                                    cardName = robotDiscardD.get(robotDiscardD.size() - 1);
                                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    robotDiscardViewsD[2].setBackgroundResource(id);
                                                    cardName = robotDiscardD.get(robotDiscardD.size() - 2);
                                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    robotDiscardViewsD[1].setBackgroundResource(id);
                                                    cardName = robotDiscardD.get(robotDiscardD.size() - 3);
                                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    robotDiscardViewsD[0].setBackgroundResource(id);
                                                    handCardViews[index].setBackgroundResource(0);
                                                    robotDiscardViewsD[0].setVisibility(VISIBLE);
                                                    robotDiscardViewsD[1].setVisibility(VISIBLE);
                                                    robotDiscardViewsD[2].setVisibility(VISIBLE);
                                                }
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = robotDiscardD.get(robotDiscardD.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsD[2].setBackgroundResource(id);
                                        delayedCardName = robotDiscardD.get(robotDiscardD.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsD[1].setBackgroundResource(id);
                                        delayedCardName = robotDiscardD.get(robotDiscardD.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsD[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsD[0].setVisibility(VISIBLE);
                                        robotDiscardViewsD[1].setVisibility(VISIBLE);
                                        robotDiscardViewsD[2].setVisibility(VISIBLE);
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
                String pileTopName = robotDiscardTops.get(m);
                if (pileTopName.equalsIgnoreCase("-"))
                    continue;
                // Same two-character prefix rule as above. "-" is skipped first so substring(2) is
                // never applied to it.
                String pileTopValue = pileTopName.substring(2);
                for (int i = 0; i < 5; i++) {
                    String cardName = robotHand.get(i);
                    if (cardName.equalsIgnoreCase("-"))
                        continue;
                    String cardValue = cardName.substring(2);
                    // This if has no braces, so it governs the whole m == 0 to m == 3 chain below.
                    // Every branch in that chain needs a hand card exactly one below the pile's
                    // top card.
                    if (parseIntOrDefault(pileTopValue) - 1 == parseIntOrDefault(cardValue))
                        if (m == 0) {
                            // Slot 0 is not checked in this step because the pile already has a
                            // top card. The card goes to the first hidden slot from 1 upward.
                            if (robotDiscardViewsA[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsA[1]);
                                robotDiscardA.add(robotDiscardA.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsA[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsA[0].setVisibility(VISIBLE);
                                                robotDiscardViewsA[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsA[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsA[0].setVisibility(VISIBLE);
                                        robotDiscardViewsA[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsA[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsA[2]);
                                robotDiscardA.add(robotDiscardA.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsA[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsA[0].setVisibility(VISIBLE);
                                                robotDiscardViewsA[1].setVisibility(VISIBLE);
                                                robotDiscardViewsA[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsA[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsA[0].setVisibility(VISIBLE);
                                        robotDiscardViewsA[1].setVisibility(VISIBLE);
                                        robotDiscardViewsA[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsA[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsA[2]);
                                robotDiscardA.add(robotDiscardA.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Needs at least three cards in robotDiscardA, which
                                                // holds while slot visibility follows the pile.
                                                String cardName = robotDiscardA.get(robotDiscardA.size() - 1);
                                                int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsA[2].setBackgroundResource(id);
                                                cardName = robotDiscardA.get(robotDiscardA.size() - 2);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsA[1].setBackgroundResource(id);
                                                cardName = robotDiscardA.get(robotDiscardA.size() - 3);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsA[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsA[0].setVisibility(VISIBLE);
                                                robotDiscardViewsA[1].setVisibility(VISIBLE);
                                                robotDiscardViewsA[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = robotDiscardA.get(robotDiscardA.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsA[2].setBackgroundResource(id);
                                        delayedCardName = robotDiscardA.get(robotDiscardA.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsA[1].setBackgroundResource(id);
                                        delayedCardName = robotDiscardA.get(robotDiscardA.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsA[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsA[0].setVisibility(VISIBLE);
                                        robotDiscardViewsA[1].setVisibility(VISIBLE);
                                        robotDiscardViewsA[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        } else if (m == 1) {
                            // Pile B, one-lower case. It mirrors the pile A branch above, starting
                            // at slot 1.
                            if (robotDiscardViewsB[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsB[1]);
                                robotDiscardB.add(robotDiscardB.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsB[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsB[0].setVisibility(VISIBLE);
                                                robotDiscardViewsB[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsB[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsB[0].setVisibility(VISIBLE);
                                        robotDiscardViewsB[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsB[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsB[2]);
                                robotDiscardB.add(robotDiscardB.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsB[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsB[0].setVisibility(VISIBLE);
                                                robotDiscardViewsB[1].setVisibility(VISIBLE);
                                                robotDiscardViewsB[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsB[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsB[0].setVisibility(VISIBLE);
                                        robotDiscardViewsB[1].setVisibility(VISIBLE);
                                        robotDiscardViewsB[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsB[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsB[2]);
                                robotDiscardB.add(robotDiscardB.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Last three cards of pile B, read when the Runnable
                                                // runs.
                                                String cardName = robotDiscardB.get(robotDiscardB.size() - 1);
                                                int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsB[2].setBackgroundResource(id);
                                                cardName = robotDiscardB.get(robotDiscardB.size() - 2);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsB[1].setBackgroundResource(id);
                                                cardName = robotDiscardB.get(robotDiscardB.size() - 3);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsB[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsB[0].setVisibility(VISIBLE);
                                                robotDiscardViewsB[1].setVisibility(VISIBLE);
                                                robotDiscardViewsB[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = robotDiscardB.get(robotDiscardB.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsB[2].setBackgroundResource(id);
                                        delayedCardName = robotDiscardB.get(robotDiscardB.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsB[1].setBackgroundResource(id);
                                        delayedCardName = robotDiscardB.get(robotDiscardB.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsB[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsB[0].setVisibility(VISIBLE);
                                        robotDiscardViewsB[1].setVisibility(VISIBLE);
                                        robotDiscardViewsB[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        } else if (m == 2) {
                            // Pile C, one-lower case. It mirrors the pile A branch, starting at
                            // slot 1.
                            if (robotDiscardViewsC[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsC[1]);
                                robotDiscardC.add(robotDiscardC.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsC[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsC[0].setVisibility(VISIBLE);
                                                robotDiscardViewsC[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsC[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsC[0].setVisibility(VISIBLE);
                                        robotDiscardViewsC[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsC[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsC[2]);
                                robotDiscardC.add(robotDiscardC.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsC[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsC[0].setVisibility(VISIBLE);
                                                robotDiscardViewsC[1].setVisibility(VISIBLE);
                                                robotDiscardViewsC[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsC[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsC[0].setVisibility(VISIBLE);
                                        robotDiscardViewsC[1].setVisibility(VISIBLE);
                                        robotDiscardViewsC[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsC[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsC[2]);
                                robotDiscardC.add(robotDiscardC.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Last three cards of pile C, read when the Runnable
                                                // runs.
                                                String cardName = robotDiscardC.get(robotDiscardC.size() - 1);
                                                int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsC[2].setBackgroundResource(id);
                                                cardName = robotDiscardC.get(robotDiscardC.size() - 2);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsC[1].setBackgroundResource(id);
                                                cardName = robotDiscardC.get(robotDiscardC.size() - 3);
                                                id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                robotDiscardViewsC[0].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsC[0].setVisibility(VISIBLE);
                                                robotDiscardViewsC[1].setVisibility(VISIBLE);
                                                robotDiscardViewsC[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = robotDiscardC.get(robotDiscardC.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsC[2].setBackgroundResource(id);
                                        delayedCardName = robotDiscardC.get(robotDiscardC.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsC[1].setBackgroundResource(id);
                                        delayedCardName = robotDiscardC.get(robotDiscardC.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsC[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsC[0].setVisibility(VISIBLE);
                                        robotDiscardViewsC[1].setVisibility(VISIBLE);
                                        robotDiscardViewsC[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            }
                        } else if (m == 3) {
                            // Pile D, one-lower case. It mirrors the pile A branch, starting at
                            // slot 1.
                            if (robotDiscardViewsD[1].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsD[1]);
                                robotDiscardD.add(robotDiscardD.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsD[1].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsD[0].setVisibility(VISIBLE);
                                                robotDiscardViewsD[1].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsD[1].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsD[0].setVisibility(VISIBLE);
                                        robotDiscardViewsD[1].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsD[2].getVisibility() != VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsD[2]);
                                robotDiscardD.add(robotDiscardD.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final String card = cardName;
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                                robotDiscardViewsD[2].setBackgroundResource(id);
                                                handCardViews[index].setBackgroundResource(0);
                                                robotDiscardViewsD[0].setVisibility(VISIBLE);
                                                robotDiscardViewsD[1].setVisibility(VISIBLE);
                                                robotDiscardViewsD[2].setVisibility(VISIBLE);
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                        robotDiscardViewsD[2].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsD[0].setVisibility(VISIBLE);
                                        robotDiscardViewsD[1].setVisibility(VISIBLE);
                                        robotDiscardViewsD[2].setVisibility(VISIBLE);
                                    }
                                }
                                return false;
                            } else if (robotDiscardViewsD[2].getVisibility() == VISIBLE) {
                                animateCardMove(handCardViews[i], robotDiscardViewsD[2]);
                                robotDiscardD.add(robotDiscardD.size(), cardName);
                                robotHand.set(i, "-");
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
                                        final int index = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                if (robotDiscardD.size() != 0) {
                                                    // Last three cards of pile D. The outer size check
                                                    // only rules out an empty pile.
                                                    String cardName = robotDiscardD.get(robotDiscardD.size() - 1);
                                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    robotDiscardViewsD[2].setBackgroundResource(id);
                                                    cardName = robotDiscardD.get(robotDiscardD.size() - 2);
                                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    robotDiscardViewsD[1].setBackgroundResource(id);
                                                    cardName = robotDiscardD.get(robotDiscardD.size() - 3);
                                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                                    robotDiscardViewsD[0].setBackgroundResource(id);
                                                    handCardViews[index].setBackgroundResource(0);
                                                    robotDiscardViewsD[0].setVisibility(VISIBLE);
                                                    robotDiscardViewsD[1].setVisibility(VISIBLE);
                                                    robotDiscardViewsD[2].setVisibility(VISIBLE);
                                                }
                                            }
                                        }, moveDelayMs);
                                    } else {
                                        String delayedCardName;
                                        delayedCardName = robotDiscardD.get(robotDiscardD.size() - 1);
                                        int id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsD[2].setBackgroundResource(id);
                                        delayedCardName = robotDiscardD.get(robotDiscardD.size() - 2);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsD[1].setBackgroundResource(id);
                                        delayedCardName = robotDiscardD.get(robotDiscardD.size() - 3);
                                        id = getResources().getIdentifier(delayedCardName, "drawable", getPackageName());
                                        robotDiscardViewsD[0].setBackgroundResource(id);
                                        handCardViews[i].setBackgroundResource(0);
                                        robotDiscardViewsD[0].setVisibility(VISIBLE);
                                        robotDiscardViewsD[1].setVisibility(VISIBLE);
                                        robotDiscardViewsD[2].setVisibility(VISIBLE);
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
                String cardName = robotHand.get(i);
                if (cardName.equalsIgnoreCase("-"))
                    continue;
                String cardValue = cardName.substring(2);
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
            int randomPile = rand.nextInt(4);
            if (randomPile == 0) {
                // The first hidden slot of the chosen pile takes the card. When all three slots
                // show, the row slides as in the steps above.
                if (robotDiscardViewsA[0].getVisibility() != VISIBLE) {
                    animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsA[0]);
                    robotDiscardA.add(robotDiscardA.size(), highValueCardName);
                    robotHand.set(highValueCardAt, "-");
                    if (handler != null) {
                        if (!isAppOnTopStrict()) {
                            int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                            robotDiscardViewsA[0].setBackgroundResource(id);
                            handCardViews[highValueCardAt].setBackgroundResource(0);
                            robotDiscardViewsA[0].setVisibility(VISIBLE);
                        } else {
                            final String card = highValueCardName;
                            final int index = highValueCardAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    robotDiscardViewsA[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    robotDiscardViewsA[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        }
                    }
                    return false;
                } else {
                    if (robotDiscardViewsA[1].getVisibility() != VISIBLE) {
                        animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsA[1]);
                        robotDiscardA.add(robotDiscardA.size(), highValueCardName);
                        robotHand.set(highValueCardAt, "-");
                        if (handler != null) {
                            if (!isAppOnTopStrict()) {
                                int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                robotDiscardViewsA[1].setBackgroundResource(id);
                                handCardViews[highValueCardAt].setBackgroundResource(0);
                                robotDiscardViewsA[0].setVisibility(VISIBLE);
                                robotDiscardViewsA[1].setVisibility(VISIBLE);
                            } else {
                                final String card = highValueCardName;
                                final int index = highValueCardAt;
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                        robotDiscardViewsA[1].setBackgroundResource(id);
                                        handCardViews[index].setBackgroundResource(0);
                                        robotDiscardViewsA[0].setVisibility(VISIBLE);
                                        robotDiscardViewsA[1].setVisibility(VISIBLE);
                                    }
                                }, moveDelayMs);
                            }
                        }
                        return false;
                    } else {
                        if (robotDiscardViewsA[2].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsA[2]);
                            robotDiscardA.add(robotDiscardA.size(), highValueCardName);
                            robotHand.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                    robotDiscardViewsA[2].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    robotDiscardViewsA[0].setVisibility(VISIBLE);
                                    robotDiscardViewsA[1].setVisibility(VISIBLE);
                                    robotDiscardViewsA[2].setVisibility(VISIBLE);
                                } else {
                                    final String card = highValueCardName;
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            robotDiscardViewsA[2].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            robotDiscardViewsA[0].setVisibility(VISIBLE);
                                            robotDiscardViewsA[1].setVisibility(VISIBLE);
                                            robotDiscardViewsA[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        } else if (robotDiscardViewsA[2].getVisibility() == VISIBLE) {
                            // With the chosen pile's row full, the card goes to slot 2 and the
                            // window of the last three cards is redrawn.
                            animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsA[2]);
                            robotDiscardA.add(robotDiscardA.size(), highValueCardName);
                            robotHand.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    // The card was added just above, so index size() - 1 is the
                                    // card moved by this call.
                                    String cardName = robotDiscardA.get(robotDiscardA.size() - 1);
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsA[2].setBackgroundResource(id);
                                    cardName = robotDiscardA.get(robotDiscardA.size() - 2);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsA[1].setBackgroundResource(id);
                                    cardName = robotDiscardA.get(robotDiscardA.size() - 3);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsA[0].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    robotDiscardViewsA[0].setVisibility(VISIBLE);
                                    robotDiscardViewsA[1].setVisibility(VISIBLE);
                                    robotDiscardViewsA[2].setVisibility(VISIBLE);
                                } else {
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            String cardName = robotDiscardA.get(robotDiscardA.size() - 1);
                                            int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsA[2].setBackgroundResource(id);
                                            cardName = robotDiscardA.get(robotDiscardA.size() - 2);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsA[1].setBackgroundResource(id);
                                            cardName = robotDiscardA.get(robotDiscardA.size() - 3);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsA[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            robotDiscardViewsA[0].setVisibility(VISIBLE);
                                            robotDiscardViewsA[1].setVisibility(VISIBLE);
                                            robotDiscardViewsA[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        }
                    }
                }
            } else if (randomPile == 1) {
                // Random pile B. Same slot order as pile A: slot 0, then 1, then 2, then slide.
                if (robotDiscardViewsB[0].getVisibility() != VISIBLE) {
                    animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsB[0]);
                    robotDiscardB.add(robotDiscardB.size(), highValueCardName);
                    robotHand.set(highValueCardAt, "-");
                    if (handler != null) {
                        if (!isAppOnTopStrict()) {
                            int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                            robotDiscardViewsB[0].setBackgroundResource(id);
                            handCardViews[highValueCardAt].setBackgroundResource(0);
                            robotDiscardViewsB[0].setVisibility(VISIBLE);
                        } else {
                            final String card = highValueCardName;
                            final int index = highValueCardAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    robotDiscardViewsB[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    robotDiscardViewsB[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        }
                    }
                    return false;
                } else {
                    if (robotDiscardViewsB[1].getVisibility() != VISIBLE) {
                        animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsB[1]);
                        robotDiscardB.add(robotDiscardB.size(), highValueCardName);
                        robotHand.set(highValueCardAt, "-");
                        if (handler != null) {
                            if (!isAppOnTopStrict()) {
                                int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                robotDiscardViewsB[1].setBackgroundResource(id);
                                handCardViews[highValueCardAt].setBackgroundResource(0);
                                robotDiscardViewsB[0].setVisibility(VISIBLE);
                                robotDiscardViewsB[1].setVisibility(VISIBLE);
                            } else {
                                final String card = highValueCardName;
                                final int index = highValueCardAt;
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                        robotDiscardViewsB[1].setBackgroundResource(id);
                                        handCardViews[index].setBackgroundResource(0);
                                        robotDiscardViewsB[0].setVisibility(VISIBLE);
                                        robotDiscardViewsB[1].setVisibility(VISIBLE);
                                    }
                                }, moveDelayMs);
                            }
                        }
                        return false;
                    } else {
                        if (robotDiscardViewsB[2].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsB[2]);
                            robotDiscardB.add(robotDiscardB.size(), highValueCardName);
                            robotHand.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                    robotDiscardViewsB[2].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    robotDiscardViewsB[0].setVisibility(VISIBLE);
                                    robotDiscardViewsB[1].setVisibility(VISIBLE);
                                    robotDiscardViewsB[2].setVisibility(VISIBLE);
                                } else {
                                    final String card = highValueCardName;
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            robotDiscardViewsB[2].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            robotDiscardViewsB[0].setVisibility(VISIBLE);
                                            robotDiscardViewsB[1].setVisibility(VISIBLE);
                                            robotDiscardViewsB[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        } else if (robotDiscardViewsB[2].getVisibility() == VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsB[2]);
                            robotDiscardB.add(robotDiscardB.size(), highValueCardName);
                            robotHand.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    // Last three cards of pile B, with the new card at size() - 1.
                                    String cardName = robotDiscardB.get(robotDiscardB.size() - 1);
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsB[2].setBackgroundResource(id);
                                    cardName = robotDiscardB.get(robotDiscardB.size() - 2);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsB[1].setBackgroundResource(id);
                                    cardName = robotDiscardB.get(robotDiscardB.size() - 3);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsB[0].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    robotDiscardViewsB[0].setVisibility(VISIBLE);
                                    robotDiscardViewsB[1].setVisibility(VISIBLE);
                                    robotDiscardViewsB[2].setVisibility(VISIBLE);
                                } else {
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            String cardName = robotDiscardB.get(robotDiscardB.size() - 1);
                                            int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsB[2].setBackgroundResource(id);
                                            cardName = robotDiscardB.get(robotDiscardB.size() - 2);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsB[1].setBackgroundResource(id);
                                            cardName = robotDiscardB.get(robotDiscardB.size() - 3);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsB[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            robotDiscardViewsB[0].setVisibility(VISIBLE);
                                            robotDiscardViewsB[1].setVisibility(VISIBLE);
                                            robotDiscardViewsB[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        }
                    }
                }
            } else if (randomPile == 2) {
                // Random pile C. Same slot order as pile A: slot 0, then 1, then 2, then slide.
                if (robotDiscardViewsC[0].getVisibility() != VISIBLE) {
                    animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsC[0]);
                    robotDiscardC.add(robotDiscardC.size(), highValueCardName);
                    robotHand.set(highValueCardAt, "-");
                    if (handler != null) {
                        if (!isAppOnTopStrict()) {
                            int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                            robotDiscardViewsC[0].setBackgroundResource(id);
                            handCardViews[highValueCardAt].setBackgroundResource(0);
                            robotDiscardViewsC[0].setVisibility(VISIBLE);
                        } else {
                            final String card = highValueCardName;
                            final int index = highValueCardAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    robotDiscardViewsC[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    robotDiscardViewsC[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        }
                    }
                    return false;
                } else {
                    if (robotDiscardViewsC[1].getVisibility() != VISIBLE) {
                        animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsC[1]);
                        robotDiscardC.add(robotDiscardC.size(), highValueCardName);
                        robotHand.set(highValueCardAt, "-");
                        if (handler != null) {
                            if (!isAppOnTopStrict()) {
                                int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                robotDiscardViewsC[1].setBackgroundResource(id);
                                handCardViews[highValueCardAt].setBackgroundResource(0);
                                robotDiscardViewsC[0].setVisibility(VISIBLE);
                                robotDiscardViewsC[1].setVisibility(VISIBLE);
                            } else {
                                final String card = highValueCardName;
                                final int index = highValueCardAt;
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                        robotDiscardViewsC[1].setBackgroundResource(id);
                                        handCardViews[index].setBackgroundResource(0);
                                        robotDiscardViewsC[0].setVisibility(VISIBLE);
                                        robotDiscardViewsC[1].setVisibility(VISIBLE);
                                    }
                                }, moveDelayMs);
                            }
                        }
                        return false;
                    } else {
                        if (robotDiscardViewsC[2].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsC[2]);
                            robotDiscardC.add(robotDiscardC.size(), highValueCardName);
                            robotHand.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                    robotDiscardViewsC[2].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    robotDiscardViewsC[0].setVisibility(VISIBLE);
                                    robotDiscardViewsC[1].setVisibility(VISIBLE);
                                    robotDiscardViewsC[2].setVisibility(VISIBLE);
                                } else {
                                    final String card = highValueCardName;
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            robotDiscardViewsC[2].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            robotDiscardViewsC[0].setVisibility(VISIBLE);
                                            robotDiscardViewsC[1].setVisibility(VISIBLE);
                                            robotDiscardViewsC[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        } else if (robotDiscardViewsC[2].getVisibility() == VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsC[2]);
                            robotDiscardC.add(robotDiscardC.size(), highValueCardName);
                            robotHand.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    // Last three cards of pile C, with the new card at size() - 1.
                                    String cardName = robotDiscardC.get(robotDiscardC.size() - 1);
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsC[2].setBackgroundResource(id);
                                    cardName = robotDiscardC.get(robotDiscardC.size() - 2);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsC[1].setBackgroundResource(id);
                                    cardName = robotDiscardC.get(robotDiscardC.size() - 3);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsC[0].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    robotDiscardViewsC[0].setVisibility(VISIBLE);
                                    robotDiscardViewsC[1].setVisibility(VISIBLE);
                                    robotDiscardViewsC[2].setVisibility(VISIBLE);
                                } else {
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            String cardName = robotDiscardC.get(robotDiscardC.size() - 1);
                                            int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsC[2].setBackgroundResource(id);
                                            cardName = robotDiscardC.get(robotDiscardC.size() - 2);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsC[1].setBackgroundResource(id);
                                            cardName = robotDiscardC.get(robotDiscardC.size() - 3);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsC[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            robotDiscardViewsC[0].setVisibility(VISIBLE);
                                            robotDiscardViewsC[1].setVisibility(VISIBLE);
                                            robotDiscardViewsC[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        }
                    }
                }
            } else if (randomPile == 3) {
                // Random pile D. Same slot order as pile A: slot 0, then 1, then 2, then slide.
                if (robotDiscardViewsD[0].getVisibility() != VISIBLE) {
                    animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsD[0]);
                    robotDiscardD.add(robotDiscardD.size(), highValueCardName);
                    robotHand.set(highValueCardAt, "-");
                    if (handler != null) {
                        if (!isAppOnTopStrict()) {
                            int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                            robotDiscardViewsD[0].setBackgroundResource(id);
                            handCardViews[highValueCardAt].setBackgroundResource(0);
                            robotDiscardViewsD[0].setVisibility(VISIBLE);
                        } else {
                            final String card = highValueCardName;
                            final int index = highValueCardAt;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                    robotDiscardViewsD[0].setBackgroundResource(id);
                                    handCardViews[index].setBackgroundResource(0);
                                    robotDiscardViewsD[0].setVisibility(VISIBLE);
                                }
                            }, moveDelayMs);
                        }
                    }
                    return false;
                } else {
                    if (robotDiscardViewsD[1].getVisibility() != VISIBLE) {
                        animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsD[1]);
                        robotDiscardD.add(robotDiscardD.size(), highValueCardName);
                        robotHand.set(highValueCardAt, "-");
                        if (handler != null) {
                            if (!isAppOnTopStrict()) {
                                int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                robotDiscardViewsD[1].setBackgroundResource(id);
                                handCardViews[highValueCardAt].setBackgroundResource(0);
                                robotDiscardViewsD[0].setVisibility(VISIBLE);
                                robotDiscardViewsD[1].setVisibility(VISIBLE);
                            } else {
                                final String card = highValueCardName;
                                final int index = highValueCardAt;
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                        robotDiscardViewsD[1].setBackgroundResource(id);
                                        handCardViews[index].setBackgroundResource(0);
                                        robotDiscardViewsD[0].setVisibility(VISIBLE);
                                        robotDiscardViewsD[1].setVisibility(VISIBLE);
                                    }
                                }, moveDelayMs);
                            }
                        }
                        return false;
                    } else {
                        if (robotDiscardViewsD[2].getVisibility() != VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsD[2]);
                            robotDiscardD.add(robotDiscardD.size(), highValueCardName);
                            robotHand.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    int id = getResources().getIdentifier(highValueCardName, "drawable", getPackageName());
                                    robotDiscardViewsD[2].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    robotDiscardViewsD[0].setVisibility(VISIBLE);
                                    robotDiscardViewsD[1].setVisibility(VISIBLE);
                                    robotDiscardViewsD[2].setVisibility(VISIBLE);
                                } else {
                                    final String card = highValueCardName;
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            int id = getResources().getIdentifier(card, "drawable", getPackageName());
                                            robotDiscardViewsD[2].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            robotDiscardViewsD[0].setVisibility(VISIBLE);
                                            robotDiscardViewsD[1].setVisibility(VISIBLE);
                                            robotDiscardViewsD[2].setVisibility(VISIBLE);
                                        }
                                    }, moveDelayMs);
                                }
                            }
                            return false;
                        } else if (robotDiscardViewsD[2].getVisibility() == VISIBLE) {
                            animateCardMove(handCardViews[highValueCardAt], robotDiscardViewsD[2]);
                            robotDiscardD.add(robotDiscardD.size(), highValueCardName);
                            robotHand.set(highValueCardAt, "-");
                            if (handler != null) {
                                if (!isAppOnTopStrict()) {
                                    String cardName = robotDiscardD.get(robotDiscardD.size() - 1);
                                    int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsD[2].setBackgroundResource(id);
                                    cardName = robotDiscardD.get(robotDiscardD.size() - 2);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsD[1].setBackgroundResource(id);
                                    cardName = robotDiscardD.get(robotDiscardD.size() - 3);
                                    id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                    robotDiscardViewsD[0].setBackgroundResource(id);
                                    handCardViews[highValueCardAt].setBackgroundResource(0);
                                    robotDiscardViewsD[0].setVisibility(VISIBLE);
                                    robotDiscardViewsD[1].setVisibility(VISIBLE);
                                    robotDiscardViewsD[2].setVisibility(VISIBLE);
                                } else {
                                    final int index = highValueCardAt;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            String cardName = robotDiscardD.get(robotDiscardD.size() - 1);
                                            int id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsD[2].setBackgroundResource(id);
                                            cardName = robotDiscardD.get(robotDiscardD.size() - 2);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsD[1].setBackgroundResource(id);
                                            cardName = robotDiscardD.get(robotDiscardD.size() - 3);
                                            id = getResources().getIdentifier(cardName, "drawable", getPackageName());
                                            robotDiscardViewsD[0].setBackgroundResource(id);
                                            handCardViews[index].setBackgroundResource(0);
                                            robotDiscardViewsD[0].setVisibility(VISIBLE);
                                            robotDiscardViewsD[1].setVisibility(VISIBLE);
                                            robotDiscardViewsD[2].setVisibility(VISIBLE);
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

    /**
     * Lock the eligible slots to prevent from drag and drop
     */
    public void lockEligibleSlots() {
        userStockCard.setEnabled(false);

        for (int j = 0; j < 5; j++) {
                cardImages[j].setEnabled(false);
        }

        for (int i = 0; i < 3; i++) {
            // Hidden or already disabled slots are left alone and not recorded.
            if(userDiscardViewsA[i].isEnabled() && userDiscardViewsA[i].getVisibility()==View.VISIBLE) {
                userDiscardViewsA[i].setEnabled(false);
                // The recorded index is what reenableSlots turns back on. If several slots in a
                // group qualify, all are disabled and the highest index is kept; if none
                // qualifies, the entry keeps its earlier value.
                lockedSlots.set(0, i);
            }
            if(userDiscardViewsB[i].isEnabled() && userDiscardViewsB[i].getVisibility()==View.VISIBLE) {
                userDiscardViewsB[i].setEnabled(false);
                lockedSlots.set(1, i);
            }
            if(userDiscardViewsC[i].isEnabled() && userDiscardViewsC[i].getVisibility()==View.VISIBLE) {
                userDiscardViewsC[i].setEnabled(false);
                lockedSlots.set(2, i);
            }
            if(userDiscardViewsD[i].isEnabled() && userDiscardViewsD[i].getVisibility()==View.VISIBLE) {
                userDiscardViewsD[i].setEnabled(false);
                lockedSlots.set(3, i);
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
            String topCard = robotStock.get(robotStock.size()-1);
            // Names are a letter, a separator and a value from index 2 on: "r_7" gives "7".
            String cardValue = topCard.substring(2);
            // A slot counts as empty by its image having no background, not by its foundationSlots
            // entry.
            if(centerCardImages[i].getBackground()==null) {
                // a 13 is played as a 1 on an empty slot
                if (parseIntOrDefault(cardValue) == 13) {
                    topCard = topCard.substring(0, 1) + "_1";
                    cardValue = topCard.substring(2);
                }
                // move image from hand to center slot
                if (parseIntOrDefault(cardValue) == 1) { // EMPTY SLOTS
                    animateCardMove(robotStockCard, centerCardImages[i]);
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
                            if (robotStock.size() > 1) {
                                // The last card is never removed: with one card left the else
                                // branch clears the discard view and ends the game as "You Lost"
                                // instead.
                                robotStock.remove(robotStock.size() - 1);
                                if (handler != null) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This runs 40 ms later and reads the list as it is
                                            // then, so it shows whatever card is on top at that
                                            // moment.
                                            String top = robotStock.get(robotStock.size() - 1);
                                            int topResId = getResources().getIdentifier(top, "drawable", getPackageName());
                                            robotStockCard.setBackgroundResource(topResId);
                                        }
                                    }, 40);
                                }
                            } else {
                                robotStockCard.setBackgroundResource(0);

                                System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                checkWin = false;
                                stopPulse();
                                robotStockCountText.setText("1");
                                if (!gameOver) {
                                    if ((Dashboard.interstitialAd != null) && Preference.isAdd() && Dashboard.interstitialAd.isAdReady()) {
                                        showWaitDialog();
                                        // Waits 2 s with the wait dialog shown, then shows the ad;
                                        // the ticks are ignored.
                                        new CountDownTimer(2000, 1000) {
                                            public void onTick(long millisUntilFinished) {}
                                            public void onFinish() {
                                                // openWinner runs when the ad closes or fails to
                                                // show; the other callbacks do nothing.
                                                Dashboard.interstitialAd.showAd(new InterstitialAdListener() {
                                                    @Override
                                                    public void onAdShown() {}
                                                    @Override
                                                    public void onAdFailedToLoad(AdError adError) {openWinner("You Lost", stake);}
                                                    @Override
                                                    public void onAdClosed() {openWinner("You Lost", stake);}
                                                    @Override
                                                    public void onAdLoaded() {}
                                                });
                                                adDialog.dismiss();
                                            }
                                        }.start();

                                    }else{
                                        openWinner("You Lost", stake);
                                    }
                                    // Set at once, before the ad closes or the winner screen
                                    // opens, so later calls skip this block and the end-of-game
                                    // path runs once.
                                    gameOver = true; checkWin = false; animationEnabled = false;
                                }
                            }
                            robotStockCountText.setText(String.valueOf(parseIntOrDefault(robotStockCountText.getText().toString()) - 1));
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
                            if (robotStock.size() > 1) {
                                robotStock.remove(robotStock.size() - 1);
                                if (handler != null) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String top = robotStock.get(robotStock.size() - 1);
                                            int topResId = getResources().getIdentifier(top, "drawable", getPackageName());
                                            robotStockCard.setBackgroundResource(topResId);
                                        }
                                    }, 40);
                                }
                            } else {
                                robotStockCard.setBackgroundResource(0);

                                System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                checkWin = false;
                                stopPulse();
                                // Setting the counter to 1 makes the decrement after this block
                                // leave it at 0.
                                robotStockCountText.setText("1");
                                if (!gameOver) {
                                    if ((Dashboard.interstitialAd != null) && Preference.isAdd() && Dashboard.interstitialAd.isAdReady()) {
                                        showWaitDialog();
                                        new CountDownTimer(2000, 1000) {
                                            public void onTick(long millisUntilFinished) {}
                                            public void onFinish() {
                                                Dashboard.interstitialAd.showAd(new InterstitialAdListener() {
                                                    @Override
                                                    public void onAdShown() {}
                                                    @Override
                                                    public void onAdFailedToLoad(AdError adError) {openWinner("You Lost", stake);}
                                                    @Override
                                                    public void onAdClosed() {openWinner("You Lost", stake);}
                                                    @Override
                                                    public void onAdLoaded() {}
                                                });
                                                adDialog.dismiss();
                                            }
                                        }.start();

                                    }else{
                                        openWinner("You Lost", stake);
                                    }
                                    gameOver = true; checkWin = false; animationEnabled = false;
                                }
                            }
                            int newValue = parseIntOrDefault(robotStockCountText.getText().toString()) - 1;
                            robotStockCountText.setText(String.valueOf(newValue));
                        } else {
                            // The loop variable and the rewritten name are copied into finals so
                            // the Runnable can capture them. Until it runs, the slot's background,
                            // the pile list, the stock and the counter are unchanged; only
                            // foundationSlots already holds the new card.
                            final String finalCard = topCard;
                            final int finalSlot = i;
                            // Applied after moveDelayMs, 500 ms unless changed, so the image and
                            // state update after the move animation.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                    centerCardImages[finalSlot].setBackgroundResource(resId);

                                    if (finalSlot == 0) {
                                        completedA.add(finalCard);
                                    } else if (finalSlot == 1) {
                                        completedB.add(finalCard);
                                    } else if (finalSlot == 2) {
                                        completedC.add(finalCard);
                                    } else if (finalSlot == 3) {
                                        completedD.add(finalCard);
                                    }

                                    // prendi la carta successiva
                                    if (robotStock.size() > 1) {
                                        robotStock.remove(robotStock.size() - 1);
                                        if (handler != null) {
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String top = robotStock.get(robotStock.size() - 1);
                                                    int topResId = getResources().getIdentifier(top, "drawable", getPackageName());
                                                    robotStockCard.setBackgroundResource(topResId);
                                                }
                                            }, 40);
                                        }
                                    } else {
                                        robotStockCard.setBackgroundResource(0);

                                        System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                        checkWin = false;
                                        stopPulse();
                                        robotStockCountText.setText("1");
                                        if (!gameOver) {
                                            if ((Dashboard.interstitialAd != null) && Preference.isAdd() && Dashboard.interstitialAd.isAdReady()) {
                                                showWaitDialog();
                                                new CountDownTimer(2000, 1000) {
                                                    public void onTick(long millisUntilFinished) {}
                                                    public void onFinish() {
                                                        Dashboard.interstitialAd.showAd(new InterstitialAdListener() {
                                                            @Override
                                                            public void onAdShown() {}
                                                            @Override
                                                            public void onAdFailedToLoad(AdError adError) {openWinner("You Lost", stake);}
                                                            @Override
                                                            public void onAdClosed() {openWinner("You Lost", stake);}
                                                            @Override
                                                            public void onAdLoaded() {}
                                                        });
                                                        adDialog.dismiss();
                                                    }
                                                }.start();
                                            }else{
                                                openWinner("You Lost", stake);
                                            }
                                            gameOver = true; checkWin = false; animationEnabled = false;
                                        }
                                    }
                                    int newValue = Integer.parseInt(robotStockCountText.getText().toString()) - 1;
                                    robotStockCountText.setText(String.valueOf(newValue));
                                }
                            }, moveDelayMs);
                        }
                    }
                    // At most one card moves per call: the first slot that accepts the top card
                    // takes it and the loop stops.
                    return true;
                }
            }else{
                String pileValue = foundationSlots.get(i);
                // A filled slot whose entry is "-" takes no card.
                if(!pileValue.equalsIgnoreCase("-")) {
                    pileValue = pileValue.substring(2);
                    // a 13 is played as the next value the pile needs
                    if (parseIntOrDefault(cardValue) == 13) {
                        // The 13 takes the value the pile needs next and keeps its first letter:
                        // pile top "b_4" and stock top "r_13" give "r_5", so cardValue = 5 and matches 4 +
                        // 1 below. Only this local name, the center image and the pile list see
                        // the rewrite; robotStock keeps the 13.
                        topCard = topCard.substring(0, 1) + "_" + (parseIntOrDefault(pileValue) + 1);
                        cardValue = topCard.substring(2);
                    }
                    // An empty slot takes only a 1 (or a 13 played as 1); a filled slot takes only
                    // the value one above its top card.
                    if (parseIntOrDefault(cardValue) == parseIntOrDefault(pileValue) + 1) {
                        animateCardMove(robotStockCard, centerCardImages[i]);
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
                                if (robotStock.size() > 1) {
                                    robotStock.remove(robotStock.size() - 1);
                                    if (handler != null) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                String top = robotStock.get(robotStock.size() - 1);
                                                int topResId = getResources().getIdentifier(top, "drawable", getPackageName());
                                                robotStockCard.setBackgroundResource(topResId);
                                            }
                                        }, 40);
                                    }
                                } else {
                                    robotStockCard.setBackgroundResource(0);

                                    System.out.println("YA Hooooooo Robot Win The Game.4.......");
                                    checkWin = false;
                                    stopPulse();
                                    robotStockCountText.setText("1");
                                    if (!gameOver) {
                                        if ((Dashboard.interstitialAd != null) && Preference.isAdd() && Dashboard.interstitialAd.isAdReady()) {
                                            showWaitDialog();
                                            new CountDownTimer(2000, 1000) {
                                                public void onTick(long millisUntilFinished) {}
                                                public void onFinish() {
                                                    Dashboard.interstitialAd.showAd(new InterstitialAdListener() {
                                                        @Override
                                                        public void onAdShown() {}
                                                        @Override
                                                        public void onAdFailedToLoad(AdError adError) {openWinner("You Lost", stake);}
                                                        @Override
                                                        public void onAdClosed() {openWinner("You Lost", stake);}
                                                        @Override
                                                        public void onAdLoaded() {}
                                                    });
                                                    adDialog.dismiss();
                                                }
                                            }.start();
                                        }else{
                                            openWinner("You Lost", stake);
                                        }
                                        gameOver = true; checkWin = false; animationEnabled = false;
                                    }
                                }
                                int newValue = Integer.parseInt(robotStockCountText.getText().toString()) - 1;
                                robotStockCountText.setText(String.valueOf(newValue));
                            } else {
                                final String finalCard = topCard;
                                final int finalSlot = i;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int resId = getResources().getIdentifier(finalCard, "drawable", getPackageName());
                                        centerCardImages[finalSlot].setBackgroundResource(resId);

                                        if (finalSlot == 0) {
                                            completedA.add(finalCard);
                                            if (completedA.size() == 12) {
                                                returnPileToDeck(completedA, finalSlot, 1);
                                            }
                                        } else if (finalSlot == 1) {
                                            completedB.add(finalCard);
                                            if (completedB.size() == 12) {
                                                returnPileToDeck(completedB, finalSlot, 1);
                                            }
                                        } else if (finalSlot == 2) {
                                            completedC.add(finalCard);
                                            if (completedC.size() == 12) {
                                                returnPileToDeck(completedC, finalSlot, 1);
                                            }
                                        } else if (finalSlot == 3) {
                                            completedD.add(finalCard);
                                            if (completedD.size() == 12) {
                                                returnPileToDeck(completedD, finalSlot, 1);
                                            }
                                        }

                                        // prendi la carta successiva
                                        if (robotStock.size() > 1) {
                                            robotStock.remove(robotStock.size() - 1);
                                            if (handler != null) {
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String top = robotStock.get(robotStock.size() - 1);
                                                        int topResId = getResources().getIdentifier(top, "drawable", getPackageName());
                                                        robotStockCard.setBackgroundResource(topResId);
                                                    }
                                                }, 40);
                                            }
                                        } else {
                                            robotStockCard.setBackgroundResource(0);

                                            System.out.println("YA Hooooooo Robot Win The Game.4.......");
                                            checkWin = false;
                                            stopPulse();
                                            robotStockCountText.setText("1");
                                            if (!gameOver) {
                                                if ((Dashboard.interstitialAd != null) && Preference.isAdd() && Dashboard.interstitialAd.isAdReady()) {
                                                    showWaitDialog();
                                                    new CountDownTimer(2000, 1000) {
                                                        public void onTick(long millisUntilFinished) {}
                                                        public void onFinish() {
                                                            Dashboard.interstitialAd.showAd(new InterstitialAdListener() {
                                                                @Override
                                                                public void onAdShown() {}
                                                                @Override
                                                                public void onAdFailedToLoad(AdError adError) {openWinner("You Lost", stake);}
                                                                @Override
                                                                public void onAdClosed() {openWinner("You Lost", stake);}
                                                                @Override
                                                                public void onAdLoaded() {}
                                                            });
                                                            adDialog.dismiss();
                                                        }
                                                    }.start();
                                                }else{
                                                    openWinner("You Lost", stake);
                                                }
                                                gameOver = true; checkWin = false; animationEnabled = false;
                                            }
                                        }
                                        int newValue = Integer.parseInt(robotStockCountText.getText().toString()) - 1;
                                        robotStockCountText.setText(String.valueOf(newValue));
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
        // The stock and all five hand cards are enabled whatever their state was before the lock.
        userStockCard.setEnabled(true);
        for (int j = 0; j < 5; j++) {
            cardImages[j].setEnabled(true);
        }
        // Each recorded index must be 0 to 2, and lockedSlots must hold four entries, so
        // lockEligibleSlots has to have run first.
        userDiscardViewsA[lockedSlots.get(0)].setEnabled(true);
        userDiscardViewsB[lockedSlots.get(1)].setEnabled(true);
        userDiscardViewsC[lockedSlots.get(2)].setEnabled(true);
        userDiscardViewsD[lockedSlots.get(3)].setEnabled(true);
    }

    // Tries to play the top card of one of the four discard piles onto a centre pile.
    // A card of value 13 is wild and takes the value the centre pile needs next.
    public boolean autoMoveCard() {
        // When animation is turned off nothing moves, and the caller gets false as if no card
        // fitted.
        if (!animationEnabled) {
            return false;
        }
        // Discard piles are tried in the order A, B, C, D, and centre piles from 0 to 3. The first
        // legal move is made and returns true, so at most one card moves per call.
        for (int j = 0; j < 4; j++) {
            // An empty discard pile is skipped, because reading its top card would throw.
            if (robotDiscardA.size() != 0) {
                // This is a one-element array so the posted Runnable can read the card name,
                // including any wild renaming done below. finalA is the same array, not a copy.
                String[] a = {this.robotDiscardA.get(this.robotDiscardA.size() - 1)};
                String[] finalA = a;
                for (int centerIndex = 0; centerIndex < 4; centerIndex++) {
                    // "-" marks a card that cannot be played, so it is never moved.
                    if (!a[0].equalsIgnoreCase("-")) {
                        // The value is everything from index 2 on. For example, "k_7" gives "7"
                        // and "k_12" gives "12". Names therefore need at least two characters
                        // before the value.
                        String cardValue = a[0].substring(2);
                        // Whether a centre pile is empty is read from its image background, not
                        // from foundationSlots.
                        if (this.centerCardImages[centerIndex].getBackground() == null) {
                            // A wild played onto an empty pile is renamed to a 1 with the same
                            // prefix. For example, "q_13" becomes "q_1", so it always starts the
                            // pile.
                            if (parseIntOrDefault(cardValue) == 13) {
                                a[0] = a[0].substring(0, 1) + "_1";
                                cardValue = a[0].substring(2);
                            }
                            // Only a 1 may start an empty centre pile.
                            if (parseIntOrDefault(cardValue) == 1) {
                                // The animation starts from the view that shows the current top
                                // card, so the view is picked by pile size before the card is
                                // removed. With three or more cards that is view 2.
                                if (this.robotDiscardA.size() >= 3) {
                                    animateCardMove(this.robotDiscardViewsA[2], this.centerCardImages[centerIndex]);
                                } else if (this.robotDiscardA.size() == 2) {
                                    animateCardMove(this.robotDiscardViewsA[1], this.centerCardImages[centerIndex]);
                                } else if (this.robotDiscardA.size() == 1) {
                                    animateCardMove(this.robotDiscardViewsA[0], this.centerCardImages[centerIndex]);
                                }
                                // The card is removed before the images are redrawn, so the
                                // refresh below shows the new top card.
                                this.robotDiscardA.remove(this.robotDiscardA.size() - 1);
                                // The renamed card is stored, so a wild keeps the value it was
                                // played as.
                                this.foundationSlots.set(centerIndex, a[0]);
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
                                        int cardId = getResources().getIdentifier(a[0], "drawable", getPackageName());
                                        centerCardImages[centerIndex].setBackgroundResource(cardId);

                                        // The card is recorded in the completed list that matches
                                        // the centre pile index: 0 is A, 1 is B, 2 is C, 3 is D.
                                        if (centerIndex == 0) {
                                            this.completedA.add(a[0]);
                                        } else if (centerIndex == 1) {
                                            this.completedB.add(a[0]);
                                        } else if (centerIndex == 2) {
                                            this.completedC.add(a[0]);
                                        } else if (centerIndex == 3) {
                                            this.completedD.add(a[0]);
                                        }

                                        a[0] = "-";
                                        // The three visible cards are redrawn from the pile as it
                                        // is now. The top card goes into view 2, then views 1 and
                                        // 0. With fewer cards, the upper views that are no longer
                                        // needed are hidden.
                                        if (this.robotDiscardA.size() >= 3) {
                                            int topCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 1), "drawable", getPackageName());
                                            this.robotDiscardViewsA[2].setBackgroundResource(topCardId);

                                            int secondCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 2), "drawable", getPackageName());
                                            this.robotDiscardViewsA[1].setBackgroundResource(secondCardId);

                                            int thirdCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 3), "drawable", getPackageName());
                                            this.robotDiscardViewsA[0].setBackgroundResource(thirdCardId);
                                        } else if (this.robotDiscardA.size() == 2) {
                                            // Visibility 4 is View.INVISIBLE, so the view keeps
                                            // its place in the layout.
                                            this.robotDiscardViewsA[2].setVisibility(View.INVISIBLE);
                                            int topCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 1), "drawable", getPackageName());
                                            this.robotDiscardViewsA[1].setBackgroundResource(topCardId);

                                            int secondCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 2), "drawable", getPackageName());
                                            this.robotDiscardViewsA[0].setBackgroundResource(secondCardId);
                                        } else if (this.robotDiscardA.size() == 1) {
                                            this.robotDiscardViewsA[2].setVisibility(View.INVISIBLE);
                                            this.robotDiscardViewsA[1].setVisibility(View.INVISIBLE);
                                            int topCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 1), "drawable", getPackageName());
                                            this.robotDiscardViewsA[0].setBackgroundResource(topCardId);
                                        } else {
                                            this.robotDiscardViewsA[2].setVisibility(View.INVISIBLE);
                                            this.robotDiscardViewsA[1].setVisibility(View.INVISIBLE);
                                            this.robotDiscardViewsA[0].setVisibility(View.INVISIBLE);
                                        }
                                    } else {

                                        // A copy of the loop index is made because an anonymous
                                        // class can only read effectively final locals.
                                        final int finalCenterIndex = centerIndex;
                                        // The Runnable runs on the handler's thread after
                                        // moveDelayMs. It reads robotDiscardA when it runs, not when
                                        // it is posted, so any change made in between shows up in
                                        // the redraw.
                                        this.handler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                // finalA[0] still holds the wild renaming, because
                                                // the method returns before anything else writes to
                                                // the array.
                                                int cardId = getResources().getIdentifier(finalA[0], "drawable", getPackageName());
                                                centerCardImages[finalCenterIndex].setBackgroundResource(cardId);

                                                if (finalCenterIndex == 0) {
                                                    completedA.add(finalA[0]);
                                                } else if (finalCenterIndex == 1) {
                                                    completedB.add(finalA[0]);
                                                } else if (finalCenterIndex == 2) {
                                                    completedC.add(finalA[0]);
                                                } else if (finalCenterIndex == 3) {
                                                    completedD.add(finalA[0]);
                                                }

                                                finalA[0] = "-";
                                                // Same redraw as the immediate branch, using the
                                                // pile contents at the moment the Runnable runs.
                                                if (robotDiscardA.size() >= 3) {
                                                    int topCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                    robotDiscardViewsA[2].setBackgroundResource(topCardId);

                                                    int secondCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                    robotDiscardViewsA[1].setBackgroundResource(secondCardId);

                                                    int thirdCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                                    robotDiscardViewsA[0].setBackgroundResource(thirdCardId);
                                                } else if (robotDiscardA.size() == 2) {
                                                    robotDiscardViewsA[2].setVisibility(View.INVISIBLE);

                                                    int topCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                    robotDiscardViewsA[1].setBackgroundResource(topCardId);

                                                    int secondCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                    robotDiscardViewsA[0].setBackgroundResource(secondCardId);
                                                } else if (robotDiscardA.size() == 1) {
                                                    robotDiscardViewsA[2].setVisibility(View.INVISIBLE);
                                                    robotDiscardViewsA[1].setVisibility(View.INVISIBLE);
                                                    int topCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                    robotDiscardViewsA[0].setBackgroundResource(topCardId);

                                                } else {

                                                    robotDiscardViewsA[2].setVisibility(View.INVISIBLE);
                                                    robotDiscardViewsA[1].setVisibility(View.INVISIBLE);
                                                    robotDiscardViewsA[0].setVisibility(View.INVISIBLE);

                                                }

                                            }

                                        }, moveDelayMs);

                                    }
                                }
                                // Return after a single move. Later slots and later discard piles are
                                // not checked in this call.
                                return true;

                            }
                        } else {
                            // This centre pile has an image, so the card must build on its
                            // recorded top card.
                            String pileTop = this.foundationSlots.get(centerIndex);
                            // A slot recorded as "-" has nothing to build on and is skipped.
                            if (!pileTop.equalsIgnoreCase("-")) {
                                String pileValue = pileTop.substring(2);
                                // A wild takes one more than the slot's top card. For example, on
                                // "k_7" a "q_13" becomes "q_8", so it always fits here. Because
                                // slots are checked in order, a wild lands on the first slot it
                                // can reach.
                                if (parseIntOrDefault(cardValue) == 13) {
                                    a[0] = a[0].substring(0, 1) + "_" + (parseIntOrDefault(pileValue) + 1);
                                    cardValue = a[0].substring(2);
                                }
                                // Any other card fits only if it is exactly one higher than the
                                // top card, such as a 5 on a 4.
                                if (parseIntOrDefault(cardValue) == parseIntOrDefault(pileValue) + 1) {
                                    // The source view is picked from the pile size before removal,
                                    // as in the empty-pile branch.
                                    if (this.robotDiscardA.size() >= 3) {
                                        animateCardMove(this.robotDiscardViewsA[2], this.centerCardImages[centerIndex]);
                                    } else if (this.robotDiscardA.size() == 2) {
                                        animateCardMove(this.robotDiscardViewsA[1], this.centerCardImages[centerIndex]);
                                    } else if (this.robotDiscardA.size() == 1) {
                                        animateCardMove(this.robotDiscardViewsA[0], this.centerCardImages[centerIndex]);
                                    }
                                    // The card is removed before the redraw so the views show the
                                    // card underneath.
                                    this.robotDiscardA.remove(this.robotDiscardA.size() - 1);
                                    // The slot now records this card, which may be a renamed wild,
                                    // as its new top.
                                    this.foundationSlots.set(centerIndex, a[0]);
                                    // With no handler, the lists change but the images and
                                    // completed lists stay as they were.
                                    if (this.handler != null) {
                                        // Same choice as above: update now when isAppOnTopStrict
                                        // returns false, otherwise defer by moveDelayMs.
                                        if (!isAppOnTopStrict()) {

                                            int cardId = getResources().getIdentifier(a[0], "drawable", getPackageName());
                                            centerCardImages[centerIndex].setBackgroundResource(cardId);

                                            if (centerIndex == 0) {
                                                this.completedA.add(a[0]);
                                                // Twelve cards means the pile is full. It is passed
                                                // to returnPileToDeck together with its centre
                                                // index.
                                                if (this.completedA.size() == 12) {
                                                    returnPileToDeck(this.completedA, centerIndex, 1);
                                                }

                                            } else if (centerIndex == 1) {
                                                this.completedB.add(a[0]);
                                                // The same twelve-card check applies to centre pile
                                                // 1.
                                                if (this.completedB.size() == 12) {
                                                    returnPileToDeck(this.completedB, centerIndex, 1);
                                                }

                                            } else if (centerIndex == 2) {
                                                this.completedC.add(a[0]);
                                                // The same twelve-card check applies to centre pile
                                                // 2.
                                                if (this.completedC.size() == 12) {
                                                    returnPileToDeck(this.completedC, centerIndex, 1);
                                                }

                                            } else if (centerIndex == 3) {
                                                this.completedD.add(a[0]);
                                                // The same twelve-card check applies to centre pile
                                                // 3.
                                                if (this.completedD.size() == 12) {
                                                    returnPileToDeck(this.completedD, centerIndex, 1);
                                                }

                                            }

                                            a[0] = "-";
                                            // The redraw follows the pile's new size, hiding views
                                            // from the top down as it shrinks.
                                            if (this.robotDiscardA.size() >= 3) {

                                                int topCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsA[2].setBackgroundResource(topCardId);

                                                int secondCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 2), "drawable", getPackageName());
                                                this.robotDiscardViewsA[1].setBackgroundResource(secondCardId);

                                                int thirdCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 3), "drawable", getPackageName());
                                                this.robotDiscardViewsA[0].setBackgroundResource(thirdCardId);

                                            } else if (this.robotDiscardA.size() == 2) {
                                                this.robotDiscardViewsA[2].setVisibility(View.INVISIBLE);

                                                int topCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsA[1].setBackgroundResource(topCardId);

                                                int secondCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 2), "drawable", getPackageName());
                                                this.robotDiscardViewsA[0].setBackgroundResource(secondCardId);
                                            } else if (this.robotDiscardA.size() == 1) {
                                                this.robotDiscardViewsA[2].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsA[1].setVisibility(View.INVISIBLE);
                                                int topCardId = getResources().getIdentifier(this.robotDiscardA.get(this.robotDiscardA.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsA[0].setBackgroundResource(topCardId);
                                            } else {
                                                this.robotDiscardViewsA[2].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsA[1].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsA[0].setVisibility(View.INVISIBLE);
                                            }

                                        } else {
                                            // A copy of the slot index is made for the anonymous
                                            // Runnable.
                                            final int finalCenterIndex = centerIndex;
                                            // When it runs, the deferred update does the same
                                            // completed-list work as the immediate one, including
                                            // the twelve-card check.
                                            this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {

                                                    // The name is read through the shared array, so a
                                                    // wild shows under its assigned value.
                                                    int cardId = getResources().getIdentifier(finalA[0], "drawable", getPackageName());
                                                    centerCardImages[finalCenterIndex].setBackgroundResource(cardId);

                                                    if (finalCenterIndex == 0) {
                                                        completedA.add(finalA[0]);
                                                        // The full-pile check only happens when the Runnable
                                                        // runs, so until then completedA is one card behind
                                                        // foundationSlots.
                                                        if (completedA.size() == 12) {
                                                            returnPileToDeck(completedA, finalCenterIndex, 1);
                                                        }
                                                    } else if (finalCenterIndex == 1) {
                                                        completedB.add(finalA[0]);
                                                        if (completedB.size() == 12) {
                                                            returnPileToDeck(completedB, finalCenterIndex, 1);
                                                        }
                                                    } else if (finalCenterIndex == 2) {
                                                        completedC.add(finalA[0]);
                                                        if (completedC.size() == 12) {
                                                            returnPileToDeck(completedC, finalCenterIndex, 1);
                                                        }
                                                    } else if (finalCenterIndex == 3) {
                                                        completedD.add(finalA[0]);
                                                        if (completedD.size() == 12) {
                                                            returnPileToDeck(completedD, finalCenterIndex, 1);
                                                        }
                                                    }

                                                    finalA[0] = "-";
                                                    // The redraw reads robotDiscardA at run time.
                                                    if (robotDiscardA.size() >= 3) {
                                                        int topCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsA[2].setBackgroundResource(topCardId);

                                                        int secondCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                        robotDiscardViewsA[1].setBackgroundResource(secondCardId);

                                                        int thirdCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 3), "drawable", getPackageName());
                                                        robotDiscardViewsA[0].setBackgroundResource(thirdCardId);
                                                    } else if (robotDiscardA.size() == 2) {
                                                        robotDiscardViewsA[2].setVisibility(View.INVISIBLE);

                                                        int topCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsA[1].setBackgroundResource(topCardId);

                                                        int secondCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 2), "drawable", getPackageName());
                                                        robotDiscardViewsA[0].setBackgroundResource(secondCardId);
                                                    } else if (robotDiscardA.size() == 1) {
                                                        robotDiscardViewsA[2].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsA[1].setVisibility(View.INVISIBLE);

                                                        int topCardId = getResources().getIdentifier(robotDiscardA.get(robotDiscardA.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsA[0].setBackgroundResource(topCardId);

                                                    } else {
                                                        robotDiscardViewsA[2].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsA[1].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsA[0].setVisibility(View.INVISIBLE);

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
                // the same as for A, using robotDiscardB and robotDiscardViewsB.
                if (robotDiscardB.size() != 0) {
                    // The one-element array lets the deferred Runnable see the wild renaming.
                    // finalB is the same array.
                    String[] b = {this.robotDiscardB.get(this.robotDiscardB.size() - 1)};
                    String[] finalB = b;
                    for (int centerIndex = 0; centerIndex < 4; centerIndex++) {
                        // A "-" card is never played.
                        if (!b[0].equalsIgnoreCase("-")) {
                            String cardValue = b[0].substring(2);
                            if (this.centerCardImages[centerIndex].getBackground() == null) {
                                // On an empty centre pile, a wild becomes a 1 with the same
                                // prefix.
                                if (parseIntOrDefault(cardValue) == 13) {
                                    b[0] = b[0].substring(0, 1) + "_1";
                                    cardValue = b[0].substring(2);
                                }
                                // Only a 1 can start an empty centre pile.
                                if (parseIntOrDefault(cardValue) == 1) {
                                    // The animation source is picked from the pile size before the
                                    // card is removed.
                                    if (this.robotDiscardB.size() >= 3) {
                                        animateCardMove(this.robotDiscardViewsB[2], this.centerCardImages[centerIndex]);
                                    } else if (this.robotDiscardB.size() == 2) {
                                        animateCardMove(this.robotDiscardViewsB[1], this.centerCardImages[centerIndex]);
                                    } else if (this.robotDiscardB.size() == 1) {
                                        animateCardMove(this.robotDiscardViewsB[0], this.centerCardImages[centerIndex]);
                                    }
                                    // The card leaves the discard pile before the redraw so the new
                                    // top is shown.
                                    this.robotDiscardB.remove(this.robotDiscardB.size() - 1);
                                    this.foundationSlots.set(centerIndex, b[0]);
                                    // Without a handler only the lists change.
                                    if (this.handler != null) {
                                        // The board updates at once when isAppOnTopStrict returns
                                        // false, otherwise after moveDelayMs.
                                        if (!isAppOnTopStrict()) {

                                            int cardId = getResources().getIdentifier(b[0], "drawable", getPackageName());
                                            centerCardImages[centerIndex].setBackgroundResource(cardId);

                                            // The card is recorded by centre pile index.
                                            if (centerIndex == 0) {
                                                this.completedA.add(b[0]);
                                            } else if (centerIndex == 1) {
                                                this.completedB.add(b[0]);
                                            } else if (centerIndex == 2) {
                                                this.completedC.add(b[0]);
                                            } else if (centerIndex == 3) {
                                                this.completedD.add(b[0]);
                                            }

                                            b[0] = "-";
                                            // The visible cards are redrawn from pile B's new
                                            // size, top card in view 2.
                                            if (this.robotDiscardB.size() >= 3) {
                                                int topCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsB[2].setBackgroundResource(topCardId);

                                                int secondCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 2), "drawable", getPackageName());
                                                this.robotDiscardViewsB[1].setBackgroundResource(secondCardId);

                                                int thirdCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 3), "drawable", getPackageName());
                                                this.robotDiscardViewsB[0].setBackgroundResource(thirdCardId);
                                            } else if (this.robotDiscardB.size() == 2) {
                                                this.robotDiscardViewsB[2].setVisibility(View.INVISIBLE);
                                                int topCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsB[1].setBackgroundResource(topCardId);

                                                int secondCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 2), "drawable", getPackageName());
                                                this.robotDiscardViewsB[0].setBackgroundResource(secondCardId);
                                            } else if (this.robotDiscardB.size() == 1) {
                                                this.robotDiscardViewsB[2].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsB[1].setVisibility(View.INVISIBLE);
                                                int topCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsB[0].setBackgroundResource(topCardId);
                                            } else {
                                                this.robotDiscardViewsB[2].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsB[1].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsB[0].setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            final int finalCenterIndex = centerIndex;
                                            // The deferred update reads robotDiscardB and finalB[0]
                                            // when it runs.
                                            this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {

                                                    int cardId = getResources().getIdentifier(finalB[0], "drawable", getPackageName());
                                                    centerCardImages[finalCenterIndex].setBackgroundResource(cardId);

                                                    if (finalCenterIndex == 0) {
                                                        completedA.add(finalB[0]);
                                                    } else if (finalCenterIndex == 1) {
                                                        completedB.add(finalB[0]);
                                                    } else if (finalCenterIndex == 2) {
                                                        completedC.add(finalB[0]);
                                                    } else if (finalCenterIndex == 3) {
                                                        completedD.add(finalB[0]);
                                                    }

                                                    finalB[0] = "-";
                                                    if (robotDiscardB.size() >= 3) {
                                                        int topCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsB[2].setBackgroundResource(topCardId);

                                                        int secondCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                        robotDiscardViewsB[1].setBackgroundResource(secondCardId);

                                                        int thirdCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                                        robotDiscardViewsB[0].setBackgroundResource(thirdCardId);
                                                    } else if (robotDiscardB.size() == 2) {
                                                        robotDiscardViewsB[2].setVisibility(View.INVISIBLE);

                                                        int topCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsB[1].setBackgroundResource(topCardId);

                                                        int secondCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                        robotDiscardViewsB[0].setBackgroundResource(secondCardId);
                                                    } else if (robotDiscardB.size() == 1) {
                                                        robotDiscardViewsB[2].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsB[1].setVisibility(View.INVISIBLE);
                                                        int topCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsB[0].setBackgroundResource(topCardId);

                                                    } else {
                                                        robotDiscardViewsB[2].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsB[1].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsB[0].setVisibility(View.INVISIBLE);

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
                                String pileTop = this.foundationSlots.get(centerIndex);
                                // A slot recorded as "-" is skipped.
                                if (!pileTop.equalsIgnoreCase("-")) {
                                    String pileValue = pileTop.substring(2);
                                    // A wild becomes one more than the slot's top card, so it
                                    // always fits the first slot it reaches.
                                    if (parseIntOrDefault(cardValue) == 13) {
                                        b[0] = b[0].substring(0, 1) + "_" + (parseIntOrDefault(pileValue) + 1);
                                        cardValue = b[0].substring(2);
                                    }
                                    // Otherwise the card must be exactly one higher than the top
                                    // card.
                                    if (parseIntOrDefault(cardValue) == parseIntOrDefault(pileValue) + 1) {
                                        if (this.robotDiscardB.size() >= 3) {
                                            animateCardMove(this.robotDiscardViewsB[2], this.centerCardImages[centerIndex]);
                                        } else if (this.robotDiscardB.size() == 2) {
                                            animateCardMove(this.robotDiscardViewsB[1], this.centerCardImages[centerIndex]);
                                        } else if (this.robotDiscardB.size() == 1) {
                                            animateCardMove(this.robotDiscardViewsB[0], this.centerCardImages[centerIndex]);
                                        }
                                        // The card is removed before the redraw.
                                        this.robotDiscardB.remove(this.robotDiscardB.size() - 1);
                                        this.foundationSlots.set(centerIndex, b[0]);
                                        if (this.handler != null) {
                                            if (!isAppOnTopStrict()) {

                                                int cardId = getResources().getIdentifier(b[0], "drawable", getPackageName());
                                                centerCardImages[centerIndex].setBackgroundResource(cardId);

                                                if (centerIndex == 0) {
                                                    this.completedA.add(b[0]);
                                                    // At twelve cards the centre pile is handed to
                                                    // returnPileToDeck.
                                                    if (this.completedA.size() == 12) {
                                                        returnPileToDeck(this.completedA, centerIndex, 1);
                                                    }

                                                } else if (centerIndex == 1) {
                                                    this.completedB.add(b[0]);
                                                    if (this.completedB.size() == 12) {
                                                        returnPileToDeck(this.completedB, centerIndex, 1);
                                                    }

                                                } else if (centerIndex == 2) {
                                                    this.completedC.add(b[0]);
                                                    if (this.completedC.size() == 12) {
                                                        returnPileToDeck(this.completedC, centerIndex, 1);
                                                    }

                                                } else if (centerIndex == 3) {
                                                    this.completedD.add(b[0]);
                                                    if (this.completedD.size() == 12) {
                                                        returnPileToDeck(this.completedD, centerIndex, 1);
                                                    }

                                                }

                                                b[0] = "-";
                                                // The redraw follows pile B's new size.
                                                if (this.robotDiscardB.size() >= 3) {

                                                    int topCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 1), "drawable", getPackageName());
                                                    this.robotDiscardViewsB[2].setBackgroundResource(topCardId);

                                                    int secondCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 2), "drawable", getPackageName());
                                                    this.robotDiscardViewsB[1].setBackgroundResource(secondCardId);

                                                    int thirdCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 3), "drawable", getPackageName());
                                                    this.robotDiscardViewsB[0].setBackgroundResource(thirdCardId);

                                                } else if (this.robotDiscardB.size() == 2) {
                                                    this.robotDiscardViewsB[2].setVisibility(View.INVISIBLE);
                                                    int topCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 1), "drawable", getPackageName());
                                                    this.robotDiscardViewsB[1].setBackgroundResource(topCardId);

                                                    int secondCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 2), "drawable", getPackageName());
                                                    this.robotDiscardViewsB[0].setBackgroundResource(secondCardId);
                                                } else if (this.robotDiscardB.size() == 1) {
                                                    this.robotDiscardViewsB[2].setVisibility(View.INVISIBLE);
                                                    this.robotDiscardViewsB[1].setVisibility(View.INVISIBLE);
                                                    int topCardId = getResources().getIdentifier(this.robotDiscardB.get(this.robotDiscardB.size() - 1), "drawable", getPackageName());
                                                    this.robotDiscardViewsB[0].setBackgroundResource(topCardId);
                                                } else {
                                                    this.robotDiscardViewsB[2].setVisibility(View.INVISIBLE);
                                                    this.robotDiscardViewsB[1].setVisibility(View.INVISIBLE);
                                                    this.robotDiscardViewsB[0].setVisibility(View.INVISIBLE);
                                                }

                                            } else {
                                                final int finalCenterIndex = centerIndex;
                                                // The deferred update includes the twelve-card check
                                                // when it runs.
                                                this.handler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {

                                                        int cardId = getResources().getIdentifier(finalB[0], "drawable", getPackageName());
                                                        centerCardImages[finalCenterIndex].setBackgroundResource(cardId);

                                                        if (finalCenterIndex == 0) {
                                                            completedA.add(finalB[0]);
                                                            // The full-pile check only happens when the Runnable
                                                            // runs.
                                                            if (completedA.size() == 12) {
                                                                returnPileToDeck(completedA, finalCenterIndex, 1);
                                                            }
                                                        } else if (finalCenterIndex == 1) {
                                                            completedB.add(finalB[0]);
                                                            if (completedB.size() == 12) {
                                                                returnPileToDeck(completedB, finalCenterIndex, 1);
                                                            }
                                                        } else if (finalCenterIndex == 2) {
                                                            completedC.add(finalB[0]);
                                                            if (completedC.size() == 12) {
                                                                returnPileToDeck(completedC, finalCenterIndex, 1);
                                                            }
                                                        } else if (finalCenterIndex == 3) {
                                                            completedD.add(finalB[0]);
                                                            if (completedD.size() == 12) {
                                                                returnPileToDeck(completedD, finalCenterIndex, 1);
                                                            }
                                                        }

                                                        finalB[0] = "-";
                                                        if (robotDiscardB.size() >= 3) {
                                                            int topCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                            robotDiscardViewsB[2].setBackgroundResource(topCardId);

                                                            int secondCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                            robotDiscardViewsB[1].setBackgroundResource(secondCardId);

                                                            int thirdCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 3), "drawable", getPackageName());
                                                            robotDiscardViewsB[0].setBackgroundResource(thirdCardId);
                                                        } else if (robotDiscardB.size() == 2) {
                                                            robotDiscardViewsB[2].setVisibility(View.INVISIBLE);

                                                            int topCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                            robotDiscardViewsB[1].setBackgroundResource(topCardId);

                                                            int secondCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 2), "drawable", getPackageName());
                                                            robotDiscardViewsB[0].setBackgroundResource(secondCardId);
                                                        } else if (robotDiscardB.size() == 1) {
                                                            robotDiscardViewsB[2].setVisibility(View.INVISIBLE);
                                                            robotDiscardViewsB[1].setVisibility(View.INVISIBLE);

                                                            int topCardId = getResources().getIdentifier(robotDiscardB.get(robotDiscardB.size() - 1), "drawable", getPackageName());
                                                            robotDiscardViewsB[0].setBackgroundResource(topCardId);

                                                        } else {
                                                            robotDiscardViewsB[2].setVisibility(View.INVISIBLE);
                                                            robotDiscardViewsB[1].setVisibility(View.INVISIBLE);
                                                            robotDiscardViewsB[0].setVisibility(View.INVISIBLE);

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
                // the same, using robotDiscardC and robotDiscardViewsC.
                if (robotDiscardC.size() != 0) {
                    // The shared one-element array carries the wild renaming into the Runnable.
                    String[] c = {this.robotDiscardC.get(this.robotDiscardC.size() - 1)};
                    String[] finalC = c;
                    for (int centerIndex = 0; centerIndex < 4; centerIndex++) {
                        // A "-" card is never played.
                        if (!c[0].equalsIgnoreCase("-")) {
                            String cardValue = c[0].substring(2);
                            if (this.centerCardImages[centerIndex].getBackground() == null) {
                                // On an empty centre pile, a wild is renamed to a 1.
                                if (parseIntOrDefault(cardValue) == 13) {
                                    c[0] = c[0].substring(0, 1) + "_1";
                                    cardValue = c[0].substring(2);
                                }
                                // Only a 1 starts an empty centre pile.
                                if (parseIntOrDefault(cardValue) == 1) {
                                    // The source view is chosen before removal.
                                    if (this.robotDiscardC.size() >= 3) {
                                        animateCardMove(this.robotDiscardViewsC[2], this.centerCardImages[centerIndex]);
                                    } else if (this.robotDiscardC.size() == 2) {
                                        animateCardMove(this.robotDiscardViewsC[1], this.centerCardImages[centerIndex]);
                                    } else if (this.robotDiscardC.size() == 1) {
                                        animateCardMove(this.robotDiscardViewsC[0], this.centerCardImages[centerIndex]);
                                    }
                                    // The card is removed before the redraw.
                                    this.robotDiscardC.remove(this.robotDiscardC.size() - 1);
                                    this.foundationSlots.set(centerIndex, c[0]);
                                    // Without a handler the images and completed lists are left
                                    // unchanged.
                                    if (this.handler != null) {
                                        // The update is immediate or deferred depending on
                                        // isAppOnTopStrict.
                                        if (!isAppOnTopStrict()) {

                                            int cardId = getResources().getIdentifier(c[0], "drawable", getPackageName());
                                            centerCardImages[centerIndex].setBackgroundResource(cardId);

                                            if (centerIndex == 0) {
                                                this.completedA.add(c[0]);
                                            } else if (centerIndex == 1) {
                                                this.completedB.add(c[0]);
                                            } else if (centerIndex == 2) {
                                                this.completedC.add(c[0]);
                                            } else if (centerIndex == 3) {
                                                this.completedD.add(c[0]);
                                            }

                                            c[0] = "-";
                                            // The three views are redrawn from pile C's new size,
                                            // with unused views hidden.
                                            if (this.robotDiscardC.size() >= 3) {
                                                int topCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsC[2].setBackgroundResource(topCardId);

                                                int secondCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 2), "drawable", getPackageName());
                                                this.robotDiscardViewsC[1].setBackgroundResource(secondCardId);

                                                int thirdCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 3), "drawable", getPackageName());
                                                this.robotDiscardViewsC[0].setBackgroundResource(thirdCardId);
                                            } else if (this.robotDiscardC.size() == 2) {
                                                this.robotDiscardViewsC[2].setVisibility(View.INVISIBLE);
                                                int topCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsC[1].setBackgroundResource(topCardId);

                                                int secondCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 2), "drawable", getPackageName());
                                                this.robotDiscardViewsC[0].setBackgroundResource(secondCardId);
                                            } else if (this.robotDiscardC.size() == 1) {
                                                this.robotDiscardViewsC[2].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsC[1].setVisibility(View.INVISIBLE);
                                                int topCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsC[0].setBackgroundResource(topCardId);
                                            } else {
                                                this.robotDiscardViewsC[2].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsC[1].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsC[0].setVisibility(View.INVISIBLE);
                                            }

                                        } else {
                                            final int finalCenterIndex = centerIndex;
                                            // The deferred update reads robotDiscardC when it runs.
                                            this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {

                                                    int cardId = getResources().getIdentifier(finalC[0], "drawable", getPackageName());
                                                    centerCardImages[finalCenterIndex].setBackgroundResource(cardId);

                                                    if (finalCenterIndex == 0) {
                                                        completedA.add(finalC[0]);
                                                    } else if (finalCenterIndex == 1) {
                                                        completedB.add(finalC[0]);
                                                    } else if (finalCenterIndex == 2) {
                                                        completedC.add(finalC[0]);
                                                    } else if (finalCenterIndex == 3) {
                                                        completedD.add(finalC[0]);
                                                    }

                                                    finalC[0] = "-";
                                                    if (robotDiscardC.size() >= 3) {
                                                        int topCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsC[2].setBackgroundResource(topCardId);

                                                        int secondCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                        robotDiscardViewsC[1].setBackgroundResource(secondCardId);

                                                        int thirdCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                                        robotDiscardViewsC[0].setBackgroundResource(thirdCardId);
                                                    } else if (robotDiscardC.size() == 2) {
                                                        robotDiscardViewsC[2].setVisibility(View.INVISIBLE);

                                                        int topCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsC[1].setBackgroundResource(topCardId);

                                                        int secondCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                        robotDiscardViewsC[0].setBackgroundResource(secondCardId);
                                                    } else if (robotDiscardC.size() == 1) {
                                                        robotDiscardViewsC[2].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsC[1].setVisibility(View.INVISIBLE);

                                                        int topCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsC[0].setBackgroundResource(topCardId);

                                                    } else {
                                                        robotDiscardViewsC[2].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsC[1].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsC[0].setVisibility(View.INVISIBLE);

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
                                String pileTop = this.foundationSlots.get(centerIndex);
                                // Slots recorded as "-" are skipped.
                                if (!pileTop.equalsIgnoreCase("-")) {
                                    String pileValue = pileTop.substring(2);
                                    // A wild takes the next value for this slot.
                                    if (parseIntOrDefault(cardValue) == 13) {
                                        c[0] = c[0].substring(0, 1) + "_" + (parseIntOrDefault(pileValue) + 1);
                                        cardValue = c[0].substring(2);
                                    }
                                    // Any other card must be exactly one higher than the top card.
                                    if (parseIntOrDefault(cardValue) == parseIntOrDefault(pileValue) + 1) {
                                        if (this.robotDiscardC.size() >= 3) {
                                            animateCardMove(this.robotDiscardViewsC[2], this.centerCardImages[centerIndex]);
                                        } else if (this.robotDiscardC.size() == 2) {
                                            animateCardMove(this.robotDiscardViewsC[1], this.centerCardImages[centerIndex]);
                                        } else if (this.robotDiscardC.size() == 1) {
                                            animateCardMove(this.robotDiscardViewsC[0], this.centerCardImages[centerIndex]);
                                        }
                                        // The card is removed before the redraw.
                                        this.robotDiscardC.remove(this.robotDiscardC.size() - 1);
                                        this.foundationSlots.set(centerIndex, c[0]);
                                        if (this.handler != null) {
                                            if (!isAppOnTopStrict()) {

                                                int cardId = getResources().getIdentifier(c[0], "drawable", getPackageName());
                                                centerCardImages[centerIndex].setBackgroundResource(cardId);

                                                if (centerIndex == 0) {
                                                    this.completedA.add(c[0]);
                                                    // At twelve cards the centre pile goes to
                                                    // returnPileToDeck.
                                                    if (this.completedA.size() == 12) {
                                                        returnPileToDeck(this.completedA, centerIndex, 1);

                                                    }

                                                } else if (centerIndex == 1) {
                                                    this.completedB.add(c[0]);
                                                    if (this.completedB.size() == 12) {
                                                        returnPileToDeck(this.completedB, centerIndex, 1);

                                                    }

                                                } else if (centerIndex == 2) {
                                                    this.completedC.add(c[0]);
                                                    if (this.completedC.size() == 12) {
                                                        returnPileToDeck(this.completedC, centerIndex, 1);

                                                    }

                                                } else if (centerIndex == 3) {
                                                    this.completedD.add(c[0]);
                                                    if (this.completedD.size() == 12) {
                                                        returnPileToDeck(this.completedD, centerIndex, 1);

                                                    }

                                                }

                                                c[0] = "-";
                                                // The redraw follows pile C's new size.
                                                if (this.robotDiscardC.size() >= 3) {

                                                    int topCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 1), "drawable", getPackageName());
                                                    this.robotDiscardViewsC[2].setBackgroundResource(topCardId);

                                                    int secondCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 2), "drawable", getPackageName());
                                                    this.robotDiscardViewsC[1].setBackgroundResource(secondCardId);

                                                    int thirdCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 3), "drawable", getPackageName());
                                                    this.robotDiscardViewsC[0].setBackgroundResource(thirdCardId);

                                                } else if (this.robotDiscardC.size() == 2) {
                                                    this.robotDiscardViewsC[2].setVisibility(View.INVISIBLE);
                                                    int topCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 1), "drawable", getPackageName());
                                                    this.robotDiscardViewsC[1].setBackgroundResource(topCardId);

                                                    int secondCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 2), "drawable", getPackageName());
                                                    this.robotDiscardViewsC[0].setBackgroundResource(secondCardId);
                                                } else if (this.robotDiscardC.size() == 1) {
                                                    this.robotDiscardViewsC[2].setVisibility(View.INVISIBLE);
                                                    this.robotDiscardViewsC[1].setVisibility(View.INVISIBLE);
                                                    int topCardId = getResources().getIdentifier(this.robotDiscardC.get(this.robotDiscardC.size() - 1), "drawable", getPackageName());
                                                    this.robotDiscardViewsC[0].setBackgroundResource(topCardId);
                                                } else {
                                                    this.robotDiscardViewsC[2].setVisibility(View.INVISIBLE);
                                                    this.robotDiscardViewsC[1].setVisibility(View.INVISIBLE);
                                                    this.robotDiscardViewsC[0].setVisibility(View.INVISIBLE);
                                                }

                                            } else {
                                                final int finalCenterIndex = centerIndex;
                                                // The deferred update includes the twelve-card
                                                // check.
                                                this.handler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {

                                                        int cardId = getResources().getIdentifier(finalC[0], "drawable", getPackageName());
                                                        centerCardImages[finalCenterIndex].setBackgroundResource(cardId);

                                                        if (finalCenterIndex == 0) {
                                                            completedA.add(finalC[0]);
                                                            if (completedA.size() == 12) {
                                                                returnPileToDeck(completedA, finalCenterIndex, 1);

                                                            }
                                                        } else if (finalCenterIndex == 1) {
                                                            completedB.add(finalC[0]);
                                                            if (completedB.size() == 12) {
                                                                returnPileToDeck(completedB, finalCenterIndex, 1);

                                                            }
                                                        } else if (finalCenterIndex == 2) {
                                                            completedC.add(finalC[0]);
                                                            if (completedC.size() == 12) {
                                                                returnPileToDeck(completedC, finalCenterIndex, 1);

                                                            }
                                                        } else if (finalCenterIndex == 3) {
                                                            completedD.add(finalC[0]);
                                                            if (completedD.size() == 12) {
                                                                returnPileToDeck(completedD, finalCenterIndex, 1);

                                                            }
                                                        }

                                                        finalC[0] = "-";
                                                        if (robotDiscardC.size() >= 3) {
                                                            int topCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                            robotDiscardViewsC[2].setBackgroundResource(topCardId);

                                                            int secondCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                            robotDiscardViewsC[1].setBackgroundResource(secondCardId);

                                                            int thirdCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 3), "drawable", getPackageName());
                                                            robotDiscardViewsC[0].setBackgroundResource(thirdCardId);
                                                        } else if (robotDiscardC.size() == 2) {
                                                            robotDiscardViewsC[2].setVisibility(View.INVISIBLE);

                                                            int topCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                            robotDiscardViewsC[1].setBackgroundResource(topCardId);

                                                            int secondCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 2), "drawable", getPackageName());
                                                            robotDiscardViewsC[0].setBackgroundResource(secondCardId);
                                                        } else if (robotDiscardC.size() == 1) {
                                                            robotDiscardViewsC[2].setVisibility(View.INVISIBLE);
                                                            robotDiscardViewsC[1].setVisibility(View.INVISIBLE);
                                                            int topCardId = getResources().getIdentifier(robotDiscardC.get(robotDiscardC.size() - 1), "drawable", getPackageName());
                                                            robotDiscardViewsC[0].setBackgroundResource(topCardId);
                                                        } else {
                                                            robotDiscardViewsC[2].setVisibility(View.INVISIBLE);
                                                            robotDiscardViewsC[1].setVisibility(View.INVISIBLE);
                                                            robotDiscardViewsC[0].setVisibility(View.INVISIBLE);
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
                // the same, using robotDiscardD and robotDiscardViewsD.
                if (robotDiscardD.size() != 0) {
                    // The shared one-element array carries the wild renaming into the Runnable.
                    String[] d = {this.robotDiscardD.get(this.robotDiscardD.size() - 1)};
                    String[] finalD = d;
                    for (int centerIndex = 0; centerIndex < 4; centerIndex++) {
                        // A "-" card is never played.
                        if (!d[0].equalsIgnoreCase("-")) {
                            String cardValue = d[0].substring(2);
                            if (this.centerCardImages[centerIndex].getBackground() == null) {
                                // On an empty centre pile, a wild is renamed to a 1.
                                if (parseIntOrDefault(cardValue) == 13) {
                                    d[0] = d[0].substring(0, 1) + "_1";
                                    cardValue = d[0].substring(2);
                                }
                                // Only a 1 starts an empty centre pile.
                                if (parseIntOrDefault(cardValue) == 1) {
                                    // The source view is chosen before removal.
                                    if (this.robotDiscardD.size() >= 3) {
                                        animateCardMove(this.robotDiscardViewsD[2], this.centerCardImages[centerIndex]);
                                    } else if (this.robotDiscardD.size() == 2) {
                                        animateCardMove(this.robotDiscardViewsD[1], this.centerCardImages[centerIndex]);
                                    } else if (this.robotDiscardD.size() == 1) {
                                        animateCardMove(this.robotDiscardViewsD[0], this.centerCardImages[centerIndex]);
                                    }
                                    // The card is removed before the redraw.
                                    this.robotDiscardD.remove(this.robotDiscardD.size() - 1);
                                    this.foundationSlots.set(centerIndex, d[0]);
                                    // Without a handler only the lists change.
                                    if (this.handler != null) {
                                        // The update is immediate or deferred depending on
                                        // isAppOnTopStrict.
                                        if (!isAppOnTopStrict()) {

                                            int cardId = getResources().getIdentifier(d[0], "drawable", getPackageName());
                                            centerCardImages[centerIndex].setBackgroundResource(cardId);

                                            if (centerIndex == 0) {
                                                this.completedA.add(d[0]);
                                            } else if (centerIndex == 1) {
                                                this.completedB.add(d[0]);
                                            } else if (centerIndex == 2) {
                                                this.completedC.add(d[0]);
                                            } else if (centerIndex == 3) {
                                                this.completedD.add(d[0]);
                                            }

                                            d[0] = "-";
                                            // The three views are redrawn from pile D's new size.
                                            if (this.robotDiscardD.size() >= 3) {
                                                int topCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsD[2].setBackgroundResource(topCardId);

                                                int secondCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 2), "drawable", getPackageName());
                                                this.robotDiscardViewsD[1].setBackgroundResource(secondCardId);

                                                int thirdCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 3), "drawable", getPackageName());
                                                this.robotDiscardViewsD[0].setBackgroundResource(thirdCardId);
                                            } else if (this.robotDiscardD.size() == 2) {
                                                this.robotDiscardViewsD[2].setVisibility(View.INVISIBLE);
                                                int topCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsD[1].setBackgroundResource(topCardId);

                                                int secondCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 2), "drawable", getPackageName());
                                                this.robotDiscardViewsD[0].setBackgroundResource(secondCardId);
                                            } else if (this.robotDiscardD.size() == 1) {
                                                this.robotDiscardViewsD[2].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsD[1].setVisibility(View.INVISIBLE);
                                                int topCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 1), "drawable", getPackageName());
                                                this.robotDiscardViewsD[0].setBackgroundResource(topCardId);
                                            } else {
                                                this.robotDiscardViewsD[2].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsD[1].setVisibility(View.INVISIBLE);
                                                this.robotDiscardViewsD[0].setVisibility(View.INVISIBLE);
                                            }

                                        } else {
                                            final int finalCenterIndex = centerIndex;
                                            // The deferred update reads robotDiscardD when it runs.
                                            this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {

                                                    int cardId = getResources().getIdentifier(finalD[0], "drawable", getPackageName());
                                                    centerCardImages[finalCenterIndex].setBackgroundResource(cardId);

                                                    if (finalCenterIndex == 0) {
                                                        completedA.add(finalD[0]);
                                                    } else if (finalCenterIndex == 1) {
                                                        completedB.add(finalD[0]);
                                                    } else if (finalCenterIndex == 2) {
                                                        completedC.add(finalD[0]);
                                                    } else if (finalCenterIndex == 3) {
                                                        completedD.add(finalD[0]);
                                                    }

                                                    finalD[0] = "-";
                                                    if (robotDiscardD.size() >= 3) {
                                                        int topCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsD[2].setBackgroundResource(topCardId);

                                                        int secondCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                        robotDiscardViewsD[1].setBackgroundResource(secondCardId);

                                                        int thirdCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                                        robotDiscardViewsD[0].setBackgroundResource(thirdCardId);
                                                    } else if (robotDiscardD.size() == 2) {
                                                        robotDiscardViewsD[2].setVisibility(View.INVISIBLE);

                                                        int topCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsD[1].setBackgroundResource(topCardId);

                                                        int secondCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                        robotDiscardViewsD[0].setBackgroundResource(secondCardId);
                                                    } else if (robotDiscardD.size() == 1) {
                                                        robotDiscardViewsD[2].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsD[1].setVisibility(View.INVISIBLE);
                                                        int topCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                        robotDiscardViewsD[0].setBackgroundResource(topCardId);
                                                    } else {
                                                        robotDiscardViewsD[2].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsD[1].setVisibility(View.INVISIBLE);
                                                        robotDiscardViewsD[0].setVisibility(View.INVISIBLE);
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
                                String pileTop = this.foundationSlots.get(centerIndex);
                                // Slots recorded as "-" are skipped.
                                if (!pileTop.equalsIgnoreCase("-")) {
                                    String pileValue = pileTop.substring(2);
                                    // A wild takes the next value for this slot.
                                    if (parseIntOrDefault(cardValue) == 13) {
                                        d[0] = d[0].substring(0, 1) + "_" + (parseIntOrDefault(pileValue) + 1);
                                        cardValue = d[0].substring(2);
                                    }
                                    // Any other card must be exactly one higher than the top card.
                                    if (parseIntOrDefault(cardValue) == parseIntOrDefault(pileValue) + 1) {
                                        if (this.robotDiscardD.size() >= 3) {
                                            animateCardMove(this.robotDiscardViewsD[2], this.centerCardImages[centerIndex]);
                                        } else if (this.robotDiscardD.size() == 2) {
                                            animateCardMove(this.robotDiscardViewsD[1], this.centerCardImages[centerIndex]);
                                        } else if (this.robotDiscardD.size() == 1) {
                                            animateCardMove(this.robotDiscardViewsD[0], this.centerCardImages[centerIndex]);
                                        }
                                        // The card is removed before the redraw.
                                        this.robotDiscardD.remove(this.robotDiscardD.size() - 1);
                                        this.foundationSlots.set(centerIndex, d[0]);
                                        if (this.handler != null) {
                                            if (!isAppOnTopStrict()) {

                                                int cardId = getResources().getIdentifier(d[0], "drawable", getPackageName());
                                                centerCardImages[centerIndex].setBackgroundResource(cardId);

                                                if (centerIndex == 0) {
                                                    this.completedA.add(d[0]);
                                                    // At twelve cards the centre pile goes to
                                                    // returnPileToDeck.
                                                    if (this.completedA.size() == 12) {
                                                        returnPileToDeck(this.completedA, centerIndex, 1);

                                                    }

                                                } else if (centerIndex == 1) {
                                                    this.completedB.add(d[0]);
                                                    if (this.completedB.size() == 12) {
                                                        returnPileToDeck(this.completedB, centerIndex, 1);

                                                    }

                                                } else if (centerIndex == 2) {
                                                    this.completedC.add(d[0]);
                                                    if (this.completedC.size() == 12) {
                                                        returnPileToDeck(this.completedC, centerIndex, 1);

                                                    }

                                                } else if (centerIndex == 3) {
                                                    this.completedD.add(d[0]);
                                                    if (this.completedD.size() == 12) {
                                                        returnPileToDeck(this.completedD, centerIndex, 1);
                                                    }

                                                }

                                                d[0] = "-";
                                                // The redraw follows pile D's new size.
                                                if (this.robotDiscardD.size() >= 3) {
                                                    int topCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 1), "drawable", getPackageName());
                                                    this.robotDiscardViewsD[2].setBackgroundResource(topCardId);

                                                    int secondCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 2), "drawable", getPackageName());
                                                    this.robotDiscardViewsD[1].setBackgroundResource(secondCardId);

                                                    int thirdCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 3), "drawable", getPackageName());
                                                    this.robotDiscardViewsD[0].setBackgroundResource(thirdCardId);

                                                } else if (this.robotDiscardD.size() == 2) {
                                                    this.robotDiscardViewsD[2].setVisibility(View.INVISIBLE);
                                                    int topCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 1), "drawable", getPackageName());
                                                    this.robotDiscardViewsD[1].setBackgroundResource(topCardId);

                                                    int secondCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 2), "drawable", getPackageName());
                                                    this.robotDiscardViewsD[0].setBackgroundResource(secondCardId);
                                                } else if (this.robotDiscardD.size() == 1) {
                                                    this.robotDiscardViewsD[2].setVisibility(View.INVISIBLE);
                                                    this.robotDiscardViewsD[1].setVisibility(View.INVISIBLE);
                                                    int topCardId = getResources().getIdentifier(this.robotDiscardD.get(this.robotDiscardD.size() - 1), "drawable", getPackageName());
                                                    this.robotDiscardViewsD[0].setBackgroundResource(topCardId);
                                                } else {
                                                    this.robotDiscardViewsD[2].setVisibility(View.INVISIBLE);
                                                    this.robotDiscardViewsD[1].setVisibility(View.INVISIBLE);
                                                    this.robotDiscardViewsD[0].setVisibility(View.INVISIBLE);
                                                }

                                            } else {
                                                final int finalCenterIndex = centerIndex;
                                                // The deferred update includes the twelve-card check
                                                // when it runs.
                                                this.handler.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {

                                                        int cardId = getResources().getIdentifier(finalD[0], "drawable", getPackageName());
                                                        centerCardImages[finalCenterIndex].setBackgroundResource(cardId);

                                                        if (finalCenterIndex == 0) {
                                                            completedA.add(finalD[0]);
                                                            if (completedA.size() == 12) {
                                                                returnPileToDeck(completedA, finalCenterIndex, 1);

                                                            }
                                                        } else if (finalCenterIndex == 1) {
                                                            completedB.add(finalD[0]);
                                                            if (completedB.size() == 12) {
                                                                returnPileToDeck(completedB, finalCenterIndex, 1);

                                                            }
                                                        } else if (finalCenterIndex == 2) {
                                                            completedC.add(finalD[0]);
                                                            if (completedC.size() == 12) {
                                                                returnPileToDeck(completedC, finalCenterIndex, 1);

                                                            }
                                                        } else if (finalCenterIndex == 3) {
                                                            completedD.add(finalD[0]);
                                                            if (completedD.size() == 12) {
                                                                returnPileToDeck(completedD, finalCenterIndex, 1);

                                                            }
                                                        }

                                                        finalD[0] = "-";
                                                        if (robotDiscardD.size() >= 3) {
                                                            int topCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                            robotDiscardViewsD[2].setBackgroundResource(topCardId);

                                                            int secondCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                            robotDiscardViewsD[1].setBackgroundResource(secondCardId);

                                                            int thirdCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 3), "drawable", getPackageName());
                                                            robotDiscardViewsD[0].setBackgroundResource(thirdCardId);
                                                        } else if (robotDiscardD.size() == 2) {
                                                            robotDiscardViewsD[2].setVisibility(View.INVISIBLE);

                                                            int topCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                            robotDiscardViewsD[1].setBackgroundResource(topCardId);

                                                            int secondCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 2), "drawable", getPackageName());
                                                            robotDiscardViewsD[0].setBackgroundResource(secondCardId);
                                                        } else if (robotDiscardD.size() == 1) {
                                                            robotDiscardViewsD[2].setVisibility(View.INVISIBLE);
                                                            robotDiscardViewsD[1].setVisibility(View.INVISIBLE);

                                                            int topCardId = getResources().getIdentifier(robotDiscardD.get(robotDiscardD.size() - 1), "drawable", getPackageName());
                                                            robotDiscardViewsD[0].setBackgroundResource(topCardId);

                                                        } else {
                                                            robotDiscardViewsD[2].setVisibility(View.INVISIBLE);
                                                            robotDiscardViewsD[1].setVisibility(View.INVISIBLE);
                                                            robotDiscardViewsD[0].setVisibility(View.INVISIBLE);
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
        // No discard pile had a top card that fits any centre pile.
        return false;
    }

    /**
     * Stops the pulsing started by startHintAnimation. It does nothing when no animation is set.
     */
    public  void stopHintAnimation() {

        // getAnimation returns null once the animation is cleared, so cancel and reset must come
        // before clearAnimation.
        if (userProfileRing.getAnimation() != null) {
            userProfileRing.getAnimation().cancel();
            userProfileRing.getAnimation().reset();
            userProfileRing.clearAnimation();

        }
    }

    /**
     * Makes userProfileRing pulse until stopHintAnimation is called.
     */
    public  void startHintAnimation() {

        // This scales from 1.0 to 1.8 on both axes. Pivot type 1 is Animation.RELATIVE_TO_SELF, so
        // 0.5 and 0.5 keep the image's centre fixed.
        final ScaleAnimation fadeAnimation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // At 500 ms each way with REVERSE, one grow-and-shrink cycle takes 1000 ms and repeats
        // without end.
        fadeAnimation.setDuration(500);
        fadeAnimation.setRepeatCount(Animation.INFINITE);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        userProfileRing.startAnimation(fadeAnimation);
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
        if (v==backButton) {
            soundManager.playButtonClick();
            showExitDialog();

        }

        else if (v==userProfileRing||v==userAvatar||v==userProfileFrame) {
            // The profile ring, the avatar and the frame all open the profile screen.
            soundManager.playButtonClick();
            Intent intent = new Intent(Playing.this, Profile.class);
            intent.putExtra("Fromwhere", true);
            startActivity(intent);
            // This must follow startActivity. The 0 means this screen leaves with no animation.
            overridePendingTransition(R.anim.openfromright, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the views.
        setContentView(R.layout.playing);

        // Static reference to the application context, set each time onCreate runs.
        appContext=getApplicationContext();

        soundManager = SoundManager.getInstance(this);

        // The shared CoinDisplayHelper gets this activity as both its context and its activity.
        displayHelper.context = Playing.this;
        displayHelper.activity = Playing.this;

        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
            handler = new Handler();
        } else {
            // A Handler built without a Looper binds to the current thread's Looper. On the main
            // thread, this lets the Runnables posted by autoMoveCard change views.
            handler = new Handler();
        }

        lockedSlots = new ArrayList<Integer>();

        loadFont();
        // initViews must run before layout, typeface and listener setup and the avatar lines
        // below, all of which use the bound views.
        initViews();

        layoutElements();
        applyTypeface();
        initMessageHandler();
        bindTouchListeners();

        Random random = new Random();
        // nextInt(26) gives 0 to 25. avatarResIds and playerNames therefore need at least 26
        // entries each, and the same index pairs an image with a name.
        final int value = random.nextInt(26);
        int avatarResId = avatarResIds[value];
        robotAvatar.setImageResource(avatarResId);

        String robotName=playerNames[value];
        robotNameText.setText(robotName);

        // The countdown starts at 5 and is set before startCountdown reads it.
        countdownSeconds=5;
        startCountdown();

        updatePlayerInfo();

        // The current chip count is stored in CoinDisplayHelper.chipsAtGameStart before the coin
        // text is refreshed.
        CoinDisplayHelper.chipsAtGameStart = Preference.getChips();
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

    /**
     * Each draggable group keeps its own finger-to-card offset pair, so a drag in one group never
     * reads an offset recorded for another.
     */
    private float handDragOffsetY;

    /**
     * dragSource records where the current drag started: 10 for the stock card (userStock), 0
     * for a hand card. stockScreenX and stockScreenY + stockTopMargin are the x and y the stock card
     * returns to after any drop.
     */
    private int dragSource;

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
                // hand card, not at userStockCard.
                for (int i = 0; i < cardImages.length; i++) {
                    if (view == cardImages[i] || view == userStockCard) {
                        // Set from the dragged view each time the loop matches. The foundation and
                        // discard paths reset it to 0 before returning.
                        if (view == userStockCard) {
                            dragSource = 10;
                        } else {
                            dragSource = 0;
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
                                handDragOffsetX = view.getX() - cardEvent.getRawX();
                                handDragOffsetY = view.getY() - cardEvent.getRawY();
                            // ACTION_DOWN has no break and falls through into this case. The card
                            // is placed at the finger on the first touch too, which leaves it
                            // where it is, since the offset was taken on the lines just above.
                            case MotionEvent.ACTION_MOVE:
                                if (cardImages[i].getAnimation() != null) {
                                    return false;
                                }
                                view.setY(cardEvent.getRawY() + handDragOffsetY);
                                view.setX(cardEvent.getRawX() + handDragOffsetX);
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

                                        String cardName = null, cardValue = null;

                                        // Stock card branch: the card played is the last element
                                        // of userStock.
                                        if (dragSource == 10) {
                                            // A foundation pile counts as empty while its image
                                            // has no background. Only a 1, or a wildcard turned
                                            // into a 1, may start it.
                                            if (centerCardImages[j].getBackground() == null) {
                                                if (!userStock.isEmpty()) {
                                                    cardName = userStock.get(userStock.size() - 1);
                                                    // Value text after "<c>_". Example: "x_7" gives "7".
                                                    cardValue = cardName.substring(2);
                                                    if (cardValue != null) {
                                                        if (parseIntOrDefault(cardValue) == 13) {
                                                            // A wildcard on an empty pile becomes a 1 and keeps
                                                            // its first character: "x_13" turns into "x_1". Both
                                                            // the drawable lookup and the stored top card use
                                                            // this new name.
                                                            cardName = cardName.substring(0, 1) + "_" + "1";
                                                            cardValue = cardName.substring(2);
                                                        }
                                                        if (parseIntOrDefault(cardValue) == 1) {
                                                            soundManager.playHit();
                                                            // The stock is popped only after the value check
                                                            // passes. A rejected card stays on top of the stock.
                                                            userStock.remove(userStock.size() - 1);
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
                                                            // Shows the new top of the stock on userStockCard.
                                                            if (userStock.size() > 0) {
                                                                String stockTop = userStock.get(userStock.size() - 1);
                                                                Context stockContext = userStockCard.getContext();
                                                                int stockCardId = stockContext.getResources().getIdentifier(
                                                                        stockTop,
                                                                        "drawable",
                                                                        stockContext.getPackageName()
                                                                );
                                                                userStockCard.setBackgroundResource(stockCardId);
                                                            } else {
                                                                // The last stock card has been played and the game
                                                                // is won. A 0 resource leaves userStockCard blank.
                                                                userStockCard.setBackgroundResource(0);
                                                                stopHintAnimation();
                                                                // The bonus is credited and the coin text refreshed
                                                                // before either path to the winner screen.
                                                                Preference.setChips(Preference.getChips() + prize);
                                                                updateCoinsText();
                                                                // Set to "1" so that the shared decrement after this
                                                                // block (parse, minus one, write back) leaves the
                                                                // counter at "0".
                                                                userStockCountText.setText( "1");
                                                                // The ad path runs only when Dashboard has an
                                                                // interstitial, ads are enabled and isAdReady()
                                                                // returns true. Otherwise the winner screen opens at
                                                                // once.
                                                                if (Dashboard.interstitialAd != null && Preference.isAdd() && Dashboard.interstitialAd.isAdReady()) {
                                                                    showWaitDialog();
                                                                    // A 2000 ms wait with 1000 ms ticks. onTick does
                                                                    // nothing, and only onFinish starts the ad.
                                                                    new CountDownTimer(2000, 1000) {
                                                                        @Override
                                                                        public void onTick(long millisUntilFinished) {
                                                                        }

                                                                        @Override
                                                                        public void onFinish() {
                                                                            Dashboard.interstitialAd.showAd(new InterstitialAdListener() {
                                                                                @Override
                                                                                public void onAdLoaded() {
                                                                                }

                                                                                @Override
                                                                                public void onAdFailedToLoad(AdError error) {
                                                                                    openWinner("You Won", stake);
                                                                                }

                                                                                @Override
                                                                                public void onAdShown() {
                                                                                }

                                                                                @Override
                                                                                public void onAdClosed() {

                                                                                    // On the ad path the winner screen opens from
                                                                                    // onAdClosed, or from onAdFailedToLoad when the ad
                                                                                    // fails to show.
                                                                                    openWinner("You Won", stake);
                                                                                }
                                                                            });
                                                                            // The wait dialog is dismissed as soon as
                                                                            // showAd has been called, not when the ad
                                                                            // closes.
                                                                            adDialog.dismiss();

                                                                        }
                                                                    }.start();
                                                                } else {
                                                                    openWinner("You Won", stake);
                                                                }
                                                            }
                                                            // The counter drops by one for each stock card
                                                            // played. Example: "7" becomes "6".
                                                            int cardCount = parseIntOrDefault(userStockCountText.getText().toString())-1;
                                                            userStockCountText.setText(cardCount+"");

                                                        }
                                                    }

                                                }

                                                // The stock view goes back to its place whether or
                                                // not the card was played. A played card shows up as
                                                // the new top through the background set above.
                                                view.setX(stockScreenX);
                                                view.setY(stockScreenY + stockTopMargin);

                                            } else {
                                                // Non-empty foundation: the stock card must be
                                                // exactly one higher than the pile's top.
                                                if (!userStock.isEmpty()) {
                                                    cardName = userStock.get(userStock.size() - 1);
                                                    cardValue = cardName.substring(2);
                                                    String foundationTop = foundationSlots.get(j);
                                                    String foundationValue = null;
                                                    // A foundation name shorter than three characters
                                                    // leaves foundationValue null.
                                                    if (foundationTop.length() >= 3) {
                                                        foundationValue = foundationTop.substring(2);
                                                    }
                                                    if (cardValue != null) {
                                                        if (parseIntOrDefault(cardValue) == 13) {
                                                            // A wildcard on a non-empty pile takes the value the
                                                            // pile needs next. "x_13" dropped on a pile topped
                                                            // by "y_4" becomes "x_5", and the check below then
                                                            // passes by construction.
                                                            String nextValue = String.valueOf(parseIntOrDefault(foundationValue) + 1);
                                                            cardName = cardName.substring(0, 1) + "_" + nextValue;
                                                            cardValue = cardName.substring(2);
                                                        }
                                                        // Only the next value in sequence is accepted, e.g.
                                                        // 5 on a pile topped by 4.
                                                        if (parseIntOrDefault(cardValue) == (parseIntOrDefault(foundationValue)) + 1) {
                                                            soundManager.playHit();
                                                            userStock.remove(userStock.size() - 1);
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
                                                                // returnPileToDeck receives the list, the pile index
                                                                // and 0.
                                                                if (completedA.size() == 12) {
                                                                    returnPileToDeck(completedA, j, 0);
                                                                }
                                                            } else if (j == 1) {
                                                                completedB.add(cardName);
                                                                if (completedB.size() == 12) {
                                                                    returnPileToDeck(completedB, j, 0);
                                                                }
                                                            } else if (j == 2) {
                                                                completedC.add(cardName);
                                                                if (completedC.size() == 12) {
                                                                    returnPileToDeck(completedC, j, 0);
                                                                }
                                                            } else if (j == 3) {
                                                                completedD.add(cardName);
                                                                if (completedD.size() == 12) {
                                                                    returnPileToDeck(completedD, j, 0);
                                                                }
                                                            }
                                                            // Shows the next stock card, or below handles the
                                                            // stock having just been emptied.
                                                            if (userStock.size() > 0) {
                                                                String stockTop = userStock.get(userStock.size() - 1);
                                                                Context stockContext = userStockCard.getContext();
                                                                int stockCardId = stockContext.getResources().getIdentifier(
                                                                        stockTop,
                                                                        "drawable",
                                                                        stockContext.getPackageName()
                                                                );
                                                                userStockCard.setBackgroundResource(stockCardId);
                                                            } else {
                                                                // The same win sequence as in the empty-foundation
                                                                // branch: blank stock, bonus, counter set so it ends
                                                                // at "0", then the winner screen directly or after
                                                                // the ad.
                                                                userStockCard.setBackgroundResource(0);
                                                                System.out.println("YA Hooooooo User Win The Game.2.......");

                                                                stopHintAnimation();
                                                                Preference.setChips(Preference.getChips() + prize);
                                                                updateCoinsText();
                                                                userStockCountText.setText( "1");
                                                                if (Dashboard.interstitialAd != null && Preference.isAdd() && Dashboard.interstitialAd.isAdReady()) {
                                                                    showWaitDialog();
                                                                    new CountDownTimer(2000, 1000) {
                                                                        @Override
                                                                        public void onTick(long millisUntilFinished) {
                                                                        }

                                                                        @Override
                                                                        public void onFinish() {
                                                                            Dashboard.interstitialAd.showAd(new InterstitialAdListener() {
                                                                                @Override
                                                                                public void onAdLoaded() {
                                                                                }

                                                                                @Override
                                                                                public void onAdFailedToLoad(AdError error) {
                                                                                    openWinner("You Won", stake);
                                                                                }

                                                                                @Override
                                                                                public void onAdShown() {
                                                                                }

                                                                                @Override
                                                                                public void onAdClosed() {

                                                                                    openWinner("You Won", stake);
                                                                                }
                                                                            });
                                                                            adDialog.dismiss();
                                                                        }
                                                                    }.start();

                                                                } else {
                                                                    openWinner("You Won", stake);
                                                                }
                                                            }
                                                            int cardCount = parseIntOrDefault(userStockCountText.getText().toString())-1;
                                                            userStockCountText.setText(cardCount+"");

                                                        }
                                                    }
                                                }
                                                view.setX(stockScreenX);
                                                view.setY(stockScreenY + stockTopMargin);
                                            }
                                            // A drop on a foundation ends the gesture whether the
                                            // card was accepted or not.
                                            return true;
                                        } else {
                                            // Hand card on an empty foundation: only a 1 or a
                                            // wildcard, which becomes a 1.
                                            if (centerCardImages[j].getBackground() == null) {
                                                cardName = bottomRowNames.get(i);
                                                cardValue = cardName.substring(2);

                                                if (cardValue != null) {
                                                    if (parseIntOrDefault(cardValue) == 13) {
                                                        cardName = cardName.substring(0, 1) + "_" + "1";
                                                        cardValue = cardName.substring(2);
                                                    }
                                                    if (parseIntOrDefault(cardValue) == 1) {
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

                                                        Context context = centerCardImages[j].getContext();

                                                        int resId = context.getResources().getIdentifier(
                                                                cardName,
                                                                "drawable",
                                                                context.getPackageName()
                                                        );
                                                        centerCardImages[j].setBackgroundResource(resId);
                                                        // The played hand card is hidden, then moved back to
                                                        // its home so the view sits in place for reuse.
                                                        cardImages[i].setVisibility(View.GONE);
                                                        view.setX(handLeftMargins[i] + handScreenX[i]);
                                                        view.setY(handTopMargins[i] + handScreenY[i]);
                                                        int emptySlotCount = 0;
                                                        // Counts used hand slots. When all of them read "-",
                                                        // message 102 is posted.
                                                        for (int index = 0; index < bottomRowNames.size(); index++) {
                                                            if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                                emptySlotCount = emptySlotCount + 1;
                                                            }
                                                        }
                                                        if (emptySlotCount == bottomRowNames.size()) {
                                                            Message message = new Message();
                                                            message.what = 102;
                                                            mainHandler.sendMessage(message);
                                                        }

                                                    }
                                                }

                                                // A rejected card snaps back to its hand slot. An
                                                // accepted one is already hidden at home.
                                                view.setX(handLeftMargins[i] + handScreenX[i]);
                                                view.setY(handTopMargins[i] + handScreenY[i]);
                                            } else {
                                                // Hand card on a non-empty foundation: it must be
                                                // one higher than the pile's top.
                                                cardName = bottomRowNames.get(i);
                                                cardValue = null;
                                                // A name shorter than three characters leaves
                                                // cardValue null and the drop is ignored.
                                                if (cardName.length() >= 3) {
                                                    cardValue = cardName.substring(2);
                                                }

                                                String foundationTop = foundationSlots.get(j);
                                                String foundationValue = null;
                                                if (foundationTop.length() >= 3) {
                                                    foundationValue = foundationTop.substring(2);
                                                }
                                                if (cardValue != null) {
                                                    if (parseIntOrDefault(cardValue) == 13) {
                                                        String nextValue = String.valueOf(parseIntOrDefault(foundationValue) + 1);
                                                        cardName = cardName.substring(0, 1) + "_" + nextValue;
                                                        cardValue = cardName.substring(2);
                                                    }
                                                    // Example: "x_6" is accepted only on a pile topped
                                                    // by a 5.
                                                    if (parseIntOrDefault(cardValue) == (parseIntOrDefault(foundationValue)) + 1) {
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
                                                        view.setX(handLeftMargins[i] + handScreenX[i]);
                                                        view.setY(handTopMargins[i] + handScreenY[i]);
                                                        if (j == 0) {
                                                            completedA.add(cardName);
                                                            if (completedA.size() == 12) {
                                                                returnPileToDeck(completedA, j, 0);
                                                            }
                                                        } else if (j == 1) {
                                                            completedB.add(cardName);
                                                            if (completedB.size() == 12) {
                                                                returnPileToDeck(completedB, j, 0);
                                                            }
                                                        } else if (j == 2) {
                                                            completedC.add(cardName);
                                                            if (completedC.size() == 12) {
                                                                returnPileToDeck(completedC, j, 0);
                                                            }
                                                        } else if (j == 3) {
                                                            completedD.add(cardName);
                                                            if (completedD.size() == 12) {
                                                                returnPileToDeck(completedD, j, 0);
                                                            }
                                                        }

                                                        // A play onto a foundation can use up the last hand
                                                        // card, so the all-"-" test runs here too.
                                                        int emptySlotCount = 0;
                                                        for (int index = 0; index < bottomRowNames.size(); index++) {
                                                            if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                                emptySlotCount = emptySlotCount + 1;
                                                            }
                                                        }
                                                        if (emptySlotCount == bottomRowNames.size()) {
                                                            Message message = new Message();
                                                            message.what = 102;
                                                            mainHandler.sendMessage(message);
                                                        }
                                                    }

                                                }

                                                view.setX(handLeftMargins[i] + handScreenX[i]);
                                                view.setY(handTopMargins[i] + handScreenY[i]);
                                            }

                                        }

                                        // Clears the source flag before consuming the event.
                                        dragSource = 0;
                                        return true;
                                    }

                                    // Drop zone of the discard pile backed by userDiscardA and
                                    // shown in userDiscardViewsA.
                                    if (isPointInView(userFirstThreeFrame, (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {

                                        if (dragSource == 10) {
                                            view.setX(stockScreenX);
                                            view.setY(stockScreenY + stockTopMargin);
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
                                            if (userDiscardA.size() == 0) {
                                                userDiscardA.add(0, cardName);
                                            } else {
                                                userDiscardA.add(userDiscardA.size(), cardName);
                                            }
                                            Message message;
                                            Context context;
                                            // The first discard fills slot 0, the second slot 1
                                            // and the third slot 2, each becoming visible as it
                                            // fills.
                                            if (userDiscardViewsA[0].getVisibility() == View.GONE) {
                                                context = userDiscardViewsA[0].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsA[0].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsA[0].setVisibility(View.VISIBLE);
                                                // Only the slot showing the top card is left
                                                // enabled. A disabled view does not pass touches to
                                                // its OnTouchListener, so only the top card of a
                                                // discard pile can be dragged back out.
                                                userDiscardViewsA[0].setEnabled(true);
                                                // A discard ends the player's moves. allowMove goes
                                                // false, checkWin true, and message 101 is posted.
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (userDiscardViewsA[1].getVisibility() == View.GONE) {
                                                context = userDiscardViewsA[1].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsA[1].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsA[1].setVisibility(View.VISIBLE);
                                                // Slot 0 is now covered by a card above it, so it
                                                // stops taking touches.
                                                userDiscardViewsA[0].setEnabled(false);
                                                userDiscardViewsA[1].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (userDiscardA.size() < 4) {
                                                context = userDiscardViewsA[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsA[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsA[2].setVisibility(View.VISIBLE);
                                                userDiscardViewsA[0].setEnabled(false);
                                                userDiscardViewsA[1].setEnabled(false);
                                                userDiscardViewsA[2].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            } else {
                                                // Four or more cards: all three slots are already
                                                // visible and are redrawn from the last three list
                                                // entries, so the pile appears to shift down by one.
                                                // Example: userDiscardA [a, b, c, d] shows b in slot
                                                // 0, c in slot 1 and d in slot 2.
                                                context = userDiscardViewsA[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        userDiscardA.get(userDiscardA.size() - 1),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsA[2].setBackgroundResource(resId);
                                                // The discarded hand card is hidden. Its name is
                                                // already in userDiscardA and its slot reads "-".
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsA[2].setVisibility(View.VISIBLE);
                                                userDiscardViewsA[0].setEnabled(false);
                                                userDiscardViewsA[1].setEnabled(false);
                                                userDiscardViewsA[2].setEnabled(true);

                                                context = userDiscardViewsA[1].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        userDiscardA.get(userDiscardA.size() - 2),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsA[1].setBackgroundResource(resId);

                                                context = userDiscardViewsA[0].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        userDiscardA.get(userDiscardA.size() - 3),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsA[0].setBackgroundResource(resId);

                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            }
                                            // The hand card view is parked at its home position,
                                            // hidden, whichever slot received the card.
                                            view.setX(handLeftMargins[i] + handScreenX[i]);
                                            view.setY(handTopMargins[i] + handScreenY[i]);
                                        }

                                    } else if (isPointInView(userSecondThreeFrame, (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        // The discard pile backed by userDiscardB. Stock cards snap
                                        // home and the next foundation frame is tried, as above.
                                        if (dragSource == 10) {
                                            view.setX(stockScreenX);
                                            view.setY(stockScreenY + stockTopMargin);
                                            continue;
                                        } else {
                                            soundManager.playHit();
                                            String cardName = bottomRowNames.get(i);
                                            bottomRowNames.set(i, "-");
                                            // Both branches append, so the top of userDiscardB is
                                            // always last.
                                            if (userDiscardB.size() == 0) {
                                                userDiscardB.add(0, cardName);
                                            } else {
                                                userDiscardB.add(userDiscardB.size(), cardName);
                                            }
                                            Message message;
                                            Context context;
                                            // Slots fill 0, 1, 2 in turn. From the fourth card on,
                                            // all three are redrawn from the last three entries of
                                            // userDiscardB.
                                            if (userDiscardViewsB[0].getVisibility() == View.GONE) {
                                                context = userDiscardViewsB[0].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsB[0].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsB[0].setVisibility(View.VISIBLE);
                                                userDiscardViewsB[0].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (userDiscardViewsB[1].getVisibility() == View.GONE) {
                                                context = userDiscardViewsB[1].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsB[1].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsB[1].setVisibility(View.VISIBLE);
                                                userDiscardViewsB[0].setEnabled(false);
                                                userDiscardViewsB[1].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (userDiscardB.size() < 4) {
                                                context = userDiscardViewsB[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsB[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsB[2].setVisibility(View.VISIBLE);
                                                userDiscardViewsB[0].setEnabled(false);
                                                userDiscardViewsB[1].setEnabled(false);
                                                userDiscardViewsB[2].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            } else {
                                                // Example: userDiscardB [a, b, c, d, e] shows c, d, e
                                                // in slots 0, 1, 2.
                                                context = userDiscardViewsB[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        userDiscardB.get(userDiscardB.size() - 1),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsB[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsB[2].setVisibility(View.VISIBLE);
                                                userDiscardViewsB[0].setEnabled(false);
                                                userDiscardViewsB[1].setEnabled(false);
                                                userDiscardViewsB[2].setEnabled(true);

                                                context = userDiscardViewsB[1].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        userDiscardB.get(userDiscardB.size() - 2),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsB[1].setBackgroundResource(resId);

                                                context = userDiscardViewsB[0].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        userDiscardB.get(userDiscardB.size() - 3),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsB[0].setBackgroundResource(resId);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            }

                                            // The hand card's view returns to its home slot,
                                            // hidden.
                                            view.setX(handLeftMargins[i] + handScreenX[i]);
                                            view.setY(handTopMargins[i] + handScreenY[i]);
                                        }
                                    } else if (isPointInView(userThirdThreeFrame, (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        // The discard pile backed by userDiscardC. Stock cards
                                        // snap home and the next foundation frame is tried.
                                        if (dragSource == 10) {
                                            view.setX(stockScreenX);
                                            view.setY(stockScreenY + stockTopMargin);
                                            continue;
                                        } else {
                                            soundManager.playHit();
                                            String cardName = bottomRowNames.get(i);
                                            bottomRowNames.set(i, "-");
                                            if (userDiscardC.size() == 0) {
                                                userDiscardC.add(0, cardName);
                                            } else {
                                                userDiscardC.add(userDiscardC.size(), cardName);
                                            }
                                            Message message;
                                            Context context;
                                            // Slots fill 0, 1, 2 in turn, then shift as in the
                                            // other piles.
                                            if (userDiscardViewsC[0].getVisibility() == View.GONE) {

                                                context = userDiscardViewsC[0].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsC[0].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsC[0].setVisibility(View.VISIBLE);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                                // Slot 0 is enabled after message 101 is posted, not
                                                // before.
                                                userDiscardViewsC[0].setEnabled(true);

                                            } else if (userDiscardViewsC[1].getVisibility() == View.GONE) {
                                                context = userDiscardViewsC[1].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsC[1].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsC[1].setVisibility(View.VISIBLE);
                                                userDiscardViewsC[0].setEnabled(false);
                                                userDiscardViewsC[1].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (userDiscardC.size() < 4) {
                                                context = userDiscardViewsC[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsC[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);

                                                userDiscardViewsC[2].setVisibility(View.VISIBLE);
                                                userDiscardViewsC[0].setEnabled(false);
                                                userDiscardViewsC[1].setEnabled(false);
                                                userDiscardViewsC[2].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            } else {
                                                context = userDiscardViewsC[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        userDiscardC.get(userDiscardC.size() - 1),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsC[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsC[2].setVisibility(View.VISIBLE);
                                                userDiscardViewsC[0].setEnabled(false);
                                                userDiscardViewsC[1].setEnabled(false);
                                                userDiscardViewsC[2].setEnabled(true);

                                                context = userDiscardViewsC[1].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        userDiscardC.get(userDiscardC.size() - 2),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsC[1].setBackgroundResource(resId);

                                                context = userDiscardViewsC[0].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        userDiscardC.get(userDiscardC.size() - 3),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsC[0].setBackgroundResource(resId);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            }
                                            view.setX(handLeftMargins[i] + handScreenX[i]);
                                            view.setY(handTopMargins[i] + handScreenY[i]);
                                        }
                                    } else if (isPointInView(userFourthThreeFrame, (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {

                                        // The discard pile backed by userDiscardD. Stock cards
                                        // snap home and the next foundation frame is tried.
                                        if (dragSource == 10) {
                                            view.setX(stockScreenX);
                                            view.setY(stockScreenY + stockTopMargin);
                                            continue;
                                        } else {
                                            soundManager.playHit();
                                            String cardName = bottomRowNames.get(i);
                                            bottomRowNames.set(i, "-");
                                            if (userDiscardD.size() == 0) {
                                                userDiscardD.add(0, cardName);
                                            } else {
                                                userDiscardD.add(userDiscardD.size(), cardName);
                                            }
                                            Message message;
                                            Context context;
                                            if (userDiscardViewsD[0].getVisibility() == View.GONE) {

                                                context = userDiscardViewsD[0].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsD[0].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsD[0].setVisibility(View.VISIBLE);
                                                userDiscardViewsD[0].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else if (userDiscardViewsD[1].getVisibility() == View.GONE) {

                                                context = userDiscardViewsD[1].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsD[1].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsD[1].setVisibility(View.VISIBLE);
                                                userDiscardViewsD[0].setEnabled(false);
                                                userDiscardViewsD[1].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);

                                            } else if (userDiscardD.size() < 4) {

                                                context = userDiscardViewsD[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsD[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsD[2].setVisibility(View.VISIBLE);
                                                userDiscardViewsD[0].setEnabled(false);
                                                userDiscardViewsD[1].setEnabled(false);
                                                userDiscardViewsD[2].setEnabled(true);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            } else {
                                                context = userDiscardViewsD[2].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        userDiscardD.get(userDiscardD.size() - 1),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsD[2].setBackgroundResource(resId);
                                                cardImages[i].setVisibility(View.GONE);
                                                userDiscardViewsD[2].setVisibility(View.VISIBLE);
                                                userDiscardViewsD[0].setEnabled(false);
                                                userDiscardViewsD[1].setEnabled(false);
                                                userDiscardViewsD[2].setEnabled(true);

                                                context = userDiscardViewsD[1].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        userDiscardD.get(userDiscardD.size() - 2),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsD[1].setBackgroundResource(resId);

                                                context = userDiscardViewsD[0].getContext();
                                                resId = context.getResources().getIdentifier(
                                                        userDiscardD.get(userDiscardD.size() - 3),
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                userDiscardViewsD[0].setBackgroundResource(resId);
                                                allowMove = false;
                                                checkWin = true;
                                                message = new Message();
                                                message.what = 101;
                                                mainHandler.sendMessage(message);
                                            }
                                            view.setX(handLeftMargins[i] + handScreenX[i]);
                                            view.setY(handTopMargins[i] + handScreenY[i]);
                                        }
                                    } else {
                                        // Dropped outside every target on this pass. The card
                                        // snaps back to where it came from (stock or hand slot)
                                        // and the next foundation frame is tried. If none is hit,
                                        // the card ends at home after the loop.
                                        if (dragSource == 10) {
                                            view.setX(stockScreenX);
                                            view.setY(stockScreenY + stockTopMargin);

                                        } else {
                                            view.setX(handLeftMargins[i] + handScreenX[i]);
                                            view.setY(handTopMargins[i] + handScreenY[i]);
                                        }
                                        continue;
                                    }
                                    // Returning here is what keeps a discard to one card. Without
                                    // it the next j would find the same drop zone again and push
                                    // the "-" now left in bottomRowNames onto the discard pile.
                                    dragSource = 0;
                                    return true;
                                }
                                // Reached when all four passes snapped the card back without
                                // handling it.
                                return true;
                            // A cancelled drag snaps the card back home, then redraws.
                            case MotionEvent.ACTION_CANCEL:
                                view.setX(dragSource == 10 ? stockScreenX : handLeftMargins[i] + handScreenX[i]);
                                view.setY(dragSource == 10 ? stockScreenY + stockTopMargin : handTopMargins[i] + handScreenY[i]);
                            // Other actions only redraw.
                            default:
                                view.invalidate();
                                break;

                        }
                    }
                }

                // Dragging the top card of userDiscardA. Only the enabled slot gets here.
                for (int i = 0; i < userDiscardViewsA.length; i++) {
                    if (view == userDiscardViewsA[i]) {
                        switch (cardEvent.getActionMasked()) {
                            // The card is placed with the offset just taken, so it does not jump
                            // on touch.
                            case MotionEvent.ACTION_DOWN:
                                discardADragOffsetX = view.getX() - cardEvent.getRawX();
                                discardADragOffsetY = view.getY() - cardEvent.getRawY();
                                view.setY(cardEvent.getRawY() + discardADragOffsetY);
                                view.setX(cardEvent.getRawX() + discardADragOffsetX);

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                view.setY(cardEvent.getRawY() + discardADragOffsetY);
                                view.setX(cardEvent.getRawX() + discardADragOffsetX);

                                return true;

                            case MotionEvent.ACTION_UP:
                                // Every foundation frame is tested. There is no early exit after a
                                // hit.
                                for (int j = 0; j < centerCardImages.length; j++) {
                                    if (isPointInView(centerFrames[j], (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        String topCard, foundationTop;

                                        // The dragged card is taken to be the top of userDiscardA,
                                        // since only the top slot is enabled. An empty userDiscardA
                                        // throws here.
                                        topCard = userDiscardA.get(userDiscardA.size() - 1);
                                        String cardValue = topCard.substring(2);

                                        String cardName = topCard, foundationValue = "";
                                        // Empty foundation: only a 1 or a wildcard, which becomes
                                        // a 1.
                                        if (centerCardImages[j].getBackground() == null) {
                                            if (cardValue != null) {
                                                if (parseIntOrDefault(cardValue) == 13) {
                                                    cardName = topCard.substring(0, 1) + "_" + "1";
                                                    cardValue = cardName.substring(2);
                                                }
                                                // Example: "x_13" arrives here as "x_1".
                                                if (parseIntOrDefault(cardValue) == 1) {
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
                                                    userDiscardA.remove(userDiscardA.size() - 1);
                                                    Context context = centerCardImages[j].getContext();

                                                    int resId = context.getResources().getIdentifier(
                                                            cardName,
                                                            "drawable",
                                                            context.getPackageName()
                                                    );
                                                    centerCardImages[j].setBackgroundResource(resId);
                                                    // The hand can already be empty after earlier plays,
                                                    // so the all-"-" test and message 102 also follow
                                                    // plays from a discard pile.
                                                    int emptySlotCount = 0;
                                                    for (int index = 0; index < bottomRowNames.size(); index++) {
                                                        if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                            emptySlotCount = emptySlotCount + 1;
                                                        }
                                                    }
                                                    if (emptySlotCount == bottomRowNames.size()) {
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        mainHandler.sendMessage(message);
                                                    }

                                                }
                                            }
                                        } else {

                                            // A foundation name too short for substring(2) is
                                            // caught here and leaves foundationValue null, so the move is
                                            // skipped.
                                            try {
                                                foundationTop = foundationSlots.get(j);
                                                foundationValue = foundationTop.substring(2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                foundationValue = null;
                                            }

                                            // A wildcard takes the foundation top + 1 before the
                                            // sequence check.
                                            if (cardValue != null && foundationValue != null) {
                                                if (parseIntOrDefault(cardValue) == 13) {
                                                    String nextValue = String.valueOf(parseIntOrDefault(foundationValue) + 1);
                                                    cardName = topCard.substring(0, 1) + "_" + nextValue;
                                                    cardValue = cardName.substring(2);
                                                }
                                            }

                                            // A number format failure is printed and the card
                                            // stays on its pile.
                                            try {
                                                if (cardValue != null && foundationValue != null) {
                                                    if (parseIntOrDefault(cardValue) == (parseIntOrDefault(foundationValue)) + 1) {
                                                        soundManager.playHit();

                                                        foundationSlots.set(j, cardName);

                                                        // Popped only after the check passed.
                                                        userDiscardA.remove(userDiscardA.size() - 1);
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
                                                                returnPileToDeck(completedA, j, 0);
                                                            }
                                                        } else if (j == 1) {
                                                            completedB.add(cardName);
                                                            if (completedB.size() == 12) {
                                                                returnPileToDeck(completedB, j, 0);
                                                            }
                                                        } else if (j == 2) {
                                                            completedC.add(cardName);
                                                            if (completedC.size() == 12) {
                                                                returnPileToDeck(completedC, j, 0);
                                                            }
                                                        } else if (j == 3) {
                                                            completedD.add(cardName);
                                                            if (completedD.size() == 12) {
                                                                returnPileToDeck(completedD, j, 0);
                                                            }
                                                        }
                                                        int emptySlotCount = 0;
                                                        for (int index = 0; index < bottomRowNames.size(); index++) {
                                                            if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                                emptySlotCount = emptySlotCount + 1;
                                                            }
                                                        }
                                                        if (emptySlotCount == bottomRowNames.size()) {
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
                                        // accepted or not, so the slots always match userDiscardA.
                                        Message message;
                                        Context context;
                                        // Three or more cards: the last three entries fill slots
                                        // 2, 1, 0 and all three are shown.
                                        if (userDiscardA.size() >= 3) {
                                            context = userDiscardViewsA[2].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardA.get(userDiscardA.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsA[2].setBackgroundResource(resId);
                                            userDiscardViewsA[2].setVisibility(View.VISIBLE);

                                            context = userDiscardViewsA[1].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardA.get(userDiscardA.size() - 2),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsA[1].setBackgroundResource(resId);
                                            userDiscardViewsA[1].setVisibility(View.VISIBLE);

                                            context = userDiscardViewsA[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardA.get(userDiscardA.size() - 3),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsA[0].setBackgroundResource(resId);
                                            userDiscardViewsA[0].setVisibility(View.VISIBLE);

                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (userDiscardA.size() == 2) {
                                            // Two cards: index 0 is the lower card. Slot 2 is
                                            // hidden, and slot 1 holds the top card and is
                                            // enabled.
                                            context = userDiscardViewsA[1].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardA.get(userDiscardA.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsA[1].setBackgroundResource(resId);

                                            context = userDiscardViewsA[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardA.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsA[0].setBackgroundResource(resId);
                                            // The third slot is hidden because the pile no longer
                                            // fills it.
                                            userDiscardViewsA[2].setVisibility(View.GONE);
                                            userDiscardViewsA[1].setVisibility(View.VISIBLE);
                                            userDiscardViewsA[0].setVisibility(View.VISIBLE);
                                            userDiscardViewsA[1].setEnabled(true);

                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (userDiscardA.size() == 1) {
                                            // One card: it sits in slot 0, which is the only
                                            // visible and enabled slot.
                                            context = userDiscardViewsA[0].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardA.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsA[0].setBackgroundResource(resId);
                                            userDiscardViewsA[2].setVisibility(View.GONE);
                                            userDiscardViewsA[1].setVisibility(View.GONE);
                                            userDiscardViewsA[0].setVisibility(View.VISIBLE);
                                            userDiscardViewsA[0].setEnabled(true);
                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else {
                                            // Empty pile: all three slots are hidden, so none can
                                            // be dragged.
                                            int emptySlotCount = 0;
                                            userDiscardViewsA[2].setVisibility(View.GONE);
                                            userDiscardViewsA[1].setVisibility(View.GONE);
                                            userDiscardViewsA[0].setVisibility(View.GONE);
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }
                                    }
                                }
                                // Index i is the home of userDiscardViewsA[i]. The view snaps back after
                                // every UP, played or not. If its card was played, the slot has
                                // already been redrawn with the card below or hidden, so the view
                                // returns to its place showing the new state.
                                view.setX(discardScreenX[i] + discardLeftMargins[i]);
                                view.setY(discardScreenY[i] + discardTopMargins[i]);
                                view.invalidate();
                                break;
                            default:
                                view.invalidate();
                                break;

                        }
                    }
                }

                // Dragging the top card of userDiscardB, shown in userDiscardViewsB. The logic matches
                // the userDiscardA drag above.
                for (int i = 0; i < userDiscardViewsB.length; i++) {
                    if (view == userDiscardViewsB[i]) {
                        switch (cardEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                discardBDragOffsetX = view.getX() - cardEvent.getRawX();
                                discardBDragOffsetY = view.getY() - cardEvent.getRawY();
                                view.setY(cardEvent.getRawY() + discardBDragOffsetY);
                                view.setX(cardEvent.getRawX() + discardBDragOffsetX);

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                view.setY(cardEvent.getRawY() + discardBDragOffsetY);
                                view.setX(cardEvent.getRawX() + discardBDragOffsetX);

                                return true;

                            case MotionEvent.ACTION_UP:
                                for (int j = 0; j < centerCardImages.length; j++) {
                                    if (isPointInView(centerFrames[j], (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        String topCard, foundationTop;

                                        // The dragged card is taken to be the top of userDiscardB. An
                                        // empty userDiscardB throws here.
                                        topCard = userDiscardB.get(userDiscardB.size() - 1);
                                        String cardValue = topCard.substring(2);

                                        String cardName = topCard, foundationValue = "";
                                        // Empty foundation: only a 1 or a wildcard, which becomes
                                        // a 1.
                                        if (centerCardImages[j].getBackground() == null) {
                                            if (cardValue != null) {
                                                if (parseIntOrDefault(cardValue) == 13) {
                                                    cardName = topCard.substring(0, 1) + "_" + "1";
                                                    cardValue = cardName.substring(2);
                                                }
                                                if (parseIntOrDefault(cardValue) == 1) {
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
                                                    userDiscardB.remove(userDiscardB.size() - 1);
                                                    Context context = centerCardImages[j].getContext();
                                                    int resId = context.getResources().getIdentifier(
                                                            cardName,
                                                            "drawable",
                                                            context.getPackageName()
                                                    );
                                                    centerCardImages[j].setBackgroundResource(resId);
                                                    int emptySlotCount = 0;
                                                    for (int index = 0; index < bottomRowNames.size(); index++) {
                                                        if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                            emptySlotCount = emptySlotCount + 1;
                                                        }
                                                    }
                                                    if (emptySlotCount == bottomRowNames.size()) {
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
                                            foundationTop = foundationSlots.get(j);
                                            foundationValue = foundationTop.substring(2);

                                            if (cardValue != null && foundationValue != null) {
                                                if (parseIntOrDefault(cardValue) == 13) {
                                                    String nextValue = String.valueOf(parseIntOrDefault(foundationValue) + 1);
                                                    cardName = topCard.substring(0, 1) + "_" + nextValue;
                                                    cardValue = cardName.substring(2);
                                                }
                                            }
                                            if (cardValue != null && foundationValue != null) {
                                                if (parseIntOrDefault(cardValue) == (parseIntOrDefault(foundationValue)) + 1) {
                                                    soundManager.playHit();
                                                    foundationSlots.set(j, cardName);
                                                    // Popped only after the check passed.
                                                    userDiscardB.remove(userDiscardB.size() - 1);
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
                                                            returnPileToDeck(completedA, j, 0);
                                                        }
                                                    } else if (j == 1) {
                                                        completedB.add(cardName);
                                                        if (completedB.size() == 12) {
                                                            returnPileToDeck(completedB, j, 0);
                                                        }
                                                    } else if (j == 2) {
                                                        completedC.add(cardName);
                                                        if (completedC.size() == 12) {
                                                            returnPileToDeck(completedC, j, 0);
                                                        }
                                                    } else if (j == 3) {
                                                        completedD.add(cardName);
                                                        if (completedD.size() == 12) {
                                                            returnPileToDeck(completedD, j, 0);
                                                        }
                                                    }
                                                    int emptySlotCount = 0;
                                                    for (int index = 0; index < bottomRowNames.size(); index++) {
                                                        if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                            emptySlotCount = emptySlotCount + 1;
                                                        }
                                                    }
                                                    if (emptySlotCount == bottomRowNames.size()) {
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        mainHandler.sendMessage(message);
                                                    }
                                                }
                                            }
                                        }
                                        // The slots are redrawn from userDiscardB after any drop on a
                                        // foundation.
                                        Message message;
                                        Context context;
                                        if (userDiscardB.size() >= 3) {
                                            context = userDiscardViewsB[2].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardB.get(userDiscardB.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsB[2].setBackgroundResource(resId);
                                            userDiscardViewsB[2].setVisibility(View.VISIBLE);

                                            context = userDiscardViewsB[1].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardB.get(userDiscardB.size() - 2),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsB[1].setBackgroundResource(resId);
                                            userDiscardViewsB[1].setVisibility(View.VISIBLE);

                                            context = userDiscardViewsB[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardB.get(userDiscardB.size() - 3),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsB[0].setBackgroundResource(resId);
                                            userDiscardViewsB[0].setVisibility(View.VISIBLE);

                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (userDiscardB.size() == 2) {
                                            context = userDiscardViewsB[1].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardB.get(userDiscardB.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsB[1].setBackgroundResource(resId);

                                            context = userDiscardViewsB[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardB.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsB[0].setBackgroundResource(resId);
                                            userDiscardViewsB[2].setVisibility(View.GONE);
                                            userDiscardViewsB[1].setVisibility(View.VISIBLE);
                                            userDiscardViewsB[0].setVisibility(View.VISIBLE);
                                            userDiscardViewsB[1].setEnabled(true);

                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (userDiscardB.size() == 1) {
                                            context = userDiscardViewsB[0].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardB.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsB[0].setBackgroundResource(resId);
                                            userDiscardViewsB[2].setVisibility(View.GONE);
                                            userDiscardViewsB[1].setVisibility(View.GONE);
                                            userDiscardViewsB[0].setVisibility(View.VISIBLE);
                                            userDiscardViewsB[0].setEnabled(true);
                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else {
                                            userDiscardViewsB[2].setVisibility(View.GONE);
                                            userDiscardViewsB[1].setVisibility(View.GONE);
                                            userDiscardViewsB[0].setVisibility(View.GONE);
                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }
                                    }
                                }

                                // Home of userDiscardViewsB[i] is index i + 3. Example:
                                // userDiscardViewsB[1] uses index 4.
                                view.setX(discardScreenX[i + 3] + discardLeftMargins[i + 3]);
                                view.setY(discardScreenY[i + 3] + discardTopMargins[i + 3]);
                                view.invalidate();
                                break;
                            default:
                                view.invalidate();
                                break;

                        }
                    }
                }

                // Dragging the top card of userDiscardC, shown in userDiscardViewsC.
                for (int i = 0; i < userDiscardViewsC.length; i++) {
                    if (view == userDiscardViewsC[i]) {
                        switch (cardEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                discardCDragOffsetX = view.getX() - cardEvent.getRawX();
                                discardCDragOffsetY = view.getY() - cardEvent.getRawY();
                                view.setY(cardEvent.getRawY() + discardCDragOffsetY);
                                view.setX(cardEvent.getRawX() + discardCDragOffsetX);

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                view.setY(cardEvent.getRawY() + discardCDragOffsetY);
                                view.setX(cardEvent.getRawX() + discardCDragOffsetX);

                                return true;

                            case MotionEvent.ACTION_UP:
                                for (int j = 0; j < centerCardImages.length; j++) {
                                    if (isPointInView(centerFrames[j], (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        String topCard, foundationTop;

                                        // The dragged card is taken to be the top of
                                        // userDiscardC. An empty list throws here.
                                        topCard = userDiscardC.get(userDiscardC.size() - 1);
                                        String cardValue = topCard.substring(2);

                                        String cardName = topCard, foundationValue = "";
                                        if (centerCardImages[j].getBackground() == null) {
                                            if (cardValue != null) {
                                                if (parseIntOrDefault(cardValue) == 13) {
                                                    cardName = topCard.substring(0, 1) + "_" + "1";
                                                    cardValue = cardName.substring(2);
                                                }
                                                if (parseIntOrDefault(cardValue) == 1) {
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
                                                    userDiscardC.remove(userDiscardC.size() - 1);
                                                    Context context = centerCardImages[j].getContext();
                                                    int resId = context.getResources().getIdentifier(
                                                            cardName,
                                                            "drawable",
                                                            context.getPackageName()
                                                    );
                                                    centerCardImages[j].setBackgroundResource(resId);
                                                    int emptySlotCount = 0;
                                                    for (int index = 0; index < bottomRowNames.size(); index++) {
                                                        if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                            emptySlotCount = emptySlotCount + 1;
                                                        }
                                                    }
                                                    if (emptySlotCount == bottomRowNames.size()) {
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        mainHandler.sendMessage(message);
                                                    }
                                                }
                                            }
                                        } else {

                                            foundationTop = foundationSlots.get(j);
                                            // A foundation name shorter than three characters
                                            // leaves foundationValue as "", and the move is decided by
                                            // the parse below.
                                            if (foundationTop.length() >= 3) {
                                                foundationValue = foundationTop.substring(2);
                                            }

                                            if (cardValue != null && foundationValue != null) {
                                                if (parseIntOrDefault(cardValue) == 13) {
                                                    String nextValue = String.valueOf(parseIntOrDefault(foundationValue) + 1);
                                                    cardName = topCard.substring(0, 1) + "_" + nextValue;
                                                    cardValue = cardName.substring(2);
                                                }
                                            }
                                            if (cardValue != null && foundationValue != null) {
                                                if (parseIntOrDefault(cardValue) == (parseIntOrDefault(foundationValue)) + 1) {
                                                    soundManager.playHit();
                                                    foundationSlots.set(j, cardName);
                                                    userDiscardC.remove(userDiscardC.size() - 1);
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
                                                            returnPileToDeck(completedA, j, 0);
                                                        }
                                                    } else if (j == 1) {
                                                        completedB.add(cardName);
                                                        if (completedB.size() == 12) {
                                                            returnPileToDeck(completedB, j, 0);
                                                        }
                                                    } else if (j == 2) {
                                                        completedC.add(cardName);
                                                        if (completedC.size() == 12) {
                                                            returnPileToDeck(completedC, j, 0);
                                                        }
                                                    } else if (j == 3) {
                                                        completedD.add(cardName);
                                                        if (completedD.size() == 12) {
                                                            returnPileToDeck(completedD, j, 0);
                                                        }
                                                    }
                                                    int emptySlotCount = 0;
                                                    for (int index = 0; index < bottomRowNames.size(); index++) {
                                                        if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                            emptySlotCount = emptySlotCount + 1;
                                                        }
                                                    }
                                                    if (emptySlotCount == bottomRowNames.size()) {
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        mainHandler.sendMessage(message);
                                                    }
                                                }
                                            }
                                        }
                                        Message message;
                                        Context context;
                                        if (userDiscardC.size() >= 3) {
                                            context = userDiscardViewsC[2].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardC.get(userDiscardC.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsC[2].setBackgroundResource(resId);
                                            userDiscardViewsC[2].setVisibility(View.VISIBLE);

                                            context = userDiscardViewsC[1].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardC.get(userDiscardC.size() - 2),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsC[1].setBackgroundResource(resId);
                                            userDiscardViewsC[1].setVisibility(View.VISIBLE);

                                            context = userDiscardViewsC[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardC.get(userDiscardC.size() - 3),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsC[0].setBackgroundResource(resId);
                                            userDiscardViewsC[0].setVisibility(View.VISIBLE);

                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (userDiscardC.size() == 2) {
                                            context = userDiscardViewsC[1].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardC.get(userDiscardC.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsC[1].setBackgroundResource(resId);

                                            context = userDiscardViewsC[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardC.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsC[0].setBackgroundResource(resId);
                                            userDiscardViewsC[2].setVisibility(View.GONE);
                                            userDiscardViewsC[1].setVisibility(View.VISIBLE);
                                            userDiscardViewsC[0].setVisibility(View.VISIBLE);
                                            userDiscardViewsC[1].setEnabled(true);

                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (userDiscardC.size() == 1) {
                                            context = userDiscardViewsC[0].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardC.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsC[0].setBackgroundResource(resId);
                                            userDiscardViewsC[2].setVisibility(View.GONE);
                                            userDiscardViewsC[1].setVisibility(View.GONE);
                                            userDiscardViewsC[0].setVisibility(View.VISIBLE);
                                            userDiscardViewsC[0].setEnabled(true);
                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else {
                                            userDiscardViewsC[2].setVisibility(View.GONE);
                                            userDiscardViewsC[1].setVisibility(View.GONE);
                                            userDiscardViewsC[0].setVisibility(View.GONE);
                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }
                                    }
                                }
                                // Home of userDiscardViewsC[i] is index i + 6. Example:
                                // userDiscardViewsC[2] uses index 8.
                                view.setX(discardScreenX[i + 6] + discardLeftMargins[i + 6]);
                                view.setY(discardScreenY[i + 6] + discardTopMargins[i + 6]);
                                view.invalidate();
                                break;
                            default:
                                view.invalidate();
                                break;

                        }
                    }
                }
                // Dragging the top card of userDiscardD, shown in userDiscardViewsD.
                for (int i = 0; i < userDiscardViewsD.length; i++) {
                    if (view == userDiscardViewsD[i]) {
                        switch (cardEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                discardDDragOffsetX = view.getX() - cardEvent.getRawX();
                                discardDDragOffsetY = view.getY() - cardEvent.getRawY();
                                view.setY(cardEvent.getRawY() + discardDDragOffsetY);
                                view.setX(cardEvent.getRawX() + discardDDragOffsetX);

                                return true;
                            case MotionEvent.ACTION_MOVE:
                                view.setY(cardEvent.getRawY() + discardDDragOffsetY);
                                view.setX(cardEvent.getRawX() + discardDDragOffsetX);

                                return true;

                            case MotionEvent.ACTION_UP:
                                for (int j = 0; j < centerCardImages.length; j++) {
                                    if (isPointInView(centerFrames[j], (int) cardEvent.getRawX(), (int) cardEvent.getRawY())) {
                                        String topCard;

                                        // The dragged card is taken to be the top of userDiscardD.
                                        // An empty list throws here.
                                        topCard = userDiscardD.get(userDiscardD.size() - 1);
                                        String cardValue = topCard.substring(2);

                                        String cardName = topCard, foundationValue = "";
                                        if (centerCardImages[j].getBackground() == null) {
                                            if (parseIntOrDefault(cardValue) == 13) {
                                                cardName = topCard.substring(0, 1) + "_1";
                                                cardValue = cardName.substring(2);
                                            }
                                            if (parseIntOrDefault(cardValue) == 1) {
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
                                                userDiscardD.remove(userDiscardD.size() - 1);
                                                Context context = centerCardImages[j].getContext();
                                                int resId = context.getResources().getIdentifier(
                                                        cardName,
                                                        "drawable",
                                                        context.getPackageName()
                                                );
                                                centerCardImages[j].setBackgroundResource(resId);
                                                int emptySlotCount = 0;
                                                for (int index = 0; index < bottomRowNames.size(); index++) {
                                                    if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                        emptySlotCount = emptySlotCount + 1;
                                                    }
                                                }
                                                if (emptySlotCount == bottomRowNames.size()) {
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    mainHandler.sendMessage(message);
                                                }
                                            }
                                        } else {
                                            // No length guard here. A foundation name shorter than
                                            // three characters throws, and the outer catch ends
                                            // the event.
                                            foundationValue = foundationSlots.get(j).substring(2);
                                            if (parseIntOrDefault(cardValue) == 13) {
                                                String nextValue = String.valueOf(parseIntOrDefault(foundationValue) + 1);
                                                cardName = topCard.substring(0, 1) + "_" + nextValue;
                                                cardValue = cardName.substring(2);
                                            }
                                            if (parseIntOrDefault(cardValue) == (parseIntOrDefault(foundationValue)) + 1) {
                                                soundManager.playHit();
                                                foundationSlots.set(j, cardName);
                                                userDiscardD.remove(userDiscardD.size() - 1);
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
                                                        returnPileToDeck(completedA, j, 0);
                                                    }
                                                } else if (j == 1) {
                                                    completedB.add(cardName);
                                                    if (completedB.size() == 12) {
                                                        returnPileToDeck(completedB, j, 0);
                                                    }
                                                } else if (j == 2) {
                                                    completedC.add(cardName);
                                                    if (completedC.size() == 12) {
                                                        returnPileToDeck(completedC, j, 0);
                                                    }
                                                } else if (j == 3) {
                                                    completedD.add(cardName);
                                                    if (completedD.size() == 12) {
                                                        returnPileToDeck(completedD, j, 0);
                                                    }
                                                }
                                                int emptySlotCount = 0;
                                                for (int index = 0; index < bottomRowNames.size(); index++) {
                                                    if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                        emptySlotCount = emptySlotCount + 1;
                                                    }
                                                }
                                                if (emptySlotCount == bottomRowNames.size()) {
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    mainHandler.sendMessage(message);
                                                }
                                            }
                                        }
                                        // The slots are redrawn from userDiscardD after any drop
                                        // on a foundation.
                                        Message message;
                                        Context context;
                                        if (userDiscardD.size() >= 3) {
                                            context = userDiscardViewsD[2].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardD.get(userDiscardD.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsD[2].setBackgroundResource(resId);
                                            userDiscardViewsD[2].setVisibility(View.VISIBLE);

                                            context = userDiscardViewsD[1].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardD.get(userDiscardD.size() - 2),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsD[1].setBackgroundResource(resId);
                                            userDiscardViewsD[1].setVisibility(View.VISIBLE);

                                            context = userDiscardViewsD[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardD.get(userDiscardD.size() - 3),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsD[0].setBackgroundResource(resId);
                                            userDiscardViewsD[0].setVisibility(View.VISIBLE);

                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (userDiscardD.size() == 2) {
                                            context = userDiscardViewsD[1].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardD.get(userDiscardD.size() - 1),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsD[1].setBackgroundResource(resId);

                                            context = userDiscardViewsD[0].getContext();
                                            resId = context.getResources().getIdentifier(
                                                    userDiscardD.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsD[0].setBackgroundResource(resId);
                                            userDiscardViewsD[2].setVisibility(View.GONE);
                                            userDiscardViewsD[1].setVisibility(View.VISIBLE);
                                            userDiscardViewsD[0].setVisibility(View.VISIBLE);
                                            userDiscardViewsD[1].setEnabled(true);

                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else if (userDiscardD.size() == 1) {
                                            context = userDiscardViewsD[0].getContext();
                                            int resId = context.getResources().getIdentifier(
                                                    userDiscardD.get(0),
                                                    "drawable",
                                                    context.getPackageName()
                                            );
                                            userDiscardViewsD[0].setBackgroundResource(resId);
                                            userDiscardViewsD[2].setVisibility(View.GONE);
                                            userDiscardViewsD[1].setVisibility(View.GONE);
                                            userDiscardViewsD[0].setVisibility(View.VISIBLE);
                                            userDiscardViewsD[0].setEnabled(true);
                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        } else {
                                            userDiscardViewsD[2].setVisibility(View.GONE);
                                            userDiscardViewsD[1].setVisibility(View.GONE);
                                            userDiscardViewsD[0].setVisibility(View.GONE);
                                            int emptySlotCount = 0;
                                            for (int index = 0; index < bottomRowNames.size(); index++) {
                                                if (bottomRowNames.get(index).equalsIgnoreCase("-")) {
                                                    emptySlotCount = emptySlotCount + 1;
                                                }
                                            }
                                            if (emptySlotCount == bottomRowNames.size()) {
                                                message = new Message();
                                                message.what = 102;
                                                mainHandler.sendMessage(message);
                                            }
                                        }
                                    }
                                }
                                // Home of userDiscardViewsD[i] is index i + 9. Example:
                                // userDiscardViewsD[0] uses index 9.
                                view.setX(discardScreenX[i + 9] + discardLeftMargins[i + 9]);
                                view.setY(discardScreenY[i + 9] + discardTopMargins[i + 9]);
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
