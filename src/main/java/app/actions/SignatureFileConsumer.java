/*
 * Records a saved signature file on the current page. It stores the file's name as signedName,
 * writes the page through the page DAO's addPhoto and then updates the current document through
 * DocumentHelper.
 */
package app.actions;

import io.reactivex.functions.Consumer;

import storage.DocumentHelper;

import com.midarix.documentscanner.AddSignatureActivity;

import java.io.File;

public final class SignatureFileConsumer implements Consumer<Object> {
    public final AddSignatureActivity activity;

    public SignatureFileConsumer(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        File signature = (File) obj;
        this.activity.currentPage.signedName = signature.getName();
        this.activity.database.pageDao().addPhoto(this.activity.currentPage);
        DocumentHelper.updateDocument(this.activity.database, this.activity.currentDoc);
    }
}
