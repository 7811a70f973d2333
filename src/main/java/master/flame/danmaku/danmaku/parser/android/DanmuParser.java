/*
 * Builds a Danmakus collection from a JSON array of comment records. Each object's mode picks the
 * item type through DanmakuFactory, and its stime, color, size and text fill that item. The item
 * also gets the parser's timer and its array position as index. The constructor holds the array,
 * parse() reads it, and release drops it.
 */
package master.flame.danmaku.danmaku.parser.android;

import android.graphics.Color;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class DanmuParser extends BaseDanmakuParser {

	protected JSONArray _dataSource;

	public DanmuParser(JSONArray dataSource) {
		super();
		this._dataSource = dataSource;
	}

	@Override
	public void release() {
		_dataSource = null;
		super.releaseDataSource();
	}

	@Override
	public Danmakus parse() {
		return parse(_dataSource);
	}

	public Danmakus parse(JSONArray dataSource) {
		Danmakus result = new Danmakus();
		try {
			int count = dataSource.length();
			for (int i = 0; i < count; i++) {
				JSONObject data = dataSource.getJSONObject(i);
				int type = data.getInt("mode");
				long time = data.getLong("stime");
				int color = data.getInt("color");
				// Sets the alpha byte to full, so 0xFF0000 becomes opaque 0xFFFF0000.
				color = color | 0xFF000000;
				int textSize = data.getInt("size");
				BaseDanmaku item = DanmakuFactory.createDanmaku(type, mDisp);
				if (item != null) {
					item.time = time;
					// At density 2.0, a size of 25 scales by 1.4 to 35.
					item.textSize = textSize * (mDispDensity - 0.6f);
					item.textColor = color;
					// With full alpha every color is at least Color.BLACK as a signed int, so only
					// pure black gets a white shadow.
					item.textShadowColor = color <= Color.BLACK ? Color.WHITE
							: Color.BLACK;

					DanmakuFactory.fillText(item, data.getString("text"));
					item.index = i;
					item.setTimer(mTimer);
					result.addItem(item);
				}
			}
		} catch (Exception e) {
			// a malformed entry stops parsing; the items read so far are kept
		}

		return result;
	}
}
