/*
 * Builds the home screen: a ListView whose header holds an auto-scrolling image carousel with dot
 * indicators and a title, and whose rows show recommendation sections with grids. initData asks
 * DataSourceUtil for the index data, and its callback stores the list and posts message 100 to the
 * handler, which refreshes the rows and hides the loading view. When the first entry exists, the
 * callback also takes that entry's roll list and posts 101, which refreshes the pager and builds
 * the dots. A single-thread scheduled executor runs ScrollTask every 4 seconds; while the static
 * flag is true, each run posts a message that makes the handler advance the static currentItem and
 * the dots. Taps on carousel images, grid items, section headers and search add a fragment to
 * content_frame on the back stack and turn off above-content touch on the sliding menu.
 */
package com.sun.danmuplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.danmuplayer.R;
import com.sun.danmuplayer.SlidingActivityBase;
import com.sun.danmuplayer.adapter.MyGridAdapter;
import com.sun.danmuplayer.adapter.ViewHolder;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.bean.IndexBean;
import com.sun.danmuplayer.slidingmenu.SlidingMenu;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.util.Util;
import com.sun.danmuplayer.view.GifView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This fragment can also be built through a constructor taking the menu; either way it takes the
 * menu from its host activity when its view is made.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	ListView listview;// 上面标题，中间广告，下面推荐栏列表
	TextView ftitle;// ImagePager上显示图片标题
	RelativeLayout loding;// 加载界面

	ViewPager imagePager;// 广告轮播容器
	MyImagePagerAdapter imagePagerAdapter;// 广告轮播适配器
	LinearLayout infpoint;// 中间轮播的点

	/**
	 * Static, so it is shared by every instance and outlives a view rebuild; it is written on the
	 * UI thread by the touch and page listeners and read by ScrollTask on the executor thread.
	 */
	static boolean flag = true;// 用于轮播线程开关
	/**
	 * Starting at 300 with an adapter count of Integer.MAX_VALUE leaves room to swipe backwards;
	 * with 5 roll items, 300 % 5 = 0, so the first image and dot start selected.
	 */
	static int currentItem = 300;// 轮播当前位置

	ArrayList<IndexBean> arrayList;// 广播和推荐栏集合
	List<Bean> roll;// 广播集合
	int pointCount = 0;// 点的个数
	HomeAdapter listAdapter;// 首页下面推荐栏适配器

	/**
	 * Created with no Looper argument, so it runs on the thread that constructs the fragment; all
	 * view changes from the data callback and the scroll timer are routed through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The row adapter keeps its own copy of the list, so the new data shows only after
			// setArrayList is called here.
			if (msg.what == 100) {
				// 初始化中间推荐栏
				if (listAdapter != null) {
					listAdapter.setArrayList(arrayList);
					if(loding!=null){
						loding.setVisibility(View.GONE);
					}
				}

			} else if (msg.what == 101) {
				// 初始化广播
				if (imagePagerAdapter != null) {
					imagePagerAdapter.notifyDataSetChanged();
					if (imagePager != null) {
						// Jumps to currentItem so the visible page and the dot chosen in initPoint
						// both use the same index modulo the roll size.
						imagePager.setCurrentItem(currentItem);
					}
				}
				// 初始化点
				initPoint();
			} else {
				if (imagePager != null && imagePager.getChildCount() > 0) {
					// Pre-increment moves one page forward with a smooth scroll; onPageSelected
					// then writes that same position back into currentItem.
					imagePager.setCurrentItem(++currentItem, true);
					// 刷新点的状态
					refreshPoint();
				}

			}
		};
	};

	SlidingMenu sm;

	public HomeFragment() {
		super();
	}

	public HomeFragment(SlidingMenu sMenu) {
		super();
		this.sm = sMenu;
	}

	// 创建实例
	public static HomeFragment getInstance() {
		return new HomeFragment();
	}

	// 初始化视图
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Throws a ClassCastException unless the host activity is a SlidingActivityBase.
		sm = ((SlidingActivityBase) getActivity()).getSlidingMenu();
		// 初始化ImageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(this
				.getActivity()));
		ViewGroup rootView = (ViewGroup) inflater.inflate(getResources()
				.getLayout(R.layout.home), null);
		listview = ((ListView) rootView.findViewById(R.id.listview));
		// Inflated on its own and added below as the list header, so the carousel scrolls away
		// with the rows.
		View headView = inflater.inflate(R.layout.home_item_head, null);
		
		// 加载界面
		loding = (RelativeLayout) rootView.findViewById(R.id.load);
		// 广告标题
		this.ftitle = (TextView) headView.findViewById(R.id.ftitle);
		// 加载动画
		GifView gif = (GifView) loding.findViewById(R.id.gif);
		gif.setMovieResource(R.raw.loading1);

		// 初始化广告轮播
		imagePager = (ViewPager) headView.findViewById(R.id.imagepager);
		// Auto-scroll pauses while a finger is down and resumes on release, or when the touch is
		// taken away (cancel). Returning false lets the ViewPager still handle the swipe.
		imagePager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					flag = false;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// 开始图片滚动
					flag = true;
					break;
				default:
					break;
				}
				// Returning false leaves the event to the ViewPager, so swipes still work while
				// the listener only toggles the flag.
				return false;
			}
		});
		imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps currentItem in step with manual swipes, so the next timer tick continues
				// from the page the user chose.
				HomeFragment.currentItem = position;
				refreshPoint();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Dragging stops auto-scroll here too; it restarts only on
				// ACTION_UP or ACTION_CANCEL in the touch listener.
				if (state == ViewPager.SCROLL_STATE_DRAGGING)
					flag = false;
			}
		});
		imagePagerAdapter = new MyImagePagerAdapter();
		imagePager.setAdapter(imagePagerAdapter);

		// Reflection replaces the ViewPager's private mScroller field with a FixedSpeedScroller,
		// so every page change, manual or timed, animates over 500 ms; if the field lookup or set
		// throws, the exception is dropped and the default scroller stays.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					imagePager.getContext(), new AccelerateInterpolator());
			field.set(imagePager, scroller);
			scroller.setmDuration(500);// 改变滑动速度为500ms
		} catch (Exception e) {
		}
		ImageView menu = (ImageView) rootView.findViewById(R.id.menu);
		menu.setOnClickListener(this);
		ImageView search = (ImageView) rootView.findViewById(R.id.search);
		search.setOnClickListener(this);

		infpoint = (LinearLayout) headView.findViewById(R.id.infpoint);
		// Starts empty, so the adapter built below has zero rows until message 100 arrives.
		arrayList = new ArrayList<IndexBean>();

		// 获取数据
		initData();
		// The adapter clones the list here, so later replacing the arrayList field does not reach
		// it without setArrayList.
		listAdapter = new HomeAdapter(getActivity(), arrayList);
		// The header is added before setAdapter, the order older ListView versions require.
		listview.addHeaderView(headView);
		listview.setAdapter(listAdapter);
		return rootView;
	}

	// ------------获取主页所有数据---------------//

	private void initData() {
		// The callback only stores data and posts messages; every view update happens in the
		// handler.
		DataSourceUtil.getIndexData(getActivity(), new DataSourceListener() {

			@Override
			public <E> void onComplete(List<E> list) {
				if (list != null) {
					// Unchecked cast: the data source must deliver an ArrayList of IndexBean, or
					// this line throws.
					arrayList = (ArrayList<IndexBean>) list;
					handler.sendEmptyMessage(100);
					// Message 101 is sent only when a non-null first entry exists, so initPoint
					// and the pager never see a roll list taken from a missing entry.
					if (!arrayList.isEmpty() && arrayList.get(0) != null) {
						roll = arrayList.get(0).getRoll();
						handler.sendEmptyMessage(101);
					}
				}
				super.onComplete(list);
			}

			@Override
			public void onException(Exception e) {
				super.onException(e);
			}

		});

	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Adds one 8 dp dot per roll item with ids 0, 1, 2 and so on, then selects the dot and title
	 * for currentItem % pointCount; with 7 items and currentItem 300, that is 300 % 7 = 6, the
	 * seventh dot. It needs roll to be set, which message 101 guarantees.
	 */
	protected void initPoint() {
		if (infpoint == null || getActivity() == null) {
			return;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util
				.dip2px(getActivity(), 8), Util.dip2px(getActivity(), 8));
		// The dot size is converted from dp, but these margins are raw pixels.
		params.setMargins(5, 5, 5, 0);
		for (int i = 0; i < roll.size(); i++) {
			ImageView view = new ImageView(getActivity());
			view.setId(i);
			view.setImageResource(R.drawable.point_selector);
			infpoint.addView(view, params);
		}
		this.pointCount = roll.size();
		// The zero guard keeps the modulo below from dividing by zero when roll is empty.
		if (pointCount != 0) {
			infpoint.getChildAt(HomeFragment.currentItem % (pointCount))
					.setSelected(true);
			ftitle.setText(roll.get(HomeFragment.currentItem % (pointCount))
					.getTitle());
		}
	}

	/**
	 * Selects only the dot at currentItem % pointCount and updates the title; with pointCount 5
	 * and currentItem 302, dot 2 is selected. Dots not yet built are skipped by the null check.
	 */
	private void refreshPoint() {
		if (infpoint != null) {
			for (int i = 0; i < pointCount; i++) {
				if (infpoint.getChildAt(i) != null) {
					// Only the dot for currentItem % pointCount is selected; every other dot is
					// cleared.
					if (i != HomeFragment.currentItem % (pointCount)) {
						infpoint.getChildAt(i).setSelected(false);
					} else {
						infpoint.getChildAt(i).setSelected(true);
					}
				}
			}
		}
		// While pointCount is still 0 (before message 101), the title is left alone, which also
		// avoids a modulo by zero.
		if (pointCount != 0)
			ftitle.setText(roll.get(HomeFragment.currentItem % (pointCount))
					.getTitle());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first tick comes after 1 second, then one every 4 seconds at a fixed rate.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每4秒钟切换一次图片显示
		scrollTask = new ScrollTask();
		scheduledExecutorService.scheduleAtFixedRate(scrollTask, 1, 4,
				TimeUnit.SECONDS);
	}

	ScheduledExecutorService scheduledExecutorService;
	ScrollTask scrollTask;

	/**
	 * Stops the timer with the view, so no ticks arrive for views that no longer exist.
	 */
	public void onDestroyView() {
		scheduledExecutorService.shutdown();
		scheduledExecutorService = null;
		super.onDestroyView();
	}

	/**
	 * Shuts down the executor from onActivityCreated (or from an earlier resume) before starting a
	 * new one, so only one ScrollTask runs while resumed. It relies on the field being non-null,
	 * which onActivityCreated ensures before the first resume.
	 */
	public void onResume() {
		scheduledExecutorService.shutdown();
		scheduledExecutorService = null;
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每4秒钟切换一次图片显示
		scrollTask = new ScrollTask();
		scheduledExecutorService.scheduleAtFixedRate(scrollTask, 1, 4,
				TimeUnit.SECONDS);
		super.onResume();
	}

	/**
	 * Stops ticks while the fragment is not visible; the next onResume replaces this stopped
	 * executor.
	 */
	public void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.search) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// 开始添加搜索界面
			ft.add(R.id.content_frame, SearchFragment.getInstance());
			ft.addToBackStack("SearchFragment");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			// Sliding-menu gestures are disabled while the added search fragment is on top.
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		} else if (v.getId() == R.id.menu) {
			this.sm.toggle();
		}
	}

	/**
	 * ------------广告条目轮播-------------
	 */

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			// Runs on the executor thread and only posts a tick. The counter and the page change
			// move in the handler on the UI thread, where onPageSelected also sets the counter.
			synchronized (imagePager) {
				if (flag) {
					// obtainMessage() leaves what at 0, so the handler takes its else branch and
					// advances the carousel.
					handler.obtainMessage().sendToTarget();
				}

			}

		}

	}

	/**
	 * 广告条适配器
	 * 
	 */
	class MyImagePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// A near-endless count makes the carousel wrap around; every position maps to a roll
			// item by modulo, so position 13 with 5 items shows item 3.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page inflates a fresh layout; destroyItem removes it again when the pager drops
			// it.
			View imageLayout = getActivity().getLayoutInflater().inflate(
					R.layout.home_title_pager, container, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			// A page is filled and added to the container only when roll has items and the item at
			// this position is non-null.
			if (roll != null
					&& roll.size() > 0
					&& roll.get(position % roll.size()) != null) {
				try {
					imageLoader.displayImage("http://www.videosite.example/"
							+ roll.get(position % roll.size()).getPic(),
							imageView, options2);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				int index = position % roll.size();
				// The bean is stored on the view so the shared click logic reads back the item for
				// this page.
				imageView.setTag(roll.get(index));
				imageView.setClickable(true);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bean tempBean = (Bean) v.getTag();
						FragmentTransaction ft = getFragmentManager()
								.beginTransaction();
						ft.add(R.id.content_frame,
								VideoInfoFragment.getInstance(tempBean.getId()));
						ft.addToBackStack("VideoInfoFragment");
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						ft.commit();
						sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					}
				});
				container.addView(imageLayout, 0);
			}

			return imageLayout;

		}

	}

	/**
	 * 设置ViewPager切换速度
	 * 
	 */
	class FixedSpeedScroller extends Scroller {

		/**
		 * Default of 1500 ms; the home screen sets it to 500 right after installing the scroller.
		 */
		private int mDuration = 1500;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		/**
		 * Both startScroll overloads replace the requested duration with mDuration, so
		 * drag-release and timed page changes animate at the same speed.
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		public void setmDuration(int time) {
			mDuration = time;
		}

		public int getmDuration() {
			return mDuration;
		}

	}

	// ------------广告条目轮播结束-------------//

	/**
	 * 主页数据适配器
	 * 
	 */
	class HomeAdapter extends BaseAdapter implements View.OnClickListener {

		/**
		 * A private copy of the rows; changes to the list passed in do not show until setArrayList
		 * is called.
		 */
		ArrayList<IndexBean> arrayList;
		Activity activity;

		public ArrayList<IndexBean> getArrayList() {
			return arrayList;
		}

		public void setArrayList(ArrayList<IndexBean> arrayList) {
			// ArrayList.clone is shallow: the list is new, but the IndexBean objects are shared.
			this.arrayList = (ArrayList<IndexBean>) arrayList.clone();
			this.notifyDataSetChanged();
		}

		public HomeAdapter(Activity activity, ArrayList<IndexBean> arrayList) {
			super();
			this.arrayList = (ArrayList<IndexBean>) arrayList.clone();
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, final ViewGroup parent) {
			if (activity != null) {

				ViewHolder holder = null;
				// Views are recycled through the ViewHolder tag, so every field set below must be
				// reset on each bind, not just when the view is new.
				if (view == null) {
					holder = new ViewHolder();
					view = LayoutInflater.from(activity).inflate(
							R.layout.home_item, null);
					holder.head = (RelativeLayout) view.findViewById(R.id.head);
					holder.image = (ImageView) view.findViewById(R.id.image);
					holder.name = (TextView) view.findViewById(R.id.name);
					holder.gridView = (GridView) view
							.findViewById(R.id.gridView);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();

				}
				// Each row's roll list must hold at least one item, since get(0) is called on it.
				if (arrayList != null && arrayList.size() > 0) {
					final IndexBean index = arrayList.get(position);
					// At position 0 the row is compared with itself, so row 0 always hides its
					// image; every other row shows its first roll image.
					if ((index.getRoll().get(0).getPic()).equals(arrayList.get(
							0).getRoll().get(0).getPic())
							&& position == 0) {
						holder.image.setVisibility(View.GONE);
					} else {
						holder.image.setVisibility(View.VISIBLE);
						imageLoader.displayImage("http://www.videosite.example/"
								+ index.getRoll().get(0).getPic(), holder.image,
								options2);
						holder.image.setTag(index.getRoll().get(0));
						holder.image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bean tempBean = (Bean) v.getTag();

								FragmentTransaction ft = getFragmentManager()
										.beginTransaction();
								ft.add(R.id.content_frame,
										VideoInfoFragment.getInstance(tempBean
												.getId()));
								ft.addToBackStack("VideoInfoFragment");
								ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
								ft.commit();
								sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
							}
						});

					}
					// Labels go by position; every position from 6 on gets the same last label.
					switch (position) {
					case 0:
						holder.name.setText("热门推荐");
						break;
					case 1:
						holder.name.setText("游戏");
						break;
					case 2:
						holder.name.setText("动画");
						break;
					case 3:
						holder.name.setText("宅圈");
						break;
					case 4:
						holder.name.setText("鬼畜");
						break;
					case 5:
						holder.name.setText("声音");
						break;
					default:
						holder.name.setText("地球日常");
						break;
					}
					// 头部data的点击事件
					if (((TextView) holder.head.getChildAt(0)).getText().equals(
							"热门推荐")) {
						holder.head.getChildAt(1).setVisibility(View.GONE);
						holder.head.setOnClickListener(null);
					} else {
						holder.head.setOnClickListener(this);
						holder.head.getChildAt(1).setVisibility(View.VISIBLE);
					}

					// A new grid adapter is made on each bind, and the grid is tagged with this
					// row's list, so clicks on recycled rows open the beans of the row now shown.
					MyGridAdapter gridAdapter = new MyGridAdapter(
							index.getRecommend(),
							HomeFragment.this.getActivity());
					holder.gridView.setAdapter(gridAdapter);
					holder.gridView.setTag(index.getRecommend());
					holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView, View itemView,
								int itemPosition, long itemId) {
							List<Bean> beans = (List<Bean>) adapterView.getTag();
							FragmentTransaction ft = getFragmentManager()
									.beginTransaction();
							ft.add(R.id.content_frame, VideoInfoFragment
									.getInstance(beans.get(itemPosition).getId()));
							ft.addToBackStack("VideoInfoFragment");
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
							ft.commit();
							sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
						}
					});

				}

			}
			return view;
		}

		@Override
		public void onClick(View v) {
			String part = ((TextView) ((RelativeLayout) v).getChildAt(0))
					.getText().toString();
			if (!part.equals("热门推荐")) {
				int partId = 0;
				switch (part) {
				case "游戏":
					partId = 0;
					break;
				case "动画":
					partId = 1;
					break;
				case "宅圈":
					partId = 2;
					break;
				case "鬼畜":
					partId = 3;
					break;
				case "声音":
					partId = 4;
					break;
				case "地球日常":
					partId = 5;
					break;
				default:
					break;
				}
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.add(R.id.content_frame, PartFragment.getInstance(partId));
				ft.addToBackStack("PartFragment");
				sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
		}

	}

	@Override
	public void fixlist(String url, int state, String speed) {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
