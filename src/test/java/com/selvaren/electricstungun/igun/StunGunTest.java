/*
 * Covers firing and drawing the gun: touches on and off dstRect start and stop stunOn, the sound,
 * the vibration and the torch; the camera's preview size is checked; the hint blinks are stepped
 * through drawFrame; and LightningRenderer's bolts are checked for bounds and end point. Work on
 * other threads is awaited with Device.waitFor.
 */
package com.selvaren.electricstungun.igun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.MotionEvent;

import app.elbetor.LightningRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Surface.class)
public class StunGunTest {
    private MainActivity main;

    @After
    public void tearDown() {
        // The blink test destroys the surfaces itself and clears main, so this skips a second
        // destroy.
        if (main != null) {
            Device.destroySurfaces(main);
        }
    }

    /**
     * Sizes come as "WxH", for example "1920x1080". They reach the activity's camera only if the
     * shadow carries over the parameters set on the camera opened here.
     */
    private MainActivity start(String... previewSizes) {
        Device.install(true);
        Camera camera = Camera.open(0);
        Camera.Parameters params = camera.getParameters();
        shadowOf(params).setSupportedFlashModes("torch", "off");
        for (String size : previewSizes) {
            String[] wh = size.split("x");
            shadowOf(params).addSupportedPreviewSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
        }
        camera.setParameters(params);
        camera.release();
        main = Device.launch().get();
        Device.createSurfaces(main);
        return main;
    }

    @Test
    public void pressFiresTheGunAndReleaseStopsIt() {
        start();
        ShadowVibrator vibrator = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
        // The point (1, 1) lies outside the gun's rectangle.
        Device.touch(main, MotionEvent.ACTION_DOWN, 1, 1);
        assertFalse("a touch outside the gun does nothing", main.stunOn);

        int x = main.dstRect.centerX(), y = main.dstRect.centerY();
        Device.touch(main, MotionEvent.ACTION_DOWN, x, y);
        assertTrue(main.stunOn);
        assertTrue(main.soundPlayer.isPlaying());
        // A repeat index of 0 makes the vibration pattern loop from its start until it is
        // cancelled.
        assertEquals(0, vibrator.getRepeat());
        Device.Surface stun = Device.surface(main.stunView);
        // Clears the last frame so the wait only accepts a frame posted after the press.
        stun.posted = null;
        Device.waitFor(() -> stun.posted != null && stun.posted.bitmaps.contains(main.stunOnBitmap));
        assertTrue("three bolts of at least four segments, glow and stroke", stun.posted.lines >= 3 * 4 * 2);
        Device.waitFor(() -> "torch".equals(main.camera.getParameters().getFlashMode()));

        Device.touch(main, MotionEvent.ACTION_UP, x, y);
        assertFalse(main.stunOn);
        assertFalse(main.soundPlayer.isPlaying());
        assertTrue(vibrator.isCancelled());
        Device.waitFor(() -> "off".equals(main.camera.getParameters().getFlashMode()));
        // After the first release no hint flash is scheduled any more.
        assertEquals(Long.MAX_VALUE, main.nextFlashTime);

        for (int end : new int[]{MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            Device.touch(main, MotionEvent.ACTION_DOWN, x, y);
            Device.touch(main, end, 1, 1);
            assertFalse("a release or cancel off the gun stops it too", main.stunOn);
            assertFalse(main.soundPlayer.isPlaying());
        }
        // onPause is called directly; the flag must be saved by the time it returns.
        main.onPause();
        assertTrue(main.getPreferences(Context.MODE_PRIVATE).getBoolean("electricstungung.igun.shaverTunOnOnce", false));
    }

    @Test
    public void widestPreviewSizeIsChosen() {
        // Two sizes share the largest width; the expected 1920x1080 over 1920x1440 shows that the
        // tie is not settled by the larger height.
        start("1280x720", "1920x1080", "1920x1440", "640x480");
        Camera.Size size = main.camera.getParameters().getPreviewSize();
        assertEquals(1920, size.width);
        assertEquals(1080, size.height);
    }

    @Test
    public void hintBlinksFourTimesFromResumeUntilFirstRelease() {
        long before = System.currentTimeMillis();
        start();
        // Resume schedules the first blink about 4 s ahead, between before + 4000 and now + 4000
        // ms.
        assertTrue(main.nextFlashTime >= before + 4000 && main.nextFlashTime <= System.currentTimeMillis() + 4000);
        // Stops the draw thread so drawFrame can be called here without racing it; fresh bitmaps
        // then let each frame's first drawn bitmap be matched by identity.
        Device.destroySurfaces(main);
        main.stunOnBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        main.stunOffBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // A flash time of now makes each drawFrame call take the next blink step.
            main.nextFlashTime = System.currentTimeMillis();
            Device.Frame frame = new Device.Frame(screen);
            main.drawFrame(frame);
            shown.add(frame.bitmaps.get(0) == main.stunOnBitmap);
        }
        assertEquals(List.of(true, false, true, false, true, false, true, false), shown);
        // After eight steps, four on-off blinks, the sequence ends: flashStep is -1 and no next
        // flash is set.
        assertEquals(-1, main.flashStep);
        assertEquals(Long.MAX_VALUE, main.nextFlashTime);
        main = null;
    }

    @Test
    public void boltStaysOnTheCanvasAndEndsAtTheEndPoint() {
        LightningRenderer renderer = new LightningRenderer();
        // Seed 7 makes the 200 bolts the same on every run.
        renderer.random = new Random(7);
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 200; i++) {
            List<float[]> lines = new ArrayList<>();
            Canvas canvas = new Canvas(bitmap) {
                @Override
                public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                    lines.add(new float[]{x0, y0, x1, y1});
                }
            };
            // The checks expect the first segment to start at x = 2, the last to end exactly at
            // (118, 1), and every segment end to stay inside the 120 by 80 bitmap.
            renderer.drawLightning(canvas, 2, 78, 118, 1);
            float[] last = lines.get(lines.size() - 1);
            assertEquals(118f, last[2], 0f);
            assertEquals(1f, last[3], 0f);
            assertEquals(2f, lines.get(0)[0], 0f);
            for (float[] line : lines) {
                assertTrue(line[2] >= 0 && line[2] <= 120 && line[3] >= 0 && line[3] <= 80);
            }
        }
    }
}
