package com.norvirex.android.view;

import android.view.View;

/**
 * Told which view of a ShowcaseView (a button or the target) was tapped.
 */
public interface ShowcaseClickListener {

    void onShowcaseClick(int id, View view);
}
