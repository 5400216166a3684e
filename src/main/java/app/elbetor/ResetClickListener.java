/*
 * Dialog handler that, for any button, turns cameraView off and lightMute on in the activity's
 * shared settings, saves them, and re-lays out the preview.
 */
package app.elbetor;

import android.content.Context;
import android.content.DialogInterface;

import com.selvaren.electricstungun.igun.MainActivity;

public final class ResetClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.appSettings.cameraView = false;
        this.activity.appSettings.lightMute = true;
        // The settings are committed to the activity's private preferences before layoutPreview
        // runs, so they are stored even if that call fails.
        this.activity.appSettings.saveToPreferences(this.activity.getPreferences(Context.MODE_PRIVATE).edit());
        this.activity.layoutPreview();
    }
}
