package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the sectioned points table: a group header, or one team's standing.
 */
public class StandingSection extends SectionEntity<StandingModel> {
    public StandingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StandingSection(StandingModel standing) {
        super(standing);
    }
}
