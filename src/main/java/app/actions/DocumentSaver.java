package app.actions;

import com.midarix.documentscanner.IDCardActivity;

import app.document.PhotoItem;
import storage.DocumentHelper;
import inject.ComponentHolder;
import io.reactivex.functions.Consumer;

/**
 * Last step of the ID card save: stores the page row and touches its document.
 */
public final class DocumentSaver implements Consumer<Object> {
    public final IDCardActivity activity;

    public DocumentSaver(IDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object page) {
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        DocumentHelper.updatePage(activity.database, ComponentHolder.instance.gateway, (PhotoItem) page);
    }
}
