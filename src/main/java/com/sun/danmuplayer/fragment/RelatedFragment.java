/*
 * Loads videos similar to a given id and shows them in a grid inside the video detail screen.
 * initData asks DataSourceUtil for the list. A non-empty result is stored in array, and message
 * 100 makes initView build the grid adapter and item listener. Tapping a cell hands that Bean to
 * the parent VideoInfoFragment through refrsh, and setId lets the caller switch the id and fetch
 * again.
 */
package com.sun.danmuplayer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.adapter.MyGridAdapter;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;

import java.util.ArrayList;
import java.util.List;

public class RelatedFragment extends BaseFragment implements OnClickListener{
	/**
	 * Stays 0 when the fragment comes from the no-argument constructor or factory, so the first
	 * fetch then asks for id 0.
	 */
	private int id;
	GridView gridView;
	ArrayList<Bean> array;
	VideoInfoFragment parent;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		// Message 100 is the only code acted on; it rebuilds the grid from whatever array holds at
		// that moment.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				initView();
				break;

			default:
				break;
			}
		};
	};
	public RelatedFragment() {
		super();
	}
	public RelatedFragment(int id,VideoInfoFragment parent) {
		super();
		this.id=id;
		this.parent=parent;
	}
	public static RelatedFragment getInstance(){
		return new RelatedFragment();
	}
	/**
	 * Item taps go to parent, the detail screen whose pager holds this page; onCreateView takes it
	 * from there with either factory.
	 */
	public static RelatedFragment getInstance(int id,VideoInfoFragment parent){
		RelatedFragment f=new RelatedFragment();
		f.id=id;f.parent=parent;
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view=(ViewGroup)inflater.inflate(getResources().getLayout(R.layout.related),null);
		// The hosting fragment is cast to VideoInfoFragment, so this page must be nested inside
		// one.
		parent=(VideoInfoFragment)getParentFragment();
		gridView=(GridView)view.findViewById(R.id.gridView);
		initData();
		return view;
	}
	  protected void initView() {
	    	gridView.setAdapter(new MyGridAdapter(array, getActivity()));
	    	gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long rowId) {
					Log.e("SAX","ARG2=="+position);
					// Positions map straight to array here, with no offset: position 0 is
					// array.get(0).
					parent.refrsh(array.get(position));
				}
			});
	    }
	    private void initData() {
			DataSourceUtil.getSimilar(getActivity(), id, new DataSourceListener(){
				@Override
				public<E> void onComplete(List<E> list) {
					super.onComplete(list);
					// A null or empty list leaves array and the grid unchanged, so an earlier
					// result stays on screen after setId. The cast also requires the list to be an
					// ArrayList.
					if(list!=null&&list.size()>0){
						array=(ArrayList<Bean>) list;
						Log.e("SAX", array.get(0).getPic());
						handler.sendEmptyMessage(100);
					}
				}	
				@Override
				public void onException(Exception e) {
					super.onException(e);
				}
			});
		}
	/**
	 * Fetches again with the new id; the grid changes only when the response arrives and is
	 * non-empty.
	 */
	public void setId(int id) {
		this.id = id;
		initData();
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
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void fixlist(String url, int state, String speed) {}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
