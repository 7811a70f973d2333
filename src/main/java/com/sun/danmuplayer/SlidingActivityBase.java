/*
 * Declares what an activity with a sliding menu offers: setting the view behind the content,
 * enabling the sliding action bar, reaching the menu, and switching between content, menu and
 * secondary menu.
 */
package com.sun.danmuplayer;

import android.view.View;
import android.view.ViewGroup;

import com.sun.danmuplayer.slidingmenu.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);
	
	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);
	
	public void setSlidingActionBarEnabled(boolean b);
	
	public SlidingMenu getSlidingMenu();
	
	public void toggle();
	
	public void showContent();
	
	public void showMenu();
	
	public void showSecondaryMenu();
}
