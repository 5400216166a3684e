/*
 * Loads a JSON list of interstitial ads, picks one, preloads its image with Glide and, once the
 * image is ready, sends a request through AdClickTask; launch() then opens InterstitialActivity.
 * The constructor parses the cached JSON from AdsPreferences when it is under a day old, or else
 * starts a ConfigFetchTask whose onPostExecute caches the body and calls parseJson. parseJson
 * fills ads and sets state. A showAd() made before ads exist only sets loadPending, and parseJson
 * replays it once the list is ready. Failed fetches or parses drop that pending request and store
 * a saved time of 0, so the next construction fetches again.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.activity.HiddenStrings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selvaren.ads.interstitial.InterstitialActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InterstitialManager implements AdClickTask.AdRequestListener {

    /**
     * Keys of the JSON object that buildRequest serializes for AdClickTask.
     */
    private static final String REQUEST_KEY_VER = "VERSION";
    private static final String REQUEST_KEY_ACTION = "ACTION";
    private static final String REQUEST_KEY_PACKAGE_NAME = "PACKAGE_NAME";
    private static final String REQUEST_KEY_PACKAGE_NAME_AD = "PACKAGE_NAME_AD";
    private static final String REQUEST_KEY_AD_PLACEMENT = "AD_PLACEMENT";
    private static final String REQUEST_KEY_AD_NAME = "AD_NAME";

    static final int AD_PLACEMENT_MAIN_INT = 2;

    private static final int REQUEST_VERSION = 1;

    private static final String REQUEST_ACTION_ADREQUEST = "ADREQUEST";

    public final AdsPreferences preferences;
    public final String logTag;

    public ConfigFetchTask fetchTask;
    public final boolean isTablet;
    public final Activity activity;

    // index of the ad to show, persisted in preferences
    public int listIndex;
    public ArrayList<AdItem> ads;
    public boolean loadPending;

    /**
     * state goes to READY_TO_SHOW in parseJson, LOADING_IMG in showAd, REQUESTING when the image
     * has loaded, and SHOWN in launch.
     */
    private static final int STATUS_NOT_INIT = 0;
    private static final int STATUS_READY_TO_SHOW = 1;
    private static final int STATUS_LOADING_IMG = 2;
    public static final int STATUS_REQUESTING = 4;
    private static final int STATUS_SHOWN = 5;

    public int state = STATUS_NOT_INIT;

    public AdItem currentAd;
    public String imageUrl;
    public AdListener listener;
    public boolean showPending;
    public boolean resumed;

    /**
     * Called on every fetch or parse failure, so a showAd request made before the list existed is
     * not replayed by a later successful parse.
     */
    public final void clearPending() {
        if(loadPending) {
            loadPending = false;
        }
    }

    /**
     * Steps run in order: the shared preferences must exist before listIndex and the cache time
     * can be read from them.
     */
    public InterstitialManager(Activity act) {
        activity = act;

        // Both singletons are created by the first manager constructed and reused by every later
        // one.
        if(AdsPreferences.instance == null) {
            AdsPreferences.instance = new AdsPreferences(act);
        }
        preferences = AdsPreferences.instance;

        // make sure instance of AdsManager is initialized
        HiddenStrings.get("");
        String managerConfig = HiddenStrings.get("");
        if(AdsManager.instance == null) {
            AdsManager.instance = new AdsManager(act, managerConfig);
        }

        logTag = "MainInterstitial";

        // Restores the index chosen on an earlier run, or 0 if none was stored; showAd clamps it
        // if the list has since shrunk.
        listIndex = preferences.prefs.getInt(AdsPreferences.KEY_INTERSTITIAL_LIST_IDX, 0);
        {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float scaleFactor = activity.getResources().getDisplayMetrics().density;

            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;

            // Pixels are converted to dp and truncated; e.g. 1200×1920 px at density 2.0 gives
            // 600×960 dp.
            int widthDp = (int) (widthPixels / scaleFactor);
            int heightDp = (int) (heightPixels / scaleFactor);

            int smallestWidth = Math.min(widthDp, heightDp);

            // Uses the smaller dimension, so orientation does not matter; in the example above 600
            // is not > 600, so that device counts as a phone.
            isTablet = (smallestWidth > 600);
        }

        final long jsonTime = preferences.prefs.getLong(AdsPreferences.KEY_JSON_SAVED_TIME, 0);
        // The cache is used only when a time was saved and is at most one day old; e.g. saved 10 h
        // ago means the cached JSON is parsed, while a stored 0 (reset after an error) always
        // fetches.
        boolean noLoad = (jsonTime !=0) && (System.currentTimeMillis() - jsonTime <= AdsPreferences.RELOAD_INTERVAL_MILLIS);
        if(noLoad) {
            parseJson(preferences.prefs.getString(AdsPreferences.KEY_JSON, ""));
        } else {
            if(fetchTask == null) {
                String url = HiddenStrings.get("");
                fetchTask = new ConfigFetchTask();
                fetchTask.execute(url);

            }
        }
    }

    /**
     * The chosen ad becomes currentAd only after its image has loaded, so launch() does nothing
     * until then.
     */
    public final void showAd() {
        if(ads != null) {
            state = STATUS_LOADING_IMG;
            // Clears the previous ad so that launch() during this load cannot show stale data.
            currentAd = null;
            imageUrl = null;

            if(listIndex < 0 || listIndex >= ads.size()) {
                // just show first image if list changed between runs
                listIndex = 0;
            }

            final AdItem item = ads.get(listIndex);
            String imgUrlTmp = item.imgUrl;
            // In landscape the tablet landscape image wins on tablets, then the landscape image;
            // in portrait tablets use the tablet image. For example, a phone in landscape with no
            // landImgUrl falls back to imgUrl.
            boolean isLandscape = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            if(isLandscape) {
                if(isTablet && item.landImgUrlTablet != null) {
                    imgUrlTmp = item.landImgUrlTablet;
                } else if(item.landImgUrl != null) {
                    imgUrlTmp = item.landImgUrl;
                }
            } else {
                final String tabletImg = item.imgUrlTablet;
                if(isTablet && tabletImg !=null) {
                    imgUrlTmp = tabletImg;
                }
            }

            final String finalUrl = imgUrlTmp;

            // Glide.with rejects a destroyed activity, so the load is skipped here and state stays
            // LOADING_IMG.
            if(activity.isDestroyed() || activity.isFinishing()) {
                return;
            }

            // submit() loads with no view target, only warming Glide's cache so the interstitial
            // can show the image at once.
            Glide.with(activity).load(finalUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Commits the ad and its URL, then sends an ADREQUEST carrying this app's
                    // package, the ad's gpPackage and logTag as the ad name.
                    state = STATUS_REQUESTING;
                    currentAd = item;
                    imageUrl = finalUrl;
                    new AdClickTask(activity, InterstitialManager.this)
                            .execute(InterstitialManager.buildRequest(InterstitialManager.REQUEST_ACTION_ADREQUEST,
                                                                      activity.getPackageName(),
                                                                      item.gpPackage,
                                                                      logTag));
                    // Returning false lets Glide go on delivering the resource normally.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if(listener !=null && e != null) {
                        e.getMessage();
                    }
                    // On failure currentAd stays null, so launch() does nothing for this attempt.
                    return false;
                }
            }).submit();
        } else {
            // No list yet: the request is remembered, and parseJson calls showAd once ads are
            // ready.
            loadPending = true;
        }
    }

    /**
     * Produces an object holding VERSION 1, the action, both package names, AD_NAME and
     * AD_PLACEMENT 2; it returns null if any put throws.
     */
    public static String buildRequest(final String action, final String pckgName, final String linkToAd, final String adName) {
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put(REQUEST_KEY_VER, REQUEST_VERSION);
            reqObj.put(REQUEST_KEY_ACTION, action);
            reqObj.put(REQUEST_KEY_PACKAGE_NAME, pckgName);
            reqObj.put(REQUEST_KEY_PACKAGE_NAME_AD, linkToAd);
            reqObj.put(REQUEST_KEY_AD_NAME, adName);
            reqObj.put(REQUEST_KEY_AD_PLACEMENT, AD_PLACEMENT_MAIN_INT);
        } catch (JSONException e) {
            return null;
        }
        return reqObj.toString();
    }

    /**
     * Downloads the config URL on a background thread; a null result tells onPostExecute that the
     * fetch failed.
     */
    public final class ConfigFetchTask extends AsyncTask<String, Void, String> {
        public HttpsURLConnection connection;
        public URL url = null;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(String... strings) {
            try {
                // A malformed URL ends the task with null, which onPostExecute handles as a
                // failure.
                url = new URL(strings[0] );
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            SSLContext sslContext = null;
            try {
                sslContext =  SSLContext.getInstance("");
                try {
                    sslContext.init(null, null, new SecureRandom());
                } catch (Exception e) {
                    // the context is used even if init fails
                }
            } catch (Exception e) {
                sslContext = null;
            }

            try {
                connection = (HttpsURLConnection) url.openConnection();
                // When no SSL context could be created the connection keeps its default socket
                // factory.
                if(sslContext !=null) {
                    connection.setSSLSocketFactory(sslContext.getSocketFactory());
                }
                // Read timeout 15 s, connect timeout 10 s; hitting either throws IOException,
                // which ends in a null result.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(10000);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                // Only HTTP 200 reads a body; every other status falls through to null.
                if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    StringBuilder out = new StringBuilder();

                    String line;
                    // readLine drops line breaks, so the body is joined into one line, which is
                    // harmless for JSON.
                    while ((line = bufferedReader.readLine()) != null) {
                        out.append(line);
                    }
                    return out.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and exception paths, so the connection is always released.
                connection.disconnect();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            // Runs on the UI thread. The time and body are saved before parsing, and parseJson
            // resets the time to 0 if the content turns out invalid.
            if(s !=null && s.length() > 0) {
                preferences.saveJsonTime(System.currentTimeMillis());

                {
                    SharedPreferences.Editor editor = preferences.prefs.edit();
                    editor.putString(AdsPreferences.KEY_JSON, s);
                    editor.commit();
                }

                parseJson(s);
            } else {
                // On failure the saved time is left as it was (0 or older than a day), so the next
                // construction fetches again.
                fetchTask = null;
                clearPending();
            }
        }

    }

    /**
     * Every failure path clears the pending show and stores time 0; success sets READY_TO_SHOW and
     * replays a pending showAd.
     */
    public final void parseJson(final String json) {
        final AdsPreferences prefs = preferences;
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(json);
        } catch (JSONException e1) {
            jObj = null;
            clearPending();
            // 0 forces to fetch ads at startup
            prefs.saveJsonTime(0);
        }
        if(jObj!=null) {
            int remoteVer = -1;
            try {
                remoteVer = jObj.getInt("version");
            } catch (JSONException e) {
                // skip, default value is correct to prevent ads from show
            }
            // Only a positive version enables ads; a missing or non-positive one takes the failure
            // path below.
            if(remoteVer > 0) {
                // With a stored version and a higher remote one, e.g. stored 3 and remote 4, the
                // selection restarts at index 0 and 4 is stored. selectAd runs before ads is
                // replaced, so it checks the previously loaded list, or none on the first parse.
                int lastVerFrom = prefs.prefs.getInt(AdsPreferences.KEY_LAST_VERSION, -1);
                if(lastVerFrom!=-1 && remoteVer > lastVerFrom) {
                    selectAd(0);
                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putInt(AdsPreferences.KEY_LAST_VERSION, remoteVer);
                    editor.commit();
                }
                ArrayList<AdItem> adItems = null;
                try {
                    JSONArray recordsArray = jObj.getJSONArray("interstitial");

                    adItems = new ArrayList<>();
                    // Entries are parsed independently: one missing a required key such as
                    // gppackage throws inside the inner try and is skipped, while the others are
                    // kept.
                    for(int i =0; i < recordsArray.length(); ++i) {
                        try {
                            JSONObject jConfigObj = recordsArray.getJSONObject(i);

                            String adName = jConfigObj.getString("");
                            String smallImgUrl = JsonUtils.optString("", jConfigObj);
                            String landImgUrlSmall = JsonUtils.optString("interLandS", jConfigObj);
                            String landImgUrlLarge = JsonUtils.optString("interLandL", jConfigObj);
                            String gpPackageName = jConfigObj.getString("gppackage");
                            String amPackageName = jConfigObj.getString("ampackage");
                            String ssPackageName = jConfigObj.getString("sspackage");
                            String hsPackageName = jConfigObj.getString("hspackage");

                            String bckColorStr = JsonUtils.optString("", jConfigObj);
                            // Black is the default; Color.parseColor throws on an unknown string,
                            // which is caught and leaves black.
                            int bckColor = Color.BLACK;
                            if (bckColorStr != null) {
                                try {
                                    bckColor = Color.parseColor(bckColorStr);
                                } catch (Exception exc2) {
                                    // default to black
                                }
                            }

                            AdItem ai = new AdItem(adName, smallImgUrl, landImgUrlSmall, landImgUrlLarge, bckColor,
                                                   gpPackageName, amPackageName, ssPackageName, hsPackageName);
                            adItems.add(ai);

                        } catch (JSONException e2) {
                            // skip
                        }
                    }
                } catch (JSONException e2) {
                    // A missing or non-array "interstitial" field gives a null list, which takes
                    // the empty-list path below.
                    adItems = null;
                    // skip
                    Log.i("J4FBanner", "json.getJSONArra error");
                }
                ads = adItems;

                if(ads ==null || ads.size() ==0) {
                    if(ads == null) {
                        // error parsing json
                    } else {
                        ads.size();
                    }
                    // With no usable ads the pending show is dropped and the cache time is reset,
                    // so the next start refetches.
                    clearPending();
                    // No delay, set 0  to force updating ads at the next start
                    prefs.saveJsonTime(0);
                    return;
                } else {
                    // The list is usable; a showAd call that arrived before parsing now runs.
                    state = STATUS_READY_TO_SHOW;
                    if(loadPending) {
                        loadPending = false;
                        showAd();
                    }
                }
            } else {
                clearPending();
                // 0 forces to fetch ads at startup
                prefs.saveJsonTime(0);
            }
        } else {
            clearPending();
            // 0 forces to fetch ads at startup
            prefs.saveJsonTime(0);
        }
        // Marks the fetch as finished so the field no longer refers to a completed task.
        fetchTask = null;
    }

    /**
     * Out-of-range indexes become 0, then ads whose gp, ss or am package equals this app's package
     * are skipped with wrap-around. E.g. with 3 ads, start 1 and ads 1 and 2 self-promoting: 1 → 2
     * → 0, stop at 0. If every ad matches, the loop stops back at the start. With no list, indx is
     * stored unchanged.
     */
    public final void selectAd(int indx) {
        if(ads !=null) {
            if(indx< 0 || indx > ads.size() - 1) {
                indx = 0;
            }
            AdItem item = ads.get(indx);
            final Context c = activity;
            final int first = indx;
            // skip ads that promote this app itself, stopping after one round of the list
            while((item.gpPackage != null && item.gpPackage.compareTo(c.getPackageName()) ==0)
                    || (item.ssPackage != null && item.ssPackage.compareTo(c.getPackageName()) ==0)
                    || (item.amPackage != null && item.amPackage.compareTo(c.getPackageName()) ==0)) {
                indx++;
                if(indx > ads.size()-1) {
                    indx = 0;
                }
                if(indx == first) {
                    break;
                }
                item = ads.get(indx);
            }

        }
        SharedPreferences.Editor editor = preferences.prefs.edit();
        editor.putInt(AdsPreferences.KEY_INTERSTITIAL_LIST_IDX, indx);
        editor.commit();
        listIndex = indx;
    }

    /**
     * Requires an image that has loaded; if the activity is not resumed it only sets showPending.
     * Otherwise it opens InterstitialActivity with the ad's packages, image URL and background
     * color, using request code 48484 for onActivityResult.
     */
    public final void launch() {
        if(currentAd !=null && !activity.isFinishing()) {
            if(resumed) {
                Intent intent = new Intent(activity, InterstitialActivity.class);
                intent.putExtra("", currentAd.hsPackage);
                intent.putExtra("extra_gpPackage", currentAd.gpPackage);
                intent.putExtra("extra_amPackage", currentAd.amPackage);
                intent.putExtra("extra_ssPackage", currentAd.ssPackage);
                intent.putExtra("", imageUrl);
                intent.putExtra("extra_bckColor", currentAd.bckColor);

                activity.startActivityForResult(intent, 48484);

                state = STATUS_SHOWN;
            } else {
                showPending = true;
            }
        }
    }

}
