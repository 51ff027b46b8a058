/*
 * Each load call starts its own thread to decode the file, then posts the view changes through a
 * handler on the main looper, since views may only be touched on the UI thread. The posted block
 * is the only place here that clears GalleryActivity.isLoading. The ImageView and the progress bar
 * are touched only from that block.
 */
package com.synelix.theftalarm.aircallreceiver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads an image file into an ImageView off the UI thread, then shows it in place of the progress
 * bar and ends GalleryActivity's load, so the next selection and gestures act again.
 */
public class SDImageLoader {
    /**
     * Bound to the main looper, so anything posted runs on the UI thread whichever thread posts
     * it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** sampleSize is BitmapFactory's inSampleSize: 2 halves each side. */
    public void load(final String path, final ImageView view, final ProgressBar progressBar, final int sampleSize) {
        // Threads are neither pooled nor ordered. Overlapping calls can finish in any order, and
        // the last to finish sets the view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With 4, a 4000x3000 file decodes to 1000x750. BitmapFactory treats values of 1
                // or less as full size.
                options.inSampleSize = sampleSize;
                // Null when the file does not decode; the load still ends below.
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap empties the view, yet the view is still made visible and
                        // the loading flag is still cleared.
                        view.setImageBitmap(bitmap);
                        view.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Cleared on the UI thread after the image is set, so UI-thread code sees
                        // the flag and the new image change together.
                        GalleryActivity.isLoading = false;
                    }
                });
            }
        }).start();
    }
}
