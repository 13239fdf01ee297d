package app.ui.coroutines

import app.dialog.PasswordDialogFragment
import com.midarix.documentscanner.ui.main.MainActivity

/**
 * Password entered for a protected PDF: closes the dialog and imports the PDF again with it.
 */
class PdfPasswordListener(
    private val activity: MainActivity,
    private val dialog: PasswordDialogFragment
) : PasswordDialogFragment.PasswordListener {
    override fun onPasswordEntered(password: String) {
        dialog.dismiss()
        val uri = dialog.fileUri ?: return
        activity.viewModel.importPDFUsingPDFium(uri, true, password)
    }
}
