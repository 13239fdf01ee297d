package app.core;

import app.ocr.proto.FrameData;
import app.ocr.proto.ImageSize;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbsq;

import java.nio.ByteBuffer;

/**
 * OCR frame helpers that the first commit held at the end of NativeAdRenderer (no caller in the
 * tree). Set apart so the ad renderer builds; they need ML Kit's frame types (FrameData, ImageSize,
 * zbsq), which are not in the tree.
 */
public final class NativeAdRendererFrameFormat {
    /**
     * Build FrameData from ByteBuffer and metadata.
     * @param byteBuffer The byte buffer containing frame data
     * @param metadata The frame metadata
     * @return FrameData
     */
    public static FrameData buildFormat(ByteBuffer byteBuffer, zbsq metadata) {
        // array() needs an accessible backing array and returns all of it, ignoring position,
        // limit and array offset.
        byte[] bytes = byteBuffer.array();
        int imageFormat = mapFormatCode(metadata.e);

        ImageSize imageSize = new ImageSize(metadata.b, metadata.d);

        // Scaled by 1000 in long arithmetic, so 33 becomes 33000 without int overflow.
        long timeUs = ((long) metadata.f) * 1000;

        return new FrameData(bytes, timeUs, imageSize, 2, imageFormat);
    }
    /**
     * Maps 1 to 4, 2 to 3 and 3 to 2. Every other input, including 0 and negatives, maps to 1.
     */
    public static int mapFormatCode(int format) {
        switch (format) {
            case 1:
                return 4;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return 1;
        }
    }
    /**
     * True when both are null or the same reference. Otherwise a must be non-null and a.equals(b)
     * decides.
     */
    public static boolean equalsNullSafe(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
}
