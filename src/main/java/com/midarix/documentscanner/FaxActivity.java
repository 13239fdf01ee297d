/*
 * Faxes a Document. On first start the document comes from the "doc_extra" extra, and after
 * recreation from saved state. It is pushed into a FaxViewModel whose LiveData fields drive
 * observers for the title, page count, send state, status text and toasts. onClickSendFax checks
 * the number and connectivity, stores the number in the view model and hands the current pages to
 * FaxSendCallback.
 */
package com.midarix.documentscanner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.actions.FaxNameObserver;
import app.actions.FaxStateObserver;
import app.actions.FaxTextObserver;
import app.actions.FaxToastObserver;
import app.actions.PageCountObserver;
import app.document.Document;
import toast.Toaster;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import fax.FaxSendCallback;
import fax.FaxViewModel;

public class FaxActivity extends BaseActivity {

    /**
     * The bundle key under which the document survives recreation.
     */
    private static final String CURRENT_DOC = "currentDoc";
    public FaxViewModel viewModel;
    public Document document;
    public TextView pageCountView;
    public EditText faxNumberEditText;
    public TextView docTitleView;
    /** The same views as docTitleView and pageCountView, under the names their observers read. */
    public TextView nameText;
    public TextView pageCountText;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_fax);

        if (savedInstance == null) {
            document = (Document) getIntent().getExtras().getSerializable("doc_extra");
        } else {
            document = (Document) savedInstance.getSerializable(CURRENT_DOC);
        }

        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(FaxViewModel.class);
        // Set before the observers are registered; LiveData hands the latest value to each new
        // observer once it is started.
        viewModel.currentDoc.setValue(document);

        docTitleView = findViewById(R.id.docTitleView);
        pageCountView = findViewById(R.id.numPagesView);
        // These are aliases, so writes through either name update the same views.
        nameText = docTitleView;
        pageCountText = pageCountView;
        faxNumberEditText = findViewById(R.id.faxNumberEditText);


        viewModel.currentDoc.observe(this, new FaxNameObserver(this));
        viewModel.getPages().observe(this, new PageCountObserver(this));
        // The view model outlives recreation of the activity, so these LiveData fields are created
        // only when missing, and existing values carry over to the new observers.
        if (viewModel.sendState == null) {
            viewModel.sendState = new MutableLiveData<>();
        }
        viewModel.sendState.observe(this, new FaxStateObserver(this));
        if (viewModel.statusText == null) {
            viewModel.statusText = new MutableLiveData<>();
        }
        viewModel.statusText.observe(this, new FaxTextObserver(this));
        if (viewModel.toastMessage == null) {
            viewModel.toastMessage = new MutableLiveData<>();
        }
        viewModel.toastMessage.observe(this, new FaxToastObserver(this));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CURRENT_DOC, document);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the checks in order, and each failure shows a toast and returns. For example, " 0123 "
     * is trimmed to "0123" and passes, while "+49 123" fails.
     */
    public void onClickSendFax(View v) {
        String faxNumber = faxNumberEditText.getText().toString().trim();
        if (faxNumber.isEmpty()) {
            Toaster.show(this, getString(R.string.keyFaxNumberAdvice), 0);
            return;
        }

        // Only ASCII digits are accepted, so plus signs, spaces and dashes are rejected.
        if (!faxNumber.matches("[0-9]+")) {
            Toaster.show(this, getString(R.string.keyFaxNumberAdvice), 0);
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // This is null when no network is active, which counts as disconnected.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (!isConnected) {
            Toaster.show(this, getString(R.string.error_network), 0);
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View inputView = getCurrentFocus();
        // The soft keyboard is hidden through a window token. When nothing has focus, a fresh
        // unattached view stands in so that getWindowToken is called on a real object.
        if (inputView == null) {
            inputView = new View(this);
        }
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        viewModel.faxNumber.setValue(faxNumber);
        // The later observeOn decides where the subscriber runs, so FaxSendCallback receives the
        // pages on the main thread.
        Observable.just(viewModel.getPages().getValue())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FaxSendCallback(viewModel));

    }


}
