/*
 * Builds an alert dialog around a single text field; the caller sets name and listener before
 * showing it, and only the positive button passes the text on.
 */
package app.movepage

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.midarix.documentscanner.R

/**
 * Asks for the new document's name, prefilled with [name]; OK hands the text to [listener].
 */
class NewDocumentDialog : DialogFragment() {
    fun interface Listener {
        fun onNameEntered(name: String)
    }

    var name: String = ""
    /**
     * With null, OK just closes the dialog and the entered name goes nowhere.
     */
    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        input.setText(name)
        input.setSelectAllOnFocus(true)
        // Input is trimmed before it reaches the listener, so a blank entry arrives as an empty
        // string.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.new_document)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onNameEntered(input.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
