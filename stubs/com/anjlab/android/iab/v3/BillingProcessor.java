// Stand-in for the billing library's BillingProcessor. It is always available and reports itself
// initialised (handler.onBillingInitialized()) on the main thread once built. A purchase is
// answered on the main thread with Canceled, or PurchasedSuccessfully when a test sets answerPaid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    public static final int REQUEST_CODE = 32459;

    // Test hook: when true, purchases are answered as paid.
    public boolean answerPaid;

    private final IBillingHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> owned = new HashSet<>();
    private boolean released;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingInitialized();

        void onBillingError(int errorCode, Throwable error);
    }

    public BillingProcessor(Activity activity, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
        main.post(() -> {
            if (!released) {
                handler.onBillingInitialized();
            }
        });
    }

    public static boolean isIabServiceAvailable(Activity activity) {
        // Always true; the library checks that the Play billing service exists.
        return true;
    }

    // Consumes an owned product; true when it was owned.
    public boolean consumePurchase(String productId) {
        return owned.remove(productId);
    }

    public void release() {
        released = true;
    }

    public boolean purchase(Activity activity, String productId) {
        if (released) {
            return false;
        }
        PurchaseState state = answerPaid ? PurchaseState.PurchasedSuccessfully : PurchaseState.Canceled;
        if (state == PurchaseState.PurchasedSuccessfully) {
            owned.add(productId);
        }
        main.post(() -> {
            if (!released) {
                handler.onProductPurchased(productId, new TransactionDetails(state));
            }
        });
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code only and reads no purchase data, unlike the library.
        return requestCode == REQUEST_CODE;
    }
}
