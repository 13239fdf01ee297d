/*
 * Drives the OCR screens under Robolectric. A page image with known words is drawn to a PNG and
 * the settings activity is opened on its path. After the recognise button is clicked, the main
 * looper is polled until either an activity is started or a failure text appears in the window.
 * The first test starts from a stored document in the page editor, follows the intents it launches
 * into the result screen, and checks the clipboard after copying. The second test checks that a
 * blank image gives the failure message and that the chosen language index carries over to a new
 * settings activity.
 */
package app.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.document.Document;
import app.document.PhotoItem;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.edit.EditPageActivity;
import com.midarix.documentscanner.ui.ocr.OcrResultActivity;
import com.midarix.documentscanner.ui.ocr.OcrSettingsActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Job 22: the page editor's OCR button opens the OCR settings screen, which reads the page with
 * Tesseract and opens the result screen, whose copy button puts the text on the clipboard; a page
 * without text shows the error; the chosen script is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrFlowTest {
    /**
     * The shared Robolectric application supplies the files directory, the intents' context and
     * the queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The page image, drawn with the JDK (headless) so that the test does not depend on Android's fonts. */
    private String page(String words) throws Exception {
        // Each call overwrites the same page.png in the files directory, so both opens in the
        // second test read the same blank image.
        return page(words, new File(app.getFilesDir(), "page.png"));
    }

    /**
     * Draws black 64-point sans-serif text with its baseline at y 170 on a white 1200x300 RGB
     * image and writes it as PNG; with empty words the image stays plain white. Parent directories
     * are created first because the target path may not exist yet.
     */
    private String page(String words, File file) throws Exception {
        BufferedImage image = new BufferedImage(1200, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 1200, 300);
        graphics.setColor(java.awt.Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 64));
        graphics.drawString(words, 40, 170);
        graphics.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    private OcrSettingsActivity open(String path) throws Exception {
        // The image path travels under the extra key image_loc, the same key that the page
        // editor's launch intent carries.
        Intent intent = new Intent(app, OcrSettingsActivity.class).putExtra("image_loc", path);
        OcrSettingsActivity activity = Robolectric.buildActivity(OcrSettingsActivity.class, intent).setup().get();
        // The view model loads the bitmap asynchronously, so up to 200 idle rounds of about 50 ms
        // each, roughly 10 seconds, are allowed before the assertion fails.
        for (int i = 0; i < 200 && activity.getViewModel().getBitmap() == null; i++) idle();
        assertNotNull(activity.getViewModel().getBitmap());
        return activity;
    }

    /** Runs the main looper until the recogniser answers (it works on its own thread). */
    private Intent recognize(OcrSettingsActivity activity, String failureText) throws Exception {
        activity.getBinding().recognizeButton.performClick();
        // Each round drains the main looper and then checks whether an activity was started, which
        // is success, and, when a failure text is given, whether it is shown; 600 rounds of about
        // 50 ms give the recogniser about 30 seconds.
        for (int i = 0; i < 600; i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            // Null means the failure message was seen, which the second test asserts.
            if (failureText != null && shows(activity.getWindow().getDecorView(), failureText)) return null;
        }
        throw new AssertionError("no answer from the recogniser");
    }

    private static void idle() throws InterruptedException {
        // Running the queued main-thread tasks and then sleeping lets work on other threads post
        // its results before the next drain.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the string exactly;
     * visibility is not checked.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void recognisesThePageAndCopiesTheText() throws Exception {
        // A document with one page, opened in the page editor, whose OCR button opens the settings screen.
        Document document = new Document("Invoices");
        PhotoItem photo = new PhotoItem("page.png", document.id);
        // The image is written where the PhotoItem says its original lives, so the editor and the
        // OCR screen read the same file.
        page("INVOICE NUMBER 4721", new File(photo.getOriginalPath(app)));
        AppDatabase db = AppDatabase.getInstance(app);
        // runBlocking finishes each suspend insert before the editor starts, so the editor can
        // find the stored page.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.documentDao().insertDocument(document, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.pageDao().insertPagesAsync(Arrays.asList(photo), c));
        Intent edit = new Intent(app, EditPageActivity.class).putExtra("document_id", document.id).putExtra("current_page_index", 0);
        EditPageActivity editor = Robolectric.buildActivity(EditPageActivity.class, edit).setup().get();
        // The editor's page state starts empty and fills once the pages load; up to 100 rounds are
        // allowed.
        for (int i = 0; i < 100 && editor.getViewModel().getPagesState().getValue().isEmpty(); i++) idle();
        editor.getBinding().ocrContainer.performClick();
        Intent ocr = null;
        // The OCR click may launch its screen after async work, so the queue of started activities
        // is polled until it yields an intent.
        for (int i = 0; i < 100 && ocr == null; i++) {
            idle();
            ocr = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(OcrSettingsActivity.class.getName(), ocr.getComponent().getClassName());
        // Instead of launching the captured intent itself, a new settings activity is built from
        // its image path, which points at the file written above.
        OcrSettingsActivity settings = open(ocr.getStringExtra("image_loc"));
        Intent result = recognize(settings, null);
        assertEquals(OcrResultActivity.class.getName(), result.getComponent().getClassName());
        // The recognised text is also the assertion message, so a failure shows what was actually
        // read.
        assertTrue(result.getStringExtra("ocr_result"), result.getStringExtra("ocr_result").contains("INVOICE NUMBER 4721"));

        // The result intent is reused to start the result screen, so the screen gets the same
        // extras.
        OcrResultActivity screen = Robolectric.buildActivity(OcrResultActivity.class, result).setup().get();
        idle();
        assertNotNull(screen.getBinding().photoView.getDrawable());
        screen.getBinding().copyContainer.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("INVOICE NUMBER 4721"));
    }

    @Test
    public void aPageWithoutTextShowsTheErrorAndTheScriptChoiceIsKept() throws Exception {
        OcrSettingsActivity settings = open(page(""));
        ((RadioButton) settings.getBinding().languageGroup.getChildAt(3)).performClick(); // Korean
        // A blank image gives no text, so the loop must stop on the failure string rather than on
        // a started activity.
        assertNull(recognize(settings, app.getString(R.string.recognize_text_failed)));

        // A second, new activity must restore index 3 both in its view model and in the radio
        // group, so the choice outlives the first screen.
        OcrSettingsActivity again = open(page(""));
        assertEquals(3, again.getViewModel().getOcrLanguage());
        assertTrue(((RadioButton) again.getBinding().languageGroup.getChildAt(3)).isChecked());
    }
}
