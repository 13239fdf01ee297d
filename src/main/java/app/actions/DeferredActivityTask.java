/*
 * Runs deferred work for one of two activities, chosen by taskId. Id 0 sizes the ID card screen's
 * background and watermark views to an A4 page fitted inside the root layout, looks up the
 * watermark label and schedules the image load. Any other id tells SplashInitActivity to load its
 * ad and navigate. Case 0 divides by the root layout's current width and height, so it needs that
 * layout to have been measured. The activity passed in must match the id, because each branch
 * casts without checking.
 */
package app.actions;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.midarix.documentscanner.IDCardActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.splash.SplashInitActivity;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDPageTree;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

public final class DeferredActivityTask implements Runnable {
    /**
     * 0 selects the ID card sizing work; every other value selects the splash branch.
     */
    public final int taskId;
    public final AppCompatActivity activity;

    public DeferredActivityTask(AppCompatActivity h2, int i) {
        this.taskId = i;
        this.activity = h2;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                IDCardActivity this_apply = (IDCardActivity) this.activity;
                this_apply.rootLayout = (ConstraintLayout) this_apply.findViewById(R.id.constraintLayout);
                PDRectangle defaultSize = PDRectangle.A4;

                // Builds a bare page dictionary with an A4 MediaBox and reads it back through
                // PdfBox's inheritable-attribute lookup to obtain the page rectangle.
                COSDictionary pageDictionary = new COSDictionary();
                pageDictionary.setItem(COSName.TYPE, COSName.PAGE);
                COSName mediaBoxKey = COSName.MEDIA_BOX;
                pageDictionary.setItem(mediaBoxKey, defaultSize);
                COSBase mediaBox = PDPageTree.getInheritableAttribute(pageDictionary, mediaBoxKey);

                PDRectangle pageRect = null;
                // If the lookup returns anything but a COSArray, pageRect stays null and the U.S.
                // Letter size is used below.
                if (mediaBox instanceof COSArray) {
                    pageRect = new PDRectangle((COSArray) mediaBox);
                }
                if (pageRect == null) {
                    Log.d("PdfBox-Android", "Can't find MediaBox, will use U.S. Letter");
                    pageRect = PDRectangle.LETTER;
                }
                // Fit the page into the layout, keeping its aspect ratio
                float scale = Math.min((float) this_apply.rootLayout.getWidth() / (int) pageRect.getWidth(), (float) this_apply.rootLayout.getHeight() / (int) pageRect.getHeight());
                // Example: a 1080 x 1600 layout and A4 (595.28 x 841.89 points, divisors truncated
                // to 595 and 841) give scale min(1.815, 1.902) = 1.815. The result is 1080.5 x
                // 1528.1, cut to 1080 x 1528 by the int casts below.
                this_apply.viewWidth = pageRect.getWidth() * scale;
                this_apply.viewHeight = pageRect.getHeight() * scale;
                // The background and watermark views get the same fitted size, so both cover the
                // same page area.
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
                // Called last, after viewWidth and viewHeight have been set.
                this_apply.scheduleImageLoad(false);
                return;
            }
            default: {
                SplashInitActivity this_apply2 = (SplashInitActivity) this.activity;
                this_apply2.loadAdAndNavigate();
                return;
            }
        }
    }
}
