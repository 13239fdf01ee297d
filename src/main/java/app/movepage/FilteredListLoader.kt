/*
 * Picks a repository query from the view model's sort type and keeps turning each emitted group
 * list into the model's filtered state, with the current document's entries left out.
 */
package app.movepage

import com.midarix.documentscanner.ui.move.MovePageViewModel

class FilteredListLoader(
    private val model: MovePageViewModel
) {
    suspend fun load() {
        // Values 0, 1, 2, 4 and 5 each pick their own query, and any other value, including 3,
        // falls back to the created-descending query.
        when (model.sortType) {
            0 -> model.pageRepository.observeGroupsByModifiedAsc()
            1 -> model.pageRepository.observeGroupsByModifiedDesc()
            2 -> model.pageRepository.observeGroupsByCreatedAsc()
            4 -> model.pageRepository.observeGroups()
            5 -> model.pageRepository.observeGroupsByNameDesc()
            else -> model.pageRepository.observeGroupsByCreatedDesc()
        }
            .collect {
                // Leave out the entries that belong to the current document
                model.filteredDocAndPagesState.value = buildList {
                    // The list is rebuilt on every emission, so the state tracks the latest query
                    // result and keeps the query's order.
                    it.forEach { item ->
                        if (item.document.id != model.currentDocument?.id) {
                            add(item)
                        }
                    }
                }
            }
    }
}
