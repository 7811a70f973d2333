// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: a parser gets the displayer and timer from
// the view, parses its data source once and hands the view the danmaku.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
	protected IDisplayer mDisp;
	protected float mDispDensity;
	protected DanmakuTimer mTimer;
	private Danmakus mDanmakus;

	public BaseDanmakuParser setDisplayer(IDisplayer disp) {
		mDisp = disp;
		mDispDensity = disp.getDensity();
		return this;
	}

	public BaseDanmakuParser setTimer(DanmakuTimer timer) {
		mTimer = timer;
		return this;
	}

	/** Parses on the first call; later calls return the same danmaku. */
	public Danmakus getDanmakus() {
		if (mDanmakus == null)
			mDanmakus = parse();
		return mDanmakus;
	}

	/** The data source belongs to the subclass, which drops it; nothing is held here. */
	protected void releaseDataSource() {
	}

	public void release() {
		releaseDataSource();
	}

	protected abstract Danmakus parse();
}
