/*
 * Lists saved signatures in a three-column grid and adds new ones from the camera. The list is
 * stored as JSON in shared preferences. A captured photo is written to a temp file, recorded by
 * name, saved back through AppHelper and opened in CropPageActivity with SIGNATURE mode. The
 * pending capture file survives recreation through the instance state, and each resume refreshes
 * the adapter.
 */
package com.midarix.documentscanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SignatureAdapter;
import app.actions.SignatureViewListener;
import app.image.AppHelper;
import app.image.FileUtils;
import model.ImagePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class SignatureViewActivity extends AppCompatActivity {
    public SignatureAdapter adapter;
    /**
     * The file the camera writes into. It is set just before the capture intent starts and read in
     * onActivityResult, so it is saved and restored in case the screen is recreated while the
     * camera app is in front.
     */
    public File pendingFile = null;
    public RecyclerView recyclerView;
    public List<ImagePaths> signatures;
    /**
     * Set from the "sign_mode" extra; only when it is true does onCreate give the adapter a
     * SignatureViewListener.
     */
    public boolean signMode = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // On result -1 the new signature is stored by file name only, and the whole list is
            // persisted before cropping starts. On result 0 the unused temp file is deleted.
            if (resultCode == -1) {
                this.pendingFile.getName();
                ImagePaths imagePath = new ImagePaths(this.pendingFile.getName());
                this.signatures.add(imagePath);
                if (AppHelper.instance == null) {
                    AppHelper.instance = new AppHelper();
                }
                AppHelper instance = AppHelper.instance;
                instance.saveSignatures(this, this.signatures);
                Intent cropIntent = new Intent(this, CropPageActivity.class);
                cropIntent.putExtra("image_uri", new File(imagePath.getPath(getApplicationContext())).toURI().toString());
                cropIntent.putExtra("mode_data", BaseActivity.Mode.SIGNATURE);
                startActivity(cropIntent);
            } else if (resultCode == 0) {
                this.pendingFile.delete();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("pending_file") != null) {
            this.pendingFile = new File(savedInstanceState.getString("pending_file"));
        }
        setContentView((int) R.layout.activity_signature_view);
        String prefString = getSharedPreferences("signature_pref", 0).getString("signature", "");
        // Gson returns null for the empty default string, so a first run with nothing stored
        // starts with an empty list.
        this.signatures = (List) new Gson().fromJson(prefString, new SignatureListToken().getType());
        if (this.signatures == null) {
            this.signatures = new ArrayList();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.signMode = extras.getBoolean("sign_mode");
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.signature_view_recycler);
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new SignatureAdapter(this.signatures);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (this.signMode) {
            this.adapter.listener = new SignatureViewListener(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.pendingFile != null) {
            outState.putString("pending_file", this.pendingFile.getAbsolutePath());
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_signature_menu, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_camera) {
            Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Proceeds only when some app can handle the capture intent and a temp file could be
            // created; otherwise the tap does nothing.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File image = FileUtils.createTempImageFile(getApplicationContext(), "/signature", ".png");
                if (image != null) {
                    this.pendingFile = image;
                    // The FileProvider authority is the package name, so a provider must be
                    // declared under that authority. The camera writes to this uri through the
                    // "output" extra.
                    Uri photoURI = FileProvider.getUriForFile(this, getPackageName(), image);
                    takePictureIntent.putExtra("output", photoURI);
                    startActivityForResult(takePictureIntent, 1001);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes on every resume, so changes made while this screen was hidden show in the
        // grid.
        this.adapter.refresh();
    }
}
