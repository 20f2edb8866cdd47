package com.norvirex.norvirex.team;

import androidx.fragment.app.Fragment;

/**
 * The team screen's leaderboard tab; shows nothing yet.
 */
public class TeamLeaderBoardFragment extends Fragment {
}
