/*
 * Robolectric tests of PlayVideoActivity against StubSite: timed danmaku during playback, closing
 * when there is nothing to play, sending danmaku, switching quality, restoring the last position
 * and applying danmaku settings. The main looper advances only through idle(ms), so the video and
 * danmaku clocks move as far as each test lets them. open builds the activity and waits until its
 * loading view is gone and its parser is set, and the tests then reach the activity through the
 * fields it fills.
 */
package com.sun.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.sun.danmuplayer.bean.VideoBean;
import com.sun.danmuplayer.site.StubSite;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.util.VideoInfoUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Post 1 of the stand-in site has parts 11 and 12; part 11's danmaku: 前排 at 1 s, 开始了 at 2.5 s, ... */
@RunWith(AppTestRunner.class)
public class PlayVideoActivityTest {
	ActivityController<PlayVideoActivity> controller;
	PlayVideoActivity a;

	@Before
	public void setUp() {
		StubSite.start();
		// quality is static and one test switches it to 1, so each test starts again from quality
		// 0.
		VideoInfoUtil.quality = 0;
		// Each path is video/quality, the form of the URLs the tests expect; every one is given a
		// 60000 ms clip that prepares with no delay.
		for (String s : new String[] { "11/0", "11/1", "12/0" })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.videosite.example/stream/" + s + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	PlayVideoActivity open(Intent intent) {
		controller = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
		a = controller.get();
		assertTrue(Wait.until(() -> a.load.getVisibility() == View.GONE && a.parser != null));
		return a;
	}

	PlayVideoActivity open(int postId) {
		return open(new Intent().putExtra("postId", postId));
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static List<String> texts(List<BaseDanmaku> list) {
		List<String> texts = new ArrayList<String>();
		for (BaseDanmaku d : list)
			texts.add(d.text);
		return texts;
	}

	BaseDanmaku shown(String text) {
		for (BaseDanmaku d : a.danmakuView.getVisibleDanmakus())
			if (d.text.equals(text))
				return d;
		throw new AssertionError(text + " not shown");
	}

	void click(View bar, int id) {
		bar.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the input through the bar's send button, types the text, then presses the send button
	 * in the activity's root view.
	 */
	void send(String text) {
		click(a.mediaController, R.id.mediacontroller_send);
		a.danText.setText(text);
		click(a.root, R.id.danmu_send);
	}

	@Test
	public void playsFromDetailWithDanmakuAtTheirTime() {
		// A one-element array lets the anonymous callback hand its result out.
		final VideoBean[] bean = new VideoBean[1];
		DataSourceUtil.getVideoInfo(RuntimeEnvironment.getApplication(), 1, new DataSourceListener() {
			@Override
			public void onVideoBean(VideoBean videoBean) {
				bean[0] = videoBean;
			}
		});
		assertTrue(Wait.until(() -> bean[0] != null));
		VideoApplication.currVideoBean = bean[0];
		open(new Intent().putExtra("index", 0));
		assertTrue(a.videoView.isPlaying());
		assertEquals("http://www.videosite.example/stream/11/0.mp4", a.currUrl);
		assertEquals(0, a.danmakuView.getVisibleDanmakus().size());
		// After 2.6 s the danmaku at 1 s and 2.5 s are up and 好听的音乐 is not yet; 2.6 s later 前排 has
		// left.
		idle(2600);
		List<String> shown = texts(a.danmakuView.getVisibleDanmakus());
		assertTrue(shown.containsAll(List.of("前排", "开始了")) && !shown.contains("好听的音乐"));
		idle(2600);
		shown = texts(a.danmakuView.getVisibleDanmakus());
		assertTrue(shown.containsAll(List.of("开始了", "好听的音乐")) && !shown.contains("前排"));
	}

	@Test
	public void aPostWithNothingToPlayClosesWithAMessage() {
		// post 23 has no parts yet, and the site has no post 99
		for (int postId : new int[] { 23, 99 }) {
			// Reset so the toast of the previous post id cannot pass the check for this one.
			ShadowToast.reset();
			controller = Robolectric.buildActivity(PlayVideoActivity.class, new Intent().putExtra("postId", postId)).setup();
			assertTrue(Wait.until(() -> controller.get().isFinishing()));
			assertEquals("没有可播放的视频", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void sentDanmakuIsShownAndServedBack() {
		open(1);
		idle(1000);
		int n = a.danmakuView.getVisibleDanmakus().size();
		// Whitespace-only text is refused with a toast and adds nothing to the view.
		send("  ");
		assertEquals("弹幕内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(n, a.danmakuView.getVisibleDanmakus().size());
		send("测试弹幕");
		BaseDanmaku sent = shown("测试弹幕");
		// The sent danmaku takes the playback time, about 1000 ms after idle(1000), and the id of
		// the part being played.
		assertEquals(1000, sent.time, 100);
		assertEquals(11, sent.vid);
		controller.pause().stop().destroy();
		// A fresh activity loads danmaku from StubSite again, so the sent one must have been
		// stored there.
		open(1);
		assertTrue(texts(a.parser.getDanmakus().items()).contains("测试弹幕"));
	}

	@Test
	public void qualitySwitchResumesThePosition() {
		open(1);
		idle(3000);
		click(a.titleController, R.id.hd);
		assertTrue(Wait.until(() -> a.currUrl.endsWith("/11/1.mp4") && a.load.getVisibility() == View.GONE));
		assertEquals(1, VideoInfoUtil.quality);
		// The new quality's stream resumes near the 3000 ms reached before the switch, and the
		// danmaku clock follows within 50 ms.
		assertEquals(3000, a.videoView.getCurrentPosition(), 100);
		assertEquals(a.videoView.getCurrentPosition(), a.danmakuView.getCurrentTime(), 50);
		assertTrue(a.videoView.isPlaying());
	}

	@Test
	public void lastTimeRestoresTheSavedPosition() {
		open(1);
		a.seek(5000);
		idle(500);
		controller.pause().stop().destroy();
		open(1);
		// A seek to 5000 ms plus 500 ms of play gives 5500 ms, saved on destroy and restored on
		// reopening; the toast includes 00:05.
		assertEquals(5500, a.videoView.getCurrentPosition(), 100);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("00:05"));
	}

	@Test
	public void settingsChangeTheNextDanmaku() {
		open(1);
		click(a.titleController, R.id.danset);
		controller.pause().stop().destroy();
		open(1);
		click(a.titleController, R.id.danset);
		((RadioGroup) a.findViewById(R.id.radiofont)).getChildAt(1).performClick(); // 中
		((RadioGroup) a.findViewById(R.id.radioloc)).getChildAt(0).performClick(); // 顶部
		((RadioGroup) a.findViewById(R.id.radiocolor)).getChildAt(3).performClick(); // dancolor5
		send("设置后");
		BaseDanmaku d = shown("设置后");
		assertEquals(5, d.type);
		assertEquals(Color.parseColor(a.getString(R.string.dancolor5)), d.textColor);
		// The medium font size is 25 × (density − 0.6): at density 1.0 that is 10.0.
		assertEquals(25 * (a.getResources().getDisplayMetrics().density - 0.6f), d.textSize, 0.01f);
	}
}
