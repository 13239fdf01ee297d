package app.filter.ui;

import android.graphics.Bitmap;

import app.document.PhotoItem;

import app.image.FileUtils;

import bf.j_2;

import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import ef.d_2;

import gf.e_2;
import gf.h_2;

import h7.a0_2;

import kf.p_2;

import app.core.s_2;

import tf.x_2;

/**
 * Always overwrites the file at the page's processed path. Unlike the ID flow, it never creates a
 * file or records a name.
 */
@e_2(c = "com.midarix.documentscanner.ui.filter.FilterImageViewModel$updatePassportImage$2", f = "FilterImageViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdatePassportImageContinuation extends h_2 implements p_2 {
    public final FilterImageViewModel model;

    public UpdatePassportImageContinuation(FilterImageViewModel filterImageViewModel, d_2<? super UpdatePassportImageContinuation> continuation) {
        super(continuation);
        this.model = filterImageViewModel;
    }

    @Override
    public final Object p(Object obj) {
        a0_2.f(obj);
        Bitmap buildFilteredBitmap = FilterImageViewModel.buildFilteredBitmap(this.model);
        PhotoItem photoItem = this.model.currentPage;
        // currentPage must be set before this runs.
        s_2.b(photoItem);
        FileUtils.saveJpegToPath(photoItem.getProcessedPath(this.model.application), buildFilteredBitmap);
        return j_2.a;
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        // Builds a fresh instance through b and runs it at once.
        return ((UpdatePassportImageContinuation) b((x_2) obj, (d_2) obj2)).p(j_2.a);
    }

    @Override
    public final d_2<j_2> b(Object obj, d_2<?> continuation) {
        return (d_2<j_2>) (d_2) new UpdatePassportImageContinuation(this.model, (d_2) continuation);
    }
}
