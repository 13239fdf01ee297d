package app.actions;

import android.app.Application;
import android.view.View;

import com.midarix.documentscanner.DocumentActivity;

import java.util.ArrayList;

public final class DocumentExportClickListener implements View.OnClickListener {
    public final DocumentActivity activity;

    public DocumentExportClickListener(DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DocumentActivity activity = this.activity;
        ArrayList pageItems = activity.pageAdapter.selectedPages;
        if (pageItems == null || pageItems.size() <= 0) {
            activity.showSelectPageAdvice();
        } else {
            j.a_2 actionMode = activity.actionMode;
            ArrayList list = activity.pageAdapter.selectedPages;
            Application application = activity.getApplication();
            String name = activity.document.name;

            ee.j_2 obs = ee.j_2.f(list);
            ImageFileNamer filer = new ImageFileNamer(application, name);

            new qe.e_2<>(obs, filer)
                .m(ye.a_2.c)
                .i(fe.a_2.a())
                .k(new CopyObserver(activity, application, actionMode));
        }
    }
}
