/*
 * Draws a wagon wheel of shots on top of the view's image. setDrawDataAll copies the shots into
 * the view and asks for a redraw. onDraw then draws one line per shot from the view's centre,
 * scaled to half the shorter side. colorOf picks a color for each shot from the resource array.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.WagonWheelDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The wagon wheel: over the ground image, one line per ball from the centre (the pitch) at the
 * ball's angle (wagonDegrees, 0 = straight up, clockwise) and length (wagonPercentage of the
 * radius), coloured as R.array.wagon_colors: dots, singles, 2s/3s, fours, sixes, outs.
 */
public class WagonWheelImageView extends AppCompatImageView {

    /**
     * Holds a copy of the caller's list, so later changes to that list show only after another
     * setDrawDataAll.
     */
    private final List<WagonWheelDataItem> shots = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] colors;

    public WagonWheelImageView(Context context) {
        this(context, null);
    }

    public WagonWheelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getResources().obtainTypedArray(R.array.wagon_colors);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // colorOf reads entries 0 to 5, so the array needs at least six colors. Entries that
            // are not colors fall back to white.
            colors[i] = array.getColor(i, Color.WHITE);
        }
        array.recycle();
        paint.setStrokeWidth(3f);
    }

    public void setDrawDataAll(List<WagonWheelDataItem> data) {
        shots.clear();
        shots.addAll(data);
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    private int colorOf(WagonWheelDataItem shot) {
        int run = shot.getRun() == null ? 0 : shot.getRun();
        // A shot that is out is checked first, so an out takes the out color even if it also
        // reached the boundary.
        if (shot.getIsOut() != null && shot.getIsOut() == 1) {
            return colors[5];
        }
        if (shot.getIsBoundary() != null && shot.getIsBoundary() == 1) {
            // Any boundary that is not 6 runs takes the four color.
            return run == 6 ? colors[4] : colors[3];
        }
        // A null run counts as 0. Runs other than 0 and 1 that are not boundaries take the third
        // color.
        return run == 0 ? colors[0] : run == 1 ? colors[1] : colors[2];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // A 100 percent shot reaches the edge of the largest circle centred in the view.
        float radius = Math.min(cx, cy);
        for (WagonWheelDataItem shot : shots) {
            float degrees, percent;
            try {
                degrees = Float.parseFloat(shot.getWagonDegrees());
                percent = Float.parseFloat(shot.getWagonPercentage());
            } catch (RuntimeException e) {
                // A shot whose angle or length is missing or not a number is skipped, and the rest
                // are still drawn.
                continue;
            }
            double angle = Math.toRadians(degrees);
            float length = radius * percent / 100f;
            paint.setColor(colorOf(shot));
            // Sine moves along x and minus cosine along y, because screen y grows downward, so 0°
            // points up and angles turn clockwise. For example, on a 400×400 view, 90° at 50% ends
            // at (300, 200).
            canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)), cy - (float) (length * Math.cos(angle)), paint);
        }
    }
}
