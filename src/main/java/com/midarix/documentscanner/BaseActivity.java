/*
 * Base screen for the app's activities. It keeps the current workflow Mode in a static field
 * shared by every activity, and saves and restores that mode, along with the document and page
 * held in the ComponentHolder singleton, through the instance-state bundle, so a recreated screen
 * gets the same work back. It also turns app-open ads on at each resume, shows and hides one
 * reusable progress dialog, and posts snackbars under the nearest suitable host view.
 */
package com.midarix.documentscanner;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.dialog.ProgressDialogFragment;
import app.document.Document;
import app.document.PhotoItem;
import com.free.ads.AppOpenManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import inject.ComponentHolder;

import org.opencv.android.OpenCVLoader;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so a mode set by one activity is read by the next one opened (CropPointsFunction
     * branches on it); volatile makes a write visible to other threads at once.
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
        // Restoration runs before super.onCreate, so the holder and mode are already set when the
        // framework rebuilds this activity's fragments. Each key is read without checking, so a
        // bundle lacking one stores null in its place.
        if (savedInstanceState != null) {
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
        // The AppOpenManager singleton is created on first use. Resuming any subclass turns
        // app-open ads back on, undoing an earlier disableAppOpenAds call.
        if (AppOpenManager.instance == null) {
            AppOpenManager.instance = new AppOpenManager(application);
        }
        AppOpenManager appOpenManager = AppOpenManager.instance;
        appOpenManager.setAdsEnabled(true);
        this.resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    static {
        // Runs once, when BaseActivity is first loaded and before any subclass code runs, so
        // OpenCV's native library is loaded up front; its boolean result is ignored.
        OpenCVLoader.initDebug();
    }

    public final void disableMainOpenAds() { disableAppOpenAds(); }

    public final void disableAppOpenAds() {
        Application application = getApplication();
        if (AppOpenManager.instance == null) {
            AppOpenManager.instance = new AppOpenManager(application);
        }
        AppOpenManager appOpenManager = AppOpenManager.instance;
        appOpenManager.setAdsEnabled(false);
    }

    public final void hideProgressDialog() { hideLoading(); }

    /**
     * Only a dialog that is currently attached is dismissed and forgotten. Allowing state loss
     * lets this work even after onSaveInstanceState. Clearing the field makes the next showLoading
     * build a fresh dialog.
     */
    public final void hideLoading() {
        Fragment fragment = this.loadingDialog;
        if (fragment != null && fragment.isAdded()) {
            this.loadingDialog.dismissAllowingStateLoss();
            this.loadingDialog = null;
        }
    }

    public final boolean isRetakingId() {
        return mode == Mode.RETAKE_ID_FRONT || mode == Mode.RETAKE_ID_BACK;
    }

    public final void showInsufficientStorageToast(Context context) {
        Toast toast = Toast.makeText(context, (int) R.string.insufficient_storage, 1);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    public final void showProgressDialog(String message) { showLoading(message); }

    /**
     * Keeps one dialog per activity: a new one is created only when none is held, otherwise its
     * message is replaced. Nothing happens while the activity is finishing.
     */
    public final void showLoading(String message) {
        if (!isFinishing()) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new ProgressDialogFragment(message);
            } else {
                this.loadingDialog.message = message;
            }
            if (!this.loadingDialog.isAdded()) {
                // showNow adds the fragment synchronously, so isAdded is already true for the next
                // call, which then takes the update branch instead of adding the dialog twice.
                this.loadingDialog.showNow(getSupportFragmentManager(), ProgressDialogFragment.class.toString());
            } else {
                ProgressDialogFragment progressDialogFragment = this.loadingDialog;
                // The dialog is already on screen, so the new text is pushed into its view
                // directly.
                progressDialogFragment.messageView.setText(progressDialogFragment.message);
            }
        }
    }

    /**
     * Walks up from the given view looking for a host. The first CoordinatorLayout wins, then a
     * FrameLayout whose id is 16908290. If neither is found, the last FrameLayout passed on the
     * way up (the outermost) is used. If the walk reaches the top without meeting either kind,
     * IllegalArgumentException is thrown.
     */
    public final void showSnackbar(View view, String message) {
        View view2 = view;
        ViewGroup viewGroup = null;
        while (true) {
            if (view2 instanceof CoordinatorLayout) {
                viewGroup = (ViewGroup) view2;
                break;
            }
            if (view2 instanceof FrameLayout) {
                if (view2.getId() == 16908290) {
                    viewGroup = (ViewGroup) view2;
                    break;
                }
                viewGroup = (ViewGroup) view2;
            }
            if (view2 != null) {
                ViewParent parent = view2.getParent();
                view2 = null;
                if (parent instanceof View) {
                    view2 = (View) parent;
                }
            }
            if (view2 == null) {
                break;
            }
        }
        if (viewGroup != null) {
            Context context = viewGroup.getContext();
            // Snackbar.make, given the host found above, finds that same host again.
            Snackbar snackbar = Snackbar.make(viewGroup, message, Snackbar.LENGTH_INDEFINITE);
            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            // Allows up to five lines, so long messages are not cut to the snackbar's shorter
            // default.
            textView.setMaxLines(5);
            EmptyClickListener emptyClickListener = new EmptyClickListener();
            CharSequence actionText = context.getText(R.string.fax_snackBar_close);
            // The listener does nothing. Tapping a Snackbar action dismisses the snackbar on its
            // own, so the button only closes the message.
            snackbar.setAction(actionText, emptyClickListener);
            textView.setTextColor(getResources().getColor(17170443));
            snackbar.show();
            return;
        }
        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder componentHolder = ComponentHolder.instance;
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
