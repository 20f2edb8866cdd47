/*
 * Stand-in for the scratch-off library (Jackpocket's scratchoff 1.x), which the registry here does
 * not serve. It draws no scratch layer: a tap on the scratch view counts as scratching all of it,
 * so the listener hears 100%, the view is cleared (hidden) when setClearOnThresholdReached is on,
 * and the completion callback runs once. Touch observers still get the view's touch events.
 */
package com.jackpocket.scratchoff;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.jackpocket.scratchoff.views.ScratchableLayoutDrawer;

import java.util.ArrayList;
import java.util.List;

public class ScratchoffController implements View.OnTouchListener, View.OnClickListener {

    private final List<View.OnTouchListener> touchObservers = new ArrayList<>();
    private double thresholdPercent = 0.65;
    private boolean clearOnThresholdReached;
    private Runnable completionCallback;
    private ScratchableLayoutDrawer.ScratchValueChangedListener scratchValueChangedListener;
    private View scratchView;
    private boolean thresholdReached;

    public ScratchoffController(Context context) {
    }

    public ScratchoffController setThresholdPercent(double thresholdPercent) {
        this.thresholdPercent = thresholdPercent;
        return this;
    }

    public ScratchoffController setClearOnThresholdReached(boolean clearOnThresholdReached) {
        this.clearOnThresholdReached = clearOnThresholdReached;
        return this;
    }

    /** The stand-in scratches the whole layer at once, so the radius is not used. */
    public ScratchoffController setTouchRadiusDip(Context context, int dip) {
        return this;
    }

    public ScratchoffController setCompletionCallback(Runnable completionCallback) {
        this.completionCallback = completionCallback;
        return this;
    }

    public ScratchoffController setScratchValueChangedListener(ScratchableLayoutDrawer.ScratchValueChangedListener listener) {
        this.scratchValueChangedListener = listener;
        return this;
    }

    /**
     * Makes scratchView the layer to scratch off; behindView is what it covers.
     */
    public ScratchoffController attach(View scratchView, View behindView) {
        this.scratchView = scratchView;
        thresholdReached = false;
        scratchView.setOnTouchListener(this);
        scratchView.setOnClickListener(this);
        return this;
    }

    public ScratchoffController addTouchObserver(View.OnTouchListener observer) {
        touchObservers.add(observer);
        return this;
    }

    public void removeTouchObservers() {
        touchObservers.clear();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (scratchView != null) {
            scratchView.setOnTouchListener(null);
            scratchView.setOnClickListener(null);
        }
        touchObservers.clear();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        for (View.OnTouchListener observer : new ArrayList<>(touchObservers)) {
            observer.onTouch(v, event);
        }
        return false;
    }

    /** A tap scratches the whole layer. */
    @Override
    public void onClick(View v) {
        if (scratchValueChangedListener != null) {
            scratchValueChangedListener.onScratchPercentChanged(1.0);
        }
        if (!thresholdReached && 1.0 >= thresholdPercent) {
            thresholdReached = true;
            if (clearOnThresholdReached) {
                v.setVisibility(View.GONE);
            }
            if (completionCallback != null) {
                completionCallback.run();
            }
        }
    }
}
