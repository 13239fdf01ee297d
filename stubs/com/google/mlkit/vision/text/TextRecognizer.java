package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/**
 * Stands in for ML Kit's com.google.mlkit.vision.text.TextRecognizer; the tree's vision.text.TextRecognizer
 * is its decompiled base (closed with the owner's lifecycle).
 */
public interface TextRecognizer extends vision.text.TextRecognizer {
    /** Recognises the text of the image off the main thread; listeners are called on the main thread. */
    Task<Text> process(InputImage image);
}
