package com.sun.danmuplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView that is a Scrollable: it reports its scrolling to ObservableScrollViewCallbacks.
 * The scroll position counts rows as high as the first visible one.
 */
public class ScrollableListView extends ListView implements Scrollable {

	private final ScrollReporter mReporter = new ScrollReporter();

	public ScrollableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		mReporter.callbacks = callbacks;
	}

	@Override
	public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
		// Nothing to hand over: a TouchInterceptionFrameLayout above takes drags itself.
	}

	@Override
	public void scrollVerticallyTo(int y) {
		View first = getChildAt(0);
		if (first != null && first.getHeight() > 0) {
			setSelectionFromTop(y / first.getHeight(), -(y % first.getHeight()));
		}
	}

	@Override
	public int getCurrentScrollY() {
		View first = getChildAt(0);
		if (first == null) {
			return 0;
		}
		return getFirstVisiblePosition() * first.getHeight() - first.getTop();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// AbsListView calls this after it moved its rows.
		super.onScrollChanged(l, t, oldl, oldt);
		mReporter.scrolled(getCurrentScrollY());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mReporter.touched(ev, getCurrentScrollY());
		return super.dispatchTouchEvent(ev);
	}
}
