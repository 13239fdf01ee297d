/*
 * Shows a page image under a four-corner polygon that the user drags to choose a crop area, then
 * crops it and routes the result according to the static BaseActivity.mode. onCreate restores any
 * saved corners into pointsMap, reads the image URI and, in some modes, a PhotoItem from the
 * intent, and then posts a CropDetectRunnable to the source frame. Confirming maps the polygon
 * points through CropResultMapper on the io scheduler and hands the outcome to CropPageObserver on
 * the main thread. showMagnifier needs the magnifier rects, bitmap, canvas, paint and xferMode to
 * be set before its first call.
 */
package com.midarix.documentscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.actions.CropDetectRunnable;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ImportErrorDialog;
import app.document.Document;
import app.document.PhotoItem;
import app.image.FileUtils;
import app.image.ImageSingleton;
import inject.ComponentHolder;
import toast.Toaster;

import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.polygonview.PolygonView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

public class CropPageActivity extends BaseActivity {
    public FrameLayout sourceFrame;
    /** The same view as sourceFrame, under the name CropDetectRunnable reads. */
    public FrameLayout previewView;
    /**
     * Holds the page from the "bitmappage" extra, and stays null in the modes the check in
     * onCreate excludes. In the ID card modes, a back press returns it to the caller.
     */
    public PhotoItem scannedPage;
    public com.midarix.polygonview.PolygonView polygonView;
    public ImageView magnifierView;
    public FrameLayout container;
    /**
     * Holds corners keyed 0 to 3. They are saved only when all four are present, and the
     * edge-detect menu toggle puts them back on the polygon.
     */
    public HashMap pointsMap;
    public Bitmap sourceBitmap;
    public Bitmap croppedBitmap;
    public Uri imageUri;
    /**
     * Holds subscriptions that onDestroy disposes together.
     */
    public CompositeDisposable detectTask;

    /**
     * The source square of about 100 px around the touch point that showMagnifier zooms into
     * magnifierDestRect.
     */
    public Rect magnifierSrcRect;
    public Rect magnifierDestRect;
    public Bitmap magnifierBitmap;
    public Canvas magnifierCanvas;
    public int magnifierWidth;
    public int magnifierHeight;
    public Paint magnifierPaint;
    public PorterDuffXfermode xferMode;
    public ImageSingleton preferences;

    public AppDatabase db;
    public ImageView sourceImageView;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 3000:

                if (resultCode == Activity.RESULT_OK) {
                    if (BaseActivity.mode == BaseActivity.Mode.NEW_FOLDER) {
                        // Creates the shared holder if it does not exist yet, so reading gateway
                        // cannot fail. The null check that follows skips the launch when no
                        // document is held.
                        if (ComponentHolder.instance == null) {
                            ComponentHolder.instance = new ComponentHolder();
                        }
                        ComponentHolder holder = ComponentHolder.instance;
                        Document document = holder.gateway;
                        if (document != null) {
                            DocumentActivity.start(this, document);
                        }
                    }

                    finish();
                }
                break;
            case 3001:

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        setResult(Activity.RESULT_OK, data);
                    }
                    finish();
                }
                break;
            case 3002:

                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (BaseActivity.mode == BaseActivity.Mode.SIGNATURE) {
            FileUtils.deleteFile(imageUri.getPath());
            super.onBackPressed();
        } else if (BaseActivity.mode == BaseActivity.Mode.CROP_ID_FRONT || BaseActivity.mode == BaseActivity.Mode.CROP_ID_BACK) {
            Intent intent = new Intent();
            intent.putExtra("bitmappage_data", scannedPage);
            int resultCode = Activity.RESULT_CANCELED;
            setResult(resultCode, intent);

            super.onBackPressed();
        } else if (BaseActivity.mode == BaseActivity.Mode.NEW_PAGE || BaseActivity.mode == BaseActivity.Mode.NEW_FOLDER) {
            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
            confirmDialogFragment.title = getString(R.string.discard);
            confirmDialogFragment.description = getString(R.string.dialog_discard_info);
            confirmDialogFragment.listener = new ConfirmDialogFragment.ConfirmListener() {
                @Override
                public void onConfirm() {
                    Context applicationContext = getApplicationContext();
                    // Runs CropResultCallback with the current mode on the io scheduler, and does
                    // so only after the user confirms the discard.
                    Observable.just(BaseActivity.mode).subscribeOn(Schedulers.io())
                            .subscribe(new CropResultCallback(CropPageActivity.this, applicationContext));
                    // Calls the superclass directly from the listener, bypassing this override;
                    // going through it would show the dialog again.
                    CropPageActivity.super.onBackPressed();
                    confirmDialogFragment.dismiss();
                }
            };
            confirmDialogFragment.show(getSupportFragmentManager(), null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        int i = R.layout.activity_crop_page;
        setContentView(i);
        // The keys "point0" to "point3" match the ones onSaveInstanceState writes. If they were
        // never saved, getParcelable returns null and the map holds four null values.
        pointsMap = new HashMap<Integer, PointF>();
        if (savedInstance != null) {
            pointsMap.put(0, (PointF) savedInstance.getParcelable("point0"));
            pointsMap.put(1, (PointF) savedInstance.getParcelable("point1"));
            pointsMap.put(2, (PointF) savedInstance.getParcelable("point2"));
            pointsMap.put(3, (PointF) savedInstance.getParcelable("point3"));
        }
        detectTask = new CompositeDisposable();
        db = AppDatabase.getDatabase(getApplicationContext());
        preferences = ImageSingleton.getInstance();
        // Without extras, imageUri stays null and only a toast is shown; setup goes on.
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUri = Uri.parse(bundle.getString("image_uri"));
        } else {
            Toaster.show(this, getString(R.string.image_uri_error), 0);
        }

        // ID cards take the page unless re-editing; otherwise only passports do
        if (BaseActivity.mode != BaseActivity.Mode.CROP_ID_FRONT
                && BaseActivity.mode != BaseActivity.Mode.CROP_ID_BACK
                ? BaseActivity.mode == BaseActivity.Mode.PASSPORT
                : !getIntent().getBooleanExtra("reedit", false)) {
            // For example, CROP_ID_FRONT with "reedit" set to true skips this line and leaves
            // scannedPage null.
            scannedPage = (PhotoItem) getIntent().getSerializableExtra("bitmappage");
        }
        sourceFrame =  findViewById(R.id.sourceFrame);
        previewView = sourceFrame;
        sourceImageView = findViewById(R.id.sourceImageView);
        polygonView =  findViewById(R.id.polygonView);
        magnifierView =  findViewById(R.id.magnifierView);
        container =  findViewById(R.id.container);
        // Queued on the frame so that detection runs on the main thread after the view is attached
        // rather than during onCreate.
        sourceFrame.post(new CropDetectRunnable(this));
        // Signature crops keep only the corner handles, because the side handles are hidden.
        if (BaseActivity.mode == BaseActivity.Mode.SIGNATURE) {
            setTitle(R.string.crop_page_signature);
            polygonView.sideHandle1.setVisibility(View.INVISIBLE);
            polygonView.sideHandle2.setVisibility(View.INVISIBLE);
            polygonView.sideHandle3.setVisibility(View.INVISIBLE);
            polygonView.sideHandle4.setVisibility(View.INVISIBLE);
        }
    }

    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.activity_croppage_menu, paramMenu);
        // Each mode shows only one of the two items: signature mode hides select-all and every
        // other mode hides rotate-left.
        paramMenu.findItem((mode == BaseActivity.Mode.SIGNATURE) ? R.id.action_selectAll : R.id.action_rotate_left).setVisible(false);
        super.onCreateOptionsMenu(paramMenu);
        return true;
    }

    public void onDestroy() {
        if (detectTask != null && !detectTask.isDisposed()) {
            detectTask.dispose();
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_confirm:

                // Clearing the flag before the crop starts stops a second tap from launching
                // another crop. Here it is restored only on the invalid-points path.
                if (resumed) {
                    resumed = false;
                    // The collection of points
                    Map map = polygonView.getPoints();
                    // Is the specified collection valid?
                    if (map.size() == 4) {
                        Observable.just(map).map(new CropResultMapper(this)).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CropPageObserver(this));
                    } else {
                        new ImportErrorDialog(getString(R.string.cantCrop), getString(R.string.error)).
                                show(getSupportFragmentManager(), ImportErrorDialog.class.toString());
                        resumed = true;
                    }
                }
                break;
            case R.id.action_rotate_left:

                // Rotates the magnifier by the same -90 degrees so that it stays aligned with the
                // rotated image; after two taps both read -180.
                container.setRotation(container.getRotation() - 90f);
                container.requestLayout();
                magnifierView.setRotation(magnifierView.getRotation() - 90f);
                magnifierView.requestLayout();

                break;
            case R.id.action_selectAll:

                // The item title stores the toggle state. For a 1000x800 bitmap, the first tap
                // sets the corners to (0,0), (1000,0), (0,800) and (1000,800), and the next tap
                // restores pointsMap.
                if (item.getTitle().equals(getApplicationContext().getString(R.string.select_all))) {
                    Map<Integer, PointF> map = cornerPoints(sourceBitmap);
                    polygonView.setPointsAndRefresh(map);
                    item.setTitle(getApplicationContext().getString(R.string.action_points_detect));
                    item.setIcon(R.drawable.ic_refresh);
                } else {
                    polygonView.setPointsAndRefresh(pointsMap);
                    item.setTitle(getApplicationContext().getString(R.string.select_all));
                    item.setIcon(R.drawable.ic_edge_recognition);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Passing false just removes the magnifier image. Otherwise it draws a circle, then draws the
     * bitmap region over it using xferMode, then a plus sign, for example source rect
     * 250,150,350,250 for a touch at (300,200).
     */
    public void showMagnifier(float x, float y, boolean isMagnifierVisible) {
        if (!isMagnifierVisible) {
            magnifierView.setImageBitmap(null);
        } else {
            magnifierSrcRect.set((int) x - 50, (int) y - 50, (int) x + 50, (int) y + 50);
            magnifierCanvas.drawARGB(0, 0, 0, 0);
            magnifierCanvas.drawCircle((float) magnifierWidth * 0.5f, (float) magnifierHeight * 0.5f, (float) magnifierHeight * 0.5f, magnifierPaint);
            magnifierPaint.setXfermode(xferMode);
            magnifierCanvas.drawBitmap(sourceBitmap, magnifierSrcRect, magnifierDestRect, magnifierPaint);
            // Resets the transfer mode so that the next circle is drawn without it.
            magnifierPaint.setXfermode(null);
            Drawable drawable = getResources().getDrawable(R.drawable.magnify_plus_sign, null);
            drawable.setBounds(0, 0, magnifierWidth, magnifierHeight);
            drawable.draw(magnifierCanvas);
            magnifierView.setImageBitmap(magnifierBitmap);
        }
    }

    /**
     * Returns corners in bitmap pixels ordered top-left, top-right, bottom-left, bottom-right,
     * which matches the keys 0 to 3 used in pointsMap.
     */
    public Map<Integer, PointF> cornerPoints(Bitmap bitmap) {
        HashMap map = new HashMap<Integer, PointF>();
        map.put(0, new PointF(0.0f, 0.0f));
        map.put(1, new PointF((float) bitmap.getWidth(), 0.0f));
        map.put(2, new PointF(0.0f, (float) bitmap.getHeight()));
        map.put(3, new PointF((float) bitmap.getWidth(), (float) bitmap.getHeight()));
        return map;
    }

    /** The same corners as cornerPoints, under the name CropPointsFunction calls. */
    public Map<Integer, PointF> getDefaultPoints(Bitmap bitmap) { return cornerPoints(bitmap); }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only a full set of four, which the restore step in onCreate expects.
        if (pointsMap != null && pointsMap.size() == 4) {
            outState.putParcelable("point0", (Parcelable) pointsMap.get(0));
            outState.putParcelable("point1", (Parcelable) pointsMap.get(1));
            outState.putParcelable("point2", (Parcelable) pointsMap.get(2));
            outState.putParcelable("point3", (Parcelable) pointsMap.get(3));
        }
    }

}
