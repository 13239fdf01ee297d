/*
 * Saves the camera session's pages into the activity's pageProcessor document and then opens that
 * document. The save runs in a map on an io thread, inserting the document through documentDao
 * when ComponentHolder has no gateway, then saving the pages. Back on the main thread, autoCrop
 * starts background processing, the document becomes the gateway if none is set, and
 * DocumentActivity starts before this activity finishes. Loading is shown on subscribe and hidden
 * just before navigation.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import java.util.Objects;

import storage.DocumentHelper;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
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
        // subscribeOn(io) puts the emission and the save map below on an io thread; observeOn then
        // moves onSaved to the main thread.
        Observable<Object> source = Observable.just((Object) activity.pageProcessor).subscribeOn(Schedulers.io());
        Function<Object, Object> saveFunction = new Function<Object, Object>() {
            @Override
            public final Object apply(Object obj) throws Exception {
                final Document gateway = (Document) obj;
                // The holder is created on demand before its gateway is read, so a first save
                // never dereferences a null instance.
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                // With no gateway set, the document is inserted first; once onSaved stores a
                // gateway, later saves skip the insert.
                if (ComponentHolder.instance.gateway == null) {
                    activity.database.documentDao().insertDocumentSync(activity.pageProcessor);
                }

                MainCameraViewActivity cameraActivity = activity;
                // autoCrop picks the save path: without it, pages are processed and saved here
                // synchronously; with it, DocumentHelper.savePages runs here and processing starts
                // later in onSaved.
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
                return activity.pageProcessor;
            }
        };
        Observable<Object> observable = source.map(saveFunction).observeOn(AndroidSchedulers.mainThread());
        Consumer<Disposable> onSubscribe = new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable disposable) {
                BaseActivity base = activity;
                base.showLoading("");
            }
        };
        Consumer<Object> onSaved = new Consumer<Object>() {
            @Override
            public final void accept(Object obj) {
                final Document gateway = (Document) obj;
                MainCameraViewActivity cameraActivity = activity;
                if (cameraActivity.autoCrop) {
                    Context androidContext = cameraActivity.getApplicationContext();
                    DocumentProcessor.processInBackground(androidContext, activity.database, gateway, activity.pages);
                }
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                if (ComponentHolder.instance.gateway == null) {
                    if (ComponentHolder.instance == null) {
                        ComponentHolder.instance = new ComponentHolder();
                    }
                    // The gateway is set only when none exists, so a document already held there
                    // is not replaced.
                    ComponentHolder.instance.gateway = gateway;
                }
                MainCameraViewActivity cameraActivity2 = activity;
                cameraActivity2.hideLoading();
                DocumentActivity.start(activity, gateway);
                cameraActivity2.finish();
            }
        };
        // LambdaObserver runs onSubscribe first (showing loading) and then onSaved; errors go to
        // Functions.ON_ERROR_MISSING, which reports them through RxJavaPlugins.onError.
        Observer<Object> observer = new LambdaObserver<>(onSaved, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, onSubscribe);
        Objects.requireNonNull(observer, "observer is null");
        // A NullPointerException from subscribe passes through unchanged; any other throwable is
        // checked with throwIfFatal, reported to RxJavaPlugins.onError and rethrown as the cause
        // of a NullPointerException.
        try {
            observable.subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            wrapped.initCause(e);
            throw wrapped;
        }
    }
}
