/*
 * Shows a paged list of teams from the batch-list API, lets the user pick one, and opens
 * SelectPlayersActivity with that team. When that screen returns RESULT_OK, the chosen team is
 * added to the returned intent and passed back to this screen's caller. onCreate prepares the
 * views, starts the first load, then wires the listeners. loadTeams and onLoadMoreRequested share
 * the isLoading/isLoaded flags and the latest baseResponse, whose page cursor (nextPage, datetime)
 * feeds the next request.
 */
package com.norvirex.norvirex.videoanalysis

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.adapter.TeamSelectionAdapter
import com.orhanobut.logger.Logger

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team

import kotlinx.android.synthetic.main.activity_select_players.*

import org.json.JSONException

class SelectTeamActivity : BaseActivity(), com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * False from the start of a request until its response is handled, whether it succeeded or
     * failed; it decides whether the progress bar shows and whether a delayed loadMoreEnd may run.
     */
    private var isLoaded = false
    var adapter: TeamSelectionAdapter? = null
    /**
     * Handed to the adapter when it is first built; its size decides whether the empty state is
     * shown.
     */
    val teams = ArrayList<Team>()
    /**
     * Tags the SelectPlayersActivity launch so onActivityResult reacts only to that result.
     */
    private val requestCode = 1
    /**
     * Latest successful response; its page data supplies the cursor for the next page.
     */
    private var baseResponse: BaseResponse? = null
    private var isLoading: Boolean = false
    /**
     * Teams whose pk_teamID equals this value are left out of each loaded page.
     */
    private var currentTeamId = 0

    // Load-more callback of the list adapter
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // A new page is requested only when no request is running, the last one has finished, and
        // the stored response reports a next page. Every other case ends load-more instead.
        if (!isLoading && isLoaded) {
            if (baseResponse != null) {
                if (baseResponse!!.hasPage()) {
                    if (baseResponse!!.page.hasNextPage()) {

                        // The next page number is passed as the after cursor, together with the
                        // response's datetime.
                        loadTeams(
                            baseResponse!!.page.nextPage,
                            baseResponse!!.page.datetime,
                            false
                        )
                    } else {

                        // After 1.5 s, load-more is ended only if isLoaded is still true. If a new
                        // load started in the meantime, the footer is left alone.
                        Handler().postDelayed({
                            if (isLoaded) {
                                adapter!!.loadMoreEnd(true)
                            }
                        }, 1500)
                    }
                } else {

                    Handler().postDelayed({
                        if (isLoaded) {
                            adapter!!.loadMoreEnd(true)
                        }
                    }, 1500)
                }
            } else {

                Handler().postDelayed({
                    if (isLoaded) {
                        adapter!!.loadMoreEnd(true)
                    }
                }, 1500)
            }
        } else {

            Handler().postDelayed({
                if (isLoaded) {
                    adapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    fun setupListeners() {
        btnDone.setOnClickListener {

            if (adapter != null) {
                // The range check means Done does nothing until a row is selected, and nothing if
                // the selection lies outside the current data.
                if (adapter!!.selectedPosition > -1 && adapter!!.data.size > adapter!!.selectedPosition) {
                    val intent = Intent(this, SelectPlayersActivity::class.java)
                    // onActivityResult writes the team back under this same key.
                    intent.putExtra("Selected Team", adapter!!.data[adapter!!.selectedPosition] as Team)
                    startActivityForResult(intent, requestCode)
                    AppUtils.animateActivityChange(this@SelectTeamActivity, true)
                }
            }

        }

        rvList.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter1: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View, position: Int) {

                // Selection is tracked by the adapter. Done is only revealed once a row has been
                // tapped.
                adapter!!.selectTeam(position, adapter1!!.data[position] as Team)
                btnDone.visibility = View.VISIBLE
            }
        })
    }

    fun setupViews() {
        // When online, the empty view shows until data arrives. When offline, the no-internet
        // layout and Done are shown, but onCreate still starts the load.
        if (AppUtils.isNetworkAvailable(this@SelectTeamActivity)) {
            layoutNoInternet.visibility = View.INVISIBLE
            viewEmpty.visibility = View.VISIBLE
        } else {
            layoutNoInternet.visibility = View.VISIBLE
            btnDone.visibility = View.VISIBLE
        }
        rvList.layoutManager = LinearLayoutManager(this)
        btnDone.text = getString(R.string.btn_next)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result from the players screen is forwarded. Any other result leaves
        // this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                // The team is read again from the adapter's current selection and added to the
                // players screen's result data. If that data is null, the caller gets RESULT_OK
                // with no extras.
                data.putExtra(
                    "Selected Team",
                    adapter!!.data[adapter!!.selectedPosition] as Team
                )
            }
            setResult(
                Activity.RESULT_OK, data
            )
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_players)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_team_batch)

        // setupViews installs the layout manager before the asynchronous load can attach an
        // adapter.
        setupViews()
        loadTeams(null, null, false)
        setupListeners()
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // Up closes the screen without setting a result.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showEmptyState(status: Boolean, msg: String) {
        // When true, the blank-state image, title and message are shown and the list is hidden.
        // When false, the list is shown again.
        if (status) {
            ivImage.setImageResource(R.drawable.teams_blank_state)
            tvTitle.text = getString(R.string.no_team_found)
            tvTitle.setTextColor(Color.parseColor("#2A373F"))
            tvDetail.text = msg
            btnAction.visibility = View.GONE
            btnAction.text = getString(R.string.btn_next)
            rvList.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.GONE
            rvList.visibility = View.VISIBLE
        }
    }

    /**
     * Pass null for after and datetime to get the first page; each request asks for 10 items.
     */
    fun loadTeams(after: Long?, datetime: Long?, isSwipeToRefresh: Boolean) {
        // The full-screen spinner appears only while nothing has loaded yet. Later pages rely on
        // the adapter's load-more footer.
        if (!isLoaded)
            progressBar.visibility = View.VISIBLE
        isLoaded = false
        // Setting isLoading blocks onLoadMoreRequested from starting another request while this
        // one is running.
        isLoading = true
        showEmptyState(false, "")

        ApiCallManager.enqueue("my_team", NorviRex.apiClient.getBatchList(
            AppUtils.getDeviceId(this@SelectTeamActivity),
            NorviRex.getApp().getAccessToken(),
            GlobalConstant.ASSOCIATION_ID, after, datetime, 10
        ), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                try {
                    progressBar.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // On an error, the server message is shown as the empty state if no teams are
                // loaded yet. Otherwise the load-more footer is marked as failed.
                if (errorResponse != null) {
                    isLoaded = true
                    isLoading = false
                    if (teams.size == 0) showEmptyState(true, errorResponse.message) else adapter?.loadMoreFail()
                } else {
                    this@SelectTeamActivity.baseResponse = baseResponse
                    Logger.d("JSON $baseResponse")
                    try {
                        tvDescription.text = getString(R.string.select_team_batch_message)
                        tvDescription.visibility = View.VISIBLE
                        val jsonArray = baseResponse!!.jsonArray
                        if (jsonArray != null && jsonArray.length() > 0) {

                            val teamArray = ArrayList<Team>()
                            val arraySize = jsonArray.length()
                            for (i in 0 until arraySize) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val team = Team(jsonObject)
                                // Example: with currentTeamId 0, a team whose pk_teamID is 0 is
                                // dropped and all others are kept.
                                if (currentTeamId != team.pk_teamID) {
                                    teamArray.add(team)
                                }
                            }

                            // The first non-empty page creates a single-select adapter backed by
                            // teams and registers this activity for load-more. If the response
                            // carries no page data, load-more is ended at once.
                            if (adapter == null) {
                                teams.addAll(teamArray)
                                adapter =
                                    TeamSelectionAdapter(
                                        R.layout.raw_team_video_analysis,
                                        teams, this@SelectTeamActivity,
                                        true
                                    )
                                adapter!!.isMultiSelect = false
                                rvList.adapter = adapter
                                adapter?.setEnableLoadMore(true)
                                adapter?.setOnLoadMoreListener(
                                    this@SelectTeamActivity,
                                    rvList
                                )
                                if (this@SelectTeamActivity.baseResponse != null) {
                                    if (!this@SelectTeamActivity.baseResponse!!.hasPage()) {
                                        adapter?.loadMoreEnd(true)
                                    }
                                }
                            } else {
                                // A refresh replaces both the list and the adapter data. Every
                                // call shown here passes false, so pages are appended.
                                if (isSwipeToRefresh) {
                                    adapter!!.data.clear()
                                    teams.clear()
                                    teams.addAll(teamArray)
                                    adapter!!.setNewData(teamArray)
                                    adapter!!.setEnableLoadMore(true)
                                } else {
                                    // Append the page instead of replacing the list
                                    adapter!!.addData(teamArray as Collection<Team>)
                                    adapter!!.loadMoreComplete()
                                }
                                if (this@SelectTeamActivity.baseResponse != null) {
                                    if (this@SelectTeamActivity.baseResponse!!.hasPage()) {
                                        // A nextPage of 0 means the server has no further pages.
                                        if (this@SelectTeamActivity.baseResponse!!.page.nextPage == 0.toLong()) {
                                            adapter!!.loadMoreEnd(true)
                                        }
                                    }
                                }
                            }

                            isLoaded = true
                            isLoading = false
                            // If every team on the first page was filtered out, the adapter exists
                            // with an empty list, and the empty state is shown instead.
                            if (teams.size == 0) {
                                val msg = getString(R.string.no_team_found)
                                showEmptyState(true, msg)
                            } else {
                                showEmptyState(false, "")
                            }
                        } else {
                            // An empty page shows the empty state only when nothing was loaded
                            // before.
                            isLoaded = true
                            isLoading = false
                            if (teams.size == 0) showEmptyState(true, getString(R.string.no_team_found))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // A parse failure is handled like a server error: the empty state if
                        // nothing is loaded yet, otherwise load-more failure.
                        isLoaded = true
                        isLoading = false
                        if (teams.size == 0) showEmptyState(true, getString(R.string.no_team_found)) else adapter?.loadMoreFail()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }

        })
    }


}
