package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.selnozo.skipbo.Dashboard;
import com.selnozo.skipbo.R;
import com.selnozo.skipbo.Splash;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Application class that owns the preferences. The static accessors need onCreate to have run,
 * since prefs, editor and appContext are set there.
 */
public class Preference extends c.n.b_2 {

    static SharedPreferences.Editor editor;

    @Override
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("SkipBo", Context.MODE_PRIVATE);
        // All setters share one editor. Each commit writes synchronously on the calling thread and
        // also commits anything else pending on this editor.
        editor = prefs.edit();

        appContext = getApplicationContext();

        initGameData();

        d.b.a.a(getApplicationContext());


        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Opening Dashboard clears this app's posted notifications, and any failure is
                // ignored.
                if (activity instanceof Dashboard) {
                    try {
                        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        if (nm != null) {
                            nm.cancelAll();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Relaunch the app from the splash screen when the game data is not set
                if (CoinDisplayHelper.longSide == 0 && CoinDisplayHelper.shortSide == 0) {
                    Intent i = new Intent(activity, Splash.class);
                    // Required because the start is made from the Application context, not from an
                    // activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Together with NEW_TASK, this starts Splash in a fresh task with the old
                    // activities cleared.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Preference.this.startActivity(i);
                    // The process is killed right after the start request, so nothing in it
                    // continues with the unset data.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    protected void initGameData() {
        CoinDisplayHelper.createInstance();
    }

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }


    static SharedPreferences prefs;


    public static int getPlayedCounter() {
        return prefs.getInt("PLAYED_COUNTER", 0);
    }

    public static void setPlayedCounter(int i) {
        editor.putInt("PLAYED_COUNTER", i).commit();
    }

    /**
     * Key strings are stored on the device. Changing one, including misspellings such as
     * "Previos_DATE", loses the saved value.
     */
    public static int getPreviousDate() {
        return prefs.getInt("Previos_DATE", 0);
    }

    public static void setPreviousDate(int i) {
        editor.putInt("Previos_DATE", i).commit();
    }

    public static boolean isRateUs() {
        return prefs.getBoolean("ISRATEUS", true);
    }

    public static void setRateUs(boolean b) {
        editor.putBoolean("ISRATEUS", b).commit();
    }

    public static int getGamesWon() {
        return prefs.getInt("Gamewon", 0);
    }

    public static void setGamesWon(int i) {
        editor.putInt("Gamewon", i).commit();
    }

    public static int getGamePlayed() {
        return prefs.getInt("GamePlayed", 0);
    }

    public static void setGamePlayed(int i) {
        editor.putInt("GamePlayed", i).commit();
    }

    public static boolean isNotificationEnabled() {
        return prefs.getBoolean("Notification", true);
    }


    public static long getChips() {
        // New installs start with 100000 chips.
        return prefs.getLong("CHIPS", 100000);
    }

    public static void setChips(long i) {
        editor.putLong("CHIPS", i).commit();
    }

    public static int getDbDate() {
        return prefs.getInt("DB_DATE", 0);
    }

    public static void setDbDate(int i) {
        editor.putInt("DB_DATE", i).commit();
    }

    public static int getDbCount() {
        return prefs.getInt("DB_COUNT", 0);
    }

    public static void setDbCollected(boolean i) {
        editor.putBoolean("SetDBcollected", i).commit();
    }

    public static boolean isMute() {
        return prefs.getBoolean("Mute", false);
    }

    public static void setMute(boolean i) {
        editor.putBoolean("Mute", i).commit();
    }

    public static int getInstallDay() {
        return prefs.getInt("INSTALL_DAY", 0);
    }

    public static void setInstallDay(int i) {
        editor.putInt("INSTALL_DAY", i).commit();
    }

    public static void setInstallYear(int i) {
        editor.putInt("INSTALL_YEAR", i).commit();
    }

    public static void setOpenDate(int i) {
        editor.putInt("OPEN_DATE", i).commit();
    }

    public static String formatNumberOrZero(String no) {
        // Null or the text "null" gives "0". Any other non-integer text makes Long.valueOf throw
        // NumberFormatException.
        if (no == null || no.equals("null")) {
            return "0";
        }
        // US grouping turns "1234567" into "1,234,567".
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        long chips = Long.valueOf(no);


        return formatter.format(chips);
    }

    public static String formatNumber(String no) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        long chips = Long.valueOf(no);


        return formatter.format(chips);
    }

    public static Double formatDouble(double db) {

        // Rounds to at most two decimals, so 1.5678 becomes 1.57.
        DecimalFormat f = new DecimalFormat("###.##");
        double d = db;
        return Double.valueOf(f.format(d));

    }

    /**
     * Negative values show as "0", and values below one million show as the full grouped number.
     * Larger values are scaled, truncated to two decimals and suffixed " M", " B" or "T".
     * Examples: 1234567 gives "1.23 M" and 2500000000 gives "2.5 B".
     */
    public static String formatChips(long value) {
        boolean show = false;
        if (value < 0) {
            show = true;
            value = 0;
        }
        try {
            double dChips = 0d;

            String postfix = "";

            // Thresholds run from largest to smallest, so each value gets the biggest unit that
            // fits.
            if (value >= 1000000000000L) {
                dChips = value / 1.0e12;
                postfix = "T";

            } else if (value >= 1000000000) {
                dChips = value / 1.0e9;
                postfix = " B";

            } else if (value >= 1000000) {
                dChips = value / 1.0e6;
                postfix = " M";

            } else {
                String finalS = formatNumber(String.valueOf(value));
                if (show) {
                    return "0";
                }
                return finalS;
            }
            String nValue = "";
            String[] letters = String.valueOf(dChips).split("\\.");
            if (letters.length > 1) {
                // Keep at most two decimals
                try {
                    int len = letters[1].length();
                    // Truncates rather than rounds, so a fraction of .239 keeps "23".
                    if (len < 2) {
                        len = letters[1].length();
                    } else {
                        len = 2;
                    }
                    nValue = letters[0] + "." + letters[1].substring(0, len) + postfix;
                } catch (Exception e) {
                    e.printStackTrace();
                    nValue = formatDouble(dChips) + "" + postfix;
                }
            } else {
                nValue = formatDouble(dChips) + "" + postfix;
            }


            return nValue;
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    public static String getUserPicture() {
        return prefs.getString("USER_PICTURE", "");


    }

    public static void setUserPicture(String i) {


        editor.putString("USER_PICTURE", i).commit();
    }

    public static boolean isAdd() {
        // "Add" and "Ad" are separate keys with opposite defaults.
        return prefs.getBoolean("Add", true);

    }

    public static void setAdd(boolean i) {
        editor.putBoolean("Add", i).commit();
    }

    public static void setUserId(String i) {
        editor.putString("User_Id", i).commit();
    }

    public static boolean needsUserId() {
        return prefs.getString("User_Id", "").equals("");
    }

    public static void setSpinCount(int i) {
        editor.putInt("SPIN_COUNT", i).commit();
    }



    public static void setPlayingBonusCollectCount(int i) {
        editor.putInt("playing_bonus_collect_count", i).commit();
    }

    public static int getAvatarImage() {
        return prefs.getInt("AVATR_IMAGE", R.drawable.default_avatar);

    }

    public static String getUsername() {
        return prefs.getString("USERNAME", "User");


    }

    public static void setUsername(String i) {
        editor.putString("USERNAME", i).commit();
    }

    public static boolean isAd() {
        return prefs.getBoolean("Ad", false);
    }

    public static void setAd(boolean b) {
        editor.putBoolean("Ad", b).commit();
    }

    public static boolean isVibrateEnabled() {
        return prefs.getBoolean("Vibrate", false);
    }

    public static boolean isNetworkConnected() {

        // Depends on appContext, which is set in onCreate. Returns true if any network reports
        // CONNECTED.
        ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);


        if (cm != null) {
            NetworkInfo netInfo[] = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if (ni.getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }

    public static int getGamesWonContinue() {
        return prefs.getInt("GamewonContinue", 0);
    }

    public static void setGamesWonContinue(int i) {
        editor.putInt("GamewonContinue", i).commit();
    }

    public static boolean isTutorial() {
        return prefs.getBoolean("istutorial", true);

    }

    public static boolean isRateUsPopup() {
        return prefs.getBoolean("rateuspopup", true);

    }

}
