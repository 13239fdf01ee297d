package app.document

import io.reactivex.Flowable

interface SignatureDao {

    fun observeSignaturesByPage(pageId: String?): Flowable<List<SignatureEntity>>

    fun getSignaturesByPage(pageId: String): List<SignatureEntity>

    /** getSignaturesByPage, under the name the draw screen's save step calls. */
    fun getByPageId(pageId: String): List<SignatureEntity>

    /**
     * Swaps the stored signatures of pageID for the entries of seList.
     */
    fun replaceSignatures(pageID: String, seList: List<@JvmWildcard SignatureEntity>)

    suspend fun deleteSignaturesSuspend(pageId: String?)
}
