/*
 * Passes a Settings object both ways through intents: onCreate rebuilds it from the launching
 * intent's extras and loads its values into four checkboxes and a seek bar, and finish copies the
 * widgets back and returns Settings.toBundle as the result.
 */
package com.selvaren.electricstungun.igun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.SeekBar;

import app.elbetor.Settings;

/**
 * Shows the settings that MainActivity hands over as extras and, however it closes, returns them
 * with the user's changes as the result's extras.
 */
public class SettingsActivity extends Activity {

    public Settings settings;
    public CheckBox soundMute, vibrationMute, lightMute, cameraView;
    public SeekBar boltIntensity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        settings = new Settings();
        settings.restoreFromBundle(getIntent().getExtras());
        soundMute = findViewById(R.id.settings_sound_mute);
        vibrationMute = findViewById(R.id.settings_vibration_mute);
        lightMute = findViewById(R.id.settings_light_mute);
        cameraView = findViewById(R.id.settings_camera_view);
        boltIntensity = findViewById(R.id.settings_bolt_intensity);
        soundMute.setChecked(settings.soundMute);
        vibrationMute.setChecked(settings.vibrationMute);
        lightMute.setChecked(settings.lightMute);
        cameraView.setChecked(settings.cameraView);
        // SeekBar clamps the progress to its own range, so a stored value outside the bar's max is
        // shown at the nearest end.
        boltIntensity.setProgress(settings.boltIntense);
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    /**
     * Overriding finish rather than only onBackPressed means every path that calls finish writes
     * the widgets back and sets the result before super.finish closes the screen.
     */
    @Override
    public final void finish() {
        settings.soundMute = soundMute.isChecked();
        settings.vibrationMute = vibrationMute.isChecked();
        settings.lightMute = lightMute.isChecked();
        settings.cameraView = cameraView.isChecked();
        settings.boltIntense = boltIntensity.getProgress();
        Intent result = new Intent();
        // The result carries the whole Settings bundle, including fields this screen does not
        // show, so the caller can restore the full object from it.
        result.putExtras(settings.toBundle());
        setResult(RESULT_OK, result);
        super.finish();
    }
}
