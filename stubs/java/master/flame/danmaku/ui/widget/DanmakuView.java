// Stand-in for DanmakuFlameMaster's DanmakuView: a plain View that draws the danmaku due now
// (top ones stacked from the top, bottom ones from the bottom, scrolling ones moving right to
// left in rows), on its own clock kept with SystemClock.uptimeMillis() and set by the player.
package master.flame.danmaku.ui.widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
	private final DanmakuTimer mTimer = new DanmakuTimer();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// the row each scrolling danmaku took when it came on screen
	private final Map<BaseDanmaku, Integer> mRows = new HashMap<BaseDanmaku, Integer>();
	private BaseDanmakuParser mParser;
	private Danmakus mDanmakus = new Danmakus();
	private boolean mRunning;
	// the clock reads mBaseTime at mBaseUptime and runs on from there while running
	private long mBaseTime;
	private long mBaseUptime;

	private final IDisplayer mDisplayer = new IDisplayer() {
		@Override
		public float getDensity() {
			return getResources().getDisplayMetrics().density;
		}
	};

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IDisplayer getDisplayer() {
		return mDisplayer;
	}

	/** Hands the parser this view's displayer and timer and takes its danmaku. */
	public void prepare(BaseDanmakuParser parser) {
		mParser = parser;
		parser.setDisplayer(mDisplayer).setTimer(mTimer);
		mDanmakus = parser.getDanmakus();
		mRows.clear();
	}

	public void start(long positionMs) {
		mBaseTime = positionMs;
		mBaseUptime = SystemClock.uptimeMillis();
		mRunning = true;
		mRows.clear();
		invalidate();
	}

	public void pause() {
		mBaseTime = getCurrentTime();
		mRunning = false;
	}

	public void resume() {
		if (mRunning)
			return;
		mBaseUptime = SystemClock.uptimeMillis();
		mRunning = true;
		invalidate();
	}

	public void seekTo(Long ms) {
		mBaseTime = ms;
		mBaseUptime = SystemClock.uptimeMillis();
		mRows.clear();
		invalidate();
	}

	public long getCurrentTime() {
		if (!mRunning)
			return mBaseTime;
		return mBaseTime + SystemClock.uptimeMillis() - mBaseUptime;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.INVISIBLE);
	}

	public void addDanmaku(BaseDanmaku danmaku) {
		mDanmakus.addItem(danmaku);
		invalidate();
	}

	public void release() {
		mRunning = false;
		if (mParser != null)
			mParser.release();
		mParser = null;
		mDanmakus = new Danmakus();
		mRows.clear();
	}

	/** The danmaku due now, in time order: time <= now < time + duration. */
	public List<BaseDanmaku> getVisibleDanmakus() {
		long now = getCurrentTime();
		List<BaseDanmaku> visible = new ArrayList<BaseDanmaku>();
		for (BaseDanmaku d : mDanmakus.items()) {
			if (d.time > now)
				break;
			if (now < d.time + d.duration)
				visible.add(d);
		}
		return visible;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = getCurrentTime();
		List<BaseDanmaku> visible = getVisibleDanmakus();
		int width = getWidth();
		float top = 0;
		float bottom = getHeight();
		List<Integer> usedRows = new ArrayList<Integer>();
		for (BaseDanmaku d : visible) {
			Integer row = mRows.get(d);
			if (row != null)
				usedRows.add(row);
		}
		mRows.keySet().retainAll(visible);
		for (BaseDanmaku d : visible) {
			mPaint.setTextSize(d.textSize);
			mPaint.setColor(d.textColor);
			mPaint.setShadowLayer(2, 1, 1, d.textShadowColor);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			float lineHeight = fm.descent - fm.ascent;
			float textWidth = mPaint.measureText(d.text);
			float x;
			float y;
			if (d.type == 5) {
				x = (width - textWidth) / 2;
				y = top - fm.ascent;
				top += lineHeight;
			} else if (d.type == 4) {
				x = (width - textWidth) / 2;
				y = bottom - fm.descent;
				bottom -= lineHeight;
			} else {
				Integer row = mRows.get(d);
				if (row == null) {
					row = 0;
					while (usedRows.contains(row))
						row++;
					int rows = Math.max(1, (int) (getHeight() / lineHeight));
					row = row % rows;
					usedRows.add(row);
					mRows.put(d, row);
				}
				x = width - (width + textWidth) * (now - d.time) / d.duration;
				y = row * lineHeight - fm.ascent;
			}
			canvas.drawText(d.text, x, y, mPaint);
		}
		if (mRunning)
			invalidate();
	}
}
