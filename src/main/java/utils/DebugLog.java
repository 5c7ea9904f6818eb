/*
 * Writes tagged messages to the error log while enabled is true.
 */
package utils;

import android.util.Log;

public class DebugLog {
	public static boolean enabled = true;

	public static void log(String tag, String message) {
		if (enabled)
			Log.e(tag, ">>>>>" + message);

	}
}
