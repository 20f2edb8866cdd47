package com.norvirex.norvirex.scorecard

import android.content.DialogInterface

/**
 * Implementation of dialog onClickListener, reacting only to the positive button.
 * If the positive button is clicked then dismiss will execute.
 */
object DismissOnClickListener : DialogInterface.OnClickListener {
    /**
     * Only BUTTON_POSITIVE dismisses; clicks with any other button type do nothing here.
     */
    override fun onClick(dialog: DialogInterface, type: Int) {
        if (type == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss()
        }
    }
}
