package com.sun.danmuplayer.util;

import com.sun.danmuplayer.bean.DiscussBean;
import com.sun.danmuplayer.bean.UpBean;
import com.sun.danmuplayer.bean.User;
import com.sun.danmuplayer.bean.VideoBean;

import java.util.List;

/**
 * DataSourceUtil's answers. Every callback does nothing here: callers override the ones their
 * request gives. They are called on the request's background thread.
 */
public class DataSourceListener {

	public <E> void onComplete(List<E> list) {
	}

	public void onException(Exception e) {
	}

	public void onVideoBean(VideoBean videoBean) {
	}

	public void onDiscussBean(DiscussBean discussBean) {
	}

	public void onLogin(User user) {
	}

	public void onLoginFial(int code, String msg) {
	}

	public void onRegister(User user) {
	}

	public void onRegisterFial(int code, String msg) {
	}

	public void onBackMsg(int code, String msg) {
	}

	public void onUpInfo(User user) {
	}

	public void onUpBean(UpBean upBean) {
	}
}
