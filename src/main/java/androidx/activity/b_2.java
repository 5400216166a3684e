package androidx.activity;

import com.selvaren.electricstungun.igun.MainActivity;

/**
 * Run on the UI thread when ironSource has no interstitial: the in-house one is prepared instead,
 * unless the config has been read and holds no ad.
 */
public final class b_2 implements Runnable {
    public final MainActivity activity;

    public b_2(MainActivity activity1, int id1) {
        this.activity = activity1;
    }

    @Override
    public final void run() {
        if (activity.adController != null
                && (activity.adController.ads == null || !activity.adController.ads.isEmpty())) {
            activity.adController.showAd();
        }
    }
}
