/*
 * Runs one request on its own thread through AsyncHttpRunner's shared HttpHandler, which is what
 * doPost2 uses. It chooses GET when the params string is empty and POST with that string as the
 * body otherwise. HTTP error codes and empty bodies go to onException, and other bodies go to
 * onComplete. Unlike RequestThread, it logs the response for both GET and POST.
 */
package com.sun.danmuplayer.http;

import com.sun.danmuplayer.util.LogUtil;

class RequestThread2 extends Thread{

	
	private final RequestParams params;
	private final String url;
	private final RequestListener listener;
	
	RequestThread2(final RequestParams params,final String url, final RequestListener listener){
			this.params = params;
			this.url = url;
			this.listener = listener;
		}
		
		@Override
		public void run() {
			// Null params skips the request entirely, and the listener is never told.
			if(params != null){
				if(params.toString().equals("")){
					AsyncHttpRunner.httphandler.get(url,  new HttpHandlerCallback() {
						
						@Override
						public void serverResponseError(int httpCode) {
							listener.onException(new IllegalArgumentException("response httpcode is"+httpCode));
						}
						
						@Override
						public void serverResponse(byte[] data) {
							// Decoded with the platform default charset. An empty byte array
							// becomes "" and takes the onException path.
							String httpResponse = new String(data);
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
				}else{
					AsyncHttpRunner.httphandler.post(url, params.toString(),new HttpHandlerCallback() {
						
						@Override
						public void serverResponseError(int httpCode) {
							listener.onException(new IllegalArgumentException("response httpcode is"+httpCode));
						}
						
						@Override
						public void serverResponse(byte[] data) {
							String httpResponse = new String(data);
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
