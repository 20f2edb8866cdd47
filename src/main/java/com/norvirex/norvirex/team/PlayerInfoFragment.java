package com.norvirex.norvirex.team;

import androidx.fragment.app.Fragment;

/**
 * The team screen's player-info tab; shows nothing yet.
 */
public class PlayerInfoFragment extends Fragment {
}
