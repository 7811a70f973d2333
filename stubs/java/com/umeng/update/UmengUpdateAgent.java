// Stand-in for the Umeng update service's UmengUpdateAgent: there is no update server to ask, so
// the check always finds no update and only logs it.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "no update server: no update");
	}
}
