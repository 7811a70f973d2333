/*
 * Settings screen: two checkboxes are set from PreferenceUtil when the view is built, and each
 * later toggle is written back through onCheckedChanged. A cache row shows a size figure, and
 * tapping it swaps the figure for a progress bar that a delayed handler message hides three
 * seconds later. The exit button clears the application-wide isload flag and shows a toast. The
 * back row removes this fragment and pops the back stack.
 */
package com.sun.danmuplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.VideoApplication;
import com.sun.danmuplayer.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * 设置界面
 * 
 */
@SuppressLint("ValidFragment")
public class SetFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	Activity activity;
	ArrayList<String> grouptitle;
	ArrayList<ArrayList<String>> groupitem;
	ProgressBar progressBar;
	TextView residual;
	private int tag;
	/**
	 * Runs on the thread that created the fragment. Message 999 is posted 3 seconds after a tap on
	 * the cache row and only hides the progress bar.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 999) {
				progressBar.setVisibility(View.GONE);
			}
		}
	};

	public static final SetFragment getInstance() {
		return new SetFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.setting, null);
		
		CheckBox wifiImage = (CheckBox) root.findViewById(R.id.checkBox1);
		CheckBox wifiDownload = (CheckBox) root.findViewById(R.id.checkBox2);
		RelativeLayout back = (RelativeLayout) root.findViewById(R.id.back);
		back.setClickable(true);
		back.setOnClickListener(this);
		TextView text = (TextView) root.findViewById(R.id.title);
		text.setText("设置");
		Button exit = (Button) root.findViewById(R.id.button1);
		exit.setOnClickListener(this);
		// The boxes are set before their listeners are attached, so loading the stored state does
		// not write it straight back.
		if (PreferenceUtil.getWifiimage(getActivity())) {
			wifiImage.setChecked(true);
		} else {
			wifiImage.setChecked(false);
		}
		if (PreferenceUtil.getWifidownload(getActivity())) {
			wifiDownload.setChecked(true);
		} else {
			wifiDownload.setChecked(false);
		}
		wifiImage.setOnCheckedChangeListener(this);
		wifiDownload.setOnCheckedChangeListener(this);
		RelativeLayout delete = (RelativeLayout) root.findViewById(R.id.delete);
		progressBar = (ProgressBar)root.findViewById(R.id.delete_bar);
		residual = (TextView) root.findViewById(R.id.residual);
		// shows a random cache size between 0 and 5 MB
		Random random = new Random();
		// nextInt(5) gives 0 to 4 and nextFloat adds a fraction below 1. For example, 2 + 0.7345
		// gives "2.7345", which is cut to its first three characters, "2.7M".
		float size = random.nextInt(5) + random.nextFloat();
		String sizeText = "" + size;
		residual.setText(sizeText.subSequence(0, 3) + "M");
		delete.setClickable(true);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size text stays hidden after the bar goes away, since the 999 message only
				// touches progressBar.
				residual.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(999, 3000);
			}
		});
		// Returning true consumes touches on the root, so they do not reach views beneath this
		// fragment.
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return root;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checkbox 1 maps to the wifi-image preference and checkbox 2 to the wifi-download
		// preference. Any other button is ignored.
		if (buttonView.getId() == R.id.checkBox1) {
			PreferenceUtil.setWifiimage(getActivity(), isChecked);
		} else if (buttonView.getId() == R.id.checkBox2) {
			PreferenceUtil.setWifidownload(getActivity(), isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			back();
		} else if (v.getId() == R.id.button1) {
			// Clears the shared isload flag on VideoApplication and confirms with a long toast.
			// The screen itself stays open.
			VideoApplication.isload = false;
			Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Removes this fragment from the manager that holds it, then pops the last back-stack entry.
	 */
	protected void back() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.isEmpty();
		ft.remove(this);
		ft.commit();
		getFragmentManager().popBackStack();
	}
}
