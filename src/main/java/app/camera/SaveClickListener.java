package app.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import java.util.Objects;

import helper.DocumentHelper;
import app.document.Document;
import inject.ComponentHolder;
import app.image.DocumentProcessor;

/**
 * Saves the captured pages into the document on a background thread, then opens the
 *  document screen.
 */
public final class SaveClickListener implements View.OnClickListener {

    public final MainCameraViewActivity activity;

    public SaveClickListener(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("CheckResult")
    public final void onClick(View unusedView) {
        // Starts from the activity's current pageProcessor document.
        ee.j_2 source = ee.j_2.g(activity.pageProcessor).m(ye.a_2.c);
        ie.c_2 saveFunction = new ie.c_2() {
            @Override
            public final Object apply(Object obj) {
                final Document gateway = (Document) obj;
                // The holder is created lazily. A missing gateway means this is a new document, so
                // it is inserted before its pages are saved.
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                if (ComponentHolder.instance.gateway == null) {
                    activity.database.documentDao().insert(activity.pageProcessor);
                }

                MainCameraViewActivity cameraActivity = activity;
                // Without auto-crop, pages are fully processed before the document screen opens.
                // With auto-crop they are only saved here and processed after.
                if (!cameraActivity.autoCrop) {
                    DocumentProcessor.processAndSave(
                            cameraActivity.getApplicationContext(),
                            cameraActivity.database, cameraActivity.pageProcessor,
                            cameraActivity.pages
                    );
                }
                else {
                    DocumentHelper.savePages(
                            cameraActivity.database,
                            cameraActivity.pageProcessor,
                            cameraActivity.pages
                    );
                }
                // The same document is passed on to the success handler.
                return activity.pageProcessor;
            }
        };
        ee.j_2 observable = new qe.e_2<>(source, saveFunction).i(fe.a_2.a());
        ie.b_2 onSubscribe = new ie.b_2() {
            @Override
            public final void a(Object obj) {
                ge.c_2 disposable = (ge.c_2) obj;
                BaseActivity base = activity;
                int i = MainCameraViewActivity.initialMode;
                base.showLoading("");
            }
        };
        ke.a_2.a_3 defaultAction = ke.a_2.b;
        ie.b_2 onSaved = new ie.b_2() {
            @Override
            public final void a(Object obj) {
                final Document gateway = (Document) obj;
                MainCameraViewActivity cameraActivity = activity;
                // Auto-crop processing is started only after the pages are stored.
                if (cameraActivity.autoCrop) {
                    Context androidContext = cameraActivity.getApplicationContext();
                    DocumentProcessor.processInBackground(androidContext, activity.database, gateway, activity.pages);
                }
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                // The gateway is set only when none exists, so an existing document is never
                // replaced.
                if (ComponentHolder.instance.gateway == null) {
                    if (ComponentHolder.instance == null) {
                        ComponentHolder.instance = new ComponentHolder();
                    }
                    ComponentHolder.instance.gateway = gateway;
                }
                MainCameraViewActivity cameraActivity2 = activity;
                cameraActivity2.hideLoading();
                // The document screen is started before this screen finishes.
                DocumentActivity.start(activity, gateway);
                cameraActivity2.finish();
            }
        };
        me.g_2 observer = new me.g_2<>(onSaved);
        Objects.requireNonNull(observer, "observer is null");
        try {
            observable.k(new me.e_2<>(observer, onSubscribe, defaultAction));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            h7.h0_2.l(e);
            xe.a_2.b(e);
            NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            wrapped.initCause(e);
            throw wrapped;
        }
    }
}
