/*
 * Shows the teams screen as three tabs over a pager, each page a MyTeamsFragment, with a
 * create-team button shown only on the first tab. Tapping that button either opens team selection
 * at once or, when the network is available, first fetches the scorer's tournaments and lets the
 * user pick one in TournamentSelectionActivity. The picked id comes back through onActivityResult
 * and is passed on to openTeamSelection. Fragment references are cached lazily by showTabFragment,
 * and onStop cancels the tournament request by the same tag used to enqueue it.
 */
package com.norvirex.norvirex.matches

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.norvirex.android.util.AppUtils
import app.cricket.adapters.InsightsPagerAdapter
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TournamentModel
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*
import org.json.JSONArray
import org.json.JSONException

class TeamsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Each fragment field stays null until showTabFragment first visits its tab, then takes the
     * adapter's fragment at that position.
     */
    var pagerAdapter: InsightsPagerAdapter? = null
    var myTeamsFragment: MyTeamsFragment? = null
    var opponentTeamsFragment: MyTeamsFragment? = null
    var followingTeamsFragment: MyTeamsFragment? = null

    /**
     * The two request codes let onActivityResult tell the team-selection result apart from the
     * tournament-picker result.
     */
    private val appUpdateRequestCode = 1
    private val tournamentRequestCode = 3
    /**
     * Holds the id returned by the tournament picker; it stays 0 until one comes back.
     */
    var selectedTournamentId = 0

    /**
     * When offline, the tournament step is skipped and -1 is passed, so no tournament id is
     * attached.
     */
    fun onCreateTeamClicked() {
        if (AppUtils.isNetworkAvailable(this)) {
            fetchTournamentsAndSelect()
        } else {
            openTeamSelection(-1)
        }
    }

    private fun fetchTournamentsAndSelect() {
        // The dialog is dismissed at the top of the callback, so both the error path and the
        // success path close it.
        val dialog = AppUtils.showProgressDialog(this, true)
        // This tag must match the one cancelled in onStop.
        ApiCallManager.enqueue(
            "get-tournaments-by-scorer",
            NorviRex.client.getTournamentByScorer(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)
                    if (err != null) {
                        Logger.e("err $err")
                        openTeamSelection(-1)
                    } else {
                        try {
                            // This assumes baseResponse is non-null whenever err is null. Data
                            // that is not a JSON array throws JSONException and falls back to
                            // opening team selection without a tournament.
                            val tournamentArray = JSONArray(baseResponse!!.data.toString())
                            val tournamentList = arrayListOf<TournamentModel>()
                            // Every path without at least one tournament falls back to
                            // openTeamSelection(-1).
                            if (tournamentArray.length() > 0) {
                                for (i in 0 until tournamentArray.length()) {
                                    tournamentList.add(TournamentModel(tournamentArray.getJSONObject(i)))
                                }
                                if (tournamentList.size > 0) {
                                    val intent = Intent(this@TeamsActivityKt, TournamentSelectionActivity::class.java)
                                    intent.putParcelableArrayListExtra("tournaments", tournamentList)
                                    // The picker's answer arrives in onActivityResult under
                                    // tournamentRequestCode.
                                    startActivityForResult(intent, tournamentRequestCode)
                                    AppUtils.applyActivityTransition(this@TeamsActivityKt, true)
                                } else {
                                    openTeamSelection(-1)
                                }
                            } else {
                                openTeamSelection(-1)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            openTeamSelection(-1)
                        }

                    }
                }
            })
    }

    /**
     * Tabs 0 and 1 set opponent mode only on their first visit. Tab 2 calls refreshTeams on every
     * visit. Tab 0 adds 50dp of bottom padding to the pager, which the other tabs remove.
     * Positions outside 0 to 2 do nothing.
     */
    private fun showTabFragment(tabPosition: Int) {
        when (tabPosition) {
            0 -> {
                if (myTeamsFragment == null) {
                    myTeamsFragment = pagerAdapter!!.getItem(tabPosition) as MyTeamsFragment?
                    myTeamsFragment?.setOpponentMode(false)
                }
                btnCreateTeam.visibility = View.VISIBLE
                pager.setPadding(0, 0, 0, AppUtils.dpToPx(this, 50))
            }

            1 -> {
                if (opponentTeamsFragment == null) {
                    opponentTeamsFragment = pagerAdapter!!.getItem(tabPosition) as MyTeamsFragment?
                    opponentTeamsFragment?.setOpponentMode(true)
                }
                btnCreateTeam.visibility = View.GONE
                pager.setPadding(0, 0, 0, 0)
            }
            2 -> {
                if (followingTeamsFragment == null) {
                    followingTeamsFragment = pagerAdapter!!.getItem(tabPosition) as MyTeamsFragment?
                    followingTeamsFragment?.refreshTeams()
                } else {
                    followingTeamsFragment!!.refreshTeams()
                }
                btnCreateTeam.visibility = View.GONE
                pager.setPadding(0, 0, 0, 0)
            }
        }

    }

    /**
     * Tabs and fragments are added in the same order, so tab position N maps to fragment N.
     */
    private fun setupTabs() {
        layoutNoInternet.visibility = View.GONE
        tabLayout.addTab(
            tabLayout.newTab().setText(getString(R.string.fr_my_teams))
        )
        tabLayout.addTab(
            tabLayout.newTab().setText(getString(R.string.title_opponent))
        )
        tabLayout.addTab(
            tabLayout.newTab().setText(getString(R.string.following))
        )
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
        pagerAdapter = InsightsPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        pagerAdapter!!.fragments.add(MyTeamsFragment())
        pagerAdapter!!.fragments.add(MyTeamsFragment())
        pagerAdapter!!.fragments.add(MyTeamsFragment())
        // An offscreen page limit equal to the tab count (3) keeps every page retained by the
        // pager.
        pager.offscreenPageLimit = tabLayout.tabCount
        // Swipes update the tab indicator through this listener, while tab taps move the pager
        // through onTabSelected.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
        // The first tab is already selected before this activity registers as a listener, so
        // onTabSelected does not run for it. This delayed call sets tab 0 up instead.
        Handler().postDelayed({
            showTabFragment(0)
        }, 500)

        btnCreateTeam.visibility = View.VISIBLE
        pager.setPadding(0, 0, 0, AppUtils.dpToPx(this, 50))
        btnCreateTeam.setOnClickListener {
            onCreateTeamClicked()
        }

    }

    /**
     * The id is attached only when it is positive, so -1 from the fallbacks and 0 from a picker
     * result without an id both launch without it.
     */
    private fun openTeamSelection(tournamentId: Int) {
        val intent = Intent(this, MyMatchTeamSelection::class.java)
        intent.putExtra("displayAddFragment", true)
        intent.putExtra("MainActivity", true)
        intent.putExtra("activity_title", getString(R.string.title_teams))
        if (tournamentId > 0) {
            intent.putExtra("tournament_id", tournamentId)
        }
        // The result is checked under appUpdateRequestCode for the is_app_update_available flag.
        startActivityForResult(intent, appUpdateRequestCode)
        AppUtils.applyActivityTransition(this, true)

    }

    /**
     * The empty label is passed for the second button.
     */
    private fun showInfoDialog() {
        AppUtils.showAlertDialog(
            this,
            R.string.title_teams,
            R.string.info_teams,
            getString(R.string.btn_ok),
            "",
            DismissDialogListener,
            true
        )
    }

    /**
     * Both the positive and the negative button only dismiss the dialog.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, button: Int) {
            when (button) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    di.dismiss()
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    di.dismiss()
                }
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == appUpdateRequestCode) {
                // Tab 0 is set up again only when the extra is present and true.
                if (data?.hasExtra("is_app_update_available") == true && data.getBooleanExtra(
                        "is_app_update_available",
                        false
                    )
                ) {
                    showTabFragment(0)
                }
            } else if (requestCode == tournamentRequestCode) {
                // This assumes the picker always returns an Intent. A missing id reads as 0.
                selectedTournamentId = data!!.getIntExtra("tournament_id", 0)
                // The chosen id is also stored on this activity's own launch intent.
                intent.putExtra("tournament_id", selectedTournamentId)
                openTeamSelection(selectedTournamentId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        // This relies on setSupportActionBar having just installed the toolbar, so the action bar
        // is non-null.
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_teams)
        setupTabs()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        (menuInflater).inflate(R.menu.menu_bedge_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home finishes the activity and the info item opens the dialog. Every item is still passed to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when {
            item!!.itemId == android.R.id.home -> finish()
            item.itemId == R.id.action_info -> showInfoDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // The in-flight tournament request is cancelled under the same tag used in
        // fetchTournamentsAndSelect.
        ApiCallManager.cancelCall("get-tournaments-by-scorer")
        super.onStop()
    }

    /**
     * The pager is moved first, then the selected tab's fragment and button state are set up.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        pager.currentItem = tab.position
        showTabFragment(tab.position)
    }

    /**
     * Leaving a tab needs no cleanup, because the next selection resets the button and padding.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {


    }

    /**
     * Reselecting a tab does nothing, so the Following list is not refreshed by a repeated tap.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {

    }
}
