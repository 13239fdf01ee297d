package base;

import android.app.Activity;

/** Base of the full-screen ad screens. */
public abstract class BaseAdActivity extends Activity {
}
