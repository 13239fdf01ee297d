package com.google.mlkit.vision.text;

/**
 * Stands in for ML Kit's com.google.mlkit.vision.text.TextRecognition: hands out a recogniser for the
 * options' script, here one backed by Tesseract.
 */
public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TesseractTextRecognizer(options.getTesseractLanguages());
    }
}
