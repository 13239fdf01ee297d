/*
 * Shows the pages of the current document in a horizontal ViewPager2 and acts on the page at
 * viewModel.position: re-crop, rename, save to gallery, share, print, delete, rotate, OCR,
 * annotate and draw. PageViewModel holds the pages and the current position. The position survives
 * recreation through the "page_position" key, which onSaveInstanceState writes and onCreate reads
 * back. Most actions pass their work to listener, observer or callback classes that receive this
 * activity; the static helpers at the end persist pages, refresh, set the title or show a toast
 * for them. onEvent keeps the shown page in step when a PageChangedEvent names the current page.
 */
package com.midarix.documentscanner;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import b.o.r;

import c.e.b.p.e_2;
import core.scanner.app.BaseActivity;
import core.scanner.app.DeletePageListener;
import core.scanner.app.EditPageChangeCallback;
import core.scanner.app.OcrCallback;
import core.scanner.app.PagesObserver;
import core.scanner.app.PersistPagesObserver;
import core.scanner.app.RenamePageListener;
import core.scanner.app.RestorePositionRunnable;
import core.scanner.app.SaveGalleryListener;
import core.scanner.app.SharePageListener;
import core.scanner.app.model.BitmapPage;
import core.scanner.app.ui.ConfirmDialog;
import core.scanner.app.ui.RenameDialog;
import core.scanner.app.ui.ShareDialog;
import core.scanner.app.ui.adapter.PageAdapter;
import core.scanner.app.util.PageChangedEvent;
import core.scanner.app.util.Utils;
import core.scanner.app.viewmodel.PageViewModel;
import core.scanner.app.viewmodel.RotatePageFunction;

import com.midarix.documentscanner.persistence.AppDatabase;

import e.a.l;
import e.a.o;
import e.a.v.c_2;

import h.v;

import j.b.a.m;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class EditPageActivity extends BaseActivity {

    public ShareDialog shareDialog;
    public PageAdapter pageAdapter;
    public PageViewModel viewModel;

    public TextView pageIndexText;
    public ViewPager2 viewPager;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_page);
        // Saved state is read before the launch intent, so after recreation the pager comes back
        // to the page last shown rather than the one first opened. With neither key present it
        // starts at page 0.
        int position = savedInstanceState != null ? savedInstanceState.getInt("page_position", 0) : getIntent().getIntExtra("page_position", 0);
        pageIndexText = (TextView) findViewById(R.id.pageIndexText);

        pageAdapter = new PageAdapter();
        pageAdapter.g(true);

        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(pageAdapter);

        viewModel = new r(getApplication()).a(PageViewModel.class);
        viewModel.getPages().e(this, new PagesObserver(this));

        // listen for page changes
        viewPager.c.a.add(new EditPageChangeCallback(this));

        // Posted rather than applied at once, so the position is restored only after onCreate has
        // finished wiring the adapter, the view model and the change callback.
        viewPager.post(new RestorePositionRunnable(this, position));
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is the key onCreate reads first, so a recreated activity reopens on this position.
        outState.putInt("page_position", viewModel.position);
    }

    @Override public void onResume() {
        super.onResume();
        refreshPage();
    }

    @Override public void onStart() {
        super.onStart();
        j.b.a.c_2.b().j(this);
    }

    @Override public void onStop() {
        super.onStop();
        j.b.a.c_2.b().l(this);
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, where the view model data and the adapter
     * may be updated.
     */
    @m(threadMode = ThreadMode.MAIN)
    public void onEvent(PageChangedEvent event) {
        BitmapPage pageEvent = event.page;
        BitmapPage pageCurrent = viewModel.getCurrentPage();
        // Only an event for the page now shown is applied, and events naming other pages are
        // dropped. This fits refreshPage, which redraws only the item at viewModel.position.
        if (pageEvent.id.equals(pageCurrent.id)) {
            viewModel.currentPageData.i(pageEvent);
            // The static AppDatabase.currentPage is updated as well, so code that reads it sees
            // the changed page.
            AppDatabase.currentPage = pageEvent;
            refreshPage();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_editpage_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_crop_image:
                // Re-cropping starts again from the original image, because startRecrop passes
                // getOriginalPath. An already edited page therefore first gets a warning dialog
                // and re-crops only on confirm.
                if (viewModel.getCurrentPage().isEdited()) {
                    final ConfirmDialog dialog = new ConfirmDialog();
                    dialog.title = getString(R.string.recrop_warning);
                    dialog.message = getString(R.string.recrop_warning_description);
                    dialog.listener = () -> {
                        onRecropConfirmed(dialog);
                    };
                    dialog.x0(s(), null);
                } else {
                    startRecrop();
                }

                return true;
            case R.id.action_rename_page:
                final RenameDialog dialog3 = RenameDialog.newInstance(viewModel.getCurrentPage().name, true);
                dialog3.listener = new RenamePageListener(this);
                dialog3.x0(s(), null);
                return true;
            case R.id.action_save_gallery:
                // Uses the same dialog as the rename action, but sets saveToGallery and passes the
                // input to SaveGalleryListener instead of RenamePageListener.
                final RenameDialog dialog2 = RenameDialog.newInstance(viewModel.getCurrentPage().name, true);
                dialog2.saveToGallery = true;
                dialog2.listener = new SaveGalleryListener(this);
                dialog2.x0(s(), null);

                return true;
            case R.id.action_share:
                e_2.G();
                BitmapPage page = viewModel.getCurrentPage();
                ArrayList<BitmapPage> pages = new ArrayList<>();
                pages.add(page);

                long bytes = 0;
                // The size is the length of the current page's image file alone. File.length gives
                // 0 for a missing file, so in that case the text shows a zero size.
                bytes += new File(page.getImagePath(this)).length();
                String sizeText = Utils.formatSize(bytes);

                // The dialog is created once and then reused. Its listener, size text and page
                // list are reassigned on each tap, so every showing reflects the current page.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog();
                }
                shareDialog.listener = new SharePageListener(this);
                shareDialog.sizeText = sizeText;
                shareDialog.pages = pages;
                shareDialog.isDocument = false;
                shareDialog.x0(s(), ShareDialog.class.toString());

                return true;
            case R.id.action_print_page:
                e_2.G();
                File imageFile = new File(viewModel.getCurrentPage().getImagePath(this));
                final String name = AppDatabase.currentDocument.a();

                b.r.b_2 printHelper = new b.r.b_2(this);
                printHelper.b_4 = 1;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = null;
                Uri imageUri = Uri.fromFile(imageFile);
                try {
                    // If loading throws IOException, the stack trace is printed and bitmap stays
                    // null. Nothing is sent to print, yet the item still counts as handled.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    String jobName = name + " - print";
                    PrintManager printManager = (PrintManager) printHelper.a.getSystemService(PRINT_SERVICE);
                    // Orientation follows the bitmap, and only a width strictly greater than the
                    // height picks landscape. For example, 3000x2000 gives landscape, while
                    // 2000x3000 or a square 2000x2000 gives portrait.
                    PrintAttributes.MediaSize mediaSize = bitmap.getWidth() > bitmap.getHeight() ?
                            PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE :
                            PrintAttributes.MediaSize.UNKNOWN_PORTRAIT;

                    printManager.print(jobName, printHelper.new b_3(jobName, printHelper.b_4, bitmap, null),
                            new PrintAttributes.Builder().setMediaSize(mediaSize).setColorMode(printHelper.c).build());
                }
                return true;
            case R.id.action_delete_page:
                // ask before deleting the page
                final ConfirmDialog dialogDelete = new ConfirmDialog();
                dialogDelete.title = getString(R.string.dialog_delete_title);
                dialogDelete.message = getString(R.string.dialog_delete_page_info);
                dialogDelete.listener = new DeletePageListener(this, dialogDelete);
                dialogDelete.x0(s(), null);
                return true;
            default:
                // Items not handled above return false here without reaching
                // super.onOptionsItemSelected.
                return false;
        }
    }

    public final void refreshPage() {
        // Passes only viewModel.position to the adapter, so the current item is refreshed rather
        // than the whole list.
        pageAdapter.d(viewModel.position);
    }

    public void onClickRotate(View view) {
        PageViewModel model = viewModel;
        l observable;
        // With no current page the chain starts from Boolean.FALSE, so the value callback below
        // skips the refresh. Otherwise the page goes through RotatePageFunction, and its result
        // decides whether to refresh.
        if (model.getCurrentPage() == null) {
            observable = l.c(Boolean.FALSE);
        } else {
            Application application = model.b;
            observable = l.c(model.getCurrentPage()).d(new RotatePageFunction(model, application));
        }
        observable.j(e.a.z.a_2.c_4).e(e.a.u.a.a_2.a()).h(new o() {
            @Override
            public void c(c_2 d) {
                showProgress(getString(R.string.rotating));
            }
            // Only a Boolean TRUE result refreshes the page. The cast assumes every emitted value
            // is a Boolean.
            @Override public void d(Object oughtToSaveAfterwards) {
                if ((Boolean) oughtToSaveAfterwards) {
                    refreshPage();
                }
            }
            // Progress is hidden both in the Throwable callback and in the no-argument callback,
            // so the progress shown by the first callback is removed on either path.
            @Override public void a(Throwable e) {
                hideProgress();
            }
            @Override public void b() {
                hideProgress();
            }
        });
    }

    public final void startRecrop() {
        // The static BaseActivity.cropTarget is set before launching, because the intent itself
        // carries only the image URI.
        BaseActivity.cropTarget = CropTarget.RECROP;
        Intent intent = new Intent(EditPageActivity.this, CropPageActivity.class);
        BitmapPage page = viewModel.getCurrentPage();
        // The original image is passed, not the edited one, as a file URI string under
        // "image_uri".
        intent.putExtra("image_uri", Uri.fromFile(new File(page.getOriginalPath(this))).toString());
        startActivity(intent);
    }

    public void onRecropConfirmed(final ConfirmDialog dialog) {
        startRecrop();
        dialog.u0(false, false);
    }

    public void onClickOCR(View view) {
        e_2.G();
        // When this check returns false, the user sees the error_network toast and no request is
        // built.
        if (!e_2.J(getApplicationContext())) {
            Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
            return;
        }

        File fileImg = new File(viewModel.getCurrentPage().getImagePath(this));
        c.h.a.j.c.e_2 fOcr = new c.h.a.j.b_2<>("https://api.ocr-upload.example/ocr/app.php");
        fOcr.f("m", "ocr");
        // attach the image as the "file" upload parameter
        c.h.a.i.b_2 params = fOcr.h_3;
        String fileName = fileImg.getName();
        v mediaType = e_2.F(fileName);
        // The list for the "file" key is created only when it is absent. The image is therefore
        // appended to any entries already there rather than replacing them.
        List<c.h.a.i.b_2.a_2> files = params.b.get("file");
        if (files == null) {
            files = new ArrayList<>();
            params.b.put("file", files);
        }
        files.add(new c.h.a.i.b_2.a_2(fileImg, fileName, mediaType));
        // OcrCallback receives the response and works with this activity.
        fOcr.a(new OcrCallback(this));
    }


    public void onClickAnnotate(View view) {
        // Only a tap made while clickEnabled is true launches, and clickEnabled is cleared either
        // way. onClickDraw uses the same flag, so one launch blocks both buttons until something
        // sets it back to true.
        if (clickEnabled) {
            e_2.G();
            AddSignatureActivity.launch(this);
        }
        clickEnabled = false;
    }

    /**
     * Uses the same single-launch guard as onClickAnnotate and shares its clickEnabled flag.
     */
    public void onClickDraw(View view) {
        if (clickEnabled) {
            e_2.G();
            DrawActivity.launch(this);
        }
        clickEnabled = false;
    }

    public static void persistPages(EditPageActivity page, List<BitmapPage> clone) {
        // Stores the pages against AppDatabase.currentDocument using the application context. The
        // outcome goes to PersistPagesObserver for this activity.
        e_2.W(page.getApplicationContext(), clone, AppDatabase.currentDocument).e(e.a.u.a.a_2.a()).h(new PersistPagesObserver(page));
    }

    public static void refreshAfterRotate(EditPageActivity page) {
        page.refreshPage();
    }
    public static void updateTitle(EditPageActivity activity, String title) {
        // TextUtils.isEmpty treats null and an empty title alike, so either one falls back to the
        // editpage_name string.
        activity.setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.editpage_name) : title);
    }
    public static void showToast(EditPageActivity activity, int messageId) {
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }
}
