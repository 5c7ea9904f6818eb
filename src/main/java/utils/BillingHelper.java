package utils;

import android.app.Activity;

import d.c.a.a.a.c_2;
import d.c.a.a.a.f_2;
import d.c.a.a.a.h;

public class BillingHelper {

	private Activity activity;
	private String licenseKey;
	private String[] productIds;
	private long[] productAmounts;
	private String removeAdsProductId;
	public c_2 billingService;
	private CoinDisplayHelper gameData = CoinDisplayHelper.getInstance();
	private boolean firstRun = true;
	public boolean adsRemoved = false;

	/**
	 * productIds needs at least five entries, because grantPurchase writes amounts at indices 0 to
	 * 4.
	 */
	public BillingHelper(Activity activity,String licenseKey,String productIds[],String removePurchaseId) {
		super();
		this.licenseKey = licenseKey;
		this.activity=activity;
		this.productIds=productIds;
		this.productAmounts = new long[this.productIds.length];
		this.removeAdsProductId=removePurchaseId;
		initBilling();
	}
	private void initBilling() {

		// Only shows a dialog when this check fails; setup below still runs.
		if (!c_2.v(activity)) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					gameData.showConfirmationDialog(activity,"In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16.","Purchase Failed");		
				}
			});
			
			
		}
		billingService = new c_2(activity,licenseKey, new c_2.c_3() {

			@Override
			public void c(final String productId, h outcome) {
				/** Code for removing ads **/
				if (productId.equalsIgnoreCase(removeAdsProductId)) {
					if (outcome != null) {
						if (outcome.f.d_4.f.equals(f_2.PurchasedSuccessfully)) {
							Preference.setAd(true);
							grantPurchase(4);
						} else if (outcome.f.d_4.f.equals(f_2.Canceled)) {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									gameData.showConfirmationDialog(activity,"There is some problem to initialize Billing process.","Purchase Failed");		
								}
							});
							
						}
					}
				}
				// Runs once, on the first callback of any product, for every product except remove
				// ads.
				if (firstRun) {
					for (int i = 0; i < productIds.length; i++) {
						if (removeAdsProductId.equalsIgnoreCase(productIds[i]) == false) {
							billingService.n(productIds[i]);
						}
					}
					firstRun=false;
				}
				
				// The product's position in productIds picks the chip amount, granted only on a
				// successful purchase.
				for (int i = 0; i < productIds.length; i++) {
					if (productId.equalsIgnoreCase(removeAdsProductId) == false && productId.equalsIgnoreCase(productIds[i])) {
						if (isPurchased(outcome)) {
							grantPurchase(i);
						}
						break;
					}
				}

			}

			@Override
			public void a() {

			}

			@Override
			public void b() {
				adsRemoved = true;
			}

			@Override
			public void d(int errorCode, Throwable exception) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						gameData.showConfirmationDialog(activity,"There is some problem to initialize Billing process.","Purchase Error");		
					}
				});
				
			}
			
		});
	}	

	
	private static boolean isPurchased(h outcome) {
		return outcome != null && outcome.f.d_4.f.equals(f_2.PurchasedSuccessfully);
	}

	/**
	 * lastUpdateTime holds the chip balance here. Index 1 adds 1000000 to the stored chips and
	 * saves the total. Index 4 removes ads and credits no chips.
	 */
	private void grantPurchase(int index) {
		String message = "Purchase Chips Credited in your account";
		String heading = "Purchase Chips";
		gameData.lastUpdateTime = Preference.getChips();
		productAmounts[0] = 2500000;
		productAmounts[1] = 1000000;
		productAmounts[2] = 500000;
		productAmounts[3] = 100000;
		productAmounts[4] = 0;
		if (index == 0) {
			gameData.lastUpdateTime += productAmounts[index];
			Preference.setChips(gameData.lastUpdateTime);
			message = "Purchase Chips Credited in your account";
			heading = "Purchase Chips";
		} else if (index == 1) {
			gameData.lastUpdateTime += productAmounts[index];
			Preference.setChips(gameData.lastUpdateTime);
			message = "Purchase Chips Credited in your account";
			heading = "Purchase Chips";
		} else if (index == 2) {
			gameData.lastUpdateTime += productAmounts[index];
			Preference.setChips(gameData.lastUpdateTime);
			message = "Purchase Chips Credited in your account";
			heading = "Purchase Chips";
		} else if (index == 3) {
			gameData.lastUpdateTime += productAmounts[index];
			Preference.setChips(gameData.lastUpdateTime);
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
		if (billingService != null) {
			billingService.F();
		}
	}

	
}
