/*
 * Holds the fax screen's LiveData and a CompositeDisposable that it shares with FaxSendCallback.
 * getPages lazily builds a switchMap on currentDoc. For each new document, that switchMap starts a
 * database page stream on an IO thread and replaces the previous stream. Everything in disposables
 * is disposed when the view model is cleared.
 */
package fax;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

import app.document.Document;
import app.document.PhotoItem;
import com.midarix.documentscanner.persistence.AppDatabase;
import state.LoadingState;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * State of the fax screen: the document and its pages, the number to send to, and what the send
 * reports (busy state, status text, toasts).
 */
public class FaxViewModel extends AndroidViewModel {
    public final MutableLiveData<Document> currentDoc = new MutableLiveData<>();
    public final MutableLiveData<String> faxNumber = new MutableLiveData<>();
    /**
     * These are written by FaxSendCallback during and after a send.
     */
    public MutableLiveData<LoadingState> sendState = new MutableLiveData<>();
    public MutableLiveData<String> statusText = new MutableLiveData<>();
    public MutableLiveData<String> toastMessage = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    private LiveData<List<PhotoItem>> pages;
    private Disposable pagesDisposable;

    public FaxViewModel(Application application) {
        super(application);
    }

    /** The pages of the current document, loaded from the database whenever the document is set. */
    public LiveData<List<PhotoItem>> getPages() {
        // Built once and reused, so every observer shares the same switchMap and only one database
        // stream runs at a time.
        if (pages == null) {
            pages = Transformations.switchMap(currentDoc, document -> {
                MutableLiveData<List<PhotoItem>> loaded = new MutableLiveData<>();
                // CompositeDisposable.remove also disposes, so the previous document's stream
                // stops before the new one starts.
                if (pagesDisposable != null) {
                    disposables.remove(pagesDisposable);
                }
                // Results arrive on the IO thread, hence postValue. A stream error posts an empty
                // list, so the screen shows no pages.
                pagesDisposable = AppDatabase.getDatabase(getApplication()).pageDao().observePhotos(document.id)
                        .subscribeOn(Schedulers.io())
                        .subscribe(loaded::postValue, error -> loaded.postValue(new ArrayList<PhotoItem>()));
                disposables.add(pagesDisposable);
                return loaded;
            });
        }
        return pages;
    }

    @Override
    protected void onCleared() {
        // This stops both the page stream and any send in progress.
        disposables.dispose();
        super.onCleared();
    }
}
