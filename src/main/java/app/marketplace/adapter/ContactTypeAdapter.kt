/*
 * Binds a list of buyer contact options as radio rows. A selected row shows the input its key
 * needs: an email field, a phone number with country code, or a website with an action-button
 * spinner. The spinner and website listeners are attached once per holder in onCreateDefViewHolder
 * and write straight back into the row's BuyerContactTypeData, found through adapterPosition.
 * selectPosition keeps exactly one option selected and rebinds the list. convert then shows or
 * hides the detail sections from each item's key and isSelected flag.
 */
package app.marketplace.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.norvirex.android.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.marketplace.model.BuyerContactTypeData
import com.norvirex.dcl.R
import java.util.ArrayList

class ContactTypeAdapter(layoutResId: Int, data: ArrayList<BuyerContactTypeData>) :
    BaseQuickAdapter<BuyerContactTypeData, BaseViewHolder>(layoutResId, data) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val spinner: MaterialSpinner =
            viewHolder.getView(R.id.spinnerActionButton)
        // Stores the chosen action index and rebinds the row, so convert sets the spinner and
        // tvActionButton from the saved index.
        spinner.setOnItemSelectedListener<String> { view, position, id, item ->
            data[viewHolder.adapterPosition].selectedActionIndex = position
            this@ContactTypeAdapter.notifyItemChanged(viewHolder.adapterPosition)
        }
        val etWebsite: EditText = viewHolder.getView(R.id.etWebsite)
        // Copies every edit into selectionData of the holder's current item; setting etWebsite in
        // convert also fires this watcher, writing the bound text back to the same item.
        etWebsite.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val data = data[viewHolder.adapterPosition]
                data.selectionData = etWebsite.text.toString()
            }
        })
        return viewHolder
    }

    /**
     * Marks pos selected and every other item unselected, then rebinds all rows so the radio
     * buttons and detail sections follow; an out-of-range pos throws before any flag changes.
     */
    fun selectPosition(pos: Int) {
        data[pos].isSelected = true
        for (i in 0..data.size - 1) {
            if (i != pos) {
                data[i].isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: BuyerContactTypeData) {
        helper.setText(R.id.tvContactType, item.title)
        helper.setChecked(R.id.radioContactType, item.isSelected!!)
        // Registers the label and the radio button as child click targets, so taps go to the
        // adapter's item child click listener instead of being handled in this class.
        helper.addOnClickListener(*intArrayOf(R.id.tvContactType))
        helper.addOnClickListener(*intArrayOf(R.id.radioContactType))
        val spinnerActionButton: MaterialSpinner =
            helper.getView(R.id.spinnerActionButton)
        // Each branch passes isSelected for the details block and for the section its key uses,
        // and false for the other keys' sections; a key not listed leaves those sections as the
        // recycled view last had them.
        when (item.key) {
            "EMAIL_ME" -> {
                helper.setGone(R.id.lnrDetails, item.isSelected!!)
                helper.setGone(R.id.ilEmail, item.isSelected!!)
                helper.setGone(R.id.layoutPhoneNumber, false)
                helper.setGone(R.id.lnrWebsite, false)
                helper.setText(R.id.etEmail, item.selectionData)
            }
            "WHATSAPP_ME", "CHAT", "CALL_ME" -> {
                helper.setGone(R.id.lnrDetails, item.isSelected!!)
                helper.setGone(R.id.layoutPhoneNumber, item.isSelected!!)
                helper.setGone(R.id.ilEmail, false)
                helper.setGone(R.id.lnrWebsite, false)
                // Prefill the logged-in user's number when no country code was entered yet
                val user = NorviRex.getApp().currentUser
                // For a logged-in user and an empty countryCode, the user's countryCode and mobile
                // fill the fields, but a non-blank selectionData is still shown as the number; the
                // item itself is not updated here. In every other case the stored values are
                // shown, and a null countryCode throws on the !!.
                if (user != null)
                    if (item.countryCode!!.isEmpty()) {
                        user.apply {
                            helper.setText(R.id.etCountryCode, countryCode)
                            helper.setText(
                                R.id.etPhoneNumber, if (item.selectionData.isNullOrBlank())
                                    mobile
                                else {
                                    item.selectionData
                                }
                            )
                        }
                    } else {
                        helper.setText(R.id.etCountryCode, item.countryCode)
                        helper.setText(R.id.etPhoneNumber, item.selectionData)
                    }
                else {
                    helper.setText(R.id.etCountryCode, item.countryCode)
                    helper.setText(R.id.etPhoneNumber, item.selectionData)
                }
            }
            "WEBSITE" -> {
                helper.setGone(R.id.lnrDetails, item.isSelected!!)
                helper.setGone(R.id.lnrWebsite, item.isSelected!!)
                helper.setGone(R.id.layoutPhoneNumber, false)
                helper.setGone(R.id.ilEmail, false)
                spinnerActionButton.setItems(item.actionButtons!!)
                // Example: with three action buttons, a saved index of 3 fails this check, so the
                // spinner and tvActionButton keep whatever they last showed.
                if (item.selectedActionIndex!! < item.actionButtons!!.size) {
                    spinnerActionButton.selectedIndex = item.selectedActionIndex!!
                    helper.setText(
                        R.id.tvActionButton,
                        item.actionButtons!![item.selectedActionIndex!!]
                    )
                }

                helper.setText(R.id.etWebsite, item.selectionData)
            }
        }

        if (!item.photo.isNullOrEmpty()) {
            AppUtils.loadImage(
                mContext, item.photo, helper.getView<View>(R.id.imgIcon) as AppCompatImageView, true,
                true, -1, false,
                null, "", ""
            )
        }
    }
}
