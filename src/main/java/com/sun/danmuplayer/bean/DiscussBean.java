package com.sun.danmuplayer.bean;

import java.util.List;

/**
 * One page of a post's comments: {"data":[{"root":{...}}]}.
 */
public class DiscussBean {
	List<Root> data;

	public List<Root> getData() {
		return data;
	}

	public static class Root {
		Comment root;

		public Comment getRoot() {
			return root;
		}
	}

	/**
	 * A comment: id is the commenter's uid, create_time "yyyy-MM-dd HH:mm:ss", prize the floor.
	 */
	public static class Comment {
		int id;
		String nick;
		String avatar;
		String create_time;
		int prize;
		String content;

		public int getId() {
			return id;
		}

		public String getNick() {
			return nick;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getCreate_time() {
			return create_time;
		}

		public int getPrize() {
			return prize;
		}

		public String getContent() {
			return content;
		}
	}
}
