package toast;

import android.content.Context;
import android.widget.Toast;

/** Short messages at the bottom of the screen; duration 0 is short, 1 long (Toast's values). */
public final class Toaster {
    private Toaster() {
    }

    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /** show, under the name the draw screen calls. */
    public static void showToast(Context context, CharSequence message, int duration) {
        show(context, message, duration);
    }

    public static void show(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
