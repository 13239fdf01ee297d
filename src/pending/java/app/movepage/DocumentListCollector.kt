package app.movepage

import app.flow.FlowCollector
import com.midarix.documentscanner.ui.move.MovePageActivity

class DocumentListCollector(private val activity: MovePageActivity) : FlowCollector<List<Any>> {

    override suspend fun emit(value: List<Any>) {
        activity.documentAdapter.items = value
        // allItems is cleared before refilling, so it holds only the latest list, without
        // duplicates.
        activity.documentAdapter.allItems.clear()
        activity.documentAdapter.allItems.addAll(value)
        activity.documentAdapter.notifyDataSetChanged()
    }
}
