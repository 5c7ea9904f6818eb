/*
 * Startup screen that fills the shared CoinDisplayHelper singleton with this activity, the screen
 * size, the device id and the app version, then opens the dashboard after a short delay. If it is
 * not the root of its task, it closes at once without opening anything.
 */
package com.selnozo.skipbo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import utils.CoinDisplayHelper;

public class Splash extends ImmersiveActivity {
    CoinDisplayHelper appState = CoinDisplayHelper.getInstance();

    /**
     * After 400 ms it starts the dashboard with a slide-in and finishes this screen, so back does
     * not return to it.
     */
    private void launchDashboard() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Splash.this, Dashboard.class);
                startActivity(intent);
                overridePendingTransition(R.anim.openfromright, 0);
                finish();
            }
        }, 400);
    }

    private void loadVersionInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup throws, the version fields keep their earlier values and the
            // exception is only logged.
            appState.versionName = packageInfo.versionName;
            appState.versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint({"HardwareIds", "NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        appState.context = this;
        appState.activity = this;
        // The screen size is computed here so later screens can scale their views from it.
        appState.computeScreenSize(this);
        CoinDisplayHelper.deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        loadVersionInfo();

        // When other activities sit below this one in the task, the splash just closes and leaves
        // that task as it is.
        if (!isTaskRoot()) {
            finish();
        } else {
            launchDashboard();
        }
    }
}
