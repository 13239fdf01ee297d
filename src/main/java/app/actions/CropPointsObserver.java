/*
 * Receives the detected corner points for the crop screen, shows them as a polygon over the image,
 * and then prepares the magnifier. The scanning indicator appears on subscription and is hidden on
 * completion or error. onNext reads the bitmap that CropBitmapConsumer already put in the source
 * image view, so that step must run earlier in the chain. onComplete starts a throttled stream of
 * crop-point moves, and its subscription is kept in detectTask.
 */
package app.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class CropPointsObserver implements Observer<Object> {
    public final CropPageActivity activity;

    public CropPointsObserver(CropPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        CropPageActivity cropActivity = this.activity;
        cropActivity.showLoading(cropActivity.getString(R.string.scanning));
    }

    @Override
    public final void onNext(Object value) {
        final Map pointFs = (Map) value;
        // setImageBitmap in CropBitmapConsumer wraps the bitmap in a BitmapDrawable, so this cast
        // holds for that image.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.activity.sourceImageView.getDrawable();
        Bitmap sourceBitmap = bitmapDrawable.getBitmap();
        this.activity.polygonView.setPoints(pointFs);
        this.activity.polygonView.setVisibility(View.VISIBLE);
        float imageMargin = this.activity.getResources().getDimension(R.dimen.scanPadding);
        int padding = (int) imageMargin;
        // The polygon view spans the bitmap plus the padding on each side; for a 600x800 bitmap
        // and 20 px padding it is 640x840.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sourceBitmap.getWidth() + (padding * 2), sourceBitmap.getHeight() + (padding * 2));
        layoutParams.gravity = 17;
        this.activity.polygonView.setLayoutParams(layoutParams);
        // The points are also kept in pointsMap, replacing any earlier entries that have the same
        // keys.
        this.activity.pointsMap.putAll(pointFs);
    }

    @Override
    public final void onError(Throwable e) {
        // The scan failed: its message is only read, and the scanning indicator goes away.
        e.getMessage();
        this.activity.hideLoading();
    }

    @Override
    public final void onComplete() {
        this.activity.hideLoading();
        CropPageActivity cropActivity = this.activity;
        // The magnifier buffers take the magnifier view's current size: the destination rectangle
        // and the bitmap cover all of it, while the source rectangle starts empty.
        cropActivity.magnifierWidth = cropActivity.magnifierView.getWidth();
        cropActivity.magnifierHeight = cropActivity.magnifierView.getHeight();
        cropActivity.magnifierSrcRect = new Rect();
        cropActivity.magnifierDestRect = new Rect(0, 0, cropActivity.magnifierWidth, cropActivity.magnifierHeight);
        cropActivity.magnifierBitmap = Bitmap.createBitmap(cropActivity.magnifierWidth, cropActivity.magnifierHeight, Bitmap.Config.ARGB_8888);
        cropActivity.magnifierCanvas = new Canvas(cropActivity.magnifierBitmap);
        cropActivity.magnifierPaint = new Paint();
        cropActivity.xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        cropActivity.magnifierPaint.setAntiAlias(true);
        // Refresh the magnifier from the moving crop point at most every 33 ms
        Observable<PointF> pointSource = Observable.create(new CropPointSource(cropActivity));
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Observable<PointF> throttled = pointSource.subscribeOn(AndroidSchedulers.mainThread())
                .throttleLatest(33L, unit)
                .observeOn(AndroidSchedulers.mainThread());
        CropPointObserver pointObserver = new CropPointObserver(cropActivity);
        Disposable subscriber = throttled.subscribe(pointObserver);
        // Adding the subscription to detectTask ties its lifetime to that container.
        cropActivity.detectTask.add(subscriber);
    }
}
