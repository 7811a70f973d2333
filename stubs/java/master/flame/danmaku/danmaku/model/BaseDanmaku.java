// Stand-in for DanmakuFlameMaster's BaseDanmaku, as this project extended it (vid, userId, type):
// one danmaku, its text and look, its start time and how long it stays on screen.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
	/** Start time in the video, ms. */
	public long time;
	public String text;
	/** Pixels. */
	public float textSize;
	public int textColor;
	public int textShadowColor;
	public int index;
	/** 1 scrolls right to left, 4 bottom, 5 top. */
	public int type;
	/** The video part it belongs to. */
	public int vid;
	/** Who sent it. */
	public int userId;
	/** How long it shows, ms. */
	public long duration;

	public void setTimer(DanmakuTimer timer) {
	}
}
