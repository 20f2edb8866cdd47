/*
 * Shows a list of categories, each with a cloud of subcategory chips, and passes chip changes to a
 * SubCategoryListener. Chip listeners are attached once per view holder in onCreateDefViewHolder.
 * When a chip event fires, they find the row's CategoryData through adapterPosition, while convert
 * only fills the row. selectedCategoryId remembers the category of the last selected chip. Picking
 * a chip in a different category calls clearOtherSelections, which resets the other categories and
 * rebinds the rows, so selections stay within one category.
 */
package app.marketplace.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.common.chipcloud.ChipCloudListener
import com.norvirex.android.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.andrognito.flashbar.Flashbar
import com.norvirex.android.chipcloud.ChipCloud
import com.norvirex.norvirex.marketplace.model.CategoryData
import com.norvirex.norvirex.marketplace.model.SubCategoryData
import com.norvirex.dcl.R
import java.util.ArrayList

class CategoryAdapter(
        val contactAdapter: SubCategoryListener?,
        layoutResId: Int,
        data: ArrayList<CategoryData>,
        val mode: Int
) : BaseQuickAdapter<CategoryData, BaseViewHolder>(layoutResId, data) {
    /**
     * Category id of the most recently selected chip, with -1 meaning none yet; deselecting a chip
     * leaves it unchanged.
     */
    var selectedCategoryId: Int = -1

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val viewHolder = super.onCreateDefViewHolder(parent, viewType)
            val chipCloud = viewHolder.getView<ChipCloud>(R.id.chipCloud)
            // Mode 1 makes the cloud single-choice; for any mode, the limit message below shows
            // the mode value as the number of allowed choices.
            if (mode == 1)
                    chipCloud.setMode(ChipCloud.Mode.SINGLE)
            chipCloud.setChipListener(object : ChipCloudListener {
                override fun onLimitReached() {
                    AppUtils.showSnackbar(
                            mContext as Activity, Flashbar.Gravity.BOTTOM, 3000,
                            "",
                            mContext.getString(R.string.categories_selection_limit, mode.toString()), 3, true,
                            "", null, "", null
                    )
                }

                override fun onChipDeselected(index: Int) {
                    // The index is used directly as a position in this row's subCategoryData, the
                    // same list convert passed to addChips.
                    data[viewHolder.adapterPosition].subCategoryData!![index].isSelected = false
                    contactAdapter?.onSubCategoryDeselected(data[viewHolder.adapterPosition].subCategoryData!![index])
                }

                override fun onChipSelected(index: Int) {
                    data[viewHolder.adapterPosition].subCategoryData!![index].isSelected = true
                    data[viewHolder.adapterPosition].isSelected = true
                    val oldCategoryId = selectedCategoryId
                    val newCategoryId = data[viewHolder.adapterPosition].categoryMasterId!!

                    // Selecting in another category clears the selections of the other categories
                    if (oldCategoryId != -1 && oldCategoryId != newCategoryId) {
                        selectedCategoryId = newCategoryId
                        clearOtherSelections(newCategoryId)

                    } else {
                        selectedCategoryId = newCategoryId
                    }

                    contactAdapter?.onSubCategorySelected(data[viewHolder.adapterPosition].subCategoryData!![index])

                }
            })
            return viewHolder
    }

    /**
     * Clears isSelected on every category whose id is null or differs from categoryId, and on all
     * of its subcategories, so the matching category keeps its selections. Every row is notified,
     * including the matching one. A non-matching category with null subCategoryData throws on the
     * !!.
     */
    fun clearOtherSelections(categoryId: Int) {
            for (index in 0 until data.size) {
                    if (data[index].categoryMasterId == null || data[index].categoryMasterId != categoryId) {
                            data[index].isSelected = false
                            for (subCategoryIndex in 0 until data[index].subCategoryData!!.size) {
                                    data[index].subCategoryData!![subCategoryIndex].isSelected = false
                            }
                    }
                    notifyItemChanged(index)
            }
    }

    override fun convert(helper: BaseViewHolder, item: CategoryData) {
            helper.setText(R.id.tvCategoryName, item.categoryName)
            helper.getView<ChipCloud>(R.id.chipCloud).addChips(item.subCategoryData)

            if (!item.categoryPhoto.isNullOrEmpty()) {
                    AppUtils.loadImage(
                            mContext, item.categoryPhoto, helper.getView<View>(R.id.ivIcon) as ImageView, true,
                            true, -1, false,
                            null, "", ""
                    )
            }

            // The divider flag is true only when mode isn't 1 and the row is at adapter position
            // 1; in mode 1 it is always false.
            helper.setGone(R.id.lnrDivider, if (mode == 1) false else if (helper.adapterPosition == 1) true else false)

    }

    /**
     * Receives the SubCategoryData whose isSelected flag was just updated by a chip event.
     */
    interface SubCategoryListener {

        fun onSubCategorySelected(data: SubCategoryData)
        fun onSubCategoryDeselected(data: SubCategoryData)
    }

}
