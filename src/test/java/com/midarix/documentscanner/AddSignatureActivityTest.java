/*
 * Tests the page annotation screen. The helpers store a document with one white 60x80 JPEG page
 * and open the activity with both objects as extras. They wait for the page to appear as the first
 * MotionView entity, then simulate taps on the add sheet and the colour picker, plus one- and
 * two-finger touch events. The first test fills the saved signatures and the overlays to their
 * caps and checks the error dialogs, selection, reordering by long press, rotation and scaling.
 * The second adds a text and a tick, drags the tick, saves, and checks the stored rows and the
 * size of the signed image.
 */
package com.midarix.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brinevo.motionview.MotionView;
import com.flask.colorpicker.ColorPickerView;
import com.midarix.documentscanner.persistence.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.document.Document;
import app.document.PhotoItem;
import app.document.SignatureEntity;
import app.editor.TextEditorDialogFragment;
import app.image.AppHelper;
import model.ImagePaths;
import motion.entity.OverlayItem;
import motion.entity.TextOverlay;

/** Job 17: annotate a page opened from the page editor; the rules of its overlays (limit, gestures). */
@RunWith(RobolectricTestRunner.class)
public class AddSignatureActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AppDatabase db = AppDatabase.getInstance(app);

    /**
     * Runs the call on a new single-thread executor and blocks until it ends, so the synchronous
     * DAO calls run on a thread other than the test's; get() wraps any failure in
     * ExecutionException.
     */
    public static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * Checks the condition up to 150 times, draining the main looper and sleeping 20 ms in
     * between, about 3 seconds at most, and then asserts it once more so that a timeout fails the
     * test.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A document with one processed page (a white 60x80 JPEG), stored through the app's DAOs. */
    public static PhotoItem page(Document doc) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getInstance(app);
        // The original name is set but no file is written for it; only the processed image exists
        // on disk.
        PhotoItem page = new PhotoItem("o.jpg", doc.id);
        page.processedName = "p.jpg";
        File file = new File(page.getProcessedPath(app));
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The decoded result is only checked for its dimensions, so JPEG artefacts do not
            // affect the assertions.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Both inserts run in one background task, document first and then page, and the call
        // waits for both to finish.
        offMain(() -> { db.documentDao().insertDocumentSync(doc); db.pageDao().saveEditedPhoto(page); return null; });
        return page;
    }

    /** Opens the screen as EditPageActivity.onClickAnnotate does and waits for the page image. */
    public static AddSignatureActivity open(Document doc, PhotoItem page) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSignatureActivity.class);
        intent.putExtra("current_doc", doc);
        intent.putExtra("current_page", page);
        AddSignatureActivity activity = Robolectric.buildActivity(AddSignatureActivity.class, intent).setup().get();
        // The page itself counts as an entity, so the screen is ready once the count reaches 1.
        await(() -> activity.motionView.getNumberOfEntities() == 1);
        return activity;
    }

    /** Taps the add button, then the sheet's row with the given label. */
    public static void addItem(AddSignatureActivity activity, int label) {
        activity.findViewById(R.id.addButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's content view is treated as a flat list of TextView rows, and every row whose
        // text equals the label is clicked.
        ViewGroup rows = (ViewGroup) activity.addItemsDialog.getView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row).getText().toString().equals(activity.getString(label))) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the top-left cell of the shown colour picker and confirms; returns the colour picked. */
    public static int pickColour() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's custom panel holds the ColorPickerView as its first child; the test relies
        // on an ACTION_UP at (1, 1) picking a colour there, and the positive button confirms it.
        ColorPickerView wheel = (ColorPickerView) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        touch(wheel, MotionEvent.ACTION_UP, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A colour other than black shows that the tap changed the selection.
        assertNotEquals(Color.BLACK, wheel.getSelectedColor());
        return wheel.getSelectedColor();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and metaState is 0; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A two-finger event at (x0,y0) and (x1,y1); action is masked, pointer 1 acts for POINTER_DOWN/UP. */
    static void touch2(View view, int action, float x0, float y0, float x1, float y1) {
        // Pointer ids are 0 and 1, coordinates are taken from xy in pairs, and both pointers have
        // pressure 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        float[] xy = {x0, y0, x1, y1};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1f;
        }
        long now = SystemClock.uptimeMillis();
        // For down and up actions, index 1 is shifted into the action's pointer-index bits, so the
        // event concerns the second finger; for example ACTION_POINTER_DOWN, 5, becomes 5 | (1 <<
        // 8) = 261. ACTION_MOVE is left unmasked.
        int masked = action == MotionEvent.ACTION_MOVE ? action : action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Two pointers; no meta or button state; precision 1 on both axes; device, edge flags,
        // source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, masked, 2, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void limitsRotationScaleAndOrder() throws Exception {
        List<ImagePaths> ten = new ArrayList<>();
        // Ten saved signature paths fill the store to the count at which the draw option must
        // refuse.
        for (int i = 0; i < 10; i++) ten.add(new ImagePaths("s" + i + ".png"));
        new AppHelper().saveSignatures(app, ten);
        Document doc = new Document("Limits");
        AddSignatureActivity activity = open(doc, page(doc));

        // at most 10 saved signatures: "draw" shows the code's message and opens nothing
        addItem(activity, R.string.make_signature);
        // errorDialog keeps its title, which identifies the message shown, and no activity is
        // started, so the drawing screen did not open.
        assertEquals(activity.getString(R.string.add_signature_error), activity.errorDialog.title);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // at most 11 overlays (the page and 10 items)
        for (int i = 0; i < 10; i++) addItem(activity, i % 2 == 0 ? R.string.add_cross : R.string.add_tick);
        // After ten alternating crosses and ticks, the page plus ten items make 11 entities, so
        // the date is refused and the count stays at 11.
        addItem(activity, R.string.add_date);
        assertEquals(11, activity.motionView.getNumberOfEntities());
        assertEquals(activity.getString(R.string.add_signature_entity_error), activity.errorDialog.title);

        MotionView view = activity.motionView;
        // The entity list is in stacking order, so index 10 is the last item added, on top, and
        // index 9 is the one just below it.
        OverlayItem top = view.getEntities().get(10), below = view.getEntities().get(9);
        // The view's centre is the tap point, where the test expects both overlays to lie.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // a tap selects the topmost overlay under the finger; a long press on a selected one lifts it to the top
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_UP, cx, cy);
        assertSame(top, view.getSelectedEntity());
        // With below selected, holding the finger down lifts it, so afterwards it must sit at
        // index 10.
        view.setSelectedEntity(below, true);
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        // idleFor advances the Robolectric clock by one second while the finger is down, which is
        // longer than the platform's long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(view, MotionEvent.ACTION_UP, cx, cy);
        assertSame(below, view.getEntities().get(10));

        // turning the second finger a quarter round rotates by 90 degrees; pinching adds the factor less one, up to 2
        touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        // The second finger starts 100 px right of the first and moves to 100 px below it, so the
        // vector between them turns from (100, 0) to (0, 100), a quarter turn, and the selected
        // overlay ends at 90 degrees.
        touch2(view, MotionEvent.ACTION_POINTER_DOWN, 100, 200, 200, 200);
        touch2(view, MotionEvent.ACTION_MOVE, 100, 200, 100, 300);
        touch2(view, MotionEvent.ACTION_POINTER_UP, 100, 200, 100, 300);
        touch(view, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(90f, below.getBounds().angle, 0.01f);
        // A new gesture from the same start spreads the fingers from 100 px apart to 200, 300 and
        // then 700 px apart, and never lifts them.
        touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        touch2(view, MotionEvent.ACTION_POINTER_DOWN, 100, 200, 200, 200);
        for (float x1 : new float[]{300, 400, 800}) touch2(view, MotionEvent.ACTION_MOVE, 100, 200, x1, 200);
        assertEquals(1.5f, below.getBounds().scale, 0.01f);
    }

    @Test
    public void textAndTickAddedMovedAndSaved() throws Exception {
        Document doc = new Document("Signed");
        PhotoItem page = page(doc);
        AddSignatureActivity activity = open(doc, page);

        // Adding text opens the text editor dialog fragment, which is found by its class-name tag.
        addItem(activity, R.string.add_text);
        TextEditorDialogFragment editor = (TextEditorDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.class.getName());
        editor.editText.setText("Approved");
        // The size and colour buttons are in the activity's layout and act on the new text
        // overlay; pickColour returns the confirmed colour for the check on the saved row.
        activity.findViewById(R.id.textSizeIncreaseButton).performClick();
        activity.findViewById(R.id.textColorButton).performClick();
        int picked = pickColour();
        addItem(activity, R.string.add_tick);
        // Page, text and tick make three entities; the tick is a TextOverlay whose owner's title
        // holds the tick character.
        List<OverlayItem> items = activity.motionView.getEntities();
        assertEquals(3, items.size());
        TextOverlay tick = (TextOverlay) items.get(2);
        assertEquals("\u2713", ((app.overlay.geometry.PanelTransform) tick.owner).title);

        // drag the selected tick 30 px right: offsets are fractions of the view over the scene zoom
        float x = activity.motionView.getWidth() / 2f, y = activity.motionView.getHeight() / 2f;
        float before = tick.getBounds().offsetX;
        touch(activity.motionView, MotionEvent.ACTION_DOWN, x, y);
        touch(activity.motionView, MotionEvent.ACTION_MOVE, x + 10, y);
        touch(activity.motionView, MotionEvent.ACTION_MOVE, x + 30, y);
        touch(activity.motionView, MotionEvent.ACTION_UP, x + 30, y);
        float moved = tick.getBounds().offsetX;
        assertEquals(30f / activity.motionView.getWidth() / activity.motionView.scale, moved - before, 1e-4);

        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Saving finishes the activity, so waiting for isFinishing ensures the rows and the image
        // are written before they are read off the main thread.
        await(activity::isFinishing);
        List<SignatureEntity> rows = offMain(() -> db.signatureDao().getSignaturesByPage(page.token));
        // There is one row for each added item, the text and the tick, and none for the page.
        assertEquals(2, rows.size());
        PhotoItem saved = offMain(() -> db.pageDao().getPhoto(doc.id));
        Bitmap signed = BitmapFactory.decodeFile(saved.getSignedPath(app));
        // The signed file keeps the page's 60x80 size.
        assertEquals(60, signed.getWidth());
        assertEquals(80, signed.getHeight());
        // Row order is not asserted, so the text row is picked by its content.
        SignatureEntity text = rows.get(0).text.equals("Approved") ? rows.get(0) : rows.get(1);
        assertEquals("Approved", text.text);
        assertEquals(0.208f, text.fontSize, 1e-6f);
        assertEquals(picked, text.color);
    }
}
