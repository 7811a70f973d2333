/*
 * Holds the app's single Volley request queue and an ImageLoader backed by an in-memory LRU bitmap
 * cache; init must run before the getters, which return null until then.
 */
package com.sun.danmuplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's Volley queue and image loader, made once by VideoApplication.
 */
public class AppFacade {

	private static RequestQueue volleyQueue;
	private static ImageLoader imageLoader;

	public static void init(Context context) {
		volleyQueue = Volley.newRequestQueue(context);
		// The memory cache: an eighth of the heap, counted in bytes
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizes are counted in bytes, so the limit of maxMemory / 8 is a byte budget: a
				// 256 MB heap allows 32 MB of bitmaps.
				return value.getByteCount();
			}
		};
		// ImageLoader asks getBitmap before fetching a URL and hands each decoded bitmap to
		// putBitmap.
		imageLoader = new ImageLoader(volleyQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static RequestQueue getVolleyQueue() {
		return volleyQueue;
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}
}
