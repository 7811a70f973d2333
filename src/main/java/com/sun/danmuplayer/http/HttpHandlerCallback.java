package com.sun.danmuplayer.http;

public interface HttpHandlerCallback {

	/** The whole body of a 2xx answer. */
	void serverResponse(byte[] data);

	/** The HTTP status of a non-2xx answer, or -1 when the request failed on the network. */
	void serverResponseError(int httpCode);

	/** Percentage of the body read so far, when the server gives its length. */
	void onProgressUpdate(int percentage);
}
