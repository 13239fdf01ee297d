/*
 * Shows a self-promotion content ad that the launching Intent passes in as a ContentAdsBean.
 * onCreate reads the extras and finishes at once if the intent or bean is missing. It then fills
 * the title and body and tints the close button with the "start" placement's background color.
 * Tapping the close view or pressing back finishes; tapping the ad layout opens the advertised
 * package's Google Play listing.
 */
package com.free.ads.content;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.ads.bean.ContentAdsBean;
import com.free.ads.config.AdPlaceBean;
import com.midarix.documentscanner.R;

import ad.manager.AdManager;

import base.BaseAdActivity;

import core.AppContext;

import logging.AdLogger;

public class ContentIntAd extends BaseAdActivity implements View.OnClickListener {

    public ContentAdsBean adsBean;

    public TextView titleView, bodyView;

    public int appStatus;

    public ContentIntAd() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ad_self_content_native_layout);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Defaults to 0 when the extra is absent. Only status 0 forces the close button visible;
        // otherwise it keeps the visibility the layout gives it.
        appStatus = intent.getIntExtra("content_app_status_key", 0);
        adsBean = intent.getParcelableExtra("content_ads_key");
        if (adsBean == null) {
            finish();
            return;
        }

        boolean goHome = intent.getBooleanExtra("content_go_home", false);

        try {
            View closeView = findViewById(R.id.ad_native_close);

            closeView.setOnClickListener(this);

            if (appStatus == 0) {
                closeView.setVisibility(View.VISIBLE);
            }
            AdPlaceBean placeBean = AdManager.getInstance().findAdPlaceBean("start");
            if (placeBean != null) {
                // Assumes the close button's background is a GradientDrawable. A different
                // drawable throws ClassCastException, and a bad color string makes parseColor
                // throw; both are caught below and the screen finishes.
                GradientDrawable drawable = (GradientDrawable) closeView.getBackground();
                drawable.setColor(Color.parseColor(placeBean.getBackGroundColor()));
            }
            ImageView mediaView = findViewById(R.id.ad_native_media_view);
            ImageView iconView = findViewById(R.id.ad_native_icon);
            titleView = findViewById(R.id.ad_native_title);
            bodyView = findViewById(R.id.ad_native_body);
            titleView.setText(adsBean.getTitle());

            bodyView.setText(adsBean.getDesc());

            RelativeLayout viewGroup = findViewById(R.id.ad_native_layout);
            // This layout and the close view both route to onClick, which tells them apart only by
            // the close view's ID.
            viewGroup.setOnClickListener(this);
            TextView app_name_text = findViewById(R.id.ad_native_app_name);

            ImageView app_icon_img = findViewById(R.id.ad_native_app_icon);
        } catch (Exception exception) {
            // Any failure while binding views ends the activity instead of showing a half-filled
            // ad.
            exception.printStackTrace();
            finish();
        }
        long adShowTime = System.currentTimeMillis();
    }

    @Override
    public final void onDestroy() {
        AdManager.getInstance();
        AdLogger.debug("showingContentAd = false");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ad_native_close) {
            finish();
        } else {
            // 链接去应用市场
            Context context = AppContext.getContext();
            String packageName = adsBean.getPackageName();
            try {
                Intent intent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                // Needed because the start goes through the application context rather than this
                // activity, and Android requires a new task for that.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                // If no app can handle the URL, the tap is only logged and the ad stays open.
                AdLogger.error(anfe.getMessage());
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back always closes here, with no check of the placement's isBack setting.
        finish();
    }
}
