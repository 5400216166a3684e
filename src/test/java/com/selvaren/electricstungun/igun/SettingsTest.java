/*
 * Checks the settings round trip: the settings button starts SettingsActivity for a result with
 * code 0, the changes made there come back through that result, are saved to preferences and
 * applied to the bolt paints and the camera view, and a fresh launch reads them back.
 */
package com.selvaren.electricstungun.igun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void changedSettingsComeBackSavedAndApplied() {
        Device.install(true);
        MainActivity main = Device.launch().get();
        // A marker value that the settings screen does not show; it must survive the returned
        // settings.
        main.appSettings.lastTimeAd = 1234;
        main.findViewById(R.id.button_settings).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);

        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
        assertTrue(screen.cameraView.isChecked());
        assertFalse(screen.lightMute.isChecked());
        assertEquals(5, screen.boltIntensity.getProgress());
        screen.cameraView.performClick();
        screen.boltIntensity.setProgress(9);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Hands the screen's result back to main as Android does after finish, which triggers
        // main's result handling.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        SharedPreferences prefs = main.getPreferences(Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("electricstungung.igun.cameraView", true));
        assertEquals(9, prefs.getInt("electricstungung.igun.boltIntense", 0));
        assertEquals(1234, main.appSettings.lastTimeAd);
        // Intensity 9 gives a stroke of 9 and a glow of 36, four times the stroke.
        assertEquals(9f, main.boltPainter.strokePaint.getStrokeWidth(), 0f);
        assertEquals(36f, main.boltPainter.glowPaint.getStrokeWidth(), 0f);
        assertEquals(1, main.cameraView.getLayoutParams().width);

        MainActivity again = Device.launch().get();
        assertFalse(again.appSettings.cameraView);
        assertEquals(9f, again.boltPainter.strokePaint.getStrokeWidth(), 0f);
    }
}
