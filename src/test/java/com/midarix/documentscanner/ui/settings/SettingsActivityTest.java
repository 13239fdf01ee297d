/*
 * A single Robolectric test that opens the home screen through MainActivityTest.home and selects
 * its settings item. It then builds SettingsActivity from the intent the home screen actually
 * started, so settings gets whatever extras home put in it. Finally it clicks the subscription row
 * and checks that InappActivity is the next screen started.
 */
package com.midarix.documentscanner.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.inapp.InappActivity;
import com.midarix.documentscanner.ui.main.MainActivity;
import com.midarix.documentscanner.ui.main.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The home menu's settings screen leads to the subscription screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void settingsFromTheHomeMenuOpensTheSubscriptionScreen() {
        MainActivity home = MainActivityTest.home(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // RoboMenuItem lets the home screen's handler be called directly, without inflating or
        // showing the options menu.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent open = shadowOf(home).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        settings.findViewById(R.id.settings_subscription).performClick();
        assertEquals(InappActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
