/*
 * Checks PlayDao against a DBHelper on the Robolectric application. It covers play times kept per
 * video URL and play records kept per post id. JUnit makes a new instance for each test, so each
 * test gets its own DBHelper field.
 */
package com.sun.danmuplayer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.bean.VideoBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.sun.danmuplayer.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PlayDaoTest {
	DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

	@Test
	public void playTimeIsKeptPerUrlAndReplaced() {
		// A URL with no stored time reads as 0.
		assertEquals(0, PlayDao.getPlayTime(db, "http://a/1.mp4"));
		PlayDao.addPlayTime("http://a/1.mp4", 1500, db);
		PlayDao.addPlayTime("http://a/2.mp4", 700, db);
		// A second time for the same URL replaces 1500 with 3000 rather than adding to it. The
		// other URL keeps its 700.
		PlayDao.addPlayTime("http://a/1.mp4", 3000, db);
		assertEquals(3000, PlayDao.getPlayTime(db, "http://a/1.mp4"));
		assertEquals(700, PlayDao.getPlayTime(db, "http://a/2.mp4"));
	}

	@Test
	public void playRecordStoresThePostOncePerIdAndDeletes() {
		// what VideoInfoFragment stores: the post (VideoBean.Data) with its videos
		VideoBean.Data post = new Gson().fromJson("{\"id\":7,\"title\":\"标题\",\"play\":3,\"videos\":[{\"id\":1}]}",
				VideoBean.Data.class);
		PlayDao.addPlayRecord(7, post, db);
		// The single record left shows that neither the repeated id 7 nor id -1 adds a row.
		// Deleting 7 then leaves none.
		PlayDao.addPlayRecord(7, post, db);
		PlayDao.addPlayRecord(-1, post, db);
		List<Bean> records = PlayDao.getPlayRecord(db);
		assertEquals(1, records.size());
		assertEquals("标题", records.get(0).getTitle());
		assertEquals(3, records.get(0).getPlay());
		PlayDao.deletePlayRecord(7, db);
		assertTrue(PlayDao.getPlayRecord(db).isEmpty());
	}
}
