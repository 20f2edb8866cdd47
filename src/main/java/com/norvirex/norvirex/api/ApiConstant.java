/*
 * Holds the keys under which the metadata response carries its lists. Each nested class stands for
 * one list and exposes a single NAME constant, so callers read keys such as
 * ApiConstant.Countries.NAME. The classes hold no state.
 */
package com.norvirex.norvirex.api;

/**
 * Names in the server's responses. Each nested class names one list of the metadata response.
 */
public final class ApiConstant {

    /**
     * The private constructor keeps this constants-only holder from being instantiated.
     */
    private ApiConstant() {
    }

    public static final class Countries {
        public static final String NAME = "countries";
    }

    public static final class States {
        public static final String NAME = "states";
    }

    public static final class Cities {
        public static final String NAME = "cities";
    }

    public static final class Grounds {
        public static final String NAME = "grounds";
    }

    /**
     * Keys made of several words use snake_case, such as "extra_types", to match the response
     * exactly.
     */
    public static final class ExtraTypes {
        public static final String NAME = "extra_types";
    }

    public static final class BowlingTypes {
        public static final String NAME = "bowling_types";
    }

    public static final class PlayingRoles {
        public static final String NAME = "playing_roles";
    }

    public static final class DismissTypes {
        public static final String NAME = "dismiss_types";
    }

    public static final class Skills {
        public static final String NAME = "skills";
    }

    public static final class MatchNoteTypes {
        public static final String NAME = "match_note_types";
    }
}
