package com.norvirex.norvirex.team;

import androidx.fragment.app.Fragment;

/**
 * The team screen's members tab; shows nothing yet.
 */
public class MeamberFragment extends Fragment {
}
