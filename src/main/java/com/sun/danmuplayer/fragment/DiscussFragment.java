/*
 * Shows the comment list for one post, identified by `id`. `initData` asks
 * `DataSourceUtil.getDiscuss` for the comments; the listener stores the result in `discussBean`
 * and posts message 100. The handler then runs `initView`, which hides the loading view and
 * attaches a `ListAdapter` built from the comment list. Tapping a commenter's avatar passes that
 * user's id to the enclosing `VideoInfoFragment` through `parent.add`. `setId` switches the page
 * to another post by clearing the list and fetching again.
 */
package com.sun.danmuplayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.bean.DiscussBean;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;

import java.util.List;

public class DiscussFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Post id whose comments are fetched; 0 until a constructor, `getInstance` or `setId` sets it.
	 */
	private int id = 0;

	public DiscussFragment() {

	}

	public DiscussFragment(int id, VideoInfoFragment parent) {
		this.id = id;
		this.parent = parent;
	}

	/**
	 * Calls `listView`, so it only works after `onCreateView` has run.
	 */
	public void setId(int id) {
		this.id = id;
		// getDiscuss passes on only answers with comments: the earlier post's rows go now.
		listView.setAdapter(null);
		initData();
	}

	public static DiscussFragment getInstance() {
		return new DiscussFragment();
	}

	/**
	 * Writes the fields directly. `onCreateView` later replaces `parent` with the parent fragment
	 * anyway.
	 */
	public static DiscussFragment getInstance(int id, VideoInfoFragment parent) {
		DiscussFragment f = new DiscussFragment();
		Log.e("SAX", "ID==" + id);
		f.id = id;
		f.parent = parent;
		return f;
	}

	ListView listView;
	RelativeLayout netview;
	DiscussBean discussBean;
	VideoInfoFragment parent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(getResources().getLayout(R.layout.discuss), null);
		// The detail screen whose pager holds this page, however the page was made.
		parent = (VideoInfoFragment) getParentFragment();
		listView = (ListView) view.findViewById(R.id.listView);
		netview = (RelativeLayout) view.findViewById(R.id.netview);

		initData();
		return view;
	}

	/**
	 * Tied to the thread that creates the fragment, normally the main thread, so `initView`
	 * changes views there. The data callback only sends message 100; any other code is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 100) {

				initView();

			}

		};
	};

	/**
	 * `netview` is hidden even when the list is null or empty. In that case no adapter is set, so
	 * after `setId` cleared it the list stays blank.
	 */
	protected void initView() {
		netview.setVisibility(View.GONE);
		List<DiscussBean.Root> list = discussBean.getData();
		if (list != null && list.size() > 0) {
			listView.setAdapter(new ListAdapter(list));
		}
	}

	class ListAdapter extends BaseAdapter implements View.OnClickListener {
		List<DiscussBean.Root> array;

		public ListAdapter(List<DiscussBean.Root> array) {
			this.array = array;
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are identified only by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListHolder holder;
			// Holder pattern: the row layout is inflated and searched once, then reused through
			// the view's tag when the list recycles rows.
			if (convertView == null) {
				holder = new ListHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.discuss_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.floor = (TextView) convertView.findViewById(R.id.floor);
				holder.content = (TextView) convertView.findViewById(R.id.content);

				convertView.setTag(holder);
			} else {
				holder = (ListHolder) convertView.getTag();
			}

			DiscussBean.Root comment = array.get(position);
			holder.name.setText(comment.getRoot().getNick());

			// The server returns the avatar as a path, which is appended to the site root.
			imageLoader.displayImage("http://videosite.example/" + comment.getRoot().getAvatar(), holder.head, options1);

			// The row's comment is stored on the avatar so the shared `onClick` can tell which
			// commenter was tapped.
			holder.head.setTag(comment);
			holder.head.setOnClickListener(this);

			// Keeps only the text before the first space of the creation time, the date part, and
			// drops the clock time.
			holder.date.setText(comment.getRoot().getCreate_time().split(" ")[0]);
			// `+ ""` turns the value into a `String` before it is shown in the floor field.
			holder.floor.setText(comment.getRoot().getPrize() + "");
			holder.content.setText(comment.getRoot().getContent());
			return convertView;
		}

		class ListHolder {
			TextView date, content, name, floor;
			RelativeLayout root;
			ImageView head;

		}

		/**
		 * Sends the commenter's user id, not the comment's, to the enclosing detail screen.
		 */
		@Override
		public void onClick(View v) {
			DiscussBean.Root comment = (DiscussBean.Root) v.getTag();
			parent.add(comment.getRoot().getId());
		}
	}

	private void initData() {
		// Asks for the comments of the current `id`, with 0 as the third argument.
		DataSourceUtil.getDiscuss(getActivity(), id, 0, new DataSourceListener() {

			@Override
			public void onDiscussBean(DiscussBean bean) {
				// A null result is dropped: no message is posted and the loading view stays
				// visible.
				if (bean != null) {
					discussBean = bean;
					handler.sendEmptyMessage(100);

				}
				super.onDiscussBean(bean);
			}

			@Override
			public void onException(Exception e) {
				super.onException(e);
			}

		});

	}

	@Override
	public void fixlist(String url, int state, String speed) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
