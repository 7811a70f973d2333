/*
 * Serializable record of one video: its id, text fields such as title, picture path, author,
 * category, URL and tags, timestamps kept as strings, and integer counters for collections,
 * comments, plays and danmaku, each as a total plus three prefixed variants. Instances are turned
 * into JSON and back by PlayDao's Gson, which reads and writes the fields directly, so field names
 * double as the JSON keys of stored play records.
 */
package com.sun.danmuplayer.bean;

import java.io.Serializable;

public class Bean implements Serializable {
	/**
	 * Kept fixed so Java serialization still reads instances written before a field was added or
	 * removed; changing it makes those streams unreadable.
	 */
	private static final long serialVersionUID = 6063698971099364431L;
	/**
	 * Fields are package-private and unannotated, so a default Gson maps each JSON key to the
	 * field of the same name; renaming a field drops that value when older stored records are read
	 * back.
	 */
	int id;
	String title;
	String pic;
	String author_id;
	String author_name;
	String small_text;
	String category_id;
	String url;
	String tags;
	/**
	 * Stored exactly as received; nothing here parses or checks the format.
	 */
	String create_time;
	String update_time;
	int open_tag;
	int status;
	/**
	 * A counter whose key is missing from the JSON stays 0.
	 */
	int collection;
	int d_collection;
	int w_collection;
	int m_collection;
	int comment;
	int d_comment;
	int w_comment;
	int m_comment;
	int play;
	int d_play;
	int w_play;
	int m_play;
	int danmaku;
	int d_danmaku;
	int w_danmaku;
	int m_danmaku;
	int type;
	int root_id;
	/**
	 * The grid adapter passes this value to generateTime to build the text under each cell.
	 */
	int time;// 存储视频时间
	String approve_time;
	/**
	 * Has a getter but no setter, so only direct field access, such as Gson's, or code in this
	 * package fills it.
	 */
	String videoIds;

	public String getVideoIds() {
		return videoIds;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAuthor_id() {
		return author_id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getSmall_text() {
		return small_text;
	}

	public void setSmall_text(String small_text) {
		this.small_text = small_text;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public int getOpen_tag() {
		return open_tag;
	}

	public void setOpen_tag(int open_tag) {
		this.open_tag = open_tag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}

	public int getD_collection() {
		return d_collection;
	}

	public void setD_collection(int d_collection) {
		this.d_collection = d_collection;
	}

	public int getW_collection() {
		return w_collection;
	}

	public void setW_collection(int w_collection) {
		this.w_collection = w_collection;
	}

	public int getM_collection() {
		return m_collection;
	}

	public void setM_collection(int m_collection) {
		this.m_collection = m_collection;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public int getD_comment() {
		return d_comment;
	}

	public void setD_comment(int d_comment) {
		this.d_comment = d_comment;
	}

	public int getW_comment() {
		return w_comment;
	}

	public void setW_comment(int w_comment) {
		this.w_comment = w_comment;
	}

	public int getM_comment() {
		return m_comment;
	}

	public void setM_comment(int m_comment) {
		this.m_comment = m_comment;
	}

	public int getPlay() {
		return play;
	}

	public void setPlay(int play) {
		this.play = play;
	}

	public int getD_play() {
		return d_play;
	}

	public void setD_play(int d_play) {
		this.d_play = d_play;
	}

	public int getW_play() {
		return w_play;
	}

	public void setW_play(int w_play) {
		this.w_play = w_play;
	}

	public int getM_play() {
		return m_play;
	}

	public void setM_play(int m_play) {
		this.m_play = m_play;
	}

	public int getDanmaku() {
		return danmaku;
	}

	public void setDanmaku(int danmaku) {
		this.danmaku = danmaku;
	}

	public int getD_danmaku() {
		return d_danmaku;
	}

	public void setD_danmaku(int d_danmaku) {
		this.d_danmaku = d_danmaku;
	}

	public int getW_danmaku() {
		return w_danmaku;
	}

	public void setW_danmaku(int w_danmaku) {
		this.w_danmaku = w_danmaku;
	}

	public int getM_danmaku() {
		return m_danmaku;
	}

	public void setM_danmaku(int m_danmaku) {
		this.m_danmaku = m_danmaku;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRoot_id() {
		return root_id;
	}

	public void setRoot_id(int root_id) {
		this.root_id = root_id;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getApprove_time() {
		return approve_time;
	}

	public void setApprove_time(String approve_time) {
		this.approve_time = approve_time;
	}

}
