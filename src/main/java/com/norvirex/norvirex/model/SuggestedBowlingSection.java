package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A row of the suggested bowling order: an over phase header or a bowler. */
public class SuggestedBowlingSection extends SectionEntity<SuggestedBowlingOrderData> {
    public SuggestedBowlingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SuggestedBowlingSection(SuggestedBowlingOrderData data) {
        super(data);
    }
}
