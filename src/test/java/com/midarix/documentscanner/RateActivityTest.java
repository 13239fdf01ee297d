/*
 * Drives the rate flow from the home screen's rate menu item into RateActivity. A five-star rating
 * must start the store's details page for this package. A lower rating must start an intent that
 * wraps a feedback mail and must store the rating. Each test builds MainActivity through
 * MainActivityTest.home and then checks the intents Robolectric records as started. The second
 * test also checks when the prompt appears after returning from a document, which depends on the
 * action and launch counters in RatePrefs, so its steps must run in the order shown.
 */
package com.midarix.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.RatingBar;

import com.midarix.documentscanner.rate.fragment.NewRateTipsFragment;
import com.midarix.documentscanner.ui.main.MainActivity;
import com.midarix.documentscanner.ui.main.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import app.rate.RatePrefs;
import app.rate.RateUtils;
import app.rating.RateDialogFragment;

/** Job 24: the rate prompt (store page for five stars, feedback mail for fewer) and when it shows. */
@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {
    /**
     * The Robolectric application shared by both tests; its package name is what the store link
     * and the mail body are checked against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test and registers a compose activity for ACTION_SEND of message/rfc822 in
     * the default category, so the package manager can resolve a mail sender when a low rating
     * asks for feedback.
     */
    @Before
    public void deviceWithAMailApp() throws Exception {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // The activity must be registered before the filter is attached, because the filter is
        // added for that registered component; this is why the method declares throws Exception.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("message/rfc822");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    /**
     * Calls the bar's own listener with fromUser true, so the rating code takes the same branch as
     * a real touch; setting the rating from code would report fromUser as false.
     */
    private static void rate(RatingBar bar, int stars) {
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true); // as the user's touch reports it
    }

    @Test
    public void fiveStarsOpenTheStorePageAndFewerTheFeedbackMail() {
        // Opens the rate screen as the user does, through the home screen's rate menu item, and
        // reuses the recorded intent for both RateActivity instances below.
        MainActivity home = MainActivityTest.home(new Intent(app, MainActivity.class));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        Intent open = shadowOf(home).getNextStartedActivity();

        RateActivity rateScreen = Robolectric.buildActivity(RateActivity.class, open).setup().get();
        // The tips fragment in rate_container holds the rating bar; five stars should start the
        // store page.
        rate(((NewRateTipsFragment) rateScreen.getSupportFragmentManager().findFragmentById(R.id.rate_container)).ratingBar, 5);
        Intent store = shadowOf(app).getNextStartedActivity();
        // The store intent points at the details page for the app's own package and names the
        // store app's package as its explicit target.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());

        // A second, freshly built RateActivity from the same intent, so the three-star case starts
        // from a new fragment.
        RateActivity again = Robolectric.buildActivity(RateActivity.class, open).setup().get();
        rate(((NewRateTipsFragment) again.getSupportFragmentManager().findFragmentById(R.id.rate_container)).ratingBar, 3);
        // The started intent carries the mail in EXTRA_INTENT; the inner intent has the mail type
        // and a body containing the package line.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Pk : " + app.getPackageName()));
        // A low rating is saved under user_rate; -1 is only the default, so this fails if nothing
        // was stored.
        assertEquals(3, RatePrefs.getRatePrefs().getInt("user_rate", -1));
    }

    /** Back from a document the prompt shows after 5 actions; once rated low, after 10 launches. */
    private static RateDialogFragment backFromADocument(MainActivity home) {
        // Delivers RESULT_OK for a DocumentActivity request, as if the user came back from a
        // document, then advances the main looper 300 ms so a delayed prompt has time to show.
        shadowOf(home).receiveResult(new Intent(home, DocumentActivity.class), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The dialog is looked up by a tag equal to the class's toString, so null means no prompt
        // was shown.
        return (RateDialogFragment) home.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.class.toString());
    }

    @Test
    public void thePromptFollowsTheActionAndLaunchCounts() {
        // Four actions are one short of the threshold of five, so the first return must show
        // nothing; the fifth increment below then makes the prompt appear.
        MainActivity home = MainActivityTest.home(new Intent(app, MainActivity.class));
        for (int i = 0; i < 4; i++) RateUtils.incrementActionCount();
        // Each return is preceded by a matching startActivityForResult, so receiveResult finds a
        // pending request with code 1003.
        home.startActivityForResult(new Intent(home, DocumentActivity.class), 1003);
        assertNull(backFromADocument(home));
        RateUtils.incrementActionCount();
        home.startActivityForResult(new Intent(home, DocumentActivity.class), 1003);
        RateDialogFragment prompt = backFromADocument(home);
        assertNotNull(prompt);
        // Showing the prompt resets action_count to zero.
        assertEquals(0, RatePrefs.getRatePrefs().getInt("action_count", -1));
        // Two stars is a low rating, after which the next prompt waits for the launch counter
        // instead.
        rate(prompt.rateBar, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // One new home screen after the low rating is not yet enough launches for a prompt.
        MainActivity later = MainActivityTest.home(new Intent(app, MainActivity.class)); // launch 1 after the prompt
        later.startActivityForResult(new Intent(later, DocumentActivity.class), 1003);
        assertNull(backFromADocument(later));
        // Setting launch_count to 9 makes the next home screen the tenth launch, where the prompt
        // shows again.
        RatePrefs.getRatePrefs().edit().putInt("launch_count", 9).commit();
        MainActivity tenth = MainActivityTest.home(new Intent(app, MainActivity.class));
        tenth.startActivityForResult(new Intent(tenth, DocumentActivity.class), 1003);
        assertNotNull(backFromADocument(tenth));
    }
}
