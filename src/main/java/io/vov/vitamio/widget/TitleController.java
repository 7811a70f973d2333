/*
 * Top title bar of a video player with a back button, the video name, and quality and settings
 * menus; it fades out after a timeout. When inflated from XML it toggles its own visibility. When
 * built in code with an IDanmakuController, the constructor creates a PopupWindow, setAnchorView
 * must then inflate and wire the layout, and only after that can show() place the bar over the
 * anchor. Button clicks are forwarded to the IDanmakuController, and a Handler message drives the
 * auto-hide.
 */
package io.vov.vitamio.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.utils.IDanmakuController;
import io.vov.vitamio.utils.Log;

import java.lang.reflect.Method;

public class TitleController extends FrameLayout {
	/**
	 * Receives every forwarded click; only the code-built constructor assigns it, so in XML mode
	 * it stays null.
	 */
	private IDanmakuController _danmakuController;
	private Context mContext;
	private ImageButton back;
	private Button clarity, selected;
	private TextView video_name;
	private View mAnchor;
	private PopupWindow mWindow;
	private int mAnimStyle;
	/**
	 * mFromXml chooses, in show() and hide(), between toggling this view's visibility and showing
	 * or dismissing mWindow.
	 */
	private boolean mShowing, mFromXml = false;
	private LinearLayout hdlay,setlay; 

	private SeekBar mProgress;
	private OnShownListener mShownListener;
	private OnHiddenListener mHiddenListener;
	private static final int sDefaultTimeout = 5000;
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	
	

	RelativeLayout setting;

	public TitleController(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When inflated from XML, the controller is its own root; its children are wired in
		// onFinishInflate, once inflation finishes.
		mRoot = this;
		mFromXml = true;
		initController(context);
	}

	public TitleController(Context context, IDanmakuController danmakuController) {
		super(context);
		_danmakuController = danmakuController;
		// mFromXml is still false on this path and initController returns true, so the floating
		// window is always created here.
		if (!mFromXml && initController(context))
			initFloatingWindow();
	}

	private boolean initController(Context context) {
		mContext = context;
		return true;
	}

	@Override
	public void onFinishInflate() {
		if (mRoot != null)
			initControllerView(mRoot);
	}

	private void initFloatingWindow() {
		mWindow = new PopupWindow(mContext);
		mWindow.setFocusable(false);
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(true);
		mAnimStyle = android.R.style.Animation;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setWindowLayoutType() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				// Requests a stable layout on the anchor, so its on-screen position does not shift
				// as system bars show and hide.
				mAnchor.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE);
				// setWindowLayoutType is hidden on older platforms, so it is called by reflection
				Method setWindowLayoutType = PopupWindow.class.getMethod("setWindowLayoutType", new Class[] { int.class });
				// Any reflection failure is only logged, leaving the popup with its default window
				// type.
				setWindowLayoutType.invoke(mWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
			} catch (Exception e) {
				Log.e("setWindowLayoutType", e);
			}
		}
	}

	/**
	 * Set the view that acts as the anchor for the control view.
	 * 
	 * @param view
	 *            The view to which to anchor the controller when it is visible.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;
		if (!mFromXml) {
			// Clears previous content so that repeated calls do not stack copies of the layout
			// before the new one is inflated into this view.
			removeAllViews();
			mRoot = makeControllerView();
			mWindow.setContentView(mRoot);
			mWindow.setWidth(LayoutParams.MATCH_PARENT);
			mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		}
		initControllerView(mRoot);
	}

	protected View makeControllerView() {
		// Layout and ids are looked up by name at run time, so the host app must provide a layout
		// named titlecontroller with the expected ids; inflating with this view as parent attaches
		// the layout and returns this view.
		return ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getResources().getIdentifier("titlecontroller", "layout", mContext.getPackageName()), this);
	}

	private void initControllerView(View v) {

		back = (ImageButton) v.findViewById(getResources().getIdentifier("play_back", "id", mContext.getPackageName()));
		if (back != null) {
			back.requestFocus();
			back.setOnClickListener(backListener);
		}

		video_name = (TextView) v.findViewById(getResources().getIdentifier("video_name", "id", mContext.getPackageName()));

		clarity = (Button) v.findViewById(getResources().getIdentifier("clarity", "id", mContext.getPackageName()));
		if (clarity != null) {
			clarity.requestFocus();
			clarity.setOnClickListener(clarityListener);
		}
		selected = (Button) v.findViewById(getResources().getIdentifier("selected", "id", mContext.getPackageName()));
		if (selected != null) {
			selected.requestFocus();
			selected.setOnClickListener(selectedListener);
		}
		setting = (RelativeLayout) v.findViewById(getResources().getIdentifier("setting", "id", mContext.getPackageName()));
		if (setting != null) {
			setting.requestFocus();			
			setting.setOnClickListener(setListener);
		}	
		
		hdlay = (LinearLayout) v.findViewById(getResources().getIdentifier("hd_lay", "id", mContext.getPackageName()));
		// The hd and speed buttons share hdListener and are told apart by their tags, which become
		// the argument to IDanmakuController.hd.
		Button hd = (Button) hdlay.findViewById(getResources().getIdentifier("hd", "id", mContext.getPackageName()));
		Button speed = (Button) hdlay.findViewById(getResources().getIdentifier("speed", "id", mContext.getPackageName()));
		if (hd != null) {
			hd.requestFocus();
			hd.setTag("hd");
			hd.setOnClickListener(hdListener);
		}	
		if (speed != null) {
			speed.requestFocus();
			speed.setTag("speed");
			speed.setOnClickListener(hdListener);
		}	
		
		setlay = (LinearLayout) v.findViewById(getResources().getIdentifier("set_lay", "id", mContext.getPackageName()));
		// playset and danset likewise share settingListener, passing their tags to
		// IDanmakuController.setting.
		Button playset = (Button) setlay.findViewById(getResources().getIdentifier("playset", "id", mContext.getPackageName()));
		Button danset = (Button) setlay.findViewById(getResources().getIdentifier("danset", "id", mContext.getPackageName()));
		if (playset != null) {
			playset.requestFocus();
			playset.setTag("playset");
			playset.setOnClickListener(settingListener);
		}	
		if (danset != null) {
			danset.requestFocus();
			danset.setTag("danset");
			danset.setOnClickListener(settingListener);
		}	
		
	}

	/**
	 * Show the controller on screen. It will go away automatically after 5 seconds of inactivity.
	 */
	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * Set the animation style used when the popup window is shown.
	 * 
	 * @param animationStyle
	 *            The animation style resource
	 */
	public void setAnimationStyle(int animationStyle) {
		mAnimStyle = animationStyle;
	}

	private View mRoot;

	/**
	 * Show the controller on screen. It will go away automatically after 'timeout' milliseconds of inactivity.
	 * 
	 * @param timeout
	 *            The timeout in milliseconds. Use 0 to show the controller until hide() is called.
	 */
	public void show(int timeout) {
		// Shows the bar only when it is not already showing and the anchor is attached to a
		// window; otherwise only the timers below are refreshed.
		if (!mShowing && mAnchor != null && mAnchor.getWindowToken() != null) {
			if (mFromXml)
				setVisibility(View.VISIBLE);
			else {
				int[] location = new int[2];
				mAnchor.getLocationOnScreen(location);
				// The popup's top-left corner goes to the anchor's top-left on screen; for
				// example, an anchor at (0, 48) puts the bar at x 0, y 48.
				Rect anchorRect = new Rect(location[0], location[1], location[0] + mAnchor.getWidth(), location[1] + mAnchor.getHeight());
				mWindow.setAnimationStyle(mAnimStyle);
				setWindowLayoutType();
				mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.top);
			}
			mShowing = true;
			if (mShownListener != null)
				mShownListener.onShown();
		}
		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		if (timeout != 0) {
			// Each call drops the pending fade-out and schedules a new one, so show(5000) at 0 s
			// and again at 3 s hides the bar at 8 s; a timeout of 0 neither removes nor adds one.
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
		}
	}

	/**
	 * @return True if the controller is currently showing, false if not.
	 */
	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Remove the controller from the screen.
	 */
	public void hide() {
		// show() needs an anchor to display anything, so hide() returns early without one.
		if (mAnchor == null)
			return;

		if (mShowing) {
			// Dismissing a popup whose window is already gone throws; the exception is logged and
			// the state below is still reset, so the listeners stay in step.
			try {
				mHandler.removeMessages(SHOW_PROGRESS);
				if (mFromXml)
					setVisibility(View.GONE);
				else
					mWindow.dismiss();
			} catch (IllegalArgumentException ex) {
				Log.d("MediaController already removed");
			}
			mShowing = false;
			if (mHiddenListener != null)
				mHiddenListener.onHidden();
		}
	}

	public interface OnShownListener {
		public void onShown();
	}

	public interface OnHiddenListener {
		public void onHidden();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only FADE_OUT has an effect; the delayed message from show() acts as a deferred
			// hide() on the thread that created this view.
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;

			}
		}
	};
	private OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			show(sDefaultTimeout);
			_danmakuController.back();
		}
	};
	private OnClickListener clarityListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closing the settings panel first keeps at most one of the two panels open; the
			// quality panel then toggles.
			setlay.setVisibility(View.GONE);
			if(hdlay.getVisibility()==View.VISIBLE)hdlay.setVisibility(View.GONE);
			else{
				hdlay.setVisibility(View.VISIBLE);
			}
			show(sDefaultTimeout);
		}
	};
	private OnClickListener selectedListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.e("SAX", "selectedListener");
			_danmakuController.selected();
			hdlay.setVisibility(View.GONE);
			hide();
		}
	};
	private OnClickListener setListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Mirrors clarityListener for the settings panel, except that it does not restart the
			// auto-hide timer, so a pending fade-out can still close the open panel.
			hdlay.setVisibility(View.GONE);
			if(setlay.getVisibility()==View.VISIBLE)setlay.setVisibility(View.GONE);
			else{
				setlay.setVisibility(View.VISIBLE);
			}
		}
	};
	private OnClickListener settingListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			setlay.setVisibility(View.GONE);			
			hide();
			_danmakuController.setting((String)v.getTag());
		}
	};
	private OnClickListener hdListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			hdlay.setVisibility(View.GONE);			
			hide();
			_danmakuController.hd((String)v.getTag());
		}
	};
	public void setName(String title) {
		// Null and the literal text "null" are ignored, leaving the previous title in place.
		if (video_name != null && title != null&&!title.equals("null")) {
			video_name.setText(title);
		}
	}

	public void setOnShownListener(OnShownListener listener) {
		mShownListener = listener;
	}

	public void setOnHiddenListener(OnHiddenListener listener) {
		mHiddenListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on the bar restarts the 5-second timer and is consumed.
		show(sDefaultTimeout);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(sDefaultTimeout);
		// Trackball events also restart the timer but return false, so they continue to other
		// handlers.
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Play/pause-type keys only refresh the bar on their first press; repeats fall through to
		// the generic path at the end.
		if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE) && event.getRepeatCount() == 0 ) {
			show(sDefaultTimeout);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			// Back and Menu close the bar and are consumed, so they do not reach default handling.
			hide();
			return true;
		}

		// Every other key restarts the timer and is dispatched normally.
		show(sDefaultTimeout);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (mProgress != null)
			mProgress.setEnabled(enabled);
		super.setEnabled(enabled);
	}

}
