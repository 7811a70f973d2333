/*
 * Persists a handful of app settings and the last login through Android SharedPreferences, with
 * each value in its own private preference file. Each setter writes a single entry and commits it
 * synchronously. Each getter reopens the same file and returns a fixed default when the entry was
 * never written. Setters and getters are paired only by their shared file-name and entry-key
 * constants, so both sides of a pair must keep using the same constants.
 */
package com.sun.danmuplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {	
	/**
	 * Each *KEY constant names a preference file and its matching *VALUE constant names the entry
	 * inside it; renaming either makes earlier saved values unreadable.
	 */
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
	/**
	 * Used as both the file name and the entry key for the shortcut flag.
	 */
	public static final String ISADDSHORTCUT = "isaddshortcut";
	/**
	 * Like the shortcut flag, the last user name and password each use one string as both file
	 * name and entry key, so they live in two separate files.
	 */
	public static final String LASTUSER_NAME="lastuser";
	public static final String LASTUSER_PASEE="lastpass";
	
	public static void setWifiimage(Context context , boolean isok){
		SharedPreferences mSharedPreferenceWfiImg = context.getSharedPreferences(ISWIFIIMAGEKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferenceWfiImg.edit();
		mEditor.putBoolean(ISWIFIIMAGEVALUE, isok);
		// commit() writes to storage before returning; its boolean success result is discarded
		// here and in every other setter.
		mEditor.commit();
	}
	
	public static boolean getWifiimage(Context context){		
		SharedPreferences mSharedPreferenceWfiImg = context.getSharedPreferences(ISWIFIIMAGEKEY, Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports this option as on until it is explicitly
		// cleared.
		return mSharedPreferenceWfiImg.getBoolean(ISWIFIIMAGEVALUE, true);
	}
	
	public static void setWifidownload(Context context , boolean isok){
		SharedPreferences mSharedPreferenceWfiDow = context.getSharedPreferences(ISWIFIDOWNKEY, Context.MODE_PRIVATE);		
		SharedPreferences.Editor mEditor = mSharedPreferenceWfiDow.edit();
		mEditor.putBoolean(ISWIFIDOWNVALUE, isok);
		mEditor.commit();
	}
	
	public static boolean getWifidownload(Context context){
		SharedPreferences mSharedPreferenceWfiDow = context.getSharedPreferences(ISWIFIDOWNKEY, Context.MODE_PRIVATE);
		// Unlike the image flag, this one defaults to false when unset.
		return mSharedPreferenceWfiDow.getBoolean(ISWIFIDOWNVALUE, false);
	}
	
	public static void setIsaddshortCut(Context context , boolean isok){
		SharedPreferences mSharedPreferencesIsAddshortCut = context.getSharedPreferences(ISADDSHORTCUT, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferencesIsAddshortCut.edit();
		mEditor.putBoolean(ISADDSHORTCUT, isok);
		mEditor.commit();
	}
	
	public static boolean getIsaddshortCut(Context context){
		SharedPreferences mSharedPreferencesIsAddshortCut = context.getSharedPreferences(ISADDSHORTCUT, Context.MODE_PRIVATE);
		return mSharedPreferencesIsAddshortCut.getBoolean(ISADDSHORTCUT, false);
	}	
	
	public static void setAutoinstall(Context context , boolean isok){
		SharedPreferences mSharedPreferencesAutoInstall = context.getSharedPreferences(ISAUTOINSTALLKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferencesAutoInstall.edit();
		mEditor.putBoolean(ISAUTOINSTALLVALUE, isok);
		mEditor.commit();
	}
	
	public static boolean getAutoinstall(Context context){
		SharedPreferences mSharedPreferencesAutoInstall = context.getSharedPreferences(ISAUTOINSTALLKEY, Context.MODE_PRIVATE);
		// Defaults to true when unset, as getDelete does.
		return mSharedPreferencesAutoInstall.getBoolean(ISAUTOINSTALLVALUE, true);
	}
	
	public static void setDelete(Context context , boolean isok){
		SharedPreferences mSharedPreferenceDeleApk = context.getSharedPreferences(ISDELEAPKKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferenceDeleApk.edit();
		mEditor.putBoolean(ISDELEAPKVALUE, isok);
		mEditor.commit();
	}
	
	public static boolean getDelete(Context context){
		SharedPreferences mSharedPreferenceDeleApk = context.getSharedPreferences(ISDELEAPKKEY, Context.MODE_PRIVATE);
		return mSharedPreferenceDeleApk.getBoolean(ISDELEAPKVALUE, true);
	}	
	
	/**
	 * Name and password go to different files through two separate commits, so they are not
	 * written as one atomic step: the name commit completes before the password file is even
	 * opened.
	 */
	public static void setRememberUser(Context context , String name,String pass){
		SharedPreferences mSharedPreferenceRememberUser = context.getSharedPreferences(LASTUSER_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferenceRememberUser.edit();
		mEditor.putString(LASTUSER_NAME, name);
		mEditor.commit();
		SharedPreferences mSharedPreferenceRemembePass = context.getSharedPreferences(LASTUSER_PASEE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor2 = mSharedPreferenceRemembePass.edit();
		mEditor2.putString(LASTUSER_PASEE, pass);
		mEditor2.commit();
	}
	
	public static String getRememberName(Context context){
		SharedPreferences mSharedPreferenceRemember = context.getSharedPreferences(LASTUSER_NAME, Context.MODE_PRIVATE);
		// An empty string, not null, means no user was remembered; getRememberPass follows the
		// same rule.
		return mSharedPreferenceRemember.getString(LASTUSER_NAME, "");
	}
	public static String getRememberPass(Context context){
		SharedPreferences mSharedPreferenceRemember = context.getSharedPreferences(LASTUSER_PASEE, Context.MODE_PRIVATE);
		return mSharedPreferenceRemember.getString(LASTUSER_PASEE, "");
	}
	
	
}
