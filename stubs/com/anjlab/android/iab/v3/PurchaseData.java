// Stand-in for the billing library's PurchaseData: it holds only the purchase state.
package com.anjlab.android.iab.v3;

public class PurchaseData {
    public final PurchaseState purchaseState;

    PurchaseData(PurchaseState state) {
        purchaseState = state;
    }
}
