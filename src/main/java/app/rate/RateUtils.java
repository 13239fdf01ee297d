/*
 * Runs the rating flow's side effects: counting actions, sending the user to the store listing or
 * to a feedback email, and recording prompt state in the preferences from RatePrefs. Each counter
 * or flag sits under a fixed key there, read and written by the method that owns it, and the four
 * wrappers at the end only delegate to those steps.
 */
package app.rate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;


import com.midarix.documentscanner.R;

import core.AppContext;
import utils.AppUtils;

import intents.IntentUtils;
import intents.RateDialogRunnable;

import text.StringUtils;

public final class RateUtils {
    /**
     * A missing key reads as 0, so the first call stores 1; apply() updates the in-memory
     * preferences at once, so the next read sees the new count even before the disk write.
     */
    public static void incrementActionCount() {
        int count = RatePrefs.getRatePrefs().getInt("action_count", 0) + 1;
        RatePrefs.getRatePrefs().edit().putInt("action_count", count).apply();
    }

    public static void openAppStore(Context context) {
        String packageName = AppContext.getContext().getPackageName();
        String marketUri = "market://details?id=" + packageName;
        String googleUri = "https://play.google.com/store/apps/details?id=" + packageName;
        // This targets the Play Store activity explicitly.
        // Only when that start succeeds, and context is non-null, is RateDialogRunnable posted
        // 1200 ms later on the calling thread's Looper.
        if (IntentUtils.startSafely(context, new Intent("android.intent.action.VIEW").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity").setData(Uri.parse(marketUri)))) {
            if (context != null) {
                new Handler().postDelayed(new RateDialogRunnable(context), 1200L);
            }
            return;
        }
        // Fallback order: any handler for the market: URI, then the https store page if
        // that start fails.
        if (!IntentUtils.startSafely(context, new Intent("android.intent.action.VIEW", Uri.parse(marketUri)))) {
            IntentUtils.startSafely(context, new Intent("android.intent.action.VIEW", Uri.parse(googleUri)));
        }
    }

    /**
     * Needs a non-null context, since its strings come from it. The mail body is the localized
     * hint, a blank line, then one line each for package, version code, version name,
     * manufacturer, model and OS release.
     */
    public static void sendFeedback(Context context) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("message/rfc822");
        String feedBackContent = context.getString(R.string.rate_feedback_edit_hint) + "\n\n";

        String packageName = AppContext.getContext().getPackageName();
        AppUtils.AppInfo appInfo = null;
        // Looks up this app's own package; a NameNotFoundException is only printed.
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    ApplicationInfo ai = packageInfo.applicationInfo;
                    String pakName = packageInfo.packageName;
                    String name = ai.loadLabel(packageManager).toString();
                    Drawable icon = ai.loadIcon(packageManager);
                    String path = ai.sourceDir;
                    String versionName = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;
                    boolean isSystem = (ApplicationInfo.FLAG_SYSTEM & ai.flags) != 0;
                    appInfo = new AppUtils.AppInfo(pakName, name, icon, path, versionName, versionCode, isSystem);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        String appInfoText =
                StringUtils.concat(feedBackContent, "\nPk : ")
                        .append(appInfo.packageName)
                        .toString();
        appInfoText =
                StringUtils.concat(appInfoText, "\nVersionCode : ")
                        .append(appInfo.versionCode)
                        .toString();
        appInfoText = StringUtils.concat(appInfoText, "\nVersionName : ")
                .append(appInfo.versionName).toString();

        appInfoText = StringUtils.concat(appInfoText, "\nDevice Manufacturer: ")
                .append(Build.MANUFACTURER).toString();

        String model = Build.MODEL;
        // Every whitespace run is removed, not just the ends, e.g. "Pixel 7 Pro" becomes
        // "Pixel7Pro"; a null model becomes an empty string.
        String firstLetterLowerCaseModel = model != null ? model.trim().replaceAll("\\s*", "") : "";

        appInfoText = StringUtils.concat(appInfoText, "\nDevice Brand/Model: ")
                .append(firstLetterLowerCaseModel).toString();

        appInfoText = StringUtils.concat(appInfoText, "\nSystem Version: ")
                .append(Build.VERSION.RELEASE).toString();

        // EXTRA_EMAIL takes a String array of recipients, here one address.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.subject_feedback, AppUtils.getAppName()));
        intent.putExtra(Intent.EXTRA_TEXT, appInfoText);
        // resolveActivity checks that some app handles a message/rfc822 SEND before starting. The
        // chooser gets NEW_TASK so a non-activity context can start it, and with no handler only a
        // short toast appears.
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
            Intent emailIntent = Intent.createChooser(intent, context.getString(R.string.feedback));
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(emailIntent);
        } else {
            Toast.makeText(context, "Operation failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the mask flag, then copies the int under rate_try_show_times_key into
     * mask_start_times_key as a long, e.g. 3 tries store 3L, so readers of that key must use
     * getLong. The two edits are applied separately, not as one commit.
     */
    public static void markRateMasked() {
        SharedPreferences.Editor editor = RatePrefs.getRatePrefs().edit();
        editor.putBoolean("is_mask_key", true);
        editor.apply();
        long rate_show_time = (long) RatePrefs.getRatePrefs().getInt("rate_try_show_times_key", 0);
        editor = RatePrefs.getRatePrefs().edit();
        editor.putLong("mask_start_times_key", rate_show_time);
        editor.apply();
    }

    public static void resetLaunchCount() {
        // One editor applies both values together: the launch counter goes back to 0 and the show
        // time is stored as wall-clock milliseconds.
        RatePrefs.getRatePrefs().edit().putInt("launch_count", 0).putLong("last_show_time_key", System.currentTimeMillis()).apply();
    }

    // The names the rating prompt (NewRateTipsFragment) calls these steps by.

    public static void onFiveStarRating(Context context) {
        openAppStore(context);
    }

    public static void recordLowRating() {
        markRateMasked();
    }

    public static void onLowRating(Context context) {
        sendFeedback(context);
    }

    public static void onRateTipsShown() {
        resetLaunchCount();
    }
}
