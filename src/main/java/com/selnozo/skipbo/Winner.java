/*
 * End-of-game screen that shows a title and a chip amount passed as intent extras. When the title
 * is "You Won", it counts the win in preferences and pulses the trophy. Exit returns to the
 * dashboard with CLEAR_TOP and sends it messages through Dashboard.uiHandler, while continue
 * closes this screen and sends a message to Playing.mainHandler. On its first resume it may send
 * one more dashboard message, and back is ignored, so one of the two buttons must be used.
 */
package com.selnozo.skipbo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import utils.CoinDisplayHelper;
import utils.FontHelper;
import utils.Preference;
import utils.SoundManager;

public class Winner extends ImmersiveActivity implements View.OnClickListener {

    TextView levelTitle, scoreText;
    ImageView trophyIcon;
    Button continueButton, exitButton;
    /**
     * Empty by default and replaced by the extras; a missing extra makes the value null, which
     * every check here allows for.
     */
    String resultTitle = "", chipsAmount = "";
    CoinDisplayHelper appState = CoinDisplayHelper.getInstance();
    Context context;
    SoundManager soundManager;
    /**
     * Static handler recreated in each onCreate; its callbacks are dropped in onDestroy.
     */
    public static Handler handler;
    /**
     * Makes the resume message go out at most once per instance.
     */
    private boolean showPending = true;

    private void initViews() {
        ImageView screenFrame = (ImageView) findViewById(R.id.frmScreenlevel);

        levelTitle = (TextView) findViewById(R.id.tvTitlelevel);
        scoreText = (TextView) findViewById(R.id.txtscore);
        trophyIcon = (ImageView) findViewById(R.id.ivtropyicn);
        continueButton = (Button) findViewById(R.id.btncontinue);
        exitButton = (Button) findViewById(R.id.btnexit);
        // Chips arrive as a string; text that is not a whole number is logged and the layout's own
        // text stays.
        try {
            if (resultTitle != null && !resultTitle.isEmpty()) {
                levelTitle.setText(resultTitle);
            }
            if (chipsAmount != null && !chipsAmount.isEmpty()) {
                scoreText.setText(CoinDisplayHelper.formatCoins(Long.parseLong(chipsAmount)));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void loadFonts() {
        FontHelper.ensureFontLoaded(context);
    }

    private void setClickListeners() {
        continueButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winner);

        handler = new Handler();

        soundManager = SoundManager.getInstance(this);
        appState.activity = this;
        appState.context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resultTitle = bundle.getString("title");
            chipsAmount = bundle.getString("chips");
        }
        // When GameisOn is true, the whole task moves to the background right after creation.
        if (getIntent().hasExtra("GameisOn")) {
            if (getIntent().getExtras().getBoolean("GameisOn")) {
                moveTaskToBack(true);
            }
        }
        // Title checks ignore case; a lost game changes no counters.
        if (resultTitle != null && !resultTitle.isEmpty() && resultTitle.equalsIgnoreCase("You Lost")) {

        } else if (savedInstanceState == null && resultTitle != null && !resultTitle.isEmpty() && resultTitle.equalsIgnoreCase("You Won")) {
            // Runs on the first onCreate only, so recreating the activity with the same intent does
            // not count the win again.
            Preference.setGamesWon(Preference.getGamesWon() + 1);
            Preference.setGamesWonContinue(Preference.getGamesWonContinue() + 1);
        }

        context = this;
        loadFonts();

        initViews();
        setClickListeners();

        if (resultTitle != null && !resultTitle.isEmpty() && resultTitle.equalsIgnoreCase("You Won")) {
            soundManager.playWinner();
            // The trophy grows to 120% around its centre and back, one second each way, without
            // end.
            ScaleAnimation scale = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(1000);
            scale.setRepeatCount(Animation.INFINITE);
            scale.setRepeatMode(Animation.REVERSE);
            trophyIcon.startAnimation(scale);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == exitButton) {
            // Leaving resets the bonus collect count before returning to the dashboard.
            Preference.setPlayingBonusCollectCount(0);
            soundManager.playButtonClick();
            Intent dashboardIntent = new Intent(Winner.this, Dashboard.class);
            // CLEAR_TOP brings back an existing dashboard in the task and closes the activities
            // above it.
            dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboardIntent);
            Message message = new Message();
            // Message 106 with arg1 11 is sent only when the dashboard handler exists.
            message.what = 106;
            message.arg1 = 11;
            message.arg2 = 0;
            if (Dashboard.uiHandler != null) {
                Dashboard.uiHandler.sendMessage(message);

                // After at least 4 plays with the rate popup enabled, the counter resets and
                // message 1010 with arg1 2 is sent.
                if (Preference.getPlayedCounter() >= 4 && Preference.isRateUsPopup()) {
                    Preference.setPlayedCounter(0);
                    Message rateMessage = new Message();
                    rateMessage.arg1 = 2;
                    rateMessage.what = 1010;
                    Dashboard.uiHandler.sendMessage(rateMessage);
                }

            }
            finish();
            overridePendingTransition(R.anim.none, R.anim.fromright);
        } else if (v == continueButton) {
            soundManager.playButtonClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.fromright);

            // Continue sends message 104 to the game screen only if that screen still has a
            // handler.
            if (Playing.mainHandler != null) {
                Message message = new Message();
                message.what = 104;
                Playing.mainHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Removes all pending callbacks and messages on the static handler this instance created.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the dashboard handler is missing, showPending stays true and the check runs again on
        // the next resume.
        if (showPending && Dashboard.uiHandler != null) {
            showPending = false;
            // Message 685 with arg1 11 is sent only when Preference.isAdd() returns true.
            if (Preference.isAdd()) {
                Message message = new Message();

                message.arg1 = 11;
                message.what = 685;
                Dashboard.uiHandler.sendMessage(message);
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }
}
