package com.midarix.documentscanner;

import android.os.Bundle;

import com.midarix.documentscanner.rate.fragment.NewRateTipsFragment;

/**
 * "Rate us" from the home menu: hosts the rating prompt. Five stars open the store page, fewer the
 * feedback mail; back from either closes this screen.
 */
public class RateActivity extends BaseActivity implements NewRateTipsFragment.RateListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rate_container, new NewRateTipsFragment())
                    .commit();
        }
    }

    @Override
    public void onRateCompleted() {
        finish();
    }
}
