/*
 * Stand-in for the scratch-off library's layer drawer (Jackpocket's scratchoff 1.x); only its
 * listener is used: see ScratchoffController.
 */
package com.jackpocket.scratchoff.views;

public class ScratchableLayoutDrawer {

    public interface ScratchValueChangedListener {

        /** The share of the layer scratched off, from 0 to 1. */
        void onScratchPercentChanged(double percent);
    }
}
