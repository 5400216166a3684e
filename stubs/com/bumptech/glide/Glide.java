// Stand-in for the Glide image loader (served only as an AAR that Maven can't resolve here): a small
// loader that really fetches the address, decodes it and calls the listener on the main thread.
package com.bumptech.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class Glide {
    private final Activity activity;
    private String model;
    private RequestListener<Drawable> listener;

    private Glide(Activity activity) {
        this.activity = activity;
    }

    public static Glide with(Activity activity) {
        return new Glide(activity);
    }

    public Glide load(String url) {
        this.model = url;
        return this;
    }

    public Glide listener(RequestListener<Drawable> requestListener) {
        this.listener = requestListener;
        return this;
    }

    /** Loads in the background; the listener hears the outcome on the main thread. */
    public void submit() {
        // Each call starts its own thread and always fetches from the network; Glide uses pooled
        // threads and its memory and disk caches.
        new Thread(() -> {
            Drawable drawable = null;
            String error = null;
            try {
                URLConnection connection = new URL(model).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(activity.getResources(), bitmap);
                    } else {
                        error = "Cannot decode " + model;
                    }
                }
            } catch (Exception e) {
                error = "Cannot load " + model + ": " + e;
            }
            Drawable result = drawable;
            GlideException failure = error == null ? null : new GlideException(error);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    // The target is null and the listener's result is ignored, unlike Glide, where
                    // true means handled and the target is left alone.
                    listener.onResourceReady(result, model, null, DataSource.REMOTE, true);
                } else {
                    listener.onLoadFailed(failure, model, null, true);
                }
            });
        }).start();
    }
}
