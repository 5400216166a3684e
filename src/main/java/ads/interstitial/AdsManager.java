package ads.interstitial;

import android.content.Context;

/**
 * Holds the ads configuration: the address that AdClickTask posts its requests to.
 */
public final class AdsManager {

    public static AdsManager instance;

    public final String config;

    public AdsManager(Context c, String config) {
        this.config = config;
    }
}
