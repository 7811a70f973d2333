// Stand-in for Vitamio's LibsChecker: the real one unpacks Vitamio's native libraries; here the
// video goes through android.media.MediaPlayer, so there is nothing to unpack and the check passes.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
