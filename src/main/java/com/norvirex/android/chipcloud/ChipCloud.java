/*
 * A horizontal row of CheckBox chips. Each chip's checked state is the only record of what is
 * selected. Listener indices are positions in the list last passed to addChips, which match the
 * child indices because the row holds only those chips. Mode is read at tap time, so changing it
 * needs no rebuild, but switching to SINGLE does not clear chips that are already selected.
 */
package com.norvirex.android.chipcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.common.chipcloud.ChipCloudListener;

import java.util.List;

/**
 * A row of selectable chips, one per item (its toString is the label). In SINGLE mode selecting a
 * chip deselects the others; in MULTI mode any number may be selected.
 */
public class ChipCloud extends LinearLayout {

    public enum Mode { SINGLE, MULTI }

    private Mode mode = Mode.MULTI;
    private ChipCloudListener listener;

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setChipListener(ChipCloudListener listener) {
        this.listener = listener;
    }

    /** Shows one chip per item, replacing the chips shown before. */
    public void addChips(List<?> items) {
        // Clearing first keeps child index equal to item index, which the click handler relies on
        // when it casts children and compares j with index.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final CheckBox chip = new CheckBox(getContext());
            // A null item gets the label "null".
            chip.setText(String.valueOf(items.get(i)));
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles itself before onClick runs, so isChecked is already the
                    // new state.
                    if (chip.isChecked()) {
                        if (mode == Mode.SINGLE) {
                            // Example in SINGLE mode: chips 0 and 2 are checked and chip 1 is
                            // tapped. Chips 0 and 2 are unchecked and reported deselected, in that
                            // order, and then chip 1 is reported selected.
                            for (int j = 0; j < getChildCount(); j++) {
                                CheckBox other = (CheckBox) getChildAt(j);
                                if (j != index && other.isChecked()) {
                                    // setChecked from code does not fire the click listener, so
                                    // this never re-enters onClick.
                                    other.setChecked(false);
                                    if (listener != null) listener.onChipDeselected(j);
                                }
                            }
                        }
                        if (listener != null) listener.onChipSelected(index);
                    } else if (listener != null) {
                        listener.onChipDeselected(index);
                    }
                }
            });
            addView(chip);
        }
    }
}
