/*
 * Turns an asset path into a sized thumbnail: the constructor captures what it needs from the
 * view, doInBackground reads bounds, picks a sample size, decodes and caches, and onPostExecute on
 * the main thread sets the drawable only if the view's tag still names this path.
 */
package com.mivorio.dev337735.app650937;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset photo off the main thread at about the cell's size and caches it; the view gets
 * it only while its tag still names that path.
 */
final class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a pending task keeps no discarded view alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final Resources resources;
    private final int size;

    ThumbnailTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        this.assetPath = assetPath;
        this.resources = view.getResources();
        // The view must already have layout params; their width in pixels is the target size.
        this.size = view.getLayoutParams().width;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // A new stream each call, as the bounds pass consumes the first.
        InputStream input = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            // The largest power-of-two reduction that keeps both sides at or above the cell size.
            options.inSampleSize = 1;
            // A 400 × 300 image with size 80 stops at 2: 400/4 = 100 passes but 300/4 = 75 does
            // not, so it decodes at 200 × 150.
            while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // LruCache is thread-safe, so this put from the background thread is allowed; a later
            // bind finds the drawable at once.
            ImageCache.getInstance(MivorioApplication.getInstance()).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks that no load is pending for this view.
            view.setTag(null);
        }
    }
}
