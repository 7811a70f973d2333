package com.sun.danmuplayer.bean;

/**
 * A site user, as login, register and upInfo answer it. Gson fills it: the field names are the
 * JSON keys, and uid stays 0 when the answer holds no user.
 */
public class User {
	int uid;
	String nick;
	String avatar;
	int post_count;

	public int getUid() {
		return uid;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getPost_count() {
		return post_count;
	}
}
