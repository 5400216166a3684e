/*
 * Dialog button handler that, for any button clicked, calls requestCameraPermission(false) on the
 * MainActivity it was built with.
 */
package app.elbetor;

import android.content.DialogInterface;

import com.selvaren.electricstungun.igun.MainActivity;

public final class DisableClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DisableClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.requestCameraPermission(false);
    }
}
