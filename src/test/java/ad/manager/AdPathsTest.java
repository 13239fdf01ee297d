/*
 * Drives the app's ad paths end to end under Robolectric: splash start, home banner and app-open
 * ad, full-screen native and content ads, the background config refresh, the document screen's
 * camera button, and the manager's rules. Each test stores a JSON ad config built by the small
 * helpers and grants fills for chosen unit ids through MobileAds.fillForTest. It then idles the
 * main looper and asserts on started activities, views, caches, logs or prefs. The @Before step
 * resets the shared singletons so each test starts from a fresh PrefsManager and fresh managers.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.free.ads.AppOpenManager;
import com.free.ads.bean.ContentAdsBean;
import com.free.ads.content.ContentIntAd;
import com.free.ads.fragment.BannerAdmobFragment;
import com.free.ads.mix.NativeIntAd;
import com.free.ads.service.AdIntentService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.camera.CameraActivity;
import com.midarix.documentscanner.ui.main.MainActivity;
import com.midarix.documentscanner.ui.splash.SplashInitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import analytics.AnalyticsHelper;
import app.document.Document;
import core.AppContext;
import inject.ComponentHolder;
import prefs.PrefsManager;

/** Job 25: each ad path from the app's own entry, with the stand-ins' no fill or a fill given here. */
@RunWith(RobolectricTestRunner.class)
public class AdPathsTest {
    /**
     * The Application Robolectric made for the current test; started activities and services are
     * read back from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() throws Exception {
        // the app's singletons outlive one test's Application: point them at this one
        AppContext.instance = new AppContext(app);
        // PrefsManager's private instance field is set to null by reflection, so the next
        // getInstance builds one over this Application instead of reusing the last test's.
        java.lang.reflect.Field prefs = PrefsManager.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // With both instances dropped, the next access builds new managers without the previous
        // test's config or cache.
        AdManager.instance = null;
        AppOpenManager.instance = null;
    }

    /**
     * One enabled ad source as JSON: source("admob", "int", "u-2") gives
     * {"adSourceName":"admob","adFormatType":"int","adPlaceID":"u-2","adStatus":1}.
     */
    static String source(String name, String format, String unit) {
        return "{\"adSourceName\":\"" + name + "\",\"adFormatType\":\"" + format + "\",\"adPlaceID\":\"" + unit + "\",\"adStatus\":1}";
    }

    /**
     * extra is pasted raw after adStatus, so it must be empty or begin with a comma, as the native
     * test's extras do; the sources are joined by commas into adSources.
     */
    static String place(String id, String extra, String... sources) {
        return "{\"adPlaceID\":\"" + id + "\",\"adStatus\":1" + extra + ",\"adSources\":[" + String.join(",", sources) + "]}";
    }

    /** Stores a config as the config request would, fresh. */
    static void config(String... places) {
        PrefsManager.getInstance().putString("key_ads_config", "{\"ads\":[" + String.join(",", places) + "]}");
        // Storing the cache time as now is what lets AdManager.isCacheValid accept the config, as
        // the rules test shows.
        PrefsManager.getInstance().putLong("key_ads_config_cache_time", System.currentTimeMillis());
        AdManager.getInstance().reloadAdsConfig();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long shows() {
        // Counts the EventLogger log lines that begin with AD_Show, one per logged ad show.
        return ShadowLog.getLogsForTag("EventLogger").stream().filter(l -> l.msg.startsWith("AD_Show")).count();
    }

    /**
     * Runs one splash start with first init already marked done, lets one second of looper time
     * pass, and returns the next activity started, or null if none was.
     */
    private Intent splashEnds() {
        PrefsManager.getInstance().putBoolean("key_ads_first_init", false);
        Robolectric.buildActivity(SplashInitActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void splashAsksForTheConfigAndOpensHomeWhenTheRequestFails() throws Exception {
        // A port is bound and released at once, so nothing listens on it and the splash's config
        // request fails.
        int closedPort;
        try (ServerSocket probe = new ServerSocket(0)) {
            closedPort = probe.getLocalPort();
        }
        PrefsManager.getInstance().putString("key_audience_url", "http://127.0.0.1:" + closedPort + "/scan.php");
        Robolectric.buildActivity(SplashInitActivity.class).setup();
        Intent next = null;
        // Polls up to 100 times, 20 ms apart, idling the looper each round, because the request's
        // failure takes real time and not only looper time.
        for (int i = 0; i < 100 && next == null; i++, Thread.sleep(20)) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        // If no activity was started within the loop, next is still null and this line fails the
        // test.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AdManager.isCacheValid()); // nothing stored: the next start asks again
        // First init is marked done even though the request failed.
        assertFalse(PrefsManager.getInstance().getBoolean("key_ads_first_init", true));
    }

    @Test
    public void splashShowsTheStartAdThenOpensHomeAndGoesOnWithoutFill() {
        config(place("start", "", source("admob", "open", "u-start")));
        MobileAds.fillForTest("u-start");
        // The list is held once, so both splash runs below are checked against the same cache.
        java.util.List<?> cache = AdManager.getInstance().adCache.cacheList;
        assertEquals(MainActivity.class.getName(), splashEnds().getComponent().getClassName());
        assertEquals(1, cache.size()); // loaded through the waterfall and cached,
        assertNull(((com.free.ads.bean.AdObject<?>) cache.get(0)).getAdItem()); // then shown once (released)
        assertEquals(MainActivity.class.getName(), splashEnds().getComponent().getClassName());
        assertEquals(1, cache.size()); // no fill: nothing more cached or shown
    }

    @Test
    public void homeScreenLoadsBannerAndAppOpenAdShownOnForeground() {
        config(place("start", "", source("admob", "open", "u-open")), place("top", "", source("admob", "banner", "u-banner")));
        MobileAds.fillForTest("u-open");
        MobileAds.fillForTest("u-banner");
        // setup() takes the home screen through create, start and resume; the idle that follows
        // lets the banner and app-open loads finish.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BannerAdmobFragment banner = (BannerAdmobFragment) home.getSupportFragmentManager().findFragmentById(R.id.banner_fragment);
        assertEquals("u-banner", ((AdView) banner.adContainer.getChildAt(0)).getAdUnitId());
        AppOpenManager manager = AppOpenManager.instance;
        assertNotNull(manager.appOpenAd);
        manager.onStart(ProcessLifecycleOwner.get()); // the app comes to the foreground
        assertNull(manager.appOpenAd); // shown, dismissed, and a new one asked for (no fill now)
        idle();
        assertNull(manager.appOpenAd);
    }

    @Test
    public void vipHomeScreenGetsNoBannerAndNoAppOpenAd() {
        config(place("start", "", source("admob", "open", "u-open-vip")), place("top", "", source("admob", "banner", "u-banner-vip")));
        // VIP is set after the config and before the fills, so any ad missing below is due to VIP
        // mode.
        AdManager.setVip(true);
        MobileAds.fillForTest("u-open-vip");
        MobileAds.fillForTest("u-banner-vip");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BannerAdmobFragment banner = (BannerAdmobFragment) home.getSupportFragmentManager().findFragmentById(R.id.banner_fragment);
        assertEquals(0, banner.adContainer.getChildCount());
        assertFalse(banner.getView().isShown());
        assertNull(AppOpenManager.instance.appOpenAd);
    }

    @Test
    public void nativeAdOpensFullScreenCountsDownAndSkipCloses() {
        // The extras give the place a style, a show time and a background colour; the single
        // source's format is adv_nav.
        config(place("enter", ",\"adStyle\":1,\"showTime\":1,\"backGroundColor\":\"#80000000\"", source("admob", "adv_nav", "u-native")));
        MobileAds.fillForTest("u-native");
        AdManagerTest.Recorder recorder = new AdManagerTest.Recorder();
        AdManager.getInstance().loadAd("enter", recorder);
        idle();
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // showAd starts the full-screen native screen; its intent is read back and built as a real
        // activity.
        assertTrue(AdManager.getInstance().showAd(host, "enter", recorder));
        Intent next = shadowOf(app).getNextStartedActivity();
        NativeIntAd screen = Robolectric.buildActivity(NativeIntAd.class, next).setup().get();
        TextView skip = screen.findViewById(R.id.ad_native_skip);
        assertTrue(skip.isShown());
        // Two seconds of looper time let the countdown run before skip is clicked, which must
        // close the ad and finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        skip.performClick();
        assertTrue(recorder.closed && screen.isFinishing());
    }

    @Test
    public void contentAdShowsItsAppAndLeadsToTheStore() {
        ContentAdsBean bean = new ContentAdsBean();
        bean.setTitle("PDF Tools");
        bean.setDesc("Merge and split");
        bean.setPackageName("com.example.pdf");
        // The bean reaches the content screen only through the content_ads_key extra.
        Intent intent = new Intent(app, ContentIntAd.class).putExtra("content_ads_key", bean);
        ContentIntAd screen = Robolectric.buildActivity(ContentIntAd.class, intent).setup().get();
        assertEquals("PDF Tools", screen.titleView.getText().toString());
        // A click on the ad layout starts a store view built from the bean's package name; the
        // close button then finishes the screen.
        screen.findViewById(R.id.ad_native_layout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.pdf", shadowOf(app).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.ad_native_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appStartRefreshesTheConfigInTheBackground() throws Exception {
        // A start of AdIntentService is already recorded before the test body runs; its intent is
        // reused to build the service below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AdIntentService.class.getName(), started.getComponent().getClassName());
        AtomicReference<String> asked = new AtomicReference<>();
        // A one-connection server on loopback keeps the first request line, answers with an empty
        // JSON object and closes.
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try (Socket s = server.accept(); OutputStream out = s.getOutputStream()) {
                    asked.set(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}".getBytes());
                } catch (Exception ignored) {
                }
            });
            answer.start();
            PrefsManager.getInstance().putString("key_audience_url", "http://127.0.0.1:" + server.getLocalPort() + "/scan.php");
            AdIntentService service = Robolectric.buildService(AdIntentService.class, started).create().startCommand(0, 1).get();
            // Waits up to 150 rounds of 20 ms for isRefreshing to clear, then up to 3 s for the
            // server thread to end.
            for (int i = 0; i < 150 && service.isRefreshing; i++) Thread.sleep(20);
            answer.join(3000);
        }
        // The request asks with m=ads and the app's package as pk.
        assertEquals("GET /scan.php?m=ads&pk=com.midarix.documentscanner HTTP/1.1", asked.get());
        // the answer is not a config that decrypts (the key is blank), so nothing is stored
        assertEquals("", PrefsManager.getInstance().getString("key_ads_config"));
    }

    @Test
    public void documentCameraButtonShowsTheEnterAdThenOpensTheCameraAndGoesOnWithoutFill() throws Exception {
        config(place("enter", "", source("admob", "int", "u-enter")));
        MobileAds.fillForTest("u-enter");
        AnalyticsHelper.getInstance();
        // getInstance runs first so AnalyticsHelper.preferences is set; commit writes the
        // camera-ad switch at once.
        AnalyticsHelper.preferences.edit().putBoolean("is_show_camera_ads", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Document document = new Document("Receipts");
        ComponentHolder.instance = new ComponentHolder();
        // The gateway and the intent extra are set to the same document.
        ComponentHolder.instance.gateway = document;
        Intent open = new Intent(app, DocumentActivity.class).putExtra("document", document);
        DocumentActivity screen = Robolectric.buildActivity(DocumentActivity.class, open).setup().visible().get();
        idle(); // the enter ad loads with the screen
        // Two rounds of opening the speed dial and tapping the camera button; each round must
        // start CameraActivity.
        for (long shown = 1; shown >= 0; shown--) {
            screen.speedDialView.open();
            ((FabWithLabelView) screen.speedDialView.findViewById(R.id.fab_camera)).getFab().performClick();
            idle();
            assertEquals(CameraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, shows()); // shown the first time; the second time no fill, no ad
        }
    }

    @Test
    public void rulesCacheValidityFailCountWaterfallOrderAndClickBan() {
        assertFalse(AdManager.isCacheValid());
        config(place("enter", "", source("fb", "int", "f-1"), source("admob", "int", "u-2")));
        assertTrue(AdManager.isCacheValid());
        // A cache time two hours back (2 × 3,600,000 ms) is already past the validity limit.
        PrefsManager.getInstance().putLong("key_ads_config_cache_time", System.currentTimeMillis() - 2 * 3600000L);
        assertFalse(AdManager.isCacheValid());

        // Only u-2 gets a fill, so the load falls past f-1 to u-2, and f-1's miss adds one to the
        // fail count.
        MobileAds.fillForTest("u-2");
        AdManagerTest.Recorder recorder = new AdManagerTest.Recorder();
        AdManager.getInstance().loadAd("enter", recorder);
        idle();
        assertEquals("u-2", recorder.loaded.getAdPlacementId());
        assertEquals(1, PrefsManager.getInstance().getInt("key_ads_load_fail_count", 0));

        // Five clicks leave ads allowed; the sixth turns the ban on.
        for (int i = 0; i < 5; i++) AdManager.recordAdClick();
        assertFalse(AdManager.isForbidden());
        AdManager.recordAdClick();
        assertTrue(AdManager.isForbidden());
    }
}
