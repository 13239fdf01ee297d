package intents;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.midarix.documentscanner.R;

/** Shown once the store page has opened: tells the user how to leave the five-star rating. */
public final class RateDialogRunnable implements Runnable {
    public final Context context;

    public RateDialogRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(context.getApplicationContext(), R.string.rate_guide, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }
}
