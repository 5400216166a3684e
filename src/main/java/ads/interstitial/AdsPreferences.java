/*
 * Holds the app-private SharedPreferences store that caches the fetched ad JSON, the time it was
 * saved, the last seen config version and the chosen list index, all under keys sharing one
 * prefix.
 */
package ads.interstitial;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdsPreferences {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); cached JSON younger than this is reused
     * instead of fetched again.
     */
    public static final long RELOAD_INTERVAL_MILLIS = 86400000;
    
    private static final String KEY_PREFIX = "AdsInterstitial.";

    static final String KEY_JSON = KEY_PREFIX + "json";
    static final String KEY_JSON_SAVED_TIME = KEY_PREFIX + "jsonTime";
    static final String KEY_LAST_VERSION = KEY_PREFIX + "lastVersion";
    static final String KEY_INTERSTITIAL_LIST_IDX = KEY_PREFIX + "listIndex";

    public static AdsPreferences instance;

    public final SharedPreferences prefs;

    public AdsPreferences(final Context c) {

        String SHARED_NAME = "Ads.sharedName";

        prefs = c.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously; a stored time of 0 means there is no valid cache and makes
     * the next InterstitialManager fetch.
     */
    public final void saveJsonTime(long t) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_JSON_SAVED_TIME, t);
        editor.commit();
    }

}
