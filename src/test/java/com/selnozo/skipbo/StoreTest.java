/*
 * Runs Store under Robolectric on the app's own path: Splash's started intent builds Dashboard,
 * and Dashboard's coin-store tap builds Store. Dashboard is then paused and stopped, as it would
 * be behind Store. Billing is the stub BillingProcessor, whose answerPaid flag makes the next
 * purchase paid or cancelled. The tap helper returns the dialog a tap brings up, or null. The
 * tests cover pack prices and credits, remove-ads, the offline dialog, activity results, back and
 * destroy, and the out-of-chips path into Store.
 */
package com.selnozo.skipbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import utils.CoinDisplayHelper;
import utils.Preference;

/** Store and billing: chip packs, remove-ads, the offline dialog and the screen's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Kept so a test can restart and resume Dashboard after Store closes.
     */
    private ActivityController<Dashboard> dashboard;

    /** Opens Dashboard, taps its coin store and starts the Store it asks for; billing initialises. */
    private ActivityController<Store> openStore() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Waits before reading Splash's started intent, which the next line needs.
        Screens.idle(400);
        dashboard = Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup();
        dashboard.get().findViewById(R.id.coinstore).performClick();
        ActivityController<Store> store = Robolectric.buildActivity(Store.class,
                shadowOf(dashboard.get()).getNextStartedActivity()).setup();
        // Stopping it here makes the later restart().resume() a valid lifecycle step.
        dashboard.pause().stop();
        // Lets the billing stub's posted initialisation run before the state check.
        Screens.idle(10);
        assertTrue(store.get().billing.adsRemoved);
        return store;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Compares the latest dialog by identity before and after the tap: an unchanged one means the
     * tap showed nothing, so null. The 10 ms wait lets a posted purchase answer arrive.
     */
    private static Dialog tap(Activity activity, int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        Screens.idle(10);
        Dialog after = ShadowDialog.getLatestDialog();
        return after == before ? null : after;
    }

    @Test
    public void paidPackCreditsChipsAndDashboardShowsThem() {
        Store store = openStore().get();
        assertEquals("2,500,000", Screens.text(store, R.id.textcoinbox1));
        assertEquals("100,000", Screens.text(store, R.id.textcoinbox4));
        assertEquals("$9.99", Screens.text(store, R.id.btncoinbuy1));
        assertEquals("$0.99", Screens.text(store, R.id.btncoinbuy4));
        assertEquals("$4.99", Screens.text(store, R.id.btncoinbuy5));
        // The stub reads answerPaid when purchase is called, so it is set before the tap.
        store.billing.billingService.answerPaid = true;
        Dialog dialog = tap(store, R.id.coinboxstore2);
        // 100,000 at start plus the 1,000,000 pack gives 1,100,000; the 100,000 pack next gives
        // 1,200,000.
        assertEquals(1_100_000L, Preference.getChips());
        assertEquals("Purchase Chips", text(dialog, R.id.txtitle));
        dialog = tap(store, R.id.btncoinbuy4);
        assertEquals(1_200_000L, Preference.getChips());
        dialog.findViewById(R.id.button1).performClick();
        store.findViewById(R.id.btnclosestore).performClick();
        assertTrue(store.isFinishing());
        dashboard.restart().resume();
        // 1,200,000 is read back on resume as 1.2M.
        assertEquals("1.2M", Screens.text(dashboard.get(), R.id.coinamonut));
    }

    @Test
    public void paidRemoveAdsTurnsAdsOffThenShowsAlreadyPurchased() {
        Store store = openStore().get();
        store.billing.billingService.answerPaid = true;
        Dialog dialog = tap(store, R.id.btncoinbuy5);
        assertEquals("Remove Ads", text(dialog, R.id.txtitle));
        // Remove-ads flips both ad flags and leaves chips at 100,000.
        assertFalse(Preference.isAdd());
        assertTrue(Preference.isAd());
        assertEquals(100_000L, Preference.getChips());
        dialog.findViewById(R.id.button1).performClick();
        // A second remove-ads purchase fails as already purchased, with the exclamation mark that
        // the unpaid case lacks.
        dialog = tap(store, R.id.coinboxstore5);
        assertEquals("Purchase Failed!", text(dialog, R.id.txtitle));
        assertTrue(text(dialog, R.id.tvMessage).contains("already purchase"));
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unpaidAnswerCreditsNothing() {
        Store store = openStore().get();
        // An unpaid chip pack brings no dialog at all, while unpaid remove-ads shows Purchase
        // Failed.
        assertEquals(null, tap(store, R.id.coinboxstore1));
        assertEquals(100_000L, Preference.getChips());
        Dialog dialog = tap(store, R.id.coinboxstore6);
        assertEquals("Purchase Failed", text(dialog, R.id.txtitle));
        assertTrue(Preference.isAdd());
        assertFalse(Preference.isAd());
    }

    @Test
    public void offlineShowsNoInternetDialog() {
        Store store = openStore().get();
        Screens.offline();
        assertFalse(Preference.isNetworkConnected());
        // Paid answers are on, so only the offline check can stop these purchases.
        store.billing.billingService.answerPaid = true;
        for (int id : new int[] {R.id.btncoinbuy1, R.id.coinboxstore6}) {
            Dialog dialog = tap(store, id);
            assertEquals("No Internet Available", text(dialog, R.id.txtitle));
            Button ok = dialog.findViewById(R.id.button1);
            assertEquals("OK", ok.getText().toString().toUpperCase());
            ok.performClick();
            Screens.idle(10);
            assertFalse(dialog.isShowing());
        }
        assertEquals(100_000L, Preference.getChips());
        assertTrue(Preference.isAdd());
    }

    @Test
    public void backLeavesAndDestroyReleasesBilling() {
        ActivityController<Store> controller = openStore();
        Store store = controller.get();
        // Both the billing request code and an unrelated one must be taken without failing.
        store.onActivityResult(BillingProcessor.REQUEST_CODE, Activity.RESULT_OK, null);
        store.onActivityResult(1, Activity.RESULT_OK, null);
        store.onBackPressed();
        assertTrue(store.isFinishing());
        BillingProcessor service = store.billing.billingService;
        controller.pause().stop().destroy();
        service.answerPaid = true;
        // The stub refuses only after release, so false shows that destroy released billing even
        // with paid answers on.
        assertFalse(service.purchase(store, "selnozo.skipbo1"));
    }

    @Test
    public void outOfChipsBuyChipsOpensStore() {
        Dashboard home = Screens.openDashboard();
        // Shows the out-of-chips dialog straight on Dashboard; its Buy Chips button must start
        // Store.
        CoinDisplayHelper.getInstance().showConfirmationDialog(home, "No chips", "Out Of Chips");
        Screens.idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button buy = dialog.findViewById(R.id.button1);
        assertEquals("Buy Chips", buy.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.button2).getVisibility());
        buy.performClick();
        Screens.next(home, Store.class);
    }
}
