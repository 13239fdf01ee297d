package app.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import app.dialog.ScanAction;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.camera.CameraActivity;

/**
 * Gallery, camera and PDF hand-offs shared by the screens. Files are handed out through the
 * app's FileProvider, whose authority is the package name.
 */
public final class CameraUtils {
    /** Request code of the gallery pick; the screens read the picked images in onActivityResult. */
    public static final int REQUEST_GALLERY = 1000;
    /**
     * Request code of the camera permission request: one that no screen handles (the home screen's
     * storage request uses 1111), so the answer is ignored and the user taps the camera again.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 1112;

    private CameraUtils() {
    }

    /** Opens the system picker for images; several may be picked when allowMultiple is set. */
    public static void openGallery(Activity activity, boolean allowMultiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.add_page_gallery)), REQUEST_GALLERY);
    }

    /**
     * True when the camera may be used. Otherwise it asks for the permission (request 1112), or
     * explains why it is needed when the user refused it before.
     */
    public static boolean hasCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            showCameraRationale(activity);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
        return false;
    }

    /** Explains why the camera permission is needed and offers the app's system settings. */
    public static void showCameraRationale(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.camera_permission_title)
                .setMessage(R.string.camera_permission_rationale)
                .setPositiveButton(R.string.settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Opens the camera screen to capture pages for the given document. */
    public static void openCamera(Activity activity, String documentId, ScanAction scanAction) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("scan_action", scanAction);
        intent.putExtra("current_document_id", documentId);
        activity.startActivity(intent);
    }

    /** openCamera under the name NewPageDialogListener calls. */
    public static void startCapture(Activity activity, String documentId, ScanAction scanAction) { openCamera(activity, documentId, scanAction); }

    /** Shares a PDF that was written to the cache folder under fileName. */
    public static void sharePdf(Activity activity, String fileName) {
        Uri uri = fileUri(activity, new File(activity.getCacheDir(), fileName));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_pdf_title)));
    }

    /** Opens the PDF at path in a viewer. */
    public static void openPdf(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri(activity, new File(path)), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.open_pdf_title)));
    }

    private static Uri fileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName(), file);
    }
}
