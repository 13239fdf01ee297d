/*
 * Static helpers for the app's image files. They create uniquely named files under the app's
 * external Pictures folder, copy streams in 1024-byte chunks, write bitmaps as JPEG or PNG,
 * publish a file into the shared image collection through MediaStore, and format sizes. The bitmap
 * writers catch IOException and return normally. copyFile declares IOException, and copyUriToFile
 * rethrows any failure unchecked through sneakyThrow. saveImageToGallery inserts into the media
 * index directly, while scanMediaFile asks the system scanner to index an existing path.
 */
package app.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public final class FileUtils {
    public static File createTempImageFile(Context context, String folderName, String suffix) {
        // The prefix joins IMG_, the local time to the second and an underscore. createTempFile
        // then adds its own random digits before the suffix, so two calls within the same second
        // still get distinct names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String prefix = "IMG_" + simpleDateFormat.format(new Date()) + "_";
        File directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
        if (!directory.exists()) {
            // mkdirs also creates any missing parent folders of the target folder.
            directory.mkdirs();
        }
        directory.toString();

        File file;
        // Any failure here returns null rather than throwing, so callers must check the result for
        // null.
        try {
            file = File.createTempFile(prefix, suffix, directory);
        } catch (IOException e) {
            e.getLocalizedMessage();
            return null;
        } catch (Throwable e) {
            return null;
        }

        if (file != null) {
            file.getAbsolutePath();
            return file;
        } else {
            return null;
        }
    }

    /**
     * Returns the first path that does not exist yet. For directory d, name a and extension .jpg,
     * it tries d/a.jpg, then d/a(2).jpg, then d/a(3).jpg.
     */
    public static String uniqueFilePath(String directory, String name, String extension) {
        String basePath = directory + File.separator + name;
        String path = basePath + extension;

        File file;
        int index;
        // The body increments index before the update clause builds the next candidate, which is
        // why the first numbered name uses (2) rather than (1).
        for (index = 1; (file = new File(path)).exists(); path = basePath + "(" + index + ")" + extension) {
            ++index;
        }

        return file.getAbsolutePath();
    }

    public static boolean isLowStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Integer division by 1 MiB rounds down, so 29.9 MiB free counts as 29 and is reported as
        // low. Exactly 30 MiB or more is not low.
        long low = statFs.getAvailableBytes() / 1048576L >= 30L ? 0L : 1L;
        return low != 0L;
    }

    /**
     * Streams the content behind the URI into the destination file, which is created or truncated.
     * Both streams are closed by the try block.
     */
    public static void copyUriToFile(Context context, Uri uri, String destination) {
        try (InputStream input = context.getContentResolver().openInputStream(uri);
             FileOutputStream output = new FileOutputStream(destination)) {
            byte[] buffer = new byte[1024];

            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    output.flush();
                    return;
                }

                output.write(buffer, 0, read);
            }
        } catch (Throwable e) {
            // Checked exceptions such as FileNotFoundException reach the caller as they are, even
            // though this method declares none.
            throw sneakyThrow(e);
        }
    }

    /**
     * Byte-for-byte copy that creates or truncates the destination. Unlike the other writers, it
     * passes IOException to the caller.
     */
    public static void copyFile(String source, String destination) throws IOException {
        try (InputStream input = new FileInputStream(source);
             FileOutputStream output = new FileOutputStream(destination)) {
            byte[] buffer = new byte[1024];

            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    output.flush();
                    return;
                }

                output.write(buffer, 0, read);
            }
        }
    }

    /**
     * A missing file is a no-op. The boolean returned by delete is not checked.
     */
    public static void deleteFile(String path) {
        File file;
        if ((file = new File(path)).exists()) {
            file.delete();
        }

    }

    /**
     * Adds a row to the shared image collection under Pictures/folderName, then streams the source
     * file into it. The MIME type is always image/jpeg, whatever the source bytes are.
     */
    public static String saveImageToGallery(Context context, String sourcePath, String displayName, String folderName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("_display_name", displayName);
        values.put("mime_type", "image/jpeg");
        values.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + folderName);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try (InputStream input = new FileInputStream(sourcePath);
             OutputStream output = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[1024];

            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    output.flush();
                    return displayName;
                }

                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.getMessage();
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return "";
        }
    }

    /**
     * The canonical UUID form has 36 characters. Removing its four hyphens leaves 32 hex digits.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void saveJpeg(File file, Bitmap bitmap) {
        saveJpegWithQuality(file, bitmap, 100);
    }

    /**
     * Any existing file is deleted first. An IOException is swallowed, so a failed write can leave
     * no file or a partial one and the caller gets no exception.
     */
    public static void saveJpegWithQuality(File file, Bitmap bitmap, int quality) {
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            output.flush();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality argument. The file is overwritten by
     * truncation rather than deleted first.
     */
    public static void savePng(File file, Bitmap bitmap) {
        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
    }

    public static void scanMediaFile(Context context, String path) {
        // Passing null MIME types lets the scanner infer the type from the file extension.
        // MediaScanListener receives the completion callback.
        MediaScannerConnection.scanFile(context, new String[]{path}, (String[])null, new MediaScanListener());
    }

    public static String formatFileSize(long size) {
        NumberFormat format = new DecimalFormat("0.00");
        // The cutoffs are strict, so 1024 prints as 1024.00 B and 1048576 as 1024.00 KB. As a
        // worked case, 1536 prints as 1.50 KB.
        return size > 1048576L ? format.format((double)size / 1048576.0D) + " MB" : (size > 1024L ? format.format((double)size / 1024.0D) + " KB" : format.format(size) + " B");
    }

    /**
     * Same flow as saveJpegWithQuality but with a fixed quality of 75. Failures are printed rather
     * than thrown.
     */
    public static void saveJpegToPath(String path, Bitmap bitmap) {
        File file;
        (file = new File(path)).getPath();
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, output);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void savePngToPath(String path, Bitmap bitmap) {
        File file;
        (file = new File(path)).getPath();
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler needs no throws
        // clause. The erased cast does no runtime check, and the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }
}
