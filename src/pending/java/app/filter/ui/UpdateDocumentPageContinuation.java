/*
 * Holds the suspended state of the view model's updateDocumentPage. On resume, p stores the result
 * and re-enters FilterImageViewModel.savePage with this object.
 */
package app.filter.ui;

import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import ef.d_2;

import gf.c_2;
import gf.e_2;

@e_2(c = "com.midarix.documentscanner.ui.filter.FilterImageViewModel", f = "FilterImageViewModel.kt", l = {260, 263}, m = "updateDocumentPage")
public final class UpdateDocumentPageContinuation extends c_2 {
    public final FilterImageViewModel model;
    public FilterImageViewModel modelRef;
    public Object result;
    public int label;

    public UpdateDocumentPageContinuation(FilterImageViewModel filterImageViewModel, d_2<? super UpdateDocumentPageContinuation> continuation) {
        super((d_2) continuation);
        this.model = filterImageViewModel;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its lower bits, before savePage is re-entered.
        this.label |= Integer.MIN_VALUE;
        return FilterImageViewModel.savePage(this.model, this);
    }
}
