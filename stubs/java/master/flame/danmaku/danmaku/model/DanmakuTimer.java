// Stand-in for DanmakuFlameMaster's DanmakuTimer: the danmaku clock that the view hands its parser.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
