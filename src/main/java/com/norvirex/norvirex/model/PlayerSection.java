package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a sectioned player grid (TeamPlayerFragment.showSquadSections): a section header, or one player.
 */
public class PlayerSection extends SectionEntity<Player> {

    public PlayerSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PlayerSection(Player player) {
        super(player);
    }
}
