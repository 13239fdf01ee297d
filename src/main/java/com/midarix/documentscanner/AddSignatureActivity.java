/*
 * Lets the user place text, date, tick, cross and signature-image overlays on one document page
 * shown in a MotionView, and then saves them. Signature images arrive from the draw screen, the
 * camera or the gallery. A picked image is decoded off the main thread, written as a PNG and sent
 * to a crop screen, and the returned path is appended to the signature list kept by AppHelper.
 * Saving turns each overlay after the first into a SignatureEntity keyed by the page token, and
 * separately renders a signed JPEG through a chain of RxJava steps. onDestroy disposes tracked
 * subscriptions and then recycles every overlay.
 */
package com.midarix.documentscanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import toast.Toaster;

import com.brinevo.motionview.MotionView;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.camera.CameraActivity;

import app.actions.AddSignatureLayoutListener;
import app.actions.AddSignatureObserver;
import app.actions.ColorPickerClickListener;
import app.actions.DateStampClickListener;
import app.actions.FileSavedConsumer;
import app.actions.SignatureListenerAdapter;
import app.actions.SignatureSaveConsumer;
import app.actions.SignatureSaver;
import app.actions.EditTextClickListener;
import app.actions.SignatureFileConsumer;
import app.actions.SignedImageGetter;
import app.actions.TextSizeDecreaseListener;
import app.actions.TextSizeIncreaseListener;

import app.image.AppHelper;
import app.image.CameraUtils;
import app.image.FileUtils;

import app.document.Document;
import app.document.PhotoItem;
import app.document.SignatureEntity;

import app.dialog.ActionListSheet;
import app.dialog.ImportErrorDialog;
import app.dialog.InfoDialogFragment;
import app.dialog.ScanAction;

import adapters.SignatureAdapter;

import motion.entity.BitmapOverlay;
import motion.entity.OverlayItem;
import motion.entity.TextOverlay;

import app.overlay.geometry.Caption;
import app.overlay.geometry.PanelTransform;

import app.editor.TextEditorDialogFragment;

import fonts.FontCache;

import types.EntityType;

import model.ImagePaths;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives two callbacks: onItemSelected, whose index points into the seven-entry add sheet, and
 * onTextEdited from the text editor dialog.
 */
public class AddSignatureActivity extends BaseActivity
        implements ActionListSheet.ActionSelectListener, TextEditorDialogFragment.TextChangeListener {

    /**
     * Holds the text styling buttons. It is hidden at start and shown while any overlay, not only
     * a text one, is selected.
     */
    public LinearLayout editTextContainer;
    public MotionView motionView;
    /**
     * Assigned in the constructor because it is final. It shows or hides editTextContainer on
     * selection and opens the editor only when a TextOverlay is double-tapped.
     */
    public final MotionView.MotionViewCallback motionViewCallback;
    /** The same callback as motionViewCallback, under the name SignatureLoadObserver reads. */
    public final MotionView.MotionViewCallback motionTouchListener;

    /**
     * Built on the first tap of the add button and then reused for every later tap.
     */
    public ActionListSheet addItemsDialog;
    /**
     * Shared by the entity-limit and signature-limit errors. Its title, message and button are
     * rewritten before each show, so a reused instance never keeps the other error's text.
     */
    public ImportErrorDialog errorDialog;
    public RecyclerView signatureRecycler;
    /**
     * loadSignatures clears and refills this same list instead of replacing it, so the instance
     * given to SignatureAdapter is the one that changes before refresh() runs.
     */
    public ArrayList<ImagePaths> signatures = new ArrayList<>();
    public SignatureAdapter signatureAdapter;
    public Document currentDoc;
    public PhotoItem currentPage;
    public AppDatabase database;
    /**
     * Points at the image file being worked on. onNext sets it, request 1001 overwrites it, and a
     * cancel or a failed pipeline deletes it and resets it to null.
     */
    public File signatureFile = null;

    public FontCache textStyleHelper;
    /**
     * Collects the subscription of the image-pick pipeline so onDestroy can cancel it.
     */
    public CompositeDisposable disposable;
    /**
     * Registered on motionView's global layout in onCreate, so it runs once the view has been laid
     * out and its size is known.
     */
    public AddSignatureLayoutListener layoutListener = new AddSignatureLayoutListener(this);

    public AddSignatureActivity() {
        new Gson();
        motionViewCallback = new SignatureCallback(this) {
            public void onEntitySelected(OverlayItem overlayItem) {
                if (overlayItem == null) {
                    editTextContainer.setVisibility(View.INVISIBLE);
                } else {
                    editTextContainer.setVisibility(View.VISIBLE);
                }
            }

            public void onEntityDoubleTap(OverlayItem entity) {
                if (entity instanceof TextOverlay) {
                    showTextEditor();
                }
            }
        };
        motionTouchListener = motionViewCallback;
    }

    /**
     * The MotionView's callback, registered once the page image is loaded. MotionView reads the
     * activity from it.
     */
    public abstract static class SignatureCallback implements MotionView.MotionViewCallback {
        public final AddSignatureActivity activity;

        public SignatureCallback(AddSignatureActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_signature);

        // Filled before the adapter is created, so the strip opens with the stored signatures.
        loadSignatures();
        signatureRecycler = findViewById(R.id.signature_recycler);
        signatureAdapter = new SignatureAdapter(signatures);
        signatureRecycler.setAdapter(signatureAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        signatureRecycler.setLayoutManager(layoutManager);
        signatureAdapter.listener = new SignatureListenerAdapter(this);

        disposable = new CompositeDisposable();
        database = AppDatabase.getDatabase(getApplicationContext());

        // Without extras, currentDoc and currentPage stay null and only a toast appears. Saving
        // reads currentPage.token, so the page extra must be present.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentDoc = (Document) bundle.getSerializable("current_doc");
            currentPage = (PhotoItem) bundle.getSerializable("current_page");
        } else {
            Toaster.show(this, "Error fetching bitmap", 0);
        }

        textStyleHelper = new FontCache(getResources());
        motionView = findViewById(R.id.main_motion_view);
        motionView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        ImageButton addButton = findViewById(R.id.addButton);
        editTextContainer = findViewById(R.id.editTextContainer);
        editTextContainer.setVisibility(View.INVISIBLE);
        editTextContainer.setTag(2);

        // Each styling button gets its own listener object, and each listener holds this activity.
        findViewById(R.id.textSizeDecreaseButton).setOnClickListener(new TextSizeDecreaseListener(this));
        findViewById(R.id.textSizeIncreaseButton).setOnClickListener(new TextSizeIncreaseListener(this));
        findViewById(R.id.textColorButton).setOnClickListener(new ColorPickerClickListener(this));
        findViewById(R.id.setDateButton).setOnClickListener(new DateStampClickListener(this));
        findViewById(R.id.editTextButton).setOnClickListener(new EditTextClickListener(this));
    }

    /**
     * Rejects the entity once the page already holds 11 or more. For example, with 10 entities the
     * add goes through and makes 11, and the next call hits the limit and shows the error.
     */
    public final void addEntity(EntityType type) {
        // Limit the number of entities on the page
        if (motionView.getNumberOfEntities() >= 11) {
            showEntityLimitError();
            return;
        }

        // Every new text layer starts black, in Helvetica, with textSize 0.2f. DATE, TICK and
        // CROSS take their title from the type, while NORMAL starts with no title.
        PanelTransform layer = new PanelTransform();
        Caption textInfo = new Caption();
        textInfo.color = Color.BLACK;
        textInfo.textSize = 0.2f;
        textInfo.fontName = "Helvetica";
        layer.meta = textInfo;

        if (type != EntityType.NORMAL) {
            layer.title = type.getTitle();
        }

        // The overlay is sized from motionView's current width and height and placed at the
        // centre.
        TextOverlay entity = new TextOverlay(layer, motionView.getWidth(), motionView.getHeight(), textStyleHelper);
        motionView.addEntityCentered(entity);
        motionView.invalidate();

        // Only plain text opens the editor right away, because it has no preset title.
        if (type == EntityType.NORMAL) {
            showTextEditor();
        }
    }

    /**
     * The isAdded check stops the same fragment instance from being shown a second time while it
     * is already on screen.
     */
    public final void showEntityLimitError() {
        if (errorDialog == null) {
            errorDialog = new ImportErrorDialog(getString(R.string.add_signature_entity_error_info), getString(R.string.add_signature_entity_error));
        } else {
            errorDialog.message = getString(R.string.add_signature_entity_error_info);
            errorDialog.title = getString(R.string.add_signature_entity_error);
            errorDialog.ok = R.string.ok;
        }

        if (!errorDialog.isAdded()) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            errorDialog.show(supportFragmentManager, ImportErrorDialog.class.toString());
        }
    }

    /**
     * Does nothing unless the selected overlay is text. The current title is passed under
     * "editor_text_arg" so the editor opens prefilled.
     */
    public final void showTextEditor() {
        TextOverlay selectedTextEntity = getSelectedTextEntity();
        if (selectedTextEntity != null) {
            String textInfo = ((PanelTransform) selectedTextEntity.owner).title;
            FragmentManager fragmentManager = getSupportFragmentManager();
            TextEditorDialogFragment fragment = new TextEditorDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("editor_text_arg", textInfo);
            fragment.setArguments(bundle);
            fragment.show(fragmentManager, TextEditorDialogFragment.class.getName());
        }
    }

    /**
     * Re-renders and redraws only when the text actually differs from the current title. A null
     * text would fail at equals.
     */
    @Override
    public final void onTextEdited(String text) {
        TextOverlay selectedTextEntity = getSelectedTextEntity();
        if (selectedTextEntity != null) {
            PanelTransform layer = (PanelTransform) selectedTextEntity.owner;
            if (!text.equals(layer.title)) {
                layer.title = text;
                selectedTextEntity.renderText(true);
                motionView.invalidate();
            }
        }
    }

    /**
     * Request codes are handled as follows: 1000 is a gallery URI saved as a new file; 1001
     * re-processes signatureFile in place, or deletes it on cancel; 1002 reloads the list after
     * drawing; 2000 appends a cropped or scanned signature. Only 1002 and 2000 reach the adapter
     * refresh, since the other branches return early.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1000: {
                if (resultCode != Activity.RESULT_OK)
                    return;
                if (data != null && data.getData() != null) {
                    processPickedImage(data.getData(), false);
                }
                return;
            }
            case 1001: {
                if (resultCode == Activity.RESULT_OK) {
                    this.processPickedImage(Uri.fromFile(signatureFile), true);
                } else if (resultCode == Activity.RESULT_CANCELED && signatureFile != null) {
                    signatureFile.delete();
                    signatureFile = null;
                }
                return;
            }
            case 1002:
                if (resultCode != Activity.RESULT_OK || data == null)
                    return;
                loadSignatures();
                break;
            case 2000:
                if (resultCode != Activity.RESULT_OK || data == null)
                    return;
                {
                    // The extra must be present, because new File(null) throws. Only the file name
                    // is stored in ImagePaths, not the full path.
                    String path = data.getStringExtra("signature_path");

                    File file = new File(path);
                    ImagePaths imagePaths = new ImagePaths(file.getName());

                    signatures.add(imagePaths);
                    // AppHelper.instance is created on first use, and the list is saved again each
                    // time a signature is added.
                    if (AppHelper.instance == null) AppHelper.instance = new AppHelper();
                    AppHelper.instance.saveSignatures(this, signatures);
                }
                break;
            default:
                return;
        }

        signatureAdapter.refresh();
    }

    /**
     * Decodes on the io thread because submit().get() blocks until Glide finishes. The override
     * caps the decode at 1920 by 1920. Memory and disk caching are off, so an overwritten file is
     * read fresh rather than served from an older cached copy.
     */
    public final void processPickedImage(Uri uri, boolean overWrite) {
        Observable.<Object>just(uri)
                .subscribeOn(Schedulers.io())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object input) throws Exception {
                        Uri source = (Uri) input;
                        return Glide.with(AddSignatureActivity.this).asBitmap().load(source).override(1920, 1920).format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).submit().get();
                    }
                })
                .map(new Function<Object, Object>() {
                    // Runs on the io thread too. When overWrite is true, the PNG replaces the
                    // contents of signatureFile. Otherwise a new temp file with a "/signature"
                    // prefix and a .png suffix is created.
                    @Override
                    public Object apply(Object input) {
                        Bitmap bitmap = (Bitmap) input;
                        File file;
                        if (overWrite) {
                            FileUtils.savePngToPath(signatureFile.getPath(), bitmap);
                            file = signatureFile;
                        } else {
                            file = FileUtils.createTempImageFile(getApplicationContext(), "/signature", ".png");
                            FileUtils.savePng(file, bitmap);
                        }
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public final void onSubscribe(Disposable subscription) {
                        // A loading indicator is shown as the work starts; onComplete or onError hides it.
                        disposable.add(subscription);
                        // The loading indicator shows as the work starts and is hidden by
                        // onComplete or onError.
                        showLoading("");
                    }

                    @Override
                    public final void onNext(Object value) {
                        File file = (File) value;
                        // The output becomes signatureFile and is sent to the crop screen under
                        // request 2000, so its result goes through the same append path as a
                        // camera scan.
                        mode = Mode.SIGNATURE;
                        signatureFile = file;
                        Intent intent = new Intent(AddSignatureActivity.this, CropPageActivity.class);
                        intent.putExtra("image_uri", file.toURI().toString());
                        startActivityForResult(intent, 2000);
                    }

                    @Override
                    public final void onError(Throwable e) {
                        // If decoding or writing fails, the partly made file is deleted and the
                        // reference is cleared.
                        hideLoading();
                        e.getMessage();
                        File file = signatureFile;
                        if (file != null) {
                            file.delete();
                            signatureFile = null;
                        }
                    }

                    @Override
                    public final void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * The icon array and the label array are parallel. Their order, text, date, draw, camera,
     * gallery, tick, cross, matches indices 0 to 6 in onItemSelected.
     */
    public void onClickAddButton(View view) {
        if (addItemsDialog == null) {
            String string = getString(R.string.add_items);
            ActionListSheet actionListSheet = new ActionListSheet();
            Bundle bundle = new Bundle();
            bundle.putString("title", string);
            actionListSheet.setArguments(bundle);
            this.addItemsDialog = actionListSheet;
            actionListSheet.iconIds = new int[]{R.drawable.ic_text_24, R.drawable.ic_today_24, R.drawable.ic_pop_add_signature, R.drawable.ic_camera_blue, R.drawable.ic_gallery_blue, R.drawable.ic_tick_24, R.drawable.ic_cross_24};
            actionListSheet.labelIds = new int[]{R.string.add_text, R.string.add_date, R.string.make_signature, R.string.from_camera, R.string.from_gallery, R.string.add_tick, R.string.add_cross};
        }
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        addItemsDialog.show(supportFragmentManager, ActionListSheet.class.toString());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.activity_add_signature_menu, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home button just finishes the activity, like back. Unknown menu items return false
        // so other handlers can take them.
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                return true;
            }
            default: {
                return false;
            }
            case R.id.action_remove_all: {
                MotionView view = motionView;
                // Anchored overlays are kept. The others are recycled and removed through the
                // iterator, so the list is never changed while a loop is reading it. The selection
                // is then cleared and the UI refreshed.
                Iterator iterator = view.entities.iterator();
                while (iterator.hasNext()) {
                    OverlayItem item = (OverlayItem) iterator.next();
                    // Locked entities stay on the page
                    if (item.isAnchored()) {
                        continue;
                    }
                    item.recycle();
                    iterator.remove();
                }
                view.selectedEntity = null;
                view.invalidate();
                view.updateSelectionUi();
                return true;
            }
            case R.id.action_info:
                // While resumed is false the tap is used up but nothing opens.
                if (!resumed)
                    return true;
                new InfoDialogFragment().show(getSupportFragmentManager(), null);
                return true;
            case R.id.action_save:
                if (!resumed)
                    return true;
                // Setting resumed to false makes a second save tap do nothing until the flag is
                // set again.
                resumed = false;
                List<OverlayItem> entites = this.motionView.getEntities();
                ArrayList<SignatureEntity> arrayList = new ArrayList<>();
                String pageToken = this.currentPage.token;

                // Starts at index 1, so the first entity is never stored. With 3 entities, 2
                // records are saved.
                for (int i = 1; i < entites.size(); i++) {
                    SignatureEntity entity = new SignatureEntity();
                    OverlayItem addedEntity = entites.get(i);

                    // Bitmap overlays store their label as the location. Text overlays store type
                    // 1 plus their text, colour and size. Every record also stores rotation, scale
                    // and offset.
                    if (addedEntity instanceof BitmapOverlay) {
                        entity.location = ((BitmapOverlay) addedEntity).label;
                    } else if (addedEntity instanceof TextOverlay) {
                        entity.type = 1;
                        TextOverlay overlay = (TextOverlay) addedEntity;
                        PanelTransform layer = (PanelTransform) overlay.owner;
                        entity.text = layer.title;
                        entity.color = layer.meta.color;
                        entity.fontSize = layer.meta.textSize;
                    }
                    entity.rotation = addedEntity.getBounds().angle;
                    entity.scale = addedEntity.getBounds().scale;
                    entity.x = addedEntity.getBounds().offsetX;
                    entity.y = addedEntity.getBounds().offsetY;
                    entity.pageId = pageToken;
                    arrayList.add(entity);
                }

                // Save the entities of the page in the background
                Observable.<Object>just(arrayList).subscribeOn(Schedulers.computation())
                        .doOnNext(new SignatureSaveConsumer(this, pageToken))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AddSignatureObserver(this));

                // If the temp file cannot be created, the activity closes without rendering a
                // signed image.
                File file = FileUtils.createTempImageFile(getApplicationContext(), "/signed", ".jpg");
                if (file == null) {
                    finish();
                    return true;
                }

                // SignedImageGetter runs on the main thread. SignatureSaver and
                // SignatureFileConsumer run on the computation thread with the target file.
                // FileSavedConsumer gets the result back on the main thread.
                Observable.<Object>just(file).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .map(new SignedImageGetter(this)).observeOn(Schedulers.computation())
                        .map(new SignatureSaver(this, file))
                        .doOnNext(new SignatureFileConsumer(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FileSavedConsumer(this));
                return true;
        }
    }

    /**
     * Subscriptions are disposed first, so no pipeline callback runs against overlays that are
     * about to be recycled. Anchored overlays are recycled here as well.
     */
    @Override
    public final void onDestroy() {
        CompositeDisposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
        }
        Iterator<OverlayItem> iterator = this.motionView.entities.iterator();
        while (iterator.hasNext()) iterator.next().recycle();
        // Once motionView is null, getSelectedTextEntity returns null instead of touching the
        // released view.
        this.motionView = null;
        super.onDestroy();
    }

    /**
     * Back closes the screen without saving any overlays.
     */
    @Override
    public final void onBackPressed() {
        this.finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 1111 is the code used by the camera request in onItemSelected. A grant opens the
            // camera with request 2000, and a denial does nothing.
            case 1111: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("scan_action", ScanAction.SIGNATURE);
                    startActivityForResult(intent, 2000);
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onItemSelected(int i) {
        Intent intent;
        switch (i) {
            case 0: {
                addEntity(EntityType.NORMAL);
                break;
            }
            case 1: {
                addEntity(EntityType.DATE);
                break;
            }
            // The draw, camera and gallery options return before the dismiss when the limit is
            // hit, so the sheet stays open behind the error dialog.
            case 2: {
                if (isSignatureLimitReached())
                    return;
                Intent intent2 = new Intent(this, DrawSignatureActivity.class);
                startActivityForResult(intent2, 1002);
                break;
            }
            case 3: {
                if (isSignatureLimitReached())
                    return;
                // The mode is set before the permission check, so it is already in place whichever
                // path reaches the camera.
                mode = Mode.SIGNATURE;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    if (showRationale) {
                        CameraUtils.showCameraRationale(this);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1111);
                    }
                } else {
                    intent = new Intent(this, CameraActivity.class);
                    intent.putExtra("scan_action", ScanAction.SIGNATURE);
                    startActivityForResult(intent, 2000);
                }
                break;
            }
            case 4: {
                if (isSignatureLimitReached())
                    return;
                // Low storage stops the gallery import before anything is picked. Every other path
                // closes the sheet at the end.
                if (FileUtils.isLowStorage()) {
                    showInsufficientStorageToast(this);
                    return;
                }
                disableAppOpenAds();
                CameraUtils.openGallery(this, true);
                break;
            }
            case 5: {
                addEntity(EntityType.TICK);
                break;
            }
            case 6: {
                addEntity(EntityType.CROSS);
                break;
            }
        }
        addItemsDialog.dismiss();
    }

    /**
     * Replaces the list contents with whatever AppHelper has stored, creating AppHelper.instance
     * on first use.
     */
    public final void loadSignatures() {
        if (AppHelper.instance == null) AppHelper.instance = new AppHelper();
        List<ImagePaths> items = AppHelper.instance.loadSignatures(this);

        signatures.clear();
        signatures.addAll(items);
    }

    /**
     * Allows at most 10 saved signatures. With 9 it returns false; with 10 it shows the shared
     * error dialog and returns true.
     */
    public final boolean isSignatureLimitReached() {
        if (signatures.size() >= 10) {
            if (errorDialog == null) {
                errorDialog = new ImportErrorDialog(getString(R.string.add_signature_error_info), getString(R.string.add_signature_error));
            } else {
                errorDialog.message = getString(R.string.add_signature_error_info);
                errorDialog.title = getString(R.string.add_signature_error);
                errorDialog.ok = R.string.ok;
            }

            if (!errorDialog.isAdded()) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                errorDialog.show(supportFragmentManager, ImportErrorDialog.class.toString());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null when the view is gone or the selection is missing or is not a TextOverlay.
     */
    public final TextOverlay getSelectedTextEntity() {
        return motionView != null && motionView.getSelectedEntity() instanceof TextOverlay ? (TextOverlay) motionView.getSelectedEntity() : null;
    }

}
