package com.midarix.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.midarix.documentscanner.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start: Robolectric builds the manifest's Application, this launches the
 * launcher activity, follows each started activity until none follows, and prints the screen that
 * shows with its visible texts. Also the test that the app starts at the (empty) home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user answers the storage permission prompt with "allow"
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the ad-config server is not rebuilt: a closed port on this machine stands for it
        prefs.PrefsManager.getInstance().putString("key_audience_url", "http://127.0.0.1:9/scan.php");
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
            next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
                if (next == null) Thread.sleep(50); // the ad-config request answers on another thread
            }
        }
        return current;
    }

    static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void startsAtTheEmptyHomeScreen() throws Exception {
        Activity shown = start();
        List<String> texts = new ArrayList<>();
        visibleTexts(shown.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.println("Texts:  " + texts);
        assertEquals(MainActivity.class, shown.getClass());
        assertEquals(0, ((MainActivity) shown).adapter.getItemCount());
        assertTrue(shown.findViewById(R.id.emptyView).isShown());
    }
}
