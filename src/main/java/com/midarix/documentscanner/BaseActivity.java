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
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.dialog.ProgressDialogFragment;
import app.document.Document;
import app.document.PhotoItem;
import com.free.ads.AppOpenManager;
import com.google.android.material.snackbar.BaseTransientBottomBar$e;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import inject.ComponentHolder;

import app.core.s_2;

/**
 * Shared base for screens: carries document, page and mode across recreation, and manages the
 * app-open ads flag, the loading dialog and snackbars.
 */
public class BaseActivity extends e.h_2 {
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
            s_2.b(componentHolder);
            componentHolder.gateway = (Document) savedInstanceState.getSerializable("doc_key");
            if (ComponentHolder.instance == null) {
                ComponentHolder.instance = new ComponentHolder();
            }
            ComponentHolder componentHolder2 = ComponentHolder.instance;
            s_2.b(componentHolder2);
            componentHolder2.cacheGateway = (PhotoItem) savedInstanceState.getSerializable("page_key");
            mode = (Mode) savedInstanceState.getSerializable("mode_key");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Application application = getApplication();
        s_2.f(application, "application");
        if (AppOpenManager.instance == null) {
            AppOpenManager.instance = new AppOpenManager(application);
        }
        AppOpenManager appOpenManager = AppOpenManager.instance;
        s_2.b(appOpenManager);
        // Every resume re-enables app-open ads. disableAppOpenAds switches them off only until the
        // next resume.
        appOpenManager.adsEnabled = true;
        this.resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    static {
        // Runs once when this class is initialised, before any screen is created.
        org.opencv.android.a_2.a();
    }

    public final void disableAppOpenAds() {
        Application application = getApplication();
        s_2.f(application, "application");
        if (AppOpenManager.instance == null) {
            AppOpenManager.instance = new AppOpenManager(application);
        }
        AppOpenManager appOpenManager = AppOpenManager.instance;
        s_2.b(appOpenManager);
        appOpenManager.adsEnabled = false;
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
                this.loadingDialog.show(C(), ProgressDialogFragment.class.toString());
            } else {
                ProgressDialogFragment progressDialogFragment = this.loadingDialog;
                progressDialogFragment.messageView.setText(progressDialogFragment.message);
            }
        }
    }

    /**
     * Finds the host like Snackbar.make. A CoordinatorLayout wins first, then the content
     * FrameLayout (16908290, android.R.id.content), otherwise the outermost FrameLayout seen.
     * Throws IllegalArgumentException if none is found.
     */
    public final void showSnackbar(View view, String message) {
        int[] contentStyleAttrs = Snackbar.s;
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
            LayoutInflater inflater = LayoutInflater.from(context);
            TypedArray array = context.obtainStyledAttributes(Snackbar.s);
            boolean hasSnackbarStyleAttr = true;
            int snackbarStyleAttr = array.getResourceId(0, -1);
            int snackbarButtonStyleAttr = array.getResourceId(1, -1);
            array.recycle();
            // The material layout is used only when both style attributes resolve.
            if (snackbarStyleAttr == -1 || snackbarButtonStyleAttr == -1) {
                hasSnackbarStyleAttr = false;
            }
            SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(hasSnackbarStyleAttr ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include, viewGroup, false);
            Snackbar snackbar = new Snackbar(context, viewGroup, content, content);
            snackbar.k().setText(message);
            snackbar.e = -2;
            snackbar.k().setMaxLines(5);
            EmptyClickListener emptyClickListener = new EmptyClickListener();
            CharSequence actionText = context.getText(R.string.fax_snackBar_close);
            Button actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
            if (TextUtils.isEmpty(actionText)) {
                actionView.setVisibility(8);
                actionView.setOnClickListener((View.OnClickListener) null);
                snackbar.r = false;
            } else {
                snackbar.r = true;
                actionView.setVisibility(0);
                actionView.setText(actionText);
                actionView.setOnClickListener(new l8.g_2(snackbar, emptyClickListener));
            }
            // 17170443 is android.R.color.white.
            snackbar.k().setTextColor(getResources().getColor(17170443));
            com.google.android.material.snackbar.g_2 manager = com.google.android.material.snackbar.g_2.b();
            int duration = snackbar.j();
            BaseTransientBottomBar$e callback = snackbar.m;
            // Under the manager's lock, a snackbar that is already current only gets its duration
            // updated and its pending timeout removed. Otherwise it is stored as the next record.
            synchronized (manager.a) {
                if (manager.c(callback)) {
                    com.google.android.material.snackbar.g_2.c_2 record = manager.c;
                    record.b = duration;
                    manager.b.removeCallbacksAndMessages(record);
                    manager.g(manager.c);
                    return;
                }
                if (manager.d(callback)) {
                    manager.d.b = duration;
                } else {
                    manager.d = new com.google.android.material.snackbar.g_2.c_2(duration, callback);
                }
                if (manager.c == null || !manager.a(manager.c, 4)) {
                    manager.c = null;
                    manager.h();
                }
            }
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
        s_2.b(componentHolder);
        // Written under the same keys that onCreate restores: doc_key, page_key and mode_key.
        outState.putSerializable("doc_key", componentHolder.gateway);
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder componentHolder2 = ComponentHolder.instance;
        s_2.b(componentHolder2);
        outState.putSerializable("page_key", componentHolder2.cacheGateway);
        outState.putSerializable("mode_key", mode);
        super.onSaveInstanceState(outState);
    }
}
