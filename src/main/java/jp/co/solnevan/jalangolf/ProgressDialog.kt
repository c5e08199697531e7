/*
 * Shows a dialog built from the progress layout with a caller-supplied message. newInstance stores
 * the message in the fragment arguments, and onCreateDialog reads it back from there.
 */
package jp.co.solnevan.jalangolf

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.DialogFragment

class ProgressDialog : DialogFragment() {
    companion object {
        fun newInstance(message: String): ProgressDialog {
            val dialog = ProgressDialog()
            val bundle = Bundle()
            bundle.putString("message", message)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when the fragment was built without newInstance. Unlike
        // constructor parameters, arguments survive fragment re-creation.
        val message = requireArguments().getString("message")
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_progress, null)
        val progressMessage = view.findViewById<TextView>(R.id.progress_message)
        progressMessage.text = message
        builder.setView(view)
        return builder.create()
    }
}
