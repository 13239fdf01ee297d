package actions

import androidx.lifecycle.Observer
import com.midarix.documentscanner.ui.main.MainActivity

/** Applies the stored list view type (0 rows, 1 grid) to the home screen's list. */
class ViewTypeObserver(private val activity: MainActivity) : Observer<Int> {
    override fun onChanged(viewType: Int) {
        activity.setViewType(viewType)
    }
}
