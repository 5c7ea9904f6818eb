/*
 * Seeds chips and a username in Preference, opens Dashboard through Screens and checks that both
 * are shown, then checks that SoundManager's static context is not an Activity.
 */
package com.selnozo.skipbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import utils.Preference;
import utils.SoundManager;

/** The app's start: the launcher screen Splash opens Dashboard, which shows the coins and the name. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensDashboard() {
        // Set before Dashboard opens, so its first screen must show them.
        Preference.setChips(12345);
        Preference.setUsername("Ann");
        Dashboard dashboard = Screens.openDashboard();
        String coins = ((TextView) dashboard.findViewById(R.id.coinamonut)).getText().toString();
        String name = ((TextView) dashboard.findViewById(R.id.txtprofilename)).getText().toString();
        // 12345 shows with grouping commas as 12,345.
        assertEquals("12,345", coins);
        assertEquals("Ann", name);
        // The sounds outlive every screen, so they must hold no screen.
        assertFalse(ReflectionHelpers.getStaticField(SoundManager.class, "context") instanceof Activity);
        System.out.println("Dashboard opened: coins " + coins + ", user " + name);
    }
}
