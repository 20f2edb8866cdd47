package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the sectioned sponsor list: a header with its title, or one sponsor.
 */
public class SponsorSection extends SectionEntity<SponsorModel> {
    public SponsorSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SponsorSection(SponsorModel sponsor) {
        super(sponsor);
    }
}
