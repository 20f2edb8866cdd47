/*
 * Click listener that does nothing, for views whose taps are ignored.
 */
package com.norvirex.norvirex.insights

import android.view.View

internal object NoOpClickListener : android.view.View.OnClickListener {
    override fun onClick(view: View?) {
        // No-op
    }
}
