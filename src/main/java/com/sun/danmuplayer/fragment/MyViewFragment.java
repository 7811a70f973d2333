package com.sun.danmuplayer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.view.XListView;

import java.util.List;

/**
 * One page of a PartFragment pager. It lists the videos for category id and appends further pages
 * when the list is scrolled to the end.
 */
public class MyViewFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener {

	private int id = 0;
	List<Bean> arraylist;
	XListView listView;
	ListAdapter listAdapter;
	/**
	 * The next page of this list. It starts at 1 because initData already requests page 0.
	 */
	private int page = 1;
	public static MyViewFragment getInstance(){
		return new MyViewFragment();
	}
	PartFragment parent;
	/**
	 * Use this factory for pages; item clicks call parent.add, the category screen whose pager
	 * holds this page, which onCreateView takes from there. The no-argument factory leaves id 0.
	 */
	public static MyViewFragment getInstance(int id,PartFragment parent){
		MyViewFragment f = new MyViewFragment();
		f.id = id;
		f.parent = parent;
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(getResources().getLayout(R.layout.view_frag),null);
		parent = (PartFragment) getParentFragment();
		listView = (XListView) rootView.findViewById(R.id.listView);
		// Only load-more is enabled; onRefresh does nothing.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		initData();
		return rootView;
	}
	
	protected void initView() {
		// If the first page is missing or empty, no adapter or click listener is set, and message
		// 101 then skips the refresh.
		if(arraylist != null && arraylist.size() > 0 )
		{
			listAdapter = new ListAdapter(arraylist);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// position 0 is the list header
					if(position-1 >= 0)
					parent.add(arraylist.get(position-1).getId());
				}});
		}
		
	}

	/**
	 * Views are touched only here; the data callbacks post codes instead. 100 builds the list, 101
	 * appends a load-more's page (its obj) and refreshes, and 908 ends loading and turns off
	 * pull-load.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 100){
				
				initView();
			}
			else if(msg.what == 101){
				if(listView != null && listAdapter != null){
					// The page joins the list in the same turn as the list is told of it.
					if(msg.obj != null)
						arraylist.addAll((List<Bean>) msg.obj);
					listAdapter.notifyDataSetChanged();
					listView.stopLoadMore();
				}
				
			}else if (msg.what == 908) {
				listView.stopLoadMore();
				listView.setPullLoadEnable(false);
			}
		}
	};
	
	private void initData() {
		DataSourceUtil.getPartInfo(getActivity(), id, 0, new DataSourceListener (){

			public <E> void onComplete(List<E> list) {
				if(list != null)
				{
					// This list object becomes the adapter's backing list, and onLoadMore appends
					// into it, so the listener must deliver a mutable list of Bean.
					arraylist = (List<Bean>) list;
					handler.sendEmptyMessage(100);
				}
				super.onComplete(list);
			}

			public void onException(Exception e) {
				super.onException(e);
			}});
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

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
	public void onClick(View view) {
		
		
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
	class ListAdapter extends BaseAdapter{

		List<Bean> array;
		public ListAdapter(List<Bean> array){
			this.array = array;
		}

		public int getCount() {
			return array.size();
		}

		public Object getItem(int position) {
			return array.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * View-holder reuse: a recycled row keeps its looked-up children in its tag, so
		 * findViewById runs only once per row view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ListHolder holder;
			if(convertView == null)
			{	
				holder = new ListHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.count = (TextView) convertView.findViewById(R.id.num);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ListHolder) convertView.getTag();
			}
			Bean bean = array.get(position);
			holder.name.setText(bean.getTitle());
			// getPic() is treated as a path relative to the fixed host.
			imageLoader.displayImage("http://www.videosite.example/"+bean.getPic(), holder.head,options1);
			holder.head.setBackgroundColor(Color.parseColor("#00d532"));
			holder.count.setText("播放量 : "+bean.getPlay());
			holder.content.setText("UP : "+bean.getAuthor_name());
			return convertView;
		}
		
		class ListHolder{
			TextView name;
			TextView count;
			TextView content;
			TextView floor;
			RelativeLayout root;
			ImageView head;
		}
	}

	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// Requests the next page. page advances only when a non-empty result arrives, so a failed
		// or empty load repeats the same page next time. A null or empty result sends 908, which
		// stops further loading. Every result is posted after a 1500 ms delay, and the page joins
		// the list then. A failed request sends 101, which gives the footer back for another try.
		DataSourceUtil.getPartInfo(getActivity(),id, page, new DataSourceListener(){
			public <E> void onComplete(List<E> list) {
				if(list != null){
					Message message = new Message();
					if(list.size() > 0){
						message.obj = list;
						page += 1;
						message.what = 101;
					}else{
						message.what = 908;
					}
					handler.sendMessageDelayed(message, 1500);
				}else {
					Message message = new Message();
					message.what = 908;
					handler.sendMessageDelayed(message, 1500);
				}
				super.onComplete(list);
			}
			public void onException(Exception e) {
				super.onException(e);
				handler.sendEmptyMessage(101);
			}});
		
	}

	
}
