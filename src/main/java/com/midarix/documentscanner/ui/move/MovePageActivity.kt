/*
 * Shows the user's documents so a page can be moved into one of them, or into a new document.
 * onCreate builds the binding, sets up the adapter and layout manager from the view model's sort
 * settings, and attaches a selection listener. It then starts a setup coroutine in the lifecycle
 * scope. The options menu sends search text to the adapter's filter, and its new-document item
 * opens a naming dialog.
 */
package com.midarix.documentscanner.ui.move

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midarix.documentscanner.R
import androidx.viewbinding.ViewBindings
import adapters.DocumentAdapter
import com.midarix.documentscanner.databinding.ActivityMovePageBinding
import app.movepage.DocumentSelectionListener
import app.movepage.initMovePageCoroutine
import app.movepage.MovePageBaseActivity
import app.movepage.NewDocumentDialog
import app.movepage.NewDocumentListener
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch

class MovePageActivity : MovePageBaseActivity() {

    private lateinit var binding: ActivityMovePageBinding

    val viewModel by viewModels<MovePageViewModel>()
    lateinit var documentAdapter: DocumentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_move_page, null, false)
        // The recycler is the only view this screen requires; a missing one fails at once with its
        // resource name.
        val documentRecycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.document_Recycler)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.document_Recycler)
            )
        val root = view as ConstraintLayout
        binding = ActivityMovePageBinding(root, documentRecycler)
        setContentView(root)

        (binding.documentRecycler as RecyclerView).setHasFixedSize(true)
        // The adapter starts empty; the notify call only refreshes that empty state.
        documentAdapter = DocumentAdapter(ArrayList())
        documentAdapter.notifyDataSetChanged()
        val type = viewModel.sortType
        // Modified dates are shown for sort types 0 and 1; for example, type 2 gives false.
        documentAdapter.useModifiedDate = type == 0
                || type == 1
        (binding.documentRecycler as RecyclerView).adapter = documentAdapter

        // Despite its name, sortOrder picks the layout: 0 gives a vertical list, and any other
        // value gives a three-column grid. The adapter always receives the same value as its
        // viewType.
        val viewType = viewModel.sortOrder
        (binding.documentRecycler as RecyclerView).layoutManager = if (viewType == 0) {
            documentAdapter.viewType = viewType
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        } else {
            documentAdapter.viewType = viewType
            GridLayoutManager(this, 3)
        }

        documentAdapter.listener = DocumentSelectionListener(this)

        // The coroutine runs in the lifecycle scope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { initMovePageCoroutine() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_movepage_menu, menu)
        // The search item's action view must be a SearchView, or the cast below throws.
        val menuItem = menu?.findItem(R.id.action_search)
        (menuItem?.actionView as SearchView).apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // Filtering runs on every text change, so results narrow as the user types.
                    documentAdapter.filter.filter(newText)
                    return true
                }

                // Returning false leaves submit handling to the SearchView's default behaviour.
                override fun onQueryTextSubmit(query: String): Boolean {
                    //no-op
                    return false
                }
            })
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_move_newdoc -> {
                // The default name is made from the current time, formatted down to the second.
                val docName = "New Doc ${
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                        Date()
                    )
                }"
                // The dialog gets the default name and a listener bound to this activity, and it
                // is shown with no tag.
                NewDocumentDialog().apply {
                    name = docName
                    listener = NewDocumentListener(this@MovePageActivity)
                }.show(supportFragmentManager, null)
            }
            R.id.action_search -> {
                //already handled when menu was inflated
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only for the two handled items; any other item returns from the super call.
        return true
    }

    companion object
}
