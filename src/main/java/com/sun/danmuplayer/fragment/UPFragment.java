/*
 * Shows one uploader's profile header and their video list, loaded by two requests in a chain.
 * onCreateView starts getUpInfo. A non-null user is stored in mUser, and message 100 makes the
 * main-thread handler fill the header and then request getUpVideo for the same id and page. That
 * list is stored in array, and message 101 attaches it to the list view through a new ListAdapter.
 * The back area removes this fragment and pops the back stack.
 */
package com.sun.danmuplayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.adapter.ListAdapter;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.bean.User;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.view.XListView;

import java.util.List;

public class UPFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Uploader id set by getInstance; it stays 0 if the fragment is created any other way.
	 */
	int id = 0;
	TextView uid;
	TextView upz;
	TextView title;
	TextView num;
	User mUser;
	ImageView head;
	/**
	 * Static, so every instance shares one page value; nothing here changes it, so page 0 is
	 * always requested.
	 */
	static int page = 0;
	XListView listview;
	List<Bean> array;

	/**
	 * The data callbacks only store results and post a message; views are touched only in
	 * handleMessage. Message 100 means mUser is ready, and 101 means array is ready.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The video list is requested only after the profile has arrived, so the two loads
			// always run in this order.
			if (msg.what == 100) {
				initHead();
				initData();
			} else if (msg.what == 101) {
				initView();
			}
		};
	};

	public static UPFragment getInstance(int id) {
		UPFragment f = new UPFragment();
		f.id = id;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.up, null);
		head = (ImageView) view.findViewById(R.id.head);
		head.setOnClickListener(this);
		upz = (TextView) view.findViewById(R.id.upz);
		uid = (TextView) view.findViewById(R.id.uid);
		num = (TextView) view.findViewById(R.id.unum);
		listview = (XListView) view.findViewById(R.id.listview);
		// Pull-to-refresh and load-more are both off, so the list shows a single page.
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		// This starts before title is looked up below. initHead still finds title set, because
		// message 100 is handled on the main thread only after onCreateView returns.
		initUP();
		title = (TextView) view.findViewById(R.id.title);
		RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back);
		back.setClickable(true);
		back.setOnClickListener(this);
		// consume touches so they don't reach the views underneath
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return view;
	}

	protected void initView() {
		listview.setAdapter(new ListAdapter(array, getActivity()));
	}

	protected void initData() {
		DataSourceUtil.getUpVideo(getActivity(), id, page,
				new DataSourceListener() {
					@Override
					public <E> void onComplete(List<E> list) {
						if (list != null) {
							// Unchecked cast: the items from this request are treated as Bean.
							array = (List<Bean>) list;
							handler.sendEmptyMessage(101);
						}
						super.onComplete(list);
					}

					@Override
					public void onException(Exception e) {
						super.onException(e);
					}
				});
	}

	/**
	 * Needs a non-null mUser, which holds because message 100 is sent only after a non-null user.
	 * The avatar path is appended to the site base URL, and the title is the nick plus a fixed
	 * suffix.
	 */
	protected void initHead() {
		imageLoader.displayImage("http://www.videosite.example/" + mUser.getAvatar(),
				head);
		upz.setText(mUser.getNick() + "");
		uid.setText(mUser.getUid() + "");
		num.setText(mUser.getPost_count() + "");
		title.setText(mUser.getNick() + "的空间");
	}

	private void initUP() {
		DataSourceUtil.getUpInfo(getActivity(), id, new DataSourceListener() {
			@Override
			public void onUpInfo(User user) {
				if (user != null) {
					mUser = user;
					handler.sendEmptyMessage(100);
				}
				super.onUpInfo(user);
			}

			@Override
			public void onException(Exception e) {
				super.onException(e);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			back();
		}
	}

	@Override
	public void fixlist(String url, int state, String speed) {
	}

	/**
	 * Removes this fragment in its own transaction, then pops the back-stack entry that added it.
	 */
	protected void back() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.isEmpty();
		ft.remove(this);
		ft.commit();
		getFragmentManager().popBackStack();
	}

	@Override
	public boolean onBackPressed() {
		// Reports the back press as not handled.
		return false;
	}

}
