// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes a danmaku of a type (1 scrolls right to
// left, 4 bottom, 5 top) and fills its text.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class DanmakuFactory {

	/** null for a type other than 1, 4 and 5. Every danmaku stays on screen 4000 ms. */
	public static BaseDanmaku createDanmaku(int type, IDisplayer disp) {
		if (type != 1 && type != 4 && type != 5)
			return null;
		BaseDanmaku danmaku = new BaseDanmaku();
		danmaku.type = type;
		danmaku.duration = 4000;
		return danmaku;
	}

	public static void fillText(BaseDanmaku danmaku, String text) {
		danmaku.text = text;
	}
}
