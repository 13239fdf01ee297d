package app.actions;

import app.document.Document;
import com.midarix.documentscanner.FaxActivity;

/**
 * Shows each emitted document's name in nameText, and the value must be a Document.
 */
public final class FaxNameObserver implements androidx.lifecycle.e0_2 {
    public final FaxActivity activity;

    public FaxNameObserver(FaxActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(Object value) {
        Document document = (Document) value;
        this.activity.nameText.setText(document.name);
    }
}
