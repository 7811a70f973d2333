/*
 * A settings page for the danmu text size and screen position, written into the static fields
 * `VideoApplication.danSize` and `danType`. Each of the two radio groups has its button ids reset
 * to small fixed numbers, so one switch per group can map a checked id to a value. A click on the
 * "toright" area turns the parent `ViewPager` to page 1.
 */
package com.sun.danmuplayer.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.VideoApplication;

public class FontFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The pager is set only through this factory; `onCreateView` uses it for the "toright" click.
	 */
	public static FontFragment getInstance(ViewPager parent) {
		FontFragment f = new FontFragment();
		f.parent = parent;
		return f;
	}

	ViewPager parent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(getResources().getLayout(R.layout.font), null);

		RadioGroup fontGroup = (RadioGroup) view.findViewById(R.id.radiofont);
		RadioGroup locGroup = (RadioGroup) view.findViewById(R.id.radioloc);
		// Each group must have at least three children. Ids 1–3 go to the size buttons and 4–6 to
		// the position buttons, which keeps them distinct and matches the case labels below. For
		// example, the second size button gets id 2, which sets `danSize` to 25.
		for (int i = 0; i < 3; i++) {
			fontGroup.getChildAt(i).setId(i + 1);
			locGroup.getChildAt(i).setId(i + 4);
		}
		// The third button is checked before the listener is attached, so this default selection
		// never writes `danSize`; the field keeps whatever value it already had.
		fontGroup.check(fontGroup.getChildAt(2).getId());
		fontGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// First, second and third size buttons give 32, 25 and 16.
				switch (checkedId) {
				case 1:
					VideoApplication.danSize = 32;
					break;
				case 2:
					VideoApplication.danSize = 25;
					break;
				case 3:
					VideoApplication.danSize = 16;
					break;
				default:
					break;
				}
			}
		});
		locGroup.check(locGroup.getChildAt(2).getId());
		locGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// First, second and third position buttons set `danType` to 5, 1 and 4.
				switch (checkedId) {
				case 4:
					VideoApplication.danType = 5;
					break;
				case 5:
					VideoApplication.danType = 1;
					break;
				case 6:
					VideoApplication.danType = 4;
					break;
				default:
					break;
				}
			}
		});

		LinearLayout toRight = (LinearLayout) view.findViewById(R.id.toright);
		toRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves the pager to the page at index 1.
				parent.setCurrentItem(1);
			}
		});
		return view;
	}

	@Override
	public void fixlist(String url, int state, String speed) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
