/*
 * Moves a set of pages out of their current document into another existing document or into a new
 * one. launch puts the source document and the page list into Intent extras. onCreate lists every
 * other document in the saved sort and view mode, with the adapter in pick mode. Tapping a
 * document, or the new-document menu item, calls movePagesTo, which rewrites page ownership and
 * positions on an IO thread. It then opens DocumentActivity on the target and finishes. The list
 * subscriptions are collected in compositeDisposable and disposed in onDestroy.
 */
package com.midarix.documentscanner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.db.utils.refreshDocument
import com.docscanner.app.BaseActivity
import com.docscanner.app.data.BitmapPage
import com.docscanner.app.data.Document
import com.docscanner.app.data.DocumentWithPages
import com.docscanner.app.prefs.SharedPref
import com.docscanner.app.ui.adapter.DocumentAdapter

import com.midarix.documentscanner.persistence.AppDatabase

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Date

class MovePageActivity : BaseActivity() {

    private lateinit var currentDocument: Document
    /**
     * Pages being moved; movePagesTo changes their documentId and position in place before saving
     * them.
     */
    private lateinit var pagesList: List<BitmapPage>
    private lateinit var appDatabase: AppDatabase
    private lateinit var sharedPref: SharedPref
    private lateinit var documentRecyclerView: RecyclerView
    /**
     * Filled in place with clear and addAll, never reassigned, so it stays the same list object
     * given to DocumentAdapter. Indexes passed to movePagesTo point into it.
     */
    private val docAndPagesList = ArrayList<DocumentWithPages>()
    private lateinit var documentAdapter: DocumentAdapter

    private lateinit var compositeDisposable: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_move_page)
        // Both extras are required; a missing bundle fails on the !! dereference.
        currentDocument = intent.extras!!.getSerializable("document") as Document
        pagesList = intent.extras!!.getSerializable("bitmapPagesList") as ArrayList<BitmapPage>

        appDatabase = AppDatabase.getInstance(applicationContext)
        sharedPref = SharedPref.getInstance(applicationContext)

        // Init Document RecyclerView
        documentRecyclerView = findViewById(R.id.document_Recycler)
        documentRecyclerView.setHasFixedSize(true)

        // Create our adapter and pass in docAndPagesList.
        documentAdapter = DocumentAdapter(docAndPagesList)
        documentAdapter.setPickMode(true)
        documentRecyclerView.adapter = documentAdapter

        // View mode 0 gives a vertical list, and any other value gives a 3-column grid. The
        // adapter receives the same mode.
        val layoutManager = when (val viewMode= sharedPref.getViewMode()) {
            0 -> {
                documentAdapter.viewMode = viewMode
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            }
            else -> {
                documentAdapter.viewMode = viewMode
                GridLayoutManager(this, 3)
            }
        }

        documentRecyclerView.layoutManager = layoutManager

        // The clicked position is used directly as an index into docAndPagesList.
        documentAdapter.onItemClickListener = { position: Int -> movePagesTo(position) }
        val mode = sharedPref.getSortMode()

        compositeDisposable = CompositeDisposable()

        //load data
        when (mode) {
            0 -> {
                documentAdapter.showModifiedDate = true
                compositeDisposable.add(appDatabase.documentWithPagesDao().loadDocumentsWithPages_modifiedAsc()
                        .subscribeOn(Schedulers.io())
                        .map { documents -> documents.filter { it.document.id != currentDocument.id } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { documents ->
                            docAndPagesList.clear()
                            docAndPagesList.addAll(documents)
                            documentAdapter.notifyDataSetChanged()
                        })
            }
            1 -> {
                documentAdapter.showModifiedDate = true
                compositeDisposable.add(appDatabase.documentWithPagesDao().loadDocumentsWithPages_modifiedDsc()
                        .subscribeOn(Schedulers.io())
                        .map { documents -> documents.filter { it.document.id != currentDocument.id } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { documents ->
                            docAndPagesList.clear()
                            docAndPagesList.addAll(documents)
                            documentAdapter.notifyDataSetChanged()
                        })
            }
            2 -> {
                documentAdapter.showModifiedDate = false
                compositeDisposable.add(appDatabase.documentWithPagesDao().loadDocumentsWithPages_creationAsc()
                        .subscribeOn(Schedulers.io())
                        .map { documents -> documents.filter { it.document.id != currentDocument.id } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { documents ->
                            docAndPagesList.clear()
                            docAndPagesList.addAll(documents)
                            documentAdapter.notifyDataSetChanged()
                        })
            }
            3 -> {
                documentAdapter.showModifiedDate = false
                compositeDisposable.add(appDatabase.documentWithPagesDao().loadDocumentsWithPages_creationDsc()
                        .subscribeOn(Schedulers.io())
                        .map { documents -> documents.filter { it.document.id != currentDocument.id } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { documents ->
                            docAndPagesList.clear()
                            docAndPagesList.addAll(documents)
                            documentAdapter.notifyDataSetChanged()
                        })
            }
            4 -> {
                documentAdapter.showModifiedDate = false
                compositeDisposable.add(appDatabase.documentWithPagesDao().loadDocumentsWithPages_nameNoCaseAsc()
                        .subscribeOn(Schedulers.io())
                        .map { documents -> documents.filter { it.document.id != currentDocument.id } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { documents ->
                            docAndPagesList.clear()
                            docAndPagesList.addAll(documents)
                            documentAdapter.notifyDataSetChanged()
                        })
            }
            5 -> {
                documentAdapter.showModifiedDate = false
                compositeDisposable.add(appDatabase.documentWithPagesDao().loadDocumentsWithPages_nameNoCaseDsc()
                        .subscribeOn(Schedulers.io())
                        .map { documents -> documents.filter { it.document.id != currentDocument.id } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { documents ->
                            docAndPagesList.clear()
                            docAndPagesList.addAll(documents)
                            documentAdapter.notifyDataSetChanged()
                        })
            }
            else -> {
                documentAdapter.showModifiedDate = false
                compositeDisposable.add(appDatabase.documentWithPagesDao().loadDocumentsWithPages_creationDsc()
                        .subscribeOn(Schedulers.io())
                        .map { documents -> documents.filter { it.document.id != currentDocument.id } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { documents ->
                            docAndPagesList.clear()
                            docAndPagesList.addAll(documents)
                            documentAdapter.notifyDataSetChanged()
                        })
            }
        }
    }

    override fun onDestroy() {
        // Disposes the list loads so their main-thread callbacks do not run after the activity is
        // gone.
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_move_newdoc -> {
                // -1 tells movePagesTo to create a new document instead of using a list position.
                movePagesTo(-1)
            }
            R.id.action_search -> {
                // The search item is consumed here because queries go through the SearchView set
                // up in onCreateOptionsMenu.
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_movepage_menu, menu)

        val search = menu?.findItem(R.id.action_search)
        val searchView = search?.actionView as SearchView
        searchView.imeOptions = EditorInfo.IME_ACTION_DONE
        searchView.setOnQueryTextListener(object : SearchView.l {
            override fun b(query: String): Boolean {
                return false
            }

            override fun a(newText: String): Boolean {
                // Each new string is passed to the adapter's documentFilter; returning false
                // leaves other handling to the SearchView.
                documentAdapter.documentFilter.filter(newText)
                return false
            }

        })

        return true
    }

    /**
     * Runs inside map, which subscribeOn moves to the IO scheduler, so all database work happens
     * off the main thread.
     */
    private fun movePagesTo(destDocPos: Int) {
        val pos = destDocPos
        Observable.just(pos)
                .map {
                    lateinit var movedDoc: Document
                    var startMove = 0

                    // A new document dated now is inserted and the pages start at position 0. An
                    // existing target instead keeps its pages, and the moved ones are appended
                    // after them.
                    if (it == -1) {
                        movedDoc = Document(Date())
                        appDatabase.documentDao().insert(movedDoc)
                    } else {
                        movedDoc = docAndPagesList[pos].document
                        startMove = docAndPagesList[pos].pages.size
                    }

                    // If the target already holds 4 pages, two moved pages get positions 4 and 5.
                    for ((index, page) in pagesList.withIndex()) {
                        page.documentId = movedDoc.id
                        page.position = startMove + index
                    }
                    appDatabase.bitmapPageDao().updatePages(pagesList)

                    val remainPages = appDatabase.bitmapPageDao().getPagesOfDocument(currentDocument.id)
                    // A source document left with no pages is deleted. Otherwise its remaining
                    // pages are renumbered without gaps, so positions 0, 2 and 5 become 0, 1 and
                    // 2.
                    if (remainPages.isEmpty()) {
                        appDatabase.documentDao().delete(currentDocument)
                    } else {
                        for ((index, page) in remainPages.withIndex()) {
                            page.position = index
                        }

                        appDatabase.bitmapPageDao().updatePages(remainPages)

                        refreshDocument(appDatabase, currentDocument)

                    }

                    refreshDocument(appDatabase, movedDoc)

                    movedDoc
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Document> {
                    override fun onNext(selectedDocument: Document) {
                        // onNext runs before onComplete, so the shared current document is set,
                        // DocumentActivity starts and this activity finishes before the progress
                        // is hidden.
                        AppDatabase.currentDocument = selectedDocument
                        DocumentActivity.start(this@MovePageActivity, selectedDocument)
                        finish()
                    }

                    override fun onComplete() {
                        hideProgress()
                    }

                    // Progress is shown as soon as the work is subscribed and hidden on completion
                    // or error. An error only hides it and leaves this screen open.
                    override fun onSubscribe(d: Disposable) {
                        showProgress("")
                    }

                    override fun onError(e: Throwable) {
                        hideProgress()
                    }
                })
    }

    companion object {
        /**
         * The extra keys must match the ones read in onCreate. The page list is an ArrayList so it
         * can travel as a Serializable extra.
         */
        fun launch(context: Context, clickedDoc: Document, pagesMap: ArrayList<BitmapPage>) {
            val intent = Intent(context, MovePageActivity::class.java)
            intent.putExtra("document", clickedDoc)
            intent.putExtra("bitmapPagesList", pagesMap)
            context.startActivity(intent)
        }
    }
}
