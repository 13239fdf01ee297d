package app.actions;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.IDCardActivity;

import app.document.PhotoItem;
import storage.DocumentHelper;
import inject.ComponentHolder;
import io.reactivex.functions.Consumer;

/**
 * Last step of the ID card save: stores the page row and touches its document. A page opened from
 * a document is updated; a new scan's page (document id "-1") becomes an ID card page (count 1)
 * after the document's last page when the camera was opened from a document, otherwise the first
 * page of a new document that becomes the current one.
 */
public final class DocumentSaver implements Consumer<Object> {
    public final IDCardActivity activity;

    public DocumentSaver(IDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder holder = ComponentHolder.instance;
        PhotoItem page = (PhotoItem) obj;
        if (!"-1".equals(page.extra)) {
            DocumentHelper.updatePage(activity.database, holder.gateway, page);
            return;
        }
        page.count = 1;
        DocumentHelper.addPage(activity.database, activity.entryMode == BaseActivity.Mode.NEW_PAGE, page);
    }
}
