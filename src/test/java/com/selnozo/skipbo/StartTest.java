package com.selnozo.skipbo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.Preference;

/** The app's start: the launcher screen Splash opens Dashboard, which shows the coins and the name. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensDashboard() {
        Preference.setChips(12345);
        Preference.setUsername("Ann");
        Dashboard dashboard = Screens.openDashboard();
        String coins = ((TextView) dashboard.findViewById(R.id.coinamonut)).getText().toString();
        String name = ((TextView) dashboard.findViewById(R.id.txtprofilename)).getText().toString();
        assertEquals("12,345", coins);
        assertEquals("Ann", name);
        System.out.println("Dashboard opened: coins " + coins + ", user " + name);
    }
}
