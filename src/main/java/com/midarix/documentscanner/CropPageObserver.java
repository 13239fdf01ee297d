/*
 * Ties the crop screen's progress UI and next screen to the global BaseActivity.mode and to
 * session state shared with CropResultMapper. For new documents, new pages and recrops, the
 * document and page sent on come from ComponentHolder.instance. CropResultMapper writes gateway
 * and cacheGateway there for NEW_FOLDER and NEW_PAGE. ID card and passport flows send the
 * activity's scannedPage instead. Signing and retaking skip the filter screen and close the crop
 * screen.
 */
package com.midarix.documentscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.dialog.ScanAction;
import inject.ComponentHolder;
import app.image.ImageSingleton;

/**
 * Observer for the crop pipeline. It shows the scanning indicator on subscribe, keeps a copy of each
 * emitted bitmap, and on completion routes by BaseActivity.mode.
 */
public final class CropPageObserver implements Observer<Object> {
    /**
     * Screen that owns the loading indicator, imageUri and scannedPage read here; it is also
     * finished or used to start the next screen.
     */
    public final CropPageActivity activity;

    public CropPageObserver(CropPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The Disposable is not kept, so this observer never cancels the stream itself.
        activity.showLoading(activity.getString(R.string.scanning));
    }

    @Override
    public final void onNext(Object _value) {
        // A non-Bitmap item would throw ClassCastException here, before any copy is taken.
        Bitmap value = (Bitmap) _value;
        if (BaseActivity.mode != BaseActivity.Mode.SIGNATURE) {
            // Bitmap.copy makes a separate bitmap with the same config and mutability, so
            // ImageSingleton keeps its own pixels.
            ImageSingleton.bitmap = value.copy(value.getConfig(), value.isMutable());
        }
    }

    @Override
    public final void onError(Throwable error) {
        Log.e("CropPageObserver", "Crop pipeline failed", error);
        // The crop failed: confirm is enabled again and the scanning indicator goes away.
        activity.resumed = true;
        activity.hideLoading();
    }

    @Override
    public final void onComplete() {
        // Local aliases for two enum constants; they compare the same as the constants written out
        // below.
        BaseActivity.Mode newFolder = BaseActivity.Mode.NEW_FOLDER;
        BaseActivity.Mode idcardback = BaseActivity.Mode.CROP_ID_BACK;
        Intent intent;
        // Signing ends the flow here: the caller gets RESULT_OK with the saved file's path, so
        // imageUri must be set.
        if (BaseActivity.mode == BaseActivity.Mode.SIGNATURE) {
            Uri imageUri = activity.imageUri;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("signature_path", imageUri.getPath());
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        } else if (BaseActivity.mode == BaseActivity.Mode.RETAKE) {
            activity.finish();
        } else {
            // ScanAction mapping: RECROP stays RECROP, NEW_FOLDER becomes NEW_DOC, and NEW_PAGE
            // keeps the NEW_PAGE default.
            if (BaseActivity.mode == BaseActivity.Mode.RECROP || BaseActivity.mode == BaseActivity.Mode.NEW_FOLDER || BaseActivity.mode == BaseActivity.Mode.NEW_PAGE) {
                intent = new Intent(activity, FilterImageActivity.class);
                ScanAction action = ScanAction.NEW_PAGE;
                if (BaseActivity.mode == BaseActivity.Mode.RECROP) {
                    action = ScanAction.RECROP;
                } else if (BaseActivity.mode == newFolder) {
                    action = ScanAction.NEW_DOC;
                }
                intent.putExtra("scan_action", action);
                // The session is created lazily, so these extras are always taken from a non-null
                // ComponentHolder.
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                ComponentHolder session = ComponentHolder.instance;
                // For RECROP the mapper does not update the holder, so whatever document and page
                // it already holds are sent.
                intent.putExtra("current_doc", session.gateway);
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                ComponentHolder currentSession = ComponentHolder.instance;
                intent.putExtra("current_page", currentSession.cacheGateway);
                // Each flow uses its own request code: 3000 for document pages, 3001 for ID card
                // sides, 3002 for passports.
                activity.startActivityForResult(intent, 3000);
            } else if (BaseActivity.mode == BaseActivity.Mode.CROP_ID_FRONT || BaseActivity.mode == idcardback) {
                intent = new Intent(activity, FilterImageActivity.class);
                ScanAction action = ScanAction.CROP_ID_FRONT;
                if (BaseActivity.mode == idcardback) {
                    action = ScanAction.CROP_ID_BACK;
                }
                intent.putExtra("scan_action", action);
                // ID card sides pass the activity's scannedPage rather than the ComponentHolder
                // page.
                intent.putExtra("current_page", activity.scannedPage);
                activity.startActivityForResult(intent, 3001);
            } else if (BaseActivity.mode == BaseActivity.Mode.PASSPORT) {
                intent = new Intent(activity, FilterImageActivity.class);
                ScanAction action = ScanAction.PASSPORT;
                intent.putExtra("scan_action", action);
                intent.putExtra("current_page", activity.scannedPage);
                activity.startActivityForResult(intent, 3002);
            }
        }

        // Runs after every branch, including after finish() and for modes that match no branch and
        // start nothing.
        activity.hideLoading();
    }
}
