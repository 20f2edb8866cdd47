// Stand-in for the BaseRecyclerViewAdapterHelper (BRVAH) 2.x library, which isn't served here (the registry has
// only 3.x and later, whose API differs): an item of a BaseMultiItemQuickAdapter names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
