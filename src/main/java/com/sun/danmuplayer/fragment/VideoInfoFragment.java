/*
 * Shows a video's details for the id given to getInstance(int) and lets the user play it or switch
 * pager tabs. onCreateView binds the header, the tab strip and the expand toggle, then initData
 * requests the video. The callback stores the result in videoBean and in
 * VideoApplication.currVideoBean. It then posts message 100, so initView fills the header on the
 * main thread and builds or updates the pager. refrsh reloads for another id along the same path,
 * and the loading overlay stays until a result is shown.
 */
package com.sun.danmuplayer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.danmuplayer.MainActivity;
import com.sun.danmuplayer.PlayVideoActivity;
import com.sun.danmuplayer.R;
import com.sun.danmuplayer.VideoApplication;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.bean.VideoBean;
import com.sun.danmuplayer.db.DBHelper;
import com.sun.danmuplayer.db.PlayDao;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.view.GifView;

import java.util.ArrayList;

/**
 * Shows one video's details by id, with a three-page pager below: DuoPFragment at page 0,
 * RelatedFragment at page 1 and DiscussFragment at page 2.
 */
public class VideoInfoFragment extends BaseFragment implements View.OnClickListener {
	TextView name, uid, info;
	LinearLayout layout, amount;
	/**
	 * True while the description is expanded to several lines.
	 */
	boolean flag = false;
	ArrayList<VideoBean.MyVideo> videos;
	MyPagerAdapter adapter;
	private ViewPager viewPager;
	ImageView image;
	int id;
	/**
	 * Reference to this fragment that the pager passes to two of its child fragments.
	 */
	VideoInfoFragment self;
	VideoBean videoBean;
	RelativeLayout refresh, expandLayout;
	View netview;
	String url;
	Activity activity;
	DBHelper dbHelper;
	RelativeLayout loding;
	ImageView arrow;

	String key;

	String value;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				initView();
			}
		}
	};
	ImageView netImage;

	/**
	 * Each tab carries its index as its tag, set in onCreateView, so tapping tab 1 moves the pager
	 * to page 1.
	 */
	private View.OnClickListener titleLister = new View.OnClickListener() {
		public void onClick(View tab) {

			int k = (Integer) tab.getTag();
			viewPager.setCurrentItem(k);

		}
	};

	public static final VideoInfoFragment getInstance() {
		return new VideoInfoFragment();
	}

	public static final VideoInfoFragment getInstance(int id) {
		VideoInfoFragment f = new VideoInfoFragment();
		f.id = id;
		return f;
	}

	/**
	 * Sets only url; id stays 0, and initData requests by id.
	 */
	public static final VideoInfoFragment getInstance(String url) {
		VideoInfoFragment f = new VideoInfoFragment();
		f.url = url;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		self = this;
		dbHelper = new DBHelper(activity);
		ViewGroup view = (ViewGroup) inflater.inflate(getResources().getLayout(
				R.layout.videoinfo), null);
		loding = (RelativeLayout) view.findViewById(R.id.load);
		GifView gv = (GifView) loding.findViewById(R.id.gif);
		gv.setMovieResource(R.raw.loading1);
		// consume touches so they don't reach the views underneath
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		LinearLayout backlay = (LinearLayout) view.findViewById(R.id.backlay);
		backlay.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.title);
		// id is read once, when the view is created, so a later refrsh changes the data but not
		// this title.
		title.setText("dm" + id);
		expandLayout = (RelativeLayout) view.findViewById(R.id.lay_expand);

		layout = (LinearLayout) view.findViewById(R.id.layout);
		info = (TextView) view.findViewById(R.id.info);
		uid = (TextView) view.findViewById(R.id.uid);
		image = (ImageView) view.findViewById(R.id.image);
		arrow = (ImageView) view.findViewById(R.id.arrow);
		name = (TextView) view.findViewById(R.id.name);
		amount = (LinearLayout) view.findViewById(R.id.amount);
		viewPager = (ViewPager) view.findViewById(R.id.root);
		// The first tab starts highlighted to match page 0, which the pager shows first.
		RelativeLayout rel = (RelativeLayout) layout.getChildAt(0);
		TextView tv = (TextView) rel.getChildAt(0);
		tv.setTextColor(getResources().getColor(R.color.text));
		// The tags must follow page order, because titleLister passes the tag straight to
		// setCurrentItem. Each tab is a RelativeLayout child of layout whose first child is its
		// label.
		for (int j = 0; j < layout.getChildCount(); j++) {
			((RelativeLayout) layout.getChildAt(j)).setTag(j);
			((RelativeLayout) layout.getChildAt(j))
					.setOnClickListener(titleLister);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Recolors every tab on each page change. For example, position 2 grays tabs 0 and 1
			// and gives tab 2 the text color.
			@Override
			public void onPageSelected(int position) {
				for (int j = 0; j < layout.getChildCount(); j++) {
					RelativeLayout rel = (RelativeLayout) layout.getChildAt(j);
					if (j != position) {
						TextView tv = (TextView) rel.getChildAt(0);
						tv.setTextColor(Color.parseColor("#999999"));
					} else {
						TextView tv = (TextView) rel.getChildAt(0);
						tv.setTextColor(getResources().getColor(R.color.text));
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		expandLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Expanding shows the description on several lines and swaps the arrow; collapsing
				// returns it to one line. Both branches read videoBean, so they show the last
				// loaded video's text.
				if (!flag) {
					info.setSingleLine(false);
					info.setText(Html.fromHtml(videoBean.getData()
							.getSmall_text() + ""));
					flag = true;
					arrow.setImageResource(R.drawable.btn_expand);
				} else {
					info.setText(Html.fromHtml(videoBean.getData()
							.getSmall_text()));
					info.setSingleLine(true);
					flag = false;
					arrow.setImageResource(R.drawable.btn_expanded);
				}
			}
		});

		initData();
		return view;
	}

	private void initData() {
		// A null result leaves the previous videoBean and views untouched, and the loading overlay
		// stays up.
		DataSourceUtil.getVideoInfo(getActivity(), id, new DataSourceListener() {
			@Override
			public void onVideoBean(VideoBean vBean) {
				if (vBean != null) {
					videoBean = vBean;
					// Also published on the application class, alongside this fragment's own copy.
					VideoApplication.currVideoBean = videoBean;
					// A post the site lacks has no data, and a post without parts no first part;
					// initView shows both.
					videos = videoBean.getData() == null ? null
							: (ArrayList<VideoBean.MyVideo>) videoBean.getData().getVideos();
					// Logs the first part's title and id only when at least one part exists.
					if (videos != null && videos.size() > 0)
						Log.e("SAX", "TITLE=" + videos.get(0).getTitle()
								+ videos.get(0).getId());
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

	private void initView() {
		VideoBean.Data data = videoBean.getData();
		// When data is missing, the header is left unchanged, but the loading overlay below is
		// still hidden.
		if (data != null) {
			info.setText(Html.fromHtml(data.getSmall_text()));
			imageLoader.displayImage(
					"http://www.videosite.example/" + data.getPic(), image);
			name.setText(data.getTitle());
			uid.setText("UID : " + data.getAuthor_name());
			// amount's first child shows the play count and its second child the danmaku count.
			TextView playCount = (TextView) amount.getChildAt(0);
			playCount.setText("播放 : " + data.getPlay());
			TextView danmakuCount = (TextView) amount.getChildAt(1);
			danmakuCount.setText("弹幕 : " + data.getDanmaku());
			// The adapter's constructor captures videoBean and id, so it is built only once data
			// has arrived. On later loads, for example after refrsh, the same three child
			// fragments are updated in place rather than recreated.
			if (adapter == null) {
				adapter = new MyPagerAdapter(getChildFragmentManager());
				viewPager.setAdapter(adapter);
			} else {
				((DuoPFragment) adapter.getItem(0)).setVideoBean(videoBean);
				((RelatedFragment) adapter.getItem(1)).setId(id);
				((DiscussFragment) adapter.getItem(2)).setId(id);
			}
			// The image becomes a play button only once the details have been shown.
			image.setOnClickListener(this);
		}
		loding.setVisibility(View.GONE);
	}

	/**
	 * The host must be MainActivity because of the cast. tog is called on it before this fragment
	 * is removed and the back stack is popped.
	 */
	public void back() {
		((MainActivity) getActivity()).tog();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.isEmpty();
		ft.remove(this);
		ft.commit();
		getFragmentManager().popBackStack();
	}

	/**
	 * Takes the bean's id and reruns the full load, so initView takes its update branch.
	 */
	public void refrsh(Bean bean) {
		id = bean.getId();
		initData();
	}

	/**
	 * Stacks an uploader page for the given id over content_frame; the named back-stack entry lets
	 * back return here.
	 */
	public void add(int id) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.content_frame, UPFragment.getInstance(id));
		ft.addToBackStack("UPFragment");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backlay) {
			back();
		} else if (v.getId() == R.id.image) {
			// A tap before any video has loaded does nothing.
			if (videoBean != null) {
				Intent intent = new Intent();
				intent.putExtra("index", 0);
				intent.setClass(activity, PlayVideoActivity.class);
				activity.startActivity(intent);
				// Records the play for this id and its data, then reads the records back.
				PlayDao.addPlayRecord(id, videoBean.getData(), dbHelper);
				PlayDao.getPlayRecord(dbHelper);
			}
		}
	}

	/**
	 * Holds three fixed fragment instances created from the current videoBean and id. getItem
	 * returns those same instances every time.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Filled in the constructor; this order fixes the page indices 0 to 2 that the tabs use.
		 */
		private ArrayList<Fragment> mFragments = null;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			mFragments = new ArrayList<Fragment>();
			mFragments.add(DuoPFragment.getInstance(videoBean));
			mFragments.add(RelatedFragment.getInstance(id, self));
			mFragments.add(DiscussFragment.getInstance(id, self));
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void fixlist(String url, int state, String speed) {
	}

	/**
	 * Set once the first back press has been intercepted and never cleared.
	 */
	private boolean hadIntercept;

	@Override
	public boolean onBackPressed() {
		// The first press runs back() and reports it handled; every later press returns false, so
		// the host handles it.
		if (hadIntercept) {
			return false;
		} else {
			back();
			hadIntercept = true;
			return true;
		}

	}
}
