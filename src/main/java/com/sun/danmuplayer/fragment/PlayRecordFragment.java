/*
 * Shows the stored play history in a list and lets the user open a record's details or wipe the
 * whole history. onCreateView reads the records through PlayDao and finds the views. When the
 * query returned a list, it queues message 101 so that initView fills the screen once those views
 * exist. A row tap adds a VideoInfoFragment over the content frame, and the back control removes
 * this fragment and pops the back stack.
 */
package com.sun.danmuplayer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.adapter.ListAdapter;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.db.DBHelper;
import com.sun.danmuplayer.db.PlayDao;
import com.sun.danmuplayer.view.GifView;
import com.sun.danmuplayer.view.XListView;

import java.util.List;

public class PlayRecordFragment extends BaseFragment implements
		OnClickListener {
	DBHelper dbHelper;
	List<Bean> array;
	XListView listview;
	RelativeLayout loding;
	Button btn;GifView gifView;	 
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		// Only code 101 does anything; 100 and any other code are ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				break;
			case 101:
				initView();
				break;
			default:
				break;
			}
		};
	};
	public PlayRecordFragment(){}
	public static PlayRecordFragment getInstance(){
		return new PlayRecordFragment();
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view=(ViewGroup)inflater.inflate(R.layout.record,null);
		dbHelper=new DBHelper(getActivity());
		listview=(XListView)view.findViewById(R.id.listview);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		// A null result skips initView entirely, leaving the loading layout and its animation on
		// screen.
		array=PlayDao.getPlayRecord(dbHelper);
		if(array!=null)
			handler.sendEmptyMessage(101);
		loding=(RelativeLayout)view.findViewById(R.id.load);
		gifView=(GifView)loding.findViewById(R.id.gif);
		gifView.setMovieResource(R.raw.loading1);
		RelativeLayout back=(RelativeLayout)view.findViewById(R.id.back);
		back.setClickable(true);
		back.setOnClickListener(this);
		((TextView)view.findViewById(R.id.title)).setText("播放记录");
		btn=(Button)view.findViewById(R.id.btn);
		// Consuming every touch on the root keeps taps from falling through to views laid out
		// beneath this fragment.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return view;
	}

	protected void initView() {
		// An empty but non-null list takes the else branch. The loading layout stays visible, its
		// first child is shown, the gif is hidden, and the clear button is left as the layout
		// defines it.
		if(array.size()>0){
			loding.setVisibility(View.GONE);
			listview.setAdapter(new ListAdapter(array, getActivity()));
			btn.setVisibility(View.VISIBLE);
			btn.setText("清空记录");
			btn.setOnClickListener(this);
		}else{
			loding.getChildAt(0).setVisibility(View.VISIBLE);
			gifView.setVisibility(View.GONE);
		}
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Row positions are shifted by one against array: position 0 is ignored and
				// position 3 opens array.get(2).
				if(position-1<0)
					return;
				FragmentTransaction ft=getFragmentManager().beginTransaction();
				ft.add(R.id.content_frame,VideoInfoFragment.getInstance(array.get(position-1).getId()));
				ft.addToBackStack("VideoInfoFragment");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			back();
		}else if(v.getId()==R.id.btn && array!=null){
			// Each record is deleted by its id. Afterwards array is set to null, so the
			// array!=null guard turns later clicks into no-ops.
			for (int i = 0; i < array.size(); i++) {
				PlayDao.deletePlayRecord(array.get(i).getId(), dbHelper);
				listview.setAdapter(null);
			}
			array=null;
		}
	}
	private void back() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.isEmpty();
		ft.remove(this);
		ft.commit();
		getFragmentManager().popBackStack();
	}
	@Override
	public void fixlist(String url, int state, String speed) {
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
