/*
 * Lists the players of a team passed in by the caller, fetched from the server ten at a time, and
 * returns the one the user picks. onCreate reads the team from the intent and requests the first
 * page; each callback fills or extends the adapter, and later pages are fetched only when the list
 * asks for more. The flags loading and requesting, together with the last stored response, decide
 * whether another page may be fetched. Tapping a row marks it as selected and shows the Done
 * button, which returns that player with RESULT_OK.
 */
package com.norvirex.norvirex.videoanalysis

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.logger.Logger
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.adapter.PlayerAdapter
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import org.json.JSONException

class SelectPlayersActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Read from the "Selected Team" intent extra; its pk_teamID is sent with every page request.
     */
    private var team: Team? = null
    /**
     * Holds the players shown so far; the adapter is created over this list on the first
     * successful page.
     */
    val players: ArrayList<Player> = arrayListOf()
    var adapter: PlayerAdapter? = null
    /**
     * Starts false and is set to false again when a request starts; every response path sets it
     * back to true.
     */
    private var loading = false

    /**
     * The last successful response; its page data (next page, datetime) drives the next load-more
     * request.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True while a request is in flight, so a second page is not requested on top of it.
     */
    private var requesting = false

    /**
     * Called by the adapter when the user scrolls to the end; it fetches the next page only when
     * nothing is in flight, the last response finished and the server reported a further page.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!requesting && loading && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            loadPlayers(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
        } else {
            // With no page to fetch, the footer is closed after 1.5 s, but only if no request
            // started in the meantime.
            Handler().postDelayed({
                if (loading) adapter!!.loadMoreEnd(true)
            }, 1500)
        }
    }

    /**
     * Wires the Done button and row taps. The adapter is read when the user acts, so it may still
     * be null before the first page arrives.
     */
    fun setupListeners() {

        // Does nothing until a row has been selected; otherwise returns the player under the
        // "Selected Player" key and closes.
        findViewById<Button>(R.id.btnDone).setOnClickListener {
            if (adapter != null && adapter!!.getSelectedPlayer() != null) {
                var intent = Intent()
                intent.putExtra("Selected Player", adapter!!.getSelectedPlayer())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        findViewById<RecyclerView>(R.id.rvList).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Each row is a Player, so the cast holds; selectPlayer receives the tapped view,
                // the item and the position.
                val item = adapter!!.getItem(position) as Player
                adapter!!.selectPlayer(view, item, position)

                val btnDone = findViewById<Button>(R.id.btnDone)
                btnDone.visibility = View.VISIBLE
            }
        })

    }

    /**
     * Sets the list's layout manager, then starts the first request with no page or datetime and
     * without refresh.
     */
    fun initTeamAndList() {
        // setup team information
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        if (intent != null) {
            team = intent!!.extras!!.get("Selected Team") as Team?
            loadPlayers(null, null, false)
        }

    }

    /**
     * The network check only switches the no-internet and empty views; the first request is made
     * either way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_players)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_players)

        if (AppUtils.isNetworkAvailable(this)) {
            findViewById<View>(R.id.layoutNoInternet).visibility = View.INVISIBLE
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.layoutNoInternet).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
        }

        // Starts the first request before the listeners are attached; they reach the adapter only
        // when the user acts.
        initTeamAndList()
        setupListeners()
    }

    /**
     * The Up arrow closes the screen without setting a result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * With show true, hides the list and fills the blank-state view with the given detail text;
     * with false, shows the list instead.
     */
    private fun setEmptyState(show: Boolean, detail: String) {
        if (show) {
            findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.teams_blank_state)
            findViewById<TextView>(R.id.tvTitle).text = getString(R.string.no_team_found)
            findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#2A373F"))
            findViewById<TextView>(R.id.tvDetail).text = detail

            findViewById<Button>(R.id.btnAction).visibility = View.GONE
            findViewById<Button>(R.id.btnAction).text = getString(R.string.btn_start_video)
            findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvList).visibility = View.VISIBLE
        }
    }

    /**
     * Fetches one page of up to 10 players. A nextPage and datetime of null ask for the first
     * page. With refresh true the current list is replaced; otherwise the page is appended.
     */
    fun loadPlayers(nextPage: Long?, datetime: Long?, refresh: Boolean) {

        // The spinner appears only while loading is false, which holds on the first call because
        // the field starts false.
        if (!loading) findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        loading = false
        requesting = true
        // Shows the list before the response arrives, so an earlier empty state does not stay on
        // screen.
        setEmptyState(false, "")
        val call = NorviRex.apiClient.getBatchPlayerList(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().getAccessToken(), team?.pk_teamID!!, nextPage, datetime, 10

        )

        // The response is handled by the callback below; every branch sets loading true and
        // requesting false so that paging can continue.
        ApiCallManager.enqueue("my_team", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // Wrapped in try because the callback can arrive after the screen's views are
                // gone.
                try {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // On error the list already shown is kept; the empty state with the server message
                // appears only when no players have loaded yet.
                if (error != null) {
                    loading = true
                    requesting = false
                    adapter?.loadMoreFail()
                    if (players.size > 0) return
                    setEmptyState(true, error.message)
                    return
                }


                baseResponse = response
                Logger.d("JSON $response")

                try {
                    findViewById<TextView>(R.id.tvDescription).text =
                        getString(R.string.select_player_batch_message)
                    findViewById<TextView>(R.id.tvDescription).visibility = View.VISIBLE

                    // Each JSON object in the array becomes one Player, in the order the server
                    // sent them.
                    val jsonArray = response!!.jsonArray
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val playerList = arrayListOf<Player>()
                        var i = 0
                        val n = jsonArray.length()
                        while (i < n) {
                            val jO = jsonArray.getJSONObject(i)
                            val p = Player(jO)
                            playerList.add(p)
                            i++
                        }

                        // First page: the adapter is built over players, and selection and
                        // load-more are turned on.
                        if (adapter == null) {
                            players.addAll(playerList)
                            adapter = PlayerAdapter(R.layout.raw_player_horizontal, players, this@SelectPlayersActivity)
                            adapter!!.selectionEnabled = true
                            findViewById<RecyclerView>(R.id.rvList).adapter = adapter
                            adapter?.setEnableLoadMore(true)
                            adapter?.setOnLoadMoreListener(this@SelectPlayersActivity, findViewById<RecyclerView>(R.id.rvList))

                            // A response without page data has nothing more to load, so the footer
                            // is closed at once.
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                adapter?.loadMoreEnd(true)
                            }

                        } else {
                            // Refresh replaces both the backing list and the adapter data with
                            // this page and turns load-more back on.
                            if (refresh) {
                                adapter!!.data.clear()
                                players.clear()
                                players.addAll(playerList)
                                adapter!!.setNewData(playerList)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                adapter!!.addData(playerList as Collection<Player>)
                                adapter!!.loadMoreComplete()
                            }


                            // A nextPage of 0 marks the last page; for example, a second page that
                            // returns nextPage 0 closes the footer.
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) adapter!!.loadMoreEnd(
                                true
                            )
                        }
                        loading = true
                        requesting = false
                        // Shows the empty state only when no players have loaded yet.
                        if (players.size == 0) {
                            setEmptyState(true, getString(R.string.no_team_found))
                        } else {

                            setEmptyState(false, "")
                        }
                    } else {
                        // An empty or missing array ends paging and shows the empty state if
                        // nothing has been loaded yet.
                        loading = true
                        requesting = false
                        adapter?.loadMoreEnd(true)
                        if (players.size == 0) setEmptyState(true, getString(R.string.no_team_found))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    loading = true
                    requesting = false
                    adapter?.loadMoreFail()
                } catch (e: Exception) {
                    e.printStackTrace()
                    loading = true
                    requesting = false
                    adapter?.loadMoreFail()
                }

            }

        })
    }
}
