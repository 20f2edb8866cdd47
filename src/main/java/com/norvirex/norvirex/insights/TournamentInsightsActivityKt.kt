/*
 * Shows tournament insights in two tabs, ground and teams, over a view pager. onCreate reads the
 * tournament id and an optional title. Offline, it collapses the app bar and shows a no-internet
 * view whose click expands the bar and then builds the pager. Online, it builds the pager at once.
 * Selecting a tab moves the pager, refreshes the teams fragment the first time its tab is chosen,
 * and logs the tab name with the tournament id. Back and home both set RESULT_OK before leaving.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import app.cricket.adapters.InsightsPagerAdapter
import com.norvirex.norvirex.tournament.TournamentTeamFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_tournament.*

class TournamentInsightsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {
    private var pagerAdapter: InsightsPagerAdapter? = null
    // Falls back to 0 when the intent has no tournament_id extra.
    private var tournamentId: Int = 0
    // Cached on the first selection of the teams tab, so refreshTeams is attempted only once.
    private var teamFragment: TournamentTeamFragment? = null
    private var title: String? = ""
    private var source: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament)
        setSupportActionBar(toolbar)
        tournamentId = intent.getIntExtra("tournament_id", 0)
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")
            setTitle(title)
        }
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // When offline, the pager and sample note are not set up until the user taps the
        // no-internet view.
        if (!AppUtils.isNetworkConnected(this)) {
            app_bar_layout.setExpanded(false)
            showNoInternetView(com.norvirex.dcl.R.id.layoutNoInternet, com.norvirex.dcl.R.id.mainLayoutForTab, View.OnClickListener {
                app_bar_layout.setExpanded(true)
                setupViewPager()
                updateSampleNote()
            })
        } else {
            layoutNoInternet!!.visibility = View.GONE
            setupViewPager()
            updateSampleNote()
        }
    }

    // In sample mode the note is shown and the content gets 36dp of bottom padding to keep it
    // clear of the note.
    private fun updateSampleNote() {
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            lnrSampleNote.visibility = View.VISIBLE
            mainLayoutForTab.setPadding(0, 0, 0, AppUtils.dpToPx(this, 36))
        } else {
            lnrSampleNote.visibility = View.GONE
            mainLayoutForTab.setPadding(0, 0, 0, 0)
        }
    }

    private fun setupViewPager() {
        layoutNoInternet.visibility = View.GONE
        // The tab count is read before setupWithViewPager below rebuilds the tabs from the
        // adapter.
        pagerAdapter = InsightsPagerAdapter(supportFragmentManager, tabLayoutTournament.tabCount)
        tabLayoutTournament.tabMode = TabLayout.MODE_FIXED
        // The ground page sits at index 0 and teams at index 1, and each title passed here labels
        // its tab.
        pagerAdapter!!.addFragment(GroundInsightFragment(), getString(R.string.ground))
        pagerAdapter!!.addFragment(TournamentTeamFragment(), getString(R.string.fr_association_teams))
        pagerTournament.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament))
        pagerTournament.adapter = pagerAdapter
        // The limit equals the page count, so both pages stay alive while the user switches
        // between them.
        pagerTournament.offscreenPageLimit = pagerAdapter!!.count
        tabLayoutTournament.addOnTabSelectedListener(this)
        tabLayoutTournament.setupWithViewPager(pagerTournament)
        // The source stays an empty string unless a pro_from_tag extra is present.
        if (intent.hasExtra("pro_from_tag"))
            source = intent.extras!!.getString("pro_from_tag")
        try {
            Analytics.getInstance(this).sendEvent("pro_tournament_insights_visit", "source", source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Acts only when the page at this position is the teams fragment, so selecting the ground tab
    // does nothing here.
    private fun loadTeamFragment(position: Int) {
        if ((pagerAdapter!!.getFragment(position) is TournamentTeamFragment)) {
            if (teamFragment == null) {
                teamFragment = pagerAdapter!!.getFragment(position) as TournamentTeamFragment?
                if (teamFragment?.activity != null)
                    teamFragment?.refreshTeams()
            }
        }
    }

    override fun onBackPressed() {
        setResult(RESULT_OK)
        AppUtils.exitActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id: Int = item!!.itemId
        if (id == android.R.id.home) {
            setResult(RESULT_OK)
            AppUtils.exitActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        pagerTournament.currentItem = tab!!.position
        loadTeamFragment(tab.position)
        // The tab label is upper-cased for the event, and any failure, including a tab with null
        // text, is printed and swallowed.
        try {
            Analytics.getInstance(this).sendEvent("pro_tournament_insights_activity", "tabName", tab.text!!.toString().toUpperCase(), "tournamentId", tournamentId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
