package com.norvirex.norvirex.login;

import androidx.fragment.app.Fragment;

/**
 * The team screen's stats tab; shows nothing yet.
 */
public class TeamStatsFragment extends Fragment {
}
