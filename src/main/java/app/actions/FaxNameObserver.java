/*
 * LiveData observer that shows the document's name in the fax screen's name field each time a
 * Document value is delivered.
 */
package app.actions;

import androidx.lifecycle.Observer;

import app.document.Document;
import com.midarix.documentscanner.FaxActivity;

public final class FaxNameObserver implements Observer<Document> {
    public final FaxActivity activity;

    public FaxNameObserver(FaxActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Document value) {
        Document document = (Document) value;
        this.activity.nameText.setText(document.name);
    }
}
