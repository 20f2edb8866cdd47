package com.norvirex.norvirex.scorecard;

import androidx.fragment.app.Fragment;

/**
 * The team screen's media tab; shows nothing yet.
 */
public class MediaFragment extends Fragment {
}
