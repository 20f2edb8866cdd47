/*
 * Hosts the past-insights screen: a view pager of player, team, match and tournament list
 * fragments with a tab strip. onCreate either runs setupTabs at once or, when offline, shows a
 * no-internet view whose retry listener runs it. setupTabs picks the pages from the trial extra
 * and the user's pro flag and wires the pager to the tabs. After 500 ms it loads page 0 and then
 * handles the popup or match extras. loadFragment starts each page's data load at most once and
 * caches the fragment in a field; trialMode selects loadTrialData or loadData.
 */
package com.norvirex.norvirex.insights

import androidx.core.content.res.ResourcesCompat
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import com.norvirex.android.util.AppUtils
import app.insights.fragment.MatchesFragment2
import app.insights.fragment.PlayerListFragment
import app.insights.fragment.TournamentFragment
import app.cricket.adapters.InsightsPagerAdapter
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProPopUps
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

class InsightsHistoryActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {
    // Each fragment field stays null until loadFragment first loads that page. A non-null field
    // means the load has already been started, so later selections skip it. playerFragment and
    // teamFragment are both PlayerListFragment and are told apart only by pager position.
    var tournamentFragment: TournamentFragment? = null
    var matchesFragment: MatchesFragment2? = null
    var teamFragment: PlayerListFragment? = null
    var playerFragment: PlayerListFragment? = null
    var pagerAdapter: InsightsPagerAdapter? = null
    // Set by setupTabs from the extra_is_trial extra before any page loads, because loadFragment
    // reads it to choose between trial and normal loading.
    var trialMode : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        // The toolbar becomes the action bar first, so the title assignment below goes through the
        // styled branch of setTitle.
        setSupportActionBar(toolbar)
        title = getString(R.string.profile_explored_past)
        supportActionBar!!.setElevation(0f)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (!AppUtils.isNetworkAvailable(this)) {
            app_bar_layout.setExpanded(false)
            // The retry listener expands the app bar again and calls setupTabs, which also hides
            // the no-internet layout.
            showNoInternetView(com.norvirex.dcl.R.id.layoutNoInternet, com.norvirex.dcl.R.id.mainLayoutForTab, View.OnClickListener {
                app_bar_layout.setExpanded(true)
                setupTabs()
            })
        } else {
            layoutNoInternet.visibility = View.GONE
            setupTabs()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes the screen; the item is still passed to super for the return value.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // Wraps the title in a span that applies the roboto_slab_regular font over its whole length,
    // then hands it to the action bar and to AppUtils.setActionBarTitle. Without an action bar,
    // such as before setSupportActionBar, the plain Activity title is set instead.
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(android.text.style.TypefaceSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)!!), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.setTitle(s)
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Moves the pager and asks for the page's load; loadFragment ignores pages whose field is
        // already set.
        pager.currentItem = tab!!.getPosition()
        loadFragment(tab.getPosition())
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    fun setupTabs() {
        layoutNoInternet.visibility = View.GONE
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        // The adapter is given the tab count at this point, before any page is added.
        pagerAdapter = InsightsPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        val user = NorviRex.getApp().getCurrentUser()
        // Trial mode always gets four pages, in the order players, teams, matches, tournament,
        // with the tabs visible.
        if (intent.hasExtra("extra_is_trial") && intent.getBooleanExtra("extra_is_trial", false)) {
            this.title = getString(R.string.explore_cric_insights)
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            trialMode = true
            tabLayout.visibility = View.VISIBLE
            pagerAdapter!!.addFragment(PlayerListFragment(), getString(R.string.fr_association_players))
            pagerAdapter!!.addFragment(PlayerListFragment(), getString(R.string.fr_association_teams))
            pagerAdapter!!.addFragment(MatchesFragment2(), getString(R.string.matches))
            pagerAdapter!!.addFragment(TournamentFragment(), getString(R.string.tournament))
        } else {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            trialMode = false
            // Outside trial, only a user with isPro == 1 gets the player and team pages and a
            // visible tab strip. Anyone else gets just matches and tournament, with the strip
            // hidden. Example: a non-pro user has two pages, so page 0 is MatchesFragment2.
            if (user != null && user.isPro == 1) {
                tabLayout.visibility = View.VISIBLE
                pagerAdapter!!.addFragment(PlayerListFragment(), getString(R.string.fr_association_players))
                pagerAdapter!!.addFragment(PlayerListFragment(), getString(R.string.fr_association_teams))
            } else {

                tabLayout.visibility = View.GONE

            }
            pagerAdapter!!.addFragment(MatchesFragment2(), getString(R.string.matches))
            pagerAdapter!!.addFragment(TournamentFragment(), getString(R.string.tournament))
        }
        // The page-change listener keeps the tabs in step with swipes; setupWithViewPager then
        // builds the tabs from the adapter's titles.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        // Keeping every page alive keeps the fragments cached by loadFragment in place.
        pager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)
        // To load fragment individually

        Handler().postDelayed({
            // Runs on the main thread 500 ms later and loads page 0, whichever fragment that is.
            loadFragment(0)

            /* Show the pro pop-up in trial mode, otherwise open the third tab when coming from a match */
            if (isTrialMode()) {
                if (intent.hasExtra("extra_popup_data") ) {
                    showProPopupFromIntent()
                }
            } else {
                // The jump to index 2 needs a visible strip. Outside trial that means a pro user
                // with four pages, where index 2 is the matches page.
                if (tabLayout.visibility == View.VISIBLE) {
                    if (intent.hasExtra("fromMatch") && intent.getBooleanExtra("fromMatch", false)) {
                        pager.currentItem = 2
                    }
                }
            }
    }, 500)

    }

    /**
     * Get current activity mode, It is true when the activity was opened in trial mode
     */
    fun isTrialMode(): Boolean {
        return trialMode
    }

    // Looks up the page's fragment and starts its load once. Players sit at position 0 (flag true)
    // and teams at position 1 (flag false); each is sent its lowercase type, "player" or "team". A
    // PlayerListFragment at any other position is not loaded. Matches and tournament pages are
    // recognized by type at any position.
    fun loadFragment(position: Int) {
        val fragment = pagerAdapter!!.getItem(position)
        if (fragment is PlayerListFragment) {
            when (position) {
                0 -> if (playerFragment == null) {
                    playerFragment = pagerAdapter!!.getItem(position) as PlayerListFragment
                    if (trialMode) {
                        playerFragment?.loadTrialData("PLAYER".toLowerCase(), true)
                    } else {
                        playerFragment?.loadData("PLAYER".toLowerCase(), true)
                    }
                }
                1 -> if (teamFragment == null) {
                    teamFragment = pagerAdapter!!.getItem(position) as PlayerListFragment
                    if (trialMode) {
                        teamFragment?.loadTrialData("TEAM".toLowerCase(), false)
                    } else {
                        teamFragment?.loadData("TEAM".toLowerCase(), false)
                    }
                }
            }
        } else if (fragment is MatchesFragment2) {
            if (matchesFragment == null) {
                matchesFragment = pagerAdapter!!.getItem(position) as MatchesFragment2
                if (trialMode) {
                    matchesFragment?.loadTrialData(null, null, false)
                } else {
                    matchesFragment?.loadData(null, null, false)
                }
            }
        } else {
            if (fragment is TournamentFragment) {
                if (tournamentFragment == null) {
                    tournamentFragment = pagerAdapter!!.getItem(position) as TournamentFragment
                    if (trialMode) {
                        tournamentFragment?.loadTrialData(null, null, false)
                    } else {
                        tournamentFragment?.loadData(null, null, false)
                    }
                }
            }
        }
    }

    /**
     * Display the pro pop-up dialog described by the intent's popup data.
     */
    private fun showProPopupFromIntent() {
        // Runs only after setupTabs has seen the extra_popup_data extra. The extra's title,
        // description and button texts fill the dialog, and NoOpClickListener receives its clicks.
        val proPopUpData: ProPopUps = intent.getParcelableExtra<ProPopUps>("extra_popup_data")
        AppUtils.showAlertDialog(this, proPopUpData.title, proPopUpData.description, proPopUpData.positiveButton, proPopUpData.negativeButton,
                false, NoOpClickListener, true)
    }

    /**
     * A click listener that does nothing.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when(view.id) {

            }

        }
    }
}
