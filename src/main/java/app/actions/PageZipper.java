/*
 * Writes each page's output image into one zip file in the app cache, streaming it in chunks, and
 * returns a FileProvider Uri for it. It runs as an Rx mapping step, so an IOException reaches the
 * stream's error path.
 */
package app.actions;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.document.PhotoItem;
import com.midarix.documentscanner.DocumentActivity;

import io.reactivex.functions.Function;

/**
 * Packs the page images into "&lt;document name&gt;.zip" in the cache folder (entries numbered in
 * list order) and returns its FileProvider Uri (authority = package name).
 */
public final class PageZipper implements Function<List<? extends PhotoItem>, Uri> {
    public final DocumentActivity activity;
    public final Context context;

    public PageZipper(DocumentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final Uri apply(List<? extends PhotoItem> pages) throws IOException {
        // The same document name reuses the same file, so a new export overwrites the previous
        // zip.
        File zipFile = new File(context.getCacheDir(), activity.document.name + ".zip");
        // try-with-resources closes the zip, which writes its central directory, even when a page
        // fails to read.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[16384];
            int number = 0;
            for (PhotoItem page : pages) {
                // Numbering starts at 1, so three pages of "Scan" give Scan_1.jpg, Scan_2.jpg and
                // Scan_3.jpg.
                number++;
                zip.putNextEntry(new ZipEntry(activity.document.name + "_" + number + ".jpg"));
                try (InputStream in = new FileInputStream(page.getOutputPath(context))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, read);
                    }
                }
                zip.closeEntry();
            }
        }
        return FileProvider.getUriForFile(context, context.getPackageName(), zipFile);
    }
}
