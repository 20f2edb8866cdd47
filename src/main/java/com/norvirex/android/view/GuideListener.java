package com.norvirex.android.view;

import android.view.View;

/**
 * Taps on a guide: its language switch, next and skip buttons and its target (by view id).
 */
public interface GuideListener {
    void onClick(int viewId, View view);
}
