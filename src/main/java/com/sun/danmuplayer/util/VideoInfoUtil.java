package com.sun.danmuplayer.util;

import android.net.Uri;

import java.util.Random;

public class VideoInfoUtil {
	public static final String NUTLEET = "http://parser.example/index.php";

	public static int quality=0;

	/**
	 * 得到请求地址
	 */
	public static final String packRequestUrl(String url) {
		// The page URL is encoded, so that its own query stays in the url parameter.
		return NUTLEET + "?" + "fromMobile=1" + "&" + "url=" + Uri.encode(url) + "&" + "quality=" + quality;
	}

	public static final String DANMAKU_ROOT = "http://comments.example/danmaku/jsontype/";

	/**
	 * 得到返回信息
	 */
	public static final String packRequestDanmakuUrl(int vid) {
		int random = new Random().nextInt(99999);
		return DANMAKU_ROOT + vid + "?" + "random" + "=" + random;
	}

}
