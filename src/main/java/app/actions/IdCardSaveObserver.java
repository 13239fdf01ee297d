package app.actions;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.IDCardActivity;
import com.midarix.documentscanner.R;

import inject.ComponentHolder;

public final class IdCardSaveObserver implements ee.k_2 {
    public final IDCardActivity activity;
    public final boolean caller;

    public IdCardSaveObserver(IDCardActivity activity) {
        this.activity = activity;
        this.caller = true;
    }

    @Override
    public final void d(ge.c_2 subscription) {
        this.activity.showLoading(this.activity.getString(R.string.save_image));
    }

    @Override
    public final void a(Throwable throwable) {
        throwable.getMessage();
    }

    @Override
    public final void b(Object photoItem) {
    }

    @Override
    public final void onComplete() {
        this.activity.hideLoading();
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder holder = ComponentHolder.instance;
        r2.s_2.b(holder);
        if (holder.gateway != null) {
            IDCardActivity ctx = this.activity;
            if (ComponentHolder.instance == null) {
                ComponentHolder.instance = new ComponentHolder();
            }
            ComponentHolder holder2 = ComponentHolder.instance;
            r2.s_2.b(holder2);
            DocumentActivity.start(ctx, holder2.gateway);
        }
        if (this.caller) {
            this.activity.finish();
        }
    }
}
