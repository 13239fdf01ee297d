/*
 * Receives the Uri of a zip built for sharing. A loading message shows while the zip is made, and
 * the Uri is then shared through a chooser using the intent prepared by ShareListener. Loading is
 * hidden on completion or on error.
 */
package app.actions;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ZipShareObserver implements Observer<Uri> {
    public final Intent intent;
    public final DocumentActivity activity;

    public ZipShareObserver(DocumentActivity activity, Intent intent) {
        super();
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.activity.showLoading(this.activity.getString(R.string.create_zip));
    }

    @Override
    public final void onNext(final Uri value) {
        Uri zipDocument = (Uri) value;
        // The type and stream are added here because the zip Uri exists only now; the read grant
        // was set earlier.
        this.intent.setType("application/zip");
        this.intent.putExtra("android.intent.extra.STREAM", zipDocument);
        this.activity.startActivity(Intent.createChooser(this.intent, this.activity.getString(R.string.share_image_title)));
    }

    @Override
    public final void onError(Throwable e) {
        Log.e("ZipShareObserver", "Zip creation failed", e);
        this.activity.hideLoading();
    }

    @Override
    public final void onComplete() {
        this.activity.hideLoading();
    }
}
