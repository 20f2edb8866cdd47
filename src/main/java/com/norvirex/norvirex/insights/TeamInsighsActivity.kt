/*
 * Shows a team's profile header and a two-page pager, with team insights on one page and team
 * comparison on the other, and lets the user narrow the data by tournament through a separate
 * filter screen. onCreate builds the pager in setupViews and then calls loadTeamProfile, which
 * fills the header and passes currentTeam, teamId and tournamentIds to the current page through
 * updateFragmentForPosition. The filter menu action fetches filter rows once in
 * fetchTeamFilterData, turns them into a checked tournamentList and opens the filter screen. The
 * result comes back in onActivityResult, which rebuilds tournamentIds and the badge count, clears
 * both cached fragment fields and pushes the new filter to the visible page. The two fragment
 * fields double as markers of which page has already been given data, so they must be cleared
 * before any update is meant to reach a page again.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.cricket.adapters.InsightsPagerAdapter
import com.norvirex.android.view.ShowcaseClickListener as ShowcaseListener
import com.norvirex.android.view.ShowcaseView
import com.norvirex.android.view.FontSpan
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceHelper
import com.norvirex.norvirex.Analytics
import com.orhanobut.logger.Logger
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.Team
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import org.json.JSONException
import org.json.JSONObject

class TeamInsighsActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    private var styledTitle: SpannableString? = null //used to set title with font

    private var pagerAdapter: InsightsPagerAdapter? = null

    /**
     * Comma-separated tournament ids sent with the profile and compare requests; null or empty
     * means no tournament filter.
     */
    private var tournamentIds: String? = null
    var associationId: String? = null
    var associationYearId: String? = null
    private var filterMenuItem: MenuItem? = null
    private var filterCountView: TextView? = null
    /**
     * Number of tournaments counted as selected, shown as the badge on the filter action;
     * onActivityResult zeroes it before buildTournamentIds counts again, while fetchTeamFilterData
     * only adds to it.
     */
    private var selectedFilterCount = 0
    private var currentPosition = 0

    /**
     * Non-null only after this page was handed data; null means the next updateFragmentForPosition
     * for the page will set its data.
     */
    private var teamInsightsFragment: TeamInsightsFragment? = null
    private var compareFragment: CompareTeamFragment? = null

    var currentTeam: Team? = null

    private var helpShowcase: ShowcaseView? = null

    /**
     * Request code checked in onActivityResult to recognise the result of openFilterActivity.
     */
    private val filterRequestCode = 501
    /**
     * Replaced from the "teamId" extra in onCreate; fetchTeamFilterData parses it with toInt, so
     * it must hold digits.
     */
    private var teamId = "0"
    /**
     * Raw filter rows from the server; a non-empty list means they were already fetched, and the
     * filter action then reopens the screen without a new request.
     */
    private val filterData = arrayListOf<FilterPlayerProfile>()
    var matchInningList = arrayListOf<FilterModel>()
    var ballTypeList = arrayListOf<FilterModel>()
    var teamList = arrayListOf<FilterModel>()
    var tournamentList = arrayListOf<FilterModel>()
    var oversList = arrayListOf<FilterModel>()
    /**
     * Read in onCreateOptionsMenu; onTabSelected sets it true only for tab 0 and rebuilds the
     * menu, so the filter action shows only on the insights page.
     */
    private var showFilter = true
    private var proFromTag: String? = ""

    /*
    Method show tab help to user for first time visit
    * */
    private fun showTabHelp() {
        // The tutorial preference flag makes the tab help show once; the flag is written only
        // inside the delayed block, after the showcase is shown.
        val pref = PreferenceHelper.get(this, PrefKeys.TUTORIAL_PREFERENCE_KEY)
        val showTabHelp = pref.getBoolean("pref_tab_help", false)
        if (showTabHelp) {
            return
        }

        try {
            // Waits one second before pointing the showcase at the tab layout; the call comes from
            // onCreateOptionsMenu, which can run many times, and the flag check above stops
            // repeats.
            Handler().postDelayed({
                showShowcaseFor(findViewById<TabLayout>(R.id.tabLayout))
                val pref = PreferenceHelper.get(applicationContext, PrefKeys.TUTORIAL_PREFERENCE_KEY)
                pref.setBoolean("pref_tab_help", true)
            }, 1000)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /*
    Method to update team fragment on change of tab
    * */
    private fun updateFragmentForPosition(position: Int) {
        Logger.d(" position $position")
        currentPosition = position
        val item = pagerAdapter!!.getItem(position)
        // The branch is chosen by the fragment's type, not by the position number.
        when (item) {
            is TeamInsightsFragment -> {
                // The field is set only once the fragment is added. Later calls then skip
                // it, and its data is set only once per reset of the field.
                if (!item.isAdded) return
                if (teamInsightsFragment == null) {
                    teamInsightsFragment = pagerAdapter!!.getItem(position) as TeamInsightsFragment?
                    teamInsightsFragment?.run {
                        if (isAdded) {
                            setTeamData(teamId, tournamentIds, currentTeam)
                        }
                    }
                }
            }
            is CompareTeamFragment -> {
                // compareFragment is reset when a filter is applied in onActivityResult and when
                // the team loads, so both reach the compare page.
                if (compareFragment == null) {
                    compareFragment = pagerAdapter!!.getItem(position) as CompareTeamFragment
                    compareFragment?.run {
                        if (isAdded) {
                            // The last three arguments are passed as empty strings, so only the
                            // team, teamId and tournamentIds reach the compare page from here.
                            setCompareData(currentTeam, teamId, tournamentIds, "", "", "")
                        }
                    }
                }
            }
        }
    }

    private fun buildTournamentIds(): String? {
        // Walks tournamentList and joins the ids of checked entries with commas, counting each
        // into selectedFilterCount; for checked ids 4 and 9 the result is "4,9" and the count
        // rises by 2. Returns null when none are checked.
        var ids: String? = null
        //if tournaments are selected then prepare ids in the single string
        if (tournamentList.size > 0) {
            tournamentList.indices.forEach { i ->
                val tournament = tournamentList[i]
                if (tournament.isCheck) {
                    selectedFilterCount++
                    ids = if (AppUtils.isEmptyString(ids)) {
                        tournament.id
                    } else {
                        "$ids,${tournament.id}"
                    }
                }
            }
        }
        return ids
    }

    /*
    Method to set the title of activity using the given font
 * */
    private fun setStyledTitle(title: String) {
        styledTitle = SpannableString(title)
        val font = FontSpan(this, getString(R.string.font_roboto_slab_regular))
        // The font span covers the whole title, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either end unstyled.
        styledTitle!!.setSpan(font, 0, styledTitle!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /*
    Method to fetch team filter data
    * */
    private fun fetchTeamFilterData() {
        val progressDialog = AppUtils.showLoader(this, true)
        // Requests the filter rows for this team under the tag "team_filter_data"; the loader is
        // dismissed first on every response, error or not.
        ApiCallManager.enqueue("team_filter_data", NorviRex.apiClient.getTeamFilter(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken, teamId.toInt()), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, res: BaseResponse?) {
                AppUtils.dismissDialog(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.showMessage(this@TeamInsighsActivity, error.message, 1, false)
                } else {
                    try {
                        res!!.run {
                            val jsonArray = this.jsonArray
                            Logger.d("", "onApiResponse: $jsonArray")
                            filterData.clear()
                            for (i in 0 until jsonArray.length()) {
                                val associationIdFromJson = jsonArray.getJSONObject(i).optString("association_id")
                                val associationYearIdFromJson = jsonArray.getJSONObject(i).optString("association_year_id")
                                // When associationId or associationYearId is set, a row is kept
                                // only if both its association id and year id match them, ignoring
                                // case, and each matched row's tournament id not yet in
                                // tournamentIds is appended and counted. When neither is set,
                                // every row is kept and nothing is counted.
                                if ((associationYearId != null || associationId != null) && (associationIdFromJson != null || associationYearIdFromJson != null)) {
                                    if (associationIdFromJson!!.equals(associationId, true)) {
                                        if (associationYearIdFromJson!!.equals(associationYearId, true)) {
                                            val filterPlayerProfile = FilterPlayerProfile(jsonArray.getJSONObject(i))
                                            if (AppUtils.isEmptyString(tournamentIds)) {
                                                selectedFilterCount++
                                                tournamentIds = filterPlayerProfile.tournamentId
                                            } else if (!tournamentIds!!.contains(filterPlayerProfile.tournamentId)) {
                                                selectedFilterCount++
                                                tournamentIds = "$tournamentIds,${filterPlayerProfile.tournamentId}"
                                            }
                                            filterData.add(filterPlayerProfile)
                                        }
                                    }
                                } else {
                                    val filterPlayerProfile = FilterPlayerProfile(jsonArray.getJSONObject(i))
                                    filterData.add(filterPlayerProfile)
                                }
                            }

                            // With at least one counted tournament, tournamentList is rebuilt from
                            // the kept rows as checked entries, so the filter screen opens with
                            // those tournaments already ticked.
                            if (selectedFilterCount > 0) {
                                tournamentList = arrayListOf()
                                filterData.indices.forEach { j ->
                                    val filterPlayerProfile = filterData[j]
                                    if (!AppUtils.isEmptyString(filterPlayerProfile.tournamentId)) {
                                        val tournament = FilterModel()
                                        tournament.isCheck = true
                                        tournament.id = filterPlayerProfile.tournamentId
                                        tournament.name = filterPlayerProfile.tournamentName
                                        tournamentList.add(tournament)
                                    }
                                }

                                // Removes duplicate tournaments by integer id. A LinkedHashMap
                                // keeps the position of a key's first insert but stores the last
                                // value put for it: for ids 7, 3, 7 the list becomes 7 then 3,
                                // holding the second entry for 7.
                                val map = LinkedHashMap<Int, FilterModel>()
                                tournamentList.forEach {
                                    val primaryKey = it.id.toInt()
                                    map.put(primaryKey, it)
                                }

                                tournamentList.clear()
                                tournamentList.addAll(map.values)
                            }
                            // Rebuilds the menu so the badge shows the new count, then opens the
                            // filter screen with the prepared lists.
                            invalidateOptionsMenu()
                            openFilterActivity()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK) {
            if (requestCode == filterRequestCode) {
                if (intent != null) {
                    // Zeroed first because buildTournamentIds adds to the count instead of setting
                    // it.
                    selectedFilterCount = 0
                    // These extra keys match the ones openFilterActivity writes, so the lists
                    // travel to the filter screen and back in the same shape.
                    tournamentList = intent.getParcelableArrayListExtra("tournaments")
                    teamList = intent.getParcelableArrayListExtra("teams")
                    ballTypeList = intent.getParcelableArrayListExtra("ball_type")
                    matchInningList = intent.getParcelableArrayListExtra("match_inning")
                    oversList = intent.getParcelableArrayListExtra("overs")
                    // The new id string is what the cleared fragment fields below hand to the page
                    // being shown.
                    tournamentIds = buildTournamentIds()

                    if (selectedFilterCount > 0) {
                        updateFilterCount(selectedFilterCount)
                    } else {
                        updateFilterCount(0)
                    }
                    invalidateOptionsMenu()

                    // reset so the insights fragment is updated with the new filter
                    teamInsightsFragment = null
                    compareFragment = null
                    // Only the visible page is updated now; the other page gets the new filter
                    // when its tab is selected, because its field is null as well.
                    val position = findViewById<ViewPager>(R.id.viewPager).currentItem
                    updateFragmentForPosition(position)
                }
            }
        }
    }

    override fun onBackPressed() {
        // RESULT_OK is set before closing, in the same way as the toolbar home action in
        // onOptionsItemSelected.
        setResult(RESULT_OK)
        AppUtils.closeScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.get(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_team_insights)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // teamId must be set before setupViews and loadTeamProfile, because both the profile
        // request and the fragment data use it.
        teamId = intent.getStringExtra("teamId")
        val gson = Gson()
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        collapsingToolbarLayout!!.title = " "
        setupViews()

        // Offline, the app bar is collapsed and a retry layout is shown; its click re-expands the
        // bar and calls loadTeamProfile, which is otherwise called right away.
        if (!AppUtils.isNetworkAvailable(this)) {
            findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false)
            showNoInternetLayout(R.id.layoutNoInternet, R.id.container, View.OnClickListener {
                findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true)
                loadTeamProfile()
            })
        } else {
            findViewById<View>(R.id.layoutNoInternet)!!.visibility = View.GONE
            loadTeamProfile()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // The filter item uses a custom action view, which carries the count badge.
        filterMenuItem = menu.findItem(R.id.action_filter)
        menu.findItem(R.id.action_search).isVisible = false
        filterMenuItem!!.isVisible = showFilter
        val searchMenu = menu.findItem(R.id.action_filter)
        val action_array = searchMenu.actionView
        filterCountView = action_array.findViewById<View>(R.id.txtCount) as TextView
        // Badge updates made before the menu existed were skipped while filterCountView was null,
        // so the stored count is shown here once the view exists.
        updateFilterCount(selectedFilterCount)

        // Clicks on a custom action view do not reach onOptionsItemSelected, so the filter action
        // is handled by this listener.
        action_array.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
                if (filterData.size > 0) {
                    openFilterActivity()
                } else
                    fetchTeamFilterData()
            }
        })
        showTabHelp()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(RESULT_OK)
            AppUtils.closeScreen(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Cancels queued requests by the tags they were enqueued under; loadTeamProfile uses the
        // first tag.
        ApiCallManager.cancelCall("get_team_profile_insights")
        ApiCallManager.cancelCall("get_team_profile_insights_stat")
    }

    /*
    Method to call server api and load team profile
    * */
    private fun loadTeamProfile() {
        val progressDialog = AppUtils.showLoader(this, true)
        // Sends the current tournamentIds, which is null on the first load and holds the chosen
        // tournaments after a filter is applied.
        ApiCallManager.enqueue("get_team_profile_insights", NorviRex.apiClient.getTeamProfileInsight(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken, teamId, tournamentIds), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, res: BaseResponse?) {
                // The loader is dismissed on each branch of this callback, including after a
                // JSONException in the success path.
                if (error != null) {
                    AppUtils.dismissDialog(progressDialog)
                    Logger.d("err $error")
                    AppUtils.showMessage(this@TeamInsighsActivity, error.message, 1, false)
                } else {
                    Logger.d("get_player_profile_insights " + res!!.data.toString())
                    val result = res.data as JsonObject

                    if (result != null){
                        try {
                            val jsonResult = JSONObject(result.toString())
                            currentTeam = Team(jsonResult)
                            val title = jsonResult.optString("team_name")
                            setStyledTitle(title)
                            val teamName = findViewById<TextView>(R.id.tvTitle)
                            teamName!!.text = styledTitle
                            val teamAge = findViewById<TextView>(R.id.txtDOB)
                            // Converts the created date from the "yyyy-MM-dd'T'HH:mm:ss" pattern
                            // to "yyyy-MM-dd", dropping the time part.
                            val createdDate = AppUtils.formatDate(jsonResult.optString("created_date"), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
                            teamAge!!.text = createdDate
                            val profilePic = jsonResult.optString("logo")
                            // An empty logo loads the player placeholder drawable at 600 by 200;
                            // otherwise the logo name is loaded from "team_logo/".
                            if (AppUtils.isEmptyString(profilePic))
                                AppUtils.loadImage(this@TeamInsighsActivity, "", R.drawable.ic_placeholder_player, null, 600, 200, findViewById<SquaredImageView>(R.id.imgPlayer))
                            else
                                AppUtils.loadImage(this@TeamInsighsActivity, profilePic, findViewById<SquaredImageView>(R.id.imgPlayer), false, false, -1, false, null, "m", "team_logo/")

                            // Hands the freshly built currentTeam to whichever page is current, if
                            // that page has not received data yet.
                            // The compare page is reset so it always receives the loaded team.
                            compareFragment = null
                            updateFragmentForPosition(currentPosition)

                            findViewById<TextView>(R.id.txtTotalMatches).text = jsonResult.optString("total_matches")
                            findViewById<TextView>(R.id.txtTotalTournaments).text = jsonResult.optString("total_tournaments")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        AppUtils.dismissDialog(progressDialog)
                    } else {
                        AppUtils.dismissDialog(progressDialog)
                        AppUtils.showMessage(this@TeamInsighsActivity, "Please try again.", 1, false)
                    }
                }
            }
        })
    }

    private fun dismissHelp() {
        // Hides the current showcase if there is one, and does nothing when none was created.
        helpShowcase?.hide()
    }

    override fun setTitle(title: CharSequence) {
        // With an action bar, the title is set as a span using the same font as setStyledTitle;
        // without one, the title falls back to the default handling.
        supportActionBar?.run {
            val s = SpannableString(title)
            s.setSpan(FontSpan(this@TeamInsighsActivity, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.title = s
            AppUtils.setActionBarTitle(s.toString(), this, this@TeamInsighsActivity)
        } ?: super.setTitle(title)
    }

    private fun setupViews() {
        // A sample team shows the note strip and leaves 36dp of bottom padding on the pager;
        // otherwise the strip is hidden and the padding is cleared.
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            val isSample = intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.viewPager).setPadding(0, 0, 0, AppUtils.dpToPx(this, 36))
        } else {
            findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = View.GONE
            findViewById<ViewPager>(R.id.viewPager).setPadding(0, 0, 0, 0)
        }
        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        val manager = supportFragmentManager
        // The "position" extra chooses the starting page, and currentPosition is used later by
        // loadTeamProfile to decide which page receives the team.
        currentPosition = intent.getIntExtra("position", 0)
        pagerAdapter = InsightsPagerAdapter(manager, findViewById<TabLayout>(R.id.tabLayout).tabCount)

        pagerAdapter!!.addFragment(TeamInsightsFragment(), getString(R.string.team_insights))
        pagerAdapter!!.addFragment(CompareTeamFragment(), getString(R.string.team_compare))
        // Setting the offscreen page limit to the page count keeps both pages attached, so their
        // isAdded checks in updateFragmentForPosition can pass when they are off screen.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter!!.count
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById(R.id.tabLayout)))
        // Selecting a page here can call onTabSelected before the profile has loaded; with
        // currentTeam still null, the page field is then set and that page is not updated again
        // until the field is cleared.
        findViewById<ViewPager>(R.id.viewPager).currentItem = currentPosition
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "

        if (intent.hasExtra("pro_from_tag")) {
            proFromTag = intent.extras!!.getString("pro_from_tag")
        }

        try {
            // Logs the visit with the "pro_from_tag" extra as its source, which stays empty when
            // that extra is absent.
            Analytics.get(this).logEvent("pro_team_insights_visit", "source", proFromTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
    Method to open filter activity
    * */
    private fun openFilterActivity() {
        val intent = Intent(this, FilterPlayerProfileActivity::class.java)
        // The five list extras are read back under the same keys in onActivityResult;
        // "filter_data" carries the raw rows behind them.
        intent.putExtra("playerId", 0)
        intent.putExtra("title", "Stats")
        intent.putExtra("tournaments", tournamentList)
        intent.putExtra("teams", teamList)
        intent.putExtra("ball_type", ballTypeList)
        intent.putExtra("match_inning", matchInningList)
        intent.putExtra("overs", oversList)
        intent.putParcelableArrayListExtra("filter_data", filterData)
        startActivityForResult(intent, filterRequestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    fun showShowcaseFor(view: View?) {
        // Any earlier showcase is dismissed before a new one is built, so only one is on screen at
        // a time.
        if (view == null) return
        val showcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, v: View) {
                // The language button opens language selection and then shows the same help again,
                // while tapping the target view closes the help.
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSelection(this@TeamInsighsActivity)
                    dismissHelp()
                    showShowcaseFor(view)
                    return
                } else if (id == view.id) {
                    dismissHelp()
                }

            }
        }
        dismissHelp()
        helpShowcase = ShowcaseView(this, view)
        helpShowcase!!.withStyle(1)
                .setContentTitle(AppUtils.getString(this, R.string.tab_help_title))
                .setContentText(AppUtils.getString(this, R.string.tab_help))
                .setButtonText(AppUtils.getString(this, R.string.guide_language))
                .setListener(R.id.tvShowCaseLanguage, showcaseListener)
                .setTargetListener(view.id, showcaseListener)
                .setOffset(AppUtils.dpToPx(this@TeamInsighsActivity, -4).toFloat())
        helpShowcase!!.show()
    }

    /*
      Method to collapse app bar
      * */
    private fun expandAppBar() {
        // Despite the method's name, this collapses the app bar, with animation, 100 ms after the
        // call.
        Handler().postDelayed({
            findViewById<AppBarLayout>(R.id.app_bar_layout)!!.setExpanded(false, true)
        }, 100)
    }

    /*
    Callback method when tab is selected
    * */
    override fun onTabSelected(tab: TabLayout.Tab) {
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
        // Only the compare tab, position 1, collapses the app bar.
        when (tab.position) {
            0 -> {
                //TeamInsights
            }


            1 -> {
                //Team Compare
                expandAppBar()
            }
        }

        // Hands data to the newly selected page if its fragment field is still null.
        updateFragmentForPosition(tab.position)

        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
        // The filter action is shown only for tab 0; invalidateOptionsMenu makes
        // onCreateOptionsMenu run again and apply this.
        showFilter = tab.position == 0
        invalidateOptionsMenu()
        try {
            // Logs the tab's text in upper case together with teamId.
            Analytics.get(this).logEvent("pro_team_insights_visit", "tabName", tab.text!!.toString().toUpperCase(), "teamId", teamId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    internal fun setShareView(view: View) {
    }

    /*
    Method to update filter count on in the menu icon
    * */
    private fun updateFilterCount(count: Int) {
        // Does nothing until onCreateOptionsMenu has created the badge view; a count of 0 hides
        // the badge and any other count is shown as text.
        if (filterCountView != null) {
            runOnUiThread {
                if (count == 0) {
                    filterCountView!!.visibility = View.GONE
                } else {
                    filterCountView!!.visibility = View.VISIBLE
                    filterCountView!!.text = "" + count
                }
            }
        }
    }
}
