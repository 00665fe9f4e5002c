/*
 * Wraps another BitmapCache and forwards each put and get to it. When a listener is present, it
 * then reports the key and the outcome.
 */
package cache;

import imagecache.BitmapCache;

import lrucache.CacheListener;

import android.graphics.Bitmap;

/**
 * 缓存包装类，将存取结果通知给监听器（可为空）。
 *
 */
public class ListeningCache implements BitmapCache {

    public final BitmapCache delegate;
    public final CacheListener listener;

    public ListeningCache(BitmapCache delegate) {
        this(delegate, null);
    }

    public ListeningCache(BitmapCache delegate, CacheListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public boolean put(String key, Bitmap value) {
        boolean success = delegate.put(key, value);
        // The listener hears about every put, including refused ones that returned false.
        if (listener != null) {
            listener.onPut(key, success);
        }
        return success;
    }

    @Override
    public Bitmap get(String key) {
        Bitmap value = delegate.get(key);
        // A miss is reported too, with a null value.
        if (listener != null) {
            listener.onGet(key, value);
        }
        return value;
    }
}
