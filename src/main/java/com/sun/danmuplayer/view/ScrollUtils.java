package com.sun.danmuplayer.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 滑动相关的小工具
 */
public final class ScrollUtils {

	private ScrollUtils() {
	}

	/**
	 * value limited to [min, max].
	 */
	public static float getFloat(float value, float min, float max) {
		return Math.min(max, Math.max(min, value));
	}

	/**
	 * Runs runnable once, after the next layout of view. The listener removes itself first, so a
	 * runnable that requests another layout does not run again.
	 */
	@SuppressWarnings("deprecation")
	public static void addOnGlobalLayoutListener(final View view,
			final Runnable runnable) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						runnable.run();
					}
				});
	}
}
