/*
 * Shows a history screen with two tabbed pages in a ViewPager, both ChallengesFragment instances,
 * one for received and one for sent challenges. onCreate styles the action bar, reads an optional
 * starting page from the intent and builds the pager, then selects the starting page 500 ms later.
 * Each tab change moves the pager, caches the chosen page's fragment and sets its visibility flag
 * the first time only, and refreshes the options menu. The title setter is overridden so every
 * title assignment is drawn in a custom font.
 */
package com.norvirex.norvirex.team

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.CustomTypefaceSpan
import com.norvirex.norvirex.R
import com.norvirex.norvirex.challenge.ChallengesFragment
import app.cricket.adapters.InsightsPagerAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

class ArrangeMatchHistoryActivityKt: AppCompatActivity(),TabLayout.OnTabSelectedListener {

    private var pagerAdapter: InsightsPagerAdapter?=null
    // Starting page index, which is 0 (received) unless the intent carries a "position" extra; for
    // example, 1 opens the sent page.
    var initialPosition = 0
    // Cached on the first visit to its tab, so the visibility flag is set only once for each page.
    private var challengesReceivedFragment: ChallengesFragment? = null
    private var challengesSentFragment: ChallengesFragment? = null


    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Throws if the tab is null. Otherwise the pager follows the tab, the page's fragment is
        // cached and the menu is rebuilt for the new page.
        pager.currentItem = tab!!.position
        updateFragmentVisibility(tab.position)
        invalidateOptionsMenu()
    }
    private fun setupTabsAndPager() {
        val fragmentManager = supportFragmentManager
        val tabCount = tabLayout.tabCount
        pagerAdapter = InsightsPagerAdapter(fragmentManager, tabCount)

        tabLayout.tabMode = TabLayout.MODE_FIXED

        pagerAdapter!!.addFragment(ChallengesFragment(), getString(R.string.fr_challenges_received))
        pagerAdapter!!.addFragment(ChallengesFragment(), getString(R.string.fr_challenges_sent))

        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        // With two pages, this keeps both fragments alive, so neither is destroyed while the other
        // is shown.
        pager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.addOnTabSelectedListener(this)
        // The tabs are rebuilt from the adapter's page titles, so this call comes after the
        // adapter is attached.
        tabLayout.setupWithViewPager(pager)

        // Select the initial tab after a short delay
        Handler().postDelayed({
            // The no-argument Handler posts to this thread's looper. After 500 ms the menu is
            // refreshed and the starting fragment is cached before the pager moves, so any tab
            // selection that follows finds it already cached.
            invalidateOptionsMenu()
            updateFragmentVisibility(initialPosition)
            pager.currentItem = initialPosition
        }, 500)
    }
    private fun updateFragmentVisibility(position: Int) {
        when (position) {
            // Position 0 marks its fragment with false and position 1 marks its fragment with
            // true, while other positions do nothing. Once a fragment is cached, later calls for
            // that position change nothing.
            0 -> if (challengesReceivedFragment == null) {
                challengesReceivedFragment =
                    pagerAdapter!!.getFragment(position) as ChallengesFragment?
                challengesReceivedFragment?.setFragmentVisibility(false)
            }
            1 -> if (challengesSentFragment == null) {
                challengesSentFragment =
                    pagerAdapter!!.getFragment(position) as ChallengesFragment?
                challengesSentFragment?.setFragmentVisibility(true)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        title = getString(R.string.menu_arrange_match)
        // Zero elevation draws no shadow under the action bar.
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.history)

        if (intent.hasExtra("position")) {
            initialPosition = intent.extras!!.getInt("position")

        }
        setupTabsAndPager()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow closes the activity. The item is still passed to the superclass, and its
        // return value is returned.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // Kotlin title assignments route here. When an action bar exists, a font span covers the whole
    // text (for example, "History" spans 0 to 7) and the string form is also passed to AppUtils.
    // Otherwise the default activity title is used.
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val str = SpannableString(title)
            str.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                )), 0, str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = str
            AppUtils.setActionBarTitle(str.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

}
