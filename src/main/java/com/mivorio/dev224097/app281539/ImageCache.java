/*
 * Holds decoded asset bitmaps in one process-wide LruCache keyed by asset path and sized in bytes.
 * getBitmap answers from the cache or starts an ImageLoadTask, and that task stores its result
 * back through put from its worker thread.
 */
package com.mivorio.dev224097.app281539;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded assets, keyed by asset path. It takes an eighth of the
 * app's memory class and drops the least recently used bitmaps first.
 */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(int maxBytes) {
        this.cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Counting each bitmap's bytes makes the constructor's limit a byte budget rather
                // than an entry count.
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // For example, a 64 MB memory class gives 64 * 1024 * 1024 / 8 = 8388608 bytes. The
            // first caller's context fixes this size for the rest of the process.
            instance = new ImageCache(activityManager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task that loads it and returns null.
     */
    public BitmapDrawable getBitmap(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        // On a miss the task runs and null comes back now, so the image reaches the caller only
        // through the task. A null task is allowed only for a path already cached.
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
