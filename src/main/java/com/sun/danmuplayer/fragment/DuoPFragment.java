/*
 * Lists the titles of a post's parts and starts PlayVideoActivity with the tapped position as its
 * "index" extra. The post may arrive before or after the view exists. fill runs from both
 * onCreateView and setVideoBean, and it does nothing until both the adapter and the post are
 * present.
 */
package com.sun.danmuplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sun.danmuplayer.PlayVideoActivity;
import com.sun.danmuplayer.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0 of the video detail: the post's parts by title. A tap plays that part.
 */
public class DuoPFragment extends BaseFragment {
	private VideoBean videoBean;
	private ArrayAdapter<String> adapter;

	public static DuoPFragment getInstance(VideoBean videoBean) {
		DuoPFragment f = new DuoPFragment();
		f.videoBean = videoBean;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Only the position is passed; PlayVideoActivity reads the parts from
				// VideoApplication.currVideoBean, so this list and that post must match.
				intent.putExtra("index", position);
				intent.setClass(getActivity(), PlayVideoActivity.class);
				startActivity(intent);
			}
		});
		fill();
		return listView;
	}

	/** Shows the parts of a newly loaded post. */
	public void setVideoBean(VideoBean videoBean) {
		this.videoBean = videoBean;
		fill();
	}

	private void fill() {
		if (adapter == null || videoBean == null)
			return;
		// Clearing first keeps a repeated fill from listing the parts twice.
		adapter.clear();
		List<VideoBean.MyVideo> videos = videoBean.getData().getVideos();
		for (int i = 0; i < videos.size(); i++)
			adapter.add(videos.get(i).getTitle());
	}

	@Override
	public void fixlist(String url, int state, String speed) {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
