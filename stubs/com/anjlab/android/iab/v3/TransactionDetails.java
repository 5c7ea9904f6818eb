// Stand-in for the billing library's TransactionDetails: the state is reached as
// details.purchaseInfo.purchaseData.purchaseState.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public final PurchaseInfo purchaseInfo;

    TransactionDetails(PurchaseState state) {
        purchaseInfo = new PurchaseInfo(new PurchaseData(state));
    }
}
