// Stand-in for the BaseRecyclerViewAdapterHelper (BRVAH) 2.x library, which isn't served here (the registry has
// only 3.x and later, whose API differs): a SimpleClickListener for callers that want taps on a row's child views
// (onSimpleItemChildClick); row taps are ignored.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
