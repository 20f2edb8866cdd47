/*
 * Hosts a tab layout and ViewPager for choosing teams to add to a tournament. onCreate starts
 * Crashlytics, sets up the action bar and builds the pager, whose adapter always gets a search
 * page and has two further pages behind conditions. As AddTeamNavigationListener, it lets a
 * fragment move the pager to the add-team page and hand over a typed team name.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import app.cricket.adapters.InsightsPagerAdapter
import com.norvirex.norvirex.matches.MyTeamsFragment
import com.norvirex.norvirex.matches.AddOrSearchTeamFragment
import com.norvirex.norvirex.matches.AddTeamFragmentKt
import com.google.android.material.tabs.TabLayout
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_team_selection.*

class AddTeamsInTournamentActivityKt : BaseActivity(),TabLayout.OnTabSelectedListener,AddOrSearchTeamFragment.AddTeamNavigationListener {


    private var pagerAdapter: InsightsPagerAdapter?=null

    // Throws if the tab is null. Otherwise the pager shows the page at the tab's index.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.currentItem = tab!!.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }


    private fun setupViewPager() {
        // Hides the no-internet view so that the pager is what the user sees.
        layoutNoInternet.visibility = View.GONE

        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED

        val fragmentManager = supportFragmentManager
        val tabCount = tabLayout.tabCount
        pagerAdapter = InsightsPagerAdapter(fragmentManager, tabCount)

        if ("1".equals("0", true)) {
            pagerAdapter!!.addFragment(MyTeamsFragment(), getString(R.string.fr_my_teams))
        }
        pagerAdapter!!.addFragment(AddOrSearchTeamFragment(), getString(R.string.search))
        if ("1".equals("0", true)) {
            pagerAdapter!!.addFragment(AddTeamFragmentKt(), getString(R.string.btn_title_add))
        }

        // The limit equals the page count, so every added page stays alive while the others are
        // shown.
        pager.offscreenPageLimit = pagerAdapter!!.count

        // The tabs are linked before the adapter is attached and are filled from the adapter's
        // page titles once it is set.
        tabLayout.setupWithViewPager(pager)
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crashlytics is started before the layout is inflated.
        Fabric.with(this,Crashlytics())
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title="Select Teams"
        setupViewPager()


        if (intent.hasExtra("tournament_id")) {
            intent.getIntExtra("tournament_id", 0)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow finishes the activity. The item still goes to the superclass, which
        // supplies the result.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // The add-team page is at adapter index 2 when it was added. It switches the pager there before
    // handing over the typed team name.
    override fun navigateToAddTeam(teamName: String) {
        // Does nothing until setupViewPager has created the adapter. The fragment lookup is
        // nullable, so when it gives null the pager still moves but no name is passed.
        pagerAdapter?.let {
            val addTeamFragment = it.getFragment(2) as AddTeamFragmentKt?
            pager.currentItem = 2
            addTeamFragment?.setTeamName(teamName)
        }
    }
}
