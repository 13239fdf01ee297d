/*
 * Listens to the main page view model's UI events while the activity is started and turns each
 * into a screen change: showing or hiding the loading spinner, pruning deleted items from the
 * adapter, opening the crop or document screen after an import, or showing an error or password
 * dialog. The nested classes only pass the activity along: run waits for the started state,
 * launches collection in that scope, and hands every event to UiEventCollector.emit.
 */
package app.ui.coroutines

import android.content.Intent
import androidx.lifecycle.whenStarted
import app.dialog.ImportErrorDialog
import app.dialog.PasswordDialogFragment
import com.midarix.documentscanner.BaseActivity
import com.midarix.documentscanner.CropPageActivity
import com.midarix.documentscanner.DocumentActivity
import com.midarix.documentscanner.R
import com.midarix.documentscanner.ui.main.MainActivity
import com.midarix.documentscanner.ui.main.MainPageViewModel
import inject.ComponentHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class InitEventsCoroutine(private val activity: MainActivity) {
    /**
     * whenStarted runs the block only while the lifecycle is at least STARTED and suspends it
     * otherwise, so events are not handled while the activity is stopped.
     */
    suspend fun run() = activity.whenStarted { LaunchCollectCoroutine(activity).run(this) }

    class LaunchCollectCoroutine(private val activity: MainActivity) {
        fun run(flowScope: CoroutineScope) {
            // The collector runs as a child of the whenStarted scope, so it is paused along with
            // that scope.
            flowScope.launch { CollectUiEventsCoroutine(activity).run() }
        }

        class CollectUiEventsCoroutine(private val activity: MainActivity) {
            suspend fun run() {
                activity.viewModel.eventFlow.collect(UiEventCollector(activity))
            }

            class UiEventCollector(private val activity: MainActivity) :
                FlowCollector<MainPageViewModel.UiEvent> {
                override suspend fun emit(value: MainPageViewModel.UiEvent) =
                    when (value) {
                        is MainPageViewModel.UiEvent.DeleteFinish -> {
                            // DeleteFinish arrives after a delete finishes: selected items still in
                            // the list are removed from both lists, then the selection is cleared.
                            activity.adapter?.also {
                                with(it) {
                                    selectedItems.forEach { item ->
                                        if (items.contains(item)) {
                                            items.remove(item)
                                            allItems.remove(item)
                                        }
                                    }
                                    clearSelection(false)
                                }
                            }
                            activity.actionMode?.finish()
                            activity.hideLoading()
                        }
                        is MainPageViewModel.UiEvent.DeleteStart,
                        MainPageViewModel.UiEvent.ImportImageStart -> {
                            // Both starts (a delete or an image import) show the
                            // spinner with no text.
                            activity.showLoading("")
                        }
                        is MainPageViewModel.UiEvent.HideLoading -> {
                            activity.hideLoading()
                        }
                        is MainPageViewModel.UiEvent.ShowProgressBar -> {
                            activity.showLoading(value.text)
                        }
                        is MainPageViewModel.UiEvent.ImportImageFinish -> {
                            activity.hideLoading() // the copy is done, as the older screen did on complete
                            // The shared static mode is set before the crop screen is started, so
                            // it is already in place when that screen opens.
                            BaseActivity.mode = BaseActivity.Mode.NEW_FOLDER
                            val intent = Intent(activity, CropPageActivity::class.java)
                            // The file is passed as a URI string; for example, a file at
                            // /data/a.jpg becomes "file:/data/a.jpg".
                            intent.putExtra("image_uri", value.file.toURI().toString())
                            activity.startActivity(intent)
                        }
                        is MainPageViewModel.UiEvent.ImportPdfFinish -> {
                            val intent = Intent(activity, DocumentActivity::class.java)
                            intent.putExtra("document", value.newDocument)
                            // PDF and batch imports both open DocumentActivity with request code
                            // 1003, so their results come back under the same code.
                            activity.startActivityForResult(intent, 1003)
                        }
                        is MainPageViewModel.UiEvent.ImportBatchImageFinish -> {
                            // Unlike the PDF branch, the batch branch hides the spinner before it
                            // starts the document screen.
                            activity.hideLoading()
                            // lazily created shared holder that hands the document to DocumentActivity
                            if (ComponentHolder.instance == null) {
                                ComponentHolder.instance = ComponentHolder()
                            }
                            val holder = ComponentHolder.instance!!
                            // A batch document is handed over through the shared holder rather
                            // than an Intent extra, so the holder must be set before the activity
                            // starts.
                            holder.gateway = value.newDocument
                            val intent = Intent(activity, DocumentActivity::class.java)
                            activity.startActivityForResult(intent, 1003)
                        }
                        is MainPageViewModel.UiEvent.ImportPdfError -> {
                            val dialog = ImportErrorDialog(
                                activity.getString(R.string.dialog_import_pdf_error),
                                activity.getString(R.string.error)
                            )
                            with(activity) {
                                // Inside with(activity), the fragment manager resolves against
                                // MainActivity; the tag is the class's toString, for example
                                // "class app.dialog.ImportErrorDialog".
                                dialog.show(
                                    supportFragmentManager,
                                    ImportErrorDialog::class.java.toString()
                                )
                            }
                        }
                        is MainPageViewModel.UiEvent.ImportPdfPasswordRequired -> {
                            val dialog = PasswordDialogFragment()
                            dialog.fileUri = value.uri
                            dialog.title = ""
                            dialog.description = ""
                            dialog.hint = ""
                            // The listener gets both the activity and the dialog, and it is
                            // attached before show so it is in place when the user answers.
                            val callback = PdfPasswordListener(activity, dialog)
                            with(dialog) {
                                listener = callback
                                // The label is required because inside with(dialog) a bare
                                // activity would resolve to the fragment's own activity property,
                                // not the MainActivity held by this collector.
                                with(this@UiEventCollector.activity) {
                                    show(
                                        supportFragmentManager,
                                        PasswordDialogFragment::class.java.toString()
                                    )
                                }
                            }
                        }
                    }
            }
        }
    }
}
