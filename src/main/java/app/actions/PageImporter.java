package app.actions;

import android.net.Uri;

import app.document.PhotoItem;
import app.image.FileUtils;
import com.midarix.documentscanner.DocumentActivity;

import java.io.File;

import io.reactivex.functions.Function;

/**
 * Turns a picked image Uri into a new page of the activity's document and returns the stored
 * PhotoItem.
 */
public final class PageImporter implements Function<Object, Object> {
    public final DocumentActivity activity;

    public PageImporter(DocumentActivity activity) {
        this.activity = activity;
    }

    // Copies the picked image into an original and a processed file and stores it as the next page
    @Override
    public final Object apply(Object value) {
        Uri uri = (Uri) value;
        File originalFile = FileUtils.createTempImageFile(this.activity.getApplicationContext(), "/original", ".jpg");
        FileUtils.copyUriToFile(this.activity.getApplicationContext(), uri, originalFile.getAbsolutePath());
        File destinationFile = FileUtils.createTempImageFile(this.activity.getApplicationContext(), "/processed", ".jpg");
        // The Uri is read twice, so the original and processed files start as separate copies of
        // the same bytes.
        FileUtils.copyUriToFile(this.activity.getApplicationContext(), uri, destinationFile.getAbsolutePath());
        PhotoItem currentItem = this.activity.database.pageDao().getPhoto(this.activity.document.id);
        PhotoItem newItem = new PhotoItem(originalFile.getName(), this.activity.document.id);
        // The last page's state plus one orders the new page; for example, state 3 becomes 4. A
        // document without pages starts at 0.
        newItem.state = currentItem == null ? 0 : currentItem.state + 1;
        // Only file names are stored, not full paths.
        newItem.processedName = destinationFile.getName();
        this.activity.database.pageDao().saveEditedPhoto(newItem);
        return newItem;
    }
}
