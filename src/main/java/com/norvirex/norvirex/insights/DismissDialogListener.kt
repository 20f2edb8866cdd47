/*
 * Dialog click listener that dismisses the dialog on the positive button and ignores every other
 * button.
 */
package com.norvirex.norvirex.insights

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, position: Int) {
        when (position) {
            DialogInterface.BUTTON_POSITIVE -> di.dismiss()
        }
    }
}
