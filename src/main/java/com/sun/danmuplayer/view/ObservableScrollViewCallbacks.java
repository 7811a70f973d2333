package com.sun.danmuplayer.view;

public interface ObservableScrollViewCallbacks {
	/**
	 * Called when the ScrollView’s or WebView’s scroll changed.
	 * @param scrollY The current scroll y.
	 * @param firstScroll True when this is called for the first time after the touch event.
	 * @param dragging True when the view is being dragged.
	 */
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	/**
	 * Called when the finger finally touched the screen.
	 */
	public void onDownMotionEvent();

	/**
	 * Called when the finger finally left the screen.
	 * @param scrollState Indicate which direction the finger moved.
	 */
	public void onUpOrCancelMotionEvent(ScrollState scrollState);
}
