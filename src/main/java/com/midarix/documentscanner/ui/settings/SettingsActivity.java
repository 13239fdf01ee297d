/*
 * Shows the settings layout with an up arrow in the action bar. Tapping the subscription entry
 * hands off to ActionClickListener with code 2, the up arrow closes the screen, and other menu
 * items go to the base class.
 */
package com.midarix.documentscanner.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.R;

import app.actions.ActionClickListener;

/** Settings screen, opened from the home menu: its entry leads to the subscription screen. */
public class SettingsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The action bar can be absent, depending on the theme, so the up arrow is enabled only
        // when there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // ActionClickListener's settings branch opens InappActivity.
        findViewById(R.id.settings_subscription).setOnClickListener(new ActionClickListener(this, 2));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow's id. Finishing returns to the screen that opened
        // settings, and returning true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
