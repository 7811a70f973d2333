package com.sun.danmuplayer.info;

/**
 * One row of VideoListActivity: a post of the UP user.
 */
public class VideoInfoModel {
	public int postId;
	public String title;
	public String pic;
	public String smallText;
}
