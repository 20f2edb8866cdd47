package app.cricket.adapters;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.booking.BookTournamentOrganizerFragment;

/**
 * The page listing one type of tournament official: 1 umpires, 2 scorers, 3 commentators (the role types of the
 * organizer list).
 */
public final class OfficialType {

    private OfficialType() {
    }

    public static Fragment from(int type) {
        BookTournamentOrganizerFragment fragment = new BookTournamentOrganizerFragment();
        fragment.roleType = String.valueOf(type);
        return fragment;
    }
}
