package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import app.document.Document;
import app.document.PhotoItem;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds PDFs from page images with PdfBox-Android: one A4 page per image, the image scaled to
 * fit and centred.
 */
public final class PdfCreator {
    private PdfCreator() {
    }

    /** Adds the bitmap as a new A4 page at the end of the document. */
    public static void addPage(PDDocument document, Bitmap bitmap) throws IOException {
        PDPage page = new PDPage(PDRectangle.A4);
        document.addPage(page);
        PDImageXObject image = JPEGFactory.createFromImage(document, bitmap, 0.9f);
        PDRectangle box = page.getMediaBox();
        float scale = Math.min(box.getWidth() / bitmap.getWidth(), box.getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
            content.drawImage(image, (box.getWidth() - width) / 2, (box.getHeight() - height) / 2, width, height);
        }
    }

    /**
     * Puts the document's name and dates into the PDF's information dictionary, and protects the
     * PDF with the document's password when it has one (needed to open it).
     */
    public static void addDocumentInfo(PDDocument pdf, Document document) throws IOException {
        PDDocumentInformation info = pdf.getDocumentInformation();
        info.setTitle(document.name);
        Calendar created = Calendar.getInstance();
        if (document.creationTime != null) {
            created.setTime(document.creationTime);
        }
        info.setCreationDate(created);
        Calendar modified = Calendar.getInstance();
        if (document.modifiedTime != null) {
            modified.setTime(document.modifiedTime);
        }
        info.setModificationDate(modified);
        if (document.password != null && !document.password.isEmpty()) {
            StandardProtectionPolicy policy = new StandardProtectionPolicy(document.password, document.password, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            pdf.protect(policy);
        }
    }

    /**
     * Writes the pages into "&lt;document file name&gt;" in the cache folder, in the background, and
     * emits the PDF's path.
     */
    public static Observable<String> createPdf(final Context context, final List<PhotoItem> pages, final Document document) {
        return Observable.fromCallable(() -> {
            PDFBoxResourceLoader.init(context);
            File file = new File(context.getCacheDir(), document.getFileName());
            try (PDDocument pdf = new PDDocument()) {
                for (PhotoItem page : pages) {
                    Bitmap bitmap = BitmapFactory.decodeFile(page.getOutputPath(context));
                    addPage(pdf, bitmap);
                    bitmap.recycle();
                }
                addDocumentInfo(pdf, document);
                pdf.save(file);
            }
            return file.getAbsolutePath();
        }).subscribeOn(Schedulers.io());
    }
}
