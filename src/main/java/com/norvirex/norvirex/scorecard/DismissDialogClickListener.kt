package com.norvirex.norvirex.scorecard

import a.b.a.d_2
import android.view.View

/**
 * Dismisses the given dialog on click.
 */
class DismissDialogClickListener(private val dialog: d_2) : View.OnClickListener {

    /**
     * Any click dismisses the dialog; the clicked view is not used.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
