/*
 * Shows an AlertDialog whose message lists the device names from the devicesList argument, one per
 * line.
 */
package app.main.ui.insights

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.model.Devices

/**
 * Tells a Pro user that this device is not one of theirs (arguments dialog_title and devicesList).
 */
class DeviceListDialog : DialogFragment() {

    companion object {
        fun newInstance(): DeviceListDialog = DeviceListDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing list becomes empty, which leaves a blank message. Each entry is cast to
        // Devices.Device, and a null name gives an empty line.
        val devices = requireArguments().getParcelableArrayList<Parcelable>("devicesList").orEmpty()
        val names = devices.joinToString("\n") { (it as Devices.Device).deviceName ?: "" }
        // OK has no listener, so it only closes the dialog.
        return AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("dialog_title"))
                .setMessage(names)
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }
}
