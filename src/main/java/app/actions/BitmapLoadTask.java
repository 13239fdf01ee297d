/*
 * Decodes the image file at path and adds it to the activity's motionView as a BitmapOverlay with
 * a fresh Transform, labelled with the file's name.
 */
package app.actions;

import android.graphics.BitmapFactory;

import com.midarix.documentscanner.AddSignatureActivity;

import app.overlay.geometry.Transform;

import motion.entity.BitmapOverlay;

import java.io.File;

public final class BitmapLoadTask implements Runnable {
    public final AddSignatureActivity activity;
    public final String path;

    public BitmapLoadTask(AddSignatureActivity activity, String str) {
        this.activity = activity;
        this.path = str;
    }

    @Override
    public final void run() {
        // Uses motionView's current width and height, so the view has to be laid out first; a file
        // BitmapFactory cannot decode yields a null bitmap.
        BitmapOverlay v1 = new BitmapOverlay(new Transform(), BitmapFactory.decodeFile(this.path), this.activity.motionView.getWidth(), this.activity.motionView.getHeight());
        v1.label = new File(this.path).getName();
        this.activity.motionView.addEntity(v1);
    }
}
