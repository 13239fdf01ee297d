package app.actions;

import com.midarix.documentscanner.AddSignatureActivity;

public final class AddSignatureObserver implements ee.k_2 {
    public final AddSignatureActivity activity;

    public AddSignatureObserver(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Throwable e) {
        this.activity.resumed = true;
    }

    @Override
    public final void d(ge.c_2 s) {
        this.activity.showLoading("");
    }

    @Override
    public final void b(Object data) {
    }

    @Override
    public final void onComplete() {
    }
}
