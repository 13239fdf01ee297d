package app.actions;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.midarix.documentscanner.IDCardActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.splash.SplashInitActivity;

public final class DeferredActivityTask implements Runnable {
    public final int taskId;
    public final e.h_2 activity;

    public DeferredActivityTask(e.h_2 h2, int i) {
        this.taskId = i;
        this.activity = h2;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                IDCardActivity this_apply = (IDCardActivity) this.activity;
                int i = IDCardActivity.DEFAULT_FLAG;
                this_apply.rootLayout = (ConstraintLayout) this_apply.findViewById(R.id.constraintLayout);
                rd.b_2 defaultSize = rd.b_2.d;

                md.c_2 pageDictionary = new md.c_2();
                pageDictionary.B0(md.g_2.N0, md.g_2.t0);
                md.g_2 mediaBoxKey = md.g_2.o0;
                pageDictionary.C0(mediaBoxKey, defaultSize);
                md.b_2 mediaBox = qd.e_2.d(pageDictionary, mediaBoxKey);

                rd.b_2 pageRect = null;
                if (mediaBox instanceof md.a_2) {
                    pageRect = new rd.b_2((md.a_2) mediaBox);
                }
                if (pageRect == null) {
                    Log.d("PdfBox-Android", "Can't find MediaBox, will use U.S. Letter");
                    pageRect = rd.b_2.b;
                }
                // Fit the page into the layout, keeping its aspect ratio
                float scale = Math.min((float) this_apply.rootLayout.getWidth() / (int) pageRect.f(), (float) this_apply.rootLayout.getHeight() / (int) pageRect.a());
                this_apply.viewWidth = pageRect.f() * scale;
                this_apply.viewHeight = pageRect.a() * scale;
                ViewGroup.LayoutParams layoutParams = this_apply.backgroundView.getLayoutParams();
                layoutParams.width = (int) this_apply.viewWidth;
                layoutParams.height = (int) this_apply.viewHeight;
                this_apply.backgroundView.requestLayout();

                this_apply.watermarkView = (ImageView) this_apply.findViewById(R.id.watermarkImage);
                ViewGroup.LayoutParams layoutParams2 = this_apply.watermarkView.getLayoutParams();
                layoutParams2.width = (int) this_apply.viewWidth;
                layoutParams2.height = (int) this_apply.viewHeight;
                this_apply.watermarkView.requestLayout();

                this_apply.watermarkLabel = (TextView) this_apply.findViewById(R.id.watermarkText);
                this_apply.showWatermark(false);
                return;
            }
            default: {
                SplashInitActivity this_apply2 = (SplashInitActivity) this.activity;
                int i2 = SplashInitActivity.DEFAULT_FLAG;
                r2.s_2.f(this_apply2, "this$0");
                this_apply2.loadAdAndNavigate();
                return;
            }
        }
    }
}
