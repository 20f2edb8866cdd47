package app.marketplace.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.common.chipcloud.ChipCloudListener
import app.common.utils.AppUtils
import c.g.a.a.a.b_2
import c.g.a.a.a.d_2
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
) : b_2<CategoryData, d_2>(layoutResId, data) {
    /**
     * -1 means no chip has been selected in any category yet.
     */
    var selectedCategoryId: Int = -1

    override fun b(parent: ViewGroup, viewType: Int): d_2 {
            val viewHolder = super.b(parent, viewType)
            val chipCloud = viewHolder.a<ChipCloud>(R.id.chipCloud)
            // Mode 1 makes every chip cloud single-choice. Any other value is shown as the limit
            // in the snackbar text.
            if (mode == 1)
                    chipCloud.setMode(ChipCloud.b_2.SINGLE)
            chipCloud.setChipListener(object : ChipCloudListener {
                override fun onLimitReached() {
                    AppUtils.showSnackbar(
                            x as Activity, c.d.a.b_2.d_2.BOTTOM, 3000,
                            "",
                            x.getString(R.string.categories_selection_limit, mode.toString()), 3, true,
                            "", null, "", null
                    )
                }

                override fun onChipDeselected(index: Int) {
                    // index is the chip's position in this row's subCategoryData, so the chips
                    // must be bound from that same list in the same order.
                    d()[viewHolder.adapterPosition].subCategoryData!![index].isSelected = false
                    contactAdapter?.onSubCategoryDeselected(d()[viewHolder.adapterPosition].subCategoryData!![index])
                }

                override fun onChipSelected(index: Int) {
                    d()[viewHolder.adapterPosition].subCategoryData!![index].isSelected = true
                    d()[viewHolder.adapterPosition].isSelected = true
                    val oldCategoryId = selectedCategoryId
                    val newCategoryId = d()[viewHolder.adapterPosition].categoryMasterId!!

                    // Selecting in another category clears the selections of the other categories
                    if (oldCategoryId != -1 && oldCategoryId != newCategoryId) {
                        selectedCategoryId = newCategoryId
                        // Chips cleared here do not reach onSubCategoryDeselected, so the listener
                        // is not told about them.
                        clearOtherSelections(newCategoryId)

                    } else {
                        selectedCategoryId = newCategoryId
                    }

                    contactAdapter?.onSubCategorySelected(d()[viewHolder.adapterPosition].subCategoryData!![index])

                }
            })
            return viewHolder
    }

    /**
     * Rows with a null or different categoryMasterId lose their own selection and that of every
     * subcategory. Their subCategoryData must be non-null. Every row is rebound, including the
     * kept one.
     */
    fun clearOtherSelections(categoryId: Int) {
            for (index in 0 until d().size) {
                    if (d()[index].categoryMasterId == null || d()[index].categoryMasterId != categoryId) {
                            d()[index].isSelected = false
                            for (subCategoryIndex in 0 until d()[index].subCategoryData!!.size) {
                                    d()[index].subCategoryData!![subCategoryIndex].isSelected = false
                            }
                    }
                    notifyItemChanged(index)
            }
    }

    override fun a(helper: d_2, item: CategoryData) {
            helper.a(R.id.tvCategoryName, item.categoryName)
            helper.a<ChipCloud>(R.id.chipCloud).a(item.subCategoryData)

            if (!item.categoryPhoto.isNullOrEmpty()) {
                    AppUtils.loadImage(
                            x, item.categoryPhoto, helper.a<View>(R.id.ivIcon) as ImageView, true,
                            true, -1, false,
                            null, "", ""
                    )
            }

            // The divider shows only for adapter position 1, and never in mode 1.
            helper.b(R.id.lnrDivider, if (mode == 1) false else if (helper.adapterPosition == 1) true else false)

    }

    interface SubCategoryListener {

        fun onSubCategorySelected(data: SubCategoryData)
        fun onSubCategoryDeselected(data: SubCategoryData)
    }

}
