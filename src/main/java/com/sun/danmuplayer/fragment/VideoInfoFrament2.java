/*
 * Shows a video detail screen: a tab strip over a two-page ViewPager, with a list page and a grid
 * page, inside a TouchInterceptionFrameLayout that touch moves up and down. When the view is
 * created, initData fetches the video for id and stores the result in this fragment and in
 * VideoApplication. Touch goes through mInterceptionListener, which decides per gesture whether
 * the container takes the move. If it does, onMoveMotionEvent shifts the container's translationY
 * within -(mFlexibleSpaceHeight - mTabHeight - 20) to 0. mScrolled carries state across a gesture
 * so that horizontal paging stays off once vertical movement has begun.
 */
package com.sun.danmuplayer.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.sun.danmuplayer.R;
import com.sun.danmuplayer.VideoApplication;
import com.sun.danmuplayer.bean.VideoBean;
import com.sun.danmuplayer.db.DBHelper;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.view.CacheFragmentStatePagerAdapter;
import com.sun.danmuplayer.view.ObservableScrollViewCallbacks;
import com.sun.danmuplayer.view.ScrollState;
import com.sun.danmuplayer.view.ScrollUtils;
import com.sun.danmuplayer.view.Scrollable;
import com.sun.danmuplayer.view.SlidingTabLayout;
import com.sun.danmuplayer.view.TouchInterceptionFrameLayout;

import java.util.ArrayList;

/**
 * 视频详情,信息,选集/相关
 * 
 */
@SuppressLint("NewApi")
public class VideoInfoFrament2 extends BaseFragment implements
		ObservableScrollViewCallbacks {

	/**
	 * Its translationY is the only record of how far the content has slid, and updateFlexibleSpace
	 * is the only place that writes it.
	 */
	private TouchInterceptionFrameLayout mInterceptionLayout;
	private ViewPager mPager;
	private NavigationAdapter mPagerAdapter;
	private TextView mTitleView;

	/**
	 * Together with mTabHeight, this sets the lowest translation the container can reach.
	 */
	private int mFlexibleSpaceHeight;
	private int mTabHeight;
	// 最小滑动距离
	private int mSlop;
	/**
	 * Set to true once a gesture has been intercepted. It is reset on up or cancel and whenever
	 * interception is refused, so a gesture that started vertically is still taken even if it
	 * later turns sideways.
	 */
	private boolean mScrolled;

	TextView name, info;
	ImageView image;
	LinearLayout amount;
	RelativeLayout expandLayout;// 展开布局
	ImageView arrow;// 箭头
	boolean flag = false;
	String url;
	String key, value;
	View netview;
	ImageView netImage;
	TextView uid;
	Activity activity;
	VideoInfoFragment.MyPagerAdapter adapter;
	VideoBean videoBean;
	ArrayList<VideoBean.MyVideo> videos;
	LinearLayout layout;
	int id;
	DBHelper dbHelper;
	VideoInfoFragment self;
	RelativeLayout loding, refresh;

	/**
	 * 无参
	 */
	public static final VideoInfoFrament2 getInstance() {
		return new VideoInfoFrament2();
	}

	/**
	 * initData reads id when the view is created, so it has to be set before the fragment is
	 * shown.
	 */
	public static final VideoInfoFrament2 getInstance(int id) {
		VideoInfoFrament2 f2 = new VideoInfoFrament2();
		f2.id = id;
		return f2;
	}

	/**
	 * Only url is set here, and initData reads id, so a fragment made this way requests id 0.
	 */
	public static final VideoInfoFrament2 getInstance(String url) {
		VideoInfoFrament2 f2 = new VideoInfoFrament2();
		f2.url = url;
		return f2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.videoinfo2, null);
		// The pages are this fragment's own, so they go with it.
		mPagerAdapter = new NavigationAdapter(getChildFragmentManager());
		mPager = (ViewPager) root.findViewById(R.id.pager);
		mPager.setAdapter(mPagerAdapter);

		mFlexibleSpaceHeight = getResources().getDimensionPixelSize(
				R.dimen.flexible_space_image_height);
		mTabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
		mTitleView = (TextView) root.findViewById(R.id.title);

		SlidingTabLayout slidingTabLayout = (SlidingTabLayout) root
				.findViewById(R.id.sliding_tabs);
		slidingTabLayout.setCustomTabView(R.layout.tab_indicator,
				android.R.id.text1);
		slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.accent));
		slidingTabLayout.setDistributeEvenly(true);
		// The tabs take their count and labels from NavigationAdapter's getCount and getPageTitle.
		slidingTabLayout.setViewPager(mPager);

		mInterceptionLayout = (TouchInterceptionFrameLayout) root
				.findViewById(R.id.container);
		mInterceptionLayout
				.setScrollInterceptionListener(mInterceptionListener);
		// Runs after layout and reapplies the current translationY, so the container keeps its
		// slid position across layout passes.
		ScrollUtils.addOnGlobalLayoutListener(mInterceptionLayout, new Runnable() {
			@Override
			public void run() {
				mInterceptionLayout.requestLayout();
				updateFlexibleSpace();
			}
		});
		// Returning true consumes any touch the children leave unhandled, so it does not reach
		// views behind this fragment.
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Runs on every view creation, so recreating the view fetches the video again.
		initData();
		return root;
	}

	/**
	 * Loads the video for id. A null bean changes nothing. Otherwise the bean is shared through
	 * VideoApplication.currVideoBean and message 100 is posted. The log line reads the first
	 * video, when the post has data and parts.
	 */
	private void initData() {
		DataSourceUtil.getVideoInfo(getActivity(),
				id, new DataSourceListener() {
					@Override
					public void onVideoBean(VideoBean vBean) {
						if (vBean != null) {
							videoBean = vBean;
							VideoApplication.currVideoBean = videoBean;
							// A bean with no data gives a null list. The cast assumes getVideos
							// returns an ArrayList.
							videos = videoBean.getData() == null ? null
									: (ArrayList<VideoBean.MyVideo>) videoBean.getData().getVideos();
							if (videos != null && videos.size() > 0)
								Log.e("SAX", "TITLE=" + videos.get(0).getTitle()
										+ videos.get(0).getId());
							// The Handler was built without a Looper argument, so message 100 is
							// handled on the thread that constructed the fragment, whatever thread
							// runs this callback.
							handler.sendEmptyMessage(100);
						}
						super.onVideoBean(vBean);
					}

					@Override
					public void onException(Exception e) {
						super.onException(e);
					}
				});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:

				break;
			}
		};
	};

	@Override
	public void fixlist(String url, int downloadstate, String percent) {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {

	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {

	}

	/**
	 * The caller below checks for null, because a page that has not been created yet has no cached
	 * fragment.
	 */
	private Fragment getCurrentFragment() {
		return mPagerAdapter.getItemAt(mPager.getCurrentItem());
	}

	private Scrollable getCurrentScrollable() {
		Fragment fragment = getCurrentFragment();
		if (fragment == null) {
			return null;
		}
		View view = fragment.getView();
		if (view == null) {
			return null;
		}
		// Returns null when the current page or its view does not exist yet. The cast requires the
		// page's R.id.scroll view to implement Scrollable.
		return (Scrollable) view.findViewById(R.id.scroll);
	}

	@TargetApi(17)
	private void setPivotXToTitle() {
		Configuration config = getResources().getConfiguration();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
				|| config.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
			ViewHelper.setPivotX(mTitleView, 0);
		}
	}

	private void updateFlexibleSpace() {
		// Reapplies the container's current offset, used after layout.
		updateFlexibleSpace(ViewHelper.getTranslationY(mInterceptionLayout));
	}

	private void updateFlexibleSpace(float translationY) {
		ViewHelper.setTranslationY(mInterceptionLayout, translationY);
		float flexibleRange = mFlexibleSpaceHeight - getActionBarSize();
	}

	private TouchInterceptionFrameLayout.TouchInterceptionListener mInterceptionListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {

		@Override
		public boolean shouldInterceptTouchEvent(MotionEvent ev,
				boolean moving, float diffX, float diffY) {
			// When no vertical move has started and the horizontal distance both passes mSlop and
			// exceeds the vertical one, the gesture is left to the ViewPager for paging.
			if (!mScrolled && mSlop < Math.abs(diffX)
					&& Math.abs(diffY) < Math.abs(diffX)) {
				// Horizontal scroll is maybe handled by ViewPager
				return false;
			}

			// With no scrollable page, nothing is intercepted and the gesture state is cleared.
			Scrollable scrollable = getCurrentScrollable();
			if (scrollable == null) {
				mScrolled = false;
				return false;
			}

			// If interceptionLayout can move, it should intercept.
			// And once it begins to move, horizontal scroll shouldn't work any
			// longer.
			int flexibleSpace = mFlexibleSpaceHeight - mTabHeight - 20;
			// Example: with a flexible height of 240 px and a tab height of 48 px, flexibleSpace
			// is 172, so translationY lives in -172..0.
			int translationY = (int) ViewHelper
					.getTranslationY(mInterceptionLayout);
			// Positive diffY is intercepted while translationY is below 0, which lets the
			// container return toward 0. Negative diffY is intercepted until translationY reaches
			// -flexibleSpace. With the numbers above, -172 and diffY -5 gives false, so the page's
			// own scroll gets the gesture.
			boolean scrollingUp = 0 < diffY;
			boolean scrollingDown = diffY < 0;
			if (scrollingUp) {
				if (translationY < 0) {
					mScrolled = true;
					return true;
				}
			} else if (scrollingDown) {
				if (-flexibleSpace < translationY) {
					mScrolled = true;
					return true;
				}
			}
			// Reached when diffY is 0 or the container already sits at the limit in the direction
			// of the move.
			mScrolled = false;
			return false;
		}

		@Override
		public void onDownMotionEvent(MotionEvent ev) {
		}

		@Override
		public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
			// Adds diffY to the offset and bounds it with the same limits as the intercept check.
			// For example, -160 plus -30 gives -190, which becomes -172.
			float currentTranslationY = ScrollUtils.getFloat(
					ViewHelper.getTranslationY(mInterceptionLayout) + diffY,
					-(mFlexibleSpaceHeight - mTabHeight - 20), 0);
			updateFlexibleSpace(currentTranslationY);
		}

		@Override
		public void onUpOrCancelMotionEvent(MotionEvent ev) {
			// Clearing the flag lets the next gesture page horizontally again.
			mScrolled = false;
		}
	};

	/**
	 * Creates pages on demand: position 0 gets the list fragment and any other position gets the
	 * grid fragment.
	 */
	private static class NavigationAdapter extends
			CacheFragmentStatePagerAdapter {

		/**
		 * Two titles make getCount return 2, so createItem only ever sees positions 0 and 1.
		 */
		private static final String[] TITLES = new String[] { "选集", "相关" };

		public NavigationAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		protected Fragment createItem(int position) {
			Fragment f = null;
			if (position == 0) {
				f = new ViewPagerTab2ListViewFragment();
			} else {
				f = new ViewPagerTab2GridViewFragment();
			}
			return f;
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}
	}

}
