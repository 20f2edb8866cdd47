package com.norvirex.android.view;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid for lists whose height wraps their content (plainest form: the grid itself).
 */
public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
