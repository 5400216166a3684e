package androidx.activity;

import com.selvaren.electricstungun.igun.MainActivity;

/**
 * Run on the UI thread when ironSource has no interstitial: the in-house one is prepared instead,
 * unless the config has been read and holds no ad.
 */
public final class InHouseAdPreparer implements Runnable {
    public final MainActivity activity;

    public InHouseAdPreparer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.adController != null
                && (activity.adController.ads == null || !activity.adController.ads.isEmpty())) {
            activity.adController.showAd();
        }
    }
}
