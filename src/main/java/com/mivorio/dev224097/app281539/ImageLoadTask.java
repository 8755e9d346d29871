/*
 * Loads one asset into an ImageView. doInBackground opens and decodes the asset on a worker thread
 * and stores the result in ImageCache. Then onPostExecute, on the main thread, sets the image only
 * if the view's tag still equals the path, and clears the tag to mark the view as filled.
 */
package com.mivorio.dev224097.app281539;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread and keeps it in ImageCache. The view gets the image only
 * while its tag still names this path; a recycled view asks for another path and is left alone.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;
    private final Context context;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        // Only the application context is kept for the asset and resource calls, so the task holds
        // no activity through it.
        this.context = view.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode; nothing is cached then, and
            // onPostExecute leaves the view untouched.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // Caching here, before the tag check, keeps the image even when the view has since
            // moved on to another path.
            ImageCache.getInstance(context).put(assetPath, drawable);
            return drawable;
        }
        catch (IOException e) {
            return null;
        }
        finally {
            // The stream is closed on every exit path, and a failure while closing is ignored
            // because the result is already decided.
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
