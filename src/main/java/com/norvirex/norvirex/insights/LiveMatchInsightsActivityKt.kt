package com.norvirex.norvirex.insights

import android.content.DialogInterface

class LiveMatchInsightsActivityKt {

    /**
     * Positive and negative both dismiss the dialog. Other buttons are ignored.
     */
    private object DismissDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when(which) {
                DialogInterface.BUTTON_POSITIVE -> { dialog!!.dismiss() }
                DialogInterface.BUTTON_NEGATIVE -> { dialog!!.dismiss() }
            }
        }
    }
}
