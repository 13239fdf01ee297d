/*
 * Binder stub that serves three transaction codes by casting itself to TextRecognizerImpl. Code 1
 * creates and starts a PipelineManager from configLabel and the model directory if none is stored;
 * code 2 closes and clears it. Code 3 reads a wrapped image and parcelled metadata, runs the
 * pipeline's static engine on them, regroups the returned elements into lines with corner points
 * and bounds, and writes the joined text to the reply. Code 3 needs an earlier code 1, any other
 * code returns false, and every throwable leaves onTransact through rethrow.
 */
package app.ocr.proto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbsq;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbsw;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbta;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtc;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.core.NativeAdRenderer;
import bounds.BoundsCalculator;
import errors.RecognitionException;
import functions.TextExtractor;
import geometry.ElementTransformer;
import imageutil.BufferConverter;
import imageutil.ImageTransforms;
import listutil.ListTransforms;
import mappers.LineTextExtractor;
import text.Joiner;
import textpipeline.EntryCountComparator;
import textpipeline.ErrorStatus;
import textpipeline.PipelineConfig;
import textpipeline.PipelineManager;
import textpipeline.RecognitionResult;
import textpipeline.Status;
import textpipeline.StatusResult;
import textpipeline.TextJoiners;
import textpipeline.TextRecognizerImpl;
import textpipeline.VisionPipeline;
import wrapper.ObjectWrapper;
import wrapper.WrappedObject;

/**
 * It is declared abstract, but each handled code casts this to TextRecognizerImpl and uses its
 * pipeline, configLabel and context fields, so only that subclass can serve transactions.
 */
public abstract class TextRecognizerStub extends BinderBase implements TextRecognizerInterface {

    public TextRecognizerStub() {
        super("com.google.mlkit.vision.text.aidls.ITextRecognizer");
    }

    @Override
    public final boolean onTransact(int transactionCode, Parcel data, Parcel reply) {
        try {
            if (transactionCode != 1) {
                Matrix matrix = null;
                if (transactionCode != 2) {
                    if (transactionCode != 3) {
                        return false;
                    }
                    // The image arrives as a binder for a WrappedObject, and what it unwraps to
                    // depends on the format value checked below.
                    WrappedObject imageWrapper = WrappedObject.Stub.asInterface(data.readStrongBinder());
                    Parcelable.Creator<zbsq> creator = zbsq.CREATOR;
                    int parcelMarker = ParcelHelper.INIT_MARKER;
                    // A leading int of 0 means no metadata object follows. A null here later
                    // throws NullPointerException at the format read; the RecognitionException
                    // handler does not catch that, so it leaves through rethrow.
                    zbsq frameMetadata = (zbsq) (data.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(data));
                    ParcelHelper.enforceNoDataAvail(data);
                    PipelineManager current = ((TextRecognizerImpl) this).pipeline;
                    // Code 3 sent before code 1, or after code 2 has cleared the field, fails here
                    // with RemoteException.
                    if (current == null) {
                        throw new RemoteException("Process is started without initiation.");
                    }
                    PipelineManager manager = Preconditions.checkNotNull(current);
                    // start() is called for every frame, and a non-ok status skips all processing
                    // and becomes the outcome.
                    Status startStatus = manager.start();
                    StatusResult outcome;
                    // The labelled blocks steer control. break process jumps past all failure
                    // handling with a success outcome. break failed jumps to the status conversion
                    // with the caught error. Falling off the failed block after an empty result
                    // records the empty-result error.
                    process:
                    {
                        if (!startStatus.isOk()) {
                            outcome = StatusResult.fromStatus(startStatus);
                        } else {
                            Status failure;
                            failed:
                            {
                                OptionalResult pipelineOutput;
                                try {
                                    int frameFormat = frameMetadata.a;
                                    // Value -1 selects the Bitmap path; Bitmap.copy makes a new
                                    // ARGB_8888 bitmap with the source's mutability and leaves the
                                    // unwrapped one as it was.
                                    if (frameFormat == -1) {
                                        Bitmap bitmap = Preconditions.checkNotNull((Bitmap) ObjectWrapper.unwrap(imageWrapper));
                                        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                                            Log.d("PipelineManager", "Input bitmap is not ARGB_8888 config. Converting it to ARGB_8888 from " + bitmap.getConfig());
                                            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable());
                                        }
                                        // SystemClock.elapsedRealtime() is in milliseconds, so
                                        // multiplying by 1000 passes microseconds.
                                        pipelineOutput = Preconditions.checkNotNull(PipelineManager.engine).processBitmap(SystemClock.elapsedRealtime() * 1000L, bitmap, NativeAdRenderer.convertRotation(frameMetadata.e));
                                    } else if (frameFormat == 35) {
                                        Image.Plane[] planes = ((Image) Preconditions.checkNotNull(ObjectWrapper.unwrap(imageWrapper))).getPlanes();
                                        pipelineOutput = Preconditions.checkNotNull(PipelineManager.engine).processYuvPlanes(SystemClock.elapsedRealtime() * 1000L, Preconditions.checkNotNull(planes[0]).getBuffer(), Preconditions.checkNotNull(planes[1]).getBuffer(), Preconditions.checkNotNull(planes[2]).getBuffer(), frameMetadata.b, frameMetadata.d, Preconditions.checkNotNull(planes[0]).getRowStride(), Preconditions.checkNotNull(planes[1]).getRowStride(), Preconditions.checkNotNull(planes[1]).getPixelStride(), NativeAdRenderer.convertRotation(frameMetadata.e));
                                    } else {
                                        ByteBuffer buffer;
                                        VisionPipeline engine;
                                        if (frameFormat == 17) {
                                            buffer = Preconditions.checkNotNull((ByteBuffer) ObjectWrapper.unwrap(imageWrapper));
                                            // A buffer without a backing array is rewound and
                                            // copied up to its limit into a heap array: a limit of
                                            // 100 gives a wrapped 100-byte buffer whose hasArray()
                                            // is true.
                                            if (!buffer.hasArray()) {
                                                buffer.rewind();
                                                byte[] bytes = new byte[buffer.limit()];
                                                buffer.get(bytes);
                                                buffer = ByteBuffer.wrap(bytes);
                                            }
                                            engine = PipelineManager.engine;
                                        } else {
                                            // Any value other than -1, 35, 17 and 842094169 throws
                                            // RecognitionException with code 3, which the catch
                                            // below turns into an error status instead of letting
                                            // it escape.
                                            if (frameFormat != 842094169) {
                                                String message = "Unsupported image format: " + frameMetadata.a;
                                                throw new RecognitionException(message, 3);
                                            }
                                            buffer = BufferConverter.convert(Preconditions.checkNotNull(ObjectWrapper.unwrap(imageWrapper)));
                                            engine = PipelineManager.engine;
                                        }
                                        pipelineOutput = Preconditions.checkNotNull(engine).processFrame(NativeAdRenderer.toFrame(buffer, frameMetadata));
                                    }
                                } catch (RecognitionException e) {
                                    // The exception text is appended with no separator, and a null
                                    // message appends the word null through String.valueOf.
                                    String message = "Failed to process input image.".concat(String.valueOf(e.getMessage()));
                                    failure = Status.error(new RemoteException(message));
                                    break failed;
                                }
                                // An absent optional skips this block and records the empty-result
                                // error status.
                                if (pipelineOutput.isPresent()) {
                                    PipelineOutput output = (PipelineOutput) pipelineOutput.get();
                                    ImageTransforms transforms = ImageTransforms.INSTANCE;
                                    int width = frameMetadata.b;
                                    int height = frameMetadata.d;
                                    int rotation = frameMetadata.e;
                                    Objects.requireNonNull(transforms);
                                    if (rotation != 0) {
                                        // Rotates around the image center, then moves back into the rotated frame
                                        matrix = new Matrix();
                                        matrix.postTranslate(-width / 2.0F, -height / 2.0F);
                                        matrix.postRotate(rotation * 90);
                                        // For odd quarter turns the output frame swaps sides. With
                                        // width 640, height 480 and rotation 1, the matrix shifts
                                        // by (-320, -240), turns 90 degrees and shifts by (240,
                                        // 320), so corner (0, 0) lands at (480, 0) and (640, 480)
                                        // lands at (0, 640). Rotation 0 leaves the matrix null,
                                        // and null is what ElementTransformer and computeBounds
                                        // then receive.
                                        int oddTurn = rotation % 2;
                                        matrix.postTranslate((oddTurn != 0 ? height : width) / 2.0F, (oddTurn == 0 ? height : width) / 2.0F);
                                    }
                                    // The flag is read before the lines are built and cleared only
                                    // after a successful result, so a failing frame leaves it set
                                    // for the next frame.
                                    boolean firstResult = manager.firstResult;
                                    Status okStatus = Status.ok();
                                    TextLayout layout = output.getLayout();
                                    Joiner joiner = TextJoiners.LINE_JOINER;
                                    List elementList = layout.getElements();
                                    // Groups elements by line index, ordered by their index within the line
                                    SparseArray groups = new SparseArray<>();
                                    // SparseArray keeps its keys sorted whatever order elements
                                    // arrive in. An element that repeats an existing group and
                                    // in-group index replaces the earlier one, because append
                                    // falls back to put for keys not above the last.
                                    for (TextElement element : (List<TextElement>) elementList) {
                                        SparseArray group = (SparseArray) groups.get(element.getGroupIndex());
                                        if (group == null) {
                                            group = new SparseArray<>();
                                            groups.append(element.getGroupIndex(), group);
                                        }
                                        group.append(element.getIndexInGroup(), element);
                                    }
                                    IndexedListIterator emptyIterator = ImmutableList.EMPTY_ITERATOR;
                                    // The array starts with four slots and grows as lines are
                                    // added; lineCount, not the array length, says how many slots
                                    // are valid.
                                    Object[] lineObjects = new Object[4];
                                    int groupIndex = 0;
                                    int lineCount = 0;
                                    while (groupIndex < groups.size()) {
                                        SparseArray group = (SparseArray) groups.valueAt(groupIndex);
                                        Object[] elements = new Object[4];
                                        int elementCount = 0;
                                        int memberIndex = 0;
                                        while (memberIndex < group.size()) {
                                            TextElement element = (TextElement) group.valueAt(memberIndex);
                                            Objects.requireNonNull(element);
                                            int newCount = elementCount + 1;
                                            int capacity = elements.length;
                                            if (capacity < newCount) {
                                                // Capacity grows to old + old/2 + 1, so 4 slots
                                                // become 7 when the fifth element arrives and 7
                                                // become 11 at the eighth; a negative result from
                                                // int overflow is clamped to Integer.MAX_VALUE.
                                                int newCapacity = capacity + (capacity >> 1) + 1;
                                                if (newCapacity < newCount) {
                                                    int highestOneBit = Integer.highestOneBit(newCount - 1);
                                                    newCapacity = highestOneBit + highestOneBit;
                                                }
                                                if (newCapacity < 0) {
                                                    newCapacity = Integer.MAX_VALUE;
                                                }
                                                elements = Arrays.copyOf(elements, newCapacity);
                                            }
                                            elements[elementCount] = element;
                                            memberIndex++;
                                            elementCount = newCount;
                                        }
                                        // Each group was created together with its first element,
                                        // so elementCount is at least 1 here and
                                        // lineElements.get(0) below always finds an element.
                                        ImmutableArrayList lineElements = elementCount == 0 ? ImmutableArrayList.EMPTY : new ImmutableArrayList(elements, elementCount);
                                        // symbols holds each element mapped through
                                        // ElementTransformer with the same matrix, which is null
                                        // when there is no rotation.
                                        List symbols = ListTransforms.transform(lineElements, new ElementTransformer(matrix));
                                        RotatedBox firstBox = ((TextElement) lineElements.get(0)).getBox();
                                        ListIteratorBase iterator = lineElements.listIterator(0);
                                        // The extremes start at the opposite int limits, so the
                                        // first corner sets all four.
                                        int maxX = Integer.MIN_VALUE;
                                        int maxY = Integer.MIN_VALUE;
                                        int minX = Integer.MAX_VALUE;
                                        int minY = Integer.MAX_VALUE;
                                        // Bounding box of all elements in the frame of the first element's rotation
                                        while (true) {
                                            IndexedListIterator cursor = (IndexedListIterator) iterator;
                                            if (!cursor.hasNext()) {
                                                break;
                                            }
                                            // Each box's top-left is made relative to the first
                                            // box's top-left and turned by minus the first box's
                                            // angle; width and height are then added along the new
                                            // axes, and int casts truncate toward zero. For
                                            // example, with angle 0, a first box at (10, 20) sized
                                            // 35x10 and a second box at (50, 20) sized 30x10 give
                                            // corners spanning (0, 0) to (70, 10).
                                            RotatedBox box = ((TextElement) cursor.next()).getBox();
                                            int originX = firstBox.getLeft();
                                            int originY = firstBox.getTop();
                                            double sin = Math.sin(Math.toRadians(firstBox.getAngle()));
                                            double cos = Math.cos(Math.toRadians(firstBox.getAngle()));
                                            Point[] corners = new Point[4];
                                            int left = box.getLeft();
                                            int top = box.getTop();
                                            (corners[0] = new Point(left, top)).offset(-originX, -originY);
                                            double xPart = corners[0].x * cos;
                                            int rotatedX = (int) (corners[0].y * sin + xPart);
                                            double yPart = -corners[0].x * sin;
                                            int rotatedY = (int) (corners[0].y * cos + yPart);
                                            corners[0].x = rotatedX;
                                            corners[0].y = rotatedY;
                                            corners[1] = new Point(box.getWidth() + rotatedX, rotatedY);
                                            corners[2] = new Point(box.getWidth() + rotatedX, box.getHeight() + rotatedY);
                                            corners[3] = new Point(rotatedX, box.getHeight() + rotatedY);
                                            for (int k = 0; k < 4; k++) {
                                                Point point = corners[k];
                                                minX = Math.min(minX, point.x);
                                                maxX = Math.max(maxX, point.x);
                                                minY = Math.min(minY, point.y);
                                                maxY = Math.max(maxY, point.y);
                                            }
                                        }
                                        int originX = firstBox.getLeft();
                                        int originY = firstBox.getTop();
                                        double sin = Math.sin(Math.toRadians(firstBox.getAngle()));
                                        double cos = Math.cos(Math.toRadians(firstBox.getAngle()));
                                        Point[] points = {new Point(minX, minY), new Point(maxX, minY), new Point(maxX, maxY), new Point(minX, maxY)};
                                        // Rotates the box corners back into image coordinates
                                        for (int k = 0; k < 4; k++) {
                                            int x = points[k].x;
                                            int y = points[k].y;
                                            int x1 = points[k].x;
                                            int y1 = points[k].y;
                                            // Here the corners turn by plus the angle and then
                                            // shift back by the first box's origin. x and y are
                                            // read before either is written, so the y update uses
                                            // the original x. Continuing the example, (0, 0) to
                                            // (70, 10) becomes (10, 20), (80, 20), (80, 30) and
                                            // (10, 30).
                                            points[k].x = (int) (x * cos - y * sin);
                                            points[k].y = (int) (y1 * cos + x1 * sin);
                                            points[k].offset(originX, originY);
                                        }
                                        // Arrays.asList gives a fixed-size list backed by points,
                                        // which is passed both to the bounds computation and to
                                        // the line.
                                        List cornerList = Arrays.asList(points);
                                        // The line text joins the transformed symbols' texts with
                                        // LINE_JOINER, the same joiner used for the full text
                                        // below.
                                        String lineText = TextJoiners.LINE_JOINER.join(ListTransforms.transform(symbols, TextExtractor.INSTANCE));
                                        Rect bounds = BoundsCalculator.computeBounds(cornerList, matrix);
                                        HashMap counts = new HashMap<>();
                                        // This counts the occurrences of each symbol's e value, so
                                        // values x, x, y give {x=2, y=1}; a null value is counted
                                        // under a null key, which HashMap allows.
                                        for (zbta symbol : (List<zbta>) symbols) {
                                            String value = symbol.e;
                                            counts.put(value, (counts.containsKey(value) ? ((Integer) counts.get(value)).intValue() : 0) + 1);
                                        }
                                        Set entries = counts.entrySet();
                                        String mostCommon;
                                        if (!entries.isEmpty()) {
                                            // A winning value that is null or empty is replaced by
                                            // an empty string, and so is the case where there are
                                            // no entries.
                                            mostCommon = (String) ((Map.Entry) Collections.max(entries, EntryCountComparator.INSTANCE)).getKey();
                                            int stringMarker = StringChecks.INIT_MARKER;
                                            if ((mostCommon != null && !mostCommon.isEmpty() ? 0 : 1) != 0) {
                                                mostCommon = "";
                                            }
                                        } else {
                                            mostCommon = "";
                                        }
                                        zbsw line = new zbsw(lineText, bounds, cornerList, mostCommon, symbols);
                                        int newLineCount = lineCount + 1;
                                        int lineCapacity = lineObjects.length;
                                        if (lineCapacity < newLineCount) {
                                            int newCapacity = lineCapacity + (lineCapacity >> 1) + 1;
                                            if (newCapacity < newLineCount) {
                                                int highestOneBit = Integer.highestOneBit(newLineCount - 1);
                                                newCapacity = highestOneBit + highestOneBit;
                                            }
                                            if (newCapacity < 0) {
                                                newCapacity = Integer.MAX_VALUE;
                                            }
                                            lineObjects = Arrays.copyOf(lineObjects, newCapacity);
                                        }
                                        lineObjects[lineCount] = line;
                                        groupIndex++;
                                        lineCount = newLineCount;
                                    }
                                    // Lines are kept in ascending group-index order, because
                                    // valueAt walks a SparseArray by sorted key; with no groups
                                    // the shared empty list is used.
                                    ImmutableArrayList lines = lineCount == 0 ? ImmutableArrayList.EMPTY : new ImmutableArrayList(lineObjects, lineCount);
                                    String fullText = TextJoiners.LINE_JOINER.join(ListTransforms.transform(lines, LineTextExtractor.INSTANCE));
                                    zbtc recognizedText = new zbtc(fullText, lines);
                                    RecognitionResult success = new RecognitionResult(okStatus, recognizedText, firstResult);
                                    manager.firstResult = false;
                                    outcome = success;
                                    break process;
                                }
                                failure = Status.error(new RemoteException("VisionKit pipeline returns empty result."));
                            }
                            outcome = StatusResult.fromStatus(failure);
                        }
                    }
                    RecognitionResult recognition = (RecognitionResult) outcome;
                    Status status = recognition.status;
                    // A non-ok status throws its stored RemoteException, which reaches the caller
                    // through rethrow instead of a reply.
                    if (!status.isOk()) {
                        throw (RemoteException) status.getError().get();
                    }
                    zbtc resultText = recognition.text;
                    reply.writeNoException();
                    // The presence marker 1 comes before the text, mirroring the read side, where
                    // a 0 int meant no metadata followed.
                    reply.writeInt(1);
                    resultText.writeToParcel(reply, 1);
                    return true;
                }
                TextRecognizerImpl recognizer = (TextRecognizerImpl) this;
                PipelineManager pipeline = recognizer.pipeline;
                if (pipeline != null) {
                    // close() is called only on a started manager, but the field is cleared either
                    // way, so later code 3 calls fail until code 1 runs again.
                    if (pipeline.isStarted()) {
                        pipeline.close();
                    }
                    recognizer.pipeline = null;
                }
            } else {
                TextRecognizerImpl recognizer = (TextRecognizerImpl) this;
                // This runs only while no manager is stored, so sending code 1 again keeps the
                // existing one.
                if (recognizer.pipeline == null) {
                    String configLabel = recognizer.configLabel;
                    Context context = recognizer.context;
                    String modelDir;
                    try {
                        // An IOException from locating the model directory is rethrown as
                        // RemoteException, with its message appended directly after the fixed
                        // text.
                        modelDir = ModelFiles.getModelDirectory(context, "mlkit-google-ocr-models");
                    } catch (IOException e) {
                        String message = "Failed to access model directory. ".concat(String.valueOf(e.getMessage()));
                        throw new RemoteException(message);
                    }
                    Objects.requireNonNull(configLabel, "Null configLabel");
                    Objects.requireNonNull(modelDir, "Null modelDir");
                    PipelineConfig config = new PipelineConfig(configLabel, modelDir);
                    // The manager is stored before start() is checked, so after a failed start the
                    // field stays set and another code 1 does not build a new one. The start error
                    // is thrown from its ErrorStatus.
                    Status status = (recognizer.pipeline = new PipelineManager(config)).start();
                    if (!status.isOk()) {
                        throw (RemoteException) ((ErrorStatus) status).error.get();
                    }
                }
            }
            // Codes 1 and 2 both end here with an empty success reply.
            reply.writeNoException();
            return true;
        } catch (Throwable th) {
            // rethrow never returns; writing throw in front of it only lets this catch block end
            // the method under Java's flow rules.
            throw rethrow(th);
        }
    }

    /**
     * The erased type parameter makes the cast to T unchecked, so any Throwable, checked ones such
     * as RemoteException included, passes through unchanged without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
