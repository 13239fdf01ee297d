/*
 * Final step after the signature file has been saved. It hides the loading indicator, finishes the
 * activity and then sets its resumed flag; the File value itself is not used.
 */
package app.actions;

import io.reactivex.functions.Consumer;

import com.midarix.documentscanner.AddSignatureActivity;

import java.io.File;

public final class FileSavedConsumer implements Consumer<Object> {
    public final AddSignatureActivity activity;

    public FileSavedConsumer(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        File signature = (File) obj;
        this.activity.hideLoading();
        this.activity.finish();

        this.activity.resumed = true;
    }
}
