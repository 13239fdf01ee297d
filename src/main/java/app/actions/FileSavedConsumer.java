package app.actions;

import com.midarix.documentscanner.AddSignatureActivity;

import java.io.File;

public final class FileSavedConsumer implements ie.b_2 {
    public final AddSignatureActivity activity;

    public FileSavedConsumer(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        File signature = (File) obj;
        this.activity.hideLoading();
        this.activity.finish();

        this.activity.resumed = true;
    }
}
