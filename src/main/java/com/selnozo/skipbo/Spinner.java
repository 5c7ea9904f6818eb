/*
 * Runs a prize wheel screen: a tap on spin waits half a second, picks one of twelve sectors at
 * random and rotates the wheel image to it, and when the wheel stops the spin controls give way to
 * a watch button. Tapping watch shows the dashboard's rewarded ad if one is ready, or pays out at
 * once. A payout flies coins from the chip text to the chip counter and adds that sector's chips
 * to stored preferences. The public static uiHandler lets other code start a payout by message,
 * and selectedSector and the screen positions saved at spin time are the shared state between spin
 * and payout.
 */
package com.selnozo.skipbo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import utils.CoinDisplayHelper;
import utils.DialogManager;
import utils.FontHelper;
import utils.Preference;
import utils.SoundManager;

public class Spinner extends ImmersiveActivity implements View.OnClickListener {

    ImageView spinnerImage;
    TextView chipsText;
    /**
     * Rotation in degrees for each of the twelve sectors, indexed the same way as chipAmounts;
     * both must stay twelve long because the sector is drawn with nextInt(12).
     */
    int[] sectorAngles = {0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};
    /**
     * Chips paid for each sector: sector 2 pays 10000, while sectors 0 and 10 both pay 1000.
     */
    int[] chipAmounts = {1000, 3500, 10000, 8000, 5000, 7000, 2500, 6000, 2000, 4000, 1000, 3000};
    TextView spinButton, watchNowButton, watchVideoText, spinnerText, closeButton;
    FrameLayout chipsLayout;
    /**
     * One animation and one view per coin; both arrays hold 10 entries and must be at least
     * coinCount long.
     */
    TranslateAnimation[] coinAnimations = new TranslateAnimation[10];
    ImageView[] coinViews = new ImageView[10];
    TextView chipsButton;
    /**
     * Screen positions captured when spin is tapped; the coin flight starts at chipsTextLocation
     * and aims at the centre of chipsButton.
     */
    int[] chipsTextLocation = new int[2];
    int[] chipsButtonLocation = new int[2];
    CoinDisplayHelper appState;
    SoundManager soundManager;
    private int coinCount = 10;
    private DialogManager dialogHelper = DialogManager.getInstance();
    /**
     * Set to true whenever the handler receives a payout message.
     */
    boolean resultReady;
    /**
     * Static, so every instance shares it; it only delays the random pick after a spin tap.
     */
    private static Handler delayHandler = new Handler();

    /**
     * Public and static so code outside this screen can post payout messages; it is null before
     * onCreate and after finish or onDestroy, so senders must check it.
     */
    public static Handler uiHandler;
    /**
     * Sector chosen by the last spin and read again at payout, so it must not change between the
     * two.
     */
    public int selectedSector = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spinner);


        appState = CoinDisplayHelper.getInstance();
        new FontHelper(getAssets());
        soundManager = SoundManager.getInstance();
        // Views must exist before the handler is set up, since a payout message animates them.
        initViews();
        initHandler();

        // Shows the stored chip balance, formatted, when the screen opens.
        chipsButton.setText(Preference.formatChips(Preference.getChips()));
    }

    private void initViews() {
        chipsButton = (TextView) findViewById(R.id.btn_chips);
        spinButton = (TextView) findViewById(R.id.watch_now);
        watchNowButton = (TextView) findViewById(R.id.watchnow);
        // The watch button and its text start hidden and appear only when a spin ends.
        watchNowButton.setVisibility(View.INVISIBLE);
        watchVideoText = (TextView) findViewById(R.id.watchvideotxt);
        watchVideoText.setVisibility(View.INVISIBLE);
        spinnerText = (TextView) findViewById(R.id.spinnertxt);
        chipsText = (TextView) findViewById(R.id.chips);
        spinnerImage = (ImageView) findViewById(R.id.spinner);
        ImageView imageView = (ImageView) findViewById(R.id.spinner_outer);
        chipsLayout = (FrameLayout) findViewById(R.id.chips_layout);

        closeButton = (TextView) findViewById(R.id.btn_close);

        closeButton.setOnClickListener(this);
        spinButton.setOnClickListener(this);
        watchNowButton.setOnClickListener(this);
        // Creates coinCount coin images up front inside chipsLayout, hidden until a payout, so
        // every payout reuses the same views.
        for (int i = 0; i < coinCount; i++) {
            coinViews[i] = new ImageView(this);
            coinViews[i].setImageResource(R.drawable.ic_coin);
            chipsLayout.addView(coinViews[i]);
            coinViews[i].setVisibility(View.GONE);
        }
    }

    private void initHandler() {
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message message) {
                // The work is moved to the UI thread because animateCoins changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only messages whose what is 2022 or 2021 start a payout; any other
                        // message is ignored.
                        if (message.what == 2022 || message.what == 2021) {
                            resultReady = true;
                            animateCoins(selectedSector);
                        }
                    }
                });
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing here.
                return false;
            }
        });
    }

    /**
     * Sends coinCount coins one after another from the chip text to the chip counter, credits
     * chipAmounts[sector] when the middle coin lands and restores the buttons when the last one
     * lands.
     */
    public void animateCoins(final int sector) {
        // Coin size scales with the screen's long side: a 1920 px side gives 1920 * 50 / 1280 = 75
        // px square.
        int coinSize = (CoinDisplayHelper.longSide * 50 / 1280);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(coinSize, coinSize);
        // All coins share this one params object, so each starts at the chip text position saved
        // on the spin tap.
        layoutParams.leftMargin = chipsTextLocation[0];
        layoutParams.topMargin = chipsTextLocation[1];
        // Watch stays disabled until the payout ends, so a second tap cannot credit the prize again.
        watchNowButton.setEnabled(false);
        // Starts are staggered by 40 ms: coin 0 at 400 ms and coin 9 at 760 ms, so with 500 ms
        // each the last coin lands at 1260 ms.
        int startOffset = 400;
        for (int coinIndex = 0; coinIndex < coinCount; coinIndex++) {
            coinViews[coinIndex].setLayoutParams(layoutParams);
            // Coins fly to the middle of the chip counter. Example: button x = 400, button width
            // 200 and text x = 100 give dx = 400 + 100 - 100 = 400.
            coinAnimations[coinIndex] = new TranslateAnimation(0, chipsButtonLocation[0] + chipsButton.getWidth() / 2 - chipsTextLocation[0], 0, chipsButtonLocation[1] + chipsButton.getHeight() / 2 - chipsTextLocation[1]);
            // Without fill after, each coin snaps back at its end, and its listener then hides it.
            coinAnimations[coinIndex].setFillAfter(false);
            coinAnimations[coinIndex].setDuration(500);
            coinAnimations[coinIndex].setStartOffset(startOffset);
            startOffset += 40;
        }
        // Each listener is attached right after its animation starts, which works because every
        // start is delayed by at least 400 ms.
        for (int coinIndex = 0; coinIndex < coinCount; coinIndex++) {
            coinViews[coinIndex].setVisibility(View.VISIBLE);
            coinViews[coinIndex].startAnimation(coinAnimations[coinIndex]);
            final int coinIndexFinal=coinIndex;
            coinAnimations[coinIndex].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Only the first coin plays the sound, so it is heard once per payout.
                    if (coinIndexFinal == 0) {
                        soundManager.playCoinCollect();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    coinViews[coinIndexFinal].setVisibility(View.GONE);
                    // With 10 coins the credit happens when coin 5 ends, so each call to
                    // animateCoins adds the prize once.
                    if (coinIndexFinal == coinCount / 2) {
                        Preference.setChips(Preference.getChips() + chipAmounts[sector]);
                        chipsButton.setText(Preference.formatChips(Preference.getChips()));
                    } else if (coinIndexFinal == coinCount - 1) {
                        if (spinnerImage.getAnimation() != null) {
                            spinnerImage.clearAnimation();
                        }
                        // Clears any coin animations still attached so the next payout starts
                        // fresh.
                        for (int coinIndex = 0; coinIndex < coinCount; coinIndex++) {
                            if (coinViews[coinIndex].getAnimation() != null) {
                                coinViews[coinIndex].clearAnimation();
                            }
                        }
                        spinButton.setEnabled(true);
                        watchNowButton.setEnabled(true);
                        closeButton.setEnabled(true);
                        watchNowButton.setVisibility(View.INVISIBLE);
                        watchVideoText.setVisibility(View.INVISIBLE);
                        spinButton.setVisibility(View.VISIBLE);
                        spinnerText.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * Rotates the wheel six full turns plus the sector's angle, easing in and out over 7 seconds;
     * sector 3 gives 90 + 6 * 360 = 2250 degrees.
     */
    public void spinTo(int sectorIndex) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, sectorAngles[sectorIndex] + 6 * 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setRepeatMode(0);
        // Fill after keeps the wheel at its final angle until animateCoins clears it.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(7000);
        spinnerImage.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the wheel stops, the spin controls hide, the watch controls show and close
                // is enabled again; spin itself stays disabled until the payout ends.
                watchNowButton.setVisibility(View.VISIBLE);
                watchVideoText.setVisibility(View.VISIBLE);
                spinButton.setVisibility(View.INVISIBLE);
                spinnerText.setVisibility(View.INVISIBLE);
                closeButton.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared so a later reward goes to the scratch card screen, not to this closed screen.
        uiHandler = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cleared here, so a destroyed screen no longer receives payout messages.
        uiHandler = null;
    }

    /**
     * Returns true only when an active network exists and reports connected; missing network info
     * counts as offline.
     */
    protected boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onClick(View view) {
        if (view == spinButton) {
            soundManager.playButtonClick();
            // A spin needs a connection; when offline it only shows a dialog and nothing else
            // changes.
            if (isNetworkAvailable()) {
                // Positions are read now, while the views are laid out, for the later coin flight.
                chipsButton.getLocationOnScreen(chipsButtonLocation);
                chipsText.getLocationOnScreen(chipsTextLocation);
                // Spin and close stay disabled during the spin; close comes back when the wheel
                // stops.
                spinButton.setEnabled(false);
                closeButton.setEnabled(false);
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Random random = new Random();
                        // nextInt(12) returns 0 to 11, a valid index into both sector tables.
                        selectedSector = random.nextInt(12);
                        spinTo(selectedSector);
                    }
                }, 500);

            } else {
                dialogHelper.showDialog(this, getApplicationContext().getResources().getString(R.string.NoInternetAvailable), getApplicationContext().getResources().getString(R.string.NoInternetDetails), getApplicationContext().getResources().getString(R.string.ok), "", false, false, false, false);
            }
        } else if (view == watchNowButton) {
            soundManager.playButtonClick();
            // If the dashboard's rewarded ad is loaded it is shown; otherwise the prize is paid at
            // once without an ad.
            if (Dashboard.rewardedAd != null && Dashboard.rewardedAd.isAdReady()) {
                Dashboard.rewardedAd.showAd(this);
            } else {
                animateCoins(selectedSector);
            }
        } else if (view == closeButton) {
            soundManager.playButtonClick();
            finish();
        }
    }
}
