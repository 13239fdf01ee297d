/*
 * Shows one scanned page scaled onto a page-shaped background and lets the user discard it, crop
 * it again or export it. onCreate reads the PhotoItem from the "bitmappage" extra and records the
 * shared BaseActivity.mode. onResume waits for layout, then fits a PDF media box into the
 * available area, sizes the background to match and loads the processed image into the page view.
 * The menu's confirm item runs an RxJava chain that starts on an io thread and ends in a
 * main-thread callback, the crop item opens CropPageActivity, and back asks for confirmation
 * before running DeletePageTask. The static mode is shared with other screens: crop sets it to
 * PASSPORT and onDestroy sets it to INVALID.
 */
package com.midarix.documentscanner.ui.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.RequestBuilder;
import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;

import app.dialog.ConfirmDialogFragment;

import app.document.PhotoItem;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import io.reactivex.Observable;

import java.io.File;

import com.tom_roush.pdfbox.cos.COSName;

import tasks.DeletePageTask;
import tasks.ExportPrepareFunction;
import tasks.ExportSuccessHandler;
import tasks.ImageLoadCallback;
import tasks.PdfExportCallback;
import tasks.PdfExportTask;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.pdmodel.PDPageTree;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PreviewActivityOld extends BaseActivity {

    public static final int DEFAULT_CODE = 0;
    public AppDatabase database;
    public ImageView pageImageView;
    public PhotoItem bitmapPage;
    public ImageView backgroundView;
    /**
     * Pixel size of the page background, computed in the onResume layout callback; both stay zero
     * until that callback has run.
     */
    public float pageWidth = 0;
    public float pageHeight = 0;
    public ConstraintLayout pageLayout;
    public FrameLayout imagesHolder;
    /** The mode the camera was opened in (NEW_PAGE: add to the open document); crop changes mode. */
    public Mode entryMode;

    @Override
    public final void onBackPressed() {
        // Leaving asks for confirmation first, because confirming deletes the page being
        // previewed.
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.title = getString(R.string.discard);
        dialog.description = getString(R.string.dialog_discard_id_info);
        ConfirmDialogFragment.ConfirmListener listener = new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                DeletePageTask task = new DeletePageTask(PreviewActivityOld.this, getApplicationContext());
                // The delete is started on an io thread and not awaited: the activity finishes
                // right after subscribing, and the task receives the mode value read at this
                // moment.
                Observable.<Object>just(BaseActivity.mode).subscribeOn(Schedulers.io())
                        .doOnNext(task).subscribe();
                PreviewActivityOld.super.onBackPressed();
                dialog.dismiss();
            }
        };
        dialog.listener = listener;
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public final void onDestroy() {
        // Clear the shared static mode so the next screen does not inherit the value this preview
        // or its crop step left behind.
        mode = Mode.INVALID;
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);

        database = AppDatabase.getDatabase(getApplicationContext());
        bitmapPage = (PhotoItem) getIntent().getSerializableExtra("bitmappage");
        // Keep the mode this screen was opened with, since choosing crop later overwrites the
        // shared static mode.
        entryMode = mode;
    }

    @Override
    public final void onResume() {
        super.onResume();

        backgroundView = (ImageView) findViewById(R.id.backgroundView);
        imagesHolder = (FrameLayout) findViewById(R.id.imagesHolder);

        // Posted to the view's queue so it runs after the pending layout pass; read earlier,
        // pageLayout could report a width and height of zero.
        imagesHolder.post(new Runnable() {
            @Override
            public void run() {

                pageLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);

                // Page dictionary with a media box, read back the way a page resolves it
                COSDictionary pageDictionary = new COSDictionary();
                pageDictionary.setItem(COSName.TYPE, COSName.PAGE);
                COSName mediaBoxKey = COSName.MEDIA_BOX;
                // setItem stores the rectangle's array form, so the lookup below finds a COSArray
                // and the media box is A4; the Letter fallback applies only if that value is
                // missing or is not an array.
                pageDictionary.setItem(mediaBoxKey, PDRectangle.A4);
                COSBase mediaBoxValue = PDPageTree.getInheritableAttribute(pageDictionary, mediaBoxKey);
                PDRectangle mediaBox;
                if (mediaBoxValue instanceof COSArray) {
                    mediaBox = new PDRectangle((COSArray) mediaBoxValue);
                } else {
                    mediaBox = null;
                }
                if (mediaBox == null) {
                    Log.d("PdfBox-Android", "Can't find MediaBox, will use U.S. Letter");
                    mediaBox = PDRectangle.LETTER;
                }

                int height = pageLayout.getHeight();
                int width = pageLayout.getWidth();

                // Fit the media box inside the layout by taking the smaller scale. Example: a
                // 1080x1600 layout with A4 (595.27x841.89, truncated to 595 and 841) gives
                // 1080/595 = 1.815 and 1600/841 = 1.902, so distance = 1.815 and the page becomes
                // about 1080x1528.
                float disty = (float) width / (int) mediaBox.getWidth();
                float distx = (float) height / (int) mediaBox.getHeight();
                float distance = Math.min(disty, distx);

                pageWidth = mediaBox.getWidth() * distance;
                pageHeight = mediaBox.getHeight() * distance;

                ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
                params.width = (int) pageWidth;
                params.height = (int) pageHeight;
                backgroundView.requestLayout();

                pageImageView = (ImageView) findViewById(R.id.imageView_1);
                pageImageView.setClipToOutline(true);

                // The image size is scaled with the page. With pageWidth 1080.49 and pageHeight
                // 1528.14, this gives (int)(124.9934 * 5.145) = 643 by (int)(176.022 * 5.145) =
                // 905.
                int iconWidth = (int) (124.9934f * (pageWidth / 210));
                int iconHeight = (int) (176.022f * (pageHeight / 297));

                // Corner radius in pixels for the RoundedCorners transform below.
                int corner = 12;

                // No caches, so a page recropped in place is read again from its file.
                RequestOptions requestOptions = new RequestOptions()
                        .override(iconWidth, iconHeight)
                        .transform(new RoundedCorners(corner))
                        .downsample(DownsampleStrategy.FIT_CENTER)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);

                RequestBuilder<Bitmap> glideBuilder;

                glideBuilder = Glide.with(PreviewActivityOld.this)
                        .asBitmap()
                        .load(bitmapPage.getProcessedPath(PreviewActivityOld.this))
                        .apply(requestOptions);

                // This runs on every resume, so the page is loaded again when the crop screen
                // returns. The bitmap is delivered to ImageLoadCallback, which holds a reference
                // to this activity.
                glideBuilder.into(new ImageLoadCallback(PreviewActivityOld.this));
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_preview_menu, menu);

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_confirm:

                // Export runs off the main thread. The value true is passed through
                // ExportPrepareFunction and ExportSuccessHandler, PdfExportTask runs as a side
                // effect, and PdfExportCallback receives the result on the main thread.
                Observable.<Object>just(true).subscribeOn(Schedulers.io())
                        .map(new ExportPrepareFunction(PreviewActivityOld.this))
                        .observeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                        .map(new ExportSuccessHandler(PreviewActivityOld.this, PreviewActivityOld.this))
                        .doOnNext(new PdfExportTask(PreviewActivityOld.this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PdfExportCallback(PreviewActivityOld.this));

                return true;
            case R.id.action_crop:
                // The crop screen gets the unprocessed original image as a file URI, together with
                // the PhotoItem itself.
                String path = bitmapPage.getOriginalPath(PreviewActivityOld.this);
                Intent intent2 = new Intent(PreviewActivityOld.this, CropPageActivity.class);
                intent2.putExtra("bitmappage", bitmapPage);
                Uri uri = Uri.fromFile(new File(path));
                intent2.putExtra("image_uri", uri.toString());
                // Set before launching, so the shared mode reads PASSPORT while the crop screen is
                // open; entryMode keeps the value from onCreate.
                mode = Mode.PASSPORT;
                startActivityForResult(intent2, 3000);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
