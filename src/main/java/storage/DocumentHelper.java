package storage;

import android.content.Context;

import java.util.Date;
import java.util.List;

import app.document.Document;
import app.document.PhotoItem;
import app.image.FileUtils;
import com.midarix.documentscanner.persistence.AppDatabase;
import inject.ComponentHolder;

/**
 * Blocking database steps shared by the screens (call them off the main thread). Whatever changes
 * a document's pages also stamps the document's modified time and saves the document.
 */
public final class DocumentHelper {
    private DocumentHelper() {
    }

    /** Stamps the modified time and saves the document. */
    public static void updateDocument(AppDatabase database, Document document) {
        document.modifiedTime = new Date();
        database.documentDao().updateDocumentSync(document);
    }

    /** Saves the document after its pages were reordered. */
    public static void saveDocument(AppDatabase database, Document document) {
        updateDocument(database, document);
    }

    /** Writes (inserts or replaces: saveEditedPhoto) one page of the document. */
    public static void savePhoto(AppDatabase database, Document document, PhotoItem page) {
        database.pageDao().saveEditedPhoto(page);
        updateDocument(database, document);
    }

    /**
     * Stores a new page after the last page of the current document (ComponentHolder.gateway) when
     * addToCurrent is set and there is one, otherwise as the first page of a new document that
     * becomes the current one. Returns the page's document.
     */
    public static Document addPage(AppDatabase database, boolean addToCurrent, PhotoItem page) {
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder holder = ComponentHolder.instance;
        Document document = holder.gateway;
        if (!addToCurrent || document == null) {
            document = new Document(new Date());
            database.documentDao().insertDocumentSync(document);
            holder.gateway = document;
            page.state = 0;
        } else {
            PhotoItem lastPage = database.pageDao().getPhoto(document.id);
            page.state = lastPage == null ? 0 : lastPage.state + 1;
        }
        page.extra = document.id;
        savePhoto(database, document, page);
        return document;
    }

    /** Writes (inserts or replaces: clearPhotos) the pages of the document. */
    public static void savePhotos(AppDatabase database, Document document, List<PhotoItem> pages) {
        database.pageDao().clearPhotos(pages);
        updateDocument(database, document);
    }

    /** Writes the pages of a new batch document. */
    public static void savePages(AppDatabase database, Document document, List<PhotoItem> pages) {
        savePhotos(database, document, pages);
    }

    /** Writes the pages of a batch document that are processed later. */
    public static void processPages(AppDatabase database, Document document, List<PhotoItem> pages) {
        savePhotos(database, document, pages);
    }

    /** Updates one existing page of the document (addPhoto updates). */
    public static void updatePage(AppDatabase database, Document document, PhotoItem page) {
        database.pageDao().addPhoto(page);
        updateDocument(database, document);
    }

    /** Deletes the pages' rows (savePage deletes) and the image files each page has. */
    public static void deletePages(Context context, AppDatabase database, Document document, List<PhotoItem> pages) {
        for (PhotoItem page : pages) {
            database.pageDao().savePage(page);
            if (page.originalName != null) {
                FileUtils.deleteFile(page.getOriginalPath(context));
            }
            if (page.originalBackupName != null) {
                FileUtils.deleteFile(page.getOriginalBackupPath(context));
            }
            if (page.hasProcessedName()) {
                FileUtils.deleteFile(page.getProcessedPath(context));
            }
            if (page.hasProcessedBackup()) {
                FileUtils.deleteFile(page.getProcessedBackupPath(context));
            }
            if (page.hasSigned()) {
                FileUtils.deleteFile(page.getSignedPath(context));
            }
        }
        updateDocument(database, document);
    }
}
