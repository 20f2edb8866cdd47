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

    /** The server time of the looking-for feed's last page. */
    public long serverDateTime;

    /** The looking-for pages' tabs: the booking screen on the page of that number (ground 2, umpire 3, scorer 4, commentator 5). */
    public void openTab(int tab) {
        startActivity(new android.content.Intent(this, com.norvirex.norvirex.booking.BookingActivity.class).putExtra("pos", tab));
    }

    /**
     * Back from the looking-for feed (the drawer's navLookingFor adds it to the back stack) shows the
     * news feed again; otherwise Back does what the news feed's does.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
    }

    /** The looking-for pages' tournaments tab: the drawer's Tournaments screen. */
    public void openTournamentTab() {
        onNavigationItemSelected(navigationView.getMenu().findItem(com.norvirex.norvirex.R.id.navTournament));
    }
}
