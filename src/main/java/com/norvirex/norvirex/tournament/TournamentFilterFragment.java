package com.norvirex.norvirex.tournament;

import androidx.fragment.app.Fragment;

/**
 * A page of the tournament filter pager (its index comes in the "position" argument); shows nothing yet.
 */
public class TournamentFilterFragment extends Fragment {
}
