package com.norvirex.norvirex.insights

import android.content.DialogInterface

/*
 * Temporary: keeps the class name that newsfeed.NewsFeedActivityOld starts in the build while the merged
 * screen (LiveMatchInsightsActivityKt.kt, listed in app/pom.xml's <excluded>) still lacks what it needs.
 * Delete this file when that one compiles.
 */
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
