/*
 * Feeds a grid with one cell per Bean, inflating the video_item layout and keeping its image and
 * three labels in a holder stored as the view's tag, so recycled cells skip the view lookups. Each
 * cell gets a remote picture loaded asynchronously by the shared image loader, plus the title,
 * formatted time and play count. The constructor keeps the caller's list itself, so the count and
 * the cells follow later changes to it.
 */
package com.sun.danmuplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.sun.danmuplayer.R;
import com.sun.danmuplayer.bean.Bean;

import io.vov.vitamio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGridAdapter extends BaseAdapter {
	private ArrayList<Bean> arrayList = new ArrayList<Bean>();
	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shows the placeholder icon while loading, on failure and for an empty URI, and resets the
	 * view before each load so a recycled cell does not keep the previous picture; decoded images
	 * are cached in memory and on disk.
	 */
	DisplayImageOptions options1 = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_icon)
			.showImageOnFail(R.drawable.image_icon)
			.showImageOnLoading(R.drawable.image_icon)
			.resetViewBeforeLoading(true).cacheInMemory(true)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();
	DisplayImageOptions options2 = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_icon)
			.showImageOnFail(R.drawable.image_icon)
			.showImageOnLoading(R.drawable.image_icon)
			.resetViewBeforeLoading(true).cacheInMemory(true)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();

	/**
	 * Leaves the list empty and the context null; getCount then returns 0.
	 */
	public MyGridAdapter() {

	}

	public MyGridAdapter(List<Bean> list, Context con) {
		// The cast throws ClassCastException unless the caller passes an ArrayList.
		this.arrayList = (ArrayList<Bean>) list;
		context = con;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder gridHolder;

		// Only a fresh cell is inflated and looked up; a recycled one reuses the holder from its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_item, null);
			gridHolder = new GridHolder();
			gridHolder.image = (ImageView) convertView.findViewById(R.id.image);
			gridHolder.name = (TextView) convertView.findViewById(R.id.name);
			gridHolder.num = (TextView) convertView.findViewById(R.id.num);
			gridHolder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(gridHolder);
		} else {
			gridHolder = (GridHolder) convertView.getTag();
		}
		// On an empty list or a null entry the cell comes back as inflated or as recycled, with no
		// new content.
		if (arrayList == null || arrayList.size() <= 0
				|| arrayList.get(position) == null)
			return convertView;

		// The picture URL is the site base followed by the pic path.
		imageLoader.displayImage("http://www.videosite.example/"
				+ arrayList.get(position).getPic(), gridHolder.image, options1);
		gridHolder.name.setText(arrayList.get(position).getTitle());
		gridHolder.date.setText(StringUtils.generateTime(arrayList.get(position)
				.getTime()));
		// Appending "" turns the count into text; setText with a bare int would treat it as a
		// resource id.
		gridHolder.num.setText(arrayList.get(position).getPlay() + "");
		return convertView;
	}

	public class GridHolder {
		public ImageView image;
		public TextView name;
		public TextView num;
		public TextView date;
	}

}
