package com.sun.danmuplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {	
	public static final String ISWIFIDOWNKEY = "wifidownloadkey";
	public static final String ISWIFIDOWNVALUE = "wifidownloadvalue";
	public static final String ISWIFIIMAGEKEY = "wifiimaagekey";
	public static final String ISWIFIIMAGEVALUE = "wifiimagevalue";
	public static final String ISAUTOINSTALLVALUE = "isAutoInstallvalue";
	public static final String ISAUTOINSTALLKEY = "isAutoInstallkey";
	public static final String ISDELEAPKVALUE = "isDeleapkvalue";
	public static final String ISDELEAPKKEY = "isDeleapkkey";
	public static final String ISROOTINSTALLVALUE = "isRootInstallvalue";
	public static final String ISROOTINSTALLKEY = "isRootInstallkey";
	public static final String ISADDSHORTCUT = "isaddshortcut";
	public static final String LASTUSER_NAME="lastuser";
	public static final String LASTUSER_PASEE="lastpass";
	
	public static void setWifiimage(Context mSharedPreferences , boolean isok){
		SharedPreferences mSharedPreferenceWfiImg = mSharedPreferences.getSharedPreferences(ISWIFIIMAGEKEY, 0);
		SharedPreferences.Editor mEditor = mSharedPreferenceWfiImg.edit();
		mEditor.putBoolean(ISWIFIIMAGEVALUE, isok);
		mEditor.commit();
	}
	
	public static boolean getWifiimage(Context mSharedPreferences){		
		SharedPreferences mSharedPreferenceWfiImg = mSharedPreferences.getSharedPreferences(ISWIFIIMAGEKEY, 0);
		return mSharedPreferenceWfiImg.getBoolean(ISWIFIIMAGEVALUE, true);
	}
	
	public static void setWifidownload(Context mSharedPreferences , boolean isok){
		SharedPreferences mSharedPreferenceWfiDow = mSharedPreferences.getSharedPreferences(ISWIFIDOWNKEY, 0);		
		SharedPreferences.Editor mEditor = mSharedPreferenceWfiDow.edit();
		mEditor.putBoolean(ISWIFIDOWNVALUE, isok);
		mEditor.commit();
	}
	
	public static boolean getWifidownload(Context mSharedPreferences){
		SharedPreferences mSharedPreferenceWfiDow = mSharedPreferences.getSharedPreferences(ISWIFIDOWNKEY, 0);
		return mSharedPreferenceWfiDow.getBoolean(ISWIFIDOWNVALUE, false);
	}
	
	public static void setIsaddshortCut(Context mSharedPreferences , boolean isok){
		SharedPreferences mSharedPreferencesIsAddshortCut = mSharedPreferences.getSharedPreferences(ISADDSHORTCUT, 0);
		SharedPreferences.Editor mEditor = mSharedPreferencesIsAddshortCut.edit();
		mEditor.putBoolean(ISADDSHORTCUT, isok);
		mEditor.commit();
	}
	
	public static boolean getIsaddshortCut(Context mSharedPreferences){
		SharedPreferences mSharedPreferencesIsAddshortCut = mSharedPreferences.getSharedPreferences(ISADDSHORTCUT, 0);
		return mSharedPreferencesIsAddshortCut.getBoolean(ISADDSHORTCUT, false);
	}	
	
	public static void setAutoinstall(Context mSharedPreferences , boolean isok){
		SharedPreferences mSharedPreferencesAutoInstall = mSharedPreferences.getSharedPreferences(ISAUTOINSTALLKEY, 0);
		SharedPreferences.Editor mEditor = mSharedPreferencesAutoInstall.edit();
		mEditor.putBoolean(ISAUTOINSTALLVALUE, isok);
		mEditor.commit();
	}
	
	public static boolean getAutoinstall(Context mSharedPreferences){
		SharedPreferences mSharedPreferencesAutoInstall = mSharedPreferences.getSharedPreferences(ISAUTOINSTALLKEY, 0);
		return mSharedPreferencesAutoInstall.getBoolean(ISAUTOINSTALLVALUE, true);
	}
	
	public static void setDelete(Context mSharedPreferences , boolean isok){
		SharedPreferences mSharedPreferenceDeleApk = mSharedPreferences.getSharedPreferences(ISDELEAPKKEY, 0);
		SharedPreferences.Editor mEditor = mSharedPreferenceDeleApk.edit();
		mEditor.putBoolean(ISDELEAPKVALUE, isok);
		mEditor.commit();
	}
	
	public static boolean getDelete(Context mSharedPreferences){
		SharedPreferences mSharedPreferenceDeleApk = mSharedPreferences.getSharedPreferences(ISDELEAPKKEY, 0);
		return mSharedPreferenceDeleApk.getBoolean(ISDELEAPKVALUE, true);
	}	
	
	public static void setRememberUser(Context mSharedPreferences , String name,String pass){
		SharedPreferences mSharedPreferenceRememberUser = mSharedPreferences.getSharedPreferences(LASTUSER_NAME, 0);
		SharedPreferences.Editor mEditor = mSharedPreferenceRememberUser.edit();
		mEditor.putString(LASTUSER_NAME, name);
		mEditor.commit();
		SharedPreferences mSharedPreferenceRemembePass = mSharedPreferences.getSharedPreferences(LASTUSER_PASEE, 0);
		SharedPreferences.Editor mEditor2 = mSharedPreferenceRemembePass.edit();
		mEditor2.putString(LASTUSER_PASEE, pass);
		mEditor2.commit();
	}
	
	public static String getRememberName(Context mSharedPreferences){
		SharedPreferences mSharedPreferenceRemember = mSharedPreferences.getSharedPreferences(LASTUSER_NAME, 0);
		String mName = mSharedPreferenceRemember.getString(LASTUSER_NAME, "");
		return mName;
	}
	public static String getRememberPass(Context mSharedPreferences){
		SharedPreferences mSharedPreferenceRemember = mSharedPreferences.getSharedPreferences(LASTUSER_PASEE, 0);
		String mPass = mSharedPreferenceRemember.getString(LASTUSER_PASEE, "");
		return mPass;
	}
	
	
}
