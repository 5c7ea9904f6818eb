package com.selnozo.skipbo;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import utils.FontHelper;

public class Playing extends ImmersiveActivity implements View.OnTouchListener, View.OnClickListener {
    static Context appContext;
    public static Handler mainHandler;
    ArrayList<String> cardNames;
    private ArrayList<String> bottomRowBackup;
    private TextView bannerText;
    private Dialog adDialog;
    private Timer countdownTimer;
    private float dragStartX;
    private float dragStartX1;
    private NotificationManager notificationManager;
    private float dragStartY1;
    private float centerOffsetX;
    private float centerOffsetY;
    private float chipOffsetX;
    private float chipOffsetY;
    private float deckOffsetX;
    private float deckOffsetY;
    private int homeX;
    public Handler handler;
    TextView cardCountText;
    private int deckCardsState;
    private LinearLayout headerBar;
    private LinearLayout topRowLayout;
    private ArrayList<String> deck;
    private ArrayList<String> handCards;  // 手牌列表
    private ImageView[] cardImages = new ImageView[5]; // 底部五张牌视图
    // 底部五张牌的数据
    private ArrayList<String> bottomRowNames = new ArrayList<>();

    private int[] handCounts = new int[5];

    private int[] handXs = new int[5];
    private int[] centerCardPositions = new int[2];
    private int[] chipPositions = new int[5];
    private int[][] cardPositions = new int[12][2];
    private int[] cardYs = new int[12];
    private int[] cardSizes = new int[12];
    private int[] pileCounts = new int[12];

    // isPointInView中复用的对象
    private Rect cardBounds = new Rect();
    /**
     * Shared with cardBounds by isPointInView, so both are overwritten on every call and it only
     * belongs on the UI thread. The point must be in screen coordinates: a drawing rect of
     * (0,0,100,150) placed at screen (200,300) becomes (200,300,300,450), which contains (250,400)
     * but not (300,400), because right and bottom are excluded.
     */
    private int[] screenLocation = new int[2];
    private int countdownSeconds = 0; // 倒计时秒

    /**
     * 返回给定视图在屏幕上的绝对左侧位置。（相对于窗口）
     * 递归地调用自身；
     * 它通过检查视图的左侧坐标加上其每一层父级的左侧坐标，累加起来（直到到达根视图）。
     * 最终返回视图的左侧位置。
     * 可以用于处理UI布局时定位元素的位置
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
    private void loadAd() {
        FontHelper.ensureFontLoaded(appContext);
    }

    /**
     * 判断一个点（坐标）是否在给定的视图范围内，避免对象的重复创建和内存申请
     */
    private boolean isPointInView(View view, int x, int y) {
        // 第一步：获取视图的绘图区域（相对于视图自身）
        view.getDrawingRect(cardBounds);
        // 第二步：获取视图在屏幕上的位置
        view.getLocationOnScreen(screenLocation);
        // 第三步：将绘图区域移动到屏幕上的位置
        cardBounds.offset(screenLocation[0], screenLocation[1]);
        // 第四步：判断点是否在矩形区内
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
                                if (((String) bottomRowNames.get(i)).equalsIgnoreCase("-")) {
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
                                // When the draw pile is used up it is rebuilt from cardNames2 and
                                // reshuffled, and the counter label is reset to 52 whatever the
                                // new size is.
                                deck = new ArrayList<>(Arrays.asList(cardNames2));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                // bottomRowBackup gets the same card at the same index, so it
                                // needs at least as many entries as bottomRowNames.
                                bottomRowNames.set((Integer) emptySlots.get(0), deck.get(0));
                                bottomRowBackup.set((Integer) emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCard(5, (Integer) emptySlots.get(0), (Integer) emptySlots.get(0));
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
                                deck = new ArrayList<>(Arrays.asList(cardNames2));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                bottomRowNames.set((Integer) emptySlots.get(0), deck.get(0));
                                bottomRowBackup.set((Integer) emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCard(5, (Integer) emptySlots.get(0), (Integer) emptySlots.get(0));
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
                                deck = new ArrayList<>(Arrays.asList(cardNames2));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                lockEligibleSlots();
                                bottomRowNames.set((Integer) emptySlots.get(0), deck.get(0));
                                bottomRowBackup.set((Integer) emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCard(5, (Integer) emptySlots.get(0), (Integer) emptySlots.get(0));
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
                                deck = new ArrayList<>(Arrays.asList(cardNames2));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                bottomRowNames.set((Integer) emptySlots.get(0), deck.get(0));
                                bottomRowBackup.set((Integer) emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCard(5, (Integer) emptySlots.get(0), (Integer) emptySlots.get(0));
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
                                deck = new ArrayList<>(Arrays.asList(cardNames2));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                bottomRowNames.set((Integer) emptySlots.get(0), deck.get(0));
                                bottomRowBackup.set((Integer) emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCard(5, (Integer) emptySlots.get(0), (Integer) emptySlots.get(0));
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
                                String cardName = (String) bottomRowNames.get(i);
                                Context context = cardImages[i].getContext();
                                // Each card name must match a drawable resource name.
                                // getIdentifier returns 0 when none matches, and a background id
                                // of 0 clears the image.
                                int resId = context.getResources().getIdentifier(cardName, "drawable", context.getPackageName());
                                cardImages[i].setBackgroundResource(resId);
                                // 0 is View.VISIBLE.
                                cardImages[i].setVisibility(0);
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
                            // handCards needs at least five entries. If it is null, no slot counts
                            // as empty, so the zero-empty branch runs at once.
                            if (handCards != null && ((String) handCards.get(i)).equalsIgnoreCase("-")) {
                                emptySlots.add(Integer.valueOf(i));
                            }
                        }
                        if (emptySlots.size() == 5) {
                            if (deck.size() == 0) {
                                deck = new ArrayList<>(Arrays.asList(cardNames2));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                // cardNames is given the same card at the same index as handCards.
                                handCards.set((Integer) emptySlots.get(0), deck.get(0));
                                cardNames.set((Integer) emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCardToPile(5, (Integer) emptySlots.get(0), (Integer) emptySlots.get(0));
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
                                deck = new ArrayList<>(Arrays.asList(cardNames2));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                handCards.set((Integer) emptySlots.get(0), deck.get(0));
                                cardNames.set((Integer) emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCardToPile(5, (Integer) emptySlots.get(0), (Integer) emptySlots.get(0));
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
                                deck = new ArrayList<>(Arrays.asList(cardNames2));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                handCards.set((Integer) emptySlots.get(0), deck.get(0));
                                cardNames.set((Integer) emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCardToPile(5, (Integer) emptySlots.get(0), (Integer) emptySlots.get(0));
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
                                deck = new ArrayList<>(Arrays.asList(cardNames2));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                handCards.set((Integer) emptySlots.get(0), deck.get(0));
                                cardNames.set((Integer) emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCardToPile(5, (Integer) emptySlots.get(0), (Integer) emptySlots.get(0));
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
                                deck = new ArrayList<>(Arrays.asList(cardNames2));
                                Collections.shuffle(deck);
                                cardCountText.setText("52");
                            }
                            if (deck.size() >= 1) {
                                Collections.shuffle(deck);
                                handCards.set((Integer) emptySlots.get(0), deck.get(0));
                                cardNames.set((Integer) emptySlots.get(0), deck.get(0));
                                deck.remove(0);
                                moveCardToPile(5, (Integer) emptySlots.get(0), (Integer) emptySlots.get(0));
                                if (handler != null) {
                                    if (isAppOnTopStrict()) {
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
                                // the tick that reached the end.
                                if (countdownSeconds <= 0) {
                                    // 倒计时结束
                                    if (countdownTimer != null) {
                                        countdownTimer.cancel();
                                        countdownTimer = null;
                                    }
                                    bannerText.setVisibility(View.GONE);
                                    resetBoard();
                                } else {
                                    // 更新文本显示剩余时间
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
        }, 0, 1000); // 每隔1秒执行一次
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
            Dashboard.interstitialAd.show();
        }
    }

    private void showWaitDialog() {
        // Any earlier dialog is dismissed if showing and dropped, so at most one wait dialog
        // belongs to this activity.
        if (adDialog != null || adDialog != null && adDialog.isShowing()) {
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
            adDialog.getWindow().setFlags(8, 8);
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
        Notification.Builder builder1 = null;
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
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                // The pattern alternates off and on times in milliseconds, starting with a 100 ms
                // wait.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(mChannel);
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon);
                builder = new Notification.Builder((Context) this);
                // The setters return the same builder, so builder1 and builder are one object and
                // getNotification sees every setting made through builder1.
                builder1 = builder.setSmallIcon(R.drawable.appicon).setLargeIcon(bm).setChannelId(id);
            } else {
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon);
                builder = new Notification.Builder((Context) this);
                builder1 = builder.setSmallIcon(R.drawable.appicon).setLargeIcon(bm);
            }
        } else {
            builder = new Notification.Builder((Context) this);
            builder1 = builder.setSmallIcon(R.drawable.appicon);
        }
        // Tapping the notification fires pendingIntent, and auto-cancel removes it.
        builder1.setContentTitle("SkipBo").setContentText(msg).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setAutoCancel(true);
        // getNotification is the older name of build and gives the same Notification.
        notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // On API 26 and above, sound and vibration come from the channel, so these defaults matter
        // only on older versions.
        notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
        notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
        return notification;
    }
}
