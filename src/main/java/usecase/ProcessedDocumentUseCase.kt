package usecase

import app.document.Document
import app.document.DocumentDao
import java.util.Date

/**
 * Records that a document's pages were processed: stamps it as modified now and stores it.
 */
class ProcessedDocumentUseCase(private val documentDao: DocumentDao) {
    suspend fun execute(document: Document) {
        document.modifiedTime = Date()
        documentDao.updateDocument(document)
    }
}
