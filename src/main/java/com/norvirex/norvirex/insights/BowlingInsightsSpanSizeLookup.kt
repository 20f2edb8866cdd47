/*
 * Gives each grid cell the span width stored on the TitleValueModel at its position, so each item
 * decides how many columns it fills.
 */
package com.norvirex.norvirex.insights

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter

import com.norvirex.norvirex.model.TitleValueModel

class BowlingInsightsSpanSizeLookup(private val items: MutableList<TitleValueModel>) : BaseQuickAdapter.SpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
        return items[position].spanSize
    }
}
