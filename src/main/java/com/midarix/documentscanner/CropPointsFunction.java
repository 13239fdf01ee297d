/*
 * Maps a bitmap to four crop corners keyed 0 to 3, in the order top-left, top-right, bottom-left,
 * bottom-right, as the signature branch lays them out. Used as an RxJava mapping step for
 * CropPageActivity.
 */
package com.midarix.documentscanner;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.image.DocumentProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;

public final class CropPointsFunction implements Function<Object, Map<Integer, PointF>> {
    public final CropPageActivity activity;

    public CropPointsFunction(CropPageActivity cropPageActivity) {
        this.activity = cropPageActivity;
    }

    @Override
    public final Map<Integer, PointF> apply(Object obj) {
        Map points;
        Bitmap bitmap = (Bitmap) obj;
        // Insets the corners by 16.7% of the width and 33% of the height on each side. For
        // example, a 1000×600 bitmap gives corners from (167, 198) to (833, 402).
        if (BaseActivity.mode == BaseActivity.Mode.SIGNATURE) {
            int offsetX = (int) (((float) bitmap.getWidth()) * 0.167f);
            int offsetY = (int) (((float) bitmap.getHeight()) * 0.33f);
            int destWid = bitmap.getWidth() - offsetX;
            int destHei = bitmap.getHeight() - offsetY;
            points = new HashMap<>();
            points.put(0, new PointF((float) offsetX, (float) offsetY));
            points.put(1, new PointF((float) destWid, (float) offsetY));
            points.put(2, new PointF((float) offsetX, (float) destHei));
            points.put(3, new PointF((float) destWid, (float) destHei));
        } else {
            // Points the activity already holds are reused only when there are exactly four. A
            // null or partial map triggers corner detection instead.
            if (this.activity.pointsMap == null || this.activity.pointsMap.size() != 4) {
                // Detection runs on croppedBitmap, so coordinates are divided by its width ratio
                // to this bitmap. For example, 500 px against 2000 px gives 0.25, and x = 100
                // becomes 400. The same ratio is applied to y.
                float dx = ((float) this.activity.croppedBitmap.getWidth()) / ((float) bitmap.getWidth());
                Bitmap b = this.activity.croppedBitmap;
                // Detector mode is 1 for either ID-crop mode, 2 for passport and 0 otherwise.
                int detectMode = (BaseActivity.mode == BaseActivity.Mode.CROP_ID_FRONT || BaseActivity.mode == BaseActivity.Mode.CROP_ID_BACK) ? 1 : 0;
                if (BaseActivity.mode == BaseActivity.Mode.PASSPORT) {
                    detectMode = 2;
                }
                List<PointF> pf = DocumentProcessor.detectCorners(b, detectMode);
                if (pf != null) {
                    for (PointF it : pf) {
                        it.x /= dx;
                        it.y /= dx;
                    }
                    points = this.activity.polygonView.getOrderedPoints(pf);
                    // A shape the polygon view rejects falls back to the default points for
                    // sourceBitmap, as does a failed detection.
                    if (!this.activity.polygonView.isValidShape(points)) {
                        points = this.activity.getDefaultPoints(this.activity.sourceBitmap);
                    }
                } else {
                    points = this.activity.getDefaultPoints(this.activity.sourceBitmap);
                }
            } else {
                points = this.activity.pointsMap;
            }
        }
        return points;
    }
}
