/*
 * Shows OCR output as editable text beside a zoomable view of the page image, whose file path
 * comes from AppDatabase. onCreate reads the language and text from the launching intent. The
 * share and copy actions use the current, possibly edited, contents of resultText. Translate hands
 * the unedited ocrText and ocrLanguage to an external translator package, but only after
 * confirming that the package is installed and recent enough. Otherwise it opens a promo screen or
 * an update dialog instead.
 */
package com.midarix.documentscanner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import c.b.a.h_2;
import c.b.a.m.u.k;
import c.b.a.m.w.c.l;
import app.scanner.common.BaseActivity;
import app.scanner.common.TranslateUpdateListener;
import app.scanner.common.dialog.ConfirmDialog;

import com.github.chrisbanes.photoview.PhotoView;
import com.midarix.documentscanner.persistence.AppDatabase;

import java.io.File;

public class OcrResultActivity extends BaseActivity {

    /**
     * Share and copy read this field at the moment they run, so user edits are included.
     */
    public EditText resultText;
    public String ocrLanguage;
    /**
     * Kept as received. Translate sends this value, not resultText, so edits never reach the
     * translator.
     */
    public String ocrText;
    public PhotoView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_result);
        ocrLanguage = getIntent().getStringExtra("ocr_language");
        ocrText = getIntent().getStringExtra("ocr_text");

        resultText = this.findViewById(R.id.ocrResultText);
        resultText.setText(ocrText);

        photoView = findViewById(R.id.photoView);
        // Maximum is set before medium because PhotoView requires medium to stay below maximum,
        // and 3 is not below its default maximum of 3.
        photoView.setMaximumScale(6);
        photoView.setMediumScale(3);
        String path = AppDatabase.instance.getOcrImagePath(this);
        File pageFile = new File(path);
        // The file's modification time keys the cached image, so an edited page is reloaded
        ((h_2) ((h_2) ((h_2) ((h_2) ((h_2) c.b.a.b_2.e(this)
                .m(path)
                .n(new c.b.a.r.b_2(pageFile.lastModified())))
                .e(k.a))
                .o(true))
                .i(2960, 2960))
                .f(l.b))
                .x(photoView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_ocr_result_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        } else
        if (i == R.id.action_share) {
            // Reads the live field text rather than ocrText.
            CharSequence text = resultText.getText();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
            shareIntent.setType("text/plain");
            // Uses a chooser, so the user picks a target app on every share.
            startActivity(Intent.createChooser(shareIntent, getText(R.string.share_text)));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away with no confirmation, unlike PreviewActivity.
        finish();
    }

    public void onClickCopyAll(View view) {
        ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the edited field text as plain text under the fixed description "label".
        clipBoard.setPrimaryClip(ClipData.newPlainText("label", resultText.getText()));
        Toast.makeText(getApplicationContext(), R.string.copy_text, Toast.LENGTH_SHORT).show();
    }

    public void onClickTranslate(View view) {
        Context context = getApplicationContext();

        boolean isTranslateInstalled = false;
        PackageManager pm = context.getPackageManager();
        // A NameNotFoundException means the package is absent, so the flag stays false.
        try {
            pm.getPackageInfo("com.free.voice.translator", PackageManager.GET_META_DATA);
            isTranslateInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (!isTranslateInstalled) {
            // When the package is missing, the promo screen is opened instead of the translator.
            TranslatePromoActivity.F(this);
            return;
        }

        PackageManager pm1 = context.getPackageManager();
        // Starts as true, so a failed second lookup also leads to the update dialog.
        boolean isUpdateNeeded = true;
        try {
            PackageInfo pInfo = pm1.getPackageInfo("com.free.voice.translator", PackageManager.GET_META_DATA);
            // A versionCode of 151 shows the dialog, while 152 or higher goes on to launch.
            if (pInfo.versionCode >= 152) {
                isUpdateNeeded = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (isUpdateNeeded) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.title = getString(R.string.dialog_translate_install_title);
            dialog.message = getString(R.string.dialog_translate_update_description);
            dialog.listener = new TranslateUpdateListener(this, dialog);
            // Shows the dialog and returns, so the translator is not launched on this tap.
            dialog.x0(s(), null);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("com.free.voice.translator", "com.free.voice.translator.ui.activity.InstantTranslateActivity"));
        // Replaces the ACTION_MAIN given to the constructor, and the explicit component picks the
        // target activity.
        intent.setAction("com.free.voice.translator.TRANSLATE");
        intent.putExtra("code", ocrLanguage);
        intent.putExtra("text", ocrText);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
