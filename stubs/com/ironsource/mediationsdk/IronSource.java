// Stand-in for the ironSource ad SDK: no interstitial is ever ready; load and show fail at once.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER, NATIVE_AD }

    private static LevelPlayInterstitialListener listener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener l) {
        listener = l;
    }

    /**
     * Fails at once, on the calling thread. The SDK loads in the background and reports to the
     * listener later.
     */
    public static void loadInterstitial() {
        if (listener != null) {
            listener.onAdLoadFailed(new IronSourceError(1, "no ad service"));
        }
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
        if (listener != null) {
            listener.onAdShowFailed(new IronSourceError(2, "no ad ready"), new AdInfo());
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
