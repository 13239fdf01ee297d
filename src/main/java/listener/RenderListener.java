package listener;

import android.view.View;

import com.free.ads.mix.NativeIntAd;

import listeners.SkipClickListener;

/** Close or skip on the full-screen native ad closes it. */
public final class RenderListener implements SkipClickListener {
    public final NativeIntAd activity;

    public RenderListener(NativeIntAd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeAd();
    }
}
