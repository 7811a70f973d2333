package com.sun.danmuplayer.parser.youku;

import android.util.Log;

import com.sun.danmuplayer.http.AsyncHttpRunner;
import com.sun.danmuplayer.http.RequestListener;
import com.sun.danmuplayer.http.RequestParams;
import com.sun.danmuplayer.util.VideoInfoUtil;

/**
 * Asks the parser service for the video info of a page URL and logs the answer (tag
 * "YoukuParser").
 */
public class YoukuParser {
	private static final String TAG = "YoukuParser";

	private final String url;

	public YoukuParser(String url) {
		this.url = url;
	}

	/**
	 * Off the UI thread: the answer, or the failure, is only logged.
	 */
	public void getVideoInfoByQuality(int quality) {
		VideoInfoUtil.quality = quality;
		AsyncHttpRunner.doGet(VideoInfoUtil.packRequestUrl(url), new RequestParams(), new RequestListener() {
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				Log.i(TAG, "video info: " + response);
			}

			@Override
			public void onException(Exception e) {
				super.onException(e);
				Log.e(TAG, "video info failed", e);
			}
		});
	}
}
