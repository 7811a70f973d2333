package com.sun.danmuplayer.view;

import android.view.MotionEvent;

/**
 * What ScrollableListView and ScrollableGridView report to their ObservableScrollViewCallbacks:
 * each change of the scroll position, and the down and the up of a touch with the way it scrolled.
 */
class ScrollReporter {
	ObservableScrollViewCallbacks callbacks;
	private int mPrevScrollY;
	private int mDownScrollY;
	private boolean mDragging;
	private boolean mFirstScroll;

	void scrolled(int scrollY) {
		if (callbacks != null && scrollY != mPrevScrollY) {
			callbacks.onScrollChanged(scrollY, mFirstScroll, mDragging);
			mFirstScroll = false;
		}
		mPrevScrollY = scrollY;
	}

	void touched(MotionEvent ev, int scrollY) {
		if (callbacks == null) {
			return;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDragging = mFirstScroll = true;
			mDownScrollY = scrollY;
			callbacks.onDownMotionEvent();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			callbacks.onUpOrCancelMotionEvent(mDownScrollY < scrollY ? ScrollState.UP
					: scrollY < mDownScrollY ? ScrollState.DOWN : ScrollState.STOP);
			break;
		}
	}
}
