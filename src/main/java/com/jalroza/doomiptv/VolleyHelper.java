package com.jalroza.doomiptv;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, on the application context, and an image loader
 * over an in-memory cache of recent bitmaps.
 */
public class VolleyHelper {
    private static VolleyHelper instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleyHelper() {
        requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(50);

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

    public static synchronized VolleyHelper getInstance() {
        if (instance == null)
            instance = new VolleyHelper();
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
