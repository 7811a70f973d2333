/*
 * Pull-to-refresh header that shows one of two GIF views and a hint text according to a
 * three-value state. A list drives it by calling setVisiableHeight as the user drags and setState
 * as thresholds are crossed. Only the inner container's height changes, so the header grows and
 * shrinks while its content stays pinned to the bottom.
 */
package com.sun.danmuplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.danmuplayer.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout mContainer;
	private TextView mHintTextView;
	private int mState = STATE_NORMAL;
	private GifView gifView1, gifView2;
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private final int ROTATE_ANIM_DURATION = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The container starts at height 0, so the header stays collapsed until a height is set.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);
		gifView1 = (GifView) findViewById(R.id.gif1);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);

		gifView2 = (GifView) findViewById(R.id.gif2);

		gifView1.setMovieResource(R.raw.vertical);
		gifView2.setMovieResource(R.raw.horizontal);
		gifView2.setVisibility(View.GONE);

	}

	/**
	 * A repeated call with the current state returns early, skipping redundant visibility and text
	 * updates.
	 */
	public void setState(int state) {
		if (state == mState)
			return;

		// The second GIF appears only while refreshing; every other state shows the first.
		if (state == STATE_REFRESHING) {
			gifView1.setVisibility(View.INVISIBLE);
			gifView2.setVisibility(View.VISIBLE);
		} else {
			gifView1.setVisibility(View.VISIBLE);
			gifView2.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:

			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				mHintTextView.setText(R.string.xlistview_header_hint_ready);
			}

			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}

		mState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative drag distances clamp to 0, meaning fully collapsed.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Reports the laid-out height, which reflects a new setVisiableHeight value only after the
		// next layout pass.
		return mContainer.getHeight();
	}

}
