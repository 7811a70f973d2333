/*
 * A bottom player bar shown in a PopupWindow at the foot of the anchor's window, with a play/pause
 * button, a seek bar with elapsed/total time, and two buttons that forward to IDanmakuController.
 * setAnchorView must run before show, since it inflates the layout and wires every listener;
 * setMediaPlayer supplies the VideoView that is read for position, duration and playing state.
 * mHandler carries two messages: SHOW_PROGRESS refreshes the bar once per playback second while it
 * is shown, and FADE_OUT hides it. Each user action calls show(sDefaultTimeout), restarting the
 * hide countdown, and pause, resume and seek go to the danmaku controller rather than to the
 * player.
 */
package io.vov.vitamio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.utils.IDanmakuController;
import io.vov.vitamio.utils.StringUtils;

/**
 * 播放器底栏：播放/暂停、进度条和时间、弹幕开关、发弹幕，和 TitleController 一样浮在 anchor 上，
 * 操作都交给 IDanmakuController
 */
public class MediaController extends FrameLayout {
	private IDanmakuController _danmakuController;
	private Context mContext;
	private VideoView mPlayer;
	private View mAnchor, mRoot;
	private PopupWindow mWindow;
	private ImageButton mPauseButton;
	private SeekBar mProgress;
	private TextView mTime;
	/**
	 * mDragging is true while the seek bar is held; setProgress then returns early and the
	 * progress loop stops re-posting, so the thumb is not moved under the finger.
	 */
	private boolean mShowing, mDragging;
	private static final int sDefaultTimeout = 5000;
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;

	public MediaController(Context context, IDanmakuController danmakuController) {
		super(context);
		mContext = context;
		_danmakuController = danmakuController;
		mWindow = new PopupWindow(mContext);
		mWindow.setFocusable(false);
		mWindow.setBackgroundDrawable(null);
		// The popup takes no focus and has no background drawable; its content view is set later
		// in setAnchorView.
		mWindow.setOutsideTouchable(true);
	}

	public void setMediaPlayer(VideoView player) {
		mPlayer = player;
	}

	public void setAnchorView(View view) {
		mAnchor = view;
		// Clearing first lets setAnchorView be called again without stacking a second copy of the
		// layout; inflating with this as root attaches the layout and returns this, so mRoot is
		// the controller itself.
		removeAllViews();
		mRoot = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getResources().getIdentifier("mediacontroller", "layout", mContext.getPackageName()), this);
		mWindow.setContentView(mRoot);
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);

		mPauseButton = (ImageButton) mRoot.findViewById(getId("mediacontroller_play_pause"));
		mPauseButton.setOnClickListener(pauseListener);
		mProgress = (SeekBar) mRoot.findViewById(getId("mediacontroller_seekbar"));
		mProgress.setOnSeekBarChangeListener(seekListener);
		mTime = (TextView) mRoot.findViewById(getId("mediacontroller_time"));
		Button danmu = (Button) mRoot.findViewById(getId("mediacontroller_danmu"));
		danmu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show(sDefaultTimeout);
				_danmakuController.switchDanmu();
			}
		});
		Button send = (Button) mRoot.findViewById(getId("mediacontroller_send"));
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show(sDefaultTimeout);
				_danmakuController.add();
			}
		});
	}

	private int getId(String name) {
		return getResources().getIdentifier(name, "id", mContext.getPackageName());
	}

	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * 显示在 anchor 所在窗口的底部，timeout 毫秒后隐藏（0 为一直显示）
	 */
	public void show(int timeout) {
		// The popup needs the anchor's window token, so before the anchor is attached nothing
		// appears, but the icon refresh, progress tick and timeout below still run.
		if (!mShowing && mAnchor != null && mAnchor.getWindowToken() != null) {
			mWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
			mShowing = true;
		}
		updatePausePlay();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		if (timeout != 0) {
			// Removing the pending FADE_OUT means only the latest call's countdown counts: show at
			// 0 s and again at 3 s hides at 8 s, not 5 s.
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void hide() {
		if (mShowing) {
			mHandler.removeMessages(SHOW_PROGRESS);
			mWindow.dismiss();
			mShowing = false;
		}
	}

	private long setProgress() {
		if (mPlayer == null || mDragging)
			return 0;
		long position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		// The bar is scaled to 0–1000: position 30000 ms of 120000 ms gives 250, with 1000L
		// keeping the product in long arithmetic; a duration of 0 or less leaves the bar untouched
		// and the total is formatted from 0.
		if (duration > 0)
			mProgress.setProgress((int) (1000L * position / duration));
		mTime.setText(StringUtils.generateTime(position) + "/" + StringUtils.generateTime(Math.max(duration, 0)));
		return position;
	}

	private void updatePausePlay() {
		if (mPlayer != null && mPauseButton != null)
			mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				long pos = setProgress();
				if (mShowing && !mDragging) {
					removeMessages(SHOW_PROGRESS);
					// The next tick lands on the next whole playback second: at 12345 ms the delay
					// is 1000 − 345 = 655 ms. Removing first keeps a single loop when show() posts
					// another SHOW_PROGRESS while one is queued.
					sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
				}
				break;
			}
		}
	};

	private OnClickListener pauseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPlayer.isPlaying())
				_danmakuController.pause();
			else
				_danmakuController.resume();
			updatePausePlay();
			show(sDefaultTimeout);
		}
	};

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			// A timeout of 0 posts no new FADE_OUT, keeping the bar up for the drag.
			show(0);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// Only drags by the user preview the time, on the same 0–1000 scale as setProgress:
			// progress 250 of a 120000 ms clip shows 30000 ms.
			if (fromuser && mPlayer != null)
				mTime.setText(StringUtils.generateTime(mPlayer.getDuration() * progress / 1000) + "/" + StringUtils.generateTime(mPlayer.getDuration()));
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			// Cleared before show() so that the SHOW_PROGRESS tick it posts sees !mDragging and
			// the loop resumes.
			mDragging = false;
			_danmakuController.seek(mPlayer.getDuration() * bar.getProgress() / 1000);
			show(sDefaultTimeout);
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(sDefaultTimeout);
		return true;
	}
}
