/*
 * Gives WebView pages a set of JavaScript-callable navigation hooks. Most methods append a path to
 * ROOT and open CommonWebActivity with that URL under the "weburl" extra. playVideo instead opens
 * PlayVideoActivity with the post id and quality. onBack closes the newest page on
 * CommonWebActivity's shared stack. Every launch goes through the one context given to the
 * constructor.
 */
package com.sun.danmuplayer;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * Java端的js接口
 * 
 */
public class JsInterface {

    public static final String ROOT = "http://www.clipstream.example/m/";

    private Context mApplicationContext;

    /**
     * Any Context works here, which is why every Intent below carries FLAG_ACTIVITY_NEW_TASK:
     * Android requires that flag when startActivity is called from a non-Activity context.
     */
    public JsInterface(Context context) {
        mApplicationContext = context;
    }

    @JavascriptInterface
    public void showPostDetail(final int postId) {
        String url = ROOT + "introduction/" + postId;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mApplicationContext, CommonWebActivity.class);
        intent.putExtra("weburl", url);
        mApplicationContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showUpDetail(int upUid) {
        String url = ROOT + "up/" + upUid;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mApplicationContext, CommonWebActivity.class);
        intent.putExtra("weburl", url);
        mApplicationContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showDanmu() {
        String url = ROOT + "danmu";
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mApplicationContext, CommonWebActivity.class);
        intent.putExtra("weburl", url);
        mApplicationContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showRandom(final int postId) {
        showPostDetail(postId);
    }

    @JavascriptInterface
    public void onBack() {
        // Pops the most recently pushed page off the shared stack and finishes it, so each JS back
        // call closes one page.
        CommonWebActivity webActivity = CommonWebActivity.mActivityStack.pop();
        if (webActivity != null) {
            webActivity.finish();
        }
    }

    @JavascriptInterface
    public void playVideo(int postId, int quality) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both values go in as int extras under "postId" and "quality", so the receiving activity
        // must read those exact keys.
        intent.putExtra("postId", postId);
        intent.putExtra("quality", quality);
        intent.setClass(mApplicationContext, PlayVideoActivity.class);
        mApplicationContext.startActivity(intent);
    }

    @JavascriptInterface
    public void onSupport() {
        String url = ROOT + "help";
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mApplicationContext, CommonWebActivity.class);
        intent.putExtra("weburl", url);
        mApplicationContext.startActivity(intent);
    }

    @JavascriptInterface
    public void showCategory(int categoryId) {
        String url = ROOT + "category/" + categoryId;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mApplicationContext, CommonWebActivity.class);
        intent.putExtra("weburl", url);
        mApplicationContext.startActivity(intent);
    }
}
