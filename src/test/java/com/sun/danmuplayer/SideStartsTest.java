/*
 * Checks the screens that are started from web pages and from uploader lists, each run against
 * StubSite, which setUp starts before every test. The first test opens two CommonWebActivity pages
 * and reads their shared static mActivityStack. It then drives the WebView's "app" JavaScript
 * bridge and reads each Intent it starts through next(). The other tests open VideoListActivity
 * for an uploader id and use Wait.until until the network load has finished, then check the list,
 * dialog and toast. The offline case restarts StubSite afterwards.
 */
package com.sun.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.danmuplayer.info.VideoInfoModel;
import com.sun.danmuplayer.site.StubSite;

import java.util.EmptyStackException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SideStartsTest {
	static final String PAGE = "http://www.clipstream.example/m/introduction/1";

	@Before
	public void setUp() {
		StubSite.start();
	}

	/**
	 * Points the extras Intent at class c and runs the activity through setup() (create, start,
	 * resume), so its views exist by the time the controller is returned.
	 */
	private static <T extends Activity> ActivityController<T> open(Class<T> c, Intent extras) {
		return Robolectric.buildActivity(c, extras.setClass(RuntimeEnvironment.getApplication(), c)).setup();
	}

	/**
	 * Takes the next Intent that the application was asked to start, so consecutive calls check
	 * consecutive startActivity calls in order.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void bridgeOpensPagesAndPlayerAndOnBackClosesTopPage() {
		// The stack is static and outlives earlier tests, so it is cleared first; otherwise the
		// count of 2 below would not hold.
		CommonWebActivity.mActivityStack.clear();
		CommonWebActivity first = open(CommonWebActivity.class, new Intent().putExtra("weburl", PAGE)).get();
		ActivityController<CommonWebActivity> second = open(CommonWebActivity.class, new Intent().putExtra("weburl", PAGE));
		assertEquals(2, CommonWebActivity.mActivityStack.size());
		// Destroying the second page takes it off the stack, which leaves the first page on top.
		second.pause().stop().destroy();
		assertSame(first, CommonWebActivity.mActivityStack.peek());

		// The WebView is read as the first child of the content frame, which is where the activity
		// set it as its content.
		WebView web = (WebView) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		JsInterface bridge = (JsInterface) shadowOf(web).getJavascriptInterface("app");

		// Uploader 1016 becomes the page URL /m/up/1016 on the same site as PAGE, opened in
		// another CommonWebActivity.
		bridge.showUpDetail(1016);
		Intent i = next();
		assertEquals(CommonWebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://www.clipstream.example/m/up/1016", i.getStringExtra("weburl"));
		bridge.playVideo(4, 1);
		i = next();
		assertEquals(PlayVideoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(4, i.getIntExtra("postId", 0));
		assertEquals(1, i.getIntExtra("quality", 0));

		// onBack finishes the page on top of the stack, here the first one, and empties the stack.
		// A second call with nothing left raises EmptyStackException from the stack.
		bridge.onBack();
		assertTrue(first.isFinishing() && CommonWebActivity.mActivityStack.isEmpty());
		assertThrows(EmptyStackException.class, bridge::onBack);
	}

	@Test
	public void uploaderListFillsFromSiteAndRowOpensPlayer() {
		VideoListActivity a = open(VideoListActivity.class, new Intent().putExtra("UpUID", 1016)).get();
		ListView list = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// The adapter is set only after the site answers, so the test waits for it for up to
		// Wait's default 10000 ms.
		assertTrue(Wait.until(() -> list.getAdapter() != null));
		assertEquals(7, list.getAdapter().getCount());
		// Once the list is filled, the loading dialog is already closed.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name);
		assertEquals("马里奥 速通纪录", title.getText().toString());

		// Row 1 is read before the click so that the started Intent can be matched against its
		// postId, which the stub site's data sets to 3.
		VideoInfoModel row = (VideoInfoModel) list.getAdapter().getItem(1);
		shadowOf(list).performItemClick(1);
		Intent i = next();
		assertEquals(PlayVideoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(row.postId, i.getIntExtra("postId", 0));
		assertEquals(3, row.postId);
	}

	@Test
	public void uploaderListWithoutVideosOrNetworkClosesItsDialog() throws Exception {
		// Uploader 1 has no videos. The adapter still arrives, with 0 rows, and the dialog closes.
		ListView empty = (ListView) ((ViewGroup) open(VideoListActivity.class, new Intent().putExtra("UpUID", 1)).get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(Wait.until(() -> empty.getAdapter() != null && !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		assertEquals(0, empty.getAdapter().getCount());
		// After ScreensTest.offline(), loading uploader 1015 fails. The dialog still closes, and
		// the failure toast "加载视频列表失败" is shown.
		ScreensTest.offline();
		try {
			open(VideoListActivity.class, new Intent().putExtra("UpUID", 1015));
			assertTrue(Wait.until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
			assertEquals("加载视频列表失败", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarting the stub site in finally means later tests find it even when an assertion
			// above fails.
			StubSite.start();
		}
	}
}
