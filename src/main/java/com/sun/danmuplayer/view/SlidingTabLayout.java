package com.sun.danmuplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab bar: one tab per page title of a ViewPager. A tap on a tab shows its page, and a bar under the
 * tab of the current page marks it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private int mTabLayoutId;
	private int mTabTextViewId;
	private boolean mDistributeEvenly;
	private ViewPager mViewPager;
	private final TabStrip mTabStrip;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// The strip fills the width when the tabs are narrower, so they can share it evenly.
		setFillViewport(true);
		mTabStrip = new TabStrip(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Each tab is inflated from layoutResId, its title goes to the TextView textViewId in it.
	 */
	public void setCustomTabView(int layoutResId, int textViewId) {
		mTabLayoutId = layoutResId;
		mTabTextViewId = textViewId;
	}

	/**
	 * Colours of the bar under the selected tab, used in turn by tab position.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		mTabStrip.colors = colors;
		mTabStrip.invalidate();
	}

	/**
	 * true: the tabs share the width equally.
	 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		mDistributeEvenly = distributeEvenly;
	}

	public void setViewPager(ViewPager viewPager) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = LayoutInflater.from(getContext()).inflate(mTabLayoutId,
					mTabStrip, false);
			((TextView) tab.findViewById(mTabTextViewId)).setText(adapter
					.getPageTitle(i));
			if (mDistributeEvenly) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab
						.getLayoutParams();
				lp.width = 0;
				lp.weight = 1;
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tab);
		}
		select(viewPager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			mTabStrip.getChildAt(i).setSelected(i == position);
		}
		mTabStrip.selected = position;
		mTabStrip.invalidate();
		View tab = mTabStrip.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(tab.getLeft(), 0);
		}
	}

	/** The row of tabs; draws the bar under the selected one. */
	private static class TabStrip extends LinearLayout {
		int[] colors = new int[0];
		int selected;
		private final Paint mPaint = new Paint();
		private final int mThickness;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			mThickness = (int) (3 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			View tab = getChildAt(selected);
			if (tab == null || colors.length == 0) {
				return;
			}
			mPaint.setColor(colors[selected % colors.length]);
			canvas.drawRect(tab.getLeft(), getHeight() - mThickness,
					tab.getRight(), getHeight(), mPaint);
		}
	}
}
