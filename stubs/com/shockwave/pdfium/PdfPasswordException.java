/*
 * Stand-in for Pdfium's PdfPasswordException (com.github.barteksc:pdfium-android): what
 * PdfiumCore.newDocument throws when a PDF needs a password that was not given or is wrong.
 */
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}
