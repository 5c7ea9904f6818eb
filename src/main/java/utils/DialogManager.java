/*
 * Keeps one shared instance that builds and shows the general message dialog from the shared
 * dialog layout. showDialog replaces any earlier dialog in the dialog field, fills in the title,
 * message and button labels, and wires the two buttons and the close view to play a click sound
 * and a short shrink-and-fade animation, then dismiss through dismissDialog. The positive button
 * can also open the Store or finish the activity, and from the Dashboard it ends the whole
 * process. Showing goes through showDialogSafely, and every getInstance call also relaxes the
 * calling thread's StrictMode policy.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnozo.skipbo.Dashboard;
import com.selnozo.skipbo.R;
import com.selnozo.skipbo.Store;

import java.util.Calendar;

public class DialogManager
{

	private static DialogManager instance;

	public Dialog dialog;

	private Dialog pendingDialog;

	private Calendar calendar;
	/**
	 * Built on the first click by playClickAnimation and reused for every later click.
	 */
	private AnimationSet clickAnimation;
	
	
	@SuppressLint("NewApi")
	public static void dismissDialog(Dialog dialog) {
	    if (dialog == null || !dialog.isShowing()) {
	        return;
	    }
	    try {
	        Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
	        
	        if (!((Activity) context).isFinishing() 
	              && !((Activity) context).isDestroyed()
	              && dialog.isShowing()) {
	           
	            try {
		            dialog.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
				}
	        } else if(!((Activity) context).isFinishing()) {
	            try {
		            dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}


	@SuppressLint("ObsoleteSdkInt")
	public static DialogManager getInstance()
	{
		if (instance == null)
		{
			createInstance();
		}

		// Runs on every call, not just the first, and installs a policy that permits every
		// StrictMode check on the calling thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		return instance;
	}

	private static void createInstance()
	{
		if (instance == null)
		{
			instance = new DialogManager();
		}
	}

	public DialogManager()
	{
		calendar = Calendar.getInstance();
	}

	/**
	 * activity must be alive for the dialog to appear, and negative must not be null: an empty
	 * label or "Winner" hides the negative button. showClose only makes the close view visible;
	 * otherwise it keeps the layout's setting.
	 */
	public void showDialog(final Activity activity, String title, String message, String positive, String negative,
			final boolean exit, final boolean store, final boolean back,boolean showClose)
	{
		if (this.dialog != null)
		{
			if (this.dialog.isShowing())
			{
				// The earlier dialog is cancelled and dropped, so the field never holds more than
				// one of these dialogs.
				this.dialog.cancel();
			}

			this.dialog = null;
		}

		this.dialog = new Dialog(activity, R.style.Theme_Transparent);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setContentView(R.layout.dialog);
		// Not cancelable, so the back key and taps outside do not close it; only the two buttons
		// and the close view do.
		this.dialog.setCancelable(false);
		
		if(dialog.getWindow() != null){
			dialog.getWindow().getAttributes().windowAnimations = R.style.ActivityStyleDialogAnimation;
		}
		final SoundManager sound = SoundManager.getInstance();
		
		final TextView txttitle = (TextView) this.dialog.findViewById(R.id.txtitle);
		final TextView txtmessage = (TextView) this.dialog.findViewById(R.id.tvMessage);
		final Button positiveButton = (Button) this.dialog.findViewById(R.id.button1);
		final Button negativeButton = (Button) this.dialog.findViewById(R.id.button2);
		final ImageView close = (ImageView) this.dialog.findViewById(R.id.close);

		txttitle.setText(title);
		txtmessage.setText(message);
		positiveButton.setText(positive);
		negativeButton.setText(negative);
		if(showClose){
			close.setVisibility(View.VISIBLE);
		}
		if (negative.equals("") || negative.equals("Winner"))
		{
			negativeButton.setVisibility(View.GONE);
		} else
		{
			negativeButton.setVisibility(View.VISIBLE);

		}

		positiveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (sound != null)
				{
					sound.playButtonClick();
				}

				playClickAnimation(view);
				// Dismisses first; with store and exit both set, the Store is started and then the
				// activity finishes.
				dismissDialog(dialog);
				if (store)
				{
					Intent intent = new Intent(activity, Store.class);
					activity.startActivity(intent);
				}
				if (exit)
				{
					activity.finish();
					// From the Dashboard, exit also kills the process and then calls System.exit.
					if (activity instanceof Dashboard)
					{
						android.os.Process.killProcess(android.os.Process.myPid());
				        System.exit(0);
					}
				}
			}
		});

		negativeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (sound != null)
				{
					sound.playButtonClick();
				}

				playClickAnimation(view);
				dismissDialog(dialog);
			}
		});
		
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (sound != null)
				{
					sound.playButtonClick();
				}

				playClickAnimation(view);
				dismissDialog(dialog);
			}
		});
		

		showDialogSafely(activity, dialog);
	}

	/**
	 * Uses cancel rather than dismiss, so a cancel listener on pendingDialog would also run.
	 */
	public void dismissPendingDialog()
	{
		if (this.pendingDialog != null)
		{
			if (this.pendingDialog.isShowing())
			{
				this.pendingDialog.cancel();
			}

			this.pendingDialog = null;
		}
	}
	@SuppressLint("NewApi")
	public void showDialogSafely(Activity activity, Dialog dialog)
	{
		try {
			Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
	        if (!((Activity) context).isFinishing()&&!((Activity) context).isDestroyed()) {
				if (!dialog.isShowing()) {
					try {
						if(dialog.getWindow() != null){
							
							dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
									WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
							dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());


							dialog.show();
							dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
						}
					} catch (Exception e) {
			            e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}



	/**
	 * Fades to 20 percent opacity and shrinks to 80 percent around the view's centre over 100 ms;
	 * the set does not keep its end state, so the view returns to normal afterwards.
	 */
	public void playClickAnimation(View view)
	{
		if (clickAnimation == null)
		{
			clickAnimation = new AnimationSet(false);

			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.2f);
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			clickAnimation.addAnimation(alphaAnimation);
			clickAnimation.addAnimation(scaleAnimation);
			clickAnimation.setDuration(100);
		}

		view.startAnimation(clickAnimation);
	}

}
