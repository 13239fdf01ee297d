/*
 * Turns each saved camera file into a numbered page of the current document and shows it as the
 * preview thumbnail. On the first capture it creates the activity's page list and picks the
 * document: the shared gateway from ComponentHolder when set, else a new Document dated now. The
 * file is mapped to a PhotoItem on the io scheduler. The page is then added to activity.pages and
 * loaded into the preview on the main thread. On success or failure the progress bar is hidden and
 * the capture buttons are re-enabled.
 */
package app.camera;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.otaliastudios.cameraview.FileCallback;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import app.document.Document;
import app.document.PhotoItem;
import inject.ComponentHolder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public final class CaptureFileCallback implements FileCallback {
    public final MainCameraViewActivity activity;

    public CaptureFileCallback(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override public final void onFileReady(File imageFile) {
        // A null page list means nothing has been captured into this activity yet; later captures
        // reuse the list and document chosen here.
        if (activity.pages == null) {
            activity.pages = new ArrayList<>();
            if (ComponentHolder.instance == null) {
                ComponentHolder.instance = new ComponentHolder();
            }
            Document pageProcessor;
            if (ComponentHolder.instance.gateway == null) {
                pageProcessor = new Document(new Date());
            } else {
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                pageProcessor = ComponentHolder.instance.gateway;
            }
            activity.pageProcessor = pageProcessor;
            // The done control becomes visible as soon as the first capture starts, before its
            // page is ready.
            activity.doneContainer.setVisibility(View.VISIBLE);
        }

        // Running on the io scheduler keeps the blocking database lookup in toPage off the main
        // thread.
        Observable<Object> source = Observable.just((Object) imageFile).subscribeOn(Schedulers.io());
        Function<Object, Object> toPage = new Function<Object, Object>() {
            @Override
            public final Object apply(Object value) throws Exception {
                File file  = (File) value;
                PhotoItem page = new PhotoItem(file.getName(), activity.pageProcessor.id);
                if (ComponentHolder.instance == null) {
                    ComponentHolder.instance = new ComponentHolder();
                }
                // pages.size() is read before this page is added in showPage. Without a gateway,
                // numbering starts at 0. With one, a stored last page at position 2 and 1 page
                // already captured give 2 + 1 + 1 = 4.
                if (ComponentHolder.instance.gateway == null) {
                    page.state = activity.pages.size();
                } else {
                    if (ComponentHolder.instance == null) {
                        ComponentHolder.instance = new ComponentHolder();
                    }
                    // The gateway is re-read on each capture, so the stored-page lookup below uses
                    // the current shared document's id.
                    activity.pageProcessor = ComponentHolder.instance.gateway;
                    // Continue numbering after the pages already stored for this document.
                    int offset = BuildersKt.<PhotoItem>runBlocking(EmptyCoroutineContext.INSTANCE,
                            (scope, continuation) -> activity.database.pageDao().getLatestPage(activity.pageProcessor.id, continuation)).state;

                    page.state = offset + activity.pages.size() + 1;
                }
                return page;
            }
        };
        // Switching to the main thread lets showPage change activity.pages and the views.
        Observable<Object> pagesSource = source.map(toPage).observeOn(AndroidSchedulers.mainThread());
        Consumer<Object> showPage = new Consumer<Object>() {
            @Override public final void accept(Object next) {
                PhotoItem page = (PhotoItem) next;
                activity.pages.add(page);
                activity.progressBar.setVisibility(View.GONE);
                MainCameraViewActivity.enableCaptureButtons(activity);
                final Drawable placeholder;
                // From the second page on, the previous thumbnail stays visible as the placeholder
                // while the new image loads; the first page loads with none.
                if (activity.pages.size() > 1) {
                    placeholder = activity.previewImage.getDrawable();
                } else {
                    placeholder = null;
                }
                // The image is decoded at the preview view's current size and center-cropped to
                // fill it.
                RequestBuilder<Drawable> request = Glide.with(activity)
                        .load(page.getOriginalPath(activity))
                        .placeholder(placeholder)
                        .override(activity.previewImage.getWidth(),
                                activity.previewImage.getHeight())
                        .centerCrop();
                request.into(new ThumbnailCountTarget(activity));
            }};
        // Any exception from the mapping, including the database lookup, lands here: no page is
        // added and the user can capture again.
        pagesSource.subscribe(showPage, error -> {
            activity.progressBar.setVisibility(View.GONE);
            MainCameraViewActivity.enableCaptureButtons(activity);
        });
    }
}
