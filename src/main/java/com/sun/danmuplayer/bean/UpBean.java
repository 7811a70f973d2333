/*
 * JSON shape of a user search result: users holds each matching uploader with its id, nick,
 * avatar, follower count and post count.
 */
package com.sun.danmuplayer.bean;

import java.util.List;

/**
 * UP users found by a search.
 */
public class UpBean {
	List<Uplist> users;

	public List<Uplist> getUsers() {
		return users;
	}

	public static class Uplist {
		int id;
		String nick;
		String avatar;
		int follower_count;
		int post_count;

		public int getId() {
			return id;
		}

		public String getNick() {
			return nick;
		}

		public String getAvatar() {
			return avatar;
		}

		public int getFollower_count() {
			return follower_count;
		}

		public int getPost_count() {
			return post_count;
		}
	}
}
