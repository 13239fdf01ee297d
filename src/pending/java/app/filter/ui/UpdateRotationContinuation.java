/*
 * Coroutine body for the view model's updateRotation. l builds a new instance through b and runs p
 * on it. p updates rotationFlow once and returns j_2.a.
 */
package app.filter.ui;

import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import bf.j_2;

import ef.d_2;

import gf.e_2;
import gf.h_2;

import h7.a0_2;

import kf.p_2;

import tf.x_2;

import app.flow.n_2;

/**
 * Rotates by subtracting 90 from the value held in rotationFlow.
 */
@e_2(c = "com.midarix.documentscanner.ui.filter.FilterImageViewModel$updateRotation$1", f = "FilterImageViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateRotationContinuation extends h_2 implements p_2 {
    public final FilterImageViewModel model;

    public UpdateRotationContinuation(FilterImageViewModel filterImageViewModel, d_2<? super UpdateRotationContinuation> continuation) {
        super(continuation);
        this.model = filterImageViewModel;
    }

    @Override
    public final Object p(Object obj) {
        a0_2.f(obj);
        n_2 stateFlow = this.model.rotationFlow;
        // The value is never wrapped: starting at 0, it goes to -90, -180, -270, -360 and -450 on
        // successive calls.
        stateFlow.setValue(Float.valueOf(((Number) stateFlow.getValue()).floatValue() - 90.0f));
        return j_2.a;
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        return ((UpdateRotationContinuation) b((x_2) obj, (d_2) obj2)).p(j_2.a);
    }

    @Override
    public final d_2<j_2> b(Object obj, d_2<?> continuation) {
        // Each invocation gets its own instance holding only the model, so calls share no state
        // other than rotationFlow.
        return (d_2<j_2>) (d_2) new UpdateRotationContinuation(this.model, (d_2) continuation);
    }
}
