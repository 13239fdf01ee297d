package com.google.mlkit.vision.text.japanese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/**
 * Stands in for ML Kit's Japanese options (com.google.mlkit:text-recognition-japanese): read with
 * Tesseract's Japanese data and, as ML Kit's Japanese recogniser also reads Latin text, its
 * English data (Debian's tesseract-ocr-jpn and tesseract-ocr-eng).
 */
public class JapaneseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private JapaneseTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        return "jpn+eng";
    }

    public static class Builder {
        public JapaneseTextRecognizerOptions build() {
            return new JapaneseTextRecognizerOptions();
        }
    }
}
