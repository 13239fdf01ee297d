/*
 * Drives the single-page edit screen: a horizontal ViewPager2 shows the document's pages from
 * EditPageViewModel, and the toolbar menu and click handlers act on whichever page the view model
 * marks as current. onCreate wires the view model's LiveData and the pager to observer and
 * listener classes, then starts collecting the view model's UI events for the activity's lifetime.
 * Most menu actions open a dialog, and the callback they set receives the activity. Recrop,
 * annotate and draw start other activities with the current page. onResume asks the view model to
 * reload the pages, so changes made while the screen was away are picked up.
 */
package com.midarix.documentscanner.ui.edit

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.net.toUri
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.midarix.documentscanner.AddSignatureActivity
import com.midarix.documentscanner.BaseActivity
import com.midarix.documentscanner.CropPageActivity
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.draw.DrawActivity

import adapters.PagePreviewAdapter

import callbacks.RenamePageListener

import app.dialog.ConfirmDialogFragment
import app.dialog.RenameDialogFragment
import app.dialog.ShareSheet
import app.document.PhotoItem
import app.editpage.ConfirmDialogCallback
import app.editpage.EditPageBaseActivity
import app.editpage.EditPageFirstClickListener
import app.editpage.EditPageObserver
import app.editpage.EditPageSecondClickListener
import app.editpage.PageChangeCallback
import app.editpage.PageListObserver
import app.editpage.PageShareCallback
import app.editpage.SaveDialogCallback
import app.editpage.TitleObserver
import editpage.collectUiEvents
import inject.ComponentHolder
import app.image.FileUtils
import app.rate.RateUtils

import com.midarix.documentscanner.databinding.EditPageBinding

import androidx.print.PrintHelper

import listeners.SaveToGalleryListener

import kotlinx.coroutines.launch

import java.io.File
import java.io.IOException

class EditPageActivity : EditPageBaseActivity() {

    /**
     * Scoped to this activity's ViewModelStore and built by the default factory with the default
     * creation extras, so the same instance survives configuration changes.
     */
    val viewModel: EditPageViewModel by ViewModelLazy(
        EditPageViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )
    lateinit var binding: EditPageBinding
    lateinit var pageAdapter: PagePreviewAdapter
    /**
     * Created on the first share and reused afterwards, so each later share overwrites the same
     * sheet's fields before showing it again.
     */
    var shareDialog: ShareSheet? = null

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        pageAdapter = PagePreviewAdapter()
        // Must come before the adapter is attached below: RecyclerView will not change its
        // stable-id mode once the adapter has observers, and attaching it to the pager adds one.
        pageAdapter.setHasStableIds(true)

        // observe ViewModel
        viewModel.pageIndex.observe(this, TitleObserver(binding))
        viewModel.pageName.observe(this, EditPageObserver(this, 0))
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.adapter = pageAdapter
        viewModel.pagesList.observe(this, PageListObserver(this, binding))
        binding.viewPager.registerOnPageChangeCallback(PageChangeCallback(this))
        binding.ocrContainer.setOnClickListener(EditPageFirstClickListener(this))
        binding.rotateContainer.setOnClickListener(EditPageSecondClickListener(this))

        // collect UI events from ViewModel
        lifecycleScope.launch {
            collectUiEvents(this@EditPageActivity)
        }
    }

    // -------------------------------------------------------------------------
    // Options menu
    // -------------------------------------------------------------------------

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_editpage_menu, menu)
        super.onCreateOptionsMenu(menu)
        // Returning true makes the inflated menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete_page -> {
                // Delete only asks for confirmation here; SaveDialogCallback gets both the
                // activity and the dialog and decides what happens on confirm.
                val dialogFragment = ConfirmDialogFragment().apply {
                    title = this@EditPageActivity.getString(R.string.delete)
                    description = this@EditPageActivity.getString(R.string.dialog_delete_page_info)
                    listener = SaveDialogCallback(this@EditPageActivity, this)
                }
                dialogFragment.show(supportFragmentManager, null)
                true
            }

            R.id.action_crop_image -> {
                // Indexes pagesState directly, so unlike currentPage there is no fallback to page
                // 0 when currentPageIndex is past the end.
                val pageItem = viewModel.pagesState.value[viewModel.currentPageIndex]
                // A signed page first gets a warning dialog whose answer ConfirmDialogCallback
                // handles; an unsigned page goes straight to recrop.
                if (pageItem.hasSigned()) {
                    val dialogFragment = ConfirmDialogFragment().apply {
                        title = this@EditPageActivity.getString(R.string.recrop_warning)
                        description = this@EditPageActivity.getString(R.string.recrop_warning_description)
                        listener = ConfirmDialogCallback(this@EditPageActivity, this)
                    }
                    dialogFragment.show(supportFragmentManager, null)
                } else {
                    openRecropPage()
                }
                true
            }

            R.id.action_rename_page -> {
                val pageItem = viewModel.currentPage
                // The dialog is prefilled with the page's originalAltName, and RenamePageListener
                // receives the result.
                val dialogFragment = RenameDialogFragment.newInstance(pageItem.originalAltName, true)
                dialogFragment.listener = RenamePageListener(this)
                dialogFragment.show(supportFragmentManager, null)
                true
            }

            R.id.action_print_page -> {
                RateUtils.incrementActionCount()
                val pageItem = viewModel.currentPage
                // Printing uses the page's output path, not the original path that recrop starts
                // from.
                val photoFile = File(pageItem.getOutputPath(this))
                // Throws if the view model has not finished loading the document yet.
                val document = viewModel.document!!
                val docName = document.fileName
                val printHelper = PrintHelper(this)
                printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                var bmp: Bitmap? = null
                try {
                    // If reading fails, the IOException is only logged and bmp stays null, so
                    // nothing is printed while the item still counts as handled.
                    bmp = MediaStore.Images.Media.getBitmap(contentResolver, photoFile.toUri())
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (bmp != null) {
                    // PrintHelper prints landscape when the bitmap is wider than tall, else
                    // portrait, in colour.
                    printHelper.printBitmap("$docName - print", bmp)
                }
                true
            }

            R.id.action_share -> {
                RateUtils.incrementActionCount()
                val pageItem = viewModel.currentPage
                val shareList = ArrayList<PhotoItem>().apply { add(pageItem) }
                var totalSize = 0L
                // File.length returns 0 for a missing file, so the sheet then shows a zero size
                // instead of failing; a single 250000-byte page gives totalSize 250000, which
                // FileUtils.formatFileSize turns into the size label.
                totalSize += File(pageItem.getOutputPath(this)).length()
                val figurePatternReference = FileUtils.formatFileSize(totalSize)
                // Lazily creates the sheet once; the null check after it only narrows the nullable
                // field for the compiler.
                if (shareDialog == null) shareDialog = ShareSheet()
                val shareSheet = shareDialog
                if (shareSheet != null) {
                    shareSheet.listener = PageShareCallback(this)
                    shareSheet.fileSizeText = figurePatternReference
                    shareSheet.files = shareList
                    shareSheet.includeZip = false
                    shareSheet.show(supportFragmentManager, ShareSheet::class.java.toString())
                }
                true
            }

            R.id.action_save_gallery -> {
                val pageItem = viewModel.currentPage
                // Save to gallery reuses the rename dialog in save-as mode, prefilled the same
                // way, and SaveToGalleryListener receives the chosen name.
                val saveDialog = RenameDialogFragment.newInstance(pageItem.originalAltName, true)
                saveDialog.useSaveAs = true
                saveDialog.listener = SaveToGalleryListener(this)
                saveDialog.show(supportFragmentManager, null)
                true
            }

            else -> false
        }
    }

    // -------------------------------------------------------------------------
    // Lifecycle events
    // -------------------------------------------------------------------------

    override fun onResume() {
        super.onResume()
        // refreshPagesList only launches a coroutine, so the adapter is notified while it still
        // holds the previous data; the reloaded list arrives later through the pagesList
        // observation set up in onCreate.
        viewModel.refreshPagesList()
        pageAdapter.notifyDataSetChanged()
    }

    // -------------------------------------------------------------------------
    // Recrop / annotate navigation
    // -------------------------------------------------------------------------

    fun openRecropPage() {
        // The static mode is set before the intent is sent, so it already reads RECROP when
        // CropPageActivity starts.
        BaseActivity.mode = BaseActivity.Mode.RECROP
        val i = Intent(this, CropPageActivity::class.java)
        // Recrop starts from the page's original image path, resolved with the application context
        // and passed as a string under "image_uri".
        val bitmapUri = File(viewModel.pagesState.value[viewModel.currentPageIndex].getOriginalPath(viewModel.getApplication<Application>())).toUri()
        i.putExtra("image_uri", bitmapUri.toString())
        // The shared ComponentHolder is created on first use, then the current page is stored as
        // its cacheGateway before the crop screen starts.
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = ComponentHolder()
        }
        ComponentHolder.instance!!.cacheGateway = viewModel.currentPage
        startActivity(i)
    }

    fun onClickAnnotate(v: View) {
        // resumed gates the launch and is cleared either way, so a second tap does nothing until
        // resumed becomes true again; the document must already be loaded or the !! throws.
        if (resumed) {
            RateUtils.incrementActionCount()
            val document = viewModel.document!!
            val currentPage = viewModel.currentPage
            val intent = Intent(this, AddSignatureActivity::class.java)
            intent.putExtra("current_doc", document)
            intent.putExtra("current_page", currentPage)
            startActivity(intent)
        }
        resumed = false
    }

    fun onClickDraw(v: View) {
        // Same guard, extras and reset as onClickAnnotate, but opens DrawActivity.
        if (resumed) {
            RateUtils.incrementActionCount()
            val document = viewModel.document!!
            val currentPage = viewModel.currentPage
            val intent = Intent(this, DrawActivity::class.java)
            intent.putExtra("current_doc", document)
            intent.putExtra("current_page", currentPage)
            startActivity(intent)
        }
        resumed = false
    }

    companion object
}
