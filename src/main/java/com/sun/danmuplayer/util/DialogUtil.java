package com.sun.danmuplayer.util;

import android.app.Dialog;
import android.content.Context;

//对话框
public class DialogUtil {
	private static Dialog  _waitDialog;
    public static void showWaitDialog(String msg,Context context){
        // A dialog belongs to the screen that made it: another screen gets its own.
        if (_waitDialog == null || _waitDialog.getOwnerActivity() != context) {
        	_waitDialog = new Dialog(context);
		}
    	_waitDialog.setTitle(msg);
    	_waitDialog.show();
    }
    
    public static void closeWaitDialog(){
        if (_waitDialog != null) {
        	_waitDialog.dismiss();
        }
    }
}
