package android.support.v4.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sun.danmuplayer.R;
import com.sun.danmuplayer.SlidingActivityBase;
import com.sun.danmuplayer.fragment.LeftFragment;
import com.sun.danmuplayer.slidingmenu.SlidingMenu;

/**
 * A FragmentActivity whose content lies above a SlidingMenu with LeftFragment behind it. sm
 * exists once onCreate has run; setContentView puts the given content into sm and sm into the
 * window.
 */
public class Watson extends FragmentActivity implements SlidingActivityBase {
	protected SlidingMenu sm;
	private LeftFragment mLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sm = new SlidingMenu(this);
		FrameLayout menuFrame = new FrameLayout(this);
		menuFrame.setId(R.id.menu_frame);
		setBehindContentView(menuFrame);
		mLeft = LeftFragment.getInstance(sm);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mLeft).commit();
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		sm.setContent(v);
		super.setContentView(sm, params);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, null);
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		sm.setMenu(v);
	}

	/** The app's theme has no action bar, so there is nothing to slide with the content. */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return sm;
	}

	@Override
	public void toggle() {
		sm.toggle();
	}

	@Override
	public void showContent() {
		sm.showContent();
	}

	@Override
	public void showMenu() {
		sm.showMenu();
	}

	/** The menu is on the left only: there is no secondary menu to show. */
	@Override
	public void showSecondaryMenu() {
	}

	/** Shows the logged-in user (or the default head) in the menu. */
	public void refreshLeft() {
		mLeft.refresh();
	}
}
