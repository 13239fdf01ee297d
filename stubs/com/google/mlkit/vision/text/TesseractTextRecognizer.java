package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI1;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Part of the ML Kit text-recognition stand-in: reads an image's text with Tesseract (tess4j's
 * C-API binding over the system libtesseract, Debian's tesseract-ocr with its language data) in the
 * shape ML Kit returns. Each call runs on a background thread with its own Tesseract instance.
 */
final class TesseractTextRecognizer implements TextRecognizer {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "tesseract-ocr");
        thread.setDaemon(true);
        return thread;
    });

    private final String languages;

    TesseractTextRecognizer(String languages) {
        this.languages = languages;
    }

    @Override
    public Task<Text> process(InputImage image) {
        Bitmap bitmap = upright(image.getBitmapInternal(), image.getRotationDegrees());
        return Tasks.call(EXECUTOR, () -> recognize(bitmap));
    }

    private static Bitmap upright(Bitmap bitmap, int rotationDegrees) {
        if (rotationDegrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private Text recognize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Tesseract takes 4 bytes a pixel as R, G, B, A.
        ByteBuffer rgba = ByteBuffer.allocateDirect(pixels.length * 4);
        for (int pixel : pixels) {
            rgba.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
        }
        rgba.flip();

        ITessAPI.TessBaseAPI api = TessAPI1.TessBaseAPICreate();
        try {
            // A null data path lets libtesseract use TESSDATA_PREFIX or its installed tessdata folder.
            if (TessAPI1.TessBaseAPIInit3(api, null, languages) != 0) {
                throw new IllegalStateException("Tesseract could not load the language data " + languages);
            }
            TessAPI1.TessBaseAPISetImage(api, rgba, width, height, 4, width * 4);
            if (TessAPI1.TessBaseAPIRecognize(api, null) != 0) {
                throw new IllegalStateException("Tesseract could not recognise the image");
            }
            List<Text.TextBlock> blocks = new ArrayList<>();
            StringBuilder fullText = new StringBuilder();
            ITessAPI.TessResultIterator iterator = TessAPI1.TessBaseAPIGetIterator(api);
            if (iterator != null) {
                int level = ITessAPI.TessPageIteratorLevel.RIL_BLOCK;
                do {
                    Pointer utf8 = TessAPI1.TessResultIteratorGetUTF8Text(iterator, level);
                    if (utf8 == null) {
                        continue;
                    }
                    String blockText = utf8.getString(0, "UTF-8").trim();
                    TessAPI1.TessDeleteText(utf8);
                    // Image and separator regions come back as empty blocks.
                    if (!blockText.isEmpty()) {
                        blocks.add(new Text.TextBlock(blockText));
                        if (fullText.length() > 0) {
                            fullText.append('\n');
                        }
                        fullText.append(blockText);
                    }
                } while (TessAPI1.TessResultIteratorNext(iterator, level) == ITessAPI.TRUE);
                TessAPI1.TessResultIteratorDelete(iterator);
            }
            return new Text(fullText.toString(), blocks);
        } finally {
            TessAPI1.TessBaseAPIEnd(api);
            TessAPI1.TessBaseAPIDelete(api);
        }
    }

    @Override
    public void close() {
        // Each call frees its own Tesseract instance; nothing is held between calls.
    }
}
