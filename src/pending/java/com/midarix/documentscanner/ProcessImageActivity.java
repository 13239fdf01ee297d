/*
 * Lets the user pick a filter and adjust brightness and contrast for a scanned page, then saves
 * the result. onCreate gathers the source bitmap and target page from ScanSession, AppDatabase and
 * the intent, and defers setup to InitRunnable. Edits live in filterType, colorScale, colorOffset
 * and the image view's rotation. renderFilteredBitmap bakes those edits into a new bitmap, and the
 * static save helpers write that bitmap to the page's files and database rows. Background work is
 * tracked in one CompositeDisposable, and onDestroy disposes it and recycles the bitmaps.
 */
package com.midarix.documentscanner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.imaging.mat.convert.MatConverter;
import com.imaging.process.util.ImageProcessor;
import com.scanner.core.BaseActivity;
import com.scanner.core.CompletionConsumer;
import com.scanner.core.InitRunnable;
import com.scanner.core.SavePageConsumer;
import com.scanner.core.data.BitmapPage;
import com.scanner.core.model.FilterItem;
import com.scanner.core.ui.filter.FilterAdapter;
import com.scanner.core.util.ImageFileUtils;
import com.scanner.core.util.ScanSession;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.midarix.documentscanner.persistence.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 滤镜和调整
 */
public class ProcessImageActivity extends BaseActivity {

    /**
     * Page being edited; onCreate may replace it with one passed in the intent, and the static
     * save helpers update its image paths.
     */
    public BitmapPage page;

    public ScanSession scanSession;

    public AppDatabase database;

    public CompositeDisposable disposable;

    /**
     * Selected filter code, read by applyFilter and by the analytics label in
     * onOptionsItemSelected: 1 lighten, 2 text, 3 color, 4 grayscale, 5 bw, 6 bw2, and any other
     * value leaves the image unfiltered.
     */
    public int filterType = 0;

    public List<FilterItem> filterItems = new ArrayList<>();

    public FilterAdapter filterAdapter;

    public Bitmap originalBitmap;

    public Bitmap filteredBitmap;

    public int state = 0;

    public boolean isReedit;

    public LinearLayout seekBarContainer;

    public ImageButton seekBarDownButton, seekBarUpButton;

    public SeekBar scaleSeekBar, offsetSeekBar;

    public ImageView imageView;

    public RecyclerView recyclerView;

    public TextView textView;

    /**
     * Per-channel brightness shift and contrast multiplier fed into the 4x5 color matrix; 0 and 1
     * leave pixels unchanged.
     */
    public float colorOffset = 0f;
    public float colorScale = 1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_image);

        // Creates the shared session lazily so the code below never reads a null instance.
        if (ScanSession.instance == null) {
            ScanSession.instance = new ScanSession();
        }
        scanSession = ScanSession.instance;
        // A session state of -1 closes the screen before any views or bitmaps are set up.
        if (ScanSession.state == -1) {
            finish();
            return;
        }

        database = AppDatabase.getInstance(getApplicationContext());

        page = AppDatabase.currentPage;

        imageView = findViewById(R.id.imageView);

        seekBarContainer = findViewById(R.id.seekBarContainer);
        // Tag 1 marks the seek bar panel as expanded; onClickUpDownButton casts the tag to int, so
        // it must be set here before any click.
        seekBarContainer.setTag(1);

        seekBarUpButton = findViewById(R.id.seekBarUpButton);
        // The dimmed up button matches the expanded panel that tag 1 describes.
        seekBarUpButton.setAlpha(0.2f);

        seekBarDownButton = findViewById(R.id.seekBarDownButton);

        disposable = new CompositeDisposable();

        originalBitmap = ScanSession.sourceBitmap;

        // For ID card sides the intent's page replaces AppDatabase.currentPage unless the "reedit"
        // extra is true; passport always takes the intent's page.
        if (cropTarget == CropTarget.CROP_ID_FRONT || cropTarget == CropTarget.CROP_ID_BACK) {
            isReedit = getIntent().getBooleanExtra("reedit", false);
            if (!isReedit) {
                page = (BitmapPage) getIntent().getSerializableExtra("bitmappage");
            }

        } else if (cropTarget == CropTarget.PASSPORT) {
            page = (BitmapPage) getIntent().getSerializableExtra("bitmappage");
        }

        // Posting defers setup to the view's message queue, so it runs after onCreate has
        // returned.
        imageView.post(new InitRunnable(this));
    }

    @Override
    public void onDestroy() {
        // Disposing stops pending saves, so their consumers never run against a destroyed
        // activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (filteredBitmap != null) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }

        if (filterAdapter != null) {
            if (filterAdapter.disposable != null && !filterAdapter.disposable.isDisposed()) {
                filterAdapter.disposable.dispose();
            }
        }

        // ScanSession.sourceBitmap is also recycled and cleared, so a later screen cannot draw a
        // recycled bitmap.
        if (scanSession != null) {
            Bitmap b = ScanSession.sourceBitmap;
            if (b != null) {
                b.recycle();
                ScanSession.sourceBitmap = null;
            }
        }

        ImageProcessor.release();

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_process_image_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_rotate_left) {
            // Rotation is applied only to the view here; renderFilteredBitmap reads it back to
            // rotate the saved pixels.
            imageView.setRotation(imageView.getRotation() - 90f);

            // Width and height are swapped so the turned view still fits its slot, for example
            // 600x800 becomes 800x600.
            int w = imageView.getMeasuredWidth();
            int h = imageView.getMeasuredHeight();
            imageView.getLayoutParams().width = h;
            imageView.getLayoutParams().height = w;
            imageView.requestLayout();

        } else if (id == R.id.action_complete) {

            // buildDocument runs on an io thread, and SavePageConsumer runs on that same thread
            // because it comes before observeOn; only CompletionConsumer runs on the main thread.
            disposable.add(Observable.fromCallable(page.buildDocument(this))
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new SavePageConsumer(ProcessImageActivity.this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletionConsumer(ProcessImageActivity.this)));

            // The analytics event is logged as soon as the save starts, and its labels follow the
            // same codes as applyFilter.
            String filterLog;
            switch (filterType) {
                case 1:
                    filterLog = "lighten";
                    break;
                case 2:
                    filterLog = "text";
                    break;
                case 3:
                    filterLog = "color";
                    break;
                case 4:
                    filterLog = "grayscale";
                    break;
                case 5:
                    filterLog = "bw_filter";
                    break;
                case 6:
                    filterLog = "bw2_filter";
                    break;
                default:
                    filterLog = "original";
            }
            Bundle bundle = new Bundle();
            bundle.putString("filter_type", filterLog);
            FirebaseAnalytics.getInstance(this).logEvent("process_image", bundle);
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClickResetSeekBarButton(View view) {
        resetFilters();
    }

    public void onClickUpDownButton(View view) {

        // Tag 0 means collapsed: the panel slides back to translationY 0, the up button dims and
        // the down button brightens.
        if ((int) seekBarContainer.getTag() == 0) {
            seekBarContainer.setTag(1);

            ObjectAnimator a1 = ObjectAnimator.ofFloat(seekBarContainer, "translationY", 0);
            a1.setInterpolator(new FastOutSlowInInterpolator());
            a1.setDuration(300);

            ObjectAnimator a2 = ObjectAnimator.ofFloat(seekBarUpButton, "alpha", 0.2f);
            a2.setDuration(300);

            ObjectAnimator a3 = ObjectAnimator.ofFloat(seekBarDownButton, "alpha", 1f);
            a2.setDuration(300);

            AnimatorSet animSet = new AnimatorSet();
            animSet.play(a1).with(a2).with(a3);
            animSet.start();

        } else {
            seekBarContainer.setTag(0);

            // Collapsing moves the panel down by its height minus the up button's height, so a 200
            // px panel with a 48 px button moves 152 px and the button row stays visible.
            float delta = seekBarContainer.getHeight() - seekBarUpButton.getHeight();

            ObjectAnimator a1 = ObjectAnimator.ofFloat(seekBarContainer, "translationY", delta);
            a1.setInterpolator(new FastOutSlowInInterpolator());
            a1.setDuration(300);

            ObjectAnimator a2 = ObjectAnimator.ofFloat(seekBarUpButton, "alpha", 1f);
            a2.setDuration(300);

            ObjectAnimator a3 = ObjectAnimator.ofFloat(seekBarDownButton, "alpha", 0.2f);
            a2.setDuration(300);

            AnimatorSet animSet = new AnimatorSet();
            animSet.play(a1).with(a2).with(a3);
            animSet.start();
        }
    }

    /**
     * Each color channel c becomes scale*c + offset and alpha is unchanged; with scale 1.2 and
     * offset 20, a red of 100 becomes 140, and ColorMatrix clamps results to 0–255.
     */
    public ColorMatrixColorFilter createColorFilter(float scale, float offset) {
        ColorMatrix matrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0
        });
        return new ColorMatrixColorFilter(matrix);
    }

    public final void resetFilters() {
        // The seek bars go to their midpoints (50 of 100 and 200 of 400) while scale and offset
        // return to the neutral 1 and 0.
        scaleSeekBar.setMax((int) 100f);
        scaleSeekBar.setProgress((int) (100f * 0.5f));

        offsetSeekBar.setMax((int) 400f);
        offsetSeekBar.setProgress((int) (400f * 0.5f));

        colorScale = 1.0f;
        colorOffset = 0f;

        // Only the view's display filter is reset here; the saved output picks up the same values
        // later through renderFilteredBitmap.
        imageView.setColorFilter(createColorFilter(1.0f, 0f));
    }

    // filter types: 1 lighten, 2 text, 3 color, 4 grayscale, 5 bw, 6 bw2, others original
    public final Bitmap applyFilter(Bitmap srcBitmap, int filterType) {
        // Every branch except the default yields an OpenCV Mat that matToBitmap converts into a
        // new bitmap.
        Mat result = null;
        switch (filterType) {
            case 1:
                result = ImageProcessor.lightenMat(srcBitmap);
                break;
            case 2:
                result = ImageProcessor.textMat(srcBitmap);
                break;
            case 3:
                result = ImageProcessor.colorMat(srcBitmap);
                break;
            case 4: {
                // The grayscale case converts directly, and the intermediate Mat is released once
                // cvtColor has written into result.
                final Mat src = MatConverter.bitmapToMat(srcBitmap);
                result = new Mat();
                Imgproc.cvtColor(src, result, Imgproc.COLOR_RGB2GRAY);
                src.release();
            }
            break;
            case 5:
                result = ImageProcessor.bwMat(srcBitmap);
                break;
            case 6:
                result = ImageProcessor.bw2Mat(srcBitmap);
                break;
            default:
                // An unknown code returns the source bitmap itself, not a copy.
                return srcBitmap;
        }
        return ImageProcessor.matToBitmap(result);
    }

    public final Bitmap renderFilteredBitmap() {

        // The filter is applied first and then the rotation, using the view's rotation cast to
        // int, for example -180 after two left turns.
        Bitmap filteredBitmap = ImageProcessor.rotateBitmap(
                applyFilter(originalBitmap, filterType),
                (int) imageView.getRotation()
        );

        // 调色需要4x5矩阵, 4个颜色通道(RGBA)
        float scale = colorScale;
        float offset = colorOffset;
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0
        });

        // The output canvas matches the rotated bitmap's size and config, so drawing at 0,0 with
        // the color-filter paint bakes the brightness and contrast into every pixel.
        Bitmap outputBitmap = Bitmap.createBitmap(
                filteredBitmap.getWidth(),
                filteredBitmap.getHeight(),
                filteredBitmap.getConfig()
        );

        Canvas canvas = new Canvas(outputBitmap);

        Paint paint = new Paint();
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorFilter);

        canvas.drawBitmap(filteredBitmap, 0, 0, paint);

        return outputBitmap;
    }

    /**
     * Blocks on Glide's get(), so it must run off the main thread; the declared exceptions come
     * from that call.
     */
    public static void replaceProcessedImage(ProcessImageActivity activity, String path)
            throws ExecutionException, InterruptedException {
        // A non-empty path means an earlier processed file exists: that file is deleted, the path
        // field is cleared and the scan row with this page's id is removed.
        if (!path.isEmpty()) {
            ImageFileUtils.deleteFile(path);
            activity.page.processedImagePath = "";
            activity.database.scanDao().deleteById(activity.page.id);
        }
        Bitmap outputBitmap = activity.renderFilteredBitmap();

        // Glide scales the rendered image so it fits within 2960 px on each side without enlarging
        // it, bypassing the memory cache.
        Bitmap inputBitmap = Glide.with(activity)
                .asBitmap()
                .load(outputBitmap)
                .apply(new RequestOptions().override(2960, 2960)
                        .optionalCenterInside()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .submit()
                .get();

        // An existing image path is overwritten; otherwise a new JPEG at quality 75 is created
        // under /processed and only its file name is stored on the page.
        if (activity.page.hasImagePath()) {
            ImageFileUtils.writeBitmap(activity.page.getImagePath(activity.getApplicationContext()), inputBitmap);
        } else {
            File imageFile = ImageFileUtils.createImageFile(activity.getApplicationContext(), "/processed", ".jpg");
            ImageFileUtils.compressToFile(imageFile, inputBitmap, 75);
            activity.page.frontImagePath = imageFile.getName();
        }

        // In session state 3 the current document is inserted before the page that belongs to it.
        if (ScanSession.state == 3) {
            activity.database.documentDao().insert(AppDatabase.currentDocument);
        }

        activity.database.pageDao().insert(activity.page);

        // Runs after the page insert, so the document check already sees the new page.
        ImageProcessor.removeDocumentIfUnused(
                activity.database,
                AppDatabase.currentDocument);

    }

    /**
     * Overwrites the page's existing image file with the fully rendered bitmap, without resizing
     * it.
     */
    public static void saveBitmapToPage(ProcessImageActivity activity) {
        Bitmap outputBitmap = activity.renderFilteredBitmap();
        ImageFileUtils.writeBitmap(activity.page.getImagePath(activity), outputBitmap);
    }

    public static void saveCroppedPage(ProcessImageActivity activity, CropTarget cropTarget) {
        Bitmap outputBitmap = activity.renderFilteredBitmap();
        // The front side checks hasImagePath and the back side checks for a null or empty
        // backImagePath; either way a new JPEG is created when no file exists, and a target other
        // than these two writes nothing.
        if (cropTarget == CropTarget.CROP_ID_FRONT) {
            if (!activity.page.hasImagePath()) {
                File imageFile = ImageFileUtils.createImageFile(activity.getApplicationContext(), "/processed", ".jpg");
                ImageFileUtils.compressToFile(imageFile, outputBitmap, 75);
                activity.page.frontImagePath = imageFile.getName();
            } else {
                ImageFileUtils.writeBitmap(activity.page.getImagePath(activity), outputBitmap);
            }
        } else if (cropTarget == CropTarget.CROP_ID_BACK) {
            if (activity.page.backImagePath == null || activity.page.backImagePath.isEmpty()) {
                File imageFile = ImageFileUtils.createImageFile(activity.getApplicationContext(), "/processed", ".jpg");
                ImageFileUtils.compressToFile(imageFile, outputBitmap, 75);
                activity.page.backImagePath = imageFile.getName();
            } else {
                ImageFileUtils.writeBitmap(activity.page.getBackImagePath(activity), outputBitmap);
            }
        }
    }
}
