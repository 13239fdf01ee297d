/*
 * Fills a NativeAdView from a loaded native ad. It registers the layout's child views as the ad's
 * media, headline, body, call-to-action, icon and advertiser views, colors and fills the text
 * views, shows either the icon or the advertiser name, and finally hands the ad to the view.
 */
package app.nativead;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.midarix.documentscanner.R;

import util.ColorUtils;

import com.google.android.gms.ads.nativead.NativeAd;

import core.AppContext;

public final class NativeAdBinder {
    public static void bindNativeAd(NativeAd nativeAdData, NativeAdView adView) {

        // The found views are cast to MediaView, TextView and ImageView, so the layout's ids must
        // point at views of those types.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_native_media_view);
        mediaView.setVisibility(View.VISIBLE);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_native_title));
        adView.setBodyView(adView.findViewById(R.id.ad_native_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_native_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_native_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_native_icon_text));


        ((TextView) adView.getHeadlineView()).setTextColor(ColorUtils.getColor(AppContext.getContext(), R.color.ad_color_title));
        ((TextView) adView.getBodyView()).setTextColor(ColorUtils.getColor(AppContext.getContext(), R.color.ad_color_subtitle));
        ((TextView) adView.getAdvertiserView()).setTextColor(ColorUtils.getColor(AppContext.getContext(), R.color.ad_color_title));

        ((TextView) adView.getHeadlineView()).setText(nativeAdData.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAdData.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAdData.getCallToAction());
        // 如果没有图标，则文本填充这个空间。
        TextView advertiserName = (TextView) adView.getAdvertiserView();
        ImageView advertiserIcon = (ImageView) adView.getIconView();
        NativeAd.Image icon = nativeAdData.getIcon();
        // The icon and the advertiser name share one space: with an icon the name is hidden,
        // otherwise the name fills it and the icon is hidden.
        if (icon != null) {
            advertiserIcon.setVisibility(View.VISIBLE);
            advertiserName.setVisibility(View.GONE);
            advertiserIcon.setImageDrawable(icon.getDrawable());
        } else {
            advertiserIcon.setVisibility(View.GONE);
            advertiserName.setVisibility(View.VISIBLE);
            advertiserName.setText(nativeAdData.getAdvertiser());
        }

        // The ad is attached only after every asset view is registered and filled, so the view
        // links the ad to those views.
        adView.setNativeAd(nativeAdData);
    }

}
