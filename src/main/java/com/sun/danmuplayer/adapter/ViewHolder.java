/*
 * Plain holder for a row's header layout, nested grid, label and image, with public fields for
 * callers to fill.
 */
package com.sun.danmuplayer.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
	public RelativeLayout head;
	public GridView gridView;
	public TextView name;
	public ImageView image;
}
