package core.scanner.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.midarix.documentscanner.DrawSignatureActivity;
import com.midarix.documentscanner.R;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Ends the draw-signature screen: on success returns RESULT_OK with the saved file's path
 * ("signature_path"); on failure shows a toast and allows another confirm.
 */
public final class DrawSignatureObserver implements Observer<File> {
    public final DrawSignatureActivity activity;

    public DrawSignatureObserver(DrawSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(File file) {
        Intent data = new Intent();
        data.putExtra("signature_path", file.getPath());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        activity.clickEnabled = true;
        Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
    }
}
