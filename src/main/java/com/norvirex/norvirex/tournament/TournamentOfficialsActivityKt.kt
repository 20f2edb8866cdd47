/*
 * Shows tournament officials in a tabbed pager, with an umpire page and a commentator page that
 * the pager adapter builds from OfficialType values. onCreate reads the launch intent into
 * selectTournamentMode and officialType before it calls setupTabs, because which pages get added
 * and what title is shown both depend on those fields. In select mode the tab strip is hidden and
 * only the page for the requested type is kept. Tab taps and page swipes are linked both ways, so
 * the strip and the pager stay in step.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.cricket.adapters.InsightsPagerAdapter
import app.cricket.adapters.OfficialType
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.google.android.material.tabs.TabLayout
import io.fabric.sdk.android.Fabric

class TournamentOfficialsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    var pagerAdapter: InsightsPagerAdapter? = null

    /**
     * Set from the "extra_select_tournament" extra; when true, the screen narrows to one official
     * type instead of offering both tabs.
     */
    var selectTournamentMode = false

    val umpireType = 1
    val commentatorType = 3
    /**
     * Stays -1 when the intent has no "official_type" extra, and -1 matches neither umpireType nor
     * commentatorType in select mode.
     */
    var officialType = -1
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Moves the pager to the tapped tab's index; the page change listener added in setupTabs
        // handles the other direction.
        findViewById<ViewPager>(R.id.pager).currentItem = tab!!.position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_activity_add_tournament_officials)

        readIntentExtras()
        setupTabs()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar up arrow closes this screen.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }


    private fun readIntentExtras() {
        if (intent.hasExtra("tournament_id")) {
            intent.getIntExtra("tournament_id", 0)
        }
        if (intent.hasExtra("extra_select_tournament")) {
            selectTournamentMode = intent.getBooleanExtra("extra_select_tournament", false)
        }
        if (intent.hasExtra("official_type")) {
            officialType = intent.getIntExtra("official_type", -1)
        }
    }

    private fun setupTabs() {
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED

        pagerAdapter = InsightsPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)
        // Outside select mode both pages are added; inside it, only the page equal to officialType
        // is added, so officialType 3 gives just the commentator page and 2 gives none.
        if (!selectTournamentMode || (selectTournamentMode && officialType == umpireType))
            pagerAdapter!!.addFragment(OfficialType.from(umpireType), getString(R.string.umpire))
        if (!selectTournamentMode || (selectTournamentMode && officialType == commentatorType))
            pagerAdapter!!.addFragment(OfficialType.from(commentatorType), getString(R.string.commentator))
        // Setting the limit to the page count keeps every page alive while it is off screen.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = pagerAdapter!!.count
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.pager))
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayout)))
        findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        // With the strip hidden, the title names the type being picked; 1 and 3 match umpireType
        // and commentatorType, and any other value falls back to a plain label.
        if (selectTournamentMode) {
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
            title = when (officialType) {
                1 -> getString(R.string.title_select_umpire)
                2 -> getString(R.string.select_scorer)
                3 -> getString(R.string.title_select_commentator)
                else -> "Select"
            }
        }
    }

}
