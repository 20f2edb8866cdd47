package app.marketplace.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.common.utils.AppUtils
import c.g.a.a.a.b_2
import c.g.a.a.a.d_2
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.marketplace.model.BuyerContactTypeData
import com.norvirex.dcl.R
import java.util.ArrayList

class ContactTypeAdapter(layoutResId: Int, data: ArrayList<BuyerContactTypeData>) :
    b_2<BuyerContactTypeData, d_2>(layoutResId, data) {

    /**
     * Listeners are attached once per holder, so each one looks up its row through the holder's
     * adapter position at event time instead of keeping an item reference. A recycled holder
     * therefore writes to the row it currently shows.
     */
    override fun b(parent: ViewGroup, viewType: Int): d_2 {
        val viewHolder = super.b(parent, viewType)
        val spinner: MaterialSpinner =
            viewHolder.a(R.id.spinnerActionButton)
        spinner.setOnItemSelectedListener { view, position, id, item ->
            d()[viewHolder.adapterPosition].selectedActionIndex = position
            // Rebinding the row lets the WEBSITE branch put the newly picked label into
            // tvActionButton.
            this@ContactTypeAdapter.notifyItemChanged(viewHolder.adapterPosition)
        }
        val etWebsite: EditText = viewHolder.a(R.id.etWebsite)
        etWebsite.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Every keystroke copies the whole field into selectionData. This is what keeps the
            // typed website when the row is rebound.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val data = d()[viewHolder.adapterPosition]
                data.selectionData = etWebsite.text.toString()
            }
        })
        return viewHolder
    }

    /**
     * Exactly one row ends up selected. pos must be a valid index, or the first assignment throws.
     * The whole list is redrawn because the previously selected row is not tracked.
     */
    fun selectPosition(pos: Int) {
        d()[pos].isSelected = true
        for (i in 0..d().size - 1) {
            if (i != pos) {
                d()[i].isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    override fun a(helper: d_2, item: BuyerContactTypeData) {
        helper.a(R.id.tvContactType, item.title)
        // isSelected must be non-null on every item, or binding throws.
        helper.a(R.id.radioContactType, item.isSelected!!)
        helper.a(*intArrayOf(R.id.tvContactType))
        helper.a(*intArrayOf(R.id.radioContactType))
        val spinnerActionButton: MaterialSpinner =
            helper.a(R.id.spinnerActionButton)
        when (item.key) {
            "EMAIL_ME" -> {
                helper.b(R.id.lnrDetails, item.isSelected!!)
                helper.b(R.id.ilEmail, item.isSelected!!)
                helper.b(R.id.layoutPhoneNumber, false)
                helper.b(R.id.lnrWebsite, false)
                helper.a(R.id.etEmail, item.selectionData)
            }
            "WHATSAPP_ME", "CHAT", "CALL_ME" -> {
                helper.b(R.id.lnrDetails, item.isSelected!!)
                helper.b(R.id.layoutPhoneNumber, item.isSelected!!)
                helper.b(R.id.ilEmail, false)
                helper.b(R.id.lnrWebsite, false)
                // Prefill the logged-in user's number when no country code was entered yet
                val user = NorviRex.getApp().currentUser
                if (user != null)
                    // countryCode must be non-null here. Without a logged-in user it is never
                    // dereferenced.
                    if (item.countryCode!!.isEmpty()) {
                        user.apply {
                            helper.a(R.id.etCountryCode, countryCode)
                            helper.a(
                                R.id.etPhoneNumber, if (item.selectionData.isNullOrBlank())
                                    mobile
                                else {
                                    item.selectionData
                                }
                            )
                        }
                    } else {
                        helper.a(R.id.etCountryCode, item.countryCode)
                        helper.a(R.id.etPhoneNumber, item.selectionData)
                    }
                else {
                    helper.a(R.id.etCountryCode, item.countryCode)
                    helper.a(R.id.etPhoneNumber, item.selectionData)
                }
            }
            "WEBSITE" -> {
                helper.b(R.id.lnrDetails, item.isSelected!!)
                helper.b(R.id.lnrWebsite, item.isSelected!!)
                helper.b(R.id.layoutPhoneNumber, false)
                helper.b(R.id.ilEmail, false)
                spinnerActionButton.setItems(item.actionButtons!!)
                // The stored index is applied only when it fits the current actionButtons.
                // Otherwise the spinner and tvActionButton are left as they were.
                if (item.selectedActionIndex!! < item.actionButtons!!.size) {
                    spinnerActionButton.selectedIndex = item.selectedActionIndex!!
                    helper.a(
                        R.id.tvActionButton,
                        item.actionButtons!![item.selectedActionIndex!!]
                    )
                }

                helper.a(R.id.etWebsite, item.selectionData)
            }
        }

        if (!item.photo.isNullOrEmpty()) {
            AppUtils.loadImage(
                x, item.photo, helper.a<View>(R.id.imgIcon) as AppCompatImageView, true,
                true, -1, false,
                null, "", ""
            )
        }
    }
}
