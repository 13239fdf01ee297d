package app.movepage

import com.midarix.documentscanner.ui.move.MovePageViewModel

class FilteredListLoader(
    private val model: MovePageViewModel
) {
    suspend fun load() {
        // Sort types: 0 modified ascending, 1 modified descending, 2 created ascending, 3 created
        // descending, 4 name ascending, 5 name descending; others fall back to 3. load() stays
        // suspended for as long as the flow keeps emitting.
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
                    it.forEach { item ->
                        if (item.document.id != model.currentDoc?.id) {
                            add(item)
                        }
                    }
                }
            }
    }
}
