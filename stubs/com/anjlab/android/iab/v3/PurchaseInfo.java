// Stand-in for the billing library's PurchaseInfo: it holds only the purchase data.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final PurchaseData purchaseData;

    PurchaseInfo(PurchaseData data) {
        purchaseData = data;
    }
}
