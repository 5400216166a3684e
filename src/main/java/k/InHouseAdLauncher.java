package k;

import com.selvaren.electricstungun.igun.MainActivity;

/**
 * Run on the UI thread when the ironSource interstitial could not show: the in-house one is shown
 * instead once its image is ready.
 */
public final class InHouseAdLauncher implements Runnable {
    public final MainActivity activity;

    public InHouseAdLauncher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.adController != null && activity.adController.currentAd != null) {
            activity.adController.launch();
        }
    }
}
