package k;

import com.selvaren.electricstungun.igun.MainActivity;

/**
 * Run on the UI thread when the ironSource interstitial could not show: the in-house one is shown
 * instead once its image is ready.
 */
public final class o0_2 implements Runnable {
    public final MainActivity activity;

    public o0_2(MainActivity activity1, int id1) {
        this.activity = activity1;
    }

    @Override
    public final void run() {
        if (activity.adController != null && activity.adController.currentAd != null) {
            activity.adController.launch();
        }
    }
}
