/*
 * Receives media-scan completion callbacks; the URI is converted to a string and then discarded.
 */
package app.image;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Objects;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Objects.toString(uri);
    }
}
