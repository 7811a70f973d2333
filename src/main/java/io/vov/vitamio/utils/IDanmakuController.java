/*
 * Callbacks a player screen implements so on-screen controls can forward playback, danmaku and
 * menu actions; hd and setting carry a tag naming the chosen option.
 */
package io.vov.vitamio.utils;

public interface IDanmakuController {
	public void lastTime();

	public void back();

	public void pause();

	public void seek(long time);

	public void add();

	public void playList();

	public void resume();

	public void selected();

	public void switchDanmu();
	
	public void hd(String type);
	
	public void setting(String type);
	
	public void closeGIF();
	
	
}
