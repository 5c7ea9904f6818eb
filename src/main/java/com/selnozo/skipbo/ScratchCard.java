/*
 * Runs a three-card scratch game in which each round is started either by a rewarded ad or by
 * paying 2500 chips. dealCards fills the cards with shuffled values, onProgress locks in the first
 * card the player scratches and hides the rest, and onRevealed passes that card's text to
 * ScratchWon. The static messageHandler lets other screens restart this one or trigger a deal;
 * finish clears it so senders can tell the screen is gone. Because revealStarted is never reset,
 * each new round needs a fresh activity from restartActivity.
 */
package com.selnozo.skipbo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import utils.CoinDisplayHelper;
import utils.DialogManager;
import utils.Preference;
import utils.ScratchTextView;

public class ScratchCard extends ImmersiveActivity implements ScratchTextView.RevealListener, View.OnClickListener {

    ImageView closeButton;
    Button playButton, payButton;
    TextView coinStoreText, messageText, orText, payCoinText;

    /**
     * Sizes both view arrays, and bindCardViews looks up ids numbered from 1 to this count.
     */
    int cardCount = 3;
    ImageView[] coverImages = new ImageView[cardCount];
    ScratchTextView[] scratchCards = new ScratchTextView[cardCount];
    String wonAmount = "";
    /**
     * revealStarted becomes true on the first scratch of a round, and cardsDealt becomes true once
     * values are on the cards. Together they ensure only the first card scratched after a deal
     * sets the prize.
     */
    boolean revealStarted = false, cardsDealt = false, gameOver, payPending;
    /**
     * Static so ScratchWon can post to it without holding a reference to this activity. It is null
     * once finish has run.
     */
    public static Handler messageHandler;
    private DialogManager dialogHelper = DialogManager.getInstance();
    boolean canPay = true;

    private void bindCardViews() {
        for (int i = 0; i < cardCount; i++) {
            // Resolves ids by name at runtime, so the layout must define scratchcard1 to
            // scratchcard3 and covercard1 to covercard3.
            scratchCards[i] = findViewById(getResources().getIdentifier("scratchcard" + (i + 1), "id", getPackageName()));
            coverImages[i] = findViewById(getResources().getIdentifier("covercard" + (i + 1), "id", getPackageName()));
            scratchCards[i].setRevealListener(this);
        }
    }


    private void setupMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // arg1 is checked before what, so a message carrying arg1 1001 restarts the screen
                // whatever its what value.
                if (msg.arg1 == 1001) {
                    restartActivity();
                } else if (msg.what == 2022 || msg.what == 2023) {
                    gameOver = true;
                    dealCards();
                    playButton.setVisibility(View.INVISIBLE);
                    payButton.setVisibility(View.INVISIBLE);
                    orText.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * Builds cardCount - 1 distinct prize strings in the range 0 to 9999 and adds "0" as the
     * losing entry. The shuffle then places that entry on a random card.
     */
    private void dealCards() {
        Random random = new Random();
        ArrayList<String> values = new ArrayList<>();

        boolean needMoreValues = true;
        // Duplicates are skipped, so the loop continues until two distinct values are held. For
        // example, draws of 512, 512 and 87 give values 512 and 87.
        while (needMoreValues) {
            int randomValue = random.nextInt(10000);

            if (!values.contains(String.valueOf(randomValue))) {
                values.add(String.valueOf(randomValue));
            }

            if (values.size() == cardCount-1) {
                needMoreValues = false;
            }
        }
        cardsDealt = true;
        values.add("0");
        Collections.shuffle(values);
        for (int i=0;i<cardCount;++i){
            coverImages[i].setVisibility(View.GONE);
            scratchCards[i].setVisibility(View.VISIBLE);
            String text = values.get(i);
            // The "0" entry is shown as the losing text, which is also what onProgress records and
            // what ScratchWon compares against.
            if (values.get(i).equals("0")){
                text="Better\nLuck\nNext\nTime";
            }
            scratchCards[i].setText(text);
            scratchCards[i].setBackgroundResource(R.color.colorPrimary);
        }
        messageText.setText(R.string.start_game_msg);
        messageText.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        payButton.setVisibility(View.INVISIBLE);
        orText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgress(ScratchTextView scratchTextView, float percent) {

        // Acts only on the first scratch after a deal. Later progress events and scratches made
        // before dealing are ignored.
        if (!revealStarted&&cardsDealt) {
            revealStarted = true;
            for (int i = 0; i < cardCount; ++i) {
                if (scratchTextView == scratchCards[i]) {
                    // The touched card's text becomes the prize. The other cards are covered and
                    // their text cleared, so only one card can still be read.
                    wonAmount = (String) scratchCards[i].getText();
                } else {
                    coverImages[i].setVisibility(View.VISIBLE);
                    scratchCards[i].setVisibility(View.INVISIBLE);
                    scratchCards[i].setText("");
                }

            }


        }
    }

    @Override
    public void onRevealed(ScratchTextView scratchTextView) {
        // Opens the result screen with the recorded text, which may be a number or the losing
        // message.
        if (cardsDealt) {
            Intent intent = new Intent(this, ScratchWon.class);
            intent.putExtra("getscratchcoins", wonAmount);
            startActivity(intent);
        }


    }

    /**
     * Slides the view 200 pixels down over one second. Chips are deducted only when the animation
     * ends, so the balance drops after the motion finishes.
     */
    public void animatePayment(final View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(view, "translationY", 200);
        moveAnimator.setDuration(1000);
        moveAnimator.start();
        moveAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                view.setVisibility(View.INVISIBLE);
                view.setTranslationY(0);
                // canPay is set to true just before every call, so the deduction runs each time a
                // payment animation completes.
                if (canPay) {
                    Log.e("1", "pay");
                    payButton.setClickable(false);
                    payButton.setVisibility(View.INVISIBLE);

                    deductCoins();
                    payPending=false;
                }
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratchcard);
        coinStoreText = (TextView) findViewById(R.id.scratchcoinstore);
        messageText = (TextView) findViewById(R.id.message);
        closeButton = (ImageView) findViewById(R.id.close);
        playButton = (Button) findViewById(R.id.scratchcardbtn);

        coinStoreText.setText(String.format("%s", Preference.getChips()));

        closeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        payButton = (Button) findViewById(R.id.scratchcardbtn1);
        payButton.setOnClickListener(this);
        payCoinText = (TextView) findViewById(R.id.paycoin);
        orText=(TextView)findViewById(R.id.ormsg);

        bindCardViews();

        setupMessageHandler();


    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the static reference tells ScratchWon this screen is gone, so it skips sending
        // its restart message.
        if (messageHandler != null) {
            messageHandler = null;
        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    void deductCoins() {
        // Subtracts a fixed 2500. For example, 3000 chips becomes 500.
        Preference.setChips(Preference.getChips() - 2500);
        coinStoreText.setText(String.format("%s", Preference.getChips()));
    }
    /**
     * Restarts with the same intent and no transition, giving a fresh instance in which
     * revealStarted and cardsDealt are false again.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        } else if (v == playButton) {
            // A free round needs a connection. When a rewarded ad is ready it is shown instead of
            // dealing here. Otherwise the cards are dealt at once without the ad.
            if (isNetworkAvailable()) {
                if (Dashboard.rewardedAd != null && Dashboard.rewardedAd.isAdReady()) {
                    Dashboard.rewardedAd.showAd(this);
                } else {
                    dealCards();
                    playButton.setVisibility(View.INVISIBLE);
                    payButton.setVisibility(View.INVISIBLE);
                    orText.setVisibility(View.INVISIBLE);
                }

            } else {
                dialogHelper.showDialog(this, getApplicationContext().getResources().getString(R.string.NoInternetAvailable), getApplicationContext().getResources().getString(R.string.NoInternetDetailsscratch), getApplicationContext().getResources().getString(R.string.ok),"", false, false, false,false);

            }
        } else if (v == payButton) {
            // A paid round needs 2500 chips. With fewer, the out-of-chips prompt offers the Store,
            // as Dashboard's play button does.
            if (Preference.getChips() < 2500) {
                CoinDisplayHelper.getInstance().showConfirmationDialog(this, "You don't have enough Coins! Buy Now..!", "Out Of Chips");
                return;
            }
            // Cards are dealt straight away. The chips are taken later, when animatePayment's
            // animation ends.
            dealCards();
            Log.e("setOnClickListener", "btnpay");
            canPay = true;
            // Stops repeat taps during the animation, and the animation's end handler also hides
            // the button.
            payButton.setClickable(false);

            animatePayment(payCoinText);
        }
    }



}
