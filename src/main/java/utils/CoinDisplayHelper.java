/*
 * Keeps one lazily created shared instance that holds screen-size, number-formatting and dialog
 * helpers, plus public fields other code reads and writes. formatCoins prints values under one
 * million with grouping commas through coinFormat and abbreviates larger ones with M, B or T
 * suffixes; coinFormat is set only in createInstance, so getInstance must run before formatCoins.
 * computeScreenSize fills the static longSide and shortSide in landscape terms, trimmed to a 16:9
 * area, and computeScaledSizes and scaleToWidth scale sizes from a 1280-wide base against
 * longSide. showConfirmationDialog builds its dialog on the UI thread and keeps it in
 * confirmDialog, and both of its button handlers close it through dismissDialogSafely.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selnozo.skipbo.R;
import com.selnozo.skipbo.Store;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CoinDisplayHelper {

    /**
     * Single shared instance, created by createInstance and returned by getInstance; it carries
     * the context and activity fields, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private static CoinDisplayHelper instance;
    public static long versionCode = 0;
    public long chipBalance = 0;
    public int dbCount = 0;
    public int dayOfMonth, month;
    public int year, dayOfYear;
    public Context context;
    /**
     * Screen sides in pixels after computeScreenSize: longSide is the larger side, possibly
     * reduced so the pair fits 16:9, and it is the value every scaling method divides by 1280.
     */
    public static int longSide, shortSide;
    /**
     * Outputs of computeScaledSizes, kept static so callers read them right after that call.
     */
    public static int scaledWidth, scaledHeight;
    public static String sharedText;
    // The version name and the device id, stored by Splash.
    public static String versionName, deviceId;
    public Activity activity;
    public static long lastPromptTime = 0;
    public static long chipsAtGameStart = 0;
    /**
     * Dialog most recently built by showConfirmationDialog; each call replaces it, and both button
     * handlers read it at click time.
     */
    public Dialog confirmDialog=null;
    public static String presetValue="ifjaffiggb7777";
    /**
     * Grouping format created in createInstance; formatCoins dereferences it, so it stays null
     * until getInstance or createInstance has run.
     */
    public static NumberFormat coinFormat;

static private double roundToTwoDecimals(
double value)
{
    // Keeps up to two fraction digits with the default rounding, so 1.234567 becomes 1.23. US
    // symbols give the point that parseDouble reads, whatever the default locale.
    DecimalFormat format = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
    // The parsed double prints without trailing zeros, so 2.5 comes back as 2.5 rather than 2.50.
    return Double.parseDouble(format.format(value));
}

    /**
     * Dismisses only a showing dialog, and for an activity-backed dialog only while that activity
     * is not finishing and, from API 17, not destroyed. Any error, including a dialog context that
     * is not a ContextWrapper, is caught and printed rather than thrown.
     */
    public static void dismissDialogSafely(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            // A dialog's context wraps the context it was built with, so the base context is
            // unwrapped to reach the owning activity.
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                // isDestroyed exists only from API 17, so older devices check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!((Activity) context).isFinishing() && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    // Check if context is not an activity
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating the instance also creates coinFormat, which formatCoins needs.
     */
    public static CoinDisplayHelper getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * getRealSize gives the full display size, system bar areas included; if the window manager or
     * display is missing the point stays 0 by 0.
     */
    private Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        Point size = new Point();

        if (display != null) {
            display.getRealSize(size);
        }

        return size;
    }

    /**
     * Sets coinFormat together with the instance; US symbols make the grouping separator a comma
     * in every locale, so 123456 formats as 123,456.
     */
    static void createInstance() {
        if (instance == null) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            coinFormat = new DecimalFormat("#,###", symbols);
            instance = new CoinDisplayHelper();
        }
    }

    /**
     * Under one million the grouped form is used, so 987654 gives 987,654, and negative values
     * also take this branch; one million and up go to abbreviateCoins.
     */
    public static String formatCoins(long coins) {

        return coins < 1_000_000 ? coinFormat.format(coins) : abbreviateCoins(coins);
    }

    /**
     * Divides by the largest power of a thousand the value reaches and appends its letter. Because
     * formatCoins passes only values of one million or more, the K and plain branches are not
     * reached from formatCoins. Any exception falls back to the plain digits.
     */
    private static String abbreviateCoins(long coins) {
        try {
            double value;
            String suffix;

            if (coins >= 1_000_000_000_000L) {
                value = coins / 1_000_000_000_000.0;
                suffix = "T";
            } else if (coins >= 1_000_000_000) {
                value = coins / 1_000_000_000.0;
                suffix = "B";
            } else if (coins >= 1_000_000) {
                value = coins / 1_000_000.0;
                suffix = "M";
            } else if (coins >= 1_000) {
                value = coins / 1_000.0;
                suffix = "K";
            } else {
                return String.valueOf(coins);
            }

            // Values with no first decimal digit skip the rounding step
                if(value*10%10 == 0) {
                // Here the double prints as it is, so 2,000,000 gives 2.0M; otherwise 1,234,567
                // gives 1.234567, rounded to 1.23M.
                return value * 10 / 10.0 + suffix;
            } else {
                return roundToTwoDecimals(value) + suffix;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(coins);
    }

    /**
     * Shows the dialog only if it is not already showing and, for an activity-backed dialog, while
     * the activity is neither finishing nor destroyed. The window is made not focusable around
     * show, the activity's system UI visibility flags are copied onto the dialog's decor view, and
     * focus is then restored; errors are caught and printed.
     */
    public static void showDialogSafely(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    if (!dialog.isShowing()) {
                        try {
                            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            dialog.show();
                            // Copying after show gives the dialog's decor view the same system UI
                            // visibility as the activity before the window becomes focusable
                            // again.
                            dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    if (!dialog.isShowing()) {
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        dialog.show();
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the larger real side in longSide, then fits a 16:9 area inside. A 1280 by 800 screen
     * gives 1280 and 720; a 2400 by 1080 screen keeps 1080 and sets longSide to 1080 times 16/9,
     * truncated to an int, about 1920.
     */
    public void computeScreenSize(Context context)
    {
       Point size = this.getRealScreenSize(context);
       longSide = size.x;
       shortSide = size.y;
        if(shortSide > longSide)
        {
           longSide = size.y;
           shortSide = size.x;
        }
    
        // Nine sixteenths of the long side, the short side a 16:9 area of that length would need.
        int scaledShort = (int)(longSide * 0.5625D);
        if(scaledShort > shortSide)
        {
           longSide = (int)(shortSide * 1.7777777777777777D);
        } else
        {
            
           shortSide = scaledShort;
        }
    }

    /**
     * context must be an Activity, since it is cast to post the work to its UI thread. A previous
     * dialog that is showing is dismissed, a new one is built from the shared dialog layout, and
     * it is shown only while the activity is neither finishing nor destroyed.
     */
    public void showConfirmationDialog(final Context context, final String message, final String title) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                System.out.println("ConfirmationDialogCoinStore "+confirmDialog);
                if (confirmDialog != null && confirmDialog.isShowing()){
                    dismissDialogSafely(confirmDialog);
                    confirmDialog = null;
                }

                // Replacing the field makes later clicks act on this dialog; a previous dialog
                // that was not showing is simply dropped.
                confirmDialog = new Dialog(context, R.style.Theme_Transparent);
                confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                confirmDialog.setContentView(R.layout.dialog);

                TextView txttitle =  confirmDialog.findViewById(R.id.txtitle);
                txttitle.setText(title);

                TextView txtmessage =  confirmDialog.findViewById(R.id.tvMessage);
                Button positiveButton =  confirmDialog.findViewById(R.id.button1);
                Button negativeButton =  confirmDialog.findViewById(R.id.button2);

                // The title "Out Of Chips", in any case, switches the buttons to Buy Chips and
                // Close and makes positiveButton open the Store.
                if (title.equalsIgnoreCase("Out Of Chips")) {
                    positiveButton.setText("Buy Chips");
                    negativeButton.setText("Close");
                    negativeButton.setVisibility(View.VISIBLE);
                } else {
                    positiveButton.setText("OK");
                    negativeButton.setVisibility(View.GONE);
                }

                txtmessage.setText(message);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.getInstance(context).playButtonClick();
                        if(confirmDialog!=null && confirmDialog.isShowing()) {
                            dismissDialogSafely(confirmDialog);
                        }
                        if (title.equalsIgnoreCase("Out Of Chips")) {
                            // Starts the Store only while the activity is not finishing, after the
                            // dialog has been dismissed.
                            if (!((Activity) context).isFinishing()) {
                                Intent intent = new Intent(context, Store.class);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.openfromright, R.anim.none);
                            }
                        }
                    }
                });

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.getInstance(context).playButtonClick();
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            dismissDialogSafely(confirmDialog);
                        }
                    }
                });

                boolean isDestroyed;

                    isDestroyed = ((Activity) context).isDestroyed();

                // When the activity is finishing or destroyed the new dialog is not shown but
                // stays in confirmDialog.
                if (!((Activity) context).isFinishing() && !isDestroyed) {
                    if(confirmDialog.getWindow() != null){
                        confirmDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        // Same focus handling as showDialogSafely, except that the system UI flags
                        // are copied before show rather than after.
                        confirmDialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
                    }
                    confirmDialog.show();
                    confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                } else {
                    System.out.println("else part ");
                }
            }
        });
    }

    /**
     * Uses the context field, which must hold an Activity before this call because
     * showConfirmationDialog casts it.
     */
    public void showConfirmation(String message, String title) {
        this.showConfirmationDialog(context, message, title);
    }


    /**
     * Helper method to dismiss a dialog if the activity hasn't been destroyed.
     * @param activity The activity to check for destruction state.
     * @param dialog The dialog to dismiss.
     */
    public void dismissIfNotDestroyed(Activity activity, Dialog dialog) {
        // Checks the given activity first; dismissDialogSafely then repeats its own checks against
        // the dialog's own context.
        if (activity != null && !activity.isDestroyed() && dialog != null && dialog.isShowing()) {
            dismissDialogSafely(dialog);
        }
    }


    public CoinDisplayHelper() {

    }

    /**
     * Scales x from the 1280-wide base by longSide and derives the height so x:y is kept, using
     * integer math. With longSide 1920, x 200 and y 100 the results are 300 and 150; x must not be
     * zero, as it is a divisor.
     */
    public void computeScaledSizes(int x, int y) {
        int calculatedX = longSide * x / 1280;
        int calculatedY = (calculatedX * y) / x;
        scaledWidth = calculatedX;
        scaledHeight = calculatedY;
    }

    /**
     * Same width rule on its own: a longSide of 1920 and a width of 64 give 96.
     */
    public int scaleToWidth(int defaultWidth) {
        return longSide * defaultWidth / 1280;
    }
}
