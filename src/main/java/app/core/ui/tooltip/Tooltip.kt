/*
 * Builds a PopupWindow around a single TextView and drops it below the anchor, or lifts it above
 * for TOP. TooltipBuilder gathers the settings through chained setters, attach pairs it with an
 * activity, and show reads them to build and place the popup. Each state change goes to the
 * builder's ChangeListener: failed, or shown and later hidden followed by close.
 */
package app.core.ui.tooltip

import android.app.Activity
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A help tooltip: a text bubble shown under (or over) an anchor view. A tap on it closes it when it
 * is cancelable, and a duration above 0 closes it after that many milliseconds. The listener hears
 * when it is shown, hidden, closed or could not be shown (anchor not attached).
 */
class Tooltip private constructor(private val activity: Activity, private val builder: TooltipBuilder) {

    interface ChangeListener {
        fun onTooltipShown(event: ChartEvent?)
        fun onTooltipHidden(event: ChartEvent)
        fun onTooltipFailed(status: ChartEvent)
        fun onTooltipClose(status: ChartEvent, fromUser: Boolean, containsTouch: Boolean)
    }

    /** The tooltip an event is about: its id and anchor. */
    class ChartEvent(val id: Int, val anchor: View?)

    enum class TooltipPosition { TOP, BOTTOM }

    enum class TooltipStyle { DEFAULT }

    /**
     * Each setter returns this same builder so calls chain; build only marks it built and returns
     * it for attach.
     */
    class TooltipBuilder(val id: Int) {
        var layout = 0
        var anchor: View? = null
        var position = TooltipPosition.BOTTOM
        var style = TooltipStyle.DEFAULT
        var duration = 0L
        var cancelable = true
        var text: CharSequence? = null
        var arrowVisible = true
        var changeListener: ChangeListener? = null
        var shadow = false
        var typeface: Typeface? = null
        var built = false

        fun setLayout(styleRes: Int) = apply { layout = styleRes }
        fun setAnchor(view: View, position: TooltipPosition) = apply { anchor = view; this.position = position }
        fun setStyle(style: TooltipStyle, duration: Long) = apply { this.style = style; this.duration = duration }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setText(text: CharSequence?) = apply { this.text = text }
        fun setArrowVisible(visible: Boolean) = apply { arrowVisible = visible }
        fun setChangeListener(listener: ChangeListener?) = apply { changeListener = listener }
        fun setShadow(shadow: Boolean) = apply { this.shadow = shadow }
        fun setTypeface(typeface: Typeface?) = apply { this.typeface = typeface }
        fun build() = apply { built = true }
    }

    private var popup: PopupWindow? = null
    /**
     * Set only by a tap on a cancelable tooltip, so a dismissal by the timer or another path
     * reports fromUser as false.
     */
    private var closedByUser = false

    fun show() {
        val anchor = builder.anchor
        val event = ChartEvent(builder.id, anchor)
        // A view with no window token is not attached to a window, so the popup cannot be placed;
        // the listener hears a failure and nothing is shown.
        if (anchor == null || anchor.windowToken == null) {
            builder.changeListener?.onTooltipFailed(event)
            return
        }
        // A non-zero layout is applied as the theme of the TextView's context, so its attributes
        // decide the text's look.
        val textView = TextView(if (builder.layout != 0) ContextThemeWrapper(activity, builder.layout) else activity)
        textView.text = builder.text
        builder.typeface?.let { textView.typeface = it }
        val window = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        window.isOutsideTouchable = builder.cancelable
        if (builder.shadow) {
            window.elevation = 8f
        }
        // Every dismissal reaches the listener as hidden, then close; containsTouch is always
        // passed false here.
        window.setOnDismissListener {
            builder.changeListener?.onTooltipHidden(event)
            builder.changeListener?.onTooltipClose(event, closedByUser, false)
        }
        textView.setOnClickListener {
            if (builder.cancelable) {
                closedByUser = true
                window.dismiss()
            }
        }
        popup = window
        // showAsDropDown places the popup under the anchor's bottom edge, so for TOP the text is
        // measured and the popup lifted by anchor height plus its own height: an anchor of 100 px
        // and text of 40 px give a y offset of -140, putting the bubble's bottom on the anchor's
        // top.
        if (builder.position == TooltipPosition.TOP) {
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            window.showAsDropDown(anchor, 0, -(anchor.height + textView.measuredHeight))
        } else {
            window.showAsDropDown(anchor)
        }
        builder.changeListener?.onTooltipShown(event)
        if (builder.duration > 0) {
            // The isShowing check stops the timer from dismissing again a tooltip already closed
            // by a tap.
            anchor.postDelayed({ if (window.isShowing) window.dismiss() }, builder.duration)
        }
    }

    companion object {
        fun attach(activity: Activity, builder: TooltipBuilder): Tooltip = Tooltip(activity, builder)
    }
}
