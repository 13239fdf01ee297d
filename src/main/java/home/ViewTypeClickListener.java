package home;

import android.view.View;

import com.midarix.documentscanner.ui.main.MainActivity;

import app.ui.coroutines.ToggleViewTypeCoroutine;

/** View-type button: switches the list between rows and a grid (the viewType observer applies it). */
public final class ViewTypeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ViewTypeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new ToggleViewTypeCoroutine(activity.getViewModel()).run();
    }
}
