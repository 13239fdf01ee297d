/*
 * Sizes a native ad's media view and runs its skip countdown. adjustMediaSize scales the media
 * view to the screen width at the aspect ratio of the ad's media content, or of its first image,
 * capping the height at half the real display height. startCircleCountdown and startTextCountdown
 * count down the placement's show time on a progress circle or a text label, and attach the skip
 * listener only once the count stops. Each method finds its views by id, so the layout passed in
 * must contain them.
 */
package app.nativead;

import listeners.SkipClickListener;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.ads.config.AdPlaceBean;
import com.free.ads.view.CircleProgressView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.midarix.documentscanner.R;

import java.util.List;

import core.AppContext;
import utils.DeviceUtils;
import utils.ViewSizeUtils;

import com.google.android.gms.ads.MediaContent;

import logging.AdLogger;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdStyleHelper {
    /**
     * Width and height are worked out on the layout params taken from the media view and applied
     * only at the end; the early return for a non-positive ratio skips that call.
     */
    public static void adjustMediaSize(NativeAdView nativeAdView, NativeAd nativeAdData) {
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_native_media_view);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        MediaContent mediaContent = nativeAdData.getMediaContent();
        int heightPixels;
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // With no window manager, maxHeight becomes -1 / 2, which integer division truncates
            // to 0, so any positive computed height is then clamped to 0.
            heightPixels = -1;
        } else {
            Point outPoint = new Point();
            wm.getDefaultDisplay().getRealSize(outPoint);
            heightPixels = outPoint.y;
        }
        int maxHeight = heightPixels / 2;
        if (mediaContent != null) {
            float ratio;
            ratio = mediaContent.getAspectRatio();
            // A ratio of 0 or less would give an infinite or negative height, so the view keeps
            // its current size.
            if (ratio <= 0)
                return;
            int horizontalMargin = DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(0);
            // Example: width 1080 and ratio 1.5 give height 720; with a display height of 2000,
            // maxHeight is 1000 and no clamp happens.
            int mediaHeight = (int) ((float) horizontalMargin / ratio);
            if (mediaHeight > maxHeight) {
                mediaHeight = maxHeight;
                // When clamped, the width is recomputed from the ratio so the shape is kept: ratio
                // 0.5 gives height 2160, clamped to 1000 with width 500.
                horizontalMargin = (int) (ratio * maxHeight);
            }
            AdLogger.log("AdStyle has mediacontent screenWidth = " + DeviceUtils.getScreenWidth() + "\n" +
                    "horizontalMargin = " + DensityUtils.dpToPx(0) + "\n" +
                    "mediaWidth = " + horizontalMargin + " mediaHeight = " + mediaHeight + "\n" +
                    "ratio = " + ratio);
            layoutParams.width = horizontalMargin;
            layoutParams.height = mediaHeight;
        } else {
            // Without media content, the first image's drawable is turned into a bitmap only to
            // read its width and height.
            List<NativeAd.Image> ls =   nativeAdData.getImages();
            // With no images the layout params are left as they were, though they are still
            // reapplied at the end.
            if (ls != null && ls.size() > 0) {
                Drawable drawable = ls.get(0).getDrawable();
                Bitmap bm;
                // A BitmapDrawable's own bitmap is used when present; any other case draws the
                // drawable onto a new bitmap.
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    if (bd.getBitmap() != null) {
                        bm = bd.getBitmap();
                    } else {
                        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                            // The new bitmap takes the drawable's intrinsic size, using RGB_565
                            // for opaque drawables and ARGB_8888 otherwise.
                            bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        } else {
                            // A drawable with no intrinsic size gets a 1x1 bitmap, which yields a
                            // ratio of 1 and a square media view.
                            bm = Bitmap.createBitmap(1, 1, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        }
                        Canvas canvas = new Canvas(bm);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                } else {
                    if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                        bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                    } else {
                        bm = Bitmap.createBitmap(1, 1, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                    }
                    Canvas canvas = new Canvas(bm);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                int bitmapHeight = bm.getHeight();
                int bitmapWidth = bm.getWidth();
                // Multiplying by 1.0d forces floating-point division; example: a 1200x628 image
                // gives a ratio near 1.91, so a width of 1080 gives a height of about 565.
                double ratio = bitmapWidth * 1.0d / bitmapHeight;
                int horizontalMargin = DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(0);
                int mediaHeight = (int) (horizontalMargin / ratio);
                if (mediaHeight > maxHeight) {
                    mediaHeight = maxHeight;
                    horizontalMargin = (int) (ratio * maxHeight);
                }
                AdLogger.log("AdStyle No mediacontent " +
                        " screenWidth = " + DeviceUtils.getScreenWidth() +
                        "\nbitmapWidth = " + bitmapWidth + " bitmapHeight = " + bitmapHeight +
                        "\nratio = " + ratio + "\nimageWidth = " + horizontalMargin + "\nimageHeight = " + mediaHeight);
                layoutParams.width = horizontalMargin;
                layoutParams.height = mediaHeight;
            }
        }
        mediaView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the close state on the progress circle and attaches the skip listener only once the
     * countdown has run out or been cancelled.
     */
    public static void startCircleCountdown(AdPlaceBean adPlaceBean, View nativeAdView, SkipClickListener skipClickListener) {
        CircleProgressView circleProgressView = nativeAdView.findViewById(R.id.ad_native_circle_progress_view);
        // Show time is in seconds: 5 gives 5000 ms, and the animator runs from 5000 down to 0 over
        // that same span, so its value is the time left.
        int timeMillis = adPlaceBean.getShowTime() * 1000;
        ValueAnimator countdownAnimator = ValueAnimator.ofInt(timeMillis, 0);
        countdownAnimator.setDuration(timeMillis);
        circleProgressView.setMaxProgress(timeMillis);
        // Until the countdown stops, a click only logs, so the ad cannot be skipped early.
        circleProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdLogger.log("click skip btn...");
            }
        });
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animator) {
                // Cancel and end do the same work, so skipping becomes possible whether the
                // countdown is stopped or runs out.
                circleProgressView.setShowClose(true);
                circleProgressView.setOnClickListener(skipClickListener);
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                circleProgressView.setShowClose(true);
                circleProgressView.setOnClickListener(skipClickListener);
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationStart(Animator animator) {
            }
        });
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Integer division shows whole seconds rounded down: 4999 ms left shows 4, and the
                // final second shows 0.
                circleProgressView.setText(String.valueOf(value / 1000));
                circleProgressView.setProgress((int) value);
            }
        });
        countdownAnimator.start();
    }

    /**
     * Repositions the media container, sizes and colors the skip label, then runs the same
     * countdown as startCircleCountdown with the time shown in the label's text.
     */
    public static void startTextCountdown(AdPlaceBean adPlaceBean,
                                          View nativeAdView, SkipClickListener skipClickListener) {
        TextView textView = nativeAdView.findViewById(R.id.ad_native_skip);
        FrameLayout frameLayout = nativeAdView.findViewById(R.id.ad_native_media_view_layout);
        // RelativeLayout params are used, so the media container is expected to sit in a
        // RelativeLayout; its bottom margin leaves room below it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.ad_dp16);
        frameLayout.setLayoutParams(layoutParams);

        textView.setVisibility(View.VISIBLE);
        // The label height is the placement's close size plus 5 dp, converted to pixels.
        int showCloseSize = ViewSizeUtils.dpToPx(adPlaceBean.getShowCloseSize() + 5);

        // The label's background must be a GradientDrawable or the cast throws; Color.parseColor
        // throws IllegalArgumentException for a color string it cannot parse.
        GradientDrawable drawable = (GradientDrawable) textView.getBackground();
        drawable.setColor(Color.parseColor(adPlaceBean.getBackGroundColor()));

        FrameLayout.LayoutParams textLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, showCloseSize);
        textLayoutParams.topMargin = DensityUtils.dpToPx(2);
        // END gravity places the label at the trailing edge of its FrameLayout, 2 dp from the top.
        textLayoutParams.gravity = Gravity.END;
        textView.setLayoutParams(textLayoutParams);

        int timeMillis = adPlaceBean.getShowTime() * 1000;
        ValueAnimator countdownAnimator = ValueAnimator.ofInt(timeMillis, 0);
        countdownAnimator.setDuration(timeMillis);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdLogger.log("click skip btn...");
            }
        });
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animator) {
                // Once the countdown stops either way, the label switches to the skip message and
                // the skip listener takes over.
                textView.setText(R.string.ad_skip_ads_msg);
                textView.setOnClickListener(skipClickListener);
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                textView.setText(R.string.ad_skip_ads_msg);
                textView.setOnClickListener(skipClickListener);
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationStart(Animator animator) {
            }
        });
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The count string resource is formatted with the whole seconds left, rounded
                // down.
                textView.setText(AppContext.getContext().getString(R.string.ad_skip_ads_count_msg, value / 1000));
            }
        });
        countdownAnimator.start();
    }

}
