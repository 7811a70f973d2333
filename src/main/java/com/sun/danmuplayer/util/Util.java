package com.sun.danmuplayer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.widget.Button;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public class Util {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Downloads an image. Blocks: call it off the UI thread. null when the download or the decoding fails.
	 */
	public static Bitmap getbitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * A mainland mobile number: 11 digits, 1 then 3-9.
	 */
	public static boolean isMobileNO(String mobiles) {
		return MOBILE.matcher(mobiles).matches();
	}

	/**
	 * The verification code countdown: 60 s on the get-code button, which the caller has made unclickable; at the end
	 * the button gets its text back and is clickable again.
	 */
	public static class MyCount extends CountDownTimer {
		private final Button button;
		private final CharSequence text;

		public MyCount(Button button, Activity activity) {
			super(60000, 1000);
			this.button = button;
			this.text = button.getText();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			button.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			button.setText(text);
			button.setClickable(true);
		}
	}
}
