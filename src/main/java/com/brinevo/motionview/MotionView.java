/*
 * Holds a list of overlay items, such as a page image plus text and picture overlays, draws them
 * under a shared scene scale and translation, and lets touch gestures select, scale, reorder and
 * delete them. Every touch passes through TouchListener to the scale, move, rotate and tap
 * detectors, whose handlers act on selectedEntity. The selection drives the outline and delete
 * button drawn in dispatchDraw and the text panel of the signing activity. getThumbnailImage and
 * getSignedImage render the whole list to bitmaps and size the output from the first item in the
 * list.
 */
package com.brinevo.motionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.midarix.documentscanner.AddSignatureActivity;
import com.midarix.documentscanner.R;

import app.overlay.geometry.Transform;

import gesture.motion.MoveGestureDetector;
import gesture.motion.RotateGestureDetector;
import motion.entity.OverlayItem;
import motion.entity.TextOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view allowing movements of the text/stickers loaded via {@link OverlayItem}
 */
public class MotionView extends FrameLayout {

    /**
     * Lower bound for the backward scan in findNearestOverlayItem.
     */
    public static final int ZERO_INDEX = 0;

    public ScaleGestureDetector scaleDetector;

    public MoveGestureDetector moveDetector;

    public RotateGestureDetector rotateDetector;

    public GestureDetector gestureDetector;

    public Paint shadowPaint;

    /**
     * Drawing order: index 0 is drawn first and sits at the bottom, the last item on top; hit
     * tests scan from the end so the topmost item wins, and a long press moves an item to the end.
     */
    public final ArrayList<OverlayItem> entities = new ArrayList<>();

    // scene scale
    public float scale = 1.0f;

    // min scene scale, prevents too small scene scale
    public float minScale;
    /**
     * Paint for normal item drawing, created in each constructor before init runs.
     */
    public Paint entityPaint;

    // scene translation
    public float translateX = 0.0f;
    /**
     * Undone by positionEntity when placing an item, and passed to every draw and hit test.
     */
    public float translateY = 0.0f;

    /**
     * the current selected OverlayItem
     */
    public OverlayItem selectedEntity;

    /**
     * Registered in init as this view's own touch listener.
     */
    public final TouchListener touchListener = new TouchListener();

    /**
     * Must be an AddSignatureActivity.SignatureCallback, since updateSelectionUi casts it to that
     * type to reach the activity.
     */
    public MotionViewCallback callback;

    public ImageView deleteButton;

    public MotionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        entityPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        init(context);
    }

    public MotionView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        entityPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        init(context);
    }

    /**
     * setWillNotDraw(false) is needed because a FrameLayout skips onDraw by default, and then no
     * items would be drawn.
     */
    public final void init(final Context context) {
        setWillNotDraw(false);

        shadowPaint = new Paint();
        // 0.15 of full alpha: 255 × 0.15 = 38.25, truncated to 38.
        shadowPaint.setAlpha((int) (255 * 0.15f));
        shadowPaint.setAntiAlias(true);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        moveDetector = new MoveGestureDetector(context, new MoveHandler());
        rotateDetector = new RotateGestureDetector(context, new RotateHandler());
        gestureDetector = new GestureDetector(context, new GestureListener());

        setOnTouchListener(touchListener);
        getContext();

        // Added as a child view so dispatchDraw can move and rotate it onto the selected item each
        // frame.
        deleteButton = new ImageView(getContext());
        deleteButton.setImageResource(R.drawable.ic_delete);
        final int size = (int) getResources().getDimension(R.dimen.delete_button_size);
        final LayoutParams params = new LayoutParams(size, size);

        deleteButton.setVisibility(INVISIBLE);
        // Deletes the selected overlay; the locked page image never shows the button.
        deleteButton.setOnClickListener(v -> {
            OverlayItem item = selectedEntity;
            // remove returns false when the item is not in the list, so nothing is recycled or
            // deselected then.
            if (item != null && entities.remove(item)) {
                item.recycle();
                setSelectedEntity(null, true);
            }
        });
        addView(deleteButton, params);
        invalidate();
    }

    @Override
    public final void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

        if (selectedEntity != null && !selectedEntity.isAnchored()) {
            selectedEntity.draw(canvas, shadowPaint, scale, translateX, translateY);
            deleteButton.setVisibility(VISIBLE);
            deleteButton.setRotationX(0);
            deleteButton.setRotationY(0);
            // The button takes the item's rotation angle and is centred on the point its matrix
            // translates to, found by subtracting half the button's width and height.
            deleteButton.setRotation(selectedEntity.getBounds().angle);
            float[] values = new float[9];
            selectedEntity.matrix.getValues(values);
            deleteButton.setX(values[Matrix.MTRANS_X] - deleteButton.getWidth() * 0.5f);
            float[] valuesY = new float[9];
            selectedEntity.matrix.getValues(valuesY);
            deleteButton.setY(valuesY[Matrix.MTRANS_Y] - deleteButton.getHeight() * 0.5f);
        } else {
            deleteButton.setVisibility(INVISIBLE);
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).draw(canvas, entityPaint, scale, translateX, translateY);
        }
        super.onDraw(canvas);
    }

    /** Gives the entity its outline paint and its initial place and scale, without adding it. */
    public final void prepareEntity(final OverlayItem entity) {
        applyStrokeStyle(entity);
        positionEntity(entity);
    }

    /**
     * Styles and places the entity, puts it on top of the drawing order, selects it and updates
     * the editor panel.
     */
    public final void addEntityCentered(final OverlayItem entity) {
        applyStrokeStyle(entity);
        positionEntity(entity);
        entities.add(entity);
        setSelectedEntity(entity, true);
    }

    /**
     * Positions the {@link OverlayItem} relative to the scene translation and resets its scale
     *
     * @param entity {@link OverlayItem}
     */
    public final void positionEntity(final OverlayItem entity) {
        // Centres the item at half its own width and height, then shifts it by the scene
        // translation divided by the scene scale; with translateX 100 and scale 2 the shift is
        // −50.
        entity.moveCenterTo(new PointF(entity.width * 0.5f, entity.height * 0.5f));
        if (entity instanceof TextOverlay) {
            // Text items move up an extra 0.1 units before the division.
            entity.getBounds().translate(-translateX / scale, (-translateY - 0.1f) / scale);
        } else {
            entity.getBounds().translate(-translateX / scale, -translateY / scale);
        }
        // An anchored item sets the scene scale, and that value becomes the floor for later pinch
        // zooms.
        if (entity.isAnchored()) {
            scale = entity.getScale();
            minScale = scale;
        }
        // The initial scale: 1 for the page and text, 0.4 for images.
        entity.getBounds().scale = entity.getBounds().getInitialScale();
    }

    /**
     * Keeps the item's existing position and selects it without updating the editor panel.
     */
    public final void addEntity(final OverlayItem entity) {
        applyStrokeStyle(entity);
        entities.add(entity);
        setSelectedEntity(entity, false);
    }

    /** setSelectedEntity, under the name the draw screen's save step calls. */
    public final void selectEntity(final OverlayItem entity, final boolean needToUpdateEditor) {
        setSelectedEntity(entity, needToUpdateEditor);
    }

    /** isWiderThanView, under the name the move gesture calls. */
    public final boolean isFitToWidth(OverlayItem overlayItem) {
        return isWiderThanView(overlayItem);
    }

    /**
     * True when the width ratio (view width ÷ content width) is smaller, so width limits fitting;
     * view 1080×1920 with content 2000×1000 gives 0.54 < 1.92, so true.
     */
    public final boolean isWiderThanView(OverlayItem overlayItem) {
        float contentWidth = overlayItem.getContentWidth();
        float contentHeight = overlayItem.getContentHeight();
        float fraction1 = getWidth() * 1.0f / contentWidth;
        float fraction2 = getHeight() * 1.0f / contentHeight;
        return fraction1 < fraction2;
    }

    /**
     * Builds a new outline paint for each call, with width and colour from resources, and stores
     * it on the entity.
     */
    public final void applyStrokeStyle(OverlayItem entity) {
        int strokeSize = getResources().getDimensionPixelSize(R.dimen.stroke_size);
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeSize);
        paint.setAntiAlias(true);
        int color = ContextCompat.getColor(getContext(), R.color.stroke_color);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        entity.strokePaint = paint;
    }

    /**
     * Deselects without notifying the editor, then draws every item at minScale into a bitmap the
     * size of the view.
     */
    public Bitmap getThumbnailImage() {
        setSelectedEntity(null, false);
        Bitmap thumbnailImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnailImage);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        paint.setXfermode(porterDuffXfermode);
        for (int i = 0; i < entities.size(); i++) {
            // The anchored page uses a plain filtering paint; the others use SRC_ATOP, so they
            // only appear where pixels are already drawn, clipping overlays to the page.
            entities.get(i).drawScaled(canvas, entities.get(i).isAnchored() ? new Paint(Paint.FILTER_BITMAP_FLAG) : paint, minScale);
        }

        // Throws when the list is empty, so at least one item must be present.
        OverlayItem overlayItem = entities.get(0);

        int contentWidth = (int) overlayItem.getScaledWidth();
        int contentHeight = (int) overlayItem.getScaledHeight();

        // Scales the limiting side to 1920 px: content 960×540 in a 1080×1920 view is wider (1.125
        // < 3.56), so ratio = 1920 ÷ 960 = 2 and the output is 1920×1080.
        float ratio = !isWiderThanView(overlayItem) ? 1920 * 1.0f / contentHeight : 1920 * 1.0f / contentWidth;


        int scaledThumbnailWidth = (int) (contentWidth * ratio);
        int scaledThumbnailHeight = (int) (contentHeight * ratio);

        RectF adjusted = new RectF(0, 0, contentWidth, contentHeight);
        RectF viewRect = new RectF(0, 0, scaledThumbnailWidth, scaledThumbnailHeight);

        Matrix matrix = new Matrix();
        // Both rects share the content's aspect ratio, so the matrix is a uniform scale by ratio.
        matrix.setRectToRect(adjusted,
                viewRect,
                Matrix.ScaleToFit.CENTER);

        Bitmap scaleBitmapImage = Bitmap.createBitmap(scaledThumbnailWidth, scaledThumbnailHeight, Bitmap.Config.ARGB_8888);
        Canvas destinationCanvas = new Canvas(scaleBitmapImage);
        destinationCanvas.setMatrix(matrix);
        // Offsets by half the gap between view and content size, so content centred in the view
        // starts at the origin; view width 1080 with content 960 gives −60. The division is on
        // ints.
        destinationCanvas.drawBitmap(thumbnailImage, -(getWidth() - contentWidth) / 2, -(getHeight() - contentHeight) / 2, null);

        return scaleBitmapImage;
    }

    /**
     * Renders at the first item's full content size rather than screen size, shifting each item by
     * that item's bounds offsets so the page lands at the origin.
     */
    public Bitmap getSignedImage() {
        setSelectedEntity(null, false);

        OverlayItem overlayItem = entities.get(0);
        Bitmap signedImage = Bitmap.createBitmap(overlayItem.getContentWidth(), overlayItem.getContentHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(signedImage);

        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setFilterBitmap(true);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        paint.setXfermode(porterDuffXfermode);
        float offsetX = overlayItem.getBounds().offsetX;
        float offsetY = overlayItem.getBounds().offsetY;

        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).drawTranslated(canvas, entities.get(i).isAnchored() ? new Paint(Paint.FILTER_BITMAP_FLAG) : paint, offsetX, offsetY);
        }

        return signedImage;
    }

    /**
     * Marks the {@link OverlayItem} as the selected one
     *
     * @param entity             {@link OverlayItem}
     * @param needToUpdateEditor notifies if editor needs an update
     */
    public final void setSelectedEntity(final OverlayItem entity, final boolean needToUpdateEditor) {
        if (selectedEntity != null) {
            selectedEntity.visible = false;
        }
        if (entity != null) {
            entity.visible = true;
        }
        selectedEntity = entity;

        invalidate();
        if (needToUpdateEditor) {
            updateSelectionUi();
        }
    }

    /**
     * The container's tag must already hold an Integer, since it is unboxed before any change; the
     * tag check keeps repeated selections of the same kind from restarting the slide.
     */
    public final void updateSelectionUi() {
        if (callback != null) {
            AddSignatureActivity activity = ((AddSignatureActivity.SignatureCallback) callback).activity;
            callback.onEntitySelected(selectedEntity);
            // tag 1: panel shown for text entities, tag 2: panel hidden
            if (selectedEntity instanceof TextOverlay) {
                if (((Integer) activity.editTextContainer.getTag()).intValue() != 1) {
                    activity.editTextContainer.setTag(1);
                    activity.editTextContainer.setVisibility(VISIBLE);
                    float height = activity.editTextContainer.getHeight();
                    activity.editTextContainer.setTranslationY(height);
                    // Shows the panel by starting it one panel height down and sliding it to 0
                    // over 200 ms.
                    activity.editTextContainer.animate().translationY(0.0f).setDuration(200L).start();
                }
            } else if (((Integer) activity.editTextContainer.getTag()).intValue() != 2) {
                activity.editTextContainer.setTag(2);
                float height = activity.editTextContainer.getHeight();
                activity.editTextContainer.setTranslationY(0.0f);
                // Hiding slides it down by its height but leaves it VISIBLE.
                activity.editTextContainer.animate().translationY(height).setDuration(200L).start();
            }
        }
    }

    public List<OverlayItem> getEntities() {
        return entities;
    }

    public int getNumberOfEntities() {
        return entities == null ? 0 : entities.size();
    }

    public OverlayItem getSelectedEntity() {
        return selectedEntity;
    }

    public void setMotionViewCallback(final MotionViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the signing activity; selection changes and double taps are reported through
     * it.
     */
    public interface MotionViewCallback {
        void onEntitySelected(OverlayItem entity);

        void onEntityDoubleTap(OverlayItem entity);
    }

    protected final class TouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
                // custom detectors either start a gesture or continue the one in progress
                int moveAction = event.getAction() & MotionEvent.ACTION_MASK;
                if (!moveDetector.inProgress) {
                    moveDetector.handleStartEvent(moveAction, event);
                } else {
                    moveDetector.handleProgressEvent(moveAction, event);
                }
                int rotateAction = event.getAction() & MotionEvent.ACTION_MASK;
                if (!rotateDetector.inProgress) {
                    rotateDetector.handleStartEvent(rotateAction, event);
                } else {
                    rotateDetector.handleProgressEvent(rotateAction, event);
                }
                gestureDetector.onTouchEvent(event);
            }
            return true;
        }
    }

    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(final ScaleGestureDetector detector) {
            if (selectedEntity != null) {
                final float scaleFactorDiff = detector.getScaleFactor();

                if (selectedEntity.isAnchored()) {
                    scale *= scaleFactorDiff;
                    // Anchored page: zooms the scene, clamped to [minScale, minScale + 0.8]; with
                    // minScale 0.5 the most is 1.3.
                    scale = Math.max(minScale, Math.min(scale, minScale + 0.8f));
                } else {
                    //first check damping
                    Transform transform = selectedEntity.getBounds();

                    // Other items change scale additively: 1.0 with factor 1.1 gives 1.1. Values
                    // below the damping floor are ignored, and values above 2 keep the old scale
                    // though notifyChanged still fires.
                    float temp = transform.scale + (scaleFactorDiff - 1);
                    if (temp >= transform.getDamping()) {
                        transform.notifyChanged();
                        if (temp <= 2) {
                            transform.scale = temp;
                        }
                    }
                }
                invalidate();
            }
            return true;
        }
    }


    /** Move gestures: MoveGestureDetector moves the selected overlay, or pans an anchored one, on this view. */
    public final class MoveHandler extends MoveGestureDetector.MoveStubListener {
        /**
         * Gives the stub listener's methods access to the enclosing view.
         */
        public final MotionView view = MotionView.this;
    }


    /** Rotate gestures: RotateGestureDetector turns the selected overlay on this view. */
    public final class RotateHandler extends RotateGestureDetector.RotateStubListener {
        /**
         * Gives the stub listener's methods access to the enclosing view.
         */
        public final MotionView view = MotionView.this;
    }


    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDoubleTap(final MotionEvent e) {

            if (callback != null && selectedEntity != null) {
                callback.onEntityDoubleTap(selectedEntity);
            }
            return true;
        }

        @Override
        public final boolean onSingleTapUp(final MotionEvent event) {
            // A tap on empty space returns null and so clears the selection.
            final OverlayItem entityToBeUp = findNearestOverlayItem(event.getX(), event.getY());
            setSelectedEntity(entityToBeUp, true);
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            if (selectedEntity == null || selectedEntity.isAnchored()) {
                return;
            }

            PointF point = new PointF(e.getX(), e.getY());
            boolean result = selectedEntity.hitTest(point, scale, translateX, translateY);
            if (!result) {
                return;
            }

            OverlayItem selectedEntity = MotionView.this.selectedEntity;

            // move the entity to the top of the drawing order
            if (entities.remove(selectedEntity)) {
                entities.add(selectedEntity);
                invalidate();
            }
        }
    }

    /**
     * Starts at size − 1 and walks down to 0, returning the first, topmost hit; an empty list or a
     * miss returns null.
     */
    private OverlayItem findNearestOverlayItem(float x, float y) {
        PointF point = new PointF(x, y);
        OverlayItem ret = null;
        for (int i = entities.size(); --i >= ZERO_INDEX; ) {
            if (entities.get(i).hitTest(point, scale, translateX, translateY)) {
                ret = entities.get(i);
                break;
            }
        }
        return ret;
    }
}
