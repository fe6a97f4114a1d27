/*
 * Keeps decoded thumbnails in one process-wide LRU keyed by asset path; ThumbnailTask puts each
 * decoded drawable here, and getBitmap starts the caller's task on a miss, so a cell shows nothing
 * until that task delivers.
 */
package com.mivorio.dev337735.app650937;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Thumbnails by asset path, in an eighth of the app's memory class.
 */
final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The cap is in bytes because sizeOf counts bitmap bytes; a memory class of 64 gives 64 ×
        // 1024 × 1024 / 8 = 8,388,608.
        cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context, so the singleton holds on to no activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached thumbnail, or null after starting the task that decodes it. */
    BitmapDrawable getBitmap(String assetPath, ThumbnailTask task) {
        BitmapDrawable bitmap = cache.get(assetPath);
        if (bitmap == null) {
            task.execute();
        }
        return bitmap;
    }

    void put(String assetPath, BitmapDrawable bitmap) {
        cache.put(assetPath, bitmap);
    }
}
