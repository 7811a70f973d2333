/*
 * Checks the second detail screen, VideoInfoFrament2, hosted in MainActivity's content frame. It
 * checks the screen's two tabs, how far a vertical drag moves its header container, and that
 * closing the screen also removes its tab page fragments. setUp builds a fresh MainActivity before
 * each test and tearDown destroys it, so no fragment carries over between tests.
 */
package com.sun.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.danmuplayer.fragment.VideoInfoFrament2;
import com.sun.danmuplayer.fragment.ViewPagerTab2GridViewFragment;
import com.sun.danmuplayer.fragment.ViewPagerTab2ListViewFragment;
import com.sun.danmuplayer.site.StubSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The second detail screen: its two tabs, and a vertical drag on a page moves the header. */
@RunWith(AppTestRunner.class)
public class VideoInfoFrament2Test {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		StubSite.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void opensWithTabsAndDragMovesHeader() {
		final VideoInfoFrament2 f = VideoInfoFrament2.getInstance(1);
		// Adding the fragment on the back stack is what lets popBackStack remove it later.
		activity.getSupportFragmentManager().beginTransaction()
				.add(R.id.content_frame, f).addToBackStack("VideoInfoFrament2").commit();
		// Waits, for up to 10000 ms, until the fragment's view and its scroll view both exist.
		assertTrue(Wait.until(() -> f.getView() != null
				&& f.getView().findViewById(R.id.scroll) != null));
		View root = f.getView();
		// The first child of the tab strip holds one TextView per tab, in order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.sliding_tabs)).getChildAt(0);
		assertEquals("选集", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("相关", ((TextView) tabs.getChildAt(1)).getText().toString());

		View container = root.findViewById(R.id.container);
		// Dragging from 400 to 340 is 60 px upward, and the container follows by the same amount,
		// to a translation of -60.
		drag(root, 400, 340);
		assertEquals(-60, container.getTranslationY(), 0.5);
		// Dragged far up, it stops where the tabs stay in sight.
		drag(root, 400, 0);
		// The bound is the image height minus the tab height minus 20, so the translation is
		// clamped at -bound.
		int bound = activity.getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height)
				- activity.getResources().getDimensionPixelSize(R.dimen.tab_height) - 20;
		assertEquals(-bound, container.getTranslationY(), 0.5);

		// its pages go with it
		activity.getSupportFragmentManager().popBackStack();
		// Runs the pop at once, so the fragment list read below already reflects the removal.
		activity.getSupportFragmentManager().executePendingTransactions();
		for (Fragment page : activity.getSupportFragmentManager().getFragments())
			assertFalse(page instanceof ViewPagerTab2ListViewFragment || page instanceof ViewPagerTab2GridViewFragment);
	}

	/**
	 * Sends one gesture at x=100: down at fromY, a first move 30 px above it, a move to toY, then
	 * up at toY. The event times are 0, 10, 20 and 30 ms.
	 */
	private static void drag(View v, float fromY, float toY) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, fromY - 30, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
