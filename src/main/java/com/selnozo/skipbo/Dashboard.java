/*
 * Main menu screen. onCreate sets up several things in turn: the shared CoinDisplayHelper state,
 * the ad managers, the daily counters, the views, Play Games sign-in and a static message handler.
 * Other screens reach this screen through its static fields: they post integer codes to uiHandler
 * and show ads through interstitialAd and rewardedAd. Rewarded-ad results are forwarded on to the
 * Spinner or ScratchCard handler. Every button routes through one onClick that compares view
 * identity. onResume re-reads chips and profile so changes made elsewhere appear on return.
 */
package com.selnozo.skipbo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;

import ads.InterstitialAdListener;
import ads.InterstitialAdManager;

import java.util.Arrays;
import java.util.Calendar;

import utils.CircularImage;
import utils.CoinDisplayHelper;
import utils.DebugLog;
import utils.DialogManager;
import utils.FontHelper;
import utils.Preference;
import utils.SoundManager;

public class Dashboard extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static so other screens can show ads created here. Each new Dashboard replaces both managers
     * in onCreate.
     */
    public static InterstitialAdManager interstitialAd;
    public static RewardedAdManager rewardedAd;
    /**
     * Created by createHandler and set to null in finish and onDestroy, so anything posting to it
     * must check for null first.
     */
    public static Handler uiHandler;
    /**
     * Set when the rewarded ad grants a reward, and read and reset in onAdDismissed to pick which
     * code to forward.
     */
    boolean rewardEarned = false;
    /**
     * While true, the next rewarded ad that finishes loading is shown at once. It is reset on that
     * load or on an ad error.
     */
    public static boolean rewardPending = false;
    @SuppressLint("StaticFieldLeak")
    SoundManager soundPlayer;
    Context context;
    ImageView profileButton;
    ImageView coinStoreButton;
    CheckBox settingCheck;
    TextView profileNameText;
    TextView coinAmountText;
    Button rateUsButton;
    Button shareButton;
    Button feedbackButton;
    Button leaderboardButton;
    Button scratchCardButton;
    TextView versionText;
    ImageButton playNowButton;
    ImageButton earnCoinButton;
    CircularImage profileImage;
    Dialog exitDialog;
    CoinDisplayHelper appState;
    /**
     * Filled by initProductData. The same index in these three arrays describes one product.
     */
    String[] productIds;
    String[] productPrices;
    String[] productIndexes;
    Dialog rateDialog;
    TextView signInEmailText;
    /**
     * Assigned by any of three routes: the direct permissions check, silent sign-in or the
     * interactive sign-in result.
     */
    private GoogleSignInAccount signedInAccount;
    private Dialog messageDialog;
    DialogManager dialogManager = DialogManager.getInstance();

    /**
     * Requests games scopes, a server auth code and email. The sign-in screen is launched under
     * request code 5000, which onActivityResult matches.
     */
    private void startSignIn() {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        builder.requestServerAuthCode(getString(R.string.client_id));
        builder.requestScopes(Games.SCOPE_GAMES_LITE);
        builder.requestScopes(Games.SCOPE_GAMES);
        builder.requestEmail();

        Intent signInIntent = GoogleSignIn.getClient(this, builder.build()).getSignInIntent();
        startActivityForResult(signInIntent, 5000);

    }

    /**
     * For example, index 3 pairs the fourth id with price "0.99" and index string "3".
     */
    private void initProductData() {

        productIds = new String[5];
        productPrices = new String[5];
        productIndexes = new String[5];
        productIds[0] = "selnozo.skipbo4";
        productIds[1] = "selnozo.skipbo3";
        productIds[2] = "selnozo.skipbo2";
        productIds[3] = "selnozo.skipbo1";
        productIds[4] = "selnozo.skipboremoveads";
        productIndexes[0] = "0";
        productIndexes[1] = "1";
        productIndexes[2] = "2";
        productIndexes[3] = "3";
        productIndexes[4] = "4";
        productPrices[0] = "9.99";
        productPrices[1] = "4.99";
        productPrices[2] = "2.99";
        productPrices[3] = "0.99";
        productPrices[4] = "2.99";
    }

    private void createHandler() {
        // Messages sent by other screens: coin refresh, rate prompt, interstitial and out-of-coins prompt.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // This check stands apart from the else-if chain below, but 2067 matches none of
                // those codes, so at most one branch acts per message.
                if (msg.what == 2067) {
                    coinAmountText.setText(CoinDisplayHelper.formatCoins(Preference.getChips()));
                }
                if (msg.what == 106) {
                    try {
                        if (msg.arg1 == 1) {
                            // The automatic prompt needs arg1 equal to 1, getGamesWonContinue at
                            // least 2, and isRateUs still true. Pressing Rate Now clears that
                            // flag, so the prompt stops appearing.
                            if (Preference.getGamesWonContinue() >= 2 && Preference.isRateUs()) {
                                showRateUsDialog();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 685) {
                    // interstitialAd exists by now, because onCreate creates it before this
                    // handler.
                    if (Preference.isAdd()) {
                        interstitialAd.showAd();
                    }
                } else if (msg.what == 1005) {
                    showOutOfCoinsDialog();
                } else if (msg.what == 1010) {
                    showRateUsDialog();

                }
                // Returning false lets Handler.handleMessage run as well, and that does nothing on
                // a plain Handler.
                return false;
            }
        });
    }

    /**
     * An empty stored picture path falls back to the avatar resource. Otherwise the file is
     * decoded and scaled to 256 by 256. If decodeFile returns null for an unreadable file,
     * createScaledBitmap throws, and the catch leaves the image as it was. Running out of memory
     * on a large file is caught the same way.
     */
    private void refreshProfile() {
        profileNameText.setText(Preference.getUsername());
        try {
            if (Preference.getUserPicture().equals("")) {
                profileImage.setImageResource(Preference.getAvatarImage());
            } else {
                Bitmap bmp = BitmapFactory.decodeFile(Preference.getUserPicture());
                bmp = Bitmap.createScaledBitmap(bmp, 256, 256, false);
                profileImage.setImageBitmap(bmp);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier exit dialog is dismissed and dropped before a fresh one is built, so only one
     * exists at a time.
     */
    private void showExitDialog() {
        if (exitDialog != null) {
            if (exitDialog.isShowing())
                exitDialog.dismiss();
            exitDialog = null;
        }
        exitDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exitpopup);
        // Not cancelable, so Back or an outside tap cannot close it; only Yes or No does.
        exitDialog.setCancelable(false);
        Button yesButton = (Button) exitDialog.findViewById(R.id.btnyes);
        Button noButton = (Button) exitDialog.findViewById(R.id.btnno);

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundPlayer.playButtonClick();
                try {
                    exitDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish also nulls uiHandler through the override below, and then the process is
                // ended.
                finish();
                System.exit(0);
                overridePendingTransition(R.anim.none, R.anim.fromright);

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundPlayer.playButtonClick();
                exitDialog.dismiss();
            }
        });
        // The window is shown non-focusable, the activity's system UI visibility is copied onto
        // the dialog's decor view, and only then is focus allowed. This way the dialog carries the
        // same immersive flags as the screen behind it when it gains focus.
        if (!isFinishing() && !Dashboard.this.isFinishing()) {
            if (exitDialog.getWindow() != null)
                exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            exitDialog.show();

            exitDialog.getWindow().getDecorView()
                    .setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());

            exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Must run after setContentView and before signInSilently, setClickListeners, refreshCoins and
     * refreshProfile, which all use these fields.
     */
    private void bindViews() {
        profileButton = (ImageView) findViewById(R.id.profilebtn);
        coinStoreButton = (ImageView) findViewById(R.id.coinstore);
        settingCheck = (CheckBox) findViewById(R.id.setting);
        profileNameText = (TextView) findViewById(R.id.txtprofilename);
        coinAmountText = (TextView) findViewById(R.id.coinamonut);
        playNowButton = (ImageButton) findViewById(R.id.playnow);
        earnCoinButton = (ImageButton) findViewById(R.id.earncoinbtn);
        profileImage = (CircularImage) findViewById(R.id.profileimage);
        versionText = (TextView) findViewById(R.id.version);
        rateUsButton = (Button) findViewById(R.id.rateus);
        scratchCardButton = (Button) findViewById(R.id.scratchcardbtn);
        shareButton = (Button) findViewById(R.id.share);
        feedbackButton = (Button) findViewById(R.id.feedbackbtn);
        leaderboardButton = (Button) findViewById(R.id.leaderboardbtn);
        signInEmailText = (TextView) findViewById(R.id.signInEmail);
    }

    private void loadFonts() {
        FontHelper.ensureFontLoaded(context);
    }

    /**
     * Request code 9004 is only logged in onActivityResult.
     */
    private void openLeaderboardIntent(Intent intent) {
        Log.e("Constraints", "onClick: leader board load on success listener ");
        startActivityForResult(intent, 9004);
    }

    /**
     * On failure, falls back to the interactive sign-in, whose result arrives in onActivityResult
     * under 5000.
     */
    private void onSilentSignInComplete(Task<GoogleSignInAccount> task) {
        Log.e("Constraints", "signInSilently: signInSilently 1 " + task.isSuccessful());
        if (task.isSuccessful()) {
            Toast.makeText(this, "Sign In Success", Toast.LENGTH_SHORT).show();
            Log.e("Constraints", "signInSilently: Sign In Success");
            signedInAccount = task.getResult();
            signInEmailText.setText(signedInAccount.getEmail());
        } else {
            Log.e("Constraints", "signInSilently: signInSilently 2 " + task.getException());
            startSignIn();
        }
    }

    /**
     * Any exception while filling the coin and name texts is only printed, leaving the old texts
     * in place.
     */
    private void refreshCoins() {
        try {
            coinAmountText.setText(CoinDisplayHelper.formatCoins(Preference.getChips()));
            profileNameText.setText(Preference.getUsername());
            profileNameText.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every view shares this activity's onClick. The checkbox is checked after its change listener
     * is attached, so any change writes the same mute value straight back.
     */
    private void setClickListeners() {
        profileButton.setOnClickListener(this);
        coinStoreButton.setOnClickListener(this);
        settingCheck.setOnClickListener(this);
        settingCheck.setOnCheckedChangeListener(this);
        settingCheck.setChecked(!Preference.isMute());
        profileNameText.setOnClickListener(this);
        coinAmountText.setOnClickListener(this);
        playNowButton.setOnClickListener(this);
        earnCoinButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        scratchCardButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        leaderboardButton.setOnClickListener(this);
    }

    /**
     * The ad is shown on load only while a request is pending. Dismissal always reloads and then
     * reports the outcome to one waiting screen. With a reward, Spinner gets 2021 or ScratchCard
     * gets 2023; without one, either gets 2022.
     */
    private void createRewardedAd() {
        rewardedAd = new RewardedAdManager(this, new AdRewardListener() {
            @Override
            public void onAdLoaded() {
                DebugLog.log("Constraints", ">>> REWARD_VIDEO >>> onLoaded ");
                // The flag is cleared before showing, so a later load does not show the ad again.
                if (rewardPending) {
                    rewardPending = false;
                    if (rewardedAd != null && rewardedAd.isAdReady()) {
                        rewardedAd.showAd(Dashboard.this);
                        dialogManager.dismissPendingDialog();
                    }
                }
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onRewardEarned(RewardItem item) {
                DebugLog.log("Constraints", ">>> REWARD_VIDEO >>> onRewarded ");
                rewardEarned = true;
            }

            @Override
            public void onAdDismissed(boolean completed) {
                if (rewardedAd != null) {
                    // Reloads at once so the next request can find an ad ready.
                    rewardedAd.loadAd();
                }
                DebugLog.log("Constraints", ">>> REWARD_VIDEO >>> onClose -->> reward_flag :: " + rewardEarned);
                // Tell the spinner or scratch card screen whether the reward was earned.
                if (rewardEarned) {
                    rewardEarned = false;
                    // Spinner is checked first, so if both handlers are live only Spinner hears
                    // the result.
                    if (Spinner.uiHandler != null) {
                        Spinner.uiHandler.sendEmptyMessage(2021);
                    } else if (ScratchCard.messageHandler != null) {
                        ScratchCard.messageHandler.sendEmptyMessage(2023);
                    }
                } else {
                    if (Spinner.uiHandler != null) {
                        Spinner.uiHandler.sendEmptyMessage(2022);
                    } else if (ScratchCard.messageHandler != null) {
                        ScratchCard.messageHandler.sendEmptyMessage(2022);
                    }
                }
            }

            @Override
            public void onAdError(AdError error) {
                DebugLog.log("Constraints", ">>> REWARD_VIDEO >>> onFailtoShowAds ");
                // Errors with no pending request are ignored. With one, the waiting dialog is
                // replaced by an error dialog that has only an OK button.
                if (rewardPending) {
                    rewardPending = false;
                    dialogManager.dismissPendingDialog();
                    dialogManager.showDialog(
                            Dashboard.this,
                            getApplicationContext().getResources().getString(R.string.video_loading),
                            getApplicationContext().getResources().getString(R.string.video_something_went_wrong),
                            getApplicationContext().getResources().getString(R.string.ok),
                            "", false, false, false, false);
                }
            }
        });
    }

    /**
     * Shows a single-button dialog with the given heading and message. It uses the same
     * non-focusable show sequence as showExitDialog, and skips showing while the activity is
     * finishing.
     */
    @SuppressLint("NewApi")
    private void showMessageDialog(String heading, String message) {
        // A showing dialog is dismissed first. In every case the old reference is dropped before
        // the new dialog is built.
        if (messageDialog != null && messageDialog.isShowing()) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        } else if (messageDialog != null) {
            messageDialog = null;
        }

        messageDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        messageDialog.setContentView(R.layout.dialog);
        TextView title = (TextView) messageDialog.findViewById(R.id.txtitle);
        title.setText(heading);
        TextView messageText = (TextView) messageDialog.findViewById(R.id.tvMessage);
        Button ok = (Button) messageDialog.findViewById(R.id.button1);
        ok.setText(R.string.ok);

        Button cancel = (Button) messageDialog.findViewById(R.id.button2);
        // Only button1 is used here; button2 is hidden.
        cancel.setVisibility(View.GONE);

        messageText.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                soundPlayer.playButtonClick();
            }
        });
        if (!isFinishing()) {
            messageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            messageDialog.show();

            messageDialog.getWindow().getDecorView()
                    .setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());

            messageDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Reuses the shared dialog layout: button1 becomes Cancel and button2 is made visible as Rate
     * Now. Any earlier rate dialog is dismissed first.
     */
    @SuppressLint({"SetTextI18n", "NewApi"})
    private void showRateUsDialog() {
        if (rateDialog != null) {
            if (rateDialog.isShowing())
                rateDialog.dismiss();

            rateDialog = null;
        }

        rateDialog = new Dialog(this, R.style.Theme_Transparent);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        rateDialog.setContentView(R.layout.dialog);
        TextView title = (TextView) rateDialog.findViewById(R.id.txtitle);
        title.setText("Rate Us");
        TextView messageText = (TextView) rateDialog.findViewById(R.id.tvMessage);
        Button cancel = (Button) rateDialog.findViewById(R.id.button1);
        cancel.setText("Cancel");

        Button ok = (Button) rateDialog.findViewById(R.id.button2);
        ok.setVisibility(View.VISIBLE);
        ok.setText("Rate Now");

        messageText.setText("If you love our game, please take a moment \n to Rate it in the Play Store.");

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                soundPlayer.playButtonClick();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing this flag stops the automatic prompt for code 106. Code 1010 still
                // shows the dialog regardless.
                Preference.setRateUs(false);

                final String appPackageName = getApplicationContext().getPackageName();
                String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(rateIntent);
                rateDialog.dismiss();
                soundPlayer.playButtonClick();

            }
        });

        if (!isFinishing()) {
            rateDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            rateDialog.show();

            rateDialog.getWindow().getDecorView()
                    .setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());

            rateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * The options request only email on top of the default games sign-in, fewer scopes than
     * startSignIn. If the last signed-in account already holds every scope, it is used directly.
     * Otherwise silent sign-in runs, and on failure it falls back to the interactive flow.
     */
    @SuppressLint("NewApi")
    private void signInSilently() {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        builder.requestEmail();
        GoogleSignInOptions signInOptions = builder.build();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray())) {
            Log.e("Constraints", "signInSilently: has permission " + Arrays.toString(signInOptions.getScopeArray()));
            Toast.makeText(this, "Sign In Success", Toast.LENGTH_SHORT).show();
            Log.e("Constraints", "signInSilently: Sign In Success 1111111111111 ");
            signedInAccount = account;
            signInEmailText.setText(signedInAccount.getEmail());
        } else {
            GoogleSignIn.getClient(this, signInOptions)
                    .silentSignIn()
                    .addOnCompleteListener(this, this::onSilentSignInComplete);
        }

    }

    /**
     * Submits the current chip count as the leaderboard score. Without a last signed-in account it
     * only logs. onCreate calls it before sign-in runs, so it acts only when an account is already
     * remembered.
     */
    public void submitScore() {
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            Log.d("TUT", "getting leaderboard client");
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(
                    getString(R.string.leaderboard_high_score), Preference.getChips());
        } else {
            Log.e("TUT", "no last sign in. Not getting leaderboard client.");
        }
    }

    /**
     * Clears the static handler before finishing, so other screens stop posting to this instance.
     */
    @Override
    public void finish() {
        uiHandler = null;
        super.finish();
    }

    /**
     * Each call replaces the static interstitial manager. Its callbacks only log.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAdManager(Dashboard.this, new InterstitialAdListener() {

            @Override
            public void onAdShown() {
                DebugLog.log("Constraints", ">>> Interstitial >>> onAdShow1 -->> ");
            }

            @Override
            public void onAdLoaded() {
                DebugLog.log("Constraints", ">>> Interstitial >>> onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                DebugLog.log("Constraints", ">>> Interstitial >>> onAdFailedToLoad -->> ");
            }

            @Override
            public void onAdClosed() {
                DebugLog.log("Constraints", ">>> Interstitial >>> onAdClosed -->> ");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, stores the account and shows its email. On ApiException, clears the email
        // and shows the exception message, or a fallback string when the message is null or empty.
        if (requestCode == 5000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.e("Constraints", "onActivityResult: sign in activity result " + task.isSuccessful());
                signedInAccount = account;
                signInEmailText.setText(signedInAccount.getEmail());
            } catch (ApiException e) {
                String message = e.getMessage();
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.signin_other_error);
                }
                signInEmailText.setText("");
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        } else if (requestCode == 9004) {
            Log.e("Constraints", "onActivityResult: leader board ui request ");
        }
    }

    /**
     * Back never leaves the screen directly; it opens the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        soundPlayer.playButtonClick();
        showExitDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == settingCheck) {
            // Checked means sound on, so mute is stored as the inverse.
            Preference.setMute(!isChecked);
        }
    }

    /**
     * Each branch plays the click sound first. Profile, store, play, spinner and scratch-card open
     * their screens with the same slide-in animation.
     */
    @Override
    public void onClick(View view) {
        Intent screenIntent = null;
        if (view == profileButton || view == profileNameText || view == profileImage) {
            soundPlayer.playButtonClick();
            screenIntent = new Intent(this, Profile.class);
            screenIntent.putExtra("Fromwhere", false);
            startActivity(screenIntent);
            overridePendingTransition(R.anim.openfromright, 0);
        } else if (view == coinStoreButton || view == coinAmountText) {
            soundPlayer.playButtonClick();
            screenIntent = new Intent(Dashboard.this, Store.class);
            startActivity(screenIntent);
            overridePendingTransition(R.anim.openfromright, 0);
        } else if (view == playNowButton) {
            soundPlayer.playButtonClick();
            // Playing needs at least 500 chips: for example, 499 shows the out-of-coins dialog and
            // 500 opens Playing.
            if (Preference.getChips() < 500L) {
                showOutOfCoinsDialog();
            } else {
                screenIntent = new Intent(Dashboard.this, Playing.class);
                startActivity(screenIntent);
                overridePendingTransition(R.anim.openfromright, 0);
            }
        } else if (view == earnCoinButton) {
            soundPlayer.playButtonClick();
            screenIntent = new Intent(Dashboard.this, Spinner.class);
            startActivity(screenIntent);
            overridePendingTransition(R.anim.openfromright, 0);
        } else if (view == scratchCardButton) {
            soundPlayer.playButtonClick();
            screenIntent = new Intent(Dashboard.this, ScratchCard.class);
            startActivity(screenIntent);
            overridePendingTransition(R.anim.openfromright, 0);
        } else if (view == rateUsButton) {
            soundPlayer.playButtonClick();
            // Rate and share both check the network first and otherwise show the message dialog.
            // Exceptions from starting the intent are swallowed.
            if (Preference.isNetworkConnected()) {
                try {
                    final String appPackageName = getApplicationContext().getPackageName();
                    String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(rateIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showMessageDialog("No Internet Available", "No network is available.\nPlease check your network connections.");
            }
        } else if (view == shareButton) {
            soundPlayer.playButtonClick();
            if (Preference.isNetworkConnected()) {
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            "SkipBo");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT,
                            "Join me on World's First Classic Skip Bo https://link.example/app");
                    startActivity(Intent.createChooser(intent, "Share With"));
                } catch (Exception e) {
                }
            } else {
                showMessageDialog("No Internet Available", "No network is available.\nPlease check your network connections.");
            }
            // Runs whether or not the share sheet opened, with the ads-enabled check used by
            // message 685.
            if (Preference.isAdd()) {
                interstitialAd.showAd();
            }
        } else if (view == feedbackButton) {
            soundPlayer.playButtonClick();
            if (Preference.isNetworkConnected()) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Starts with a plain mailto URI, then swaps in one carrying a subject with the
                // version and an empty body. The swap happens only when package info was found.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.fromParts("mailto", "feedback@studio.example",
                        null));
                String messageBody = "";
                String mailtoUrl = "mailto:" + "feedback@studio.example"
                        + "?cc=" + "&subject=" + Uri.encode("SkipBo Feedback(Android V " + CoinDisplayHelper.versionName + ") ")
                        + "&body=" + Uri.encode(messageBody);
                if (packageInfo != null) {
                    intent.setData(Uri.parse(mailtoUrl));
                }
                startActivity(Intent.createChooser(intent, "Send email..."));
            } else {
                // Unlike rate and share, this branch reports no network through CoinDisplayHelper
                // rather than showMessageDialog.
                appState.showConfirmation("No network is available.\nPlease check your network connections.",
                        "No Internet Available");
            }
        } else if (view == leaderboardButton) {
            soundPlayer.playButtonClick();
            // Submits the score before opening the leaderboard. Both need a signed-in account and
            // only log without one.
            submitScore();
            openLeaderboard();
        }
    }

    /**
     * Order matters. Shared state and ad managers come first. Then the daily spin reset and date
     * bookkeeping run, then setContentView. After that the views are bound, and only then do
     * sign-in, listeners, coin text, the handler and the profile run, because they need the bound
     * views.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = Dashboard.this;
        // The singleton is pointed at this activity here, and onResume does so again each time the
        // screen returns.
        appState = CoinDisplayHelper.getInstance();
        appState.context = context;
        appState.activity = this;
        submitScore();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadInterstitialAd();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        createRewardedAd();

        soundPlayer = SoundManager.getInstance(this);
        appState.context = context;
        // The device id is stored as the user id only when Preference reports that it is needed.
        if (Preference.needsUserId())
            Preference.setUserId(CoinDisplayHelper.deviceId);

        // The daily spin count resets when the stored day of month differs from today. For
        // example, a stored 14 and today 15, or a stored 31 and today 1, reset it to 0. The stored
        // day is overwritten on every launch.
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (Preference.getPreviousDate() != currentDay)
            Preference.setSpinCount(0);
        Preference.setPreviousDate(currentDay);
        setContentView(R.layout.dashboard);

        // The date fields are refreshed on every launch. Install day and year are written only
        // while no install day is stored (0), so they keep the first launch's values.
        appState.dbCount = Preference.getDbCount();
        Calendar today = Calendar.getInstance();
        appState.dayOfMonth = today.get(Calendar.DATE);
        Preference.setOpenDate(appState.dayOfMonth);
        appState.month = today.get(Calendar.MONTH) + 1;
        appState.year = today.get(Calendar.YEAR);
        appState.dayOfYear = today.get(Calendar.DAY_OF_YEAR);
        if (Preference.getInstallDay() == 0) {
            Preference.setInstallDay(appState.dayOfYear);
            Preference.setInstallYear(appState.year);
        }
        // A stored 0 means unset: the current day is saved and the collected flag is set to true.
        if (Preference.getDbDate() == 0) {
            Preference.setDbDate(appState.dayOfMonth);
            Preference.setDbCollected(true);
        }

        loadFonts();

        bindViews();
        signInSilently();
        setClickListeners();
        refreshCoins();
        // uiHandler becomes non-null only from this point, after all the views it updates are
        // bound.
        createHandler();
        initProductData();
        versionText.setText("" + CoinDisplayHelper.versionName);
        refreshProfile();
    }

    /**
     * Also nulls the static handler, which covers destruction without a call to finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            uiHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shared state is pointed back at this activity, and coins and profile are re-read, so changes
     * made on other screens show.
     */
    @Override
    protected void onResume() {
        appState.context = context;
        appState.activity = this;
        refreshCoins();
        super.onResume();
        refreshProfile();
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
     * Fetches the leaderboard intent asynchronously. Success launches it through
     * openLeaderboardIntent, and failure only prints the stack trace.
     */
    public void openLeaderboard() {
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            Log.d("TUT", "getting leaderboard client");
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).getLeaderboardIntent(
                            getString(R.string.leaderboard_high_score))
                    .addOnSuccessListener(intent -> openLeaderboardIntent(intent))
                    .addOnFailureListener(Throwable::printStackTrace);
        } else {
            Log.e("TUT", "no last sign in. Not getting leaderboard client.");
        }
    }

    /**
     * Reached from Play with fewer than 500 chips and from handler code 1005.
     */
    public void showOutOfCoinsDialog() {
        appState.showConfirmationDialog(this,
                "You don't have enough Coins! Buy Now..!",
                "Out Of Chips");
    }

}
