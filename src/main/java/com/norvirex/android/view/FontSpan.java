package com.norvirex.android.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in the font at the given asset path (for example the string
 * font_roboto_slab_regular). A font missing from the assets leaves the text's own typeface.
 */
public class FontSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public FontSpan(Context context, String fontPath) {
        Typeface loaded;
        try {
            loaded = Typeface.createFromAsset(context.getAssets(), fontPath);
        } catch (RuntimeException e) {
            loaded = null;
        }
        typeface = loaded;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
