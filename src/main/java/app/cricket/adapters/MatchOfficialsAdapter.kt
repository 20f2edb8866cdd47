/*
 * Binds each match official to a row with a name, a photo or fallback icon, and a delete button
 * whose visibility depends on two adapter-wide ids; it can also turn the first row into an add
 * entry.
 */
package app.cricket.adapters

import android.app.Activity

import com.norvirex.android.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.dcl.R

import java.util.ArrayList

class MatchOfficialsAdapter(layoutResId: Int, data: List<MatchOfficials>, mContext: Activity, var hasAddButton: Boolean) : BaseQuickAdapter<MatchOfficials, BaseViewHolder>(layoutResId, data) {
    /**
     * Compared with currentId on every bind, and neither is per item, so the delete button shows
     * on every row or on none.
     */
    var selectedId: String = ""
    private var mList = ArrayList<MatchOfficials>()
    var currentId: String = ""


    override fun convert(helper: BaseViewHolder, item: MatchOfficials) {
        helper.setText(R.id.tvTeamName, item.name)
        // A blank photo path skips the remote load and uses the bundled drawable.
        if (!item.profilePhoto.isBlank()) {
            val imgProfile = helper.getView<SquaredImageView>(R.id.imgTeamLogo)
            AppUtils.loadImage(mContext, item.profilePhoto, imgProfile, true, true, -1, false, null, "m", "services_media/")
        } else {
            helper.setImageResource(R.id.imgTeamLogo, R.drawable.about)
        }
        helper.addOnClickListener(R.id.btnDelete)
        if (currentId == selectedId) {
            helper.setVisible(R.id.btnDelete, true)
        } else {
            helper.setVisible(R.id.btnDelete, false)
        }
        // The first row is the "add" entry when an add button is shown
        if (hasAddButton) {
            // Row 0 keeps its item's name; only the icon is swapped and delete hidden, overriding
            // the visibility set above.
            if (helper.layoutPosition == 0) {
                helper.setImageResource(R.id.imgTeamLogo, R.drawable.add_icon_square)
                helper.setVisible(R.id.btnDelete, false)
            } else {
                helper.addOnClickListener(R.id.btnDelete)
            }
        }
    }
}
