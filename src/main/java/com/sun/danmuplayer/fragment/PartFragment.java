/*
 * Shows one category screen: the id picks its title, and DataSourceUtil.getPartTitle fetches its
 * sub-category titles. When they arrive, Handler code 100 builds a row of tabs and a ViewPager
 * with one MyViewFragment per title. Both follow the list's order, so tab i matches page i. Tab
 * clicks move the pager and page changes recolour the tabs. Pages call add to stack a
 * VideoInfoFragment in R.id.frame, and back or the first back press closes the screen.
 */
package com.sun.danmuplayer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.danmuplayer.MainActivity;
import com.sun.danmuplayer.PlayVideoActivity;
import com.sun.danmuplayer.R;
import com.sun.danmuplayer.bean.TitleBean;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.view.GifView;

import java.util.ArrayList;
import java.util.List;

public class PartFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Category id set by getInstance; it picks both the title text and the titles to fetch.
	 */
	int id;
	Activity activity;
	/**
	 * Set to this in onCreateView so MyPagerAdapter can hand the screen to each page as its
	 * parent.
	 */
	PartFragment self;
	/**
	 * Sub-category titles from the fetch. The field is null until code 100 is sent, and initTitle
	 * and MyPagerAdapter run only after that.
	 */
	ArrayList<TitleBean> array;
	ImageView image;
	LinearLayout layscroll;
	RelativeLayout loding;
	ImageView netImage;
	RelativeLayout refresh;
	HorizontalScrollView scrollView;
	boolean flag = false;
	View netview;
	  /**
	   * Set by the first onBackPressed so that later presses are no longer intercepted.
	   */
	  private boolean hadIntercept;
		public static final PartFragment getInstance(int id){
			PartFragment f = new PartFragment();
			f.id = id;
			return f;
		}
		private ViewPager viewPager;
		  private Handler handler = new Handler()
		  {
		    public void handleMessage(Message msg)
		    {
		      // Titles that come after the user has left the screen are dropped.
		      if (msg.what == 100 && isAdded())
		      {
		    	  initTitle();
		      }
		    }
		  };
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			this.activity = getActivity();
			self = this;
			ViewGroup rootView = (ViewGroup) inflater.inflate(this.getResources().getLayout(R.layout.part), null);
			viewPager = (ViewPager) rootView.findViewById(R.id.root);
			LinearLayout backlay = (LinearLayout) rootView.findViewById(R.id.backlay);
			backlay.setOnClickListener(this);
			layscroll = (LinearLayout) rootView.findViewById(R.id.layscroll);
			loding = (RelativeLayout) rootView.findViewById(R.id.load);
			TextView title = (TextView) rootView.findViewById(R.id.title);
			 GifView gif = (GifView) loding.findViewById(R.id.gif);
	            gif.setMovieResource(R.raw.loading1);
	            // The fetch starts before the title is set; its result reaches the screen only
	            // through the Handler.
	            initData();
	            rootView.setOnTouchListener(new View.OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}});
	            
	        String tit = "";
	        // Ids 0 to 5 have fixed names; any other id leaves the title empty.
	        switch (id) {
			case 0:
				tit = "游戏";
				break;
			case 1:
				tit = "动画";
				break;
			case 2:
				tit = "宅圈";
				break;
			case 3:
				tit = "鬼畜";
				break;
			case 4:
				tit = "声音";
				break;
			case 5:
				tit = "地球日常";
				break;

			default:
				break;
			}
	        title.setText(tit);
			return rootView;
		}
		
		
		private void initData() {
			DataSourceUtil.getPartTitle(getActivity(), id, new DataSourceListener(){
				public <E> void onComplete(List<E> list) {
					// A null list sends no message, so the loading view stays up and no tabs or
					// pages are built. An exception also leaves the screen unchanged.
					if(list != null){
						array = (ArrayList<TitleBean>) list;
						handler.sendEmptyMessage(100);
					}
					super.onComplete(list);
				}
				public void onException(Exception e) {
					super.onException(e);
				}

			});
		}

		private void initView() {
			// The child fragment manager makes each page a child of this fragment, which is how
			// MyViewFragment finds this screen through getParentFragment.
			viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				@Override
				public void onPageSelected(int position) {
					// Page index equals tab index because both come from array in order. For
					// example, selecting page 2 gives the third tab R.color.text and every other
					// tab black. Each tab's first child must be its TextView.
					for(int j=0;j<layscroll.getChildCount();j++){
						RelativeLayout rel = (RelativeLayout) layscroll.getChildAt(j);
						  if(j != position){
							  ((TextView)rel.getChildAt(0)).setTextColor(Color.BLACK);
						  }else{
							  ((TextView)rel.getChildAt(0)).setTextColor(getResources().getColor(R.color.text));
						  } 
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
				});
		}

		private void initTitle() {
			loding.setVisibility(View.GONE);
			// Each tab gets weight 1 against a sum equal to the number of titles, so tabs take
			// equal shares. For example, 4 titles give a sum of 4 and a quarter each, with 10 px
			// above and below.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 10, 0, 10);
			layscroll.setWeightSum(array.size());
			params.weight = 1f;
			for( int i=0;i<array.size();i++){
				final View view = LayoutInflater.from(activity).inflate(R.layout.title_item, null);
				TitleBean title = array.get(i);
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(title.getName());
				// The tag holds the tab's index, which titleLister passes to the pager as the page
				// to show.
				view.setTag(i);
				view.setOnClickListener(titleLister);
				layscroll.addView(view,params);
			}
			RelativeLayout rel = (RelativeLayout) layscroll.getChildAt(0);
			// A category without sub-categories has no first tab.
			if (rel != null)
				((TextView)rel.getChildAt(0)).setTextColor(getResources().getColor(R.color.text));
			initView();
		}

		private View.OnClickListener titleLister = new View.OnClickListener(){
			public void onClick(View v) {
				viewPager.setCurrentItem((Integer) v.getTag());
			}
			
		};
		
		/**
		 * Calls the activity's tog, then removes this fragment and pops the top back-stack entry.
		 */
		public void back() {
			((MainActivity)getActivity()).tog();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.isEmpty();
			ft.remove(this);
		    ft.commit();
		    getFragmentManager().popBackStack();
		}
		
		/**
		 * Stacks the video screen for the given id over R.id.frame with a back-stack entry, so
		 * back returns to this list. Pages call this from their item clicks.
		 */
		public void add(int id) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.frame, VideoInfoFragment.getInstance(id));
			ft.addToBackStack(VideoInfoFragment.class.getSimpleName());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		    
		}

		public void onClick(View v) {
			if (v.getId() == R.id.backlay){
				back();
			}
			else if(v.getId() == R.id.image)
			{
				Intent intent = new Intent();
				intent.putExtra("postId", id);
				intent.setClass(activity, PlayVideoActivity.class);
				activity.startActivity(intent);
			}
		}
		@Override
		public void onResume() {
			super.onResume();
		}
		class MyPagerAdapter extends FragmentPagerAdapter{
			/**
			 * Every page fragment is built up front in the constructor, one per title, and getItem
			 * returns these same instances by position.
			 */
			private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
			public MyPagerAdapter(FragmentManager fm) {
				super(fm);
				for(int i=0;i<array.size();i++)
				{
					mFragments.add(MyViewFragment.getInstance(array.get(i).getId(),self));
				}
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
		@Override
		public void fixlist(String url, int state, String speed) {
			
		}
		@Override
		public boolean onBackPressed() {
			// The first press closes the screen and reports it handled. After that the flag makes
			// this return false, leaving later presses to the caller.
			if (this.hadIntercept){
				return false;
			}
			back();
			this.hadIntercept = true;
			return true;
		}
}
