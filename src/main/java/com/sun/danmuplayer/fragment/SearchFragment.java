/*
 * Search screen: typing a key and tapping search builds, on first use, a two-page ViewPager of
 * SearListFragment lists, and on later searches passes the new key to those same pages. A row of
 * tab titles above the pager is recolored to match the selected page. The clear icon empties the
 * field. The back icon removes this fragment and pops the back stack. The pager and tab row stay
 * as the layout sets them until the first non-empty search makes them visible.
 */
package com.sun.danmuplayer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.slidingmenu.SlidingMenu;

import java.util.ArrayList;

/**
 * 搜索界面
 * 
 */
public class SearchFragment extends BaseFragment implements
		View.OnClickListener {
	EditText edsearch;
	ViewPager root;
	MyPagerAdapter adapter;
	protected SlidingMenu sm;
	LinearLayout layout;
	/**
	 * Builds a screen with no SlidingMenu, leaving sm null.
	 */
	public static SearchFragment getInstance() {
		return new SearchFragment();
	}

	public static SearchFragment getInstance(SlidingMenu sm) {
		SearchFragment f = new SearchFragment();
		f.sm = sm;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.search, null);
		Button search = (Button) rootView.findViewById(R.id.btnsearch);
		edsearch = (EditText) rootView.findViewById(R.id.edsearch);
		this.root = (ViewPager) rootView.findViewById(R.id.root);
		layout = (LinearLayout)rootView.findViewById(R.id.layout);
		ImageView back = (ImageView) rootView.findViewById(R.id.back);
		ImageView clear = (ImageView) rootView.findViewById(R.id.clear);
		back.setOnClickListener(this);
		clear.setOnClickListener(this);
		search.setOnClickListener(this);
		this.root.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// highlight the tab title of the selected page
				for (int j = 0; j < layout.getChildCount(); j++) {
					// Child j of layout is a RelativeLayout whose first child is the TextView
					// title for page j. The layout must hold one such child per page, or the casts
					// and indices break.
					RelativeLayout temp = (RelativeLayout) layout.getChildAt(j);
					if(j!=position)
					{
						TextView view = (TextView) temp
								.getChildAt(0);
						view.setTextColor(Color.BLACK);
						continue;
					}
					TextView view = (TextView) temp
							.getChildAt(0);
					// Only the selected page's title gets R.color.text. All the others were set to
					// black above.
					view.setTextColor(getResources()
							.getColor(R.color.text));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Returning true consumes every touch on the root, so taps on empty areas do not fall
		// through to views underneath this fragment.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnsearch) {
			String key = edsearch.getText().toString();
			// Only an exactly empty field is ignored. A key of spaces passes here and is trimmed
			// by the list fragments, which fetch with key.trim().
			if (!key.equals("")) {
				// The first search builds the pager and highlights tab 0 by hand, since
				// onPageSelected does not fire for the initial page. Later searches reuse the same
				// two fragments through setKey. They are this screen's own, so they go with it.
				if (adapter == null) {
					// Passing the key to the constructor lets each page load its first results in
					// its own onCreateView.
					adapter = new MyPagerAdapter(getChildFragmentManager(), key);
					this.root.setAdapter(adapter);
					this.root.setVisibility(View.VISIBLE);
					this.layout.setVisibility(View.VISIBLE);
					RelativeLayout temp = (RelativeLayout)layout.getChildAt(0);
					TextView view = (TextView) temp
							.getChildAt(0);
					view.setTextColor(getResources()
							.getColor(R.color.text));
				} else {
					// getItem returns the instances created in MyPagerAdapter's constructor, not
					// new ones, so setKey resets the page to 1 and reloads the lists already
					// shown.
					for (int i = 0; i < adapter.getCount(); i++) {
						((SearListFragment) adapter.getItem(i)).setKey(key);
					}
				}
				// peekDecorView returns null if the window has no decor view yet. In that case the
				// keyboard is left as it is.
				View view = getActivity().getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getActivity()
							.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							view.getWindowToken(),
							0);
				}
			}
		} else if (v.getId() == R.id.clear) {
			edsearch.setText("");
		} else if (v.getId() == R.id.back) {
			back();
		}
	}

	/**
	 * Removes this fragment from the manager it was added to and pops the last back-stack entry.
	 * The search screen's own pages go with it, since they live in its child manager.
	 */
	public void back() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.isEmpty();
		ft.remove(this);
		ft.commit();
		getFragmentManager().popBackStack();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void fixlist(String url, int state, String speed) {
	}

	/**
	 * Holds two fixed pages, tag 0 listing videos and tag 1 listing UP users, both for the same
	 * key. Because the list is filled once, getItem keeps returning the same objects.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

		public MyPagerAdapter(FragmentManager fm, String key) {
			super(fm);
			mFragments.add(SearListFragment.getInstance(0, key));			
			mFragments.add(SearListFragment.getInstance(1, key));
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}
}
