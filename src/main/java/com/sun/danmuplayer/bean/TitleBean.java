package com.sun.danmuplayer.bean;

/**
 * A sub-category of a part (分区标题).
 */
public class TitleBean {
	int id;
	String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
