package com.sun.danmuplayer.http;

/**
 * Callbacks of one request. Both do nothing here: callers override the ones they need.
 */
public class RequestListener {

	public void onComplete(String response) {
	}

	public void onException(Exception e) {
	}
}
