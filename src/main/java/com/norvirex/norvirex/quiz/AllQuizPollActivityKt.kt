/*
 * Shows quizzes or polls in two tabs, ongoing and attempted, each backed by its own
 * QuizPollFragment in a ViewPager. onCreate reads the quiz or poll flag from the intent and sets
 * the styled title, then calls setupTabs, which builds the tabs and the pager and links them in
 * both directions. initFragment loads each tab's data the first time that tab is shown, and uses
 * the cached fragment fields so a tab is not loaded twice. resetTabs clears those caches and
 * rebuilds the adapter, so both tabs load again.
 */
package com.norvirex.norvirex.quiz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.norvirex.android.util.AppUtils
import app.cricket.adapters.InsightsPagerAdapter
import app.main.ui.quiz.QuizPollFragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

class AllQuizPollActivityKt : AppCompatActivity(), TabLayout.OnTabSelectedListener {
    // Replaced by resetTabs, and initFragment reads its fragments from whichever adapter is
    // current.
    private var pagerAdapter: InsightsPagerAdapter? = null
    // Null means the ongoing tab (position 0) has not loaded from the current adapter yet.
    private var nonAttemptedFragment: QuizPollFragment? = null
    // Plays the same role as nonAttemptedFragment, for the attempted tab at position 1.
    private var attemptedFragment: QuizPollFragment? = null
    // True shows quizzes and false shows polls. Defaults to quizzes when the intent has no extra,
    // and is passed to every loadData call.
    private var isQuiz = true

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    // Keeps the pager in step with tab taps and starts the first load for that tab. Once a tab's
    // fragment is cached, initFragment does nothing for it.
    override fun onTabSelected(tab: TabLayout.Tab) {
        pager.currentItem = tab.position
        initFragment(tab.position)
    }

    private fun setupTabs() {
        layoutNoInternet.visibility = View.GONE
        tabLayout.addTab(tabLayout.newTab().apply { text = getString(R.string.title_on_going) })
        tabLayout.addTab(tabLayout.newTab().apply { text = getString(R.string.title_attempted) })
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        val tabCount = tabLayout.tabCount

        // tabCount is 2 here, which matches the two fragments added below in tab order.
        pagerAdapter = InsightsPagerAdapter(supportFragmentManager, tabCount)
        pagerAdapter!!.fragments.add(QuizPollFragment())
        pagerAdapter!!.fragments.add(QuizPollFragment())
        // Pager swipes update the selected tab, and tab selections come back through
        // onTabSelected, which moves the pager.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)

        // The ongoing tab loads 500 ms after setup, not at once. If the user selects it sooner,
        // onTabSelected loads it first and this later call does nothing.
        Handler().postDelayed({
            initFragment(0)
        }, 500)
    }

    fun resetTabs() {
        nonAttemptedFragment = null
        attemptedFragment = null
        // Read before the adapter is replaced, so the same page can be restored afterwards.
        val currentPosition = pager.currentItem

        val tabCount = tabLayout.tabCount

        pagerAdapter = InsightsPagerAdapter(supportFragmentManager, tabCount)
        pagerAdapter!!.fragments.add(QuizPollFragment())
        pagerAdapter!!.fragments.add(QuizPollFragment())
        pager.adapter = pagerAdapter

        Handler().postDelayed({
            initFragment(currentPosition)
        }, 500)

        // Runs before the posted load fires, so the pager is back on the saved page when
        // initFragment later loads that page.
        pager.currentItem = currentPosition
    }

    // Only positions 0 and 1 are handled. For example, two calls to initFragment(1) load
    // "attempted" once, until resetTabs clears the cache.
    private fun initFragment(position: Int) {
        if (position == 0) {
            if (nonAttemptedFragment == null) {
                // The cast expects a QuizPollFragment at each index, which is what setupTabs and
                // resetTabs add.
                nonAttemptedFragment = (pagerAdapter!!.getItem(position) as QuizPollFragment)
                nonAttemptedFragment?.loadData("nonattempted", isQuiz)
            }
        } else if (position == 1) {
            if (attemptedFragment == null) {
                attemptedFragment = (pagerAdapter!!.getItem(position) as QuizPollFragment)
                attemptedFragment?.loadData("attempted", isQuiz)
            }
        }
    }

    override fun onBackPressed() {
        // When no other activity sits below this one in the task, SplashActivity is started first,
        // so leaving does not close the app.
        if (AppUtils.isLastActivityInTask(this)) {
            startActivity(Intent(this@AllQuizPollActivityKt, SplashActivity::class.java))
        }
        // RESULT_OK is set on every back exit.
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)

        setSupportActionBar(toolbar)

        // The extra must hold a Boolean, or the cast throws a ClassCastException.
        if(intent.hasExtra("extra_is_quiz"))
            isQuiz = intent.extras!!["extra_is_quiz"] as Boolean

        // These assignments go through the overridden setTitle below.
        if (isQuiz) {
            title = getString(R.string.title_quizzes_activity)
        } else {
            title = getString(R.string.title_polls_activity)
        }

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupTabs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Sends the toolbar arrow through the same path as the back button, including the
            // splash check and the result.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setTitle(title: CharSequence?) {
        // When there is an action bar, the title is wrapped in a span that covers its whole length
        // and uses the Roboto Slab font. When there is none, the platform default is used.
        if (supportActionBar != null) {
            val str = SpannableString(title)
            str.setSpan(
                    ResourcesCompat.getFont(
                            applicationContext,
                            R.font.roboto_slab_regular
                    ), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = str

            AppUtils.setActionBarTitle(str.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }
}
