package app.actions;

import java.util.Date;

import app.dialog.PasswordDialogFragment;
import storage.DocumentHelper;
import com.midarix.documentscanner.DocumentActivity;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Password listener of the "set password" dialog: stores the entered password on the document
 * and saves the document in the background. An empty entry clears the password.
 */
public final class PasswordSaveListener implements PasswordDialogFragment.PasswordListener {
    public final DocumentActivity activity;
    public final PasswordDialogFragment dialog;

    public PasswordSaveListener(DocumentActivity activity, PasswordDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onPasswordEntered(String password) {
        activity.document.password = password;
        activity.document.modifiedTime = new Date();
        Completable.fromAction(() -> DocumentHelper.updateDocument(activity.database, activity.document))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Throwable::getMessage);
        dialog.dismiss();
    }
}
