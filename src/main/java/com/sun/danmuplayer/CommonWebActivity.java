package com.sun.danmuplayer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Stack;

/**
 * Shows the site page of extra "weburl" with the JavaScript bridge JsInterface as window.app.
 * Every open page is on mActivityStack, so that the bridge's onBack can close the top one.
 */
public class CommonWebActivity extends Activity {
	public static Stack<CommonWebActivity> mActivityStack = new Stack<CommonWebActivity>();
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityStack.push(this);
		mWebView = new WebView(this);
		setContentView(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view rather than in a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.addJavascriptInterface(new JsInterface(getApplicationContext()), "app");
		mWebView.loadUrl(getIntent().getStringExtra("weburl"));
	}

	@Override
	protected void onDestroy() {
		// Already gone when the bridge's onBack popped it.
		mActivityStack.remove(this);
		mWebView.destroy();
		super.onDestroy();
	}
}
