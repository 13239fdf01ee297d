package com.google.mlkit.vision.text;

/**
 * Stands in for ML Kit's TextRecognizerOptionsInterface (com.google.mlkit:text-recognition*): the
 * script a recogniser reads. In this replacement each script names the Tesseract language data that
 * reads it (Debian's tesseract-ocr-* packages).
 */
public interface TextRecognizerOptionsInterface {
    /** Tesseract languages, joined by '+', e.g. "chi_sim+eng". */
    String getTesseractLanguages();
}
