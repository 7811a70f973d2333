package com.sun.danmuplayer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A post with its videos (parts), as /app/post/{id} answers it: {"data":{...Bean...,"videos":[..]}}.
 */
public class VideoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	Data data;

	public Data getData() {
		return data;
	}

	/**
	 * The post itself. It is a Bean, so PlayDao stores it as a play record.
	 */
	public static class Data extends Bean {
		private static final long serialVersionUID = 1L;

		List<MyVideo> videos;

		public List<MyVideo> getVideos() {
			return videos;
		}
	}

	/**
	 * One part of the post: url is the part's page URL, which the parser service resolves to a
	 * stream.
	 */
	public static class MyVideo implements Serializable {
		private static final long serialVersionUID = 1L;

		int id;
		String title;
		String url;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}
}
