/*
 * Receives the page list and starts the fax send on an IO thread. send reads the service address
 * and uploads each page's output image as a multipart JPEG, in list order. It collects the file
 * names the service returns, then posts the number and the comma-joined names. The answer comes
 * back on the main thread to onAnswer, which updates sendState, statusText and toastMessage, and
 * any exception goes to onError. The work is added to the view model's disposables, so clearing
 * the view model cancels it.
 */
package fax;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.fax.FaxImageBean;
import com.midarix.documentscanner.fax.FaxSendErrorBean;
import com.midarix.documentscanner.fax.StatusBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.document.PhotoItem;
import state.LoadingState;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the received page list by fax to the number held in the view model: each page image is
 * uploaded to the fax service ("upload", answered with a FaxImageBean), then the send request
 * names the number and the uploaded files ("send", answered with a StatusBean or, on refusal, a
 * FaxSendErrorBean). The service's address is the setting "server_url" of the preferences
 * "fax_pref"; without one the send fails.
 */
public final class FaxSendCallback implements Observer<List<PhotoItem>> {
    public static final String PREFS = "fax_pref";
    public static final String KEY_SERVER_URL = "server_url";
    /**
     * The callback reads the application and the number from this view model and writes its
     * results back into the view model's LiveData.
     */
    public final FaxViewModel viewModel;

    public FaxSendCallback(FaxViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(final List<PhotoItem> pages) {
        final Application context = viewModel.getApplication();
        // The number is read on the main thread as each page list arrives.
        final String number = viewModel.faxNumber.getValue();
        // sendState is marked busy before the background call starts; onAnswer and onError both
        // set it back to not busy.
        viewModel.sendState.setValue(new LoadingState(true, context.getString(R.string.fax_sending)));
        // fromCallable turns whatever send throws, IOException or a runtime exception from Gson,
        // into an error event, which reaches onError.
        viewModel.disposables.add(Single.fromCallable(() -> send(context, number, pages))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAnswer, this::onError));
    }

    /** Uploads the pages, sends the request and returns the service's JSON answer to it. */
    public static String send(Context context, String number, List<PhotoItem> pages) throws IOException {
        // With the empty-string default, a missing key and an empty value are treated alike.
        String server = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER_URL, "");
        if (server == null || server.isEmpty()) {
            throw new IOException("no fax service address set");
        }
        // A slash is appended so that the endpoint names can follow directly, for example a base
        // of host/api becomes host/api/ and uploads go to host/api/upload.
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        OkHttpClient client = new OkHttpClient();
        Gson gson = new Gson();
        List<String> files = new ArrayList<>();
        // Pages are uploaded one at a time, so files keeps page order. The first refused upload
        // throws and stops the whole send, and no send request is made.
        for (PhotoItem page : pages) {
            File image = new File(page.getOutputPath(context));
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", image.getName(), RequestBody.create(image, MediaType.get("image/jpeg")))
                    .build();
            // try-with-resources closes each response before the next upload starts.
            try (Response response = client.newCall(new Request.Builder().url(server + "upload").post(body).build()).execute()) {
                // A body that is not JSON of the expected shape makes Gson throw, which, like a
                // refused upload, ends in onError.
                FaxImageBean uploaded = gson.fromJson(response.body().string(), FaxImageBean.class);
                if (uploaded == null || !FaxImageBean.RESULT_OK.equals(uploaded.getResult())) {
                    throw new IOException("upload refused: " + image.getName());
                }
                files.add(uploaded.getFile());
            }
        }
        // Names are joined with commas, for example a.jpg and b.jpg give "a.jpg,b.jpg". An empty
        // page list sends an empty string.
        RequestBody form = new FormBody.Builder()
                .add("number", number)
                .add("files", String.join(",", files))
                .build();
        try (Response response = client.newCall(new Request.Builder().url(server + "send").post(form).build()).execute()) {
            // The raw body is returned whatever the HTTP status is; onAnswer decides success from
            // the body's content.
            return response.body().string();
        }
    }

    /** Shows the outcome of the send request. */
    public void onAnswer(String json) {
        Application context = viewModel.getApplication();
        viewModel.sendState.setValue(new LoadingState(false, ""));
        Gson gson = new Gson();
        StatusBean status;
        try {
            // The answer is first read as a StatusBean; a parse failure counts as not OK rather
            // than as an error.
            status = gson.fromJson(json, StatusBean.class);
        } catch (JsonParseException e) {
            status = null;
        }
        if (status != null && StatusBean.RESULT_OK.equals(status.getResult())) {
            viewModel.statusText.setValue(context.getString(R.string.fax_sent, status.getFax_id()));
            return;
        }
        // Only when the status is not OK is the same body read again as an error bean, to choose
        // the message.
        FaxSendErrorBean error;
        try {
            error = gson.fromJson(json, FaxSendErrorBean.class);
        } catch (JsonParseException e) {
            error = null;
        }
        String message;
        // The country and number error codes get their own messages. Anything else gets the
        // generic failure text, plus the service's message when there is one.
        if (error != null && error.getErrorCode() == FaxSendErrorBean.ERROR_CODE_COUNTRY) {
            message = context.getString(R.string.fax_error_country);
        } else if (error != null && error.getErrorCode() == FaxSendErrorBean.ERROR_CODE_NUMBER) {
            message = context.getString(R.string.fax_error_number);
        } else {
            message = context.getString(R.string.fax_send_failed) + (error != null && error.getErrorMsg() != null ? ": " + error.getErrorMsg() : "");
        }
        // A failure goes to both the status line and a toast, while success above sets only the
        // status line.
        viewModel.statusText.setValue(message);
        viewModel.toastMessage.setValue(message);
    }

    @Override
    public void onError(Throwable e) {
        // Network, upload and parse failures all end here with the generic toast; statusText keeps
        // its previous value.
        Application context = viewModel.getApplication();
        viewModel.sendState.setValue(new LoadingState(false, ""));
        viewModel.toastMessage.setValue(context.getString(R.string.fax_send_failed));
    }

    @Override
    public void onComplete() {
    }
}
