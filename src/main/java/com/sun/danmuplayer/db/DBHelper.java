package com.sun.danmuplayer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The tables PlayDao uses: play_time (the playing position per video URL) and play_record (the
 * play history: a Bean as Gson JSON per post id).
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "danmuplayer.db";
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table play_time(currUrl text, time integer)");
		db.execSQL("create table play_record(_id integer primary key, content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists play_time");
		db.execSQL("drop table if exists play_record");
		onCreate(db);
	}
}
