/*
 * Plays the game's short sound effects through one static SoundPool shared by all instances.
 * Creating an instance releases any existing pool and starts a background task. That task loads
 * seven clips and reads the music stream's current volume. Each play method then plays its clip
 * only when Preference is not muted, this app's package is on top of the first running task, and
 * the pool exists. Exceptions are printed and swallowed, so a failed load or play stays silent.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

import com.selnozo.skipbo.R;

public class SoundManager {

	private static SoundPool soundPool;

	private static int chaalSoundId;
	private static int cardDealingSoundId;
	private static int userTurnSoundId;
	private static int winnerSoundId;
	private static int coinCollectSoundId;
	private static int buttonClickSoundId;
	private static int hitSoundId;
	/**
	 * Used until the loader replaces it with the device's music volume.
	 */
	private static float volume = 0.99f;
	/**
	 * Holds the application context, not the caller's, so the static reference outlives no
	 * activity.
	 */
	private static Context context;


	/**
	 * Creates nothing, so this returns null until getInstance(Context) has built the instance.
	 */
	public static SoundManager getInstance() {
		if (instance == null) {
			prepareInstance();
		}
		return instance;
	}

	public static SoundManager getInstance(Context context) {
		if (instance == null) {
			createInstance(context);
		}
		return instance;
	}

	@SuppressLint("StaticFieldLeak")
	public static SoundManager instance;

	/**
	 * The context is refreshed even when an instance already exists.
	 */
	private static void createInstance(Context context) {
		if (instance == null) {
			instance = new SoundManager(context);
		}
		SoundManager.context = context.getApplicationContext();
	}

	private static void prepareInstance() {
	}

	/**
	 * Because the pool is static, a new instance drops the clips loaded by the previous one. Until
	 * the loader finishes, soundPool is null and every play call is skipped.
	 */
	public SoundManager(Context context) {
		SoundManager.context = context.getApplicationContext();
		try {
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		new SoundLoader().execute();
	}

	@SuppressLint("NewApi")
	private boolean isAppInForeground() {
		@SuppressWarnings("deprecation")
		ActivityManager.RunningTaskInfo foregroundTaskInfo = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(Integer.MAX_VALUE).get(0);
		String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
		return foregroundTaskPackageName.equalsIgnoreCase(context.getPackageName());
	}

	private static class SoundLoader extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Set up sound pool
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
				chaalSoundId = soundPool.load(context, R.raw.chaal, 1);

				buttonClickSoundId = soundPool.load(context, R.raw.buttonclick, 1);

				cardDealingSoundId = soundPool.load(context, R.raw.carddealing, 1);

				userTurnSoundId = soundPool.load(context, R.raw.userturn, 1);

				winnerSoundId = soundPool.load(context, R.raw.winner, 1);

				hitSoundId = soundPool.load(context, R.raw.hit, 1);

				coinCollectSoundId = soundPool.load(context, R.raw.coincollect, 1);

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Getting the user sound settings
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				if (audioManager != null) {
					float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// Scales playback to the user's setting: a current volume of 6 with a maximum
					// of 15 gives 0.4.
					volume = actualVolume / maxVolume;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * The play arguments are equal left and right volume, priority 1, no looping, and normal
	 * playback rate.
	 */
	public void playButtonClick() {
		try {
			if (Preference.isMute()==false && isAppInForeground()) {
				if (soundPool != null)
					soundPool.play(buttonClickSoundId, volume, volume, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void playCardDealing() {
		try {
			if (Preference.isMute()==false && isAppInForeground()) {
				if (soundPool != null)
					soundPool.play(cardDealingSoundId, volume, volume, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playChaal() {
		try {
			if (Preference.isMute()==false && isAppInForeground()) {
				if (soundPool != null)
					soundPool.play(chaalSoundId, volume, volume, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playCoinCollect() {
		try {
			if (Preference.isMute()==false && isAppInForeground()) {
				if (soundPool != null)
					soundPool.play(coinCollectSoundId, volume, volume, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playUserTurn() {
		try {
			if (Preference.isMute()==false && isAppInForeground()) {
				if (soundPool != null)
					soundPool.play(userTurnSoundId, volume, volume, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void playWinner() {
		try {

			if (Preference.isMute()==false && isAppInForeground()) {
				if (soundPool != null)
					soundPool.play(winnerSoundId, volume, volume, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void playHit() {
		try {

			if (Preference.isMute()==false && isAppInForeground()) {
				if (soundPool != null)
					soundPool.play(hitSoundId, volume, volume, 1, 0, 1f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
