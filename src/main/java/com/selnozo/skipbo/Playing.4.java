package com.selnozo.skipbo;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.CircularImage;
import utils.CoinDisplayHelper;

/**
 * Game table screen. Each view field gets its size and margins from layoutElements, which also
 * copies some of those margins into the int arrays below.
 */
public class Playing extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Array lengths must match the loop bounds in layoutElements: 5 hand cards, 3 per side column,
     * 4 center piles, 6 center views and 10 chips. A shorter array throws
     * ArrayIndexOutOfBoundsException there, and a longer one leaves its extra views unsized.
     */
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
    private FrameLayout[] centerFrames = new FrameLayout[4];
    private ImageView[] centerCardImages = new ImageView[4];
    private ImageView[] centerCardViewsA = new ImageView[6];
    private ImageView[] centerCardViewsB = new ImageView[6];
    private ImageView[] chipImages = new ImageView[10];

    /**
     * Filled by layoutElements with the scaled top margin of each hand card, not a count.
     */
    private int[] handCounts = new int[5];
    /**
     * Scaled left margin of each hand card, from design offsets 0, 60, 120, 180, 240.
     */
    private int[] handXs = new int[5];
    /**
     * Scaled top margin of each center card image inside its center frame.
     */
    private int[] playerMarkerTops = new int[4];
    private int[] dealerPosition = new int[2];
    /**
     * Scaled left margin of each of the 12 side slots, in 4 columns of 3. Indices 0-2 use x 660,
     * 3-5 use 800, 6-8 use 930 and 9-11 use 1060.
     */
    private int[] cardSizes = new int[12];
    /**
     * Scaled top margin of the same 12 slots, with the same index layout as cardSizes.
     */
    private int[] pileCounts = new int[12];

    private CoinDisplayHelper cardHelper = CoinDisplayHelper.getInstance();

    private ImageView backgroundImage;
    private ImageView cornerImageB;
    private ImageView chipsIcon;
    private ImageView coinPlausIcon;
    TextView cardCountText;
    private ImageView deckCardsDummyImage;
    private ImageView deckCardsImage;
    private ImageView discardCardView;
    private ImageView overlayView;
    private ImageView deckView;
    private ImageView bottomAvatar;
    private ImageView collectedChipsImage;

    private CircularImage avatarCircle;
    private CircularImage avatarImage;

    private LinearLayout topRowLayout;
    private FrameLayout leftCardPanel;
    private FrameLayout rightPanel;
    private LinearLayout bottomRowLayout;
    private LinearLayout headerBar;
    private LinearLayout chatBar;
    private LinearLayout infoBar;
    private LinearLayout backButtonLayout;
    private LinearLayout centerPanel;
    private LinearLayout leftInfoPanel;

    private FrameLayout deckCardsFrame;
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout robotFiveCardFrame;
    private FrameLayout robotFirstThreeFrame;
    private FrameLayout robotSecondThreeFrame;
    private FrameLayout robotThirdThreeFrame;
    private FrameLayout robotFourthThreeFrame;
    private FrameLayout bottomRightSlot;
    private FrameLayout bottomRightCardSlot;
    private FrameLayout bottomMidRightSlot;
    private FrameLayout bottomFarRightSlot;
    private FrameLayout bottomDropZone;
    private FrameLayout backFrame1;
    private FrameLayout backFrame2;
    private FrameLayout backFrame3;
    private FrameLayout backFrame4;
    private FrameLayout boardFrame;

    private LinearLayout bootAmountLayout;

    /**
     * Scaled top margin given to deckView, kept so the deck can be placed back later.
     */
    private int deckTopMargin;

    private TextView counterText;
    private TextView cardCountView;
    private TextView bannerText;

    private Button actionButton;

    // Sizes and positions the table's views for the current screen, recording some margins for later use.
    private void layoutElements() {
        ((LinearLayout.LayoutParams) headerBar.getLayoutParams()).height = cardHelper.scaleToWidth(100);
        // CoinDisplayHelper.scaledWidth and scaledHeight are read right after each
        // computeScaledSizes call. Every block therefore depends on the call just above it. Moving
        // a block away from its call gives it another element's size.
        cardHelper.computeScaledSizes(70, 70);
        // Each cast must match the view's parent layout type. Moving a view into a different
        // container type makes this throw ClassCastException.
        LinearLayout.LayoutParams actionBtnParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        actionBtnParams.height = CoinDisplayHelper.scaledHeight;
        actionBtnParams.width = CoinDisplayHelper.scaledWidth;
        cardHelper.computeScaledSizes(70, 70);
        LinearLayout.LayoutParams backBtnParams = (LinearLayout.LayoutParams) backButtonLayout.getLayoutParams();
        backBtnParams.height = CoinDisplayHelper.scaledHeight;
        backBtnParams.width = CoinDisplayHelper.scaledWidth;
        // One scaling function, scaleToWidth, is used for both horizontal and vertical values.
        // This keeps the design's proportions on every screen.
        backBtnParams.leftMargin = cardHelper.scaleToWidth(20);
        backBtnParams.topMargin = cardHelper.scaleToWidth(5);
        cardHelper.computeScaledSizes(150, 640);
        FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) centerPanel.getLayoutParams();
        centerParams.height = CoinDisplayHelper.scaledHeight;
        centerParams.width = CoinDisplayHelper.scaledWidth;
        // A negative margin pulls the center panel 20 design units up over the row above it.
        centerParams.topMargin = cardHelper.scaleToWidth(-20);
        LinearLayout.LayoutParams topRowParams = (LinearLayout.LayoutParams) topRowLayout.getLayoutParams();
        topRowParams.height = cardHelper.scaleToWidth(80);
        topRowParams.topMargin = cardHelper.scaleToWidth(5);
        cardHelper.computeScaledSizes(220, 70);
        LinearLayout.LayoutParams chatBarParams = (LinearLayout.LayoutParams) chatBar.getLayoutParams();
        chatBarParams.height = CoinDisplayHelper.scaledHeight;
        chatBarParams.width = CoinDisplayHelper.scaledWidth;
        cardHelper.computeScaledSizes(240, 70);
        LinearLayout.LayoutParams boardFrameParams = (LinearLayout.LayoutParams) boardFrame.getLayoutParams();
        boardFrameParams.height = CoinDisplayHelper.scaledHeight;
        boardFrameParams.width = CoinDisplayHelper.scaledWidth;
        boardFrameParams.leftMargin = cardHelper.scaleToWidth(30);
        cardHelper.computeScaledSizes(40, 40);
        FrameLayout.LayoutParams chipsParams = (FrameLayout.LayoutParams) chipsIcon.getLayoutParams();
        // Only scaledWidth is used here, so the chips icon stays square whatever height
        // computeScaledSizes gave.
        chipsParams.height = chipsParams.width = CoinDisplayHelper.scaledWidth;
        chipsParams.leftMargin = cardHelper.scaleToWidth(10);
        chipsParams.topMargin = cardHelper.scaleToWidth(15);
        cardHelper.computeScaledSizes(40, 40);
        FrameLayout.LayoutParams coinPlausParams = (FrameLayout.LayoutParams) coinPlausIcon.getLayoutParams();
        coinPlausParams.height = coinPlausParams.width = CoinDisplayHelper.scaledWidth;
        coinPlausParams.leftMargin = cardHelper.scaleToWidth(240);
        coinPlausParams.topMargin = cardHelper.scaleToWidth(15);
        cardHelper.computeScaledSizes(300, 70);
        LinearLayout.LayoutParams bootParams = (LinearLayout.LayoutParams) bootAmountLayout.getLayoutParams();
        bootParams.height = CoinDisplayHelper.scaledHeight;
        bootParams.width = CoinDisplayHelper.scaledWidth;
        bootParams.leftMargin = cardHelper.scaleToWidth(30);
        cardHelper.computeScaledSizes(300, 70);
        LinearLayout.LayoutParams bottomRowParams = (LinearLayout.LayoutParams) bottomRowLayout.getLayoutParams();
        bottomRowParams.height = CoinDisplayHelper.scaledHeight;
        bottomRowParams.width = CoinDisplayHelper.scaledWidth;
        bottomRowParams.leftMargin = cardHelper.scaleToWidth(40);
        LinearLayout.LayoutParams leftPanelParams = (LinearLayout.LayoutParams) leftInfoPanel.getLayoutParams();
        leftPanelParams.height = cardHelper.scaleToWidth(320);
        leftPanelParams.width = cardHelper.scaleToWidth(150);
        leftPanelParams.leftMargin = cardHelper.scaleToWidth(20);
        LinearLayout.LayoutParams infoBarParams = (LinearLayout.LayoutParams) infoBar.getLayoutParams();
        infoBarParams.height = cardHelper.scaleToWidth(320);
        infoBarParams.width = cardHelper.scaleToWidth(150);
        infoBarParams.leftMargin = cardHelper.scaleToWidth(20);
        cardHelper.computeScaledSizes(100, 100);
        FrameLayout.LayoutParams avatarCircleParams = (FrameLayout.LayoutParams) avatarCircle.getLayoutParams();
        avatarCircleParams.height = CoinDisplayHelper.scaledHeight;
        avatarCircleParams.width = CoinDisplayHelper.scaledWidth;
        cardHelper.computeScaledSizes(100, 100);
        FrameLayout.LayoutParams avatarImageParams = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
        avatarImageParams.height = CoinDisplayHelper.scaledHeight;
        avatarImageParams.width = CoinDisplayHelper.scaledWidth;
        avatarImageParams.topMargin = cardHelper.scaleToWidth(5);
        cardHelper.computeScaledSizes(100, 120);
        LinearLayout.LayoutParams leftCardParams = (LinearLayout.LayoutParams) leftCardPanel.getLayoutParams();
        leftCardParams.height = CoinDisplayHelper.scaledHeight;
        leftCardParams.width = CoinDisplayHelper.scaledWidth;
        leftCardParams.topMargin = cardHelper.scaleToWidth(5);
        cardHelper.computeScaledSizes(100, 120);
        LinearLayout.LayoutParams rightPanelParams = (LinearLayout.LayoutParams) rightPanel.getLayoutParams();
        rightPanelParams.height = CoinDisplayHelper.scaledHeight;
        rightPanelParams.width = CoinDisplayHelper.scaledWidth;
        rightPanelParams.topMargin = cardHelper.scaleToWidth(10);
        cardHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams discardViewParams = (FrameLayout.LayoutParams) discardCardView.getLayoutParams();
        discardViewParams.height = CoinDisplayHelper.scaledHeight;
        discardViewParams.width = CoinDisplayHelper.scaledWidth;
        discardViewParams.topMargin = cardHelper.scaleToWidth(5);
        cardHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams bottomAvatarParams = (FrameLayout.LayoutParams) bottomAvatar.getLayoutParams();
        bottomAvatarParams.height = CoinDisplayHelper.scaledHeight;
        bottomAvatarParams.width = CoinDisplayHelper.scaledWidth;
        bottomAvatarParams.topMargin = cardHelper.scaleToWidth(5);
        cardHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams deckViewParams = (FrameLayout.LayoutParams) deckView.getLayoutParams();
        deckViewParams.height = CoinDisplayHelper.scaledHeight;
        deckViewParams.width = CoinDisplayHelper.scaledWidth;
        // The same scaled value goes to the view and to deckTopMargin, so both agree.
        deckTopMargin = deckViewParams.topMargin = cardHelper.scaleToWidth(5);
        cardHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams overlayViewParams = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
        overlayViewParams.height = CoinDisplayHelper.scaledHeight;
        overlayViewParams.width = CoinDisplayHelper.scaledWidth;
        overlayViewParams.topMargin = cardHelper.scaleToWidth(5);
        cardHelper.computeScaledSizes(45, 45);
        LinearLayout.LayoutParams counterParams = (LinearLayout.LayoutParams) counterText.getLayoutParams();
        counterParams.height = CoinDisplayHelper.scaledHeight;
        counterParams.width = CoinDisplayHelper.scaledWidth;
        counterParams.topMargin = cardHelper.scaleToWidth(5);
        counterParams.bottomMargin = cardHelper.scaleToWidth(3);
        cardHelper.computeScaledSizes(45, 45);
        LinearLayout.LayoutParams cardCountParams = (LinearLayout.LayoutParams) cardCountView.getLayoutParams();
        cardCountParams.height = CoinDisplayHelper.scaledHeight;
        cardCountParams.width = CoinDisplayHelper.scaledWidth;
        // Only the height and margins are set here. The width of these two frames is left as it
        // was.
        FrameLayout.LayoutParams bottomRightParams = (FrameLayout.LayoutParams) bottomRightSlot.getLayoutParams();
        bottomRightParams.height = cardHelper.scaleToWidth(120);
        bottomRightParams.topMargin = cardHelper.scaleToWidth(450);
        bottomRightParams.leftMargin = cardHelper.scaleToWidth(240);
        FrameLayout.LayoutParams robotFiveCardParams = (FrameLayout.LayoutParams) robotFiveCardFrame.getLayoutParams();
        robotFiveCardParams.height = cardHelper.scaleToWidth(120);
        robotFiveCardParams.topMargin = cardHelper.scaleToWidth(20);
        robotFiveCardParams.leftMargin = cardHelper.scaleToWidth(240);
        cardHelper.computeScaledSizes(100, 120);
        // The side columns sit at design x 660, 800, 930 and 1060. The top frames use y 20, and
        // the bottom frames and back frames use y 450. Frame, bottom slot and back frame in one
        // column must keep the same x.
        FrameLayout.LayoutParams robotFirstThreeParams = (FrameLayout.LayoutParams) robotFirstThreeFrame.getLayoutParams();
        robotFirstThreeParams.width = CoinDisplayHelper.scaledWidth;
        robotFirstThreeParams.height = CoinDisplayHelper.scaledHeight;
        robotFirstThreeParams.topMargin = cardHelper.scaleToWidth(20);
        robotFirstThreeParams.leftMargin = cardHelper.scaleToWidth(660);
        // Bottom slots are 160 units tall, taller than the 120 of the top frames and back frames.
        // This leaves room for their three stacked cards at 30-unit steps.
        cardHelper.computeScaledSizes(100, 160);
        FrameLayout.LayoutParams bottomRightCardParams = (FrameLayout.LayoutParams) bottomRightCardSlot.getLayoutParams();
        bottomRightCardParams.width = CoinDisplayHelper.scaledWidth;
        bottomRightCardParams.height = CoinDisplayHelper.scaledHeight;
        bottomRightCardParams.topMargin = cardHelper.scaleToWidth(450);
        bottomRightCardParams.leftMargin = cardHelper.scaleToWidth(660);
        cardHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams backFrame1Params = (FrameLayout.LayoutParams) backFrame1.getLayoutParams();
        backFrame1Params.width = CoinDisplayHelper.scaledWidth;
        backFrame1Params.height = CoinDisplayHelper.scaledHeight;
        backFrame1Params.topMargin = cardHelper.scaleToWidth(450);
        backFrame1Params.leftMargin = cardHelper.scaleToWidth(660);
        cardHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams robotSecondThreeParams = (FrameLayout.LayoutParams) robotSecondThreeFrame.getLayoutParams();
        robotSecondThreeParams.width = CoinDisplayHelper.scaledWidth;
        robotSecondThreeParams.height = CoinDisplayHelper.scaledHeight;
        robotSecondThreeParams.topMargin = cardHelper.scaleToWidth(20);
        robotSecondThreeParams.leftMargin = cardHelper.scaleToWidth(800);
        cardHelper.computeScaledSizes(100, 160);
        FrameLayout.LayoutParams bottomMidRightParams = (FrameLayout.LayoutParams) bottomMidRightSlot.getLayoutParams();
        bottomMidRightParams.width = CoinDisplayHelper.scaledWidth;
        bottomMidRightParams.height = CoinDisplayHelper.scaledHeight;
        bottomMidRightParams.topMargin = cardHelper.scaleToWidth(450);
        bottomMidRightParams.leftMargin = cardHelper.scaleToWidth(800);
        cardHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams backFrame2Params = (FrameLayout.LayoutParams) backFrame2.getLayoutParams();
        backFrame2Params.width = CoinDisplayHelper.scaledWidth;
        backFrame2Params.height = CoinDisplayHelper.scaledHeight;
        backFrame2Params.topMargin = cardHelper.scaleToWidth(450);
        backFrame2Params.leftMargin = cardHelper.scaleToWidth(800);
        cardHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams robotThirdThreeParams = (FrameLayout.LayoutParams) robotThirdThreeFrame.getLayoutParams();
        robotThirdThreeParams.width = CoinDisplayHelper.scaledWidth;
        robotThirdThreeParams.height = CoinDisplayHelper.scaledHeight;
        robotThirdThreeParams.topMargin = cardHelper.scaleToWidth(20);
        robotThirdThreeParams.leftMargin = cardHelper.scaleToWidth(930);
        cardHelper.computeScaledSizes(100, 160);
        FrameLayout.LayoutParams bottomFarRightParams = (FrameLayout.LayoutParams) bottomFarRightSlot.getLayoutParams();
        bottomFarRightParams.width = CoinDisplayHelper.scaledWidth;
        bottomFarRightParams.height = CoinDisplayHelper.scaledHeight;
        bottomFarRightParams.topMargin = cardHelper.scaleToWidth(450);
        bottomFarRightParams.leftMargin = cardHelper.scaleToWidth(930);
        cardHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams backFrame3Params = (FrameLayout.LayoutParams) backFrame3.getLayoutParams();
        backFrame3Params.width = CoinDisplayHelper.scaledWidth;
        backFrame3Params.height = CoinDisplayHelper.scaledHeight;
        backFrame3Params.topMargin = cardHelper.scaleToWidth(450);
        backFrame3Params.leftMargin = cardHelper.scaleToWidth(930);
        cardHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams robotFourthThreeParams = (FrameLayout.LayoutParams) robotFourthThreeFrame.getLayoutParams();
        robotFourthThreeParams.width = CoinDisplayHelper.scaledWidth;
        robotFourthThreeParams.height = CoinDisplayHelper.scaledHeight;
        robotFourthThreeParams.topMargin = cardHelper.scaleToWidth(20);
        robotFourthThreeParams.leftMargin = cardHelper.scaleToWidth(1060);
        cardHelper.computeScaledSizes(100, 160);
        FrameLayout.LayoutParams bottomDropZoneParams = (FrameLayout.LayoutParams) bottomDropZone.getLayoutParams();
        bottomDropZoneParams.width = CoinDisplayHelper.scaledWidth;
        bottomDropZoneParams.height = CoinDisplayHelper.scaledHeight;
        bottomDropZoneParams.topMargin = cardHelper.scaleToWidth(450);
        bottomDropZoneParams.leftMargin = cardHelper.scaleToWidth(1060);
        cardHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams backFrame4Params = (FrameLayout.LayoutParams) backFrame4.getLayoutParams();
        backFrame4Params.width = CoinDisplayHelper.scaledWidth;
        backFrame4Params.height = CoinDisplayHelper.scaledHeight;
        backFrame4Params.topMargin = cardHelper.scaleToWidth(450);
        backFrame4Params.leftMargin = cardHelper.scaleToWidth(1060);
        cardHelper.computeScaledSizes(90, 90);
        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        backgroundParams.width = CoinDisplayHelper.scaledWidth;
        backgroundParams.height = CoinDisplayHelper.scaledHeight;
        backgroundParams.topMargin = cardHelper.scaleToWidth(5);
        backgroundParams.leftMargin = cardHelper.scaleToWidth(5);
        cardHelper.computeScaledSizes(90, 90);
        FrameLayout.LayoutParams cornerBParams = (FrameLayout.LayoutParams) cornerImageB.getLayoutParams();
        cornerBParams.width = CoinDisplayHelper.scaledWidth;
        cornerBParams.height = CoinDisplayHelper.scaledHeight;
        cornerBParams.topMargin = cardHelper.scaleToWidth(10);
        cardHelper.computeScaledSizes(100, 100);
        LinearLayout.LayoutParams frameTwoParams = (LinearLayout.LayoutParams) frameTwo.getLayoutParams();
        frameTwoParams.width = CoinDisplayHelper.scaledWidth;
        frameTwoParams.height = CoinDisplayHelper.scaledHeight;
        frameTwoParams.leftMargin = cardHelper.scaleToWidth(25);
        cardHelper.computeScaledSizes(100, 100);
        LinearLayout.LayoutParams frameThreeParams = (LinearLayout.LayoutParams) frameThree.getLayoutParams();
        frameThreeParams.width = CoinDisplayHelper.scaledWidth;
        frameThreeParams.height = CoinDisplayHelper.scaledHeight;
        frameThreeParams.leftMargin = cardHelper.scaleToWidth(25);
        // Every hand card shares this 105x130 size, so it is computed once before the loop.
        cardHelper.computeScaledSizes(105, 130);
        int offset = 0;
        // Cards step 60 units while each is 105 wide, so they overlap. Offsets run 0, 60, 120,
        // 180, 240.
        for (int i = 0; i < 5; i++) {
            // handCardViews and cardImages get identical geometry, so the two views of one hand
            // slot line up.
            FrameLayout.LayoutParams handParams = (FrameLayout.LayoutParams) handCardViews[i].getLayoutParams();
            handParams.width = CoinDisplayHelper.scaledWidth;
            handParams.height = CoinDisplayHelper.scaledHeight;
            handParams.topMargin = cardHelper.scaleToWidth(5);
            handParams.leftMargin = cardHelper.scaleToWidth(offset);
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardImages[i].getLayoutParams();
            cardParams.width = CoinDisplayHelper.scaledWidth;
            cardParams.height = CoinDisplayHelper.scaledHeight;
            // The margins stored here are the scaled values, not design units.
            handCounts[i] = cardParams.topMargin = cardHelper.scaleToWidth(5);
            handXs[i] = cardParams.leftMargin = cardHelper.scaleToWidth(offset);
            offset += 60;
        }
        // The side card size is computed once. Nothing inside this loop calls computeScaledSizes,
        // so all 24 views share 95x114.
        cardHelper.computeScaledSizes(95, 114);
        // With offset 30, 60, 90, the top stacks get y 25, 55, 85 and the bottom stacks get y 455,
        // 485, 515. Each card in a column sits 30 units below the one before.
        offset = 30;
        for (int i = 0; i < 3; i++) {
            FrameLayout.LayoutParams dealAParams = (FrameLayout.LayoutParams) dealViewsA[i].getLayoutParams();
            dealAParams.width = CoinDisplayHelper.scaledWidth;
            dealAParams.height = CoinDisplayHelper.scaledHeight;
            dealAParams.topMargin = cardHelper.scaleToWidth(offset - 5);
            dealAParams.leftMargin = cardHelper.scaleToWidth(660);
            FrameLayout.LayoutParams bottomSlotParams = (FrameLayout.LayoutParams) bottomSlots[i].getLayoutParams();
            bottomSlotParams.width = CoinDisplayHelper.scaledWidth;
            bottomSlotParams.height = CoinDisplayHelper.scaledHeight;
            // pileCounts and cardSizes take index i for the first column. The later columns use i
            // + 3, i + 6 and i + 9, giving 12 entries in all.
            pileCounts[i] = bottomSlotParams.topMargin = cardHelper.scaleToWidth(offset + 425);
            cardSizes[i] = bottomSlotParams.leftMargin = cardHelper.scaleToWidth(660);
            FrameLayout.LayoutParams dealBParams = (FrameLayout.LayoutParams) dealViewsB[i].getLayoutParams();
            dealBParams.width = CoinDisplayHelper.scaledWidth;
            dealBParams.height = CoinDisplayHelper.scaledHeight;
            dealBParams.topMargin = cardHelper.scaleToWidth(offset - 5);
            dealBParams.leftMargin = cardHelper.scaleToWidth(800);
            FrameLayout.LayoutParams discardBParams = (FrameLayout.LayoutParams) discardViewsB[i].getLayoutParams();
            discardBParams.width = CoinDisplayHelper.scaledWidth;
            discardBParams.height = CoinDisplayHelper.scaledHeight;
            pileCounts[i + 3] = discardBParams.topMargin = cardHelper.scaleToWidth(offset + 425);
            cardSizes[i + 3] = discardBParams.leftMargin = cardHelper.scaleToWidth(800);
            FrameLayout.LayoutParams dealCParams = (FrameLayout.LayoutParams) dealViewsC[i].getLayoutParams();
            dealCParams.width = CoinDisplayHelper.scaledWidth;
            dealCParams.height = CoinDisplayHelper.scaledHeight;
            dealCParams.topMargin = cardHelper.scaleToWidth(offset - 5);
            dealCParams.leftMargin = cardHelper.scaleToWidth(930);
            FrameLayout.LayoutParams discardCParams = (FrameLayout.LayoutParams) discardViewsC[i].getLayoutParams();
            discardCParams.width = CoinDisplayHelper.scaledWidth;
            discardCParams.height = CoinDisplayHelper.scaledHeight;
            pileCounts[i + 6] = discardCParams.topMargin = cardHelper.scaleToWidth(offset + 425);
            cardSizes[i + 6] = discardCParams.leftMargin = cardHelper.scaleToWidth(930);
            FrameLayout.LayoutParams dealDParams = (FrameLayout.LayoutParams) dealViewsD[i].getLayoutParams();
            dealDParams.width = CoinDisplayHelper.scaledWidth;
            dealDParams.height = CoinDisplayHelper.scaledHeight;
            dealDParams.topMargin = cardHelper.scaleToWidth(offset - 5);
            dealDParams.leftMargin = cardHelper.scaleToWidth(1060);
            FrameLayout.LayoutParams discardDParams = (FrameLayout.LayoutParams) discardViewsD[i].getLayoutParams();
            discardDParams.width = CoinDisplayHelper.scaledWidth;
            discardDParams.height = CoinDisplayHelper.scaledHeight;
            pileCounts[i + 9] = discardDParams.topMargin = cardHelper.scaleToWidth(offset + 425);
            cardSizes[i + 9] = discardDParams.leftMargin = cardHelper.scaleToWidth(1060);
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
            cardHelper.computeScaledSizes(100, 120);
            FrameLayout.LayoutParams centerFrameParams = (FrameLayout.LayoutParams) centerFrames[i].getLayoutParams();
            centerFrameParams.width = CoinDisplayHelper.scaledWidth;
            centerFrameParams.height = CoinDisplayHelper.scaledHeight;
            centerFrameParams.leftMargin = cardHelper.scaleToWidth(offset);
            centerFrameParams.topMargin = cardHelper.scaleToWidth(220);
            cardHelper.computeScaledSizes(95, 114);
            FrameLayout.LayoutParams centerImageParams = (FrameLayout.LayoutParams) centerCardImages[i].getLayoutParams();
            centerImageParams.width = CoinDisplayHelper.scaledWidth;
            centerImageParams.height = CoinDisplayHelper.scaledHeight;
            // The card image is placed inside its frame, so only a top margin is set. Its x comes
            // from the frame.
            playerMarkerTops[i] = centerImageParams.topMargin = cardHelper.scaleToWidth(5);
            offset += 120;
        }
        // The deck frame uses the same 100x120 size and y 220 as the center frames. It is placed
        // from the right edge, not the left.
        cardHelper.computeScaledSizes(100, 120);
        FrameLayout.LayoutParams deckCardsParams = (FrameLayout.LayoutParams) deckCardsFrame.getLayoutParams();
        deckCardsParams.width = CoinDisplayHelper.scaledWidth;
        deckCardsParams.height = CoinDisplayHelper.scaledHeight;
        deckCardsParams.topMargin = cardHelper.scaleToWidth(220);
        deckCardsParams.rightMargin = cardHelper.scaleToWidth(10);
        // deckCardsImage and deckCardsDummyImage get identical geometry, so one can cover the
        // other exactly.
        cardHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams deckCardsImageParams = (FrameLayout.LayoutParams) deckCardsImage.getLayoutParams();
        deckCardsImageParams.width = CoinDisplayHelper.scaledWidth;
        deckCardsImageParams.height = CoinDisplayHelper.scaledHeight;
        deckCardsImageParams.topMargin = cardHelper.scaleToWidth(5);
        deckCardsImageParams.leftMargin = cardHelper.scaleToWidth(2);
        cardHelper.computeScaledSizes(95, 114);
        FrameLayout.LayoutParams deckCardsDummyParams = (FrameLayout.LayoutParams) deckCardsDummyImage.getLayoutParams();
        deckCardsDummyParams.width = CoinDisplayHelper.scaledWidth;
        deckCardsDummyParams.height = CoinDisplayHelper.scaledHeight;
        deckCardsDummyParams.topMargin = cardHelper.scaleToWidth(5);
        deckCardsDummyParams.leftMargin = cardHelper.scaleToWidth(2);
        cardHelper.computeScaledSizes(60, 60);
        // The count text sits inside the deck frame, offset 20 across and 30 down from its corner.
        FrameLayout.LayoutParams cardCountTextParams = (FrameLayout.LayoutParams) cardCountText.getLayoutParams();
        cardCountTextParams.width = CoinDisplayHelper.scaledWidth;
        cardCountTextParams.height = CoinDisplayHelper.scaledHeight;
        cardCountTextParams.topMargin = cardHelper.scaleToWidth(30);
        cardCountTextParams.leftMargin = cardHelper.scaleToWidth(20);
        // The bound i <= 5 covers all 6 entries of both center view arrays.
        for (int i = 0; i <= 5; i++) {
            cardHelper.computeScaledSizes(50, 50);
            // All six A views share one spot, 115 from the top and 70 from the left. The B views
            // share a spot measured from the bottom, so they stack on one another.
            FrameLayout.LayoutParams viewAParams = (FrameLayout.LayoutParams) centerCardViewsA[i].getLayoutParams();
            viewAParams.width = CoinDisplayHelper.scaledWidth;
            viewAParams.height = CoinDisplayHelper.scaledHeight;
            viewAParams.topMargin = cardHelper.scaleToWidth(115);
            viewAParams.leftMargin = cardHelper.scaleToWidth(70);
            cardHelper.computeScaledSizes(50, 50);
            FrameLayout.LayoutParams viewBParams = (FrameLayout.LayoutParams) centerCardViewsB[i].getLayoutParams();
            viewBParams.width = CoinDisplayHelper.scaledWidth;
            viewBParams.height = CoinDisplayHelper.scaledHeight;
            // The B views use bottomMargin instead of topMargin, so their position is taken from
            // the lower edge of the parent.
            viewBParams.bottomMargin = cardHelper.scaleToWidth(50);
            viewBParams.leftMargin = cardHelper.scaleToWidth(70);
        }
        cardHelper.computeScaledSizes(50, 50);
        FrameLayout.LayoutParams collectedChipsParams = (FrameLayout.LayoutParams) collectedChipsImage.getLayoutParams();
        collectedChipsParams.width = CoinDisplayHelper.scaledWidth;
        collectedChipsParams.height = CoinDisplayHelper.scaledHeight;
        collectedChipsParams.topMargin = cardHelper.scaleToWidth(20);
        cardHelper.computeScaledSizes(500, 60);
        // The banner is 500 units wide and 250 down, and only its top is set.
        FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) bannerText.getLayoutParams();
        bannerParams.width = CoinDisplayHelper.scaledWidth;
        bannerParams.height = CoinDisplayHelper.scaledHeight;
        bannerParams.topMargin = cardHelper.scaleToWidth(250);
        // All 10 chips get the same 50x50 size and top 30, with no left margin. They start stacked
        // at one x until moved elsewhere.
        for (int i = 0; i < 10; i++) {
            cardHelper.computeScaledSizes(50, 50);
            FrameLayout.LayoutParams chipParams = (FrameLayout.LayoutParams) chipImages[i].getLayoutParams();
            chipParams.width = CoinDisplayHelper.scaledWidth;
            chipParams.height = CoinDisplayHelper.scaledHeight;
            chipParams.topMargin = cardHelper.scaleToWidth(30);
        }
    }

}
