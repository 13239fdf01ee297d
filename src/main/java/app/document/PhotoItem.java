package app.document;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.image.FileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * A page of a document, stored in bitmap_pages. Only file names are stored; the files live in
 * the app's pictures folder under original/, processed/ and signed/, where
 * FileUtils.createTempImageFile puts them.
 */
@Entity(tableName = "bitmap_pages",
        foreignKeys = @ForeignKey(entity = Document.class, parentColumns = "id",
                childColumns = "document_id", onDelete = ForeignKey.CASCADE),
        indices = @Index("document_id"))
public final class PhotoItem implements Serializable {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String token;

    /** The page's name. */
    @ColumnInfo(name = "name")
    public String originalAltName;

    @ColumnInfo(name = "note")
    public String signedAltName;

    /** Order of the page in its document. */
    @ColumnInfo(name = "position")
    public int state;

    @NonNull
    @ColumnInfo(name = "original_location")
    public String originalName;

    /** Second original image (the back side of an ID card). */
    @ColumnInfo(name = "original_location_2")
    public String originalBackupName;

    @ColumnInfo(name = "processed_location")
    public String processedName;

    /** Second processed image (the back side of an ID card). */
    @ColumnInfo(name = "processed_location_2")
    public String processedAltName;

    @ColumnInfo(name = "signed_location")
    public String signedName;

    @ColumnInfo(name = "type")
    public int count;

    /** Id of the document the page belongs to. */
    @ColumnInfo(name = "document_id")
    public String extra;

    public PhotoItem() {
        // The DAO readers overwrite the generated id with the stored one.
        token = FileUtils.generateUuid();
    }

    public PhotoItem(String originalName, String documentId) {
        this();
        this.originalName = originalName;
        this.extra = documentId;
    }

    private static String path(Context context, String folder, String name) {
        File directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder);
        return new File(directory, name).getPath();
    }

    public String getOriginalPath(Context context) {
        return path(context, "original", originalName);
    }

    public String getOriginalBackupPath(Context context) {
        return path(context, "original", originalBackupName);
    }

    public String getProcessedPath(Context context) {
        return path(context, "processed", processedName);
    }

    public String getProcessedBackupPath(Context context) {
        return path(context, "processed", processedAltName);
    }

    public String getSignedPath(Context context) {
        return path(context, "signed", signedName);
    }

    /** The image to show or export: signed, else processed, else original. */
    public String getOutputPath(Context context) {
        if (hasSigned()) {
            return getSignedPath(context);
        }
        return hasProcessedName() ? getProcessedPath(context) : getOriginalPath(context);
    }

    public String getImageSource(Context context) {
        return getOutputPath(context);
    }

    public boolean hasProcessedName() {
        return processedName != null && !processedName.isEmpty();
    }

    public boolean hasProcessedImage() {
        return hasProcessedName();
    }

    public boolean hasProcessedBackup() {
        return processedAltName != null && !processedAltName.isEmpty();
    }

    public boolean hasSigned() {
        return signedName != null && !signedName.isEmpty();
    }

    public boolean isSigned() {
        return hasSigned();
    }
}
