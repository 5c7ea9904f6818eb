// Stand-in for the billing library's PurchaseState.
package com.anjlab.android.iab.v3;

/**
 * Lacks the library's Refunded and SubscriptionExpired states.
 */
public enum PurchaseState {
    PurchasedSuccessfully,
    Canceled
}
