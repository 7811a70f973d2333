// Stand-in for Vitamio's StringUtils: only generateTime, the video-length label.
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {

	/** Milliseconds to "mm:ss", or "hh:mm:ss" from one hour on: 65000 gives "01:05", 3725000 "01:02:05". */
	public static String generateTime(long millis) {
		long seconds = millis / 1000;
		long h = seconds / 3600;
		long m = seconds / 60 % 60;
		long s = seconds % 60;
		if (h > 0)
			return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
		return String.format(Locale.US, "%02d:%02d", m, s);
	}
}
