package app.base.common.guide;

import android.view.View;

import com.norvirex.android.view.GuideListener;

/**
 * Taps on a TourGuide, by view id: a GuideListener whose callback is named onViewClick.
 */
public interface TourGuideListener extends GuideListener {
    void onViewClick(int id, View view);

    @Override
    default void onClick(int viewId, View view) {
        onViewClick(viewId, view);
    }
}
