package app.actions;

import android.view.ViewTreeObserver;

import com.midarix.documentscanner.AddSignatureActivity;

public final class AddSignatureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddSignatureActivity activity;

    public AddSignatureLayoutListener(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        AddSignatureActivity activity = this.activity;
        if (activity.currentPage == null) {
            return;
        }
        activity.motionView.getViewTreeObserver().removeOnGlobalLayoutListener(activity.layoutListener);
        ee.j_2 source = ee.j_2.g(activity.currentPage.getImagePath(activity)).m(ye.a_2.c);
        ContextStringMapper mapper = new ContextStringMapper(activity);
        new qe.e_2<>(source, mapper).i(fe.a_2.a()).k(new SignatureLoadObserver(activity));
    }
}
