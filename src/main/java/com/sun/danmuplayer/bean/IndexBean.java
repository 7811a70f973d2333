/*
 * Holds two Bean lists, roll and recommend, each starting empty so the getters return null only
 * after null is set.
 */
package com.sun.danmuplayer.bean;

import java.util.ArrayList;
import java.util.List;

public class IndexBean {
	List<Bean> roll=new ArrayList<>();
	List<Bean> recommend=new ArrayList<>();
	public List<Bean> getRoll() {
		return roll;
	}
	public void setRoll(List<Bean> roll) {
		this.roll = roll;
	}
	public List<Bean> getRecommend() {
		return recommend;
	}
	public void setRecommend(List<Bean> recommend) {
		this.recommend = recommend;
	}
	

}
