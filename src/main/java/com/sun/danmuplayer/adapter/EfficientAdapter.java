/*
 * Fills view_item rows from a list of VideoInfoModel items. Rows are reused through a Holder kept
 * in the row's tag, and each picture is loaded with Volley's ImageLoader, showing image_icon while
 * loading and on failure.
 */
package com.sun.danmuplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sun.danmuplayer.R;
import com.sun.danmuplayer.info.VideoInfoModel;

import java.util.List;

/**
 * Binds each VideoInfoModel to a view_item row: picture (through Volley), title and small text.
 */
public class EfficientAdapter extends BaseAdapter {
	private Context context;
	private List<VideoInfoModel> list;
	private ImageLoader imageLoader;

	public EfficientAdapter(Context context, List<VideoInfoModel> list, ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_item, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.head);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.smallText = (TextView) convertView.findViewById(R.id.content);
			// These rows show no count, so num is hidden once, when the row is created.
			convertView.findViewById(R.id.num).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		VideoInfoModel item = list.get(position);
		holder.title.setText(item.title);
		holder.smallText.setText(item.smallText);
		// A recycled row drops the request of its former item.
		if (holder.request != null)
			holder.request.cancelRequest();
		// The container is kept so that the next reuse of this row can cancel it before binding
		// another item.
		holder.request = imageLoader.get(item.pic, ImageLoader.getImageListener(holder.pic,
				R.drawable.image_icon, R.drawable.image_icon));
		return convertView;
	}

	static class Holder {
		ImageView pic;
		TextView title;
		TextView smallText;
		/**
		 * The picture request now bound to this row; null until the row's first bind.
		 */
		ImageLoader.ImageContainer request;
	}
}
