/*
 * A settings page of colour choices for the shared danmu colour. When a radio button is checked,
 * the listener finds that button's position among the group's children and maps the position to a
 * colour string resource. It then parses that string into `VideoApplication.danColor`, a static
 * field any other code can read.
 */
package com.sun.danmuplayer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.VideoApplication;

public class ColorFragment extends BaseFragment implements View.OnClickListener {

	public static ColorFragment getInstance() {
		return new ColorFragment();
	}

	RadioGroup colorGroup;

	/**
	 * Inflates without a parent view and installs the only listener this page uses; every other
	 * override here just defers to the superclass or does nothing.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(getResources().getLayout(R.layout.color), null);

		colorGroup = (RadioGroup) view.findViewById(R.id.radiocolor);
		colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The callback gives a view id, but the colour depends on the button's position.
				// Reordering the buttons in the layout therefore changes what each button picks:
				// the third child gives i = 2, which selects `dancolor4`.
				for (int i = 0; i < group.getChildCount(); i++) {
					if (group.getChildAt(i).getId() == checkedId) {
						String color = "";
						switch (i) {
						case 0:
							color = getResources().getString(R.string.dancolor2);
							break;
						case 1:
							color = getResources().getString(R.string.dancolor3);
							break;
						case 2:
							color = getResources().getString(R.string.dancolor4);
							break;
						case 3:
							color = getResources().getString(R.string.dancolor5);
							break;
						case 4:
							color = getResources().getString(R.string.dancolor6);
							break;
						case 5:
							color = getResources().getString(R.string.dancolor7);
							break;
						case 6:
							color = getResources().getString(R.string.dancolor8);
							break;
						case 7:
							color = getResources().getString(R.string.dancolor9);
							break;
						case 8:
							color = getResources().getString(R.string.dancolor10);
							break;
						case 9:
							color = getResources().getString(R.string.dancolor11);
							break;
						case 10:
							color = getResources().getString(R.string.dancolor12);
							break;
						default:
							break;
						}
						// `Color.parseColor` accepts only forms such as "#RRGGBB" or a known
						// colour name and throws otherwise, so every `dancolorN` resource must
						// hold one of those forms.
						VideoApplication.danColor = Color.parseColor(color);
					}
				}
			}
		});
		return view;
	}

	/**
	 * Empty body that satisfies `BaseFragment`; this page has no list to update.
	 */
	@Override
	public void fixlist(String url, int state,String speed) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Always reports the back press as not handled by this page.
	 */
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
