package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A note on a match: its title and its text (HTML).
 */
public class MatchNotesModel {
    private String matchNoteTitle;
    private String matchNote;

    public MatchNotesModel(JSONObject json) {
        matchNoteTitle = json.optString("match_note_title", "");
        matchNote = json.optString("match_note", "");
    }

    public String getMatchNoteTitle() {
        return matchNoteTitle;
    }

    public String getMatchNote() {
        return matchNote;
    }
}
