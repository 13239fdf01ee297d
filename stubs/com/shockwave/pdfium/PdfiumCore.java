/*
 * Stand-in for Pdfium's PdfiumCore (com.github.barteksc:pdfium-android, native code that cannot
 * run here): the calls the app makes (MainPageViewModel.importPDFUsingPDFium and the older
 * MainActivity), handed on to PdfBox-Android (open with an optional password, a wrong or missing
 * one thrown as PdfPasswordException, page count, page
 * size in points or pixels, render a page into a bitmap, close). PdfBox-Android draws through
 * android.graphics, so pages are really rendered under Robolectric's native graphics; under its
 * legacy graphics (what the tests here use) page count and sizes hold but Canvas draws nothing.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {
    /** As in Pdfium: pixel sizes are taken at the screen's density. */
    private final int currentDpi;

    public PdfiumCore(Context context) {
        PDFBoxResourceLoader.init(context.getApplicationContext());
        currentDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The descriptor stays open and owned by the caller, as with Pdfium. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        try {
            PDDocument document = password == null ? PDDocument.load(in) : PDDocument.load(in, password);
            return new PdfDocument(document);
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage());
        }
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

    public int getPageWidth(PdfDocument doc, int pageIndex) {
        return (int) (box(doc, pageIndex).getWidth() * currentDpi / 72);
    }

    public int getPageHeight(PdfDocument doc, int pageIndex) {
        return (int) (box(doc, pageIndex).getHeight() * currentDpi / 72);
    }

    /** The form MainPageViewModel calls: the page drawn from the bitmap's top left corner. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int drawSizeX, int drawSizeY) throws IOException {
        renderPageBitmap(doc, bitmap, pageIndex, 0, 0, drawSizeX, drawSizeY);
    }

    /** Draws the page stretched to drawSizeX x drawSizeY at (startX, startY) on white, like Pdfium. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY) throws IOException {
        PDRectangle box = box(doc, pageIndex);
        float scale = Math.max(drawSizeX / box.getWidth(), drawSizeY / box.getHeight());
        Bitmap page = new PDFRenderer(doc.document).renderImage(pageIndex, scale, ImageType.ARGB);
        Rect target = new Rect(startX, startY, startX + drawSizeX, startY + drawSizeY);
        Canvas canvas = new Canvas(bitmap);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(target, white);
        canvas.drawBitmap(page, null, target, new Paint(Paint.FILTER_BITMAP_FLAG));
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
