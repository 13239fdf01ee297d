/*
 * Stand-in for Pdfium's PdfiumCore (com.github.barteksc:pdfium-android, native code that cannot
 * run here): the calls MainPageViewModel makes, handed on to PdfBox-Android (open with an optional
 * password, page count and size in points, render a page into a bitmap, close).
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {

    public PdfiumCore(Context context) {
        PDFBoxResourceLoader.init(context.getApplicationContext());
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        PDDocument document = password == null ? PDDocument.load(in) : PDDocument.load(in, password);
        return new PdfDocument(document);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** PdfBox reads pages on demand; kept for the Pdfium call order. */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int pageIndex) {
        return (int) box(doc, pageIndex).getWidth();
    }

    public int getPageHeightPoint(PdfDocument doc, int pageIndex) {
        return (int) box(doc, pageIndex).getHeight();
    }

    /** Draws the page scaled to drawSizeX x drawSizeY at the bitmap's top left corner. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int drawSizeX, int drawSizeY) throws IOException {
        PDRectangle box = box(doc, pageIndex);
        float scale = Math.min(drawSizeX / box.getWidth(), drawSizeY / box.getHeight());
        Bitmap page = new PDFRenderer(doc.document).renderImage(pageIndex, scale, ImageType.ARGB);
        new Canvas(bitmap).drawBitmap(page, null, new Rect(0, 0, drawSizeX, drawSizeY), null);
        page.recycle();
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static PDRectangle box(PdfDocument doc, int pageIndex) {
        return doc.document.getPage(pageIndex).getCropBox();
    }
}
