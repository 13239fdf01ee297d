/*
 * Stand-in for Pdfium's document handle (com.github.barteksc:pdfium-android, a native library that
 * cannot run here): wraps a PdfBox-Android PDDocument; see PdfiumCore.
 */
package com.shockwave.pdfium;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

public class PdfDocument {
    final PDDocument document;

    PdfDocument(PDDocument document) {
        this.document = document;
    }
}
