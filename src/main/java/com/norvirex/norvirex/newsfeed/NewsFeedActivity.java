package com.norvirex.norvirex.newsfeed;

/**
 * The home screen under the name that sign-in, skip and relaunch open and that the feed's
 * fragments and adapter know their host by (the code also calls it AssociationMainActivity and
 * MainActivity): the news feed of NewsFeedActivityOld itself, not a second copy of it.
 */
public class NewsFeedActivity extends NewsFeedActivityOld {

    /** A tournament list's "register" action: the drawer's tournament registration. */
    public void registerTournament() {
        onNavigationItemSelected(navigationView.getMenu().findItem(com.norvirex.norvirex.R.id.navTournamentRegistration));
    }
}
