package com.sun.danmuplayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.bean.UpBean;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.view.XListView;

import io.vov.vitamio.utils.Log;

import java.util.List;

/**
 * 搜索片段
 * 
 */
public class SearListFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener {
	/**
	 * Load-more pages start at 1 because initData always fetches page 0. The counter only advances
	 * after a non-empty page arrives.
	 */
	int page = 1;
	XListView listView;
	ListAdapter listAdapter;
	List<Bean> arraylist;
	String key;
	List<UpBean.Uplist> uplist;
	RelativeLayout emptyView;
	UpBean upBean;

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(String key) {
		this.key = key;
		page = 1;
		// Changing the key refetches page 0 at once. SearchFragment uses this to rerun the search
		// in tabs it has already created.
		this.initData();
	}

	private int tag = 0;
	/**
	 * The handler runs on the thread that created the fragment, so list and adapter updates posted
	 * here reach the UI thread. 100 builds the adapter, 102 (no match) shows the "none" view, 101
	 * adds a load-more's page (its obj) to its list, refreshes it and closes the load-more footer,
	 * and 908 means no more pages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100 || msg.what == 102) {
				initView();
			} else if (msg.what == 101) {
				// Guards against a refresh arriving before initView has set up the list and
				// adapter.
				if (listView != null && listAdapter != null) {
					// obj holds the list that a load-more was for and its page, which joins that
					// list in the same turn as the list is told of it.
					if (msg.obj != null) {
						Object[] loaded = (Object[]) msg.obj;
						((List<Object>) loaded[0]).addAll((List<Object>) loaded[1]);
					}
					listAdapter.notifyDataSetChanged();
					listView.stopLoadMore();
				}
			} else if (msg.what == 908) {
				listView.stopLoadMore();
				// Once a page comes back empty or null, load-more stays off until the user drags
				// near the end again.
				listView.setPullLoadEnable(false);
			}
		}

	};

	public static SearListFragment getInstance() {
		return new SearListFragment();
	}

	public static SearListFragment getInstance(int tag, String key) {
		SearListFragment f = new SearListFragment();
		f.tag = tag;
		f.key = key;
		return f;
	}

	PartFragment parent;

	public static SearListFragment getInstance(int tag, PartFragment parent) {
		SearListFragment f = new SearListFragment();
		f.tag = tag;
		f.parent = parent;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(getResources().getLayout(
				R.layout.view_frag), null);
		listView = (XListView) root.findViewById(R.id.listView);
		// Pull-to-refresh is never enabled. Load-more starts disabled and is switched on only by
		// the scroll listener below.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// getCount() counts every row the list holds, so with 12 rows a touch-scroll
					// that leaves index 10 as the last visible row turns load-more on.
					if (view.getLastVisiblePosition() == (view.getCount() - 2)) {
						listView.setPullLoadEnable(true);
					}
					break;
				}
			}
		});
		emptyView = (RelativeLayout) root.findViewById(R.id.none);
		initData();
		return root;
	}

	protected void initView() {
		// Tag 0 lists videos as Bean and any other tag lists UP users as UpBean.Uplist. An empty
		// or null result shows the "none" layout instead.
		// Each result starts from a list without the earlier rows and with "none" hidden.
		emptyView.setVisibility(View.GONE);
		listView.setAdapter(null);
		if (tag == 0) {
			if (arraylist != null && arraylist.size() > 0) {
				listAdapter = new ListAdapter(arraylist);
				listView.setAdapter(listAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position 0 is the list header. The search screen keeps its pages in its
						// own manager, and the screens they open go to the activity's.
						if ((position - 1) >= 0) {
							FragmentTransaction ft = getActivity().getSupportFragmentManager()
									.beginTransaction();
							ft.add(R.id.content_frame, VideoInfoFragment
									.getInstance(arraylist.get(position - 1)
											.getId()));
							ft.addToBackStack("VideoInfoFragment");
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
							ft.commit();
						}
					}
				});
			} else {
				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (uplist != null && uplist.size() > 0) {
				listAdapter = new ListAdapter(uplist, 1);
				listView.setAdapter(listAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This uses the same header offset as the video tab, so row n maps to
						// uplist index n - 1.
						if ((position - 1) >= 0) {
							UpBean.Uplist temp = uplist.get(position - 1);
							FragmentTransaction ft = getActivity().getSupportFragmentManager()
									.beginTransaction();
							ft.add(R.id.content_frame, UPFragment.getInstance(
									temp.getId()));
							ft.addToBackStack("UPFragment");
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
							ft.commit();
						}
					}
				});
			} else {
				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void initData() {
		// key must be non-null here. Only getInstance(int, String) sets it. The unchecked casts
		// below rely on getSearchData returning elements that match tag.
		DataSourceUtil.getSearchData(getActivity(), key.trim(), tag, 0,
				new DataSourceListener() {
					@Override
					public <E> void onComplete(List<E> list) {
						if (tag == 0) {
							// This list is kept and later appended to by onLoadMore, so it
							// must accept add().
							// A no-match (null) replaces it too.
							arraylist = (List<Bean>) list;
							if (list != null) {
								handler.sendEmptyMessage(100);
								Log.e("SAX", list.toArray().toString());
							} else {
								handler.sendEmptyMessage(102);
							}
						} else if (tag == 1) {
							// A no-match (null) replaces the previous search's list too.
							uplist = (List<UpBean.Uplist>) list;
							if (list != null) {
								handler.sendEmptyMessage(100);
								Log.e("SAX", list.toArray().toString());
							} else {
								handler.sendEmptyMessage(102);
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

	/**
	 * getCount, getItem and getView choose their list from the fragment's tag, not from the
	 * constructor used. The constructor must therefore match tag, or the other list is null.
	 */
	class ListAdapter extends BaseAdapter {
		List<UpBean.Uplist> uplist;
		List<Bean> array;
		UpBean upBean;

		public ListAdapter(List<Bean> array) {
			this.array = array;
		}

		public ListAdapter(List<UpBean.Uplist> uplists, int size) {
			this.uplist = uplists;
		}

		@Override
		public int getCount() {
			return tag == 0 ? array.size() : uplist.size();
		}

		@Override
		public Object getItem(int position) {
			return tag == 0 ? array.get(position) : uplist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ListHolder {
			RelativeLayout root;
			TextView count;
			TextView content;
			TextView name;
			TextView floor;
			ImageView head;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListHolder holder;
			if (convertView == null) {
				holder = new ListHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.view_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				// The R.id.num view shows the play count for videos and the follower count for
				// users.
				holder.count = (TextView) convertView.findViewById(R.id.num);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ListHolder) convertView.getTag();
			}
			if (tag == 0) {
				Bean bean = array.get(position);
				holder.name.setText(bean.getTitle());
				imageLoader.displayImage("http://www.videosite.example/" + bean.getPic(), holder.head,
						options1);
				holder.count.setText("播放量 : " + bean.getPlay());
				holder.content.setText("UP : " + bean.getAuthor_name());
			} else {
				UpBean.Uplist list = uplist.get(position);
				holder.name.setText(list.getNick());
				Log.e("SAX", "list.getPic()=" + list.getAvatar());
				imageLoader.displayImage("http://www.videosite.example/" + list.getAvatar(), holder.head,
						options1);
				holder.count.setText("粉丝 : " + list.getFollower_count());
				holder.content.setText("稿件数 : " + list.getPost_count());
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void fixlist(String url, int state, String speed) {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// This fetches page "page" for the current key and tag. Results are appended to the
		// existing list and page advances by one, e.g. 1 to 2. An empty or null page posts 908
		// instead, and a failed request 101, which gives the footer back for another try. A new
		// search may replace the lists meanwhile, so the page goes to the list it was loaded for.
		final List<Bean> rows = arraylist;
		final List<UpBean.Uplist> ups = uplist;
		DataSourceUtil.getSearchData(getActivity(), key.trim(), tag, page,
				new DataSourceListener() {
					@Override
					public <E> void onComplete(List<E> list) {
						if (tag == 0) {
							if (list != null) {
								Message message = new Message();
								if (list.size() > 0) {
									message.obj = new Object[] { rows, list };
									page++;
									message.what = 101;
								} else {
									message.what = 908;
								}
								// The page goes to the list with the refresh, or the stop message
								// goes, 1.5 seconds later.
								handler.sendMessageDelayed(message, 1500);
							} else {
								Message message = new Message();
								message.what = 908;
								handler.sendMessageDelayed(message, 1500);
							}
						} else if (tag == 1) {
							if (list != null) {
								Message message = new Message();
								if (list.size() > 0) {
									message.obj = new Object[] { ups, list };
									page++;
									message.what = 101;
								} else {
									message.what = 908;
								}
								handler.sendMessageDelayed(message, 1500);
							} else {
								Message message = new Message();
								message.what = 908;
								handler.sendMessageDelayed(message, 1500);
							}
						}

						super.onComplete(list);
					}

					@Override
					public void onUpBean(UpBean upbean) {
						if (tag == 1) {
							if (upbean != null) {
								upBean = upbean;
								List<UpBean.Uplist> users = upBean.getUsers();
								if (users != null && users.size() > 0) {
									for (int i = 0; i < upBean.getUsers()
											.size(); i++) {
										uplist.add(users.get(i));
									}
									page++;
									handler.sendEmptyMessage(101);
								}
								Log.e("SAX", upbean.toString());
							} else {
								handler.sendEmptyMessage(908);
							}
						}
						super.onUpBean(upbean);
					}

					@Override
					public void onException(Exception e) {
						super.onException(e);
						handler.sendEmptyMessage(101);
					}
				});
	}
}
