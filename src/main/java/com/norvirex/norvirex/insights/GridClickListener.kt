package com.norvirex.norvirex.insights

import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

/** A tap on a statement shows it in full (title and value). */
class GridClickListener(private val items: List<TitleValueModel>) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val item = items[position]
        Toast.makeText(view.context, item.title + ": " + item.value, Toast.LENGTH_LONG).show()
    }
}
