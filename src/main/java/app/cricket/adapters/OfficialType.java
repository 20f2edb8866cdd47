package app.cricket.adapters;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.tournament.TournamentOfficialsFragment;

/**
 * The page of one type of a tournament's officials: 1 umpires, 2 scorers, 3 commentators.
 */
public final class OfficialType {

    private OfficialType() {
    }

    public static Fragment from(int type) {
        return TournamentOfficialsFragment.newInstance(type);
    }
}
