// Stand-in for DanmakuFlameMaster's IDisplayer: the density of the surface danmaku are drawn on.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
	float getDensity();
}
