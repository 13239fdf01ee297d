/*
 * Runs the home screen that lists saved documents and brings new pages in from the camera, the
 * gallery, a PDF picker, or share and view intents. onCreate checks storage permission; once it is
 * granted, setupFolderList subscribes to a sorted document query whose results fill both documents
 * and the adapter's lists. Each import runs its file and database work on the io scheduler, then
 * opens DocumentActivity or CropPageActivity on the main thread. The request codes 1000, 1001,
 * 1003 and 1011 link each startActivityForResult call to its branch in onActivityResult.
 * Subscriptions are held in two CompositeDisposables that onDestroy disposes.
 */
package com.midarix.documentscanner;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.docscan.core.BaseActivity;
import app.docscan.core.DeleteListener;
import app.docscan.core.ItemClickListener;
import app.docscan.core.RefreshRunnable;
import app.docscan.core.prefs.AppPrefs;
import app.docscan.core.data.BitmapPage;
import app.docscan.core.data.Document;
import app.docscan.core.data.DocumentQueries;
import app.docscan.core.data.DocumentWithPages;
import app.docscan.core.ui.ConfirmDialog;
import app.docscan.core.ui.MessageDialog;
import app.docscan.core.ui.SortDialog;
import app.docscan.core.ui.adapter.FolderAdapter;
import app.docscan.core.util.DocumentSaver;
import app.docscan.core.util.FileUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing SortDialog.Listener lets the sort dialog hand the chosen sort type back through
 * onSortTypeSelected.
 */
public class MainActivity extends BaseActivity implements SortDialog.Listener {

    public CardView utilityBar;
    public ImageButton viewTypeButton;
    public FloatingActionButton cameraFab;
    public RecyclerView folderRecycler;
    /**
     * ensurePermissions checks every entry here, and onRequestPermissionsResult reacts to the
     * answers. Only write access to external storage is listed.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public AppDatabase database;
    public SortDialog sortDialog;
    /**
     * Holds a camera capture. onActivityResult imports it on RESULT_OK and deletes it on
     * RESULT_CANCELED, and importImage deletes it once a copy succeeds or fails. Every deletion is
     * skipped while it is null.
     */
    public File cameraFile = null;
    public FolderAdapter adapter;
    /**
     * Non-null only while the contextual selection bar is open. onClickMultiSelect uses it to
     * refuse a second bar, and onDestroyActionMode sets it back to null.
     */
    public ActionMode actionMode;

    /**
     * Mirrors the latest query emission and is cleared and refilled on each one. The adapter gets
     * the same rows through its own lists.
     */
    public List<DocumentWithPages> documents = new ArrayList<>();
    /**
     * Created in setupFolderList, so it stays null until storage permission is granted.
     * onSortTypeSelected clears it so that only one query subscription is ever live.
     */
    public CompositeDisposable disposables;
    /**
     * Collects the subscriptions of every import so that onDestroy can stop their results from
     * reaching callbacks on a destroyed activity.
     */
    private final CompositeDisposable importDisposables = new CompositeDisposable();
    public AppPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Init views
        utilityBar = findViewById(R.id.utilityBar);
        viewTypeButton = findViewById(R.id.viewType_button);
        cameraFab = findViewById(R.id.camera_fab);
        folderRecycler = findViewById(R.id.folder_recycler);

        database = AppDatabase.getInstance(getApplicationContext());
        prefs = AppPrefs.getInstance(getApplicationContext());

        // ensurePermissions returns true only when every permission is already granted. Otherwise
        // it starts a request, and setup waits for onRequestPermissionsResult. The post queues
        // setup and intent handling on the view's message queue, so they run after onCreate
        // returns.
        if (ensurePermissions()) {
            folderRecycler.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.initFolderList(MainActivity.this);
                    handleIncomingIntent(getIntent());
                }
            });
        }

        // Reads the stored launch_count, which defaults to 0, and writes it back one higher on
        // each onCreate. For example, a stored 4 becomes 5. apply() writes it in the background.
        int launchCount = c.e.b.p.e_2.D().getInt("launch_count", 0);
        c.e.b.p.e_2.D().edit().putInt("launch_count", ++launchCount).apply();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setUserProperty("version_name", "1.1.9");
    }

    @Override
    public void onDestroy() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // This composite is final and never null, so it needs no null check, unlike disposables.
        importDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Sets the keyboard's action key to Done instead of Search.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The override a passes the current query text to the adapter's documentFilter, and b
        // ignores its text. Both return false.
        searchView.setOnQueryTextListener(new SearchView.l() {
            @Override
            public boolean a(String text) {
                // The adapter is null until setupFolderList has run, for example while permission
                // is still pending.
                if (adapter != null) {
                    adapter.documentFilter.filter(text);
                }
                return false;
            }

            @Override
            public boolean b(String text) {
                return false;
            }
        });

        // Expanding the search view hides the utility bar and the camera button, and collapsing it
        // shows them again. Returning true lets the expand or collapse go ahead.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                hideControls(MainActivity.this);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                showControls(MainActivity.this);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The search item is handled by its action view. Every other id is dispatched below, and
        // the call still falls through to the superclass.
        if (itemId != R.id.action_search) {
            if (itemId == R.id.action_gallery) {
                // Request code 1000 sends the gallery result to the image branch of
                // onActivityResult.
                FileUtils.openGallery(this, 1000);
            } else if (itemId == R.id.action_import_pdf) {
                // Asks the system document picker for one local PDF. Request code 1011 routes the
                // chosen Uri to importPdf without a password.
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                startActivityForResult(intent, 1011);
            } else if (itemId == R.id.action_rate) {
                startActivity(new Intent(this, RateActivity.class));
            } else if (itemId == R.id.action_feedback) {
                c.e.b.p.e_2.N(this);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An instance that is already running receives later share or view intents here, and they
        // are handled the same way as the launch intent.
        handleIncomingIntent(intent);
    }

    public final void handleIncomingIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_VIEW.equals(action)) {
            if ("application/pdf".equals(type)) {
                Uri data = intent.getData();
                if (data == null) {
                    return;
                }
                importPdf(data, false, null);
            }
        } else if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("application/pdf".equals(type)) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri == null) {
                    return;
                }
                importPdf(uri, false, null);
            } else if (type.startsWith("image/")) {
                importFromIntent(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            importFromIntent(intent);
        }
    }

    /**
     * A single data Uri goes through the crop flow in importImage. ClipData items are gathered, in
     * order, into one new document by importImages. When an intent has neither, nothing happens.
     */
    public final void importFromIntent(Intent intent) {
        if (intent.getData() != null) {
            importImage(intent.getData());
        } else if (intent.getClipData() != null) {
            ClipData clipData = intent.getClipData();
            ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
            importImages(uris);
        }
    }

    /**
     * Copies every Uri into a new JPEG under /original and builds one BitmapPage per copy, with
     * its position equal to its index, so three Uris give positions 0, 1 and 2. On the io thread
     * the document row is inserted first, then all pages. On completion DocumentSaver.save runs
     * and DocumentActivity opens under request code 1003, so returning from it triggers a refresh.
     * The pages and copiedFiles lists are shared between the background step and the callbacks.
     */
    public final void importImages(final ArrayList<Uri> uris) {
        final Document document = new Document(new Date());
        final List<BitmapPage> pages = new ArrayList<>();
        final List<File> copiedFiles = new ArrayList<>();

        Observable.just(document)
                .subscribeOn(Schedulers.io())
                .map(new Function<Document, Object>() {
                    @Override
                    public Object apply(Document documentWrap) throws IOException {
                        for (int i = 0; i < uris.size(); i++) {
                            Uri uri = uris.get(i);
                            // Each file is recorded before its copy starts, so onError also
                            // deletes a file whose copy failed halfway.
                            File newImage = FileUtils.createImageFile(getApplicationContext(), "/original", ".jpg");
                            copiedFiles.add(newImage);
                            FileUtils.copyUri(getApplicationContext(), uri, newImage.getAbsolutePath());
                            // Pages take documentWrap.id as it stands at construction, before the
                            // document row is written.
                            BitmapPage page = new BitmapPage(newImage.getName(), documentWrap.id);
                            page.position = i;
                            pages.add(page);
                        }
                        database.documentWriter().insert(documentWrap);
                        database.pageAccess().insertAll(pages);
                        return pages;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        importDisposables.add(d);
                        showProgress("");
                    }

                    @Override
                    public void onNext(Object o) {
                        List<BitmapPage> bitmapPages = (List<BitmapPage>) o;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                        // Removes every image copied so far, because a failure leaves the import
                        // unfinished.
                        for (File copied : copiedFiles) {
                            copied.delete();
                        }
                        hideProgress();
                        Toast.makeText(MainActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();

                        // onComplete runs on the main thread after map has returned, so pages
                        // holds every page by this point.
                        DocumentSaver.save(getApplicationContext(), database, document, pages);
                        // The new document reaches DocumentActivity only through this static,
                        // since the intent carries no extra. onResume sets it back to null.
                        AppDatabase.currentDocument = document;
                        Intent intent = new Intent(MainActivity.this, DocumentActivity.class);
                        startActivityForResult(intent, 1003);
                    }
                });
    }

    /**
     * Opens the Uri read-only, loads it with Pdfium (with a password only when usePassword is
     * true), and rejects files with more than 100 pages. It renders each page to a bitmap no
     * larger than 1920 pixels on either edge and writes two JPEGs per page. Then it inserts the
     * document and its pages and emits the document, which onNext opens in DocumentActivity under
     * code 1003. Every caller shown passes false and null.
     */
    public final void importPdf(final Uri uri, final boolean usePassword, final String password) {
        final PdfiumCore pdfiumCore = new PdfiumCore(this);
        final Context context = this;

        Observable.just(uri)
                .subscribeOn(Schedulers.io())
                .map(new Function<Uri, Object>() {
                    @Override
                    public Object apply(Uri uri) throws Exception {
                        ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(uri, "r");
                        PdfDocument pdfDocument = null;
                        // The finally block below closes the Pdfium document, if one was opened,
                        // and the descriptor, on success and on every exception.
                        try {

                        if (usePassword) {
                            pdfDocument = pdfiumCore.newDocument(descriptor, password);
                        } else {
                            pdfDocument = pdfiumCore.newDocument(descriptor, null);
                        }

                        int pagesCount = pdfiumCore.getPageCount(pdfDocument);

                        // A 101-page file throws here before any image is written. onError then
                        // shows the generic import error dialog.
                        if (pagesCount > 100) {
                            throw new Exception("too many pages");
                        }

                        // Display name from the content provider, else the last path segment
                        String displayName = null;
                        // For content Uris the provider's _display_name column is used. Other
                        // schemes, or a missing row, fall back to the last path segment, so a path
                        // of /docs/Report.pdf gives Report.pdf.
                        if (uri.getScheme().equals("content")) {
                            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                            try {
                                if (cursor != null && cursor.moveToFirst()) {
                                    displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                        if (displayName == null) {
                            displayName = uri.getPath();
                            int cut = displayName.lastIndexOf('/');
                            if (cut != -1) {
                                displayName = displayName.substring(cut + 1);
                            }
                        }

                        // Unlike importImages, this document is constructed from a value derived
                        // from the file's name rather than from a Date.
                        Document document = new Document(j.a.a.a.a_2.b(displayName));
                        List<BitmapPage> pages = new ArrayList<>();

                        for (int i = 0; i < pagesCount; i++) {
                            // The page is opened before its size is read or it is rendered.
                            pdfiumCore.openPage(pdfDocument, i);
                            int width = pdfiumCore.getPageWidth(pdfDocument, i);
                            int height = pdfiumCore.getPageHeight(pdfDocument, i);

                            // Only shrinks, never enlarges. The smaller of the two ratios keeps
                            // the aspect ratio, so a 3840x2160 page gives scale 0.5 and renders at
                            // 1920x1080. Pages with both edges at 1920 or less keep scale 1.
                            float scale = 1f;
                            float maxSize = 1920;

                            // check image dimension, if at least one edge is bigger than maxSize
                            // create scaled image
                            if (width > maxSize || height > maxSize) {
                                float widthScale = maxSize / width;
                                float heightScale = maxSize / height;
                                scale = Math.min(widthScale, heightScale);
                            }

                            width = (int) (width * scale);
                            height = (int) (height * scale);

                            // ARGB_8888 uses 4 bytes per pixel, so a 1920x1080 page needs
                            // 8,294,400 bytes.
                            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            pdfiumCore.renderPageBitmap(pdfDocument, bmp, i, 0, 0, width, height);

                            File imageBitmapFile = FileUtils.createImageFile(context, "/original", ".jpg");
                            FileUtils.saveBitmap(imageBitmapFile, bmp, 100);

                            // The same bmp is saved a second time at quality 75, into /processed,
                            // and its name becomes the page's processedFileName. The first copy
                            // goes to /original at quality 100.
                            File grayBitmap = FileUtils.createImageFile(context, "/processed", ".jpg");
                            FileUtils.saveBitmap(grayBitmap, bmp, 75);

                            BitmapPage page = new BitmapPage(imageBitmapFile.getName(), document.id);
                            page.processedFileName = grayBitmap.getName();
                            page.position = i;

                            pages.add(page);
                        }

                        // Rows are written only after every page has been rendered, so an
                        // exception during rendering inserts neither the document nor any page.
                        database.documentWriter().insert(document);
                        database.pageAccess().insertAll(pages);

                        AppDatabase.currentDocument = document;

                        return document;
                        } finally {
                            if (pdfDocument != null) {
                                pdfiumCore.closeDocument(pdfDocument);
                            }
                            descriptor.close();
                        }
                    }

                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                importDisposables.add(d);
                showProgress(getString(R.string.importing_pdf));
            }

            @Override
            public void onNext(Object o) {
                Document document = (Document) o;
                Intent intent = new Intent(MainActivity.this, DocumentActivity.class);
                // Here the document travels both as an intent extra and through
                // AppDatabase.currentDocument, which was set above.
                intent.putExtra("document", document);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onError(Throwable e) {
                e.getLocalizedMessage();
                hideProgress();
                // Any exception from the background step ends up in the same generic dialog,
                // whether it is an unreadable file, a refused password or the page limit.
                showImportPdfError(MainActivity.this);
            }

            @Override
            public void onComplete() {
                // onNext has already launched DocumentActivity, so completion only removes the
                // progress indicator.
                hideProgress();
            }

        });
    }

    /**
     * Copies one image into a new /original JPEG off the main thread. It then sets the capture
     * mode to NEW_FOLDER, as the camera button does, and opens CropPageActivity with the copy's
     * file: URI string.
     */
    public final void importImage(Uri uri) {
        Observable.just(uri)
                .subscribeOn(Schedulers.io())
                .map(new Function<Uri, Object>() {
                    @Override
                    public Object apply(Uri uri) throws IOException {
                        File newImage = FileUtils.createImageFile(getApplicationContext(), "/original", ".jpg");
                        FileUtils.copyUri(getApplicationContext(), uri, newImage.getAbsolutePath());
                        return newImage;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        importDisposables.add(d);
                        showProgress("");
                    }

                    @Override
                    public void onNext(Object o) {
                        File file = (File) o;

                        BaseActivity.captureMode = BaseActivity.CaptureMode.NEW_FOLDER;
                        Intent intent = new Intent(MainActivity.this, CropPageActivity.class);
                        intent.putExtra("image_uri", file.toURI().toString());
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                        hideProgress();
                        Toast.makeText(MainActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        if (cameraFile != null) {
                            cameraFile.delete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Once the copy exists, cameraFile, if set, is deleted here, since its
                        // content now lives in the copied file.
                        if (cameraFile != null) {
                            cameraFile.delete();
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Builds the adapter over documents and applies the saved view type. It then attaches the
     * scroll and click listeners and subscribes to the query for the saved sort type. Each
     * emission replaces the list contents and switches between the empty state and the list.
     */
    public final void setupFolderList() {
        folderRecycler.setHasFixedSize(true);

        adapter = new FolderAdapter(documents);
        // setHasStableIds must run before setAdapter, because RecyclerView rejects the change once
        // the adapter has observers.
        adapter.setHasStableIds(true);
        folderRecycler.setAdapter(adapter);
        // Must follow the adapter's creation, because updateLayoutManager writes adapter.viewType.
        updateLayoutManager(prefs.getViewType());

        // Add ScrollListener it for maintaining FAB visible state
        folderRecycler.addOnScrollListener(scrollListener);

        // Set items click listener
        adapter.itemClickListener = new ItemClickListener(this);

        int sortType = prefs.getSortType();

        // A fresh composite is created here, and later sort changes clear it instead of disposing
        // it.
        disposables = new CompositeDisposable();

        disposables.add(queryDocuments(sortType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), false, Flowable.bufferSize())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        List<DocumentWithPages> data = (List<DocumentWithPages>) o;
                        documents.clear();
                        documents.addAll(data);
                        // adapter.documents holds the emitted list itself, while filteredDocuments
                        // receives a copy of its items.
                        adapter.documents = data;
                        adapter.filteredDocuments.clear();
                        adapter.filteredDocuments.addAll(data);
                        adapter.notifyDataSetChanged();

                        // When the list is empty, the empty view is shown and the camera button
                        // pulses from 1.0 to 1.25 around its bottom-right corner. The pulse lasts
                        // 600 ms after a 200 ms offset, then reverses and repeats without end. Any
                        // non-empty result hides the empty view and stops the pulse.
                        if (documents.isEmpty()) {
                            findViewById(R.id.emptyView).setVisibility(View.VISIBLE);

                            // Pulse the camera button while the list is empty
                            Animation scale = new ScaleAnimation(1.00f, 1.25f, 1.00f, 1.25f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                            scale.setStartOffset(200);
                            scale.setDuration(600);
                            scale.setInterpolator(new DecelerateInterpolator());
                            scale.setRepeatMode(Animation.REVERSE);
                            scale.setRepeatCount(Animation.INFINITE);
                            cameraFab.startAnimation(scale);
                        } else {
                            findViewById(R.id.emptyView).setVisibility(View.GONE);
                            cameraFab.clearAnimation();
                        }

                        // Each emission scrolls back to the first item.
                        if (folderRecycler.getAdapter().getItemCount() > 0) {
                            folderRecycler.smoothScrollToPosition(0);
                        }

                    }
                }));

    }

    /**
     * View type 0 gives a vertical list, and any other value gives a three-column grid.
     * GridLayoutManager extends LinearLayoutManager, so one variable holds either. The value is
     * not saved here; onClickViewTypeButton stores it.
     */
    public final void updateLayoutManager(int viewType) {
        LinearLayoutManager layoutManager;
        if (viewType == 0) {
            adapter.viewType = viewType;
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        } else {
            adapter.viewType = viewType;
            layoutManager = new GridLayoutManager(this, 3);
        }
        folderRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public void onSortTypeSelected(final int sortType) {
        if (sortType == prefs.getSortType()) {
            dismissSortDialog();
            return;
        }

        // clear() disposes the previous subscription but leaves the composite open for the new
        // one, which dispose() would not.
        disposables.clear();
        disposables.add(queryDocuments(sortType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), false, Flowable.bufferSize())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        List<DocumentWithPages> data = (List<DocumentWithPages>) o;
                        documents.clear();
                        documents.addAll(data);
                        adapter.documents = data;
                        adapter.filteredDocuments.clear();
                        adapter.filteredDocuments.addAll(data);
                        adapter.notifyDataSetChanged();

                        AppPrefs.editor.putInt("main_document_sortType", sortType);
                        AppPrefs.editor.apply();
                        dismissSortDialog();

                    }
                }));
    }

    /**
     * Maps the sort type to a query: 0 newest first, 1 oldest first, 2 name ascending, 3 name
     * descending, 4 most pages first, 5 fewest pages first. Any other value falls back to name
     * descending. adapter.loading is set to true only for the two date sorts, and the adapter must
     * already exist.
     */
    public final Flowable<List<DocumentWithPages>> queryDocuments(int sortType) {
        DocumentQueries queries = database.documentsDao();
        switch (sortType) {
            case 0:
                adapter.loading = true;
                return queries.newestFirst();
            case 1:
                adapter.loading = true;
                return queries.oldestFirst();
            case 2:
                adapter.loading = false;
                return queries.nameAscending();
            case 3:
                adapter.loading = false;
                return queries.nameDescending();
            case 4:
                adapter.loading = false;
                return queries.mostPagesFirst();
            case 5:
                adapter.loading = false;
                return queries.fewestPagesFirst();
            default:
                adapter.loading = false;
                return queries.nameDescending();
        }
    }

    /**
     * The reference is dropped after dismissing, so the next onClickSortButton builds a new
     * dialog.
     */
    public void dismissSortDialog() {
        if (sortDialog != null && sortDialog.A()) {
            sortDialog.u0(false, false);
            sortDialog = null;
        }
    }

    /**
     * Takes a View parameter, the signature that XML onClick handlers need. The capture mode is
     * set before the camera starts, as in importImage.
     */
    public void onCameraButtonPressed(View v) {
        BaseActivity.captureMode = BaseActivity.CaptureMode.NEW_FOLDER;
        FileUtils.startCamera(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the static document and page handoffs on every return to this screen, so a later
        // import or open starts without a stale selection.
        AppDatabase.currentDocument = null;
        AppDatabase.currentPage = null;

        if (prefs.getViewType() == 0) {
            viewTypeButton.setImageResource(2131230959);
        } else {
            viewTypeButton.setImageResource(2131230957);
        }

        // Rebinds rows after returning from another screen, when the adapter already exists.
        if (documents != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Camera result: RESULT_OK imports the capture through the crop flow, and
            // RESULT_CANCELED deletes the capture file. Other result codes do nothing.
            case 1001:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        importImage(Uri.fromFile(cameraFile));
                    }
                    break;
                    case Activity.RESULT_CANCELED: {
                        if (cameraFile != null) {
                            cameraFile.delete();
                        }
                    }
                    break;
                }
                break;

            // Return from DocumentActivity, after either an image or a PDF import. The
            // RefreshRunnable runs 300 ms later on a Handler for this thread.
            case 1003:
                // Delayed refresh after returning from DocumentActivity
                new Handler().postDelayed(new RefreshRunnable(this), 300);
                break;

            // Gallery result: one data Uri goes to the crop flow, and multiple ClipData items
            // become one new document. A cancelled pick or a null intent is ignored.
            case 1000: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getData() != null) {
                        importImage(data.getData());
                    } else if (data.getClipData() != null) {
                        ClipData clipData = data.getClipData();
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uris.add(clipData.getItemAt(i).getUri());
                        }
                        importImages(uris);
                    }
                }
            }
            break;
            case 1011: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri pdfUri = data.getData();
                    if (pdfUri != null) {
                        importPdf(pdfUri, false, null);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1111: {
                HashMap<String, Integer> permissionResults = new HashMap<>();
                int deniedCount = 0;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionResults.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }

                if (deniedCount != 0) {
                    for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                        String permName = entry.getKey();

                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permName)) {
                            c.e.b.p.e_2.Y(MainActivity.this, "", getString(R.string.permission_reason),
                                    getString(R.string.permission_grant), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // ensurePermissions asks again and returns false while
                                            // the permission is still missing, so setup normally
                                            // waits for the next call to this method.
                                            if (ensurePermissions()) {
                                                setupFolderList();
                                            }
                                        }
                                    }, getString(R.string.permission_reject), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }, false);
                        } else {
                            c.e.b.p.e_2.Y(MainActivity.this, "", getString(R.string.permission_allow_permission),
                                    getString(R.string.permission_access_settings), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, getString(R.string.permission_reject), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }, false);
                            break;
                        }
                    }
                } else {
                    setupFolderList();
                }
            }
        }
    }

    /**
     * Static entry point used by the Runnable posted in onCreate.
     */
    public static void initFolderList(MainActivity activity) {
        activity.setupFolderList();
    }

    /**
     * Collects every permission not yet granted. If any are missing, it requests them under code
     * 1111 and returns false. It returns true, without prompting, only when all are granted.
     */
    public boolean ensurePermissions() {
        boolean check = true;
        String[] perms0 = permissions;

        List<String> permsList = new ArrayList<>();
        for (String p : perms0) {
            boolean perm = ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED;
            if (!perm) {
                permsList.add(p);
                check = false;
            }
        }

        String[] perms = new String[permsList.size()];

        if (!check) {
            String[] missing = permsList.toArray(perms);
            // Generic request path; a Fragment host requests through the fragment
            if ((Object) this instanceof Fragment) {
                ((Fragment) (Object) this).requestPermissions(missing, 1111);
            } else {
                ActivityCompat.requestPermissions(this, missing, 1111);
            }
        }

        return check;
    }

    /**
     * Flips between 0 and 1 based on the stored view type, applies the layout, and stores the new
     * value under main_list_viewType. The button icon is updated to match.
     */
    public void onClickViewTypeButton(View v) {
        int toViewType;
        if (prefs.getViewType() == 0) {
            toViewType = 1;
        } else {
            toViewType = 0;
        }

        updateLayoutManager(toViewType);
        // Rebinds the rows so the holders pick up the viewType that updateLayoutManager just set.
        adapter.notifyDataSetChanged();
        AppPrefs.editor.putInt("main_list_viewType", toViewType);
        AppPrefs.editor.apply();
        if (toViewType == 0) {
            viewTypeButton.setImageResource(2131230959);
        } else {
            viewTypeButton.setImageResource(2131230957);
        }
    }

    /**
     * Runs the multi-select bar. Opening it turns on selection mode, clears the selection, shows a
     * zero count and hides the controls. Closing it undoes this.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        // Called when the action mode is created; startSupportActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            mode.getMenuInflater().inflate(R.menu.activity_main_context_menu, menu);
            adapter.selectionMode = true;
            adapter.clearSelection(false);
            adapter.notifyDataSetChanged();
            updateActionModeTitle(MainActivity.this, mode);

            hideControls(MainActivity.this);

            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Select All reads the item's current title to decide what to do. If it reads the
            // select-all text, every document in adapter.documents is selected. Otherwise the
            // selection is cleared. The count and the label are then refreshed.
            switch (item.getItemId()) {
                case R.id.action_delete:
                    showDeleteDialog(MainActivity.this, mode);
                    return true;
                case R.id.action_selectAll:
                    String deselectTitle = getApplicationContext().getString(R.string.action_selectAll);
                    if (item.getTitle().equals(deselectTitle)) {
                        adapter.selectedDocuments.clear();
                        adapter.selectedDocuments.addAll(adapter.documents);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.clearSelection(true);
                    }
                    // This uses the actionMode field, the same object onClickMultiSelect stored
                    // from startSupportActionMode.
                    updateActionModeTitle(MainActivity.this, actionMode);
                    updateSelectAllItem(MainActivity.this);
                    return true;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.selectionMode = false;
            adapter.notifyDataSetChanged();
            // Clearing the field lets onClickMultiSelect open a new bar.
            actionMode = null;

            showControls(MainActivity.this);
        }
    };

    /**
     * The early return keeps a second action mode from starting while one is open.
     */
    public void onClickMultiSelect(View v) {
        if (actionMode != null) {
            return;
        }
        // Start the CAB using the ActionMode.Callback
        actionMode = startSupportActionMode(actionModeCallback);
    }

    /**
     * The confirmation's listener is a DeleteListener that receives the activity, the action mode
     * and the dialog itself.
     */
    public static void showDeleteDialog(final MainActivity activity, final ActionMode actionMode) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.title = activity.getString(R.string.dialog_delete_title);
        confirmDialog.message = activity.getString(R.string.dialog_delete_information);
        confirmDialog.listener = new DeleteListener(activity, actionMode, confirmDialog);
        confirmDialog.show(activity.getSupportFragmentManager(), null);
    }

    public static void showImportPdfError(MainActivity activity) {
        new MessageDialog(R.string.ok, activity.getString(R.string.dialog_import_pdf_error), activity.getString(R.string.error), true)
                .show(activity.getSupportFragmentManager(), MessageDialog.class.toString());
    }

    /**
     * Builds the title from the selection size followed by a localized word, for example "3 " plus
     * that word. Nothing happens when no action mode is open.
     */
    public static void updateActionModeTitle(MainActivity activity, ActionMode actionMode) {
        if (actionMode != null) {
            int selectCount = activity.adapter.selectedDocuments.size();
            String title = Integer.toString(selectCount) + " " + activity.getResources()
                    .getString(R.string.title_mainActivity_action_mode);
            actionMode.setTitle(title);
        }
    }

    /**
     * Reuses the existing dialog object until dismissSortDialog drops it. The stored sort type is
     * copied in before each show so the dialog marks the current choice.
     */
    public void onClickSortButton(View v) {
        if (sortDialog == null) {
            String title = getString(R.string.dialog_sort_title);
            SortDialog dialog = new SortDialog();
            Bundle arguments = new Bundle();
            arguments.putString("title", title);
            dialog.setArguments(arguments);
            sortDialog = dialog;
        }

        sortDialog.selectedSortType = prefs.getSortType();
        sortDialog.show(getSupportFragmentManager(), SortDialog.class.toString());
    }

    /**
     * Because && binds tighter than ||, the check reads dy > 0 || (dy < 0 && cameraFab.isShown()).
     * The FAB's i is called then, and o is called once scrolling goes idle.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 || dy < 0 && cameraFab.isShown()) {
                cameraFab.i(null, true);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                cameraFab.o(null, true);
            }
        }
    };

    /**
     * An equal count shows the deselect label, and any other count shows the select label. For
     * example, 4 of 4 selected shows deselect, and so do 0 of 0. It needs an open action mode.
     */
    public static void updateSelectAllItem(MainActivity activity) {
        MenuItem selectAllItem = activity.actionMode.getMenu().findItem(R.id.action_selectAll);

        boolean isAllSelected = activity.adapter.selectedDocuments.size() == activity.adapter.documents.size() ? true : false;
        int selectAllItemTitle = !isAllSelected ? R.string.action_selectAll : R.string.action_deselectAll;

        selectAllItem.setTitle(selectAllItemTitle);
    }

    /**
     * The utility bar always hides. The FAB call and the removal of the scroll listener happen
     * only while the FAB is shown, so scrolling cannot change the FAB during search or selection.
     */
    public static void hideControls(MainActivity activity) {
        activity.utilityBar.setVisibility(View.GONE);
        if (activity.cameraFab.isShown()) {
            activity.cameraFab.i(null, true);
            activity.folderRecycler.removeOnScrollListener(activity.scrollListener);
        }
    }

    /**
     * The reverse of hideControls. The listener is added back only in the branch where the FAB is
     * not shown.
     */
    public static void showControls(MainActivity activity) {
        activity.utilityBar.setVisibility(View.VISIBLE);
        if (!activity.cameraFab.isShown()) {
            activity.cameraFab.o(null, true);
            activity.folderRecycler.addOnScrollListener(activity.scrollListener);
        }
    }
}
