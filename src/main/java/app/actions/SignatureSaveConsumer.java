/*
 * Consumer that takes an emitted list and passes it to the signature DAO's replaceSignatures,
 * together with the file path captured at construction.
 */
package app.actions;

import io.reactivex.functions.Consumer;

import com.midarix.documentscanner.AddSignatureActivity;

import java.util.List;

public final class SignatureSaveConsumer implements Consumer<Object> {
    public final AddSignatureActivity activity;
    public final String path;

    public SignatureSaveConsumer(AddSignatureActivity activity, String filePath) {
        this.activity = activity;
        this.path = filePath;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        list.toString();
        Thread.currentThread().getName();
        activity.database.signatureDao().replaceSignatures(path, list);
    }
}
