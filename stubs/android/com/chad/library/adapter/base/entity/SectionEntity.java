// Stand-in for the BaseRecyclerViewAdapterHelper (BRVAH) 2.x library, which isn't served here (the registry has
// only 3.x and later, whose API differs): a row of a BaseSectionQuickAdapter, either a section header or an item.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
