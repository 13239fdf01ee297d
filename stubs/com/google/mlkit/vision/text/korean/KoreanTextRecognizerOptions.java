package com.google.mlkit.vision.text.korean;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/**
 * Stands in for ML Kit's Korean options (com.google.mlkit:text-recognition-korean): read with
 * Tesseract's Korean data and, as ML Kit's Korean recogniser also reads Latin text, its
 * English data (Debian's tesseract-ocr-kor and tesseract-ocr-eng).
 */
public class KoreanTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private KoreanTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        return "kor+eng";
    }

    public static class Builder {
        public KoreanTextRecognizerOptions build() {
            return new KoreanTextRecognizerOptions();
        }
    }
}
