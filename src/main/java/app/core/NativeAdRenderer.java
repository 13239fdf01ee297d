/*
 * Inflates a native ad layout for an AdMob or Facebook ad object, fills it with the ad's content
 * and puts it in the given container, picking the layout from the ad's style number and wiring a
 * close button or a countdown to the supplied listener. AdMob ads are drawn only for the place ids
 * "enter" and "start". Facebook ads get a full-screen layout for "start" and a big layout when the
 * ad size is "big". Any other case leaves the container emptied but visible. Two small static
 * helpers follow: a code mapping and a null-safe equality check.
 */
package app.core;

import ad.manager.AdManager;

import listeners.SkipClickListener;

import app.nativead.AdStyleHelper;
import app.nativead.NativeAdBinder;

import core.AppContext;
import utils.ViewSizeUtils;


import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.free.ads.bean.AdObject;
import com.free.ads.bean.AdmobUnifiedAdvanceAd;
import com.free.ads.bean.FbNativeAd;
import com.free.ads.config.AdPlaceBean;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.midarix.documentscanner.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Helper responsible for translating a native ad wrapper + data into a
 * populated native ad view hierarchy. Supports multiple styles and
 * provider-specific layouts (AdMob / Facebook).
 */
public final class NativeAdRenderer
{
    /**
     * Public entry point for rendering a native ad.
     *
     * @param adObject  wrapper containing provider SDK ad
     * @param container destination container into which generated layout is added
     * @param clickListener click handler invoked on close / skip countdown UI
     */
    public static void renderNativeAd(AdObject adObject, ViewGroup container, SkipClickListener clickListener) {
        AdManager adManager = AdManager.getInstance();
        // The cache is refreshed for every ad object before any branch is chosen; the Facebook
        // branches call it again for the same object further down.
        adManager.refreshCache(adObject);
        // Clearing and showing the container first means an ad that matches no branch leaves an
        // empty, visible container rather than a stale ad.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE); // ensure container visible
        // Branch by provider type
        if (adObject instanceof AdmobUnifiedAdvanceAd) {
            // AdMob ads are only drawn for these two place ids; for any other id the container
            // stays empty.
            if (TextUtils.equals(adObject.getAdPlaceId(), "enter")
                    || TextUtils.equals(adObject.getAdPlaceId(), "start")) {
                AdmobUnifiedAdvanceAd admobAd = (AdmobUnifiedAdvanceAd) adObject;
                container.removeAllViews();
                try {
                    // With no SDK ad inside the wrapper nothing is inflated, and the container
                    // stays empty.
                    if (admobAd.getAdItem() != null) {
                        com.google.android.gms.ads.nativead.NativeAd nativeAdData = admobAd.getAdItem();
                        // The place bean may be null; it is passed unchanged to the countdown
                        // helpers below.
                        AdPlaceBean placeBean = AdManager.getInstance().findAdPlaceBean(admobAd.getAdPlaceId());
                        int layoutId;
                        // Style 1 maps to the skip layout, 2 to lucky and 3 to hi; 0 and any other
                        // value, such as 4 or -1, use the normal layout.
                        if (admobAd.getAdStyle() == 1) {
                            layoutId = R.layout.ad_admob_adv_unified_full_layout_skip;
                        } else if (admobAd.getAdStyle() == 2) {
                            layoutId = R.layout.ad_admob_adv_unified_full_layout_lucky;
                        } else if (admobAd.getAdStyle() == 3) {
                            layoutId = R.layout.ad_admob_adv_unified_full_layout_hi;
                        } else {
                            layoutId = R.layout.ad_admob_adv_unified_full_layout_normal;
                        }
                        // The view is inflated against the container but not attached (false), so
                        // it is added only after binding; the cast requires the layout root to be
                        // a NativeAdView, otherwise the catch below swallows the
                        // ClassCastException.
                        NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(AppContext.get()).inflate(layoutId, container, false);
                        // Populate platform view
                        NativeAdBinder.bindNativeAd(nativeAdData, nativeAdView);
                        // Set countdown interaction according to style
                        if (admobAd.getAdStyle() == 1) {
                            AdStyleHelper.startTextCountdown(placeBean, nativeAdView, clickListener);
                        } else if (admobAd.getAdStyle() == 2) {
                            nativeAdView.findViewById(R.id.ad_native_close).setOnClickListener(clickListener);
                        } else if (admobAd.getAdStyle() == 3) {
                            AdStyleHelper.startCircleCountdown(placeBean, nativeAdView, clickListener);
                        } else {
                            nativeAdView.findViewById(R.id.ad_native_close).setOnClickListener(clickListener);
                        }
                        // Adjust media view size
                        if (admobAd.getAdStyle() == 3 || admobAd.getAdStyle() == 0) {
                            MediaView media = (MediaView) nativeAdView.findViewById(R.id.ad_native_media_view);
                            MediaContent mediaContent = nativeAdData.getMediaContent();
                            media.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            // When the ad has no media content, the media view is left without
                            // content.
                            if (mediaContent != null) media.setMediaContent(mediaContent);
                        } else {
                            AdStyleHelper.adjustMediaSize(nativeAdView, nativeAdData);
                        }
                        // Inject into container
                        container.removeAllViews();
                        container.addView(nativeAdView);
                    }
                } catch (Exception e) {
                    // Any exception while inflating or binding is only printed, so the container
                    // may end up empty with no error reaching the caller.
                    e.printStackTrace();
                }
            }
        } else if (adObject instanceof FbNativeAd) {
            // Facebook ads for the "start" place get the full-screen layouts; all other Facebook
            // ads fall through to the "big" size check.
            if (TextUtils.equals(adObject.getAdPlaceId(), "start")) {
                FbNativeAd fbNativeAd = (FbNativeAd) adObject;
                container.removeAllViews();
                ((NativeAd) fbNativeAd.getAdItem()).unregisterView();
                // The same SDK ad is unregistered just above because it is registered again with
                // new views at the end of this branch.
                NativeAd nativeAd = (NativeAd) fbNativeAd.getAdItem();
                // Same style-to-layout mapping as the AdMob branch: 1 skip, 2 lucky, 3 hi,
                // anything else normal.
                int layoutId;
                if (fbNativeAd.getAdStyle() == 1) {
                    layoutId = R.layout.ad_fb_native_new_full_layout_skip;
                } else if (fbNativeAd.getAdStyle() == 2) {
                    layoutId = R.layout.ad_fb_native_new_full_layout_lucky;
                } else if (fbNativeAd.getAdStyle() == 3) {
                    layoutId = R.layout.ad_fb_native_new_full_layout_hi;
                } else {
                    layoutId = R.layout.ad_fb_native_new_full_layout_normal;
                }
                // Passing a non-null root without an attach flag makes LayoutInflater attach the
                // layout to that new FrameLayout and return the FrameLayout, so adView is that
                // wrapper and the lookups below search inside it.
                View adView = LayoutInflater.from(AppContext.get()).inflate(layoutId,
                        new FrameLayout(AppContext.get()));
                NativeAdLayout nativeAdLayout = adView.findViewById(R.id.fb_native_ad_layout);
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_native_choice_container);
                adChoicesContainer.setVisibility(View.VISIBLE);
                // The ad options view is built from both the SDK ad and its layout and placed in
                // the choice container, which is made visible first.
                AdOptionsView adOptionsView = new AdOptionsView(AppContext.get(), nativeAd, nativeAdLayout);
                adChoicesContainer.addView(adOptionsView);
                com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.ad_native_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.ad_native_title);
                com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.ad_native_media_view);
                // The view with id ad_native_body receives the ad's body text.
                TextView nativeAdSocialContext = adView.findViewById(R.id.ad_native_body);
                nativeAdTitle.setTextColor(AppContext.get().getResources().getColor(R.color.ad_color_title));
                nativeAdSocialContext.setTextColor(AppContext.get().getResources().getColor(R.color.ad_color_subtitle));
                TextView nativeAdCallToAction = adView.findViewById(R.id.ad_native_call_to_action);
                AdManager.getInstance().refreshCache(fbNativeAd);
                AdPlaceBean adPlaceBean = AdManager.getInstance().findAdPlaceBean(fbNativeAd.getAdPlaceId());
                // Set countdown interaction according to style
                if (fbNativeAd.getAdStyle() == 1) {
                    AdStyleHelper.startTextCountdown(adPlaceBean, adView, clickListener);
                } else if (fbNativeAd.getAdStyle() == 2) {
                    adView.findViewById(R.id.ad_native_close).setOnClickListener(clickListener);
                } else if (fbNativeAd.getAdStyle() == 3) {
                    AdStyleHelper.startCircleCountdown(adPlaceBean, adView, clickListener);
                } else {
                    adView.findViewById(R.id.ad_native_close).setOnClickListener(clickListener);
                }
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Only these five views take ad clicks; the close view is not in the list, so its
                // clicks go just to the listener.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdCallToAction);
                // The view is added first and then registered against the container rather than
                // adView, so the container becomes the registered ad view.
                container.addView(adView);
                nativeAd.registerViewForInteraction(container, nativeAdMedia, nativeAdIcon, clickableViews);
            } else if ("big".equals(adObject.getAdSize())) {
                FbNativeAd fbNativeAd = (FbNativeAd) adObject;
                container.removeAllViews();
                ((NativeAd) fbNativeAd.getAdItem()).unregisterView();
                NativeAd nativeAd = (NativeAd) fbNativeAd.getAdItem();
                // As above, the layout is attached to a throwaway FrameLayout, which is what
                // adView refers to.
                View adView = LayoutInflater.from(AppContext.get()).inflate(R.layout.ad_fb_native_new_big_layout,
                        new FrameLayout(AppContext.get()));
                NativeAdLayout nativeAdLayout = adView.findViewById(R.id.fb_native_ad_layout);
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_native_choice_container);
                adChoicesContainer.setVisibility(View.VISIBLE);
                AdOptionsView adOptionsView = new AdOptionsView(AppContext.get(), nativeAd, nativeAdLayout);
                adChoicesContainer.addView(adOptionsView);
                com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.ad_native_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.ad_native_title);
                com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.ad_native_media_view);
                TextView nativeAdSocialContext = adView.findViewById(R.id.ad_native_body);
                nativeAdTitle.setTextColor(AppContext.get().getResources().getColor(R.color.ad_color_title));
                nativeAdSocialContext.setTextColor(AppContext.get().getResources().getColor(R.color.ad_color_subtitle));
                TextView nativeAdCallToAction = adView.findViewById(R.id.ad_native_call_to_action);

                AdManager.getInstance().refreshCache(fbNativeAd);

                // In the big layout the close view always calls the listener, whatever the ad's
                // style.
                ImageView closeView = adView.findViewById(R.id.ad_native_close);
                closeView.setOnClickListener(clickListener);

                AdPlaceBean adPlaceBean = AdManager.getInstance().findAdPlaceBean(fbNativeAd.getAdPlaceId());
                // The close view is restyled only when a place config exists; otherwise it keeps
                // its layout defaults.
                if (adPlaceBean != null) {
                    // The configured close size is in dp and becomes the side of a square in
                    // pixels.
                    int showCloseSize = ViewSizeUtils.dpToPx(adPlaceBean.getShowCloseSize());
                    ((GradientDrawable) closeView.getBackground()).setColor(Color.parseColor(adPlaceBean.getBackGroundColor()));//设置关闭图标的背景色
                    // These RelativeLayout params expect the close view's parent to be a
                    // RelativeLayout; they pin it to the right/end edge with a 2 dp bottom margin.
                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(showCloseSize, showCloseSize);
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParam.setMargins(0, 0, 0, ViewSizeUtils.dpToPx(2.0F));
                    closeView.setLayoutParams(layoutParam);
                }


                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Same five clickable views as the "start" branch, again excluding the close view.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdCallToAction);
                container.addView(adView);
                nativeAd.registerViewForInteraction(container, nativeAdMedia, nativeAdIcon, clickableViews);
            }
        }
    }
    /**
     * Maps 1 to 4, 2 to 3 and 3 to 2; every other input, including 0 and negatives, returns 1.
     */
    public static int mapFormatCode(int format) {
        switch (format) {
            case 1:
                return 4;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return 1;
        }
    }
    /**
     * Returns true for the same reference, including two nulls; a null first argument with a
     * non-null second returns false without calling equals.
     */
    public static boolean equalsNullSafe(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
}
