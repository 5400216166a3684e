/*
 * Exercises the in-house interstitial flow end to end under Robolectric: a local HTTP server
 * serves the ad image and records every POST that AdClickTask sends, while the ads config is
 * planted in SharedPreferences before InterstitialManager reads it. The tests launch MainActivity
 * or build an InterstitialManager on a plain activity, wait for background work with
 * Device.waitFor, and check selection, reporting, result handling and config refresh through the
 * manager's fields and the stored preferences. setUp must run before any manager is created so
 * that AdsManager.instance points at the server.
 */
package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ironsource.mediationsdk.IronSource;
import com.selvaren.ads.interstitial.InterstitialActivity;
import com.selvaren.electricstungun.igun.Device;
import com.selvaren.electricstungun.igun.MainActivity;
import com.selvaren.electricstungun.igun.R;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Surface.class)
public class InHouseAdsTest {
    private static final String OWN = "com.selvaren.electricstungun.igun";
    /**
     * Written from the server's handler threads and read from the test thread, hence the
     * synchronized list.
     */
    private final List<String> posts = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String base;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Cleared so that no AdsPreferences object from an earlier test carries over into this
        // one.
        AdsPreferences.instance = null;
        Context app = RuntimeEnvironment.getApplication();
        byte[] png;
        // The ad image is served from the app's own resource bytes, so no file outside the project
        // is needed.
        try (InputStream in = app.getResources().openRawResource(R.drawable.stun_on)) {
            png = in.readAllBytes();
        }
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.createContext("/click", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with no body, so AdClickTask reads an empty answer and
            // returns an empty string.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // AdClickTask posts to AdsManager.instance.config, so every request made during the tests
        // lands in /click.
        AdsManager.instance = new AdsManager(app, base + "/click");
    }

    @After
    public void tearDown() {
        server.stop(0);
        if (main != null) {
            Device.destroySurfaces(main);
        }
    }

    private String ad(String gp, String ss) {
        // Only gppackage and sspackage vary from call to call; the tests use them to mark an entry
        // as the app's own.
        return "{\"\":\"" + base + "/ad.png\",\"gppackage\":\"" + gp + "\",\"ampackage\":\"am." + gp
                + "\",\"sspackage\":\"" + ss + "\",\"hspackage\":\"hs." + gp + "\"}";
    }

    private void cache(long savedAt, int version, String... ads) {
        // commit writes synchronously, so the config and its save time are stored before any
        // manager is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("Ads.sharedName", 0).edit()
                .putString(AdsPreferences.KEY_JSON, "{\"version\":" + version + ",\"interstitial\":["
                        + String.join(",", ads) + "]}")
                .putLong(AdsPreferences.KEY_JSON_SAVED_TIME, savedAt).commit();
    }

    private void waitForPost(String action, String adPackage) {
        Device.waitFor(() -> {
            // Streaming a synchronized list needs its lock held by hand; a match needs both the
            // quoted action and the ad's package under PACKAGE_NAME_AD.
            synchronized (posts) {
                return posts.stream().anyMatch(p -> p.contains("\"" + action + "\"")
                        && p.contains("\"PACKAGE_NAME_AD\":\"" + adPackage + "\""));
            }
        });
    }

    private InterstitialActivity showAd(ShadowActivity.IntentForResult request) {
        assertEquals(48484, request.requestCode);
        InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class, request.intent).setup().get();
        ImageView image = ad.findViewById(R.id.interstitial_image);
        // The image arrives asynchronously from the server, so the screen is returned only once
        // its drawable is set.
        Device.waitFor(() -> image.getDrawable() != null);
        return ad;
    }

    @Test
    public void adIsPreparedShownClosedAndClicked() {
        // A fresh save time and version 1 make the cached list usable at once, with the app's own
        // entry second.
        cache(System.currentTimeMillis(), 1, ad("com.other.app", "ss.other"), ad(OWN, "ss.own"));
        Device.install(true);
        main = Device.launch().get();
        InterstitialManager manager = main.adController;
        // Preparing the ad is expected to pick the first entry and post ADREQUEST for it.
        Device.waitFor(() -> manager.currentAd != null);
        assertEquals("com.other.app", manager.currentAd.gpPackage);
        waitForPost("ADREQUEST", "com.other.app");

        main.appSettings.rated = true;
        Device.createSurfaces(main);
        // The tap on the centre of dstRect comes with the app marked as rated and the stun start
        // backdated 31 seconds; the test expects it to start the in-house ad for a result.
        main.stunStartTime = System.currentTimeMillis() - 31000;
        Device.touch(main, MotionEvent.ACTION_DOWN, main.dstRect.centerX(), main.dstRect.centerY());
        Device.touch(main, MotionEvent.ACTION_UP, main.dstRect.centerX(), main.dstRect.centerY());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        InterstitialActivity ad = showAd(request);
        assertEquals(Color.BLACK, ((ColorDrawable) ad.findViewById(R.id.interstitial_root).getBackground()).getColor());
        ad.findViewById(R.id.interstitial_close).performClick();
        // Robolectric does not pass results between activities by itself, so the close result is
        // fed to main by hand; it should post ADIMPRESSION and store lastTimeAd.
        shadowOf(main).receiveResult(request.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        waitForPost("ADIMPRESSION", "com.other.app");
        assertEquals("the app's own ad is skipped", 0, manager.listIndex);
        assertTrue(main.getPreferences(Context.MODE_PRIVATE).getLong("electricstungung.igun.lastTimeAd", 0) > 0);

        // A new ad is prepared after the close, and IronSource.showInterstitial is expected to
        // fall back to it.
        Device.waitFor(() -> manager.currentAd != null);
        IronSource.showInterstitial();
        request = shadowOf(main).getNextStartedActivityForResult();
        ad = showAd(request);
        // A tap on the image opens the market address and returns the click result, which is
        // reported as ADIMPREANDCLICK.
        ad.findViewById(R.id.interstitial_image).performClick();
        Intent store = shadowOf(ad).getNextStartedActivity();
        assertEquals("market://details?id=com.other.app", store.getDataString());
        shadowOf(main).receiveResult(request.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        waitForPost("ADIMPREANDCLICK", "com.other.app");
    }

    @Test
    public void ironSourceOpenedAdStartsTheGapAndClosedAdLoadsAgain() {
        cache(System.currentTimeMillis(), 1, ad("com.other.app", "ss.other"));
        Device.install(true);
        main = Device.launch().get();
        InterstitialManager manager = main.adController;
        Device.waitFor(() -> manager.currentAd != null);
        // The ironSource callbacks get null as their argument; opening an ad must still store
        // lastTimeAd.
        main.onAdOpened(null);
        assertTrue(main.getPreferences(Context.MODE_PRIVATE).getLong("electricstungung.igun.lastTimeAd", 0) > 0);
        main.onAdClosed(null);
        assertNull("the next load fails, so the in-house ad is prepared again", manager.currentAd);
        Device.waitFor(() -> manager.currentAd != null);
    }

    private InterstitialManager manager() {
        // Builds a manager on a plain Robolectric activity, without launching MainActivity.
        return new InterstitialManager(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void selectAdSkipsTheAppsOwnAdsAndWraps() throws InterruptedException {
        cache(System.currentTimeMillis(), 1, ad(OWN, "x"), ad("com.b", "y"), ad("com.c", OWN));
        InterstitialManager manager = manager();
        // Trace: entry 2 has sspackage OWN and is skipped, the search wraps to entry 0, whose
        // gppackage is OWN, and stops at entry 1, which is also stored under
        // KEY_INTERSTITIAL_LIST_IDX.
        manager.selectAd(2);
        assertEquals(1, manager.listIndex);
        assertEquals(1, manager.preferences.prefs.getInt(AdsPreferences.KEY_INTERSTITIAL_LIST_IDX, -1));
        // An index past the end of the list also ends on entry 1.
        manager.selectAd(9);
        assertEquals(1, manager.listIndex);

        manager.parseJson("{\"version\":1,\"interstitial\":[" + ad(OWN, "x") + "]}");
        // The search runs on a daemon thread with a five-second join, so a search that never ended
        // fails the assertion without keeping the JVM alive.
        Thread select = new Thread(() -> manager.selectAd(0));
        select.setDaemon(true);
        select.start();
        select.join(5000);
        assertFalse("a list of the app's own ads alone ends the search", select.isAlive());
    }

    @Test
    public void newerConfigVersionStartsFromTheFirstAd() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Ads.sharedName", 0).edit()
                .putInt(AdsPreferences.KEY_LAST_VERSION, 1).putInt(AdsPreferences.KEY_INTERSTITIAL_LIST_IDX, 1).commit();
        // Version 2 against the stored version 1 is expected to reset the index from 1 to 0 and
        // store 2 as the last version.
        cache(System.currentTimeMillis(), 2, ad("com.a", "x"), ad("com.b", "y"));
        InterstitialManager manager = manager();
        assertEquals(0, manager.listIndex);
        assertEquals(2, manager.preferences.prefs.getInt(AdsPreferences.KEY_LAST_VERSION, -1));
    }

    @Test
    public void appStartsWithAnEmptyCachedAdList() {
        // An empty interstitial list leaves no ad and resets the saved time to 0, so the config
        // counts as not cached.
        cache(System.currentTimeMillis(), 2);
        Device.install(true);
        main = Device.launch().get();
        assertNull(main.adController.currentAd);
        assertEquals(0, main.adController.preferences.prefs.getLong(AdsPreferences.KEY_JSON_SAVED_TIME, -1));
    }

    @Test
    public void badEmptyOrStaleConfigIsFetchedAgain() {
        // A save time older than RELOAD_INTERVAL_MILLIS leaves ads unset and starts a fetch.
        cache(System.currentTimeMillis() - AdsPreferences.RELOAD_INTERVAL_MILLIS - 1000, 1, ad("com.a", "x"));
        InterstitialManager stale = manager();
        assertNull(stale.ads);
        assertNotNull(stale.fetchTask);

        InterstitialManager manager = manager();
        // showAd before any config has been read only marks a load as pending.
        manager.showAd();
        assertTrue(manager.loadPending);
        manager.parseJson("{\"version\":1,\"interstitial\":[" + ad("com.a", "x") + "]}");
        assertEquals("a pending show starts once the config is read", 2, manager.state);
        // Unparsable text, a config with version 0 and no list, and an empty list must each reset
        // the saved time from 5 to 0.
        for (String json : new String[]{"not json", "{\"version\":0}", "{\"version\":1,\"interstitial\":[]}"}) {
            manager.preferences.saveJsonTime(5);
            manager.parseJson(json);
            assertEquals(json, 0, manager.preferences.prefs.getLong(AdsPreferences.KEY_JSON_SAVED_TIME, -1));
        }
    }
}
