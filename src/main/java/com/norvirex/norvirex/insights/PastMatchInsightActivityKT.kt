/*
 * Shows batting and bowling insights for a past match in two fixed tabs over a view pager.
 * onCreate sets up the toolbar and calls setupTabs, which reads the match id, adds the batting
 * fragment at index 0 and the bowling one at index 1, and links the tabs and the pager in both
 * directions. Selecting a tab moves the pager, loads bowling insights the first time that tab is
 * chosen, and logs an analytics event. Back and the home button both set RESULT_OK before leaving.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.crashlytics.android.Crashlytics
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import app.cricket.adapters.InsightsPagerAdapter
import com.norvirex.norvirex.model.MatchScoreModel
import com.google.android.material.tabs.TabLayout
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_news_listing.*

class PastMatchInsightActivityKT : BaseActivity(), TabLayout.OnTabSelectedListener {
    // Created in setupTabs, and every later !! on it relies on setupTabs having run first.
    private var pagerAdapter: InsightsPagerAdapter? = null
    // Falls back to 0 when the intent has no match_id extra, and is sent to analytics as a string.
    private var matchId: Int? = 0
    // Stays an empty string unless the intent carries a pro_from_tag extra.
    private var sourceTag: String? = ""
    // Set on the first bowling-tab selection, and being non-null is what stops loadInsights from
    // running again.
    private var bowlingFragment: MatchBowlingInsightFragment? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_listing)
        Analytics.getInstance(this)
        Fabric.with(this, Crashlytics())
        setSupportActionBar(toolbar)
        title = getString(R.string.title_match_insight,"(Past)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupTabs()
    }

    fun setupTabs() {
        matchId = intent.getIntExtra("match_id", 0)
        layoutNoInternet.visibility = View.GONE
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(R.string.batting)))
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(R.string.bowling)))
        tabLayoutTournament.tabGravity = TabLayout.GRAVITY_FILL
        tabLayoutTournament.tabMode = TabLayout.MODE_FIXED
        val tabCount = tabLayoutTournament.tabCount
        // The tab count is 2 here, because both tabs are added just above.
        pagerAdapter = InsightsPagerAdapter(supportFragmentManager, tabCount)

        // The order here must match the tab order, because onTabSelected and updateBowlingInsights
        // look up the bowling fragment at index 1.
        pagerAdapter!!.fragments.add(MatchBattingInsightFragment())
        pagerAdapter!!.fragments.add(MatchBowlingInsightFragment())

        // Swiping a page updates the selected tab, and the listener added below makes a tab tap
        // move the pager.
        pagerNews.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament))
        pagerNews.adapter = pagerAdapter
        tabLayoutTournament.addOnTabSelectedListener(this)
        // In sample mode the note is shown and the content gets 36dp of bottom padding so the note
        // does not cover it.
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            lnrSampleNote.visibility = View.VISIBLE
            mainLayoutForTab.setPadding(0, 0, 0, AppUtils.dpToPx(this, 36))
        } else {
            lnrSampleNote.visibility = View.GONE
            mainLayoutForTab.setPadding(0, 0, 0, 0)
        }
        // Tapping the sample note simply closes the activity.
        lnrSampleNote.setOnClickListener { finish() }
        if (intent.hasExtra("pro_from_tag")) {
            sourceTag = intent.extras!!.getString("pro_from_tag")
        }

        // An analytics failure is printed and swallowed, so it cannot abort the tab setup.
        try {
            Analytics.getInstance(this).sendEvent("pro_past_match_insights_activity", "matchId", matchId.toString(), "source", sourceTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId
        if (id == android.R.id.home) {
            setResult(RESULT_OK)
            AppUtils.exitActivity(this@PastMatchInsightActivityKT)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        setResult(RESULT_OK)
        AppUtils.exitActivity(this@PastMatchInsightActivityKT)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        pagerNews.setCurrentItem(tab!!.position)
        // The bowling tab loads its insights lazily on first selection
        if (tab.position==1 && bowlingFragment==null){
            // Checks for null before the cast, and the cast throws if index 1 holds another
            // fragment type.
            if (pagerAdapter!!.getFragment(tab.position)!=null) {
                bowlingFragment = pagerAdapter!!.getFragment(tab.position) as MatchBowlingInsightFragment
                if (bowlingFragment != null)
                    bowlingFragment!!.loadInsights()

            }

        }
        try {
            // The tab label is upper-cased before logging, and a tab without text throws at the !!
            // and is then caught below.
            Analytics.getInstance(this).sendEvent("pro_past_match_insights_activity", "tabName", tab.text!!.toString().toUpperCase(), "matchId", matchId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    // Passes a match score to the fragment at pager index 1, so the cast fails if the adapter has
    // not been built or that slot is not the bowling fragment.
    fun updateBowlingInsights(matchScoreModel: MatchScoreModel){
            var bowlingFragment=pagerAdapter!!.getFragment(1) as MatchBowlingInsightFragment
        bowlingFragment.setMatchScore(matchScoreModel)




    }
}
