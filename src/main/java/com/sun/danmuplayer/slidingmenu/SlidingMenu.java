package com.sun.danmuplayer.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a menu (behind) and the content (above). The menu is opened by sliding the content to the
 * right by the menu's width, 80% of this view's width, and closed by sliding it back. A horizontal
 * drag does the same where the touch mode allows it; a tap on the slid-aside content closes the
 * menu.
 */
public class SlidingMenu extends ViewGroup {
	/** Drags open the menu from anywhere on the content. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** No drag opens or closes the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private View mBehind, mAbove;
	private int mTouchMode = TOUCHMODE_FULLSCREEN;
	private boolean mOpen;
	/** Left edge of the content: 0 when the content shows, the menu width when the menu shows. */
	private int mOffset;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private int mDownOffset;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Only the left menu (mode 0) exists here. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	public void setMenu(View v) {
		if (mBehind != null)
			removeView(mBehind);
		mBehind = v;
		addView(v, 0);
		v.setVisibility(mOpen ? View.VISIBLE : View.INVISIBLE);
	}

	public void setContent(View v) {
		if (mAbove != null)
			removeView(mAbove);
		mAbove = v;
		addView(v);
	}

	public boolean isMenuShowing() {
		return mOpen;
	}

	public void toggle() {
		if (isMenuShowing())
			showContent();
		else
			showMenu();
	}

	public void showMenu() {
		mOpen = true;
		setOffset(getMenuWidth());
	}

	public void showContent() {
		mOpen = false;
		setOffset(0);
	}

	private int getMenuWidth() {
		return getWidth() * 4 / 5;
	}

	private void setOffset(int x) {
		mOffset = x;
		if (mAbove != null)
			mAbove.offsetLeftAndRight(x - mAbove.getLeft());
		// Hidden while closed, so that it never shows through a transparent content.
		if (mBehind != null)
			mBehind.setVisibility(mOpen || x > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		if (mBehind != null)
			mBehind.measure(MeasureSpec.makeMeasureSpec(w * 4 / 5, MeasureSpec.EXACTLY), hs);
		if (mAbove != null)
			mAbove.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		// A menu opened before the first layout (width 0) opens fully now.
		if (!mDragging)
			mOffset = mOpen ? w * 4 / 5 : 0;
		if (mBehind != null)
			mBehind.layout(0, 0, w * 4 / 5, h);
		if (mAbove != null)
			mAbove.layout(mOffset, 0, mOffset + w, h);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOffset = mOffset;
			mDragging = false;
			// A touch on the slid-aside content belongs to this view: it closes the menu.
			return isMenuShowing() && mDownX >= mOffset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
			if (mTouchMode == TOUCHMODE_FULLSCREEN && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy))
				mDragging = true;
			return mDragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Taken where a drag may start, so that the moves come here.
			return isMenuShowing() || mTouchMode == TOUCHMODE_FULLSCREEN;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && mTouchMode != TOUCHMODE_NONE
					&& Math.abs(ev.getX() - mDownX) > mTouchSlop)
				mDragging = true;
			if (mDragging)
				setOffset(Math.max(0, Math.min(getMenuWidth(),
						mDownOffset + (int) (ev.getX() - mDownX))));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past half the menu width opens it; a tap on the content closes it.
			if (mDragging && mOffset > getMenuWidth() / 2)
				showMenu();
			else
				showContent();
			mDragging = false;
			return true;
		}
		return true;
	}
}
