package com.sun.danmuplayer.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Blocking client for AsyncHttpRunner.doGet/doPost: returns the body, throws on a failure or a
 * non-2xx answer.
 */
public class GHttpClient {

	private volatile HttpURLConnection current;

	public String httpGet(String url, String params) throws IOException {
		return send(params.equals("") ? url : url + "?" + params, null);
	}

	public String httpPost(String url, String params) throws IOException {
		return send(url, params);
	}

	private String send(String url, String body) throws IOException {
		HttpURLConnection conn = HttpHandler.open(url, body);
		current = conn;
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("response httpcode is" + code);
			}
			return new String(HttpHandler.read(conn, null), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Breaks off the request in progress, if any.
	 */
	public void shutdownConnection() {
		HttpURLConnection conn = current;
		if (conn != null) {
			conn.disconnect();
		}
	}
}
