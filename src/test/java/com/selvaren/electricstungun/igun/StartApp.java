/*
 * Renders the start screen to target/screen.png: it launches without the camera grant and creates
 * the fake surfaces so the draw thread paints the gun into the stun bitmap, then stacks a black
 * background, that bitmap and the settings button onto one bitmap. NATIVE graphics mode gives real
 * pixels.
 */
package com.selvaren.electricstungun.igun;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README, not part of the test run): launches the app as the launcher does,
 * plays the device's part for its two surfaces and saves what the screen shows to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Surface.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.install(false);
        MainActivity main = Device.launch().get();
        Device.createSurfaces(main);
        Device.Surface stun = Device.surface(main.stunView);
        Bitmap screen = Bitmap.createBitmap(stun.bitmap.getWidth(), stun.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.BLACK);
        // The draw thread goes on painting stun.bitmap; copying under main.stunHolder's monitor
        // keeps out a half-drawn frame as far as the drawing locks the same object.
        synchronized (main.stunHolder) {
            canvas.drawBitmap(stun.bitmap, 0, 0, null);
        }
        View button = main.findViewById(R.id.button_settings);
        // Left and top are relative to the button's parent and draw() paints at the canvas origin,
        // hence the shift.
        canvas.translate(button.getLeft(), button.getTop());
        button.draw(canvas);
        // The path is relative to the working directory; the target folder must exist, or the
        // stream throws FileNotFoundException.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Started " + main.getLocalClassName() + "; dialog shown: " + shadowOf(dialog).getMessage());
        System.out.println("Screen saved to " + out.getAbsolutePath());
        Device.destroySurfaces(main);
    }
}
