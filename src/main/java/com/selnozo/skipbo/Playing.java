package com.selnozo.skipbo;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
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
import java.util.Timer;

import utils.CircularImage;
import utils.CoinDisplayHelper;
import utils.SoundManager;

/**
 * Game screen. It receives touches and clicks for its own views and holds the state of the card
 * piles, the hands and the chips.
 */
public class Playing extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    static Context appContext;

    /**
     * 52 names: four letter prefixes, each followed by 1 to 13.
     */
    private final String[] cardNames2 =
            {
                    "c_1", "c_2", "c_3", "c_4", "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12",
                    "c_13", "k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "k_13",
                    "l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8", "l_9", "l_10", "l_11", "l_12", "l_13",
                    "f_1", "f_2", "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "f_12", "f_13",
            };

    /**
     * The same 52 names as cardNames2, listed twice, for 104 entries. Index i and index i + 52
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
    TextView deckCountText;

    ArrayList<String> cardNames;
    /**
     * Static, so a change made here applies to every instance of this class.
     */
    public static int moveDelayMs = 500;
    public static Handler mainHandler;
    public Handler handler;
    SoundManager soundManager;

    private FrameLayout timerCloseTap;
    private FrameLayout userProfileFrame;
    private FrameLayout robotProfileFrame;
    private FrameLayout coinFrame;
    private FrameLayout robotFiveCardFrame;
    private FrameLayout robotFirstThreeFrame;
    private FrameLayout robotSecondThreeFrame;
    private FrameLayout robotThirdThreeFrame;
    private FrameLayout robotFourthThreeFrame;
    private FrameLayout userFiveCardFrame;
    private FrameLayout userFirstThreeFrame;
    private FrameLayout userSecondThreeFrame;
    private FrameLayout userThirdThreeFrame;
    private FrameLayout userFourthThreeFrame;
    private FrameLayout backFrame1;
    private FrameLayout backFrame2;
    private FrameLayout backFrame3;
    private FrameLayout backFrame4;
    private FrameLayout deckCardsFrame;
    private FrameLayout robotCardBorder;
    private FrameLayout userCardBorder;

    private LinearLayout userDataLayout;
    private LinearLayout headerBar;
    private LinearLayout scoreBootLayout;
    private LinearLayout scoreLayout;
    private LinearLayout bootAmountLayout;
    private LinearLayout chipsTextLayout;
    private LinearLayout robotDataLayout;
    private LinearLayout picLayout;
    private LinearLayout backButtonLayout;

    private Button backButton;
    private CircularImage robotAvatar;
    private CircularImage userAvatar;
    private ImageView robotProfileRing;
    private ImageView userProfileRing;
    private ImageView chipsIcon;
    private ImageView coinPlusIcon;
    private ImageView deckCardsImage;
    private ImageView deckCardsDummyImage;
    private ImageView collectedChipsImage;
    private ImageView robotPlayCard;
    private ImageView robotBlindCard;
    private ImageView userPlayCard;
    private ImageView userBlindCard;
    private TextView scoreText;
    private TextView scoreCountText;
    private TextView bootText;
    private TextView bootValueText;
    private TextView totalChipsText;
    private TextView chipsText;
    private TextView playingChipsText;
    private TextView robotNameText;
    private TextView robotScoreText;
    private TextView userNameText;
    private TextView userScoreText;
    private TextView startTimerText;

    /**
     * Filled in initViews from ivrobotfivec1..5.
     */
    ImageView[] handCardViews = new ImageView[5];
    /**
     * dealViewsA through dealViewsD are filled in initViews from ivrtfirst, ivrtsecond, ivrtthird
     * and ivrtfour, numbered 1..3.
     */
    private ImageView[] dealViewsA = new ImageView[3];
    private ImageView[] dealViewsB = new ImageView[3];
    private ImageView[] dealViewsC = new ImageView[3];
    private ImageView[] dealViewsD = new ImageView[3];
    /**
     * Filled in initViews from ivuserfivec1..5.
     */
    private ImageView[] cardImages = new ImageView[5];
    /**
     * Filled in initViews from ivutfirst1..3. discardViewsB, discardViewsC and discardViewsD come
     * from ivutsecond, ivutthird and ivutforth.
     */
    private ImageView[] bottomSlots = new ImageView[3];
    private ImageView[] discardViewsB = new ImageView[3];
    private ImageView[] discardViewsC = new ImageView[3];
    private ImageView[] discardViewsD = new ImageView[3];
    /**
     * Filled in initViews from frmcenterb1..4.
     */
    private FrameLayout[] centerFrames = new FrameLayout[4];
    private ImageView[] centerCardImages = new ImageView[4];
    private ArrayList<String> deckCards;
    private ArrayList<String> userStockPile;
    private ArrayList<String> robotStockPile = new ArrayList<>();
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
    private CoinDisplayHelper cardHelper = CoinDisplayHelper.getInstance();
    private int[] handCounts = new int[5];
    private int[] handXs = new int[5];
    private int[] centerCardPositions = new int[2];
    private int[] chipPositions = new int[5];
    private int[] bonusSlots = new int[5];
    private int[] playerMarkerTops = new int[4];
    private int[] dealerPosition = new int[2];
    private int[][] cardPositions = new int[12][2];
    private int[] cardCounts = new int[12];
    private int[] cardYs = new int[12];
    private int[] cardSizes = new int[12];
    private int[] pileCounts = new int[12];
    private Rect cardBounds = new Rect();
    private int[] screenLocation = new int[2];

    private float dragStartX0;
    private float dragStartX;
    private float dragStartX1;
    private float dragStartY1;
    private float centerOffsetX;
    private float centerOffsetY;
    private float chipOffsetX;
    private float chipOffsetY;
    private float deckOffsetX;
    private float deckOffsetY;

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
        // Order matters: prepareDeal() runs first, so both stock piles hold their cards before the
        // last entries are read below.
        prepareDeal();

        int[] deckCardLocation = new int[2];
        int[] robotCard1 = new int[2];
        int[] userCard1 = new int[2];

        deckCardsDummyImage.getLocationInWindow(deckCardLocation);
        int deckCardX = deckCardLocation[0];
        int deckCardY = deckCardLocation[1];

        robotPlayCard.getLocationOnScreen(robotCard1);
        int robotCard1X = robotCard1[0];
        int robotCard1Y = robotCard1[1];

        userPlayCard.getLocationOnScreen(userCard1);
        int userCard1X = userCard1[0];
        int userCard1Y = userCard1[1];

        // The offset is the target's position minus the dummy deck card's position. For example, a
        // deck at (100, 400) and a user card at (60, 700) give a move of (-40, 300).
        TranslateAnimation toUserCard = new TranslateAnimation(0, userCard1X - deckCardX, 0, userCard1Y - deckCardY);

        // At 150 ms per run with 12 repeats, the move plays 13 times, about 1950 ms in all.
        // onAnimationRepeat fires 12 times, so the dealing sound plays 12 times.
        toUserCard.setDuration(150);
        toUserCard.setRepeatCount(12);
        // Without fill-after, the dummy card snaps back to the deck after each run. That lets the
        // same view start the second animation from the deck.
        toUserCard.setFillAfter(false);

        TranslateAnimation toRobotCard = new TranslateAnimation(0,
                robotCard1X - deckCardX,
                0,
                robotCard1Y - deckCardY);

        toRobotCard.setDuration(150);
        toRobotCard.setRepeatCount(12);
        toRobotCard.setFillAfter(false);

        if (isAnimationOn()) {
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
                    // robotStockPile must not be empty here; get(size() - 1) on an empty list
                    // throws IndexOutOfBoundsException.
                    String lastCardRobot = robotStockPile.get(robotStockPile.size() - 1);
                    Context ctx = robotPlayCard.getContext();
                    // The card name is used directly as a drawable name. getIdentifier returns 0
                    // when no drawable has that name, and setBackgroundResource(0) then clears the
                    // card instead of failing.
                    int resId = ctx.getResources().getIdentifier(lastCardRobot, "drawable", ctx.getPackageName());
                    robotPlayCard.setBackgroundResource(resId);
                    robotScoreText.setText("15");
                    deckCountText.setText("89");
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
                    // moveCardToPile(5, 0, 4) runs before the user's stock card is shown. The
                    // non-animated branch keeps the same order, so the two paths leave the same
                    // state.
                    moveCardToPile(5, 0, 4);
                    String lastCardUser = userStockPile.get(userStockPile.size() - 1);
                    Context ctx = userPlayCard.getContext();
                    int resId = ctx.getResources().getIdentifier(lastCardUser, "drawable", ctx.getPackageName());
                    userPlayCard.setBackgroundResource(resId);
                    userScoreText.setText("15");
                    deckCountText.setText("74");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    soundManager.playCardDealing();
                }
            });

        } else {

            String lastCardRobot = robotStockPile.get(robotStockPile.size() - 1);
            Context ctx = robotPlayCard.getContext();
            int resId = ctx.getResources().getIdentifier(lastCardRobot, "drawable", ctx.getPackageName());
            robotPlayCard.setBackgroundResource(resId);
            robotScoreText.setText("15");
            deckCountText.setText("89");
            moveCardToPile(5, 0, 4);
            // userStockPile must hold at least one card, or get throws.
            String lastCardUser = userStockPile.get(userStockPile.size() - 1);
            Context ctx2 = userPlayCard.getContext();
            int resId2 = ctx2.getResources().getIdentifier(lastCardUser, "drawable", ctx2.getPackageName());
            userPlayCard.setBackgroundResource(resId2);
            userScoreText.setText("15");
            deckCountText.setText("74");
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
        coinPlusIcon = (ImageView) findViewById(R.id.coinplausplaying);
        playingChipsText = (TextView) findViewById(R.id.txtchipsplaying);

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

        deckCountText = (TextView) findViewById(R.id.txtnoofdeckscards);
        picLayout = (LinearLayout) findViewById(R.id.llpic);
        robotDataLayout = (LinearLayout) findViewById(R.id.llrobotdata);
        robotAvatar = (CircularImage) findViewById(R.id.robotprofile);
        robotNameText = (TextView) findViewById(R.id.txtrobotname);
        robotCardBorder = (FrameLayout) findViewById(R.id.frmrobotcardboder);
        robotPlayCard = (ImageView) findViewById(R.id.ivrobotplaycard);
        robotBlindCard = (ImageView) findViewById(R.id.ivrobotblindcard);
        robotScoreText = (TextView) findViewById(R.id.txtrobotscore);
        userDataLayout = (LinearLayout) findViewById(R.id.lluserdata);
        userAvatar = (CircularImage) findViewById(R.id.userprofile);
        userNameText = (TextView) findViewById(R.id.txtusername);
        userCardBorder = (FrameLayout) findViewById(R.id.frmusercsrdborder);
        userPlayCard = (ImageView) findViewById(R.id.ivuserplaycard);
        userBlindCard = (ImageView) findViewById(R.id.ivuserblindcard);
        userScoreText = (TextView) findViewById(R.id.txtuserscore);

        startTimerText = (TextView) findViewById(R.id.txtstarttimer);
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
            dealViewsA[i - 1] = (ImageView) findViewById(resId);
            // The four robot stacks start hidden as well as cleared.
            dealViewsA[i - 1].setVisibility(View.INVISIBLE);
            dealViewsA[i - 1].setBackgroundResource(0);

            id = "ivrtsecond" + String.valueOf(i);
            int secondId = getResources().getIdentifier(id, "id", getPackageName());
            dealViewsB[i - 1] = (ImageView) findViewById(secondId);
            dealViewsB[i - 1].setVisibility(View.INVISIBLE);
            dealViewsB[i - 1].setBackgroundResource(0);

            id = "ivrtthird" + String.valueOf(i);
            int thirdId = getResources().getIdentifier(id, "id", getPackageName());
            dealViewsC[i - 1] = (ImageView) findViewById(thirdId);
            dealViewsC[i - 1].setVisibility(View.INVISIBLE);
            dealViewsC[i - 1].setBackgroundResource(0);

            id = "ivrtfour" + String.valueOf(i);
            int fourId = getResources().getIdentifier(id, "id", getPackageName());
            dealViewsD[i - 1] = (ImageView) findViewById(fourId);
            dealViewsD[i - 1].setVisibility(View.INVISIBLE);
            dealViewsD[i - 1].setBackgroundResource(0);

            id = "ivutfirst" + String.valueOf(i);
            int userFirstId = getResources().getIdentifier(id, "id", getPackageName());
            // The user stacks are only cleared. Their visibility is left as the layout sets it.
            bottomSlots[i - 1] = (ImageView) findViewById(userFirstId);
            bottomSlots[i - 1].setBackgroundResource(0);

            id = "ivutsecond" + String.valueOf(i);
            int userSecondId = getResources().getIdentifier(id, "id", getPackageName());
            discardViewsB[i - 1] = (ImageView) findViewById(userSecondId);
            discardViewsB[i - 1].setBackgroundResource(0);

            id = "ivutthird" + String.valueOf(i);
            int userThirdId = getResources().getIdentifier(id, "id", getPackageName());
            discardViewsC[i - 1] = (ImageView) findViewById(userThirdId);
            discardViewsC[i - 1].setBackgroundResource(0);

            id = "ivutforth" + String.valueOf(i);
            int userForthId = getResources().getIdentifier(id, "id", getPackageName());
            discardViewsD[i - 1] = (ImageView) findViewById(userForthId);
            discardViewsD[i - 1].setBackgroundResource(0);
        }

        // frmcenterb1..4 and ivcentercard1..4 fill index 0..3 of centerFrames and
        // centerCardImages, in the same order.
        for (int i = 1; i < 5; i++) {
            String id = "frmcenterb" + String.valueOf(i);
            int resId = getResources().getIdentifier(id, "id", getPackageName());
            centerFrames[i - 1] = (FrameLayout) findViewById(resId);

            String SecondId = "ivcentercard" + String.valueOf(i);
            int centerCardId = getResources().getIdentifier(SecondId, "id", getPackageName());
            centerCardImages[i - 1] = (ImageView) findViewById(centerCardId);
            centerCardImages[i - 1].setBackgroundResource(0);
        }
    }

}
