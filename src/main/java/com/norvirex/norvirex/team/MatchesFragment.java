package com.norvirex.norvirex.team;

import androidx.fragment.app.Fragment;

/**
 * The team screen's matches tab; shows nothing yet.
 */
public class MatchesFragment extends Fragment {
}
