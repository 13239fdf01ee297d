package com.google.mlkit.vision.text.devanagari;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/**
 * Stands in for ML Kit's Devanagari options (com.google.mlkit:text-recognition-devanagari): read with
 * Tesseract's Hindi (Devanagari) data and, as ML Kit's Devanagari recogniser also reads Latin text, its
 * English data (Debian's tesseract-ocr-hin and tesseract-ocr-eng).
 */
public class DevanagariTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private DevanagariTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        return "hin+eng";
    }

    public static class Builder {
        public DevanagariTextRecognizerOptions build() {
            return new DevanagariTextRecognizerOptions();
        }
    }
}
