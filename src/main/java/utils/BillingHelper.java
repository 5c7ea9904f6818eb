/*
 * Wraps a BillingProcessor for buying chip packs and one ad-removal product. The constructor
 * stores the product list and creates the processor at once. Its handler maps each bought product
 * ID to its position in productIds and passes that index to grantPurchase. grantPurchase credits
 * chips from a fixed amount table or sets the ad preferences, saves the result through Preference
 * and shows a dialog. On the first purchase callback, every product except the ad-removal one is
 * consumed, and the owner should call release when finished.
 */
package utils;

import android.app.Activity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;

public class BillingHelper {

	private Activity activity;
	private String licenseKey;
	private String[] productIds;
	private long[] productAmounts;
	private String removeAdsProductId;
	public BillingProcessor billingService;
	private CoinDisplayHelper gameData = CoinDisplayHelper.getInstance();
	private boolean firstRun = true;
	public boolean adsRemoved = false;

	/**
	 * productIds needs at least five entries, because grantPurchase writes productAmounts at
	 * indices 0 to 4. Its order decides which amount each product is credited.
	 */
	public BillingHelper(Activity activity,String licenseKey,String productIds[],String removeAdsProductId) {
		super();
		this.licenseKey = licenseKey;
		this.activity=activity;
		this.productIds=productIds;
		this.productAmounts = new long[this.productIds.length];
		this.removeAdsProductId=removeAdsProductId;
		initBilling();
	}
	private void initBilling() {

		// The warning is posted to the UI thread, but setup carries on and the processor is still
		// created.
		if (!BillingProcessor.isIabServiceAvailable(activity)) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					gameData.showConfirmationDialog(activity,"In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16.","Purchase Failed");		
				}
			});
			
			
		}
		billingService = new BillingProcessor(activity,licenseKey, new BillingProcessor.IBillingHandler() {

			@Override
			public void onProductPurchased(final String productId, TransactionDetails details) {
				/** Code for removing ads **/
				if (productId.equalsIgnoreCase(removeAdsProductId)) {
					if (details != null) {
						// A successful ad-removal purchase is routed through index 4, while a
						// canceled one only shows a failure dialog on the UI thread.
						if (details.purchaseInfo.purchaseData.purchaseState.equals(PurchaseState.PurchasedSuccessfully)) {
							Preference.setAd(true);
							grantPurchase(4);
						} else if (details.purchaseInfo.purchaseData.purchaseState.equals(PurchaseState.Canceled)) {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									gameData.showConfirmationDialog(activity,"There is some problem to initialize Billing process.","Purchase Failed");		
								}
							});
							
						}
					}
				}
				// Runs once per helper instance: the first purchase callback consumes every
				// product except the ad-removal one.
				if (firstRun) {
					for (int i = 0; i < productIds.length; i++) {
						if (removeAdsProductId.equalsIgnoreCase(productIds[i]) == false) {
							billingService.consumePurchase(productIds[i]);
						}
					}
					firstRun=false;
				}
				
				// Finds the bought ID's position, ignoring case, and credits only a successful
				// purchase. For example, an ID equal to productIds[2] grants index 2, which is
				// 500000 chips. The ad-removal ID is excluded because the block above already
				// handled it.
				for (int i = 0; i < productIds.length; i++) {
					if (productId.equalsIgnoreCase(removeAdsProductId) == false && productId.equalsIgnoreCase(productIds[i])) {
						if (isPurchased(details)) {
							grantPurchase(i);
						}
						break;
					}
				}

			}

			@Override
			public void onPurchaseHistoryRestored() {

			}

			@Override
			public void onBillingInitialized() {
				adsRemoved = true;
			}

			@Override
			public void onBillingError(int errorCode, Throwable error) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						gameData.showConfirmationDialog(activity,"There is some problem to initialize Billing process.","Purchase Error");		
					}
				});
				
			}
			
		});
	}	

	
	private static boolean isPurchased(TransactionDetails details) {
		return details != null && details.purchaseInfo.purchaseData.purchaseState.equals(PurchaseState.PurchasedSuccessfully);
	}

	/**
	 * Index 1 adds 1000000 to the stored chips and saves the total. Index 4 removes ads and
	 * credits no chips.
	 */
	private void grantPurchase(int index) {
		String message = "Purchase Chips Credited in your account";
		String heading = "Purchase Chips";
		// Reloads the stored balance before adding, so each credit builds on the saved total.
		gameData.chipBalance = Preference.getChips();
		productAmounts[0] = 2500000;
		productAmounts[1] = 1000000;
		productAmounts[2] = 500000;
		productAmounts[3] = 100000;
		productAmounts[4] = 0;
		// Indices 0 to 3 differ only in the amount added. An index outside 0 to 4 credits nothing
		// but still shows the default chip message.
		if (index == 0) {
			gameData.chipBalance += productAmounts[index];
			Preference.setChips(gameData.chipBalance);
			message = "Purchase Chips Credited in your account";
			heading = "Purchase Chips";
		} else if (index == 1) {
			gameData.chipBalance += productAmounts[index];
			Preference.setChips(gameData.chipBalance);
			message = "Purchase Chips Credited in your account";
			heading = "Purchase Chips";
		} else if (index == 2) {
			gameData.chipBalance += productAmounts[index];
			Preference.setChips(gameData.chipBalance);
			message = "Purchase Chips Credited in your account";
			heading = "Purchase Chips";
		} else if (index == 3) {
			gameData.chipBalance += productAmounts[index];
			Preference.setChips(gameData.chipBalance);
			message = "Purchase Chips Credited in your account";
			heading = "Purchase Chips";
		} else if (index == 4) {
			Preference.setAdd(false);
			Preference.setAd(true);
			message = "Ads Removed Succesfully!!";
			heading = "Remove Ads";
		}
		gameData.showConfirmationDialog(activity,message,heading);
	}

	public void release() {
		// Does nothing if the processor was never created.
		if (billingService != null) {
			billingService.release();
		}
	}

	
}
