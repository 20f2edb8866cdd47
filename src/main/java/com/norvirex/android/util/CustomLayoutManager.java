package com.norvirex.android.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The feed's vertical list layout; I() tells how far the list is scrolled.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }

    /**
     * The position of the first item that shows (0 when the list is at its top).
     */
    public int I() {
        return findFirstVisibleItemPosition();
    }
}
