/*
 * Screen showing the front and back images of an ID card over a background. The user can retake or
 * re-crop either side, overlay a repeating diagonal text watermark, and confirm. Confirming runs
 * an RxJava chain through IdCardComposer, ImageStampFunction, IdCardImageProcessor and
 * DocumentSaver on the io scheduler, and IdCardSaveObserver gets the result on the main thread.
 * Back asks for confirmation, then starts IdCardFileCleaner in the background and closes. Image
 * loading is deferred with timed posts, both after creation and after a retake or re-crop result.
 */
package com.midarix.documentscanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.actions.DeferredActivityTask;
import app.actions.DocumentSaver;
import app.actions.IdCardComposer;
import app.actions.IdCardImageLoader;
import app.actions.IdCardImageProcessor;
import app.actions.IdCardSaveObserver;
import app.actions.ImageStampFunction;
import app.dialog.ConfirmDialogFragment;
import app.dialog.TextInputDialogFragment;
import app.document.PhotoItem;

import com.midarix.documentscanner.persistence.AppDatabase;

import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IDCardActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Both start at 0. drawWatermark bounds its rows and columns by them and, for signatures,
     * divides by them, so they must hold the view size before a watermark is drawn. With both at 0
     * the diagonal is 0 and no text is drawn.
     */
    public float viewHeight = 0.0f;
    public float viewWidth = 0.0f;
    public ImageView backView;
    public ImageView backgroundView;
    /**
     * The page passed in under "bitmappage"; it is replaced by the page returned from a retake or
     * re-crop.
     */
    public PhotoItem bitmapPage;
    public AppDatabase database;
    /** The mode the screen was opened in (retake and recrop change the shared mode later). */
    public Mode entryMode;
    public FrameLayout imagesHolder;
    public ImageView frontView;
    public ConstraintLayout rootLayout;
    public String watermarkText;
    public TextView watermarkLabel;
    public ImageView watermarkView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_idcard);
        this.database = AppDatabase.getDatabase(getApplicationContext());
        this.entryMode = mode;
        this.bitmapPage = (PhotoItem) getIntent().getSerializableExtra("bitmappage");
        this.backgroundView = (ImageView) findViewById(R.id.backgroundView);
        this.imagesHolder = (FrameLayout) findViewById(R.id.imagesHolder);
        this.frontView = (ImageView) findViewById(R.id.idView_front);
        this.backView = (ImageView) findViewById(R.id.idView_back);
        this.frontView.setClipToOutline(true);
        this.backView.setClipToOutline(true);
        // Posted on the holder view, so the deferred task runs on the main thread 300 ms after
        // creation rather than inside onCreate.
        this.imagesHolder.postDelayed(new DeferredActivityTask(this, 0), 300);
    }

    /**
     * Reloads the card images on the main looper after 500 ms when isDelayed is set, else after
     * 300 ms. onActivityResult always asks for the longer delay.
     */
    public final void scheduleImageLoad(boolean isDelayed) {
        new Handler(Looper.getMainLooper()).postDelayed(new IdCardImageLoader(this), isDelayed ? 500 : 300);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes share the same handling. For result -1 the images reload even without
        // data, keeping the current page. For result 0 they reload only when data is present.
        // Either way the page is read from "bitmappage_data".
        if (requestCode == 3000 || requestCode == 3001) {
            if (resultCode == -1) {
                if (data != null) {
                    this.bitmapPage = (PhotoItem) data.getSerializableExtra("bitmappage_data");
                }
                scheduleImageLoad(true);
            }
            if (resultCode == 0 && data != null) {
                this.bitmapPage = (PhotoItem) data.getSerializableExtra("bitmappage_data");
                scheduleImageLoad(true);
            }
        }
    }

    public void onClickWatermark(View view) {
        // Acts as a toggle. A visible watermark is cleared, hidden and its text emptied. Otherwise
        // the text dialog opens, and the watermark is drawn once a word is entered.
        if (this.watermarkView.getVisibility() == 0) {
            this.watermarkView.setImageBitmap((Bitmap) null);
            this.watermarkView.setVisibility(4);
            this.watermarkText = "";
            this.watermarkLabel.setText(R.string.watermark);
            return;
        }
        String title = getString(R.string.watermark_dialog_title);
        String hint = getString(R.string.watermark_dialog_hint);
        TextInputDialogFragment dialog = new TextInputDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("hint", hint);
        dialog.setArguments(args);
        dialog.listener = new TextInputDialogFragment.TextInputListener() {

            @Override
            public final void onEnter(String word) {
                IDCardActivity.this.watermarkText = word;
                // Draws into a mutable copy of the background view's bitmap, leaving the
                // background itself untouched.
                IDCardActivity.this.watermarkView.setImageBitmap(IDCardActivity.drawWatermark(IDCardActivity.this, ((BitmapDrawable) IDCardActivity.this.backgroundView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true), false));
                IDCardActivity.this.watermarkView.setVisibility(0);
                IDCardActivity.this.watermarkLabel.setText(R.string.watermark_remove);
            }
        };
        dialog.show(getSupportFragmentManager(), (String) null);
    }

    public void onClickRecrop(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.IDDialogTheme);
        builder.setTitle(R.string.recropID);
        builder.setItems(builder.getContext().getResources().getTextArray(R.array.cropOptions), new IdCardPickListener(this));
        builder.create().show();
    }

    public void onClickRetake(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.IDDialogTheme);
        builder.setTitle(R.string.retake_id2);
        builder.setItems(builder.getContext().getResources().getTextArray(R.array.retakeOptions), new IdCardRetakeListener(this));
        builder.create().show();
    }

    /**
     * Draws watermarkText repeatedly onto the given bitmap in place and returns that same bitmap,
     * so the bitmap must be mutable for the Canvas. Text uses alpha 65 of 255 and the
     * watermark_font_size dimension. Columns step by text width plus left padding, and rows by
     * text height plus top padding, both taken from the measured text bounds. watermarkText must
     * be non-null for getTextBounds.
     */
    public static Bitmap drawWatermark(IDCardActivity activity, Bitmap bitmap, boolean isSignature) {
        Paint paint = new Paint();
        int row = 0;
        paint.setAntiAlias(false);
        paint.setColor(-16777216);
        paint.setAlpha(65);
        paint.setTextSize((float) activity.getResources().getDimensionPixelSize(R.dimen.watermark_font_size));
        Rect rect = new Rect();
        paint.getTextBounds(activity.watermarkText, 0, activity.watermarkText.length(), rect);
        int textHeight = rect.height();
        int textWidth = rect.width();
        int topPadding = activity.getResources().getDimensionPixelSize(R.dimen.watermark_top_padding);
        int leftPadding = activity.getResources().getDimensionPixelSize(R.dimen.watermark_left_padding);
        Canvas canvas = new Canvas(bitmap);
        // For a signature, view coordinates are scaled to four times the A4 page size in points.
        // A4 is about 595 × 842 points, so a 1080-px-wide view scales x by about 2381 / 1080 ≈
        // 2.2.
        if (isSignature) {
            PDRectangle pageSize = new PDPage(PDRectangle.A4).getMediaBox();
            canvas.scale((pageSize.getWidth() * 4.0f) / activity.viewWidth, (pageSize.getHeight() * 4.0f) / activity.viewHeight);
        }
        float y = (float) topPadding;
        // Rows continue while y is below the view's diagonal. For example, a 1000 × 750 view has a
        // diagonal of 1250; with 40 px text height and 60 px top padding, rows fall at y = 60, 160
        // … 1160, twelve rows.
        double diagonal = Math.sqrt((activity.viewWidth * activity.viewWidth) + (activity.viewHeight * activity.viewHeight));
        float xOffset = (float) activity.getResources().getDimensionPixelSize(R.dimen.watermark_x_init);
        // Rows run along the rotated canvas and are shifted alternately left and right
        while (y < diagonal) {
            // Each row saves and restores the canvas so its −45° rotation does not add to the
            // previous row's. Without this the angle would grow by 45° per row.
            canvas.save();
            float rowStart = -activity.viewWidth;
            canvas.rotate(-45.0f);
            // With a view width of 1000 and an xOffset of 30, even rows start at x = −970 and odd
            // rows at −1030. Each row runs until x passes the view width.
            float x = row % 2 == 0 ? rowStart + xOffset : rowStart - xOffset;
            while (x < activity.viewWidth) {
                // The inner save and restore undo each translate, so every word is placed from the
                // row's rotated origin, not from the previous word.
                canvas.save();
                canvas.translate(x, y);
                canvas.drawText(activity.watermarkText, 0.0f, 0.0f, paint);
                x += (float) (textWidth + leftPadding);
                canvas.restore();
            }
            canvas.restore();
            y += (float) (textHeight + topPadding);
            row++;
        }
        return bitmap;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_idcard_menu, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Back goes through a discard confirmation instead of closing at once.
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.title = getString(R.string.discard);
        dialog.description = getString(R.string.dialog_discard_id_info);
        dialog.listener = new ConfirmDialogFragment.ConfirmListener() {

            @Override
            public final void onConfirm() {
                Context context = getApplicationContext();
                // IdCardFileCleaner receives the current mode. The screen closes right after the
                // chain is started.
                Observable.<Object>just(BaseActivity.mode).subscribeOn(Schedulers.io())
                        .doOnNext(new IdCardFileCleaner(IDCardActivity.this, context)).subscribe();
                // Calls the activity's superclass directly, so the screen finishes without this
                // confirmation being shown again.
                IDCardActivity.super.onBackPressed();
                dialog.dismiss();
            }
        };
        dialog.show(getSupportFragmentManager(), (String) null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_confirm) {
            // The observeOn(mainThread) that is followed at once by observeOn(io) leaves the
            // processing and saving steps on io. Only IdCardSaveObserver receives the result on
            // the main thread.
            Observable<Object> source = Observable.<Object>just(Boolean.TRUE).subscribeOn(Schedulers.io());
            Observable<Object> stamped = source.map(new IdCardComposer(this)).map(new ImageStampFunction(this)).observeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io());
            stamped.map(new IdCardImageProcessor(this, this)).doOnNext(new DocumentSaver(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new IdCardSaveObserver(this));
            return true;
        } else if (id != 16908332) {
            return super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
            return true;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
