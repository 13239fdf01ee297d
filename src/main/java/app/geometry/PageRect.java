/*
 * Holds a PDF rectangle as a four-number COSArray in the order left, bottom, right, top, and
 * derives its edges and size from it. One constructor reads and normalizes an existing array; the
 * other builds a rectangle anchored at the origin, as the LETTER and A4 constants do. toPdfRect
 * hands out the stored array itself, so changes made to it change this rectangle.
 */
package app.geometry;

import java.util.Arrays;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSNumber;

public final class PageRect implements RectProvider {
    public static final PageRect LETTER = new PageRect(0.0F, 0.0F, 612.0F, 792.0F);
    public static final PageRect A4;
    public final COSArray corners;

    static {
        new PageRect(0.0F, 0.0F, 612.0F, 1008.0F);
        new PageRect(0.0F, 0.0F, 2383.937F, 3370.3938F);
        new PageRect(0.0F, 0.0F, 1683.7795F, 2383.937F);
        new PageRect(0.0F, 0.0F, 1190.5513F, 1683.7795F);
        new PageRect(0.0F, 0.0F, 841.8898F, 1190.5513F);
        A4 = new PageRect(0.0F, 0.0F, 595.27563F, 841.8898F);
        new PageRect(0.0F, 0.0F, 419.52756F, 595.27563F);
        new PageRect(0.0F, 0.0F, 297.63782F, 419.52756F);
    }

    public PageRect(COSArray array) {
        // Non-numeric entries become 0, and copyOf pads a short array with zeros or drops entries
        // past the fourth, so an empty array yields [0,0,0,0].
        float[] values = new float[array.size()];
        for (int i = 0; i < array.size(); i++) {
            COSBase element = array.getObject(i);
            values[i] = element instanceof COSNumber ? ((COSNumber) element).floatValue() : 0.0F;
        }
        float[] rectangle = Arrays.copyOf(values, 4);
        // Normalize so that the lower-left corner comes first.
        this.corners = new COSArray();
        // e.g. [612,792,0,0] becomes [0,0,612,792].
        this.corners.add(new COSFloat(Math.min(rectangle[0], rectangle[2])));
        this.corners.add(new COSFloat(Math.min(rectangle[1], rectangle[3])));
        this.corners.add(new COSFloat(Math.max(rectangle[0], rectangle[2])));
        this.corners.add(new COSFloat(Math.max(rectangle[1], rectangle[3])));
    }

    public PageRect(float width, float height, float right, float top) {
        // The origin is always placed at 0,0.
        this.corners = new COSArray();
        this.corners.add(new COSFloat(0.0F));
        this.corners.add(new COSFloat(0.0F));
        // Only right and top are stored and the first two arguments do not affect the result, so
        // LETTER is [0,0,612,792].
        this.corners.add(new COSFloat(right + 0.0F));
        this.corners.add(new COSFloat(0.0F + top));
    }

    /**
     * Both sizes are differences of stored edges, which are non-negative for arrays read through
     * the COSArray constructor.
     */
    public final float height() {
        return top() - bottom();
    }

    public final float left() {
        return ((COSNumber) this.corners.get(0)).floatValue();
    }

    public final float bottom() {
        return ((COSNumber) this.corners.get(1)).floatValue();
    }

    public final float right() {
        return ((COSNumber) this.corners.get(2)).floatValue();
    }

    public final float top() {
        return ((COSNumber) this.corners.get(3)).floatValue();
    }

    public final float width() {
        return right() - left();
    }

    @Override
    public final COSBase toPdfRect() {
        return this.corners;
    }

    @Override
    public final String toString() {
        // Prints Float values, e.g. [0.0,0.0,612.0,792.0] for LETTER.
        return "[" + (Object)left() + "," + (Object)bottom() + "," + (Object)right() + "," + (Object)top() + "]";
    }
}
