package listeners;

import android.view.View;

/** Click on a native ad's close or skip control. */
public interface SkipClickListener extends View.OnClickListener {
}
