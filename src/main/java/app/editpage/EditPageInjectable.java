/*
 * Interface through which the activity component injects an EditPageActivity.
 */
package app.editpage;

import com.midarix.documentscanner.ui.edit.EditPageActivity;

public interface EditPageInjectable {
    void inject(EditPageActivity activity);
}
