package app.movepage

import com.midarix.documentscanner.ui.move.MovePageViewModel

class FilteredListLoader(
    private val model: MovePageViewModel
) {
    suspend fun load() {
        // Sort types other than 0, 1, 2, 4 and 5 fall back to option 3. load() stays suspended for
        // as long as the flow keeps emitting.
        when (model.sortType) {
            0 -> model.pageRepository.pagesSortOption0()
            1 -> model.pageRepository.pagesSortOption1()
            2 -> model.pageRepository.pagesSortOption2()
            4 -> model.pageRepository.pagesSortOption4()
            5 -> model.pageRepository.pagesSortOption5()
            else -> model.pageRepository.pagesSortOption3()
        }
            .collect {
                // Leave out the entries that belong to the current document
                model.filteredDocAndPagesState.value = buildList {
                    it.forEach { item ->
                        if (item.document.id != model.currentDocument?.id) {
                            add(item)
                        }
                    }
                }
            }
    }
}
