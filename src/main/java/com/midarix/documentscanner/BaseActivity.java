package com.midarix.documentscanner;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.dialog.ProgressDialogFragment;
import app.document.Document;
import app.document.PhotoItem;
import com.free.ads.AppOpenManager;
import com.google.android.material.snackbar.Snackbar;
import inject.ComponentHolder;

import org.opencv.android.OpenCVLoader;

/**
 * Shared base for screens: carries document, page and mode across recreation, and manages the
 * app-open ads flag, the loading dialog and snackbars.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static and shared by every screen, and read from callbacks such as CropPointsFunction.
     * volatile gives visibility only, so check-then-set is not atomic.
     */
    public static volatile Mode mode;
    public ProgressDialogFragment loadingDialog;
    public boolean resumed;

    public enum Mode {
        INVALID,
        NEW_FOLDER,
        RETAKE,
        RECROP,
        NEW_PAGE,
        SIGNATURE,
        RETAKE_ID_FRONT,
        RETAKE_ID_BACK,
        CROP_ID_FRONT,
        CROP_ID_BACK,
        PASSPORT
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate so that fragments recreated there already see the
        // document, page and mode.
        if (savedInstanceState != null) {
            // ComponentHolder is created lazily at every access, so each read is non-null.
            if (ComponentHolder.instance == null) {
                ComponentHolder.instance = new ComponentHolder();
            }
            ComponentHolder componentHolder = ComponentHolder.instance;
            componentHolder.gateway = (Document) savedInstanceState.getSerializable("doc_key");
            if (ComponentHolder.instance == null) {
                ComponentHolder.instance = new ComponentHolder();
            }
            ComponentHolder componentHolder2 = ComponentHolder.instance;
            componentHolder2.cacheGateway = (PhotoItem) savedInstanceState.getSerializable("page_key");
            mode = (Mode) savedInstanceState.getSerializable("mode_key");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Application application = getApplication();
        if (AppOpenManager.instance == null) {
            AppOpenManager.instance = new AppOpenManager(application);
        }
        AppOpenManager appOpenManager = AppOpenManager.instance;
        // Every resume re-enables app-open ads. disableAppOpenAds switches them off only until the
        // next resume.
        appOpenManager.setAdsEnabled(true);
        this.resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    static {
        // Runs once when this class is initialised, before any screen is created.
        OpenCVLoader.initDebug();
    }

    public final void disableAppOpenAds() {
        Application application = getApplication();
        if (AppOpenManager.instance == null) {
            AppOpenManager.instance = new AppOpenManager(application);
        }
        AppOpenManager appOpenManager = AppOpenManager.instance;
        appOpenManager.setAdsEnabled(false);
    }

    public final void hideLoading() {
        Fragment fragment = this.loadingDialog;
        if (fragment != null && fragment.isAdded()) {
            // Allows hiding after state is saved. The field is cleared only when the dialog was
            // added, so an unshown one is kept for reuse.
            this.loadingDialog.dismissAllowingStateLoss();
            this.loadingDialog = null;
        }
    }

    public final boolean isRetakingId() {
        return mode == Mode.RETAKE_ID_FRONT || mode == Mode.RETAKE_ID_BACK;
    }

    public final void showInsufficientStorageToast(Context context) {
        // Duration 1 is LENGTH_LONG, and gravity 17 is CENTER.
        Toast toast = Toast.makeText(context, (int) R.string.insufficient_storage, 1);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    public final void showLoading(String message) {
        // Does nothing while finishing. An existing dialog is reused, and if it is already shown
        // only its text changes.
        if (!isFinishing()) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new ProgressDialogFragment(message);
            } else {
                this.loadingDialog.message = message;
            }
            if (!this.loadingDialog.isAdded()) {
                this.loadingDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.toString());
            } else {
                ProgressDialogFragment progressDialogFragment = this.loadingDialog;
                progressDialogFragment.messageView.setText(progressDialogFragment.message);
            }
        }
    }

    /**
     * Indefinite snackbar with the message (up to 5 lines, white text) and a "close" action that
     * only dismisses it. Snackbar.make finds the host: a CoordinatorLayout first, then the content
     * FrameLayout; it throws IllegalArgumentException if none is found.
     */
    public final void showSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setMaxLines(5);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        snackbar.setAction(getText(R.string.fax_snackBar_close), new EmptyClickListener());
        snackbar.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder componentHolder = ComponentHolder.instance;
        // Written under the same keys that onCreate restores: doc_key, page_key and mode_key.
        outState.putSerializable("doc_key", componentHolder.gateway);
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder componentHolder2 = ComponentHolder.instance;
        outState.putSerializable("page_key", componentHolder2.cacheGateway);
        outState.putSerializable("mode_key", mode);
        super.onSaveInstanceState(outState);
    }
}
