// Stand-in for Vitamio's Log helper: writes to android.util.Log under the tag "Vitamio".
package io.vov.vitamio.utils;

public class Log {
	private static final String TAG = "Vitamio";

	public static void e(String msg, Exception e) {
		android.util.Log.e(TAG, msg, e);
	}

	public static void e(String msg, String detail) {
		android.util.Log.e(TAG, msg + ": " + detail);
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}
}
