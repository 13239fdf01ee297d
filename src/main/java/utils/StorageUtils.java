package utils;

import app.image.FileUtils;

/**
 * The home screen's storage check, under the name MainActivity calls it by; see
 * FileUtils.isLowStorage.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean isStorageFull() {
        return FileUtils.isLowStorage();
    }
}
