/*
 * Checks the fax path from the document screen. A two-page document is stored and opened, More
 * item 6 starts the fax screen, and that screen is built from the started intent and waits for its
 * title and page count. Sending is then tried with an empty number, a number with non-digit
 * characters, no active network, and a connected Wi-Fi network. Each case is judged by the latest
 * toast, and the last one also by the number kept in the view model.
 */
package com.midarix.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.midarix.documentscanner.persistence.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.document.Document;
import app.document.PhotoItem;
import inject.ComponentHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Job 21: the document screen's More sheet opens the fax screen with the document; the number must
 * be digits, a network is needed, and with no fax service reachable (its address is a setting, unset
 * here) the send fails with the code's own toast.
 */
@RunWith(RobolectricTestRunner.class)
public class FaxActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fills the number field and clicks the child at index 3 of the field's parent, which the test
     * uses as the send control.
     */
    private void send(FaxActivity fax, String number) {
        fax.faxNumberEditText.setText(number);
        ((ViewGroup) fax.faxNumberEditText.getParent()).getChildAt(3).performClick();
    }

    @Test
    public void faxChecksNumberAndNetworkThenReportsAFailedSend() throws Exception {
        Document document = new Document("Contract");
        PhotoItem first = new PhotoItem("a.jpg", document.id);
        // The pages are only database rows with no image files written; the fax screen's page
        // count is read from them.
        PhotoItem second = new PhotoItem("b.jpg", document.id);
        second.state = 1;
        AppDatabase db = AppDatabase.getInstance(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.documentDao().insertDocument(document, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.pageDao().insertPagesAsync(Arrays.asList(first, second), c));
        // A fresh ComponentHolder with this document as its gateway, as in
        // DocumentActivityTest.open.
        ComponentHolder.instance = new ComponentHolder();
        ComponentHolder.instance.gateway = document;
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class,
                new Intent(app, DocumentActivity.class).putExtra("document", document)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_more);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) activity.moreDialog.getView()).getChildAt(6).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaxActivity.class.getName(), intent.getComponent().getClassName());

        FaxActivity fax = Robolectric.buildActivity(FaxActivity.class, intent).setup().get();
        // The page count is filled in the background; the shared waitFor polls until it reads 2
        // pages.
        DocumentActivityTest.waitFor(() -> fax.pageCountView.getText().toString().equals("2 pages"));
        assertEquals("Contract", fax.docTitleView.getText().toString());

        // An empty number and a number with a plus sign, a space and a dash both give the same
        // number advice.
        send(fax, "");
        assertEquals(app.getString(R.string.keyFaxNumberAdvice), ShadowToast.getTextOfLatestToast());
        send(fax, "+1 555-0100");
        assertEquals(app.getString(R.string.keyFaxNumberAdvice), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the digit-only number is refused with the network error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send(fax, "15550100");
        assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With Wi-Fi connected, the send is attempted and fails in the background, which the
        // fax_send_failed toast reports; the entered number stays in the view model.
        send(fax, "15550100");
        DocumentActivityTest.waitFor(() -> app.getString(R.string.fax_send_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("15550100", fax.viewModel.faxNumber.getValue());
    }
}
