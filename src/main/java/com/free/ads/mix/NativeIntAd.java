/*
 * Displays an already-loaded native ad from AdManager's cache as a full-screen interstitial.
 * launchAd or show starts it with a placement ID and a place ID. onCreate picks a random entry
 * animation, finds the matching available AdObject and its AdPlaceBean, picks a random background
 * unless the ad is lucky-style, and hands the container to NativeAdRenderer. A missing extra, ad
 * or config ends in closeAd, which fires the ad's close callbacks before finishing; onDestroy
 * releases the ad object.
 */
package com.free.ads.mix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import ad.manager.AdCache;
import ad.manager.AdManager;

import app.core.NativeAdRenderer;

import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.midarix.documentscanner.R;

import listener.RenderListener;

import java.util.ArrayList;
import java.util.Random;

import base.BaseAdActivity;

public class NativeIntAd extends BaseAdActivity {

    public static final int defaultFlag;

    /**
     * 广告数据
     */
    public AdObject adObject;
    public AdPlaceBean placeBean;

    static {
        defaultFlag = 0;
    }

    public NativeIntAd() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_native_container_layout);

        WindowManager.LayoutParams w = getWindow().getAttributes();
        // nextInt(10) gives 0 to 9 and % 5 folds it to 0 to 4, so each of the five animations gets
        // two of the ten values; for example 7 becomes 2 and picks AdDownToUpAnim.
        int curAnim = +new Random().nextInt(10) % 5;
        if (curAnim == 0) {
            w.windowAnimations = R.style.AdSlideInFromLeftAnim;
        } else if (curAnim == 1) {
            w.windowAnimations = R.style.AdSlideInFromRightAnim;
        } else if (curAnim == 2) {
            w.windowAnimations = R.style.AdDownToUpAnim;
        } else if (curAnim == 3) {
            w.windowAnimations = R.style.AdUpToDownAnim;
        } else {
            w.windowAnimations = R.style.AdFadeAnim;
        }
        getWindow().setAttributes(w);

        Intent intent = getIntent();
        if (intent == null) {
            closeAd();
            return;
        }
        String placementId = intent.getStringExtra("ad_placement_id");
        // Both IDs are required. If either is missing, no ad object exists yet, so closeAd only
        // finishes.
        if (TextUtils.isEmpty(placementId)) {
            closeAd();
            return;
        }
        String adPlaceID = intent.getStringExtra("ad_place_id");
        if (TextUtils.isEmpty(adPlaceID)) {
            closeAd();
            return;
        }
        // 广告有效性监测：取最后一个匹配且可用的广告
        AdCache cache = AdManager.getInstance().adCache;
        AdObject found = null;
        if (!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(adPlaceID)) {
            // The loop never breaks, so when several cached objects match and are available the
            // last one wins; with matches at positions 1 and 4, position 4 is shown.
            for (AdObject candidate : (ArrayList<AdObject>) cache.adObjects) {
                if (TextUtils.equals(candidate.getAdPlacementId(), placementId)
                        && TextUtils.equals(candidate.getAdPlaceId(), adPlaceID) && candidate.isAdAvailable()) {
                    found = candidate;
                }
            }
        }
        adObject = found;
        if (adObject == null) {
            closeAd();
            return;
        }
        // Looked up by the ad's own place ID, which the match above makes equal to the ad_place_id
        // extra.
        placeBean = AdManager.getInstance().findAdPlaceBean(adObject.getAdPlaceId());
        if (placeBean == null) {
            closeAd();
            return;
        }

        // 页面容器
        ViewGroup containerView = findViewById(R.id.ad_native_container);
        // Lucky-style ads keep the layout's own background; a missing container also skips the
        // random pick.
        if (adObject.getAdStyle() != AdPlaceBean.AD_STYLE_LUCKY && containerView != null) {
            // Ten possible values meet ten cases, so every roll sets one gradient.
            int randInt = new Random().nextInt(10);
            switch (randInt) {
                case 0:
                    containerView.setBackgroundResource(R.drawable.ad_bg_gradient_blue);
                    break;
                case 1:
                    containerView.setBackgroundResource(R.drawable.ad_bg_gradient_green);
                    break;
                case 2:
                    containerView.setBackgroundResource(R.drawable.ad_bg_gradient_green_blue);
                    break;
                case 3:
                    containerView.setBackgroundResource(R.drawable.ad_bg_gradient_light_blue);
                    break;
                case 4:
                    containerView.setBackgroundResource(R.drawable.ad_bg_gradient_light_green);
                    break;
                case 5:
                    containerView.setBackgroundResource(R.drawable.ad_bg_gradient_dark_purple);
                    break;
                case 6:
                    containerView.setBackgroundResource(R.drawable.ad_bg_gradient_orange);
                    break;
                case 7:
                    containerView.setBackgroundResource(R.drawable.ad_bg_gradient_purple);
                    break;
                case 8:
                    containerView.setBackgroundResource(R.drawable.ad_bg_gradient_red);
                    break;
                case 9:
                    containerView.setBackgroundResource(R.drawable.ad_bg_gradient_yellow);
                    break;
            }
        }

        // 展示广告
        try {
            // If rendering throws, the activity finishes directly rather than through closeAd, so
            // the ad's close callbacks do not fire on this path.
            NativeAdRenderer.renderNativeAd(adObject, containerView, new RenderListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /** The name the native ad objects start this screen by. */
    public static void show(Context context, String adPlaceID, String placementId) {
        launchAd(context, adPlaceID, placementId);
    }

    /**
     * 启动广告
     */
    public static void launchAd(Context context, String adPlaceID, String placementId) {
        try {
            Intent intent = new Intent(context, NativeIntAd.class);
            intent.putExtra("ad_place_id", adPlaceID);
            intent.putExtra("ad_placement_id", placementId);
            // A non-Activity context, such as the application, cannot start an activity without
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Start failures are swallowed, so the caller gets no signal that the ad was not
            // shown.
            e.printStackTrace();
        }
    }

    public final void closeAd() {
        // Reward-video placements get the reward-closed callback first, then every close reaches
        // onBaseAdClosed; both are skipped when no ad object was found.
        if (placeBean != null && TextUtils.equals(placeBean.getAdPlaceID(), AdPlaceBean.TYPE_VOIP_REWARDVIDEO)) {
            if (adObject != null) {
                adObject.onBaseAdOnRewardVideoClosed();
            }
        }
        if (adObject != null)
            adObject.onBaseAdClosed();
        finish();
    }


    @Override
    public final void onBackPressed() {
        // 配置允许返回时才响应返回键
        if (placeBean != null && placeBean.getIsBack() == AdPlaceBean.BACK_NOT_MASK) {
            // Default finishing bypasses closeAd, so back closes the screen without the ad's close
            // callbacks. With isBack set to 0, or with no config loaded, the key is ignored.
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adObject != null) {
            // Runs on every exit path, including after closeAd, so the ad object is released once
            // the screen goes away.
            adObject.destroy();
        }
    }


}
