/*
 * Pushes each emitted list of page groups into the activity's document adapter and redraws it.
 */
package app.movepage

import kotlinx.coroutines.flow.FlowCollector
import app.document.PageGroup
import com.midarix.documentscanner.ui.move.MovePageActivity

class DocumentListCollector(private val activity: MovePageActivity) : FlowCollector<List<PageGroup>> {

    override suspend fun emit(value: List<PageGroup>) {
        activity.documentAdapter.items = value
        // Clearing first keeps allItems equal to the latest list instead of accumulating older
        // groups.
        activity.documentAdapter.allItems.clear()
        activity.documentAdapter.allItems.addAll(value)
        activity.documentAdapter.notifyDataSetChanged()
    }
}
