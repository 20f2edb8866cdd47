package com.norvirex.norvirex.login;

import androidx.fragment.app.Fragment;

/**
 * A list of the players one follows (argument "following" true) or of one's followers (false); shows nothing yet.
 */
public class FollowsListFragment extends Fragment {
}
