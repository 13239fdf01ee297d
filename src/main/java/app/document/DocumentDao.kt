package app.document

import io.reactivex.Completable

/**
 * Most operations come in a suspending form and a Sync form that returns directly. Saving is
 * offered as a Completable.
 */
interface DocumentDao {
    suspend fun deleteDocumentAsync(document: Document)

    fun deleteDocumentSync(document: Document)

    suspend fun findDocumentById(id: String): Document?

    suspend fun insertDocument(document: Document)

    fun insertDocumentSync(document: Document)

    fun saveDocumentRx(document: Document): Completable

    suspend fun updateDocument(document: Document)

    fun updateDocumentSync(document: Document)
}
