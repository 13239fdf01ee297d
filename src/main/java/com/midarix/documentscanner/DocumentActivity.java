/*
 * Shows one document's pages in a two-column grid, lets the user add pages from the gallery or
 * camera, select, reorder, share, rename and password-protect them, and export them as a PDF to
 * save, share or print. Pages come from a one-shot database query that refills the shared `pages`
 * list in place, and the adapter reads that same list. The query runs on every resume and on each
 * PagesUpdatedEvent, which arrives only while the screen is registered on the event bus between
 * onStart and onStop. One ActionMode field carries tag 1 for selection and tag 2 for reordering,
 * and other methods read that tag. Drag reordering is attached only in reorder mode.
 */
package com.midarix.documentscanner;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.midarix.documentscanner.persistence.AppDatabase;

import app.actions.ActionClickListener;
import app.actions.SavePdfConfirmListener;
import app.actions.DocumentExportClickListener;
import app.actions.DocumentViewClickListener;
import app.actions.PasswordSaveListener;
import app.actions.PagesImportObserver;
import app.actions.PageImporter;
import app.actions.ShareListener;
import app.actions.ToolbarClickListener;
import app.actions.RenameClickListener;
import app.actions.PageSwipeCallback;

import app.image.FileUtils;
import app.image.MediaScanListener;
import app.image.CameraUtils;
import app.image.PdfCreator;
import utils.PagesUpdatedEvent;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import app.dialog.ShareSheet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.exceptions.Exceptions;

import app.printing.PdfPrintAdapter;
import app.document.Document;
import app.document.PhotoItem;
import app.rate.RateUtils;
import app.dialog.ConfirmDialogFragment;
import app.dialog.MoreActionsSheet;
import app.dialog.PasswordDialogFragment;
import app.dialog.RenameDialogFragment;
import adapters.PageAdapter;
import ad.manager.AdManager;
import inject.ComponentHolder;
import toast.Toaster;
import comparators.PageOrderComparator;

/**
 * Main document screen used to add, delete and reorder pages within a document
 */
public class DocumentActivity extends BaseActivity implements MoreActionsSheet.MoreActionListener {

    public static final int UNSET_POSITION = 0;


    public RecyclerView recyclerView;
    public SpeedDialView speedDialView;
    public ConstraintLayout bottomBar;

    public TextView titleView;
    public PageAdapter pageAdapter;
    public AppDatabase database;
    /**
     * The document being shown. onCreate takes it from ComponentHolder.instance.gateway when that
     * is set, and otherwise takes it from the intent extra and stores it there.
     */
    public Document document;
    /**
     * Holds every page-query subscription that loadPages adds, so onDestroy can dispose of them
     * all at once.
     */
    public CompositeDisposable disposables;
    /**
     * Null when no mode is active. Tag 1 marks page selection and tag 2 marks reordering.
     * updateActionModeTitle and shareDocument treat only tag 1 as selecting.
     */
    public ActionMode actionMode;
    /**
     * Drag & drop functionality for reordering thumbnails
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * The same list instance is handed to PageAdapter, so it must be refilled in place and never
     * replaced, or the adapter would keep showing the old pages.
     */
    public ArrayList<PhotoItem> pages = new ArrayList<>();

    /**
     * Created on first share and then reused. Its listener, size text and files are overwritten
     * before every show.
     */
    public ShareSheet shareDialog;
    /**
     * Created on the first "more" tap and reused. onActionSelected dismisses it after every
     * choice.
     */
    public MoreActionsSheet moreDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        bottomBar = findViewById(R.id.bottom_bar);
        disposables = new CompositeDisposable();
        database = AppDatabase.getDatabase(getApplicationContext());
        // Creates the process-wide holder on first use, so the gateway lookup below cannot fail on
        // a null holder.
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder holder = ComponentHolder.instance;
        if ((document = holder.gateway) == null) { //no cached document, read it from the intent
            // The key must match the one used by start().
            document = (Document) getIntent().getExtras().getSerializable("document");
            if (ComponentHolder.instance == null) {
                ComponentHolder.instance = new ComponentHolder();
            }
            ComponentHolder.instance.gateway = document;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        // The underline marks the title as tappable. A tap opens the rename dialog through
        // RenameClickListener.
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        titleView.setText(document.name);
        titleView.setSelected(true);
        titleView.setOnClickListener(new RenameClickListener(this));
        //set up RecyclerView
        recyclerView = findViewById(R.id.page_recycler);
        recyclerView.setHasFixedSize(true);
        // The adapter gets the activity's own pages list, which loadPages later refills.
        pageAdapter = new PageAdapter(pages);
        pageAdapter.setup();
        recyclerView.setAdapter(pageAdapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false); //disable change animations
        }
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        pageAdapter.listener = new PageSelectionListener(this);
        getApplicationContext().getApplicationContext().getAssets();
        // The helper is only created here. It is attached to the RecyclerView in reorder mode
        // (more-actions position 3) and detached again when that mode or selection mode starts or
        // ends.
        PageSwipeCallback touchHelperCallback = new PageSwipeCallback(this);
        itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        speedDialView = findViewById(R.id.addPage_speedDial);
        // The action item ids fab_gallery and fab_camera are how DocumentSpeedDialListener tells
        // the two add-page choices apart.
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_gallery, R.drawable.ic_gallery)
                .setFabBackgroundColor(ContextCompat.getColor(this, R.color.material_purple_800))
                .setLabel(getString(R.string.add_page_gallery)).create());
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_camera, R.drawable.ic_camera_fab)
                .setFabBackgroundColor(ContextCompat.getColor(this, R.color.material_blue_900))
                .setLabel(getString(R.string.add_page_camera)).create());
        speedDialView.setOnActionSelectedListener(new DocumentSpeedDialListener(this));
        // Registered once here. hideSpeedDial and showSpeedDial remove and re-add this same
        // listener while an action mode hides the button.
        recyclerView.addOnScrollListener(scrollListener); //hide fab on scroll
        //set onClickListeners for bottom bar buttons
        final ViewGroup shareContainer = findViewById(R.id.shareContainer);
        // These bottom-bar buttons are only visible during selection mode, because
        // actionModeCallback shows the bar and hides it again.
        shareContainer.setOnClickListener(new DocumentViewClickListener(this));
        final ViewGroup saveContainer = findViewById(R.id.saveContainer);
        saveContainer.setOnClickListener(new DocumentExportClickListener(this));
        final ViewGroup moveContainer = findViewById(R.id.moveContainer);
        moveContainer.setOnClickListener(new ToolbarClickListener(this, 0));
        final ViewGroup deleteContainer = findViewById(R.id.deleteContainer);
        deleteContainer.setOnClickListener(new ActionClickListener(this, 0));
    }

    @Override
    public void onDestroy() {
        // Ends every pending page query, so no late result refills pages after the screen is gone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        // The cache slot is cleared on each return to this screen, while the gateway document
        // stays cached.
        ComponentHolder.instance.cacheGateway = null;
        // Reloading on every resume is what makes a page added on the crop screen appear when the
        // user comes back.
        loadPages();
        // VIP users never see the banner. Everyone else gets it made visible again on each resume.
        if (AdManager.isVip()) {
            findViewById(R.id.banner_fragment).setVisibility(View.GONE);
        }else {
            findViewById(R.id.banner_fragment).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_export_pdf) {
            // With low storage the export is refused before the confirm dialog or the rate counter
            // is touched, and true still marks the item as handled.
            if(FileUtils.isLowStorage()){ //check for remaining storage space
                showInsufficientStorageToast(this);
                return true;
            }
            RateUtils.incrementActionCount();
            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.title = getString(R.string.dialog_savepdf_title);
            dialog.description = getString(R.string.dialog_savepdf_info);
            dialog.listener = new SavePdfConfirmListener(this, dialog);
            dialog.show(getSupportFragmentManager(), null);
            return true;
        } else if (id == R.id.action_share) {
            // Passing the current action mode makes the share use only the selected pages while
            // selecting, and all pages otherwise.
            shareDocument(actionMode);
            return true;
        } else if (id == R.id.action_more) {
            // The sheet is built once with an empty title argument, and later taps show the same
            // instance again.
            if (moreDialog == null) {
                MoreActionsSheet sheet = new MoreActionsSheet();
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                sheet.setArguments(bundle);
                moreDialog = sheet;
            }
            moreDialog.show(getSupportFragmentManager(), MoreActionsSheet.class.toString());
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Start ActionMode for selecting pages.
     */
    public void startSelectionMode() {
        // Any active mode blocks a new one, including reorder mode, so selection cannot start
        // while dragging is enabled.
        if (actionMode != null) {
            return;
        }
        actionMode = startSupportActionMode(actionModeCallback);
        actionMode.setTag(1);
    }

    /**
     * Import an image and add it to the document.
     */
    public void importImage(final Uri imageUri) {
        Observable.just(imageUri) //load image
                .subscribeOn(Schedulers.io()) //asyncronous processing
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws IOException {
                        //store picture as cache file
                        File importedImage = FileUtils.createTempImageFile(getApplicationContext(), "/original", ".jpg");
                        // The copy runs off the main thread because it reads the whole source
                        // content URI into the cache file.
                        FileUtils.copyUriToFile(getApplicationContext(), (Uri) o, importedImage.getAbsolutePath());
                        return importedImage;
                    }
                })
                .cast(File.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressDialog("");
                    }

                    @Override
                    public void onNext(File imageFile) {
                        mode = Mode.NEW_PAGE;
                        Intent intent = new Intent(DocumentActivity.this, CropPageActivity.class);
                        intent.putExtra("image_uri", imageFile.toURI().toString());
                        startActivity(intent); //forward to cropping page
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                        hideProgressDialog();
                        Toast.makeText(DocumentActivity.this.getApplicationContext(), R.string.image_load_fail, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                    }
                });
    }

    /** The same as updateActionModeTitle, under the name PageClickListener calls. */
    public static void updateActionMode(DocumentActivity activity, ActionMode mode) { updateActionModeTitle(activity, mode); }

    /**
     * Update the Toolbar title to display the number of selected files.
     */
    public static void updateActionModeTitle(DocumentActivity activity, ActionMode mode) {
        boolean isSelecting = false;
        if (activity.actionMode != null) {
            Object obj = activity.actionMode.getTag();
            if (obj != null) {
                isSelecting = (Integer) obj == 1;
            }
        }
        if (isSelecting) {
            int checkedCount = activity.pageAdapter.selected.size();
            mode.setTitle(new StringBuilder(Integer.toString(checkedCount)).append(" ").append(activity.getResources().getString(R.string.title_mainActivity_action_mode)).toString());
        }
    }

    /**
     * Update 'select all' MenuItem based on number of selected files.
     */
    public static void updateSelectAllItem(DocumentActivity activity) {
        // Assumes an action mode is active, since it reads that mode's menu.
        final MenuItem selectAllItem = activity.actionMode.getMenu().findItem(R.id.action_selectAll);
        // Compares counts only. With every page selected, or with a document of zero pages (0
        // equals 0), the item offers "deselect all".
        if (activity.pageAdapter.selected.size() == activity.pageAdapter.pages.size()) {
            selectAllItem.setTitle(R.string.action_deselectAll);
        } else {
            selectAllItem.setTitle(R.string.select_all);
        }
    }

    /**
     * Set up ActionMode callback functions.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.activity_document_context_menu, menu);
            pageAdapter.selectionMode = true;
            pageAdapter.clearSelection(false);
            pageAdapter.notifyDataSetChanged();
            updateActionModeTitle(DocumentActivity.this, mode);
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(null); //disable dragging
            }
            hideSpeedDial(DocumentActivity.this);
            bottomBar.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so the inflated
            // context menu is kept as is.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.action_selectAll) {
                String selectAllName = getApplicationContext().getString(R.string.select_all);
                // The action is chosen by the item's current title, which updateSelectAllItem
                // switches after each click. A "select all" title copies every page into the
                // selection, and any other title clears it.
                if (item.getTitle().equals(selectAllName)) {
                    pageAdapter.selected.clear();
                    pageAdapter.selected.addAll(pageAdapter.pages);
                    pageAdapter.notifyDataSetChanged();
                } else {
                    pageAdapter.clearSelection(true);
                }
                updateActionModeTitle(DocumentActivity.this, actionMode);
                updateSelectAllItem(DocumentActivity.this);
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            pageAdapter.selectionMode = false;
            pageAdapter.notifyDataSetChanged();
            // Clearing the field lets startSelectionMode and the reorder entry in onActionSelected
            // start a new mode later.
            actionMode = null;
            showSpeedDial(DocumentActivity.this);
            // The bottom bar belongs only to selection mode, so it is hidden again when the mode
            // ends.
            bottomBar.setVisibility(View.GONE);
        }
    };

    /**
     * RecyclerView OnScrollListener to hide/show SpeedDial add button based on scroll direction.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // && binds tighter than ||, so scrolling down (dy > 0) always hides the button, while
            // scrolling up (dy < 0) hides it only if it is currently shown. A dy of 0 leaves it
            // alone.
            if (dy > 0 || dy < 0 && speedDialView.isShown()) {
                speedDialView.hide();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The button comes back each time scrolling settles, so it is hidden only while the
            // list moves.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //scrolling has stopped
                speedDialView.setVisibility(View.VISIBLE);
                speedDialView.show();
            }
        }
    };

    /**
     * Runs a one-shot query for this document's pages on the io thread and delivers the list on
     * the main thread. There it replaces the contents of `pages` and refreshes the whole adapter.
     * Each call adds a new disposable, and all of them are released in onDestroy.
     */
    public void loadPages() {
        CompositeDisposable disposables = this.disposables;
        Single<List<PhotoItem>> pagesSource = database.pageDao().observePhotos(document.id); //get updated page data
        Scheduler subscribeScheduler = Schedulers.io();
        Objects.requireNonNull(subscribeScheduler, "scheduler is null");
        Scheduler observeScheduler = AndroidSchedulers.mainThread();
        Consumer<List<PhotoItem>> consumer = new Consumer<List<PhotoItem>>() {
            @Override
            public void accept(final List<PhotoItem> photoItems) {
                if (pages != null) {
                    pages.clear();
                    // A refresh cannot apply an old result over a newer one by index, since the
                    // list is emptied and refilled as a whole.
                    pages.addAll(photoItems); //update pages, retain existing instance for adapter
                    if (pageAdapter != null) {
                        pageAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        Disposable observer;
        try {
            observer = pagesSource.subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe(consumer);
        } catch (NullPointerException e) {
            // A NullPointerException from subscribing is rethrown unchanged. Any other non-fatal
            // throwable is wrapped below in a NullPointerException with the original as its cause,
            // and fatal errors are rethrown by throwIfFatal first.
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException exception = new NullPointerException("subscribeActual failed");
            exception.initCause(e);
            throw exception;
        }
        disposables.add(observer);
    }

    /**
     * Show FAB and RecyclerView scroll listener
     */
    public static void showSpeedDial(DocumentActivity activity) {
        // Acting only when the button is hidden means a call while it is visible does nothing,
        // including adding the scroll listener.
        if (!activity.speedDialView.isShown()) {
            SpeedDialView speedDialView = activity.speedDialView;
            speedDialView.setVisibility(View.VISIBLE);
            speedDialView.show();
            activity.recyclerView.addOnScrollListener(activity.scrollListener);
        }
    }

    /**
     * Hide FAB and RecyclerView scroll listener
     */
    public static void hideSpeedDial(DocumentActivity activity) {
        // The scroll listener is removed together with the button, so scrolling during an action
        // mode cannot make the button reappear through onScrollStateChanged.
        if (activity.speedDialView.isShown()) {
            activity.speedDialView.hide();
            activity.recyclerView.removeOnScrollListener(activity.scrollListener);
        }
    }

    public static void start(Context context, Document document) {
        Intent starter = new Intent(context, DocumentActivity.class);
        // CLEAR_TOP finishes the activities above an existing DocumentActivity in the task and
        // delivers the intent to it, instead of stacking another copy.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra("document", document);
        context.startActivity(starter);
    }

    public void shareDocument(ActionMode mode) {
        RateUtils.incrementActionCount();
        List<PhotoItem> selectedItems;
        // Selection mode (tag 1) shares only the chosen pages. The adapter's selected list is
        // sorted in place into page order, so the share follows document order and not tap order.
        // Any other state, including reorder mode, shares every page.
        if (mode != null && (Integer) mode.getTag() == 1) { //get selected documents
            selectedItems = pageAdapter.selected;
            Collections.sort(selectedItems, new PageOrderComparator());
        } else {
            selectedItems = pages; //default to all pages
        }
        if (selectedItems != null && selectedItems.size() > 0) {
            long totalSize = 0;
            // The size shown in the sheet is the sum of each page's output file length.
            // File.length() gives 0 for a file that does not exist, so missing pages add nothing.
            // For example, files of 1,572,864 and 524,288 bytes give 2,097,152 before formatting.
            for (PhotoItem selectedItem : selectedItems) {
                File file = new File(selectedItem.getOutputPath(DocumentActivity.this));
                totalSize += file.length();
            }
            String fileSize = FileUtils.formatFileSize(totalSize);
            if (shareDialog == null) {
                shareDialog = new ShareSheet();
            }
            shareDialog.listener = new ShareListener(this);
            shareDialog.fileSizeText = fileSize;
            shareDialog.files = selectedItems;
            // The sheet is always offered the zip option, whatever the number of files.
            shareDialog.includeZip = true;
            shareDialog.show(getSupportFragmentManager(), ShareSheet.class.toString());
        } else {
            showSelectPageAdvice();
        }
    }

    /**
     * Display helpful advice to select a page.
     */
    public void showSelectPageAdvice() {
        final String adviceText = getString(R.string.select_page_advice);
        Toaster.show(DocumentActivity.this, adviceText, 0);
    }

    /**
     * Show a dialog to change the document's name.
     */
    public void renameDocument() {
        // The dialog opens prefilled with the current name.
        RenameDialogFragment dialog = RenameDialogFragment.newInstance(document.name, false);
        dialog.listener = new RenameDialogFragment.RenameListener() {
            @Override
            public void onRenamed(String name) {
                // A null or empty name is ignored, so nothing is saved and the title stays as it
                // was.
                if (name != null && !name.isEmpty()) {
                    document.name = name;
                    // The document object is changed first, and the database write then runs on
                    // the io thread. The toolbar title is updated only after that write completes.
                    document.modifiedTime = new Date(); //update modified timestamp
                    //update Document in database
                    Completable update = database.documentDao().saveDocumentRx(document);
                    Scheduler subscribeScheduler = Schedulers.io();
                    Objects.requireNonNull(subscribeScheduler, "scheduler is null");
                    Completable subscribeOn = update.subscribeOn(subscribeScheduler);
                    Scheduler observeScheduler = AndroidSchedulers.mainThread();
                    subscribeOn.observeOn(observeScheduler)
                            .doOnComplete(new Action() {
                                @Override
                                public void run() {
                                    titleView.setText(document.name);
                                }
                            })
                            .subscribe();
                }
            }
        };
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Import the images picked by the user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 1000 carries one picked image in getData() or several in
        // getClipData(). getData() is checked first.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getData() != null) {
                    Uri imagePath = data.getData();
                    // A single image goes through the crop screen via importImage.
                    importImage(imagePath);
                } else if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    ArrayList<Uri> mArrayUri = new ArrayList<>();
                    // Every ClipData item's URI is collected in order before import starts, and
                    // multi-selected images are not sent to the crop screen.
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri importedImage = item.getUri();
                        mArrayUri.add(importedImage);
                    }
                    final ArrayList<File> documentPages = new ArrayList<>();
                    // Each URI is imported by PageImporter, and PagesImportObserver collects the
                    // resulting files in documentPages.
                    Observable.fromIterable(mArrayUri) //load images
                            .subscribeOn(Schedulers.io()) //asyncronous processing
                            .map(new PageImporter(this)) //import images
                            .observeOn(AndroidSchedulers.mainThread()) //UI-thread subscriber
                            .subscribe(new PagesImportObserver(this, documentPages));
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            importImage(Uri.fromFile(null));
        }
    }

    /**
     * Export the current document as a PDF. Save it to the documents folder or write it to the cache to share or print it.
     *
     * @param share whether to write the PDF to the cache for sharing or printing
     * @param print whether to print the PDF instead of sharing it
     */
    public void exportPdf(final List<PhotoItem> pages, final boolean share, final boolean print) {
        final PDDocument pdf = new PDDocument();
        final Context context = getApplicationContext();
        Observable.just(pages)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<PhotoItem>, Boolean>() {
                    @Override
                    public Boolean apply(List<PhotoItem> pages) throws IOException {
                        for (PhotoItem page : pages) {
                            Bitmap photo = BitmapFactory.decodeFile(page.getOutputPath(DocumentActivity.this));
                            PdfCreator.addPage(pdf, photo);
                        }
                        return true;
                    }
                })
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean created) throws IOException {
                        // The returned string differs by branch. Sharing returns a bare file name
                        // in the cache dir. Android 10 and above return the document name after
                        // the MediaStore insert.
                        // Older versions return the full path from uniqueFilePath. The observer
                        // below reads it accordingly.
                        String nullPath = document.name;
                        // Sharing and printing both write into the app cache directory under the
                        // document's file name, and they differ only in whether metadata is added.
                        if (share) { //generate an output file to share
                            File outputDirectory = getApplicationContext().getCacheDir();
                            if (!outputDirectory.exists()) {
                                outputDirectory.mkdir();
                            }
                            String pdfFileName = document.getFileName();
                            final File file = new File(outputDirectory, pdfFileName);
                            if (!print) { //no metadata when printing
                                PdfCreator.addDocumentInfo(pdf, document);
                            }
                            pdf.save(file.getAbsolutePath());
                            pdf.close();
                            return pdfFileName;
                        } else { // Export to PDF
                            // From Android 10 on, the PDF is inserted through MediaStore into the
                            // shared Documents folder, and the stream comes from the returned URI.
                            // The display name is the bare document name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Scoped storage
                                ContentResolver resolver = context.getContentResolver();
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, document.name);
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + File.separator);
                                Uri pdfUri = resolver.insert(MediaStore.Files.getContentUri("external_primary"), contentValues);
                                final OutputStream outputStream = resolver.openOutputStream(pdfUri);
                                try {
                                    PdfCreator.addDocumentInfo(pdf, document);
                                    pdf.save(outputStream);
                                    pdf.close();
                                    MediaScannerConnection.scanFile(context, new String[]{pdfUri.getPath()}, null, new MediaScanListener());
                                    return nullPath;
                                } catch (Exception e) {
                                    e.getMessage();
                                    throw e;
                                }
                            } else { // Scoped storage not implemented
                                // Before Android 10, the file is written straight into the public
                                // Documents directory. uniqueFilePath picks a path that does not
                                // clash with an existing file there.
                                File documentDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                                if (!documentDirectory.exists()) {
                                    documentDirectory.mkdir();
                                }
                                String documentPath = FileUtils.uniqueFilePath(documentDirectory.getPath(), document.name, ".pdf");
                                PdfCreator.addDocumentInfo(pdf, document);
                                pdf.save(documentPath);
                                pdf.close();
                                //scan the new file
                                FileUtils.scanMediaFile(DocumentActivity.this, documentPath);
                                return documentPath;
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        final String creatingText = getString(R.string.create_pdf);
                        String activeText = creatingText;
                        // Printing shows a generic loading text, while saving and sharing show the
                        // PDF-creation text.
                        if (print) {
                            activeText = getString(R.string.loading);
                        }
                        showProgressDialog(activeText);
                    }

                    @Override
                    public void onNext(String fileName) {
                        if (share) {
                            if (print) { // Print file
                                DocumentActivity activity = DocumentActivity.this;
                                // Printing rebuilds the cache path from the document's file name,
                                // the same name the share branch used to write it. It hands that
                                // file to PdfPrintAdapter through a static field before starting
                                // the print job.
                                final String pdfPath = activity.document.getFileName();
                                PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                                if (printManager != null) {
                                    final PdfPrintAdapter pdfPrintAdapter = new PdfPrintAdapter(activity.getApplicationContext());
                                    PdfPrintAdapter.pdfFile = new File(activity.getCacheDir(), pdfPath);
                                    // The print job is titled with the file name followed by " -
                                    // print".
                                    printManager.print(pdfPath + " - print", pdfPrintAdapter, new PrintAttributes.Builder().build());
                                }
                            } else { // Share file
                                CameraUtils.sharePdf(DocumentActivity.this, fileName);
                            }
                        } else { // No further action
                            String exportPath;
                            if (fileName == null) {
                                exportPath = null;
                            } else {
                                // getName strips any directories, so a pre-Android 10 path such as
                                // ".../Documents/Receipt.pdf" shows as "Receipt.pdf", and an
                                // Android 10+ bare name is shown unchanged.
                                exportPath = FilenameUtils.getName(fileName);
                            }
                            String messageString = getString(R.string.save_successful) + exportPath + getString(R.string.in_documents);
                            Toast.makeText(DocumentActivity.this.getApplicationContext(), messageString, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        try {
                            // Closes the PDF here too, since the error may have happened before a
                            // branch reached its own close call. A failing close is ignored so the
                            // error toast still appears.
                            pdf.close();
                        } catch (IOException ignored) {
                        }
                        String messageString = getString(R.string.save_pdf_failed) + "\n" + e.getMessage();
                        Toast.makeText(DocumentActivity.this.getApplicationContext(), messageString, Toast.LENGTH_LONG).show();
                        e.getMessage();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                    }
                });

    }

    @Override
    public void onActionSelected(int position) {
        // Positions come from the more-actions sheet: 0 renames, 1 and 2 both enter selection
        // mode, 3 starts reordering, 4 edits the password, 5 prints every page and 6 opens the fax
        // screen.
        switch (position) {
            case 0:
                renameDocument();
                break;
            case 1:
                startSelectionMode();
                break;
            case 2:
                startSelectionMode();
                break;
            case 3:
                // Reordering starts only when no mode is active. Tag 2 keeps the selection-only
                // code paths from treating it as selecting, and the drag helper is attached only
                // for its duration.
                if (actionMode == null) {
                    actionMode = startSupportActionMode(reorderCallback);
                    actionMode.setTag(2);
                    if (itemTouchHelper != null) {
                        itemTouchHelper.attachToRecyclerView(recyclerView);
                    }
                }
                break;
            case 4:
            {
                PasswordDialogFragment dialog = new PasswordDialogFragment();
                dialog.callback = null;
                dialog.title = "";
                dialog.description = "";
                dialog.password = "";
                dialog.title = getString(R.string.dialog_setPassword_title);
                dialog.description = getString(R.string.dialog_setPassword_info);
                // An existing non-empty password is shown as the dialog's initial value, so the
                // user edits it rather than retyping it.
                if (document.password != null && !document.password.isEmpty()) {
                    dialog.initialPassword = document.password;
                }
                FragmentManager ft = getSupportFragmentManager();
                dialog.listener = new PasswordSaveListener(this, dialog);
                dialog.show(ft, PasswordDialogFragment.class.toString());
            }
            break;
            case 5:
                RateUtils.incrementActionCount();
                // share=true with print=true writes the PDF to the cache without metadata and then
                // sends it to the print manager.
                exportPdf(pages, true, true);
                break;
            case 6:
                Intent intent = new Intent(this, FaxActivity.class);
                intent.putExtra("doc_extra", document);
                // The fax screen gets the whole document and an explicit null page extra.
                intent.putExtra("page_extra", (Serializable) null);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Runs for every position, including unknown ones, so the sheet always closes after a
        // choice.
        moreDialog.dismiss();
    }

    /**
     * ActionMode callback functions for reordering pages.
     */
    public ActionMode.Callback reorderCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle(getResources().getString(R.string.title_documentActivity_reorder_mode));
            hideSpeedDial(DocumentActivity.this);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Detaching stops drag reordering as soon as the mode ends, whether the user closed it
            // or it was finished in code.
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(null);
            }
            actionMode = null;
            showSpeedDial(DocumentActivity.this);
        }
    };

    /**
     * Registers for PagesUpdatedEvent only while the screen is started, so page reloads triggered
     * elsewhere reach it only in that window. The bus instance is also used as the lock around
     * registration.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = EventBus.getDefault();
        synchronized (eventBus) {
            eventBus.register(this);
        }
        // Asks the ad manager to load the "enter" placement each time the screen starts.
        AdManager.getInstance().loadAd("enter", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus eventBus = EventBus.getDefault();
        synchronized (eventBus) {
            // Checking first avoids unregistering twice. If the screen was not registered, a
            // warning is logged through the bus's own logger.
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            } else {
                eventBus.getLogger().log(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + String.valueOf(getClass()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open speed-dial menu, and only a second press leaves the screen.
        if (speedDialView.isOpen()) {
            speedDialView.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_document_menu, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PagesUpdatedEvent event) {
        loadPages();
    }

    @Override
    public void onPause() {
        // Collapsing the speed dial here keeps it from staying expanded when the user returns.
        speedDialView.close();
        super.onPause();
    }

    /**
     * The page adapter's listener: taps and long presses on a page reach this screen through it.
     */
    public static final class PageSelectionListener implements PageAdapter.PageListener {
        /**
         * The screen this listener was created for in onCreate, where it is set as the adapter's
         * listener.
         */
        public final DocumentActivity activity;

        public PageSelectionListener(DocumentActivity activity) {
            this.activity = activity;
        }
    }
}
