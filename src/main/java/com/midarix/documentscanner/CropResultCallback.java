/*
 * Receives the current Mode and removes work in progress. The holder's document is deleted from
 * the database only in NEW_FOLDER mode. The holder's page loses its processed, signed and original
 * files where each is present. The file behind the activity's imageUri is always deleted.
 */
package com.midarix.documentscanner;

import android.content.Context;

import app.document.Document;
import app.document.PhotoItem;
import app.image.FileUtils;
import inject.ComponentHolder;

import io.reactivex.functions.Consumer;

public final class CropResultCallback implements Consumer<Object> {
    public final CropPageActivity activity;
    public final Context context;


    public CropResultCallback(CropPageActivity cropPageActivity, Context context2) {
        this.activity = cropPageActivity;
        this.context = context2;
    }

    @Override
    public final void accept(Object obj) {
        BaseActivity.Mode mode = (BaseActivity.Mode) obj;
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder componentHolder = ComponentHolder.instance;
        Document doc = componentHolder.gateway;
        // In any other mode the record is left in place, and a null document is skipped.
        if (mode == BaseActivity.Mode.NEW_FOLDER && doc != null) {
            this.activity.db.documentDao().deleteDocumentSync(doc);
        }
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder componentHolder2 = ComponentHolder.instance;
        PhotoItem page = componentHolder2.cacheGateway;
        if (page != null) {
            if (page.hasProcessedName()) {
                FileUtils.deleteFile(page.getProcessedPath(this.context));
            }
            if (page.hasSigned()) {
                FileUtils.deleteFile(page.getSignedPath(this.context));
            }
            // A null or empty originalName skips deletion of the original file.
            if (page.originalName != null && !page.originalName.isEmpty()) {
                FileUtils.deleteFile(page.getOriginalPath(this.context));
            }
        }
        // Runs regardless of mode or page, so imageUri must be non-null here.
        FileUtils.deleteFile(this.activity.imageUri.getPath());
    }
}
