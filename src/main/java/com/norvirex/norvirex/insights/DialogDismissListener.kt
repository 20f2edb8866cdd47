/*
 * A shared click listener that dismisses the dialog on its negative or positive button and ignores
 * any other button code.
 */
package com.norvirex.norvirex.insights

import android.content.DialogInterface

object DialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {

                dialog.dismiss()
            }

            DialogInterface.BUTTON_POSITIVE -> {
                dialog.dismiss()
            }
        }
    }
}
