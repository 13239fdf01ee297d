package motion.entity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import app.overlay.geometry.PanelTransform;
import app.overlay.geometry.Transform;
import fonts.FontCache;

import java.util.Map;

/**
 * Renders the owner's title into cachedBitmap. Each call to renderText redraws it.
 */
public final class TextOverlay extends OverlayItem {
    public final TextPaint textPaint;
    public final FontCache fontCache;

    /**
     * the text bitmap that is updated every time the text is updated
     */
    public Bitmap cachedBitmap;

    /**
     * Create instance of overlay item from text.
     *
     * @param width     canvas width
     * @param height    canvas height
     * @param fontCache cache of loaded typefaces
     */
    public TextOverlay(PanelTransform bounds, int width, int height, FontCache fontCache) {
        super(bounds, width, height);
        this.fontCache = fontCache;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // cachedBitmap is still null here, so content sizes are 0. updateCenter is false, so the
        // item does not move.
        renderText(false);
    }

    /**
     * Update text layout size and contents.
     * redrawing text
     * Updates cachedBitmap
     */
    public final void renderText(boolean updateCenter) {
        // The centre is captured before the bitmap is replaced, so a size change can keep the same
        // centre.
        final PointF c = this.getCenter();

        final PanelTransform t = (PanelTransform) owner;
        final String text = t.title;
        final Bitmap cachedTextBitmap = cachedBitmap;

        this.textPaint.setStyle(Paint.Style.FILL);
        // Text size is a fraction of the canvas width. Example: 0.05 × 1080 gives 54 px.
        this.textPaint.setTextSize(t.meta.textSize * this.width);
        this.textPaint.setColor(t.meta.color);
        String fontName = t.meta.fontName;
        Typeface typeface;
        // An empty font name falls back to the default typeface. Otherwise the asset path comes
        // from fontFiles.
        if (TextUtils.isEmpty(fontName)) {
            typeface = Typeface.DEFAULT;
        } else {
            // Typefaces are loaded from assets once and cached by font name
            if (((Map) fontCache.typefaces).get(fontName) == null) {
                ((Map) fontCache.typefaces)
                        .put(fontName,
                        Typeface.createFromAsset(((Resources) fontCache.resources).getAssets(),
                        new StringBuilder("fonts/").append((String) ((Map) fontCache.fontFiles).get(fontName)).toString()));
            }
            typeface = (Typeface) ((Map) fontCache.typefaces).get(fontName);
        }
        this.textPaint.setTypeface(typeface);
        // ALWAYS center text and let the layout size adjust
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

        // The layout is as wide as the canvas, so lines wrap at the canvas width.
        StaticLayout layout = new StaticLayout(text, textPaint, this.width, alignment, 1.0f, 1.0f, true);
        // The bitmap is textHeight tall but never shorter than 13% of the canvas height. Example:
        // 1920 × 0.13 = 249.6, truncated to 249.
        int textHeight = layout.getHeight();

        // If height of text shrinks, text bounds change
        // We need a transparent palette if text height shrinks
        int maxTextHeight = (int) (this.height * Math.max(.13f, 1.0f * textHeight / this.height));

        Bitmap bitmap;
        // The old bitmap is reused only when both dimensions match exactly.
        if (cachedTextBitmap == null || cachedTextBitmap.getWidth() != this.width || cachedTextBitmap.getHeight() != maxTextHeight) {
            // bitmap empty or wrong size, need to re-initialize
            bitmap = Bitmap.createBitmap(this.width, maxTextHeight, Bitmap.Config.ARGB_8888);
        } else {
            // bitmap OK, no need to reinitialize then
            bitmap = cachedTextBitmap;
            // Clears the previous text before redrawing.
            bitmap.eraseColor(Color.TRANSPARENT);
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.save();

        // Centres the text vertically. Example: 249 - 100 gives (149) / 2 = 74 px down.
        if (textHeight < maxTextHeight) {
            int offset = (maxTextHeight - textHeight) / 2;
            canvas.translate(0, offset);
        }

        layout.draw(canvas);
        canvas.restore();

        // The old bitmap is recycled only when it was replaced. A reused instance is kept.
        if (cachedBitmap != null && cachedBitmap != bitmap) {
            if (!cachedBitmap.isRecycled()) {
                // Clean resources for previous bitmap
                cachedBitmap.recycle();
            }
        }
        cachedBitmap = bitmap;

        float w = cachedBitmap.getWidth();
        float h = cachedBitmap.getHeight();
        float[] src =
                new float[]{
                        0.0f,
                        0.0f,
                        w,
                        0.0f,
                        w,
                        h,
                        0.0f,
                        h,
                        0.0f, 0.0f,  // Z
                };
        scale = 1.0f; // 100%
        System.arraycopy(src, 0, this.srcPoints, 0, src.length);

        // Moves the item back to the old centre, since the bitmap size may have changed.
        if (updateCenter) {
            this.moveCenterTo(c);
        }
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
        if (cachedBitmap != null) {
            canvas.drawBitmap(cachedBitmap, matrix, paint);
        }
    }

    @Override
    public final int getContentWidth() {
        // Returns 0 until the first render.
        return cachedBitmap != null ? cachedBitmap.getWidth() : 0;
    }

    @Override
    public final int getContentHeight() {
        return cachedBitmap != null ? cachedBitmap.getHeight() : 0;
    }

    @Override
    public final void recycle() {
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
    }

    @Override
    public final Transform getBounds() {
        return (PanelTransform) owner;
    }

    @Override
    public final float getScale() {
        // After renderText the bitmap is as wide as the canvas, so this is 1 unless width changed.
        // A zero width gives infinity.
        float w = getContentWidth();
        return (width * 1.0f) / w;
    }
}
