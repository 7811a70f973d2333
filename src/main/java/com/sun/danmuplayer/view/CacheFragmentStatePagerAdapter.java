package com.sun.danmuplayer.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter that remembers the page fragments it holds, so that the page at a
 * position can be asked for (getItemAt). Subclasses create the pages in createItem.
 */
public abstract class CacheFragmentStatePagerAdapter extends
		FragmentStatePagerAdapter {

	private SparseArray<Fragment> mPages = new SparseArray<Fragment>();

	public CacheFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Also covers pages the FragmentManager restored, which never pass through getItem.
		Fragment f = (Fragment) super.instantiateItem(container, position);
		mPages.put(position, f);
		return f;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mPages.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public final Fragment getItem(int position) {
		return createItem(position);
	}

	/**
	 * The page fragment at position, or null when the pager holds none there now.
	 */
	public Fragment getItemAt(int position) {
		return mPages.get(position);
	}

	/**
	 * A new page fragment for position.
	 */
	protected abstract Fragment createItem(int position);
}
