/*
 * Plays a decoded GIF Movie, sized to its own dimensions: each onDraw picks the frame from the
 * time since the first draw, wrapped by the duration, then asks for the next frame while visible.
 */
package com.sun.danmuplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from res/raw in a loop. Draws nothing when the GIF cannot be decoded.
 */
public class GifView extends View {
	private Movie mMovie;
	private long mStart;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieResource(int resId) {
		// Movie draws through a software canvas only.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		InputStream in = getResources().openRawResource(resId);
		mMovie = Movie.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
		}
		// With the start reset to 0, the next onDraw restarts the animation at its first frame.
		mStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
				resolveSize(mMovie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null)
			return;
		long now = SystemClock.uptimeMillis();
		if (mStart == 0)
			mStart = now;
		int duration = mMovie.duration();
		// 2500 ms into a 1000 ms GIF gives frame time 500; a zero duration stays on the first
		// frame.
		mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);
		// Centred in the view.
		mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f,
				(getHeight() - mMovie.height()) / 2f);
		// Only an animated, visible view keeps asking for frames.
		if (duration > 0 && getVisibility() == VISIBLE)
			postInvalidateOnAnimation();
	}
}
