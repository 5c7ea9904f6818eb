/*
 * Keeps the app's persistent settings and counters in one private SharedPreferences file and
 * exposes them through static getters and setters, along with a few number formatters. onCreate
 * must run first: it fills the static prefs, editor and appContext fields that every accessor and
 * isNetworkConnected read. It then initialises game data and registers activity callbacks. Each
 * setter writes through the single shared editor and commits synchronously. The callbacks clear
 * notifications when a Dashboard starts, and restart the app from Splash when both
 * CoinDisplayHelper sides are zero on resume.
 */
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

public class Preference extends c.n.b_2 {

    /**
     * A single editor is shared by every setter. Each setter calls commit(), which writes to disk
     * synchronously on the calling thread.
     */
    static SharedPreferences.Editor editor;

    @Override
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    public void onCreate() {
        super.onCreate();
        // Until this line runs, prefs and editor are null and every static accessor throws
        // NullPointerException.
        prefs = getSharedPreferences("SkipBo", Context.MODE_PRIVATE);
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
                if (activity instanceof Dashboard) {
                    try {
                        // Any failure while cancelling notifications is swallowed so that starting
                        // the Dashboard is not affected.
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
                    Intent intent = new Intent(activity, Splash.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The splash activity is started in a new, cleared task, and then the current
                    // process is killed. No code after these calls is expected to run.
                    Preference.this.startActivity(intent);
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

    /**
     * Holds the application context, not an activity, for static callers such as
     * isNetworkConnected. It is null before onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }


    static SharedPreferences prefs;


    public static int getPlayedCounter() {
        return prefs.getInt("PLAYED_COUNTER", 0);
    }

    public static void setPlayedCounter(int count) {
        editor.putInt("PLAYED_COUNTER", count).commit();
    }

    public static int getPreviousDate() {
        return prefs.getInt("Previos_DATE", 0);
    }

    public static void setPreviousDate(int day) {
        editor.putInt("Previos_DATE", day).commit();
    }

    public static boolean isRateUs() {
        return prefs.getBoolean("ISRATEUS", true);
    }

    public static void setRateUs(boolean rateUs) {
        editor.putBoolean("ISRATEUS", rateUs).commit();
    }

    public static int getGamesWon() {
        return prefs.getInt("Gamewon", 0);
    }

    public static void setGamesWon(int gamesWon) {
        editor.putInt("Gamewon", gamesWon).commit();
    }

    public static int getGamePlayed() {
        return prefs.getInt("GamePlayed", 0);
    }

    public static void setGamePlayed(int gamesPlayed) {
        editor.putInt("GamePlayed", gamesPlayed).commit();
    }

    public static boolean isNotificationEnabled() {
        return prefs.getBoolean("Notification", true);
    }


    public static long getChips() {
        // A new player starts with 100000 chips when no value is stored.
        return prefs.getLong("CHIPS", 100000);
    }

    public static void setChips(long chips) {
        editor.putLong("CHIPS", chips).commit();
    }

    public static int getDbDate() {
        return prefs.getInt("DB_DATE", 0);
    }

    public static void setDbDate(int date) {
        editor.putInt("DB_DATE", date).commit();
    }

    public static int getDbCount() {
        return prefs.getInt("DB_COUNT", 0);
    }

    public static void setDbCollected(boolean collected) {
        editor.putBoolean("SetDBcollected", collected).commit();
    }

    public static boolean isMute() {
        return prefs.getBoolean("Mute", false);
    }

    public static void setMute(boolean mute) {
        editor.putBoolean("Mute", mute).commit();
    }

    public static int getInstallDay() {
        return prefs.getInt("INSTALL_DAY", 0);
    }

    public static void setInstallDay(int day) {
        editor.putInt("INSTALL_DAY", day).commit();
    }

    public static void setInstallYear(int year) {
        editor.putInt("INSTALL_YEAR", year).commit();
    }

    public static void setOpenDate(int date) {
        editor.putInt("OPEN_DATE", date).commit();
    }

    public static String formatNumberOrZero(String number) {
        // Both null and the literal text "null" yield "0".
        if (number == null || number.equals("null")) {
            return "0";
        }
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        // A string that is not a whole number makes Long.valueOf throw NumberFormatException.
        // Otherwise the value is grouped in US style, so "1234567" becomes "1,234,567".
        long chips = Long.valueOf(number);


        return formatter.format(chips);
    }

    public static String formatNumber(String number) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        // This is the same as formatNumberOrZero but without the null guard, so null input throws.
        long chips = Long.valueOf(number);


        return formatter.format(chips);
    }

    public static Double formatDouble(double value) {

        DecimalFormat format = new DecimalFormat("###.##");
        // The value is formatted with at most two fraction digits, using DecimalFormat's default
        // half-even rounding, and the text is parsed back. For example, 1.256 becomes "1.26" and
        // then 1.26.
        return Double.valueOf(format.format(value));

    }

    public static String formatChips(long value) {
        boolean negative = false;
        // Negative values are clamped to 0 and always come out as "0".
        if (value < 0) {
            negative = true;
            value = 0;
        }
        try {
            double scaled = 0d;

            String postfix = "";

            // The thresholds are checked from largest to smallest, so each value gets the largest
            // suffix it reaches. "T" has no leading space, while " B" and " M" do.
            if (value >= 1000000000000L) {
                scaled = value / 1.0e12;
                postfix = "T";

            } else if (value >= 1000000000) {
                scaled = value / 1.0e9;
                postfix = " B";

            } else if (value >= 1000000) {
                scaled = value / 1.0e6;
                postfix = " M";

            } else {
                // Values below a million are shown in full with grouping, for example 999999
                // becomes "999,999".
                String grouped = formatNumber(String.valueOf(value));
                if (negative) {
                    return "0";
                }
                return grouped;
            }
            String formatted = "";
            // The decimal text of scaled is split at the point. For example, 2000000 gives scaled
            // 2.0 and text "2.0", which becomes "2.0 M".
            String[] parts = String.valueOf(scaled).split("\\.");
            if (parts.length > 1) {
                // Keep at most two decimals
                try {
                    int len = parts[1].length();
                    // Extra decimals are cut off, not rounded: 2345678901 scales to 2.345678901
                    // and is shown as "2.34 B". A single decimal digit is kept as it is.
                    if (len < 2) {
                        len = parts[1].length();
                    } else {
                        len = 2;
                    }
                    formatted = parts[0] + "." + parts[1].substring(0, len) + postfix;
                } catch (Exception e) {
                    e.printStackTrace();
                    formatted = formatDouble(scaled) + "" + postfix;
                }
            } else {
                formatted = formatDouble(scaled) + "" + postfix;
            }


            return formatted;
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    public static String getUserPicture() {
        return prefs.getString("USER_PICTURE", "");


    }

    public static void setUserPicture(String path) {


        editor.putString("USER_PICTURE", path).commit();
    }

    public static boolean isAdd() {
        return prefs.getBoolean("Add", true);

    }

    public static void setAdd(boolean i) {
        editor.putBoolean("Add", i).commit();
    }

    public static void setUserId(String userId) {
        editor.putString("User_Id", userId).commit();
    }

    public static boolean needsUserId() {
        // Returns true both when no id has been stored and when an empty id was stored.
        return prefs.getString("User_Id", "").equals("");
    }

    public static void setSpinCount(int count) {
        editor.putInt("SPIN_COUNT", count).commit();
    }



    public static void setPlayingBonusCollectCount(int count) {
        editor.putInt("playing_bonus_collect_count", count).commit();
    }

    public static int getAvatarImage() {
        // The stored value is a drawable resource id. It defaults to the bundled default avatar.
        return prefs.getInt("AVATR_IMAGE", R.drawable.default_avatar);

    }

    public static String getUsername() {
        return prefs.getString("USERNAME", "User");


    }

    public static void setUsername(String username) {
        editor.putString("USERNAME", username).commit();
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

        // getAppContext() is null before onCreate, so calling this that early throws
        // NullPointerException.
        ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);


        if (cm != null) {
            NetworkInfo netInfo[] = cm.getAllNetworkInfo();
            // Returns true as soon as any network reports CONNECTED, whatever its type.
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

    public static void setGamesWonContinue(int count) {
        editor.putInt("GamewonContinue", count).commit();
    }

    public static boolean isTutorial() {
        // The tutorial and rate-us popup flags both default to true, so they show until they are
        // turned off.
        return prefs.getBoolean("istutorial", true);

    }

    public static boolean isRateUsPopup() {
        return prefs.getBoolean("rateuspopup", true);

    }

}
