/*
 * Static entry points that run each HTTP request on a new thread and report the result to a
 * RequestListener on that thread. doGet and doPost call the shared GHttpClient directly. doGet2
 * and doPost2 pass the work to RequestThread and RequestThread2, which use the shared HttpHandler.
 * resumeConnection and shutdownConnection act on the shared client.
 */
package com.sun.danmuplayer.http;

public class AsyncHttpRunner {

	// volatile: doGet and doPost read it on their own threads while resumeConnection replaces it.
	static volatile GHttpClient httpclient = new GHttpClient();
	/**
	 * Shared by every RequestThread and RequestThread2.
	 */
	static HttpHandler httphandler = new HttpHandler();

	public static void doGet2(final String url,final RequestParams params,final RequestListener listener){

		new RequestThread(params,url,listener).start();
		
	}
	
	/**
	 * params must not be null, because toString is called on it. An exception returns early, so
	 * each request gets either onComplete or onException, not both. A null or empty body goes to
	 * onException.
	 */
	public static void doGet(final String url,final RequestParams params,final RequestListener listener){
		
		new Thread(){
			public void run() {
				
				String httpResponse = "";

				try {
					httpResponse = httpclient.httpGet(url, params.toString());
				} catch (Exception e) {
					e.printStackTrace();
					listener.onException(e);
					return;
				}
				
				if(httpResponse != null && !httpResponse.equals("")){
					listener.onComplete(httpResponse);
				}else{
					listener.onException(new IllegalArgumentException("response data is null"));
				}
			}
		}.start();
		

	}
	
	public static void doPost2(final String url,final RequestParams params,final RequestListener listener){

		new RequestThread2(params,url,listener).start();
		
	}
	
	/**
	 * Works the same way as doGet, but goes through httpPost.
	 */
	public static void doPost(final String url,final RequestParams params, final RequestListener listener){
		
		new Thread(){
			public void run() {
				
				String httpResponse = "";
				try {
					httpResponse = httpclient.httpPost(url, params.toString());
				} catch (Exception e) {
					e.printStackTrace();
					listener.onException(e);
					return;
				}
				
				if(httpResponse != null && !httpResponse.equals("")){
					listener.onComplete(httpResponse);
				}else{
					listener.onException(new IllegalArgumentException("response data is null"));
				}
				
				
			}
		}.start();
		
	}
	
	/**
	 * 恢复连接
	 */
	public static synchronized void  resumeConnection(){
		if(httpclient != null){
			httpclient.shutdownConnection();
		}
		
		httpclient = new GHttpClient();
		
	}
	
	
	public static synchronized void  shutdownConnection(){
		if(httpclient != null){
			httpclient.shutdownConnection();
		}
	}
	
}
