/*
 * Opens DrawActivity on a page that already has a stored text signature and an existing signed
 * image. It checks undo, colour, line width and erase through the draw view's paths map, and
 * checks that save writes a newly named signed file and removes the old one. Database work runs
 * through offMain and the wait for finishing goes through await; both helpers, along with page,
 * touch and pickColour, come from AddSignatureActivityTest.
 */
package com.midarix.documentscanner.ui.draw;

import static com.midarix.documentscanner.AddSignatureActivityTest.await;
import static com.midarix.documentscanner.AddSignatureActivityTest.offMain;
import static com.midarix.documentscanner.AddSignatureActivityTest.page;
import static com.midarix.documentscanner.AddSignatureActivityTest.pickColour;
import static com.midarix.documentscanner.AddSignatureActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import app.document.Document;
import app.document.PhotoItem;
import app.document.SignatureEntity;
import drawing.PaintOptions;

/** Job 15: draw on a signed page opened from the page editor; save writes the page and re-signs it. */
@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {

    /**
     * Sends a down, move and up across the view around height y and returns the options of the
     * last entry in paths, the newest stroke when the map keeps insertion order; it returns null
     * when paths is empty.
     */
    static PaintOptions stroke(DrawActivity activity, float y) {
        touch(activity.binding.drawView, MotionEvent.ACTION_DOWN, 10, y);
        touch(activity.binding.drawView, MotionEvent.ACTION_MOVE, 50, y + 5);
        touch(activity.binding.drawView, MotionEvent.ACTION_UP, 90, y);
        PaintOptions last = null;
        for (PaintOptions options : activity.binding.drawView.paths.values()) last = options;
        return last;
    }

    @Test
    public void toolsUndoAndSaveOfASignedPage() throws Exception {
        Document doc = new Document("Drawn");
        PhotoItem page = page(doc);
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getInstance(app);
        // A type 1 text signature reading OK is stored for the page's token, so saving has a
        // signature to draw onto the page again.
        SignatureEntity text = new SignatureEntity();
        text.type = 1;
        text.text = "OK";
        text.fontSize = 0.2f;
        text.scale = 1f;
        text.pageId = page.token;
        // A signed file already exists, so the test can check that save deletes it and writes one
        // under a new name.
        page.signedName = "old.jpg";
        File oldSigned = new File(page.getSignedPath(app));
        oldSigned.getParentFile().mkdirs();
        assertTrue(oldSigned.createNewFile());
        // The signatures and the page row are written off the main thread before the activity is
        // built, so they are present when it starts.
        offMain(() -> { db.signatureDao().replaceSignatures(page.token, Collections.singletonList(text)); db.pageDao().addPhoto(page); return null; });

        Intent intent = new Intent(app, DrawActivity.class);
        intent.putExtra("current_doc", doc);
        intent.putExtra("current_page", page);
        DrawActivity activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();

        stroke(activity, 20);
        // Undo removes the only stroke, leaving paths empty.
        activity.findViewById(R.id.undoButton).performClick();
        assertTrue(activity.binding.drawView.paths.isEmpty());

        activity.findViewById(R.id.colorButton).performClick();
        // The colour button opens the dialog that pickColour answers; the returned colour must be
        // carried by the next stroke.
        int picked = pickColour();
        assertEquals(picked, stroke(activity, 30).color);

        // Width 20 is set before choosing the line tool; the line must also keep the picked
        // colour.
        activity.binding.widthBar.setProgress(20);
        activity.findViewById(R.id.lineButton).performClick();
        PaintOptions line = stroke(activity, 40);
        assertEquals(20f, line.strokeWidth, 0f);
        assertEquals(picked, line.color);
        activity.findViewById(R.id.eraseButton).performClick();
        // The eraser draws in white; three paths remain: the coloured stroke, the line and the
        // erase stroke.
        assertEquals(Color.WHITE, stroke(activity, 60).color);
        assertEquals(3, activity.binding.drawView.paths.size());

        // Saving finishes the activity once done, after which the stored page row is read back.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        await(activity::isFinishing);
        PhotoItem saved = offMain(() -> db.pageDao().getPhoto(doc.id));
        assertNotEquals("old.jpg", saved.signedName);
        assertFalse(oldSigned.exists());
        Bitmap signed = BitmapFactory.decodeFile(saved.getSignedPath(activity));
        // The saved signed image is decoded and must measure 60 by 80 pixels.
        assertEquals(60, signed.getWidth());
        assertEquals(80, signed.getHeight());
    }
}
