package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/**
 * Stands in for ML Kit's Chinese options (com.google.mlkit:text-recognition-chinese): read with
 * Tesseract's Simplified Chinese data and, as ML Kit's Chinese recogniser also reads Latin text, its
 * English data (Debian's tesseract-ocr-chi-sim and tesseract-ocr-eng).
 */
public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private ChineseTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        return "chi_sim+eng";
    }

    public static class Builder {
        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions();
        }
    }
}
