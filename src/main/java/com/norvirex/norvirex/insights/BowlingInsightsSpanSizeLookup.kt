package com.norvirex.norvirex.insights

import androidx.recyclerview.widget.GridLayoutManager

import lib.recycler.adapter.base.quick.BaseRecyclerAdapter

import com.norvirex.norvirex.model.TitleValueModel

class BowlingInsightsSpanSizeLookup(private val items: MutableList<TitleValueModel>) : BaseRecyclerAdapter.SpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
        return items[position].spanSize
    }
}
