/*
 * Sends info and error messages to Android's log under the tag SAX while the debug flag is true.
 */
package com.sun.danmuplayer.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "SAX";
    private static final boolean debug = true;

    public static void i(String str) {
        if(debug){
            Log.i(TAG, str);
        }
    }
    public static void e(String str) {
        if(debug){
            Log.e(TAG, str);
        }
    }
}
