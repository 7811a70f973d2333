/*
 * Shows posts similar to the current post in a grid. The request is made each time the view is
 * created, and only when VideoApplication.currVideoBean is set. The answer arrives on the
 * request's thread and is posted through the Handler, which attaches a MyGridAdapter.
 */
package com.sun.danmuplayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.VideoApplication;
import com.sun.danmuplayer.adapter.MyGridAdapter;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;

import java.util.List;

/**
 * VideoInfoFrament2's 相关 page: posts similar to VideoApplication.currVideoBean, the post loaded
 * last. Empty while none is loaded.
 */
public class ViewPagerTab2GridViewFragment extends Fragment {
	private GridView gridView;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that built the fragment.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab2_grid, container, false);
		gridView = (GridView) view.findViewById(R.id.scroll);
		if (VideoApplication.currVideoBean != null) {
			DataSourceUtil.getSimilar(getActivity(), VideoApplication.currVideoBean
					.getData().getId(), new DataSourceListener() {
				@Override
				public <E> void onComplete(final List<E> list) {
					super.onComplete(list);
					// Called on the request's thread; null when the site had none.
					if (list != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								gridView.setAdapter(new MyGridAdapter(
										(List<Bean>) list, gridView.getContext()));
							}
						});
					}
				}
			});
		}
		return view;
	}
}
