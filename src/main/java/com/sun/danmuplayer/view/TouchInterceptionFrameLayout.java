package com.sun.danmuplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that takes a drag away from its children when its listener says so, and then hands
 * the moves to the listener instead of the children.
 * Distances are measured on the screen (raw coordinates), so they stay right while the listener
 * moves this layout.
 */
public class TouchInterceptionFrameLayout extends FrameLayout {

	public interface TouchInterceptionListener {
		/**
		 * Asked on each move until it answers true. diffX, diffY: from the down point.
		 */
		boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving,
				float diffX, float diffY);

		void onDownMotionEvent(MotionEvent ev);

		/**
		 * diffX, diffY: since the previous move handed on (the down point for the first one).
		 */
		void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY);

		void onUpOrCancelMotionEvent(MotionEvent ev);
	}

	private TouchInterceptionListener mListener;
	private boolean mIntercepting;
	private float mDownX, mDownY;
	private float mLastX, mLastY;

	public TouchInterceptionFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollInterceptionListener(TouchInterceptionListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mListener == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mIntercepting = false;
			mDownX = mLastX = ev.getRawX();
			mDownY = mLastY = ev.getRawY();
			mListener.onDownMotionEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			askToIntercept(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIntercepting = false;
			mListener.onUpOrCancelMotionEvent(ev);
			break;
		}
		return mIntercepting;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mListener == null) {
			return super.onTouchEvent(ev);
		}
		// Reached when this layout intercepted, or when no child took the down (which
		// onInterceptTouchEvent has already seen).
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!mIntercepting) {
				askToIntercept(ev);
			}
			if (mIntercepting) {
				mListener.onMoveMotionEvent(ev, ev.getRawX() - mLastX,
						ev.getRawY() - mLastY);
				mLastX = ev.getRawX();
				mLastY = ev.getRawY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIntercepting = false;
			mListener.onUpOrCancelMotionEvent(ev);
			break;
		}
		return true;
	}

	private void askToIntercept(MotionEvent ev) {
		mIntercepting = mListener.shouldInterceptTouchEvent(ev, true,
				ev.getRawX() - mDownX, ev.getRawY() - mDownY);
	}
}
