package com.norvirex.android.pager;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer for the heroes cards: the centred card is full size, its neighbours (shown at the padded edges)
 * shrink and fade with their distance from the centre; with overlap they are also pulled towards it.
 */
public class HeroCardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;
    private final float overlapPx;

    public HeroCardTransformer(Context context, boolean overlap) {
        this.overlapPx = overlap ? 20 * context.getResources().getDisplayMetrics().density : 0;
    }

    @Override
    public void transformPage(View page, float position) {
        ViewPager pager = (ViewPager) page.getParent();
        // The pager is padded, so position 0 is the page whose left edge sits at the left padding.
        float offset = pager == null ? position
                : (float) (page.getLeft() - pager.getScrollX() - pager.getPaddingLeft())
                / Math.max(1, pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight());
        float distance = Math.min(1f, Math.abs(offset));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        page.setTranslationX(-Math.signum(offset) * overlapPx * distance);
    }
}
