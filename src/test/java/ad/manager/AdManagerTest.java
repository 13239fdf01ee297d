/*
 * Exercises AdManager on Robolectric with one stored config: place "enter" with a single source
 * for unit unit-int. Three loads in turn check three outcomes. With no fill the load fails with
 * code 3. After a fill is granted, an ad loads, and showAd reports it both shown and closed. In
 * VIP mode the load fails with -1 and showAd refuses to show.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.free.ads.bean.AdObject;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import callback.DialogCallback;
import callbacks.AdLoadListener;
import core.AppContext;
import prefs.PrefsManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    /**
     * Serves as both load listener and dialog callback and only records what arrives; failed stays
     * null until a failure is reported.
     */
    static class Recorder implements AdLoadListener, DialogCallback {
        AdObject loaded;
        Integer failed;
        boolean showed, closed, showFailed;

        public void onAdLoaded(AdObject adObject) { loaded = adObject; }
        public void onAdFailed(int errorCode) { failed = errorCode; }
        public void onAdClosed() { closed = true; }
        public void onAdShowed() { showed = true; }
        public void onAdShowFailed() { showFailed = true; }
    }

    @Test
    public void waterfallFailsWithNoFillShowsAGivenAdAndVipGetsNone() {
        // AppContext is pointed at this test's Application before PrefsManager is first used.
        AppContext.instance = new AppContext(RuntimeEnvironment.getApplication());
        PrefsManager.getInstance().putString("key_ads_config", "{\"ads\":[{\"adPlaceID\":\"enter\",\"adStatus\":1,"
                + "\"adSources\":[{\"adSourceName\":\"admob\",\"adFormatType\":\"int\",\"adPlaceID\":\"unit-int\",\"adStatus\":1}]}]}");
        AdManager manager = AdManager.getInstance();

        Recorder noFill = new Recorder();
        manager.loadAd("enter", noFill);
        // Idling the main looper runs the work the load posted, so its callback has arrived before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(3), noFill.failed);

        MobileAds.fillForTest("unit-int");
        Recorder given = new Recorder();
        manager.loadAd("enter", given);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(given.loaded);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(manager.showAd(activity, "enter", given));
        assertTrue(given.showed && given.closed);

        AdManager.setVip(true);
        // A fill is granted here too, so the -1 failure comes from VIP mode rather than from a
        // missing fill.
        MobileAds.fillForTest("unit-int");
        Recorder vip = new Recorder();
        manager.loadAd("enter", vip);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(-1), vip.failed);
        assertFalse(manager.showAd(activity, "enter", vip));
        assertTrue(vip.showFailed);
        AdManager.setVip(false); // PrefsManager outlives this test's Application (see AdPathsTest)
    }
}
