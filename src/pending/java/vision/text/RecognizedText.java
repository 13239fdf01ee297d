/*
 * Holds a text recognition result: the full text plus a list of components, either built from a
 * proto object or supplied directly. Blocks, lines and elements all extend TextComponent, whose
 * constructor copies the bounding box and corner points. When a Matrix is given, it also maps both
 * into that matrix's coordinates, truncated to int. Blocks carry child lines, elements carry their
 * own list and lines carry none.
 */
package vision.text;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import app.routing.IndexedMatrixMapper;
import convert.PointConverter;

import com.google.android.gms.internal.mlkit_vision_text_common.zznr;
import com.google.android.gms.internal.mlkit_vision_text_common.zznt;
import com.google.android.gms.internal.mlkit_vision_text_common.zznv;
import com.google.android.gms.internal.mlkit_vision_text_common.zznx;

import java.util.ArrayList;
import java.util.List;

import util.CollectionMapper;
import util.MatrixPointFunction;

public final class RecognizedText {
    public final String text;
    /**
     * Entries are appended with addAll, so the list a caller passes in is not kept itself.
     */
    public final ArrayList components = new ArrayList<>();

    public static final class TextBlock extends TextComponent {
        public final List lines;

        public TextBlock(zznv proto, Matrix matrix) {
            super(proto.a, proto.b, proto.d, proto.e, matrix);

            // Child lines are mapped from the proto by an IndexedMatrixMapper that holds the same
            // matrix.
            this.lines = CollectionMapper.map(proto.f, new IndexedMatrixMapper(matrix, 5));
        }

        public TextBlock(String text, Rect boundingBox, List cornerPoints, String recognizedLanguage, Matrix matrix, List lines) {
            super(text, boundingBox, cornerPoints, recognizedLanguage, matrix);
            this.lines = lines;
        }
    }

    public static final class TextElement extends TextComponent {
        public final List elements;

        public TextElement(zznr proto, Matrix matrix) {
            super(proto.a, proto.b, proto.d, proto.e, matrix);

            MatrixPointFunction pointFunction = new MatrixPointFunction(matrix);
            this.elements = CollectionMapper.map(proto.f, pointFunction);
        }

        public TextElement(String text, Rect boundingBox, List cornerPoints, String recognizedLanguage, List elements) {
            // A null matrix leaves the box and corner points in their given coordinates.
            super(text, boundingBox, cornerPoints, recognizedLanguage, null);

            this.elements = elements;
        }

    }

    public static final class TextLine extends TextComponent {
        public TextLine(zznt proto, Matrix matrix) {
            super(proto.a, proto.b, proto.d, proto.e, matrix);
        }

        public TextLine(String text, Rect boundingBox, List cornerPoints, String recognizedLanguage, Matrix matrix) {
            super(text, boundingBox, cornerPoints, recognizedLanguage, matrix);
        }
    }

    public static class TextComponent {
        public final String language;
        public final String text;
        public final Rect boundingBox;
        public final Point[] cornerPoints;

        public TextComponent(String text, Rect boundingBox, List cornerPoints, String language, Matrix matrix) {
            this.text = text;
            // Working copy, so the caller's Rect is never changed.
            Rect boundingBox2 = new Rect(boundingBox);
            if (matrix != null) {
                RectF rectF = new RectF(boundingBox2);
                // mapRect replaces the rectangle with the axis-aligned bounds of the transformed
                // one, so a rotating matrix yields a larger box.
                matrix.mapRect(rectF);

                // The casts truncate toward zero: 10.7 becomes 10 and -0.5 becomes 0.
                boundingBox2.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            }

            // cornerPoints must be non-null, and an empty list gives an empty array. Each point is
            // copied before any mapping, so the caller's Points stay unchanged.
            int pointCount = cornerPoints.size();
            Point[] points = new Point[pointCount];
            for (int i = 0; i < cornerPoints.size(); i++) {
                points[i] = new Point((Point) cornerPoints.get(i));
            }
            if (matrix != null) {
                // Points are packed as x, y pairs, with point i at indexes 2i and 2i + 1. Four
                // corners need eight floats, and the third corner uses 4 and 5.
                float[] unmappedPoints = new float[pointCount * 2];
                for (int i = 0; i < pointCount; i++) {
                    int baseIdx = i + i;
                    unmappedPoints[baseIdx] = points[i].x;
                    unmappedPoints[baseIdx + 1] = points[i].y;
                }
                // mapPoints transforms the array in place before the results are truncated back
                // into the copies.
                matrix.mapPoints(unmappedPoints);

                for (int i = 0; i < pointCount; i++) {
                    int baseIdx = i + i;
                    points[i].set((int) unmappedPoints[baseIdx], (int) unmappedPoints[baseIdx + 1]);
                }
            }

            this.boundingBox = boundingBox2;
            this.cornerPoints = points;
            this.language = language;
        }

    }

    public RecognizedText(String text, List components) {
        this.components.addAll(components);
        this.text = text;
    }

    public RecognizedText(zznx textProto) {
        this.text = textProto.a;
        PointConverter pointConverter = new PointConverter();
        // Each proto entry passes through a PointConverter via CollectionMapper before being
        // added.
        this.components.addAll(CollectionMapper.map(textProto.b, pointConverter));
    }
}
