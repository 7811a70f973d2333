// Stand-in for Vitamio's VideoView: a SurfaceView that hands the stream on to
// android.media.MediaPlayer (on a device it plays; under Robolectric ShadowMediaPlayer drives it).
// It prepares at once, without waiting for the surface, and attaches the display when the
// surface comes.
package io.vov.vitamio.widget;

import java.io.IOException;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.vov.vitamio.utils.Log;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;

	private MediaPlayer mPlayer;
	private SurfaceHolder mHolder;
	private boolean mPrepared;
	// start() and seekTo() asked for before the player is prepared are done once it is
	private boolean mStartWhenPrepared;
	private long mSeekWhenPrepared;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/** Releases any earlier player, then prepares this path asynchronously. */
	public void setVideoPath(String path) {
		release();
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				if (mSeekWhenPrepared > 0)
					mp.seekTo((int) mSeekWhenPrepared);
				mSeekWhenPrepared = 0;
				if (mStartWhenPrepared)
					mp.start();
				mStartWhenPrepared = false;
				if (mOnPreparedListener != null)
					mOnPreparedListener.onPrepared(mp);
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mOnCompletionListener != null)
					mOnCompletionListener.onCompletion(mp);
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// false would make MediaPlayer report a completion as well
				return true;
			}
		});
		if (mHolder != null)
			mPlayer.setDisplay(mHolder);
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e("setVideoPath " + path, e);
		}
	}

	public void start() {
		if (mPrepared)
			mPlayer.start();
		else
			mStartWhenPrepared = true;
	}

	public void pause() {
		if (mPrepared && mPlayer.isPlaying())
			mPlayer.pause();
		mStartWhenPrepared = false;
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	/** 0 until prepared. */
	public long getCurrentPosition() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	/** -1 until prepared. */
	public long getDuration() {
		return mPrepared ? mPlayer.getDuration() : -1;
	}

	public void seekTo(long msec) {
		if (mPrepared)
			mPlayer.seekTo((int) msec);
		else
			mSeekWhenPrepared = msec;
	}

	public void stopPlayback() {
		release();
	}

	/**
	 * ORIGIN gives the view the video's own size (the layout centres it); every other layout fills
	 * the parent. aspectRatio is not used.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (layout == VIDEO_LAYOUT_ORIGIN && mPrepared && mPlayer.getVideoWidth() > 0
				&& mPlayer.getVideoHeight() > 0) {
			lp.width = mPlayer.getVideoWidth();
			lp.height = mPlayer.getVideoHeight();
		} else {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		setLayoutParams(lp);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		if (mPlayer != null)
			mPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		if (mPlayer != null)
			mPlayer.setDisplay(null);
	}
}
