package com.norvirex.android.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseIntArray;

/**
 * Colours taken from images and used for charts and buttons.
 */
public final class ChartColors {

    private ChartColors() {
    }

    /**
     * The colour most of the bitmap's pixels have: the pixels of a grid of at most 64 x 64 are
     * grouped by colour (4 bits per channel) and the biggest group's mean colour is returned.
     */
    public static int getDominantColor(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int stepX = Math.max(1, w / 64), stepY = Math.max(1, h / 64);
        SparseIntArray counts = new SparseIntArray();
        SparseIntArray r = new SparseIntArray(), g = new SparseIntArray(), b = new SparseIntArray();
        int best = 0, bestCount = 0;
        for (int y = 0; y < h; y += stepY) {
            for (int x = 0; x < w; x += stepX) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) < 128) {
                    continue;
                }
                int key = ((Color.red(c) >> 4) << 8) | ((Color.green(c) >> 4) << 4) | (Color.blue(c) >> 4);
                int n = counts.get(key) + 1;
                counts.put(key, n);
                r.put(key, r.get(key) + Color.red(c));
                g.put(key, g.get(key) + Color.green(c));
                b.put(key, b.get(key) + Color.blue(c));
                if (n > bestCount) {
                    bestCount = n;
                    best = key;
                }
            }
        }
        if (bestCount == 0) {
            return Color.BLACK;
        }
        return Color.rgb(r.get(best) / bestCount, g.get(best) / bestCount, b.get(best) / bestCount);
    }

    /** The chart series colours, in order (R.array.chart_colors). */
    public static int[] getColors(android.content.Context context) {
        android.content.res.TypedArray array = context.getResources().obtainTypedArray(com.norvirex.norvirex.R.array.chart_colors);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.GRAY);
        }
        array.recycle();
        return colors;
    }

    /** The pie-slice colours: the same series colours. */
    public static int[] palette(android.content.Context context) {
        return getColors(context);
    }
}
