/*
 * A put reports its outcome as a boolean, and a get reports a hit as the Bitmap found.
 */
package lrucache;

import android.graphics.Bitmap;

/**
 * Hears each put and get of a cache; a missed get comes with a null value.
 */
public interface CacheListener {

    void onPut(String key, boolean success);

    void onGet(String key, Bitmap value);
}
