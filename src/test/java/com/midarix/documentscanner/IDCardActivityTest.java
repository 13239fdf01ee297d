/*
 * Exercises the ID card screen with a page whose front and back share one small processed image.
 * The first test opens the screen as the document screen does and waits for both sides to draw. It
 * then adds a watermark through a text dialog, starts a recrop of the front and a retake of the
 * back, feeds back the crop result and confirms. Finally it checks that the stored page got a new
 * composed image at A4 size and that the old front file was deleted. The second test confirms a
 * fresh scan in new-folder mode and checks that a new document is made whose single ID page opens
 * this screen again.
 */
package com.midarix.documentscanner;

import static com.midarix.documentscanner.AddSignatureActivityTest.await;
import static com.midarix.documentscanner.AddSignatureActivityTest.offMain;
import static com.midarix.documentscanner.AddSignatureActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.dialog.ScanAction;
import app.document.Document;
import app.document.PhotoItem;
import inject.ComponentHolder;

/** Job 19: the ID card screen as the document screen opens it; watermark, recrop/retake a side, save. */
@RunWith(RobolectricTestRunner.class)
public class IDCardActivityTest {

    /** The side chosen in the recrop or retake list dialog. */
    static void chooseSide(IDCardActivity activity, boolean recrop, int side) {
        // Calls the click handler directly with a null view, idles so the side list dialog shows,
        // then clicks list row side; the tests use 0 for the front and 1 for the back.
        if (recrop) activity.onClickRecrop(null); else activity.onClickRetake(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sides = (AlertDialog) ShadowDialog.getLatestDialog();
        sides.getListView().performItemClick(null, side, side);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void frontAndBackComposedWatermarkedRecroppedAndSaved() throws Exception {
        Document doc = new Document("ID");
        // page() from AddSignatureActivityTest supplies a stored page with a processed image;
        // count 1 marks it as an ID card.
        PhotoItem page = page(doc);
        page.count = 1;
        page.processedAltName = page.processedName; // the back side: the same small image
        // The front file's path is kept so the test can check after saving that the file was
        // deleted.
        File front = new File(page.getProcessedPath(RuntimeEnvironment.getApplication()));
        ComponentHolder.instance = new ComponentHolder();
        ComponentHolder.instance.gateway = doc;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDCardActivity.class).putExtra("bitmappage", page);
        IDCardActivity activity = Robolectric.buildActivity(IDCardActivity.class, intent).setup().get();
        // Advances the main looper clock by 700 ms so that delayed tasks run, then waits until
        // both image views have a drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        await(() -> activity.frontView.getDrawable() != null && activity.backView.getDrawable() != null);

        // The watermark label opens a text dialog; confirming it shows the watermark view and
        // keeps the text in watermarkText.
        activity.watermarkLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.text_input)).setText("COPY");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.watermarkView.getVisibility());
        assertEquals("COPY", activity.watermarkText);

        // A recrop of side 0 starts the crop screen for a result with the static mode set to
        // CROP_ID_FRONT. A retake of side 1 starts a scan for a result marked RETAKE_ID_BACK.
        chooseSide(activity, true, 0);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropPageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(BaseActivity.Mode.CROP_ID_FRONT, BaseActivity.mode);
        chooseSide(activity, false, 1);
        ShadowActivity.IntentForResult retake = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanAction.RETAKE_ID_BACK, retake.intent.getSerializableExtra("scan_action"));
        // The crop result returns the page under bitmappage_data, answering the crop request.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("bitmappage_data", page));

        // Confirm saves in the background, finishes the screen and starts the document screen.
        shadowOf(activity).clickMenuItem(R.id.action_confirm);
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), next.getComponent().getClassName());
        // offMain reads the page row away from the main thread. The saved page has a new processed
        // file name, and the old front file is gone.
        PhotoItem saved = offMain(() -> AppDatabase.getInstance(activity).pageDao().getPhoto(doc.id));
        assertNotEquals(front.getName(), saved.processedName);
        assertFalse(front.exists());
        // inJustDecodeBounds makes decodeFile report only the width and height without building
        // the bitmap, which is enough to check the composed page size.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getProcessedPath(activity), size);
        assertEquals(2381, size.outWidth); // A4 (595.3 x 841.9 pt) at four times its point size
        assertEquals(3367, size.outHeight);
    }

    @Test
    public void newScanConfirmMakesADocumentWhoseIdPageOpensThisScreen() throws Exception {
        Document earlier = new Document("Earlier"); // the document last looked at stays as it was
        PhotoItem scan = new PhotoItem("o.jpg", "-1"); // both sides as the camera hands them over
        // The scan holds both sides in the processed file of a page made for the earlier document.
        scan.processedName = scan.processedAltName = page(earlier).processedName;
        ComponentHolder.instance = new ComponentHolder();
        ComponentHolder.instance.gateway = earlier;
        // In NEW_FOLDER mode, confirm puts the scan in a newly created document and leaves the
        // gateway's document as it was.
        BaseActivity.mode = BaseActivity.Mode.NEW_FOLDER;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDCardActivity.class).putExtra("bitmappage", scan);
        IDCardActivity activity = Robolectric.buildActivity(IDCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        await(() -> activity.frontView.getDrawable() != null && activity.backView.getDrawable() != null);

        shadowOf(activity).clickMenuItem(R.id.action_confirm);
        await(activity::isFinishing);
        assertNull(activity.loadingDialog); // the "saving" dialog is gone
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the new document, whose id differs from the earlier one. Its
        // stored page has count 1, while the earlier document's page keeps its processed name
        // p.jpg.
        Document created = (Document) next.getSerializableExtra("document");
        assertNotEquals(earlier.id, created.id);
        AppDatabase db = AppDatabase.getInstance(activity);
        assertEquals(1, offMain(() -> db.pageDao().getPhoto(created.id)).count);
        assertEquals("p.jpg", offMain(() -> db.pageDao().getPhoto(earlier.id)).processedName);

        // Building the document screen from that same intent and tapping its only page opens the
        // ID card screen, as a count of 1 did in DocumentActivityTest.
        DocumentActivity document = Robolectric.buildActivity(DocumentActivity.class, next).setup().visible().get();
        await(() -> document.recyclerView.getChildCount() == 1);
        document.recyclerView.getChildAt(0).performClick();
        Intent idCard = shadowOf(document).getNextStartedActivity();
        assertEquals(IDCardActivity.class.getName(), idCard.getComponent().getClassName());
    }
}
