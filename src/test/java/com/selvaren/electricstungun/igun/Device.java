package com.selvaren.electricstungun.igun;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the device's part for the tests and the start command: the camera, the sound, the two
 * surfaces (a stun surface whose canvas draws on a bitmap) and touches.
 */
public final class Device {

    /** A canvas on a bitmap that records what each frame draws. */
    public static final class Frame extends Canvas {
        public final List<Bitmap> bitmaps = new ArrayList<>();
        public int lines;

        public Frame(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            bitmaps.add(bitmap);
            super.drawBitmap(bitmap, src, dst, paint);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines++;
            super.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    /** A SurfaceView whose surface is a bitmap the size of the view. */
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {
        public Bitmap bitmap;
        public volatile Frame posted;

        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(Math.max(realView.getWidth(), 320),
                            Math.max(realView.getHeight(), 470), Bitmap.Config.ARGB_8888);
                }
                return new Frame(bitmap);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                posted = (Frame) canvas;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        public void create() {
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }

        public void destroy() {
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    public static Surface surface(SurfaceView view) {
        return Shadow.extract(view);
    }

    /** A back camera with a torch, and the stun sound known to the media player. */
    public static void install(boolean grantCamera) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.stungunsound)),
                new ShadowMediaPlayer.MediaInfo(400, 0));
        if (grantCamera) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
    }

    /** Starts the app as the launcher does. */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Creates both surfaces and waits for the draw thread to lay the gun out. */
    public static void createSurfaces(MainActivity main) {
        surface(main.cameraView).create();
        surface(main.stunView).create();
        waitFor(() -> main.dstRect != null && surface(main.stunView).posted != null);
    }

    /** Destroys both surfaces, as a device does when the app leaves the screen, ending the threads. */
    public static void destroySurfaces(MainActivity main) {
        surface(main.cameraView).destroy();
        surface(main.stunView).destroy();
    }

    public static void touch(MainActivity main, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        main.onTouchEvent(event);
        event.recycle();
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
