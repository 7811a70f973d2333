/*
 * Runs one blocking HTTP request and reports through HttpHandlerCallback: get and post both go to
 * send, which opens the connection (a null body means GET), checks the status, reads the body with
 * progress updates and disconnects in every case.
 */
package com.sun.danmuplayer.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request on the calling thread (RequestThread's own) and answers through the callback.
 */
public class HttpHandler {

	/**
	 * Connect and read timeouts in milliseconds (15 s).
	 */
	static final int TIMEOUT = 15000;

	public void get(String url, HttpHandlerCallback callback) {
		send(url, null, callback);
	}

	public void post(String url, String body, HttpHandlerCallback callback) {
		send(url, body, callback);
	}

	private void send(String url, String body, HttpHandlerCallback callback) {
		HttpURLConnection conn = null;
		byte[] data;
		try {
			conn = open(url, body);
			int code = conn.getResponseCode();
			// Any status outside 200-299 goes to serverResponseError without the body being read.
			if (code < 200 || code >= 300) {
				callback.serverResponseError(code);
				return;
			}
			data = read(conn, callback);
		} catch (IOException e) {
			e.printStackTrace();
			// -1 marks an I/O failure rather than an HTTP status.
			callback.serverResponseError(-1);
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Runs after the finally block, so the connection is already closed when the callback gets
		// the data.
		callback.serverResponse(data);
	}

	/**
	 * Opens the connection: a GET when body is null, else a POST of the form body.
	 */
	static HttpURLConnection open(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (body != null) {
			byte[] bytes = body.getBytes("UTF-8");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length mode streams the body unbuffered and needs its exact byte count, hence
			// the encoding first.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		}
		return conn;
	}

	static byte[] read(HttpURLConnection conn, HttpHandlerCallback callback) throws IOException {
		// -1 when the server sends no length, and then no progress is reported.
		int length = conn.getContentLength();
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				if (callback != null && length > 0) {
					// Long arithmetic avoids overflow: 3000 of 12000 bytes gives 300000 / 12000 =
					// 25.
					callback.onProgressUpdate((int) (out.size() * 100L / length));
				}
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
