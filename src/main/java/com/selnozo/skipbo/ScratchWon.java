/*
 * Shows the outcome of a scratch round and pays out a winning prize. The prize text arrives in the
 * "getscratchcoins" extra. The losing text hides the chip count and the collect button, while any
 * other value is treated as a chip amount and gets 15 animated coin views. Collect adds the amount
 * to Preference and flies the coins to the balance label. When the last coin lands, or on close,
 * it asks ScratchCard through its static handler to restart for a new round, then finishes.
 */
package com.selnozo.skipbo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import utils.Preference;

public class ScratchWon extends ImmersiveActivity implements View.OnClickListener {
    TextView coinStoreText, messageText, coinText;
    ImageView closeButton;
    Button collectButton;
    ConstraintLayout rootLayout;
    /**
     * The number of coin views created and animated. The last index finishes the screen when its
     * animation ends.
     */
    int coinCount = 15;
    ImageView[] coinViews = new ImageView[coinCount];
    long collectedCoins = 0;
    int coinSize;
    /**
     * Without the extra, the screen shows "0" with an empty message and a visible collect button,
     * and collecting adds nothing.
     */
    String coinsExtra = "0", resultMessage = "";
    /**
     * Drives the visibility of both the balance label and the collect button, so a loss hides both
     * together.
     */
    int collectVisibility = View.VISIBLE;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratchwon);
        coinStoreText = (TextView) findViewById(R.id.scratchcoinstore);
        messageText = (TextView) findViewById(R.id.message);
        coinText = (TextView) findViewById(R.id.coinmessage);
        collectButton = (Button) findViewById(R.id.coincollectbtn);
        closeButton = (ImageView) findViewById(R.id.close);
        rootLayout = (ConstraintLayout) findViewById(R.id.rootView);
        if (getIntent().hasExtra("getscratchcoins")) {
            coinsExtra = getIntent().getStringExtra("getscratchcoins");
            Log.e("Constraints", "onCreate: " + coinsExtra);
            // Must match the exact text ScratchCard puts on the losing card, line breaks included.
            if (coinsExtra.equalsIgnoreCase("Better\nLuck\nNext\nTime")) {
                resultMessage = "Better Luck Next Time";
                collectVisibility = View.INVISIBLE;
            } else {
                resultMessage = "Congratulations";
                collectVisibility = View.VISIBLE;
            }
        }
        coinStoreText.setText(String.format("%s", Preference.getChips()));
        messageText.setText(resultMessage);
        coinText.setText(coinsExtra);
        coinStoreText.setVisibility(collectVisibility);
        collectButton.setVisibility(collectVisibility);
        collectButton.setText("Collect");
        collectButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Coins are made only for a win, since a loss has no collect button to animate from.
        if (!coinsExtra.equalsIgnoreCase("Better\nLuck\nNext\nTime")) {
            coinSize = (int) getResources().getDimension(R.dimen._23sdp);
            for (int i = 0; i < coinCount; ++i) {
                // The coins are added with no constraints, so each one starts at the layout's
                // origin and stays invisible until collect starts its animation.
                coinViews[i] = new ImageView(getApplicationContext());
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(coinSize, coinSize);
                coinViews[i].setLayoutParams(params);
                coinViews[i].setImageResource(R.drawable.ic_coin);
                coinViews[i].setVisibility(View.INVISIBLE);
                rootLayout.addView(coinViews[i]);
            }
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // A null handler means ScratchCard has already finished, and then this screen just
            // closes.
            if (ScratchCard.messageHandler != null) {
               Message msg= new Message();
               msg.arg1= 1001;
                ScratchCard.messageHandler.sendMessage(msg);
            }
            finish();
        } else if (v == collectButton) {
            // Expects a whole number that fits in an int. ScratchCard's prizes range from 1 to
            // 9999, and the default "0" adds nothing.
            collectedCoins = Integer.parseInt(coinsExtra);
            // Close is disabled during the animation, because the last coin finishes the screen
            // itself. Collect is too, so the prize is added once.
            closeButton.setClickable(false);
            closeButton.setAlpha(0.5f);
            collectButton.setClickable(false);
            // The chips are credited before the animation runs, so the balance is already updated
            // if the screen closes early.
            Preference.setChips(Preference.getChips() + collectedCoins);
            coinStoreText.setText(String.format("%s", Preference.getChips()));
            // Lefts move along X and tops along Y. Unconstrained coins sit at the layout origin, so
            // parent coordinates work as offsets.
            int startTop = collectButton.getTop(), startLeft = collectButton.getLeft(), endTop = coinStoreText.getTop(), endLeft = coinStoreText.getLeft();
            for (int i = 0; i < coinCount; ++i) {
                TranslateAnimation coinAnimation = new TranslateAnimation(startLeft, endLeft, startTop, endTop);
                coinAnimation.setDuration(1000);
                // Each coin starts 70 ms after the previous one. The last coin, at index 14,
                // starts at 980 ms and ends at about 1980 ms.
                coinAnimation.setStartOffset(i * 70);
                final int index = i;
                coinViews[i].setVisibility(View.VISIBLE);
                coinViews[i].startAnimation(coinAnimation);
                coinAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Each coin is removed from the layout as it lands, rather than being left
                        // at its end point.
                        rootLayout.removeView(coinViews[index]);
                        // Only the last-started coin ends the flow, since it finishes last given
                        // the equal durations and growing offsets.
                        if (index == coinCount - 1) {
                            if (ScratchCard.messageHandler != null) {
                                Message msg= new Message();
                                msg.arg1= 1001;
                                ScratchCard.messageHandler.sendMessage(msg);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        }
    }
}
