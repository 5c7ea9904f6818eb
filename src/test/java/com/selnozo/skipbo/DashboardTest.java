/*
 * Robolectric tests that open the main menu screen and drive it with taps, back presses, a pause
 * and resume, and messages posted straight to Dashboard.uiHandler. They check the activities it
 * starts, the dialogs it shows and the values it stores through Preference. The helpers hide the
 * sign-in request that every start without an account makes, and they swap in an interstitial
 * manager that counts showings. Static handlers and flags that a test sets are reset after it, so
 * none leak into the next.
 */
package com.selnozo.skipbo;

import static com.selnozo.skipbo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ads.InterstitialAdListener;
import ads.InterstitialAdManager;
import utils.Preference;

/** Dashboard, the main menu: its controls, the messages it takes, its start, its ads and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * These statics outlive a test, so a pending reward or a recorder handler left set would
     * change what the next test's Dashboard does.
     */
    @After
    public void clearStatics() {
        Dashboard.rewardPending = false;
        Spinner.uiHandler = null;
        ScratchCard.messageHandler = null;
    }

    /** Opens Dashboard and drops the sign-in request that a start without an account makes. */
    private static Dashboard open() {
        Dashboard d = Screens.openDashboard();
        // The sign-in request is recorded both as a for-result start and as a plain start. Both
        // queues are emptied here so later checks see only what the test itself caused.
        assertEquals(5000, shadowOf(d).getNextStartedActivityForResult().requestCode);
        shadowOf(d).getNextStartedActivity();
        return d;
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.idle(100);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Checks the latest dialog is showing and gives its title. */
    private static String dialogTitle() {
        assertTrue(latest().isShowing());
        return ((TextView) latest().findViewById(R.id.txtitle)).getText().toString();
    }

    private static void send(int what, int arg1) {
        // Needs a Dashboard already open, since its uiHandler is the target. arg1 carries the
        // message's argument, and the idle lets the message be handled before the caller checks.
        Message m = Message.obtain(Dashboard.uiHandler, what);
        m.arg1 = arg1;
        m.sendToTarget();
        Screens.idle(100);
    }

    /** Puts a manager counting the interstitials shown in Dashboard's place. */
    private static int[] countInterstitials(Dashboard d) {
        // A one-element array lets the anonymous listener count into it. The new manager's
        // constructor starts a load, and the idle lets that load finish before the count is used.
        int[] shown = {0};
        Dashboard.interstitialAd = new InterstitialAdManager(d, new InterstitialAdListener() {
            public void onAdShown() { shown[0]++; }
            public void onAdLoaded() { }
            public void onAdFailedToLoad(AdError error) { }
            public void onAdClosed() { }
        });
        Screens.idle(100);
        return shown;
    }

    private static Handler recorder(List<Integer> got) {
        // List.add returns true, so the callback marks every message as handled and keeps only its
        // what value.
        return new Handler(Looper.getMainLooper(), msg -> got.add(msg.what));
    }

    /**
     * Each of the three profile controls should start Profile in its editable mode.
     */
    @Test
    public void profileControlsOpenEditableProfile() {
        Dashboard d = open();
        for (int id : new int[] {R.id.profilebtn, R.id.txtprofilename, R.id.profileimage}) {
            tap(d, id);
            assertFalse(Screens.next(d, Profile.class).readOnly);
        }
    }

    @Test
    public void storeSpinnerAndScratchCardOpen() {
        Dashboard d = open();
        tap(d, R.id.coinstore);
        Screens.next(d, Store.class);
        tap(d, R.id.coinamonut);
        Screens.next(d, Store.class);
        tap(d, R.id.earncoinbtn);
        Screens.next(d, Spinner.class);
        tap(d, R.id.scratchcardbtn);
        Screens.next(d, ScratchCard.class);
    }

    /**
     * 500 chips is enough to start Playing and 499 is not. Below that, Out Of Chips appears: its
     * Buy Chips button closes it and opens Store, and its other button closes it with nothing
     * started.
     */
    @Test
    public void playNowNeeds500CoinsElseOutOfChipsDialogOffersStore() {
        Preference.setChips(500);
        Dashboard d = open();
        tap(d, R.id.playnow);
        // The intent only: a started game would keep its countdown's real timer running after
        // this test (PlayingTest plays the game).
        assertEquals(Playing.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        Preference.setChips(499);
        tap(d, R.id.playnow);
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals("Out Of Chips", dialogTitle());
        Dialog dialog = latest();
        assertEquals("Buy Chips", ((TextView) dialog.findViewById(R.id.button1)).getText());
        dialog.findViewById(R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        Screens.next(d, Store.class);

        tap(d, R.id.playnow);
        latest().findViewById(R.id.button2).performClick();
        assertFalse(latest().isShowing());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /**
     * The box is checked exactly when mute is off, so a stored mute of true starts it unchecked,
     * and each click flips the stored value.
     */
    @Test
    public void settingCheckboxStoresMute() {
        Preference.setMute(true);
        CheckBox box = open().findViewById(R.id.setting);
        assertFalse(box.isChecked());
        box.performClick();
        assertFalse(Preference.isMute());
        box.performClick();
        assertTrue(Preference.isMute());
    }

    /**
     * Online, Rate Us opens the app's store page and Share opens a chooser around a send intent,
     * and by then the counting manager has shown exactly one interstitial. Feedback opens a
     * chooser around a mailto intent whose subject names the app and version.
     */
    @Test
    public void rateShareFeedbackOnline() {
        Dashboard d = open();
        int[] shown = countInterstitials(d);
        tap(d, R.id.rateus);
        Intent rate = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.selnozo.skipbo", rate.getDataString());

        tap(d, R.id.share);
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(1, shown[0]);

        tap(d, R.id.feedbackbtn);
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString(), mail.getDataString()
                .startsWith("mailto:feedback@studio.example?cc=&subject=SkipBo%20Feedback(Android%20V%201.0)"));
    }

    /**
     * After Screens.offline the connection check fails. Each of the three controls then starts
     * nothing and shows No Internet Available, which closes when its first button is pressed.
     */
    @Test
    public void rateShareFeedbackOfflineShowNoNetworkDialog() {
        Dashboard d = open();
        Screens.offline();
        assertFalse(Preference.isNetworkConnected());
        for (int id : new int[] {R.id.rateus, R.id.share, R.id.feedbackbtn}) {
            tap(d, id);
            assertNull(shadowOf(d).getNextStartedActivity());
            assertEquals("No Internet Available", dialogTitle());
            latest().findViewById(R.id.button1).performClick();
            assertFalse(latest().isShowing());
        }
    }

    /**
     * Back opens the exit dialog, and No closes it while leaving the activity running.
     */
    @Test
    public void backShowsExitDialogAndNoClosesIt() {
        Dashboard d = open();
        d.onBackPressed();
        Dialog exit = latest();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnno).performClick();
        assertFalse(exit.isShowing());
        assertFalse(d.isFinishing());
    }

    /**
     * Message 2067 redraws the chip count from Preference, and 1005 brings up Out Of Chips. 685
     * with arg1 11 shows one interstitial while ads are enabled and none after setAdd(false),
     * which also stops Share from showing one.
     */
    @Test
    public void coinsInterstitialAndOutOfCoinsMessages() {
        Dashboard d = open();
        Preference.setChips(777);
        send(2067, 0);
        assertEquals("777", text(d, R.id.coinamonut));

        int[] shown = countInterstitials(d);
        send(685, 11);
        assertEquals(1, shown[0]);
        Preference.setAdd(false);
        send(685, 11);
        assertEquals(1, shown[0]);
        tap(d, R.id.share);
        assertEquals(1, shown[0]);

        send(1005, 0);
        assertEquals("Out Of Chips", dialogTitle());
    }

    /**
     * Message 106 shows no rate prompt with arg1 0 or with setGamesWonContinue(1). With 2 and arg1
     * 1 it shows Rate Us, whose first button sets the stored rate flag.
     */
    @Test
    public void ratePromptRulesAndButtons() {
        Dashboard d = open();
        Dialog before = latest();
        Preference.setGamesWonContinue(2);
        send(106, 0);
        Preference.setGamesWonContinue(1);
        send(106, 1);
        assertSame(before, latest());

        Preference.setGamesWonContinue(2);
        send(106, 1);
        assertEquals("Rate Us", dialogTitle());
        latest().findViewById(R.id.button1).performClick();
        assertTrue(Preference.isRateUs());

        // 1010 with arg1 2 brings up a prompt again. Its second button clears the flag and opens a
        // view intent, after which 106 with arg1 1 shows nothing new.
        send(1010, 2);
        latest().findViewById(R.id.button2).performClick();
        assertFalse(Preference.isRateUs());
        assertEquals(Intent.ACTION_VIEW, shadowOf(d).getNextStartedActivity().getAction());
        Dialog rated = latest();
        send(106, 1);
        assertSame(rated, latest());
    }

    /**
     * A start on a different day sets the spin count to 0, the first start records the install day
     * of year and the year, and the version label reads 1.0.
     */
    @Test
    public void startResetsSpinsOnNewDayStoresInstallDayOnceAndShowsVersion() {
        SharedPreferences prefs = Preference.getAppContext().getSharedPreferences("SkipBo", Context.MODE_PRIVATE);
        // Yesterday's day of month; on the 1st this is 0, which still differs from today.
        Preference.setPreviousDate(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        Preference.setSpinCount(3);
        Dashboard d = open();
        assertEquals(0, prefs.getInt("SPIN_COUNT", -1));
        Calendar c = Calendar.getInstance();
        assertEquals(c.get(Calendar.DAY_OF_YEAR), Preference.getInstallDay());
        assertEquals(c.get(Calendar.YEAR), prefs.getInt("INSTALL_YEAR", 0));
        assertEquals("1.0", text(d, R.id.version));

        Preference.setSpinCount(3);
        Preference.setInstallDay(5);
        prefs.edit().remove("INSTALL_YEAR").commit();
        // Started again the same day, this start keeps the spin count at 3, keeps install day 5
        // and does not write the removed install year back.
        open();
        assertEquals(3, prefs.getInt("SPIN_COUNT", -1));
        assertEquals(5, Preference.getInstallDay());
        assertEquals(0, prefs.getInt("INSTALL_YEAR", 0));
    }

    /**
     * Pausing and resuming is enough for the screen to show the name, grouped chip count and
     * picture changed in the meantime. The 10-pixel PNG comes back 256 pixels wide.
     */
    @Test
    public void coinsAndProfileShowAgainOnResume() throws Exception {
        Dashboard d = open();
        assertEquals("User", text(d, R.id.txtprofilename));
        File picture = new File(d.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Preference.setUsername("Bea");
        Preference.setChips(4321);
        Preference.setUserPicture(picture.getPath());
        new Instrumentation().callActivityOnPause(d);
        new Instrumentation().callActivityOnResume(d);
        assertEquals("Bea", text(d, R.id.txtprofilename));
        assertEquals("4,321", text(d, R.id.coinamonut));
        ImageView image = d.findViewById(R.id.profileimage);
        assertEquals(256, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Loading a rewarded ad reports nothing while no reward is awaited. With rewardPending set,
     * the load clears it and the ad stays ready. It sends 2021 to the Spinner handler, or 2023 to
     * the ScratchCard handler when Spinner has none.
     */
    @Test
    public void rewardedAdLoadedWhileWaitingIsShownAndReported() {
        open();
        List<Integer> spinner = new ArrayList<>();
        Spinner.uiHandler = recorder(spinner);
        Dashboard.rewardedAd.loadAd();
        Screens.idle(100);
        assertTrue(spinner.isEmpty());

        Dashboard.rewardPending = true;
        Dashboard.rewardedAd.loadAd();
        Screens.idle(100);
        assertFalse(Dashboard.rewardPending);
        assertEquals(List.of(2021), spinner);
        assertTrue(Dashboard.rewardedAd.isAdReady());

        Spinner.uiHandler = null;
        List<Integer> scratch = new ArrayList<>();
        ScratchCard.messageHandler = recorder(scratch);
        Dashboard.rewardPending = true;
        Dashboard.rewardedAd.loadAd();
        Screens.idle(100);
        assertEquals(List.of(2023), scratch);
    }

    @Test
    public void rewardedAdWithoutRewardAndErrors() throws Exception {
        Dashboard d = open();
        // The listener is private, so reflection gives the test the callbacks that the rewarded
        // manager itself would call.
        Field field = RewardedAdManager.class.getDeclaredField("listener");
        field.setAccessible(true);
        AdRewardListener listener = (AdRewardListener) field.get(Dashboard.rewardedAd);
        List<Integer> spinner = new ArrayList<>();
        Spinner.uiHandler = recorder(spinner);
        // onAdDismissed(false) sends 2022 to the Spinner handler.
        listener.onAdDismissed(false);
        Screens.idle(100);
        assertEquals(List.of(2022), spinner);

        Dialog before = latest();
        // An error with no reward awaited shows no dialog. With one awaited, it clears the flag
        // and shows a dialog titled with the video_loading string.
        listener.onAdError(new AdError("no fill"));
        assertSame(before, latest());
        Dashboard.rewardPending = true;
        listener.onAdError(new AdError("no fill"));
        assertFalse(Dashboard.rewardPending);
        assertEquals(d.getString(R.string.video_loading), dialogTitle());
    }

    /**
     * A start without an account asks for sign-in with request code 5000. A cancelled result
     * leaves the email empty with a dialog up, and Leaderboard then starts nothing. A successful
     * one shows the account's email and lets Leaderboard start request 9004, carrying the current
     * 2500 chips as its score.
     */
    @Test
    public void signInAtStartThenLeaderboardAndSilentSignIn() {
        Preference.setChips(2500);
        Dashboard d = Screens.openDashboard();
        ShadowActivity.IntentForResult request = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(5000, request.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, shadowOf(d).getNextStartedActivity().getAction());

        shadowOf(d).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("", text(d, R.id.signInEmail));
        assertTrue(latest().isShowing());
        tap(d, R.id.leaderboardbtn);
        assertNull(shadowOf(d).getNextStartedActivity());

        shadowOf(d).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "ann@example.com"));
        assertEquals("ann@example.com", text(d, R.id.signInEmail));
        tap(d, R.id.leaderboardbtn);
        ShadowActivity.IntentForResult board = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(9004, board.requestCode);
        assertEquals(2500L, board.intent.getLongExtra(LeaderboardsClient.EXTRA_SCORE, 0));
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, shadowOf(d).getNextStartedActivity().getAction());

        // The next start finds the account with its scopes, asks for no sign-in and submits the
        // coins it has then: the board keeps them after they drop.
        Preference.setChips(3000);
        Dashboard next = Screens.openDashboard();
        assertEquals("ann@example.com", text(next, R.id.signInEmail));
        assertNull(shadowOf(next).getNextStartedActivity());
        Preference.setChips(100);
        tap(next, R.id.leaderboardbtn);
        assertEquals(3000L, shadowOf(next).getNextStartedActivityForResult().intent.getLongExtra(LeaderboardsClient.EXTRA_SCORE, 0));
    }
}
