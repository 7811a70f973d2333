/*
 * Hosts the home screen. It loads HomeFragment into content_frame, forces portrait orientation on
 * each resume, and reports resume and pause to the analytics agent. Back pops the fragment back
 * stack when it has entries. With an empty stack, Back needs two presses within 2000 ms to finish.
 */
package com.sun.danmuplayer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Watson;
import android.widget.Toast;

import com.sun.danmuplayer.fragment.BaseFragment;
import com.sun.danmuplayer.fragment.HomeFragment;
import com.sun.danmuplayer.http.AsyncHttpRunner;
import com.sun.danmuplayer.slidingmenu.SlidingMenu;
import com.sun.danmuplayer.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.vov.vitamio.LibsChecker;

public class MainActivity extends Watson implements
		BaseFragment.BackHandledInterface {
    private BaseFragment mBaseFragmentt;
	long exitTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sm.setMode(0);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		setContentView(R.layout.content_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new HomeFragment(getSlidingMenu()))
				.commit();
		// The update check runs only when the player's native libraries pass the check.
		if(LibsChecker.checkVitamioLibs(this)){
			UmengUpdateAgent.update(this);
			Util.px2sp(this, 36);

		}
	}

	@Override
	public void onBackPressed() {
		// Runs before the pop so the touch mode is reset while exactly one entry is still on the
		// stack.
		tog();
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			// Example: a first press at 10000 ms with exitTime 0 gives 10000 > 2000, so a toast
			// shows and exitTime becomes 10000. A second press at 11500 gives 1500, which finishes
			// the activity.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			getSupportFragmentManager().popBackStack();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		AsyncHttpRunner.resumeConnection();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		mBaseFragmentt = selectedFragment;
	}

	public void tog() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 1)
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	@Override
	public void refreshLeft() {
		super.refreshLeft();
	}
}
