/*
 * Checks MainActivity's shell: HomeFragment in the content frame, LeftFragment's menu inside the
 * SlidingMenu, the home menu button opening it, and back pressed twice finishing the activity.
 * StubSite is started before each test so the app's requests are answered.
 */
package com.sun.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.sun.danmuplayer.fragment.HomeFragment;
import com.sun.danmuplayer.fragment.LeftFragment;
import com.sun.danmuplayer.site.StubSite;
import com.sun.danmuplayer.slidingmenu.SlidingMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() {
		StubSite.start();
	}

	@Test
	public void homeWithMenuBehindThenBackTwiceExits() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();
		SlidingMenu sm = a.getSlidingMenu();
		Fragment home = a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(home instanceof HomeFragment);
		LeftFragment left = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof LeftFragment)
				left = (LeftFragment) f;
		// The menu is sm's first child, under the content, and hidden until opened.
		assertTrue(inside(left.getView(), sm.getChildAt(0)));
		assertTrue(inside(home.getView(), sm.getChildAt(1)));
		assertFalse(sm.isMenuShowing() || left.getView().isShown());

		home.getView().findViewById(R.id.menu).performClick();
		assertTrue(sm.isMenuShowing() && left.getView().isShown());

		// With the menu still open, the first back press only shows the exit toast; the second one
		// finishes the activity.
		a.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		controller.pause().stop().destroy();
	}

	private static boolean inside(View v, View ancestor) {
		// Walks v and its parents up to the first parent that is not a View, so a view counts as
		// inside itself.
		for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
			if (v == ancestor)
				return true;
		return false;
	}
}
