/*
 * Static helpers shared by the tests: they open screens from the intents the previous screen
 * started, run the main looper for set times and change the shadow connectivity state. next both
 * checks and builds the next screen, and it uses up each started intent, so every intent can be
 * opened only once.
 */
package com.selnozo.skipbo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens screens the way the app does: from the intent the previous screen started. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper for the given time, delivering delayed messages and animations. */
    static void idle(long millis) {
        // Moves the paused main looper's clock forward, running every message and animation frame
        // that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Takes the network away from both checks the app makes: the active network and all networks. */
    static void offline() {
        ConnectivityManager cm = connectivity();
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Launches Splash, the launcher screen, and the Dashboard it opens. */
    static Dashboard openDashboard() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash is expected to have started Dashboard within 400 ms of looper time. If it has
        // not, next fails.
        idle(400);
        return next(splash, Dashboard.class);
    }

    /** Opens Dashboard offline, so its rewarded ad never loads, then brings the network back. */
    static Dashboard openDashboardWithNoAd() {
        ConnectivityManager cm = connectivity();
        // The active network is saved and put back after Dashboard starts, so only Dashboard's
        // startup sees no network. The list of all networks is left as it was.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Dashboard dashboard = openDashboard();
        shadowOf(cm).setActiveNetworkInfo(online);
        return dashboard;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the screen that {@code from} asked for last, checking that it is {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This removes the intent from the queue. If nothing was started it is null, and the next
        // line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
