package app.actions;

import com.midarix.documentscanner.AddSignatureActivity;

import java.util.List;

public final class SignatureSaveConsumer implements ie.b_2 {
    public final AddSignatureActivity activity;
    public final String path;

    public SignatureSaveConsumer(AddSignatureActivity activity, String filePath) {
        this.activity = activity;
        this.path = filePath;
    }

    @Override
    public final void a(Object obj) {
        List list = (List) obj;
        list.toString();
        Thread.currentThread().getName();
        activity.database.signatureDao().insertAll(path, list);
    }
}
