package com.norvirex.norvirex.scorecard

import androidx.appcompat.app.AlertDialog
import android.view.View

/**
 * Dismisses the given dialog on click.
 */
class DismissDialogClickListener(private val dialog: AlertDialog) : View.OnClickListener {

    /**
     * Any click dismisses the dialog; the clicked view is not used.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
