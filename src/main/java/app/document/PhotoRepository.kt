package app.document

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Pages of the bitmap_pages table. The plain names of the blocking forms do not say what they do:
 * clearPhotos and saveEditedPhoto insert (or replace), addPhoto updates, savePage deletes.
 */
interface PhotoRepository {
    suspend fun insertPagesAsync(pages: List<@JvmWildcard PhotoItem>)

    fun clearPhotos(pages: List<@JvmWildcard PhotoItem>)

    fun savePage(page: PhotoItem)

    suspend fun insertPageAsync(page: PhotoItem)

    suspend fun updatePagesAsync(pages: List<@JvmWildcard PhotoItem>)

    suspend fun updatePageAsync(page: PhotoItem)

    suspend fun deletePageAsync(page: PhotoItem)

    /** A document's pages in position order. */
    suspend fun getPages(id: String?): List<@JvmWildcard PhotoItem>

    /** The document's page with the highest position, or null when it has none. */
    suspend fun getLatestPage(id: String): PhotoItem?

    fun observePhotos(id: String?): Single<List<PhotoItem>>

    fun buildPhotoResult(pages: List<@JvmWildcard PhotoItem>): Completable

    fun getPhoto(id: String?): PhotoItem?

    fun addPhoto(meta: PhotoItem)

    /** addPhoto, under the name the draw screen's save step calls. */
    fun update(page: PhotoItem)

    fun saveEditedPhoto(updated: PhotoItem)
}
