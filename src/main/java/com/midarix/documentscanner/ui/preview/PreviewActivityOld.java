package com.midarix.documentscanner.ui.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.h_2;
import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;

import app.dialog.ConfirmDialogFragment;

import app.document.PhotoItem;

import e3.l_2;
import e3.y_2;

import ee.j_2;

import java.io.File;

import md.g_2;

import tasks.DeletePageTask;
import tasks.ExportPrepareFunction;
import tasks.ExportSuccessHandler;
import tasks.ImageLoadCallback;
import tasks.PdfExportCallback;
import tasks.PdfExportTask;

import x2.m_2;

public class PreviewActivityOld extends BaseActivity {

    public static final int DEFAULT_CODE = 0;
    public AppDatabase database;
    public ImageView pageImageView;
    public PhotoItem bitmapPage;
    public ImageView backgroundView;
    public float pageWidth = 0;
    public float pageHeight = 0;
    public ConstraintLayout pageLayout;
    public FrameLayout imagesHolder;

    @Override
    public final void onBackPressed() {
        // Back does not leave directly; only confirming discards the page and exits, and
        // cancelling keeps this screen.
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.title = getString(R.string.discard);
        dialog.description = getString(R.string.dialog_discard_id_info);
        ConfirmDialogFragment.ConfirmListener listener = new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                DeletePageTask task = new DeletePageTask(PreviewActivityOld.this, getApplicationContext());
                new qe.b_2<>(j_2.g(BaseActivity.mode)
                        .m(ye.a_2.c), task, ke.a_2.b)
                        .j();
                // Calls the base implementation, since this override only shows the dialog and
                // would otherwise loop.
                PreviewActivityOld.super.onBackPressed();
                dialog.dismiss();
            }
        };
        dialog.listener = listener;
        dialog.show(getDialogFragmentManager(), null);
    }

    @Override
    public final void onDestroy() {
        // The mode is shared through BaseActivity, so it is reset here to keep later screens from
        // inheriting it.
        mode = Mode.INVALID;
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);

        database = AppDatabase.getDatabase(getApplicationContext());
        bitmapPage = (PhotoItem) getIntent().getSerializableExtra("bitmappage");
    }

    @Override
    public final void onResume() {
        super.onResume();

        backgroundView = (ImageView) findViewById(R.id.backgroundView);
        imagesHolder = (FrameLayout) findViewById(R.id.imagesHolder);

        // Posted so the code runs after layout; before that, pageLayout would report a width and
        // height of 0.
        imagesHolder.post(new Runnable() {
            @Override
            public void run() {

                pageLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);

                // Page dictionary with a media box, read back the way a page resolves it
                md.c_2 pageDictionary = new md.c_2();
                // The media box is stored and then read back through the page's lookup; anything
                // that is not an array falls back to U.S. Letter below.
                pageDictionary.B0(g_2.N0, g_2.t0);
                g_2 mediaBoxKey = g_2.o0;
                pageDictionary.C0(mediaBoxKey, rd.b_2.d);
                md.b_2 mediaBoxValue = qd.e_2.d(pageDictionary, mediaBoxKey);
                rd.b_2 mediaBox;
                if (mediaBoxValue instanceof md.a_2) {
                    mediaBox = new rd.b_2((md.a_2) mediaBoxValue);
                } else {
                    mediaBox = null;
                }
                if (mediaBox == null) {
                    Log.d("PdfBox-Android", "Can't find MediaBox, will use U.S. Letter");
                    mediaBox = rd.b_2.b;
                }

                int height = pageLayout.getHeight();
                int width = pageLayout.getWidth();

                // Fit scale is the smaller of the two ratios, so the page keeps its aspect ratio
                // inside the layout. E.g. box 600x800 in a 1200x2000 layout gives 2.0 and 2.5, so
                // 2.0 and a 1200x1600 page.
                float disty = (float) width / (int) mediaBox.f();
                float distx = (float) height / (int) mediaBox.a();
                float distance = Math.min(disty, distx);

                pageWidth = mediaBox.f() * distance;
                pageHeight = mediaBox.a() * distance;

                ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
                params.width = (int) pageWidth;
                params.height = (int) pageHeight;
                backgroundView.requestLayout();

                pageImageView = (ImageView) findViewById(R.id.imageView_1);
                pageImageView.setClipToOutline(true);

                // Icon size is scaled from the fitted page size. E.g. pageWidth 420 gives 124.9934
                // * 2 = 249 px after truncation.
                int iconWidth = (int) (124.9934f * (pageWidth / 210));
                int iconHeight = (int) (176.022f * (pageHeight / 297));

                int corner = 12;

                n3.j_2 requestOptions = new n3.j_2()
                        .l(iconWidth, iconHeight)
                        .u(new y_2(corner), true)
                        .h(l_2.a)
                        .r()
                        .g(m_2.a);

                h_2 glideBuilder;

                glideBuilder = com.bumptech.glide.b_2.f(PreviewActivityOld.this)
                        .a()
                        .G(bitmapPage.getProcessedPath(PreviewActivityOld.this))
                        .a(requestOptions);

                glideBuilder.C(new ImageLoadCallback(PreviewActivityOld.this), null, glideBuilder, r3.e_2.a);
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

                // Export chain: prepare, success handler, then the PDF task, with the final result
                // delivered to PdfExportCallback.
                new qe.b_2<>(new qe.e_2<>(new qe.e_2<>(j_2.g(true).m(ye.a_2.c), new ExportPrepareFunction(PreviewActivityOld.this)).i(fe.a_2.a()).i(ye.a_2.c)
                        , new ExportSuccessHandler(PreviewActivityOld.this, PreviewActivityOld.this)), new PdfExportTask(PreviewActivityOld.this), ke.a_2.b)
                        .i(fe.a_2.a())
                        .k(new PdfExportCallback(PreviewActivityOld.this));

                return true;
            case R.id.action_crop:
                String path = bitmapPage.getOriginalPath(PreviewActivityOld.this);
                Intent intent2 = new Intent(PreviewActivityOld.this, CropPageActivity.class);
                intent2.putExtra("bitmappage", bitmapPage);
                Uri uri = Uri.fromFile(new File(path));
                intent2.putExtra("image_uri", uri.toString());
                // The shared mode is set before launching the crop screen so that screen sees it.
                mode = Mode.PASSPORT;
                startActivityForResult(intent2, 3000);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The crop result (request 3000) gets no handling here; onResume reloads the processed
        // image when this screen returns.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
