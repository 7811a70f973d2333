package com.sun.danmuplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * GridView that is a Scrollable: it reports its scrolling to ObservableScrollViewCallbacks.
 * The scroll position counts rows of cells as high as the first visible one.
 */
public class ScrollableGridView extends GridView implements Scrollable {

	private ObservableScrollViewCallbacks mCallbacks;
	private int mPrevScrollY;
	private int mDownScrollY;
	private boolean mDragging;
	private boolean mFirstScroll;

	public ScrollableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		mCallbacks = callbacks;
	}

	@Override
	public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
		// Nothing to hand over: a TouchInterceptionFrameLayout above takes drags itself.
	}

	@Override
	public void scrollVerticallyTo(int y) {
		View first = getChildAt(0);
		if (first != null && first.getHeight() > 0) {
			smoothScrollToPositionFromTop(y / first.getHeight() * columns(),
					-(y % first.getHeight()), 0);
		}
	}

	@Override
	public int getCurrentScrollY() {
		View first = getChildAt(0);
		if (first == null) {
			return 0;
		}
		return getFirstVisiblePosition() / columns() * first.getHeight()
				- first.getTop();
	}

	private int columns() {
		return Math.max(1, getNumColumns());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// AbsGridView calls this after it moved its rows.
		super.onScrollChanged(l, t, oldl, oldt);
		int scrollY = getCurrentScrollY();
		if (mCallbacks != null && scrollY != mPrevScrollY) {
			mCallbacks.onScrollChanged(scrollY, mFirstScroll, mDragging);
			mFirstScroll = false;
		}
		mPrevScrollY = scrollY;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mCallbacks != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDragging = mFirstScroll = true;
				mDownScrollY = getCurrentScrollY();
				mCallbacks.onDownMotionEvent();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				int scrollY = getCurrentScrollY();
				mCallbacks.onUpOrCancelMotionEvent(mDownScrollY < scrollY ? ScrollState.UP
						: scrollY < mDownScrollY ? ScrollState.DOWN : ScrollState.STOP);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
