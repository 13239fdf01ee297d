/*
 * Shows OCR output: the recognised text in an editable field and the cached page image in a
 * zoomable PhotoView. The text and language code come from the "ocr_text" and "ocr_language"
 * extras, and the image path comes from the cache gateway of the shared ComponentHolder. Copy and
 * share use the field's current contents. Translate instead hands the unedited extras to an
 * external translator app, after checking that the app is installed and recent enough.
 */
package com.midarix.documentscanner.ui.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.b_2;
import com.bumptech.glide.h_2;
import com.github.chrisbanes.photoview.PhotoView;
import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.TranslatePromoActivity;

import app.dialog.ConfirmDialogFragment;

import e3.l_2;

import app.image.CameraUtils;

import inject.ComponentHolder;

import java.io.File;

import app.ocr.TranslatePromptListener;

import x2.m_2;

public class OcrResultActivityOld extends BaseActivity {

    public PhotoView photoView;
    public EditText resultText;
    public String ocrLanguage;
    public String ocrText;

    public void onClickTranslate(View view) {
        // getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
        // next line means the app is installed.
        boolean isInstalled = false;
        PackageManager pm = getApplicationContext().getPackageManager();

        try {
            pm.getPackageInfo("com.free.voice.translator", PackageManager.GET_META_DATA);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        if (!isInstalled) {
            // If the translator is not installed, a promo screen opens instead of the translator.
            Intent intent = new Intent(this, TranslatePromoActivity.class);
            startActivity(intent);
        } else {
            // The translator app has to be at least version 152
            boolean isVersionOk = false;
            PackageManager pm2 = getApplicationContext().getPackageManager();

            try {
                PackageInfo packageInfo = pm2.getPackageInfo("com.free.voice.translator", PackageManager.GET_META_DATA);
                if (packageInfo.versionCode >= 152) {
                    isVersionOk = true;
                }
            } catch (PackageManager.NameNotFoundException ignored) {

            }

            if (!isVersionOk) {
                // If the installed version is too old, or the lookup fails here, a confirm dialog
                // is shown; its TranslatePromptListener decides what confirming does.
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.title = getString(R.string.dialog_translate_install_title);
                dialog.description = getString(R.string.dialog_translate_update_description);
                TranslatePromptListener listener = new TranslatePromptListener(this, dialog);
                dialog.listener = listener;
                dialog.show(getDialogFragmentManager(), null);
            } else {
                // These are the values from the launching intent, so edits the user made in
                // resultText are not included in the translation.
                String text = ocrLanguage;

                String ocr = ocrText;

                Intent translateIntent = new Intent(Intent.ACTION_MAIN);
                // An explicit component plus a custom action target one activity of the
                // translator; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                translateIntent.setComponent(new ComponentName("com.free.voice.translator", "com.free.voice.translator.ui.activity.InstantTranslateActivity"));
                translateIntent.setAction("com.free.voice.translator.TRANSLATE");
                translateIntent.putExtra("code", text);
                translateIntent.putExtra("text", ocr);
                // The translator activity is started in its own task rather than on top of this
                // one.
                translateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(translateIntent);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ocr_result_old);

        ocrLanguage = getIntent().getStringExtra("ocr_language");
        ocrText = getIntent().getStringExtra("ocr_text");

        resultText = (EditText) findViewById(R.id.ocrResultText);
        // A missing "ocr_text" extra yields null, which leaves the field empty.
        resultText.setText(ocrText);

        photoView = (PhotoView) findViewById(R.id.photoView);
        // Zoom steps for the page image: a double tap goes to 3x and the maximum is 6x.
        photoView.setMaximumScale(6);
        photoView.setMediumScale(3);

        // Shared holder is created on first use
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder holder = ComponentHolder.instance;
        String path = holder.cacheGateway.getCachePath(this);
        File file = new File(path);

        // The image request starts from the cache path and also takes the file's last-modified
        // time; the result is handed to photoView.
        h_2<Drawable> requestBuilder = b_2.f(this)
                .e(path)
                .q(new q3.b_2(file.lastModified()))
                .g(m_2.a)
                .r()
                .l(2960, 2960)
                .h(l_2.b);
        requestBuilder.D(photoView);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                // Shares the field's current, possibly edited, text.
                CameraUtils.share(this, resultText.getText());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onBackPressed() {
        // Closes directly, with no discard prompt, unlike the preview screen.
        this.finish();
    }

    public void onClickCopyAll(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // The clip carries the field's current text; "label" is only the clip's description, not
        // part of the copied content.
        ClipData clip = ClipData.newPlainText("label", resultText.getText());
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getApplicationContext(), R.string.copy_text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_ocr_result_menu, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }
}
