// Stand-in for DanmakuFlameMaster's Danmakus: a collection of danmaku kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
	private final List<BaseDanmaku> mItems = new ArrayList<BaseDanmaku>();

	/** Inserts by time, after any with the same time. */
	public void addItem(BaseDanmaku item) {
		int i = mItems.size();
		while (i > 0 && mItems.get(i - 1).time > item.time)
			i--;
		mItems.add(i, item);
	}

	public List<BaseDanmaku> items() {
		return mItems;
	}
}
