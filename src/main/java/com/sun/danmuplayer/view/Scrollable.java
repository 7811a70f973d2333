package com.sun.danmuplayer.view;

import android.view.ViewGroup;

public interface Scrollable {
	/**
	 * Sets the ObservableScrollViewCallbacks so it can be notified when a new
	 * scroll occurs.
	 * 
	 * @param callbacks
	 *            The callbacks to notify. If this is {@code null}, no callbacks
	 *            will be notified.
	 */
	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

	public void setTouchInterceptionViewGroup(ViewGroup viewGroup);

	/**
	 * Scroll to a given y-coordinate without animating.
	 * 
	 * @param y
	 *            The height as a pixel amount.
	 */
	public void scrollVerticallyTo(int y);

	/**
	 * Returns the current vertical scroll position.
	 * 
	 * @return The current scroll y.
	 */
	public int getCurrentScrollY();
}
