/*
 * Shows notification categories in one of two row styles picked by showSwitch: a switch row bound
 * to subcategory fields, or an icon row bound to category fields with an image. The enabled flag
 * gates both toggleActive and whether switches take taps, and isActive changes are written
 * straight into the adapter's data list.
 */
package app.notification

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.model.NotificationCategory
import com.norvirex.dcl.R
import com.norvirex.android.util.AppUtils

/**
 * Adapter to show the list of notification categories along with switch on/off
 * option
 */
class NotificationSettingsAdapter(notifications: List<NotificationCategory>, var showSwitch: Boolean) :
    BaseQuickAdapter<NotificationCategory, BaseViewHolder>(R.layout.raw_notification_settings, notifications) {

    /**
     * Setting this does not refresh rows already bound; they pick up the new value on their next
     * bind.
     */
    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun toggleActive(position: Int) {
        if (enabled) {
            // Rebinding the row makes its switch show the flipped value; nothing happens while
            // disabled.
            data[position].isActive = !data[position].isActive
            notifyItemChanged(position)
        }
    }

    fun isEnabled() = enabled

    override fun convert(holder: BaseViewHolder, item: NotificationCategory) {
        if (showSwitch) {
            val switchNotification = holder.getView<View>(R.id.switchNotification) as SwitchCompat

            // In this holder API true makes a view visible and false makes it gone.
            holder.setGone(R.id.switchNotification, true)
            holder.setGone(R.id.ivIcon, false)
            holder.setGone(R.id.ivArrow, false)
            holder.setText(R.id.tvNotificationType, item.subCategoryName)
            holder.setText(R.id.tvNotificationSubType, item.subCategoryDesc)
            switchNotification.isEnabled = enabled
            switchNotification.isClickable = enabled

            switchNotification.isChecked = item.isActive

            // Attached after isChecked is set from the model, so this listener writes back only
            // later changes, to the item at the holder's current position.
            switchNotification.setOnCheckedChangeListener { _, isChecked ->
                data[holder.adapterPosition].isActive = isChecked
            }
        } else {
            holder.setGone(R.id.ivIcon, true)
            holder.setGone(R.id.ivArrow, true)

            val ivIcon = holder.getView<View>(R.id.ivIcon) as SquaredImageView

            holder.setText(R.id.tvNotificationType, item.categoryName)
            holder.setText(R.id.tvNotificationSubType, item.subCategoryName)
            // A placeholder drawable is passed only when there is no photo.
            if (AppUtils.isEmpty(item.photo)) {
                AppUtils.loadImage(
                    mContext,
                    "", ivIcon,
                    true, true,
                    R.drawable.default_player, false, null, "", ""
                )
            } else {
                AppUtils.loadImage(
                    mContext,
                    item.photo, ivIcon,
                    true, true,
                    -1, false, null, "", ""
                )
            }
        }
    }
}
