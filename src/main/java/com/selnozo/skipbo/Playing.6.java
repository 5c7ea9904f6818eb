package com.selnozo.skipbo;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import utils.CoinDisplayHelper;
import utils.FontHelper;
import utils.Preference;
import utils.SoundManager;

public class Playing extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
	/**
	 * Wait between a move's model change and its view update in tryAutoMove. Static, so every
	 * instance shares it.
	 */
	public static int moveDelayMs = 500;
  	SoundManager soundManager;
	public Handler handler;
	public static Handler mainHandler;
	private ImageView coinPlausIcon;
	private ArrayList<String> handCards;
	
	private Timer countdownTimer;
	private boolean animating = true, animationEnabled = true;
	private CoinDisplayHelper cardHelper = CoinDisplayHelper.getInstance();
	private float chipOffsetX;
	private Dialog exitDialog;
	private TextView bootText;
	private FrameLayout leftCardPanel; 
	private FrameLayout rightCardPanel;
	private LinearLayout chatBar;
	private TextView statusText;
	private int[] cardCounts = new int[12];

	private FrameLayout robotSecondThreeFrame;
	private int deckCardsState;
	ImageView[] handCardViews = new ImageView[5];
	private ArrayList<String> foundationSlots;
	private ArrayList<String> completedA, completedB, completedC, completedD;
	private LinearLayout topRowLayout;
	private ImageView[] centerCardImages = new ImageView[4];
	private boolean betPlaced = false;




	public void showExitDialog() {
		// Stop countdown timer
		if (countdownTimer != null && countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		if (exitDialog != null || exitDialog != null && exitDialog.isShowing()) {
			if (exitDialog.isShowing())
				exitDialog.dismiss();
			exitDialog = null;
		}
		exitDialog = new Dialog(this, R.style.Theme_Transparent);
		// 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
		exitDialog.requestWindowFeature(1);
		exitDialog.setContentView(R.layout.exitpopup);
		exitDialog.setCancelable(false);
		// Apply dialog animation
		if (exitDialog.getWindow() != null) {
			WindowManager.LayoutParams params = exitDialog.getWindow().getAttributes();
			params.windowAnimations = R.style.DialogAnimation;
		}
		TextView txtExit = (TextView) exitDialog.findViewById(R.id.txtitle);
		txtExit.setText("Exit");
		txtExit.setTypeface(FontHelper.font);
		FontHelper.setTextViewScaled(txtExit, 28);
		
		TextView txtmessageexitpopup = (TextView) exitDialog.findViewById(R.id.txtmessageexitpopup);
		txtmessageexitpopup.setText("Are you sure you want to \n leave this Table?");
		txtmessageexitpopup.setTypeface(FontHelper.font);
		FontHelper.setTextViewScaled(txtmessageexitpopup, 21);
		Button okexit = (Button) exitDialog.findViewById(R.id.btnyes);
		okexit.setTypeface(FontHelper.font);
		FontHelper.setButtonTextScaled(okexit, 18);
		Button cancel = (Button) exitDialog.findViewById(R.id.btnno);
		cancel.setTypeface(FontHelper.font);
		FontHelper.setButtonTextScaled(cancel, 18);
		
		// This text replaces the one set above and is what the player sees.
		if(betPlaced) {
			txtmessageexitpopup.setText("If you leave, you will lose your \n bet amount. Are you sure?");
		} else {
			txtmessageexitpopup.setText("Are you sure you\nwant to quit?");
		}
		txtmessageexitpopup.setTypeface(FontHelper.font);
		FontHelper.setTextViewScaled(txtmessageexitpopup, 21);
		okexit.setText("Yes");
		cancel.setText("No");

		okexit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Preference.setPlayingBonusCollectCount(0);
				soundManager.playButtonClick();
				Message message = new Message();
				// arg1 and arg2 are 1 only when a bet was placed.
				message.what = 106;
				if (betPlaced) {
					message.arg1 = 1;
					message.arg2 = 1;
				} else {
					message.arg1 = 0;
					message.arg2 = 0;
				}

				// With no Dashboard handler neither the exit message nor the rate prompt is sent.
				if (Dashboard.uiHandler != null) {
					Dashboard.uiHandler.sendMessage(message);
					// After at least 4 plays, and if the rate popup is enabled, the counter resets
					// and message 1010 with arg1 2 asks Dashboard for it.
					if (Preference.getPlayedCounter()>= 4) {
						if(Preference.isRateUsPopup()) {
							Preference.setPlayedCounter(0);
							Message message1 = new Message();
							message1.arg1 = 2;
							message1.what = 1010;
							Dashboard.uiHandler.sendMessage(message1);

						}
					}
				}

				try {
					exitDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}


				if (handler != null) {
					// Remove any pending delayed posts
					handler.removeCallbacks(null);
					// Nulling the handler stops tryAutoMove from posting any further updates.
					handler = null;
				}
				
				// Stop countdown timer
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				
				finish();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundManager.playButtonClick();

				exitDialog.dismiss();
				// Resume countdown timer if time is left
				if (countdownSeconds > 0) {
					startCountdown();
				}
			}
		});
		// Showing a dialog on a finishing activity throws a BadTokenException.
		if (!isFinishing()) {
			// Use FLAG_NOT_FOCUSABLE to prevent navigation bar
			exitDialog.getWindow().setFlags(8, 8);
			exitDialog.show();
			// Apply same system UI flags as main window
			exitDialog.getWindow().getDecorView().setSystemUiVisibility(
				getWindow().getDecorView().getSystemUiVisibility());
			// Clear the flag immediately after showing
			exitDialog.getWindow().clearFlags(8);
		}

	}

	/* to finish this activity */
	@Override
	public void finish() {
		// Clean up handler to prevent memory leaks
		if (handler != null) {
			handler.removeCallbacks(null);
			handler = null;
		}
		// Clean up countdown timer
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// Runs the same cleanup as the Yes button so it holds for any path that ends the activity.
		super.finish();
	}

	private int countdownSeconds = 0;


	/**
	 * Makes at most one move: the first hand card, in hand order, that fits any of the four centre
	 * piles, trying piles 0 to 3. Hand cards are strings whose value starts at index 2; "-" marks
	 * an empty hand slot. Returns true once a card is placed, false if nothing fits or animation
	 * is off.
	 */
	public boolean tryAutoMove() {
		if (!animationEnabled) return false;

		for (int l = 0; l < handCards.size(); l++) {
			String currentCard = handCards.get(l);
			if (currentCard.equalsIgnoreCase("-")) continue;
			// A one-element array so the Runnable below can read and rewrite the card, which a
			// plain local could not be once captured.
			String[] handCard = {currentCard};
			for (int j = 0; j < 4; j++) {
				if (handCard[0].equalsIgnoreCase("-")) continue;

				String str1 = String.valueOf(handCard[0].substring(2));
				// A pile counts as empty when its view has no background, not from
				// foundationSlots.
				Drawable slotDrawable = centerCardImages[j].getBackground();
				if (slotDrawable == null) {
					// A wild card (13) on an empty pile plays as 1
					if (parseIntOrDefault(str1) == 13) {
						// The wild card always fits here as 1, so a 13 never reaches the next pile
						// unplayed.
						handCard[0] = String.valueOf(handCard[0].substring(0, 1)) + "_1";
						str1 = String.valueOf(handCard[0].substring(2));
					}

					// foundationSlots and handCards change at once, before the delayed view
					// update, so a second call during the delay already sees the card placed.
					if (parseIntOrDefault(str1) == 1) {
						animateCardMove(handCardViews[l], centerCardImages[j]);
						foundationSlots.set(j, handCard[0]);
						handCards.set(l, "-");
						if (handler != null) {
							// In the foreground the view update waits moveDelayMs for the move
							// animation; otherwise it is applied at once.
							if(isAppOnTopStrict()) {
								// Copies for capture by the Runnable, since j and l change as the
								// loops run.
								int centerIndex = j;
								int finalI = l;
								handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// The drawable is looked up by the card string, so a rewritten
									// wild card shows as the value it played, not as 13.
									int id2 = Playing.this.getResources().getIdentifier(handCard[0], "drawable", Playing.this.getPackageName());
									Playing.this.centerCardImages[centerIndex].setBackgroundResource(id2);
									if (centerIndex == 0) {
										completedA.add(handCard[0]);
									} else if (centerIndex == 1) {
										completedB.add(handCard[0]);
									} else if (centerIndex == 2) {
										completedC.add(handCard[0]);
									} else if (centerIndex == 3) {
										completedD.add(handCard[0]);
									}
									handCard[0] = "-";
									Playing.this.handCardViews[finalI].setBackgroundResource(0);
									int count = 0;
									for (int m = 0; m < Playing.this.handCards.size(); m++) {
										if (Playing.this.handCards.get(m).equalsIgnoreCase("-")) {
											count++;
										}
									}
									// Every hand slot is "-", so message 101 tells mainHandler the
									// hand is used up.
									if (count == Playing.this.handCards.size()) {
										Message message = new Message();
										message.what = 101;
										mainHandler.sendMessage(message);
									}
								}
							}, moveDelayMs);
							} else {
								int id2 = this.getResources().getIdentifier(handCard[0], "drawable", getPackageName());
								centerCardImages[j].setBackgroundResource(id2);
								if (j == 0) {
									completedA.add(handCard[0]);
								} else if (j == 1) {
									completedB.add(handCard[0]);
								} else if (j == 2) {
									completedC.add(handCard[0]);
								} else if (j == 3) {
									completedD.add(handCard[0]);
								}
								handCard[0] = "-";
								handCardViews[l].setBackgroundResource(0);
								int count = 0;
								for (int m = 0; m < handCards.size(); m++) {
									if (handCards.get(m).equalsIgnoreCase("-")) count++;
								}
								if (count == handCards.size()) {
									Message message = new Message();
									message.what = 101;
									mainHandler.sendMessage(message);
								}
							}
						}
						return true;
					}
				} else {
					String foundationTop = foundationSlots.get(j);
					if (foundationTop.equalsIgnoreCase("-")) continue;

					String currentValue = String.valueOf(foundationTop.substring(2));
					// A wild card (13) plays as the next value on the pile
					if (parseIntOrDefault(str1) == 13) {
						// For example, a pile top of "x_7" turns hand card "y_13" into "y_8",
						// which the next check always accepts.
						handCard[0] = String.valueOf(handCard[0].substring(0, 1)) + "_" + (parseIntOrDefault(currentValue) + 1);
						str1 = String.valueOf(handCard[0].substring(2));
					}

					if (parseIntOrDefault(str1) == parseIntOrDefault(currentValue) + 1) {
						animateCardMove(handCardViews[l], centerCardImages[j]);
						foundationSlots.set(j, handCard[0]);
						handCards.set(l, "-");
						if (handler != null) {
							if(isAppOnTopStrict()) {
								int centerIndex = j;
								int finalI = l;
								handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									int id2 = Playing.this.getResources().getIdentifier(handCard[0], "drawable", Playing.this.getPackageName());
									Playing.this.centerCardImages[centerIndex].setBackgroundResource(id2);
									if (centerIndex == 0) {
										Playing.this.completedA.add(handCard[0]);
										// A full pile of 12 cards goes back through
										// returnPileToDeck. The empty-pile branch never checks
										// this, since a pile there has just its first card.
										if (Playing.this.completedA.size() == 12) {
											Playing.this.returnPileToDeck(Playing.this.completedA, centerIndex, 1);
										}
									} else if (centerIndex == 1) {
										Playing.this.completedB.add(handCard[0]);
										if (Playing.this.completedB.size() == 12) {
											Playing.this.returnPileToDeck(Playing.this.completedB, centerIndex, 1);
										}
									} else if (centerIndex == 2) {
										Playing.this.completedC.add(handCard[0]);
										if (Playing.this.completedC.size() == 12) {
											Playing.this.returnPileToDeck(Playing.this.completedC, centerIndex, 1);
										}
									} else if (centerIndex == 3) {
										Playing.this.completedD.add(handCard[0]);
										if (Playing.this.completedD.size() == 12) {
											Playing.this.returnPileToDeck(Playing.this.completedD, centerIndex, 1);
										}
									}
									handCard[0] = "-";
									Playing.this.handCardViews[finalI].setBackgroundResource(0);
									int count = 0;
									for (int m = 0; m < Playing.this.handCards.size(); m++) {
										if (Playing.this.handCards.get(m).equalsIgnoreCase("-")) {
											count++;
										}
									}
									if (count == Playing.this.handCards.size()) {
										Message message = new Message();
										message.what = 101;
										mainHandler.sendMessage(message);
									}
								}
								}, moveDelayMs);
							} else {
								int id2 = this.getResources().getIdentifier(handCard[0], "drawable", this.getPackageName());
								centerCardImages[j].setBackgroundResource(id2);
								if (j == 0) {
									completedA.add(handCard[0]);
									if (completedA.size() == 12) returnPileToDeck(completedA, j, 1);
								} else if (j == 1) {
									completedB.add(handCard[0]);
									if (completedB.size() == 12) returnPileToDeck(completedB, j, 1);
								} else if (j == 2) {
									completedC.add(handCard[0]);
									if (completedC.size() == 12) returnPileToDeck(completedC, j, 1);
								} else if (j == 3) {
									completedD.add(handCard[0]);
									if (completedD.size() == 12) returnPileToDeck(completedD, j, 1);
								}
								handCard[0] = "-";
								handCardViews[l].setBackgroundResource(0);
								int count = 0;
								for (int m = 0; m < handCards.size(); m++) {
									if (handCards.get(m).equalsIgnoreCase("-")) count++;
								}
								if (count == handCards.size()) {
									Message message = new Message();
									message.what = 101;
									mainHandler.sendMessage(message);
								}
							}
						}
						return true;
					}
				}
			}
		}
		return false;
	}

}
