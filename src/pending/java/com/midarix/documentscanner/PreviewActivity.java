package com.midarix.documentscanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import c.b.a.h_2;
import c.b.a.m.u.k;
import c.b.a.m.w.c.l;
import c.b.a.m.w.c.y;
import c.b.a.q.e_2;
import app.scanner.common.BaseActivity;
import app.scanner.common.ConfirmFinishConsumer;
import app.scanner.common.DiscardPagesConsumer;
import app.scanner.common.PageConfirmConsumer;
import app.scanner.common.PageImageTarget;
import app.scanner.common.RenderPageFunction;
import app.scanner.common.SavePageFunction;
import app.scanner.common.dialog.ConfirmDialog;
import app.scanner.common.model.BitmapPage;
import c.m.b.a.c_2;
import c.m.b.a.g_2;
import c.m.b.f.d_2;
import c.m.b.f.f_2;

import com.midarix.documentscanner.persistence.AppDatabase;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class PreviewActivity extends BaseActivity {

    public AppDatabase database;
    public BitmapPage bitmapPage;
    /**
     * Zero until fitPageToView runs, and read by the posted runnable in onResume.
     */
    public float pageWidth = 0;
    public float pageHeight = 0;
    public FrameLayout imagesHolder;
    public ImageView backgroundView;
    public ImageView  pageImageView;
    public ConstraintLayout constraintLayout;

    /**
     * The page is fitted to the layout as large as possible with its aspect ratio kept, and only
     * backgroundView is resized here. If the layout has not been measured yet, width and height
     * are 0 and the page collapses to zero size.
     */
    public static void fitPageToView(PreviewActivity act) {
        act.constraintLayout = act.findViewById(R.id.constraintLayout);
        // Resolve the media box the way a PDF page of this size would
        c.m.b.f.h.b_2 pageSize = c.m.b.f.h.b_2.c_4;
        c_2 dictionary = new c_2();
        dictionary.b0(g_2.p0, g_2.X);
        dictionary.c0(g_2.S, pageSize);
        c.m.b.a.a_2 cosMediaBox = (c.m.b.a.a_2) f_2.b(dictionary, g_2.S);
        c.m.b.f.h.b_2 mediaBox = null;
        if (cosMediaBox != null) {
            mediaBox = new c.m.b.f.h.b_2(cosMediaBox);
        }
        if (mediaBox == null) {
            Log.d("PdfBox-Android", "Can't find MediaBox, will use U.S. Letter");
            mediaBox = c.m.b.f.h.b_2.b;
        }

        int width = act.constraintLayout.getWidth();
        int height = act.constraintLayout.getHeight();
        float scaleX = (float) width / (int) mediaBox.f();
        float scaleY = (float) height / (int) mediaBox.a();
        // The smaller scale wins, so both sides fit. For example, a 600×800 box in a 1200×1200
        // layout gives scaleX 2 and scaleY 1.5, so scale is 1.5 and the page is 900×1200.
        float scale = Math.min(scaleX, scaleY);
        act.pageWidth = mediaBox.f() * scale;
        act.pageHeight = mediaBox.a() * scale;
        ViewGroup.LayoutParams params = act.backgroundView.getLayoutParams();
        params.width = (int)act.pageWidth;
        params.height = (int)act.pageHeight;
        act.backgroundView.requestLayout();
    }

    /**
     * Builds a white page four times the media box size and centres the loaded image on it.
     */
    public static Bitmap renderPageBitmap(PreviewActivity act) throws ExecutionException, InterruptedException {

        c.m.b.f.h.b_2 mediaBox = new d_2(c.m.b.f.h.b_2.c_4).a();
        float dpi = 4;
        float pageWidth = mediaBox.f() * dpi;
        float pageHeight = mediaBox.a() * dpi;
        h_2<Bitmap> builder = c.b.a.b_2.e(act).j();
        builder.z(act.bitmapPage.getImageUri(act));
        // Loads the image synchronously; must not run on the main thread
        Bitmap bitmap = (Bitmap) ((e_2) ((h_2) ((h_2) ((h_2) builder.a(((c.b.a.q.g_2) new c.b.a.q.g_2()
                .i((int) (pageWidth / 210.0f * 124.9934f), (int) (pageHeight / 297.0f * 176.022f))).p(new y(32), true))
                .f(l.a)).o(true)).e(k.a)).B()).get();
        // Centring offsets: a 1190-wide bitmap on a 2000-wide page gets left = 405. The bottom
        // value is the top offset that drawBitmap uses.
        float left = (pageWidth - bitmap.getWidth()) * 0.5f;
        float bottom = (pageHeight - bitmap.getHeight()) * 0.5f;

        Bitmap pageBitmap = Bitmap.createBitmap((int)pageWidth, (int)pageHeight, Bitmap.Config.ARGB_8888);
        pageBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(pageBitmap);
        canvas.drawBitmap(bitmap, left, bottom, new Paint(Paint.FILTER_BITMAP_FLAG));
        return pageBitmap;
    }

    public static void discardStoredPages(PreviewActivity act) {
        final Context appContext = act.getApplicationContext();
        // cropTarget is read at call time, before onDestroy resets it to INVALID.
        e.a.l.c(BaseActivity.cropTarget)
                .j(e.a.z.a_2.c_4)
                .a(new DiscardPagesConsumer(act, appContext), e.a.y.b.a_2.c_4, e.a.y.b.a_2.b, e.a.y.b.a_2.b)
                .f();
    }

    /**
     * Replaces the default back behaviour, so pages are discarded only after the user confirms.
     */
    @Override
    public void onBackPressed() {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.title = getString(R.string.dialog_discard_id);
        dialog.message = getString(R.string.dialog_discard_id_info);
        dialog.listener = new ConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                discardStoredPages(PreviewActivity.this);
                PreviewActivity.this.e_4.a();
                dialog.u0(false, false);
            }
        };
        dialog.x0(s(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        database = AppDatabase.getInstance(getApplicationContext());
        // Later steps in onResume and the menu use bitmapPage without a null check, so the extra
        // must be present.
        bitmapPage = (BitmapPage)getIntent().getSerializableExtra("bitmappage");
    }

    @Override
    public void onDestroy() {
        // Reset before super, so a later screen does not see a stale target.
        BaseActivity.cropTarget = BaseActivity.CropTarget.INVALID;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else
        if (i == R.id.action_crop) {

            String imageUriString = bitmapPage.getFilePath(this);
            Intent cropIntent = new Intent(PreviewActivity.this, CropPageActivity.class);
            cropIntent.putExtra("bitmappage", bitmapPage);
            cropIntent.putExtra("image_uri", Uri.fromFile(new File(imageUriString)).toString());
            // Must be set before the crop screen starts, and the value stays in effect until
            // onDestroy.
            BaseActivity.cropTarget = BaseActivity.CropTarget.PASSPORT;
            startActivityForResult(cropIntent, 3000);
            return true;
        }
        else
        if (i == R.id.action_confirm) {

            e.a.l.c(Boolean.TRUE)
                    .j(e.a.z.a_2.c_4)
                    .d(new RenderPageFunction(this))
                    .e(e.a.u.a.a_2.a())
                    .e(e.a.z.a_2.c_4)
                    .d(new SavePageFunction(this, PreviewActivity.this))
                    .a(new PageConfirmConsumer(this), e.a.y.b.a_2.c_4, e.a.y.b.a_2.b, e.a.y.b.a_2.b)
                    .e(e.a.u.a.a_2.a())
                    .h(new ConfirmFinishConsumer(this, true));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only calls super, so crop results for request 3000 get no handling of their own here.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_preview_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        backgroundView = (ImageView)findViewById(R.id.backgroundView);
        imagesHolder = (FrameLayout)findViewById(R.id.imagesHolder);

        // Sizes are only known once the layout has been measured
        imagesHolder.post(new Runnable() {
            @Override
            public void run() {
                fitPageToView(PreviewActivity.this);
                PreviewActivity act = PreviewActivity.this;
                act.pageImageView = (ImageView)findViewById(R.id.imageView_1);
                act.pageImageView.setClipToOutline(true);
                // Uses the same factors as renderPageBitmap, so the preview keeps the rendered
                // page's proportions. For example, a pageWidth of 900 gives 900 / 210 × 124.9934 ≈
                // 535.
                int width = (int)(act.pageWidth / 210.0f * 124.9934f);
                int height = (int)(act.pageHeight / 297.0f * 176.022f);
                h_2<Bitmap> builder = c.b.a.b_2.e(act).j();
                builder.z(act.bitmapPage.getImageUri(act));
                c.b.a.q.g_2 options = (c.b.a.q.g_2) ((c.b.a.q.g_2) new c.b.a.q.g_2().i(width, height)).p(new y(12), true).f(l.a).o(true);
                // The loaded bitmap is delivered to a PageImageTarget built with this activity.
                builder.a(options.e(k.a)).v(new PageImageTarget(act));
            }
        });
    }
}
