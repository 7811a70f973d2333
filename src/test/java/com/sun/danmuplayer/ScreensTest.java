/*
 * Robolectric tests that drive MainActivity as a user would, against StubSite: home banners and
 * rows, the left menu, search, category lists with load-more, video detail, uploader page,
 * history, settings, login and register. setUp starts StubSite, signs the app out, builds the
 * activity and waits for the home list, and tearDown destroys the activity. Helpers find views in
 * the fragment currently in content_frame, and each tap, back or menu action idles the main looper
 * 50 ms so posted work runs; answers from the site are awaited through Wait.until.
 */
package com.sun.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.db.DBHelper;
import com.sun.danmuplayer.db.PlayDao;
import com.sun.danmuplayer.fragment.HomeFragment;
import com.sun.danmuplayer.fragment.LeftFragment;
import com.sun.danmuplayer.fragment.LoginFragment;
import com.sun.danmuplayer.fragment.PartFragment;
import com.sun.danmuplayer.fragment.PlayRecordFragment;
import com.sun.danmuplayer.fragment.RegisterFragment;
import com.sun.danmuplayer.fragment.SearchFragment;
import com.sun.danmuplayer.fragment.SetFragment;
import com.sun.danmuplayer.fragment.UPFragment;
import com.sun.danmuplayer.fragment.VideoInfoFragment;
import com.sun.danmuplayer.site.StubSite;
import com.sun.danmuplayer.util.PreferenceUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's screens as a user reaches them from MainActivity, against the stand-in site. */
@RunWith(AppTestRunner.class)
public class ScreensTest {
	/** The banners: the three most played posts. */
	static final String[] ROLL = { "鬼畜全明星", "四月新番 第一话", "塞尔达传说 全流程实况" };
	ActivityController<MainActivity> controller;
	MainActivity activity;
	/**
	 * The LeftFragment's view, found in setUp; the menu rows and the login head sit in it.
	 */
	View menu;

	@Before
	public void setUp() {
		StubSite.start();
		// Static login state, reset so each test starts signed out.
		VideoApplication.isload = false;
		VideoApplication.user = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof LeftFragment) {
				menu = f.getView();
			}
		}
		// The home is ready once its list reports 8 rows.
		assertTrue(Wait.until(() -> ((ListView) view(R.id.listview)).getCount() == 8));
	}

	/** Stops the home's carousel, which would otherwise turn the shared banner position on. */
	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	View view(int id) {
		return top().getView().findViewById(id);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static int number(View v) {
		// Drops every non-digit: "播放 : 5230" gives 5230.
		return Integer.parseInt(text(v).replaceAll("\\D", ""));
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Points the app's proxy at a closed port: its requests fail as with no network, until StubSite.start(). */
	static void offline() throws IOException {
		// Port 0 lets the system pick a free loopback port; closing the socket leaves nothing
		// listening there, so connections to it are refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	/**
	 * Lays the list out, as when its window enters touch mode, once a load-more's page has come:
	 * its refresh is then queued, 1.5 s ahead.
	 */
	static void layOutBeforeTheRowsShow(ListView list) {
		// The 1000 ms margin tells the 1.5 s refresh apart from tasks due sooner.
		assertTrue(Wait.until(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 1000));
		list.onTouchModeChanged(true);
	}

	static String footer(ListView list) {
		return text(list.findViewById(R.id.xlistview_footer_hint_textview));
	}

	/** The page of a pager whose adapter keeps its fragments. */
	static View page(View pager, int i) {
		return ((FragmentPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(i).getView();
	}

	/** The name that row i of a list or grid shows, drawn by its adapter. */
	static String row(AdapterView<?> list, int i) {
		// convertView is null, so the adapter builds a fresh row and rows off screen can be read
		// too; rows without a name view fall back to android.R.id.text1.
		View v = list.getAdapter().getView(i, null, list);
		View name = v.findViewById(R.id.name);
		return text(name != null ? name : v.findViewById(android.R.id.text1));
	}

	/** The picture is one of the site's (16 px), not the placeholder. */
	static boolean sitePicture(View image) {
		Drawable d = ((ImageView) image).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 16;
	}

	static void tap(AdapterView<?> list, int position) {
		// The item-click listener gets the position with a null view and id 0.
		list.performItemClick(null, position, 0);
		idle(50);
	}

	void tap(int id) {
		view(id).performClick();
		idle(50);
	}

	void back() {
		activity.onBackPressed();
		idle(50);
	}

	/** Drags the menu open (as a drag on any screen does) and taps item i. */
	void openMenuItem(int i) {
		// showMenu opens the menu without a drag, then child i of the menu layout is clicked.
		activity.getSlidingMenu().showMenu();
		((ViewGroup) menu.findViewById(R.id.layout)).getChildAt(i).performClick();
		idle(50);
	}

	/** The home row of part i (0 游戏 ...), scrolled into view. */
	View homeRow(int part) {
		ListView rows = (ListView) view(R.id.listview);
		// Part rows start at list position 2: part 0 is position 2, and its child index is that
		// position minus the first visible one.
		rows.setSelection(part + 2);
		idle(50);
		return rows.getChildAt(part + 2 - rows.getFirstVisiblePosition());
	}

	/** Drags a list up from where its last row just shows at the bottom, so that its end shows. */
	static void dragToEnd(ListView list) {
		// Puts the second-to-last item's top one pixel above the bottom edge before dragging.
		list.setSelectionFromTop(list.getCount() - 2, list.getHeight() - 1);
		idle(50);
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of height/12 each carry the finger 10/12 of the list's height upward: for
			// 1200 px, from 1190 to 190, before the up at 10.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 12f, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 10, 0));
		idle(50);
	}

	void openPost1() {
		tap((AdapterView<?>) homeRow(0).findViewById(R.id.gridView), 0);
		assertTrue(Wait.until(() -> text(view(R.id.name)).equals("塞尔达传说 全流程实况")));
	}

	@Test
	public void homeShowsBannersAndRowsThatOpenTheirScreens() {
		TextView ftitle = (TextView) view(R.id.ftitle);
		ViewGroup dots = (ViewGroup) view(R.id.infpoint);
		ViewPager pager = (ViewPager) view(R.id.imagepager);
		assertEquals(3, dots.getChildCount());
		// The pager's item index may exceed 2, so % 3 maps it onto the three titles and dots: item
		// 4 must show ROLL[1] with dot 1 selected.
		BooleanSupplier follows = () -> text(ftitle).equals(ROLL[pager.getCurrentItem() % 3]) && dots.getChildAt(pager.getCurrentItem() % 3).isSelected();
		assertTrue(Wait.until(follows));
		int first = pager.getCurrentItem();
		// it turns by itself
		assertTrue(Wait.until(() -> pager.getCurrentItem() != first && follows.getAsBoolean()));
		// a drag on it that ends in a cancel (the list took the touch), not an up, lets it turn on
		int dragged = pager.getCurrentItem();
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		// A 200 px drag to the left from x 400, ended by ACTION_CANCEL instead of ACTION_UP.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_CANCEL, 200, y, 0));
		assertTrue(Wait.until(() -> pager.getCurrentItem() != dragged && follows.getAsBoolean()));

		String banner = text(ftitle);
		View image = null;
		// Each page's image carries its Bean as tag; the one whose title matches the banner text
		// is the page to click.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i).findViewById(R.id.image);
			image = ((Bean) page.getTag()).getTitle().equals(banner) ? page : image;
		}
		image.performClick();
		assertTrue(Wait.until(() -> top() instanceof VideoInfoFragment && text(view(R.id.name)).equals(banner)));
		back();
		assertTrue(top() instanceof HomeFragment);

		View row = homeRow(0);
		assertEquals("游戏", text(row.findViewById(R.id.name)));
		assertEquals(4, ((AdapterView<?>) row.findViewById(R.id.gridView)).getCount());
		// The row's head opens that category's screen, whose title names it and whose tab strip
		// gets two sub-categories.
		row.findViewById(R.id.head).performClick();
		idle(50);
		assertEquals("游戏", text(view(R.id.title)));
		assertTrue(Wait.until(() -> ((ViewGroup) view(R.id.layscroll)).getChildCount() == 2));
		back();
		tap(R.id.search);
		assertTrue(top() instanceof SearchFragment);
		back();
		assertTrue(top() instanceof HomeFragment);
	}

	@Test
	public void leftMenuOpensItsScreens() {
		tap(R.id.menu);
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		menu.findViewById(R.id.head).performClick();
		idle(50);
		assertTrue(top() instanceof LoginFragment);
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		back();
		for (int i = 2; i <= 4; i++) {
			ShadowToast.reset();
			((ViewGroup) menu.findViewById(R.id.layout)).getChildAt(i).performClick();
			assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
		}
		openMenuItem(1);
		assertTrue(top() instanceof PlayRecordFragment);
		openMenuItem(5);
		assertTrue(top() instanceof SetFragment);
		openMenuItem(0);
		assertTrue(top() instanceof HomeFragment);
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void searchFillsPostsAndUploadersAndLoadsMore() {
		tap(R.id.search);
		search("游戏");
		// Page 0 of the result pager lists posts, page 1 uploaders.
		ListView posts = (ListView) page(view(R.id.root), 0).findViewById(R.id.listView);
		ListView ups = (ListView) page(view(R.id.root), 1).findViewById(R.id.listView);
		assertTrue(Wait.until(() -> posts.getCount() == 12 && ups.getCount() == 3));
		assertEquals("塞尔达传说 全流程实况", row(posts, 1));
		assertEquals("游戏君米卡", row(ups, 1));
		dragToEnd(posts);
		layOutBeforeTheRowsShow(posts);
		// The looper is idled inside the condition so the queued refresh can run between checks.
		assertTrue(Wait.until(() -> {
			idle(100);
			return posts.getCount() == 14;
		}));
		assertEquals("魔兽世界 副本开荒", row(posts, 12));
		// the same search again, once the load-more's refresh (1.5 s after its rows) is done,
		// loads more from its second page
		idle(1500);
		// A new search resets the list to its first 12 posts; the next drag must then fetch the
		// second page again.
		tap(R.id.btnsearch);
		assertTrue(Wait.until(() -> posts.getCount() == 12));
		dragToEnd(posts);
		assertTrue(Wait.until(() -> {
			idle(100);
			return posts.getCount() == 14;
		}));
		assertEquals("魔兽世界 副本开荒", row(posts, 12));
		tap(posts, 1);
		assertTrue(Wait.until(() -> top() instanceof VideoInfoFragment && text(view(R.id.name)).equals("塞尔达传说 全流程实况")));
		back();
		tap(ups, 1);
		assertTrue(top() instanceof UPFragment);
	}

	@Test
	public void searchWithoutMatchShowsNone() {
		tap(R.id.search);
		search("没有这个词");
		View posts = page(view(R.id.root), 0).findViewById(R.id.none);
		View ups = page(view(R.id.root), 1).findViewById(R.id.none);
		assertTrue(Wait.until(() -> posts.getVisibility() == View.VISIBLE && ups.getVisibility() == View.VISIBLE));
		// a match then shows its rows, and a further no-match shows none again, over no rows
		search("游戏");
		ListView list = (ListView) page(view(R.id.root), 0).findViewById(R.id.listView);
		assertTrue(Wait.until(() -> list.getCount() == 12 && posts.getVisibility() == View.GONE && ups.getVisibility() == View.GONE));
		search("没有这个词");
		// the header and the load-more footer only
		assertTrue(Wait.until(() -> posts.getVisibility() == View.VISIBLE && ups.getVisibility() == View.VISIBLE && list.getCount() == 2));
		// a new search screen shows its own results, search after search
		back();
		tap(R.id.search);
		search("游戏");
		ListView again = (ListView) page(view(R.id.root), 0).findViewById(R.id.listView);
		// isShown() makes sure the list checked belongs to the new screen, not the popped one.
		assertTrue(Wait.until(() -> again.isShown() && again.getCount() == 12));
		search("马里奥");
		// A second search on the same screen replaces the rows: 3 for this key.
		assertTrue(Wait.until(() -> again.getCount() == 3 && row(again, 1).equals("马里奥 速通纪录")));
	}

	@Test
	public void categoryShowsSubCategoryListsThatLoadMoreAndOpenPosts() throws IOException {
		// left before its sub-categories arrive: the stand-in site answers one request at a time,
		// under its class's lock, so they come once the screen is gone
		synchronized (StubSite.class) {
			homeRow(0).findViewById(R.id.head).performClick();
			idle(50);
			back();
			idle(1000);
		}
		// The second opening must still show its tabs and lists.
		homeRow(0).findViewById(R.id.head).performClick();
		idle(50);
		ViewGroup tabs = (ViewGroup) view(R.id.layscroll);
		assertTrue(Wait.until(() -> tabs.getChildCount() == 2));
		assertEquals("单机游戏", text(tabs.getChildAt(0).findViewById(R.id.name)));
		assertEquals("网络游戏", text(tabs.getChildAt(1).findViewById(R.id.name)));
		ListView list = (ListView) page(view(R.id.root), 0).findViewById(R.id.listView);
		assertTrue(Wait.until(() -> list.getCount() == 12));
		// a load-more without network gives the footer back, and the next one loads
		offline();
		dragToEnd(list);
		assertTrue(Wait.until(() -> footer(list).equals("查看更多")));
		StubSite.start();
		dragToEnd(list);
		layOutBeforeTheRowsShow(list);
		assertTrue(Wait.until(() -> {
			idle(100);
			return list.getCount() == 13;
		}));
		// The load-more page brings one row, so the count goes from 12 to 13 and its post appears
		// at position 11.
		assertEquals("音游 满分挑战", row(list, 11));
		tabs.getChildAt(1).performClick();
		ListView second = (ListView) page(view(R.id.root), 1).findViewById(R.id.listView);
		assertTrue(Wait.until(() -> second.getCount() == 3));
		assertEquals("魔兽世界 副本开荒", row(second, 1));
		tap(second, 1);
		// The detail is in R.id.frame, nested in the screen, while PartFragment stays in
		// content_frame.
		Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.frame);
		assertTrue(top() instanceof PartFragment && detail instanceof VideoInfoFragment);
		assertTrue(Wait.until(() -> text(detail.getView().findViewById(R.id.name)).equals("魔兽世界 副本开荒")));
		// the category opened again loads more from its second page, as the first time
		back();
		// Two back presses return to home, where homeRow works again.
		back();
		homeRow(0).findViewById(R.id.head).performClick();
		idle(50);
		assertTrue(Wait.until(() -> ((ViewGroup) view(R.id.layscroll)).getChildCount() == 2));
		ListView reopened = (ListView) page(view(R.id.root), 0).findViewById(R.id.listView);
		assertTrue(Wait.until(() -> reopened.getCount() == 12));
		dragToEnd(reopened);
		assertTrue(Wait.until(() -> {
			idle(100);
			return reopened.getCount() == 13;
		}));
	}

	@Test
	public void videoDetailShowsThePostItsPartsAndRelatedPosts() {
		openPost1();
		assertEquals("UID : 阿孙", text(view(R.id.uid)));
		ViewGroup amount = (ViewGroup) view(R.id.amount);
		// other tests may play the post or send danmaku to it
		assertTrue(text(amount.getChildAt(0)).startsWith("播放 : ") && number(amount.getChildAt(0)) >= 5230);
		assertTrue(text(amount.getChildAt(1)).startsWith("弹幕 : ") && number(amount.getChildAt(1)) >= 5);
		TextView info = (TextView) view(R.id.info);
		assertEquals("全流程实况，上下两集，边玩边聊。", text(info));
		// The description starts on one line; each tap on lay_expand toggles that.
		assertTrue(info.isSingleLine());
		tap(R.id.lay_expand);
		assertFalse(info.isSingleLine());
		tap(R.id.lay_expand);
		assertTrue(info.isSingleLine());
		assertTrue(Wait.until(() -> sitePicture(view(R.id.image))));

		// The parts list is the first child of the first page.
		ListView parts = (ListView) ((ViewGroup) page(view(R.id.root), 0)).getChildAt(0);
		assertEquals("上集", row(parts, 0));
		assertEquals("下集", row(parts, 1));
		tap(parts, 1);
		// Tapping part 1 starts PlayVideoActivity with index 1.
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("index", -1));

		((ViewGroup) view(R.id.layout)).getChildAt(2).performClick();
		// The third page holds the comment list.
		ListView comments = (ListView) page(view(R.id.root), 2).findViewById(R.id.listView);
		assertTrue(Wait.until(() -> comments.getCount() == 3));
		assertEquals("哆啦", row(comments, 1));
		// Clicking a comment's head opens that commenter's uploader page.
		comments.getAdapter().getView(1, null, comments).findViewById(R.id.head).performClick();
		assertTrue(Wait.until(() -> top() instanceof UPFragment && text(view(R.id.title)).equals("哆啦的空间")));
		back();

		AdapterView<?> related = (AdapterView<?>) page(view(R.id.root), 1).findViewById(R.id.gridView);
		// The related grid has 11 posts; tapping the first opens its own detail in place.
		assertTrue(Wait.until(() -> related.getCount() == 11));
		assertEquals("马里奥 速通纪录", row(related, 0));
		tap(related, 0);
		assertTrue(Wait.until(() -> text(view(R.id.name)).equals("马里奥 速通纪录")));
		// it has no comments: none of the earlier post's stay
		idle(500);
		assertEquals(0, comments.getCount());
	}

	@Test
	public void uploaderPageShowsTheUploaderAndPosts() {
		tap(R.id.search);
		search("游戏君");
		ListView ups = (ListView) page(view(R.id.root), 1).findViewById(R.id.listView);
		assertTrue(Wait.until(() -> ups.getCount() == 3));
		tap(ups, 1);
		// The uploader page is titled with the name plus 的空间.
		assertTrue(Wait.until(() -> text(view(R.id.title)).equals("游戏君米卡的空间")));
		assertEquals("游戏君米卡", text(view(R.id.upz)));
		assertEquals("1016", text(view(R.id.uid)));
		assertEquals("7", text(view(R.id.unum)));
		ListView list = (ListView) view(R.id.listview);
		assertTrue(Wait.until(() -> list.getCount() == 9 && sitePicture(view(R.id.head))));
		assertEquals("马里奥 速通纪录", row(list, 1));
	}

	@Test
	public void videoDetailOfAPostWithoutPartsOrGoneFromTheSiteStopsLoading() {
		// a post whose parts are not out yet
		tap(R.id.search);
		search("预告");
		ListView posts = (ListView) page(view(R.id.root), 0).findViewById(R.id.listView);
		assertTrue(Wait.until(() -> posts.getCount() == 3));
		tap(posts, 1);
		// Without parts, the loading view still goes away and the parts list stays empty.
		assertTrue(Wait.until(() -> top() instanceof VideoInfoFragment && view(R.id.load).getVisibility() == View.GONE));
		assertEquals("新番预告 敬请期待", text(view(R.id.name)));
		assertEquals(0, ((ListView) ((ViewGroup) page(view(R.id.root), 0)).getChildAt(0)).getCount());
		back();
		back();
		// a post in the history that the site no longer has
		PlayDao.addPlayRecord(99, new Gson().fromJson("{\"id\":99,\"title\":\"已删除的稿件\"}", Bean.class), new DBHelper(activity));
		openMenuItem(1);
		ListView history = (ListView) view(R.id.listview);
		assertTrue(Wait.until(() -> history.getCount() == 3));
		tap(history, 1);
		// Opening it still hides the loading view.
		assertTrue(Wait.until(() -> top() instanceof VideoInfoFragment && view(R.id.load).getVisibility() == View.GONE));
	}

	@Test
	public void historyListsOpenedPostsAndEmpties() {
		openPost1();
		// The picture starts an activity, which is checked and taken off the started-activity
		// queue.
		tap(R.id.image);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		back();
		openMenuItem(1);
		ListView list = (ListView) view(R.id.listview);
		assertTrue(Wait.until(() -> list.getCount() == 3));
		assertEquals("塞尔达传说 全流程实况", row(list, 1));
		tap(list, 1);
		assertTrue(Wait.until(() -> top() instanceof VideoInfoFragment && text(view(R.id.name)).equals("塞尔达传说 全流程实况")));
		back();
		assertEquals("清空记录", text(view(R.id.btn)));
		tap(R.id.btn);
		assertEquals(2, list.getCount());
		back();
		openMenuItem(1);
		// The reopened history shows its empty state, the load view's first child.
		assertEquals(View.VISIBLE, ((ViewGroup) view(R.id.load)).getChildAt(0).getVisibility());
	}

	@Test
	public void settingsShowSavedSwitchesClearCacheAndLogOut() {
		// Saved before the screen opens, so its check boxes must read them back.
		PreferenceUtil.setWifiimage(activity, true);
		PreferenceUtil.setWifidownload(activity, false);
		openMenuItem(5);
		assertTrue(((CheckBox) view(R.id.checkBox1)).isChecked());
		assertFalse(((CheckBox) view(R.id.checkBox2)).isChecked());
		tap(R.id.checkBox2);
		assertTrue(PreferenceUtil.getWifidownload(activity));
		assertTrue(text(view(R.id.residual)).endsWith("M"));
		tap(R.id.delete);
		assertEquals(View.GONE, view(R.id.residual).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.delete_bar).getVisibility());
		// The delete bar hides within 3 s of looper time.
		idle(3000);
		assertEquals(View.GONE, view(R.id.delete_bar).getVisibility());
		tap(R.id.button1);
		// Log-out answers with a toast even though setUp left no user signed in.
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
	}

	void openLogin() {
		tap(R.id.menu);
		menu.findViewById(R.id.head).performClick();
		idle(50);
	}

	void type(int id, String s) {
		((EditText) view(id)).setText(s);
	}

	/** Searches the open search screen for key. */
	void search(String key) {
		type(R.id.edsearch, key);
		tap(R.id.btnsearch);
	}

	void toastOn(int button, String toast) {
		// Reset so a toast left from an earlier step cannot satisfy the wait.
		ShadowToast.reset();
		tap(button);
		assertTrue(Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void loginChecksTheFormAndSignsIn() {
		openLogin();
		// Checks come in order: empty fields, a password shorter than 6, then a wrong password,
		// before the right one signs in.
		toastOn(R.id.login, "帐号密码不能为空");
		type(R.id.phonenum, "sun");
		type(R.id.edpass, "123");
		toastOn(R.id.login, "密码长度不能小于6");
		type(R.id.edpass, "654321");
		toastOn(R.id.login, "用户名或密码错误");
		type(R.id.edpass, "123456");
		tap(R.id.login);
		TextView name = (TextView) menu.findViewById(R.id.name);
		// Sign-in fills the menu's name and picture and returns to home.
		assertTrue(Wait.until(() -> text(name).equals("阿孙") && sitePicture(menu.findViewById(R.id.head)) && top() instanceof HomeFragment));
	}

	@Test
	public void registerChecksTheFormGetsACodeAndRegisters() {
		openLogin();
		tap(R.id.register);
		assertTrue(top() instanceof RegisterFragment);
		type(R.id.phonenum, "123");
		toastOn(R.id.getmsg, "手机号码格式不对");
		// An 11-digit number passes the format check.
		type(R.id.phonenum, "13912345678");
		tap(R.id.getmsg);
		Button getmsg = (Button) view(R.id.getmsg);
		// After a code request the button counts down and stops taking clicks.
		assertTrue(text(getmsg).endsWith("秒后重新获取"));
		assertFalse(getmsg.isClickable());
		toastOn(R.id.register, "密码不能小于6位");
		type(R.id.edpass, "abcdef");
		toastOn(R.id.register, "验证码不能为空");
		type(R.id.verify_code, "123456");
		toastOn(R.id.register, "昵称不能为空");
		type(R.id.ednick, "新人");
		tap(R.id.register);
		TextView name = (TextView) menu.findViewById(R.id.name);
		// Registering signs the new user in and goes back to the login screen.
		assertTrue(Wait.until(() -> text(name).equals("新人") && top() instanceof LoginFragment));
		// the same number again is refused with the site's message
		tap(R.id.register);
		type(R.id.phonenum, "13912345678");
		type(R.id.edpass, "abcdef");
		type(R.id.verify_code, "123456");
		type(R.id.ednick, "新人");
		toastOn(R.id.register, "该用户名已被注册");
		assertTrue(top() instanceof RegisterFragment);
	}
}
