/*
 * Fills view_item rows from a list of Bean posts: title, cover, play count and uploader name.
 * Covers are loaded with Universal Image Loader, and rows are reused through a ListHolder kept in
 * the row's tag.
 */
package com.sun.danmuplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sun.danmuplayer.R;
import com.sun.danmuplayer.bean.Bean;

import java.util.List;

/**
 * Binds each Bean to a view_item row: cover, title, play count and uploader.
 */
public class ListAdapter extends BaseAdapter {
	private List<Bean> array;
	private Context context;
	/**
	 * The shared singleton; it must be initialised before the first row binds, as
	 * BaseFragment.onAttach does.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shows image_icon while loading, for an empty path and on failure. It resets a reused row
	 * first, so the row never shows the previous post's cover. RGB_565 uses 2 bytes per pixel,
	 * against 4 for ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_icon)
			.showImageForEmptyUri(R.drawable.image_icon)
			.showImageOnFail(R.drawable.image_icon)
			.resetViewBeforeLoading(true).cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public ListAdapter(List<Bean> array, Context context) {
		this.array = array;
		this.context = context;
	}

	public int getCount() {
		return array.size();
	}

	public Object getItem(int position) {
		return array.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder holder;
		if (convertView == null) {
			holder = new ListHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}
		Bean item = array.get(position);
		holder.name.setText(item.getTitle());
		// getPic is a path relative to the site root.
		imageLoader.displayImage("http://www.videosite.example/" + item.getPic(), holder.head, options);
		holder.head.setBackgroundColor(Color.parseColor("#00d532"));
		holder.num.setText("播放量 : " + item.getPlay());
		holder.content.setText("UP : " + item.getAuthor_name());
		return convertView;
	}

	static class ListHolder {
		TextView name;
		TextView num;
		TextView content;
		ImageView head;
	}
}
