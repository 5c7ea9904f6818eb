/*
 * Store screen that offers five products, four chip packs and one remove-ads item, held in
 * parallel arrays indexed 0 to 4, and starts purchases through BillingHelper. A tap on a box or
 * its price button is matched to its index. When offline, a tap shows a dialog instead, and the
 * remove-ads item is refused with a dialog when Preference.isAd() is true. A sixth box and button
 * also request the remove-ads SKU. Billing results come back through onActivityResult, and the
 * billing connection and open dialogs are released in onDestroy.
 */
package com.selnozo.skipbo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import utils.BillingHelper;
import utils.CoinDisplayHelper;
import utils.FontHelper;
import utils.Preference;
import utils.SoundManager;

public class Store extends ImmersiveActivity implements View.OnClickListener {
    /**
     * Box images and buy buttons share their index with the product arrays, so slot i sells
     * productSkus[i].
     */
    ImageView[] boxImages = new ImageView[5];
    ImageView coinBox1, coinBox2, coinBox3, coinBox4, coinBox5, coinBox6;
    ImageView closeButton;
    TextView coinText1, coinText2, coinText3, coinText4;
    Button[] buyButtons = new Button[5];
    Button coinBuyButton6;
    CoinDisplayHelper appState = CoinDisplayHelper.getInstance();
    Context context;
    SoundManager soundManager;
    /**
     * Labels put on the five buy buttons in index order; they are kept apart from productPrices.
     */
    String[] displayPrices = {"$9.99", "$4.99", "$2.99", "$0.99", "$4.99"};
/**
 * Created in onCreate after the product arrays are filled.
 */
BillingHelper billing;
/**
 * Parallel product arrays, each five long and filled by initProducts.
 */
int[] productChips;
String[] productPrices;
String[] productSkus;
String[] productKeys;
boolean[] productEnabled;

    /**
     * Fills all five arrays. Index 4 is the remove-ads SKU, which grants 0 chips, and indices 0 to
     * 3 run from the largest pack, 2,500,000 chips, down to the smallest, 100,000.
     */
    private void initProducts() {
        productKeys = new String[5];
        productPrices = new String[5];
        productSkus = new String[5];
        productChips = new int[5];
        productEnabled = new boolean[5];

        productKeys[0] = "0";
        productKeys[1] = "1";
        productKeys[2] = "2";
        productKeys[3] = "3";
        productKeys[4] = "4";

        productPrices[0] = "9.99";
        productPrices[1] = "4.99";
        productPrices[2] = "2.99";
        productPrices[3] = "0.99";
        productPrices[4] = "4.99";

        productSkus[0] = "selnozo.skipbo4";
        productSkus[1] = "selnozo.skipbo3";
        productSkus[2] = "selnozo.skipbo2";
        productSkus[3] = "selnozo.skipbo1";
        productSkus[4] = "selnozo.skipboremoveads";

        productChips[0] = 2500000;
        productChips[1] = 1000000;
        productChips[2] = 500000;
        productChips[3] = 100000;
        productChips[4] = 0;

        Arrays.fill(productEnabled, true);

    }


    private void initViews() {
        TextView storetitle = (TextView) findViewById(R.id.texttitlestore);
        closeButton = (ImageView) findViewById(R.id.btnclosestore);

        // Each box image is kept both in its own field and in boxImages, so onClick can match it
        // by index.
        coinBox1 = (ImageView) findViewById(R.id.coinboxstore1);
        boxImages[0] = coinBox1;
        coinBox2 = (ImageView) findViewById(R.id.coinboxstore2);
        boxImages[1] = coinBox2;
        coinBox3 = (ImageView) findViewById(R.id.coinboxstore3);
        boxImages[2] = coinBox3;
        coinBox4 = (ImageView) findViewById(R.id.coinboxstore4);
        boxImages[3] = coinBox4;
        coinBox5 = (ImageView) findViewById(R.id.coinboxstore5);
        boxImages[4] = coinBox5;
        coinBox6 = (ImageView) findViewById(R.id.coinboxstore6);
        TextView chips5 = (TextView) findViewById(R.id.textcoinbox5);
        TextView chips6 = (TextView) findViewById(R.id.textcoinbox6);

        coinText1 = (TextView) findViewById(R.id.textcoinbox1);
        coinText2 = (TextView) findViewById(R.id.textcoinbox2);
        coinText3 = (TextView) findViewById(R.id.textcoinbox3);
        coinText4 = (TextView) findViewById(R.id.textcoinbox4);
        buyButtons[0] = (Button) findViewById(R.id.btncoinbuy1);
        buyButtons[1] = (Button) findViewById(R.id.btncoinbuy2);
        buyButtons[2] = (Button) findViewById(R.id.btncoinbuy3);
        buyButtons[3] = (Button) findViewById(R.id.btncoinbuy4);
        buyButtons[4] = (Button) findViewById(R.id.btncoinbuy5);
        coinBuyButton6 = (Button) findViewById(R.id.btncoinbuy6);
    }

    private void loadFonts() {
        FontHelper.ensureFontLoaded(context);
    }

    private void initHandler() {
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        coinBox1.setOnClickListener(this);
        coinBox2.setOnClickListener(this);
        coinBox3.setOnClickListener(this);
        coinBox4.setOnClickListener(this);
        coinBox5.setOnClickListener(this);
        coinBox6.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Plays a click and slides out to the right, the same exit the close button uses.
        super.onBackPressed();
        soundManager.playButtonClick();
        finish();
        overridePendingTransition(R.anim.none, R.anim.fromright);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            soundManager.playButtonClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.fromright);
        } else {

            // The sixth box and button are not in the indexed arrays, so they are handled first
            // and return before the loop.
            if (view == coinBuyButton6 || view == coinBox6) {
                // When offline, the shared helper shows a confirmation message instead.
                if (Preference.isNetworkConnected()) {
                    if (billing.adsRemoved) {
                        billing.billingService.purchase(this, productSkus[4]);
                    }
                } else {
                    appState.showConfirmation("No network is available.\nPlease check your network connections.", "No Internet Available");
                }
                return;
            }

            // Checks all five slots; each slot compares the tapped view with its own button and
            // box.
            for (int index = 0; index < buyButtons.length; index++) {
                if ((view == buyButtons[index]) || (view == boxImages[index])) {
                    soundManager.playButtonClick();

                    if (Preference.isNetworkConnected()) {
                        try {
                            // Index 4 is the remove-ads SKU; when Preference.isAd() is true, that
                            // purchase is refused with a dialog.
                            if (Preference.isAd() && index == 4) {
                                showPurchaseFailedDialog();
                            } else if (billing.adsRemoved) {
                                billing.billingService.purchase(this, productSkus[index]);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showNoInternetDialog();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);

        soundManager = SoundManager.getInstance(this);

        context = this;
        // Points the shared helper at this screen so that its dialogs attach here.
        appState.context = this;
        appState.activity = this;
        loadFonts();

        initViews();
        setClickListeners();
        // The products must exist before BillingHelper is built, because it takes productSkus.
        initProducts();
        String publicKey = "YOUR_LICENSE_PUBLIC_KEY";
        billing = new BillingHelper(this, publicKey, productSkus, "selnozo.skipboremoveads");

        // Wires all five slots by index and labels each button with its displayPrices entry.
        for (int index = 0; index < 5; index++) {
            buyButtons[index].setText(displayPrices[index]);
            buyButtons[index].setOnClickListener(this);
            boxImages[index].setOnClickListener(this);
        }
        coinBuyButton6.setOnClickListener(this);

        // Only the four chip packs show an amount; slot 4 grants no chips.
        coinText1.setText(CoinDisplayHelper.coinFormat.format(productChips[0]));
        coinText2.setText(CoinDisplayHelper.coinFormat.format(productChips[1]));
        coinText3.setText(CoinDisplayHelper.coinFormat.format(productChips[2]));
        coinText4.setText(CoinDisplayHelper.coinFormat.format(productChips[3]));
        initHandler();


    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // Releases the billing connection before the activity goes away.
        if (billing != null) {
            billing.release();
        }
        appState.dismissIfNotDestroyed(this, appState.confirmDialog);
        super.onDestroy();
        // An open dialog is dismissed, so no dialog window outlives the activity.
        if(noInternetDialog!=null && noInternetDialog.isShowing()){
            noInternetDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Points the shared helper back at this screen, since other screens set it to themselves.
        appState.context = this;
        appState.activity = this;
        super.onResume();
    }

private Dialog noInternetDialog;

	@SuppressLint({ "CutPasteId", "SetTextI18n" })
	private void showNoInternetDialog() {
		// An earlier copy that is still showing is closed first, so at most one is on screen.
		if( noInternetDialog !=null &&  noInternetDialog.isShowing()) {
			noInternetDialog.dismiss();
			noInternetDialog =null;
		}
		noInternetDialog = new Dialog(this, R.style.Theme_Transparent);
		noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		noInternetDialog.setContentView(R.layout.dialog);
		// Not cancelable, so only the Ok button closes it.
		noInternetDialog.setCancelable(false);

		if (noInternetDialog.getWindow() != null) {
			noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		}
		TextView txtitle = ( noInternetDialog.findViewById(R.id.txtitle));
		txtitle.setText("No Internet Available");

		TextView tvMessage = ( noInternetDialog.findViewById(R.id.tvMessage));
		Button okButton = ( noInternetDialog.findViewById(R.id.button1));
		okButton.setText("Ok");
		Button cancelButton = ( noInternetDialog.findViewById(R.id.button2));
		// The second button is hidden, leaving only Ok.
		cancelButton.setVisibility(View.GONE);

		tvMessage.setText("No network is available.\nPlease check your network connections.");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playButtonClick();
                noInternetDialog.dismiss();
            }
        });

		// Skipped when the activity is finishing.
		if (!Store.this.isFinishing()) {
			if ( noInternetDialog.getWindow() != null) {
				noInternetDialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				View decorView =  noInternetDialog.getWindow().getDecorView();
				// Copies the activity's system UI flags onto the dialog so it keeps the same
				// immersive look.
				decorView.setSystemUiVisibility(Store.this.getWindow().getDecorView().getSystemUiVisibility());
				 noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
			 noInternetDialog.show();
		}
	}

private Dialog purchaseFailedDialog;

	@SuppressLint({ "CutPasteId", "SetTextI18n" })
	void showPurchaseFailedDialog() {
		
		// An earlier copy that is still showing is closed first, so at most one is on screen.
		if(purchaseFailedDialog !=null &&  purchaseFailedDialog.isShowing()) {
			purchaseFailedDialog.dismiss();
			purchaseFailedDialog =null;
		}
		purchaseFailedDialog = new Dialog(this,
				R.style.Theme_Transparent);
		purchaseFailedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		purchaseFailedDialog.setContentView(R.layout.dialog);

		if (purchaseFailedDialog.getWindow() != null) {
			purchaseFailedDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		}
		TextView txtitle = ( purchaseFailedDialog.findViewById(R.id.txtitle));
		txtitle.setText("Purchase Failed!");

		TextView tvMessage = ( purchaseFailedDialog.findViewById(R.id.tvMessage));
		tvMessage.setMarqueeRepeatLimit(100);
		final Button freeChipsButton = ( purchaseFailedDialog.findViewById(R.id.button1));
		freeChipsButton.setText("Free Chips");
        // The free-chips button is hidden, so only Cancel is shown.
        freeChipsButton.setVisibility(View.GONE);
		Button cancelButton = ( purchaseFailedDialog.findViewById(R.id.button2));
		cancelButton.setText("Cancel");
        cancelButton.setVisibility(View.VISIBLE);
		tvMessage.setText("You have already purchase this package. Please Restore it.");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playButtonClick();
                purchaseFailedDialog.dismiss();
            }
        });


        freeChipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playButtonClick();
                purchaseFailedDialog.dismiss();
                if (!Preference.isNetworkConnected()) {
                    showNoInternetDialog();
                }
            }
        });

		// The window is unfocusable while it is shown, the activity's system UI flags are copied
		// onto it, and then focus is restored, so opening the dialog keeps the system bars hidden.
		if (!Store.this.isFinishing()) {
			purchaseFailedDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			purchaseFailedDialog.show();
			View decorView = purchaseFailedDialog.getWindow().getDecorView();
			decorView.setSystemUiVisibility(Store.this.getWindow().getDecorView().getSystemUiVisibility());
			purchaseFailedDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the result first; only results it does not handle go on to the default
        // handling.
        if (!billing.billingService.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
