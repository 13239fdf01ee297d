/*
 * Supplies a rectangle as a PDF COS object, such as a COSArray.
 */
package app.geometry;

import com.tom_roush.pdfbox.cos.COSBase;

public interface RectProvider {
    COSBase toPdfRect();
}
