/*
 * Static helpers over two SQLite tables: play_time keeps one playback position per video URL, and
 * play_record keeps Beans stored as JSON by a shared Gson. Every method opens the database from
 * the helper, does its work and closes it in finally. Exceptions are printed and swallowed, so
 * callers get 0, null or no change instead of an error.
 */
package com.sun.danmuplayer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sun.danmuplayer.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class PlayDao {
	static Gson gson = new Gson();

	/**
	 * 存放视频 播放 时间记录
	 * 
	 * @param currUrl
	 *            视频地址
	 * @param time
	 * @param dbHelper
	 */
	public static void addPlayTime(String currUrl, long time, DBHelper dbHelper) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("play_time", null, "currUrl = ?",
					new String[] { currUrl }, null, null, null);
			// With no row for the URL a new one is inserted, otherwise the stored time is
			// overwritten.
			if (!cursor.moveToNext()) {
				db.execSQL("insert into play_time(currUrl,time) values(?,?)",
						new Object[] { currUrl, time });
			} else {
				db.execSQL("update play_time set time=? where currUrl=?",
						new Object[] { time, currUrl });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	/***
	 * 获取 视频 播放时间
	 * 
	 * @param dbHelper
	 * @param mVideoPath
	 * @return time 0为无记录
	 */
	public static long getPlayTime(DBHelper dbHelper, String mVideoPath) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		long time = 0;
		try {
			// SQLite treats == as the same equality test as =.
			cursor = db.query("play_time", null, "currUrl == ?",
					new String[] { mVideoPath }, null, null, null);
			if (cursor.moveToNext()) {
				// If the column is missing, getColumnIndex gives -1 and the read throws; the catch
				// then leaves time at 0.
				time = cursor.getLong(cursor.getColumnIndex("time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null)
				db.close();
		}
		return time;
	}

	/**
	 * 添加历史播放记录
	 * 
	 * @param _id
	 * @param bean
	 * @param dbHelper
	 */
	public static void addPlayRecord(int _id, Bean bean, DBHelper dbHelper) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			// Any failure of the insert, such as a constraint violation, is only printed and the
			// record is not stored.
			db.execSQL("insert into play_record(_id,content) values(?,?)",
					new Object[] { _id, gson.toJson(bean) });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null)
				db.close();
		}
	}

	/***
	 * 查找历史播放记录
	 * 
	 * @param dbHelper
	 * @return null：查询出错；否则为历史播放记录的集合
	 */
	public static List<Bean> getPlayRecord(DBHelper dbHelper) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			// Every row except those with _id -1 is returned, in the order SQLite yields them.
			cursor = db.query("play_record", null, "_id != ?",
					new String[] { "-1" }, null, null, null);

			List<Bean> list = new ArrayList<Bean>();
			while (cursor.moveToNext()) {
				Bean infobean = gson.fromJson(
						cursor.getString(cursor.getColumnIndex("content")),
						Bean.class);
				list.add(infobean);
			}
			// The finally block still closes the cursor and database before the list reaches the
			// caller; the Beans are already built from the rows, so closing does not affect them.
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null)
				db.close();
		}
		// Reached only after an exception, which tells a failed query apart from an empty history.
		return null;

	}

	/**
	 * 删除播放记录
	 * 
	 * @param pid
	 * @param dbHelper
	 */
	public static void deletePlayRecord(int pid, DBHelper dbHelper) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// pid is an int, so the concatenated statement always holds a plain number literal.
			db.execSQL("delete from play_record where _id=" + pid);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}

	}
}
