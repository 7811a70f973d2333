/*
 * Lists the titles of the parts of VideoApplication.currVideoBean. Titles are read once, when the
 * view is created, so a post loaded later shows up only after the view is created again.
 */
package com.sun.danmuplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.VideoApplication;
import com.sun.danmuplayer.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoInfoFrament2's 选集 page: the titles of the parts of VideoApplication.currVideoBean, the post
 * loaded last. Empty while none is loaded.
 */
public class ViewPagerTab2ListViewFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab2_list, container, false);
		// Stays empty when no post is loaded, so the list shows no rows rather than having no
		// adapter.
		List<String> titles = new ArrayList<String>();
		VideoBean videoBean = VideoApplication.currVideoBean;
		if (videoBean != null) {
			for (VideoBean.MyVideo video : videoBean.getData().getVideos()) {
				titles.add(video.getTitle());
			}
		}
		((ListView) view.findViewById(R.id.scroll))
				.setAdapter(new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, titles));
		return view;
	}
}
