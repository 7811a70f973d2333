/*
 * Side menu showing the user's avatar and nickname above a list of entries that open home, play
 * record or settings, or show a toast. Each entry is tagged with its index when the view is built,
 * and onClick switches on that tag. Tapping the avatar while not logged in closes the menu and
 * adds LoginFragment. refresh downloads the avatar on a background thread, keeps the rounded
 * bitmap in outBit and posts message 100, so the handler sets the image and nickname on the UI
 * thread.
 */
package com.sun.danmuplayer.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.VideoApplication;
import com.sun.danmuplayer.slidingmenu.SlidingMenu;
import com.sun.danmuplayer.util.ImageTools;
import com.sun.danmuplayer.util.Util;

public class LeftFragment extends BaseFragment implements View.OnClickListener {
	ImageView head;
	TextView name;
	protected SlidingMenu sm;
	Bitmap outBit;

	/**
	 * Created with no Looper argument, so it runs on the thread that constructs the fragment; it
	 * receives the bitmap from refresh's background thread through outBit.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				if (LeftFragment.this.head != null) {
					LeftFragment.this.head.setImageBitmap(outBit);
					name.setText(VideoApplication.user.getNick());
				}
			}
		};
	};

	/**
	 * The only place sm is set; the toggles in onClick need it to be non-null.
	 */
	public static LeftFragment getInstance(SlidingMenu sm) {
		LeftFragment f = new LeftFragment();
		f.sm = sm;
		return f;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.left, null);
		head = (ImageView) rootView.findViewById(R.id.head);
		head.setOnClickListener(this);
		LinearLayout lay = (LinearLayout) rootView
				.findViewById(R.id.layout);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.head);
		Bitmap bit = ImageTools.toRoundCorner(bitmap);
		name = (TextView) rootView.findViewById(R.id.name);
		head.setImageBitmap(bit);
		int count = lay.getChildCount();
		// Each child must be a LinearLayout; its index, 0 to count minus 1, becomes the tag that
		// onClick switches on.
		for (int i = 0; i < count; i++) {
			LinearLayout entry = (LinearLayout) lay.getChildAt(i);
			entry.setTag(i);
			entry.setOnClickListener(this);
		}

		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head) {
			// The avatar does something only when not logged in, and LoginFragment is added only
			// if the back stack is empty, so it is never stacked above another screen.
			if (!VideoApplication.isload) {
				this.sm.toggle();
				if (this.getFragmentManager().getBackStackEntryCount() == 0) {
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					ft.add(R.id.content_frame, LoginFragment.getInstance(this
							.getActivity()));
					ft.addToBackStack("LoginFragment");
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.commit();
				}
			}
		} else {
			switch ((Integer) v.getTag()) {
			case 0:
				if (this.getFragmentManager().getBackStackEntryCount() != 0) {
					// popBackStack is asynchronous, so the count in the loop condition does not
					// drop while looping, and one pop is queued per entry, returning to the root
					// screen.
					for (int i = 0; i < this.getFragmentManager()
							.getBackStackEntryCount(); i++) {
						getFragmentManager().popBackStack();
					}
				}

				this.sm.toggle();
				break;
			case 1:
				FragmentTransaction ft2 = getFragmentManager()
						.beginTransaction();
				ft2.add(R.id.content_frame, PlayRecordFragment.getInstance());
				ft2.addToBackStack("LoginFragment");
				ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft2.commit();
				this.sm.toggle();
				break;
			case 2:
				Toast.makeText(this.getActivity(), "暂未开放", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(this.getActivity(), "暂未开放", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(this.getActivity(), "暂未开放", Toast.LENGTH_LONG).show();
				break;
			case 5:
				FragmentTransaction ft3 = getFragmentManager()
						.beginTransaction();
				ft3.add(R.id.content_frame, SetFragment.getInstance());
				ft3.addToBackStack("LoginFragment");
				ft3.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft3.commit();
				this.sm.toggle();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void fixlist(String url, int state, String speed) {
	}

	/**
	 * When a user exists, the avatar is downloaded off the UI thread; if rounding returns null, no
	 * message is sent and the old image stays. When no user exists, the default head image is
	 * restored at once.
	 */
	public void refresh() {
		if (VideoApplication.user != null) {
			new Thread() {
				public void run() {
					if (VideoApplication.user.getAvatar() != null) {
						Bitmap bitmap = Util.getbitmap("http://www.videosite.example/"
								+ VideoApplication.user.getAvatar());
						Bitmap bit = ImageTools.toRoundCorner(bitmap);
						if (bit != null) {
							LeftFragment.this.outBit = bit;
							LeftFragment.this.handler.sendEmptyMessage(100);
						}
					}
				}
			}.start();

		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.head);
			Bitmap bit = ImageTools.toRoundCorner(bitmap);
			head.setImageBitmap(bit);
		}

	}
}
