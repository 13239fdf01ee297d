/*
 * Follows a drawn signature through three screens. The annotate screen, opened with helpers from
 * AddSignatureActivityTest, starts the drawing screen for a result, and that same intent is used
 * to build the drawing screen. A stroke is fed in as touch events, and confirming returns the path
 * of a written PNG. Handing that result back to the annotate screen adds the signature to its
 * list, and the signature gallery opened in sign mode returns the same path when its first item is
 * tapped.
 */
package com.midarix.documentscanner;

import static com.midarix.documentscanner.AddSignatureActivityTest.addItem;
import static com.midarix.documentscanner.AddSignatureActivityTest.await;
import static com.midarix.documentscanner.AddSignatureActivityTest.open;
import static com.midarix.documentscanner.AddSignatureActivityTest.page;
import static com.midarix.documentscanner.AddSignatureActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.document.Document;

/** Job 18: draw a signature from the annotate screen's "draw" item; pick it in the saved-signature gallery. */
@RunWith(RobolectricTestRunner.class)
public class DrawSignatureActivityTest {

    @Test
    public void drawnSignatureIsSavedListedAndPickedInTheGallery() throws Exception {
        Document doc = new Document("Signed");
        AddSignatureActivity annotate = open(doc, page(doc));
        addItem(annotate, R.string.make_signature);
        // The draw item starts the drawing screen for a result under request code 1002.
        ShadowActivity.IntentForResult started = shadowOf(annotate).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);

        DrawSignatureActivity draw = Robolectric.buildActivity(DrawSignatureActivity.class, started.intent).setup().get();
        // Down, move and up events make one stroke across the signature view, so there is
        // something to save.
        touch(draw.signatureView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(draw.signatureView, MotionEvent.ACTION_MOVE, 60, 40);
        touch(draw.signatureView, MotionEvent.ACTION_UP, 90, 20);
        shadowOf(draw).clickMenuItem(R.id.action_confirm);
        // The test waits for the drawing screen to finish rather than checking at once.
        await(draw::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        Intent result = shadowOf(draw).getResultIntent();
        File png = new File(result.getStringExtra("signature_path"));
        assertTrue(png.length() > 0);

        // The result goes back under the intent that started the drawing screen, so the annotate
        // screen matches it to its request.
        shadowOf(annotate).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(1, annotate.signatureAdapter.getItemCount());
        assertEquals(png.getName(), annotate.signatures.get(0).name);

        Intent gallery = new Intent(annotate, SignatureViewActivity.class).putExtra("sign_mode", true);
        SignatureViewActivity view = Robolectric.buildActivity(SignatureViewActivity.class, gallery).setup().get();
        // Idles so the gallery's list binds its items before the first one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        view.recyclerView.getChildAt(0).performClick();
        assertTrue(view.isFinishing());
        assertEquals(png.getPath(), shadowOf(view).getResultIntent().getStringExtra("signature_path"));
    }
}
