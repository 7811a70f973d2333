/*
 * Runs one request on its own thread through AsyncHttpRunner's shared HttpHandler. An empty params
 * string means GET on url; any other string is sent as the POST body. In both cases an HTTP error
 * code or an empty body goes to onException, and a non-empty body goes to onComplete.
 */
package com.sun.danmuplayer.http;

import com.sun.danmuplayer.util.LogUtil;

class RequestThread extends Thread{

	
	private final RequestParams params;
	private final String url;
	private final RequestListener listener;
	
	RequestThread(final RequestParams params,final String url, final RequestListener listener){
			this.params = params;
			this.url = url;
			this.listener = listener;
		}
		
		@Override
		public void run() {
			// With null params, run returns without a request and the listener is never called.
			if(params != null){
				if(params.toString().equals("")){
					AsyncHttpRunner.httphandler.get(url,  new HttpHandlerCallback() {
						
						@Override
						public void serverResponseError(int httpCode) {
							listener.onException(new IllegalArgumentException("response httpcode is"+httpCode));
						}
						
						@Override
						public void serverResponse(byte[] data) {
							// The bytes are decoded with the platform default charset.
							String httpResponse = new String(data);
							if(httpResponse != null && !httpResponse.equals("")){
								listener.onComplete(httpResponse);
							}else{
								listener.onException(new IllegalArgumentException("response data is null"));
							}
						}
						
						@Override
						public void onProgressUpdate(int percentage) {
						}
					});
				}else{
					AsyncHttpRunner.httphandler.post(url, params.toString(),new HttpHandlerCallback() {
						
						@Override
						public void serverResponseError(int httpCode) {
							listener.onException(new IllegalArgumentException("response httpcode is"+httpCode));
						}
						
						@Override
						public void serverResponse(byte[] data) {
							String httpResponse = new String(data);
							// Only POST responses are logged here; GET responses are not.
							LogUtil.e("-----------------response data is:"+httpResponse);
							
							if(httpResponse != null && !httpResponse.equals("")){
								listener.onComplete(httpResponse);
							}else{
								listener.onException(new IllegalArgumentException("response data is null"));
							}
							
							
						}
						
						@Override
						public void onProgressUpdate(int percentage) {
						}
					});
				}

			}
		}
	}
