/*
 * Screen for creating a tournament group, or editing one when the intent carries a "hasGroups"
 * parcelable. In create mode it loads the tournament's rounds, keeps only those with groups
 * enabled, and then loads the teams. In edit mode it locks the spinner to the group's single round
 * and loads only the teams. The two loads share one progress dialog held in progressDialog:
 * fetchRounds opens it and the team load closes it. Submitting runs validateInput, then
 * addOrUpdateGroup, which sends the selected team ids. When there are no rounds, the screen opens
 * AddRoundsActivityKt for a result and reloads the rounds after an OK return.
 */
package com.norvirex.norvirex.tournament

import androidx.core.content.res.ResourcesCompat

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.CustomTypefaceSpan
import com.norvirex.norvirex.adapter.TeamSelectionAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroupsModelKt
import com.norvirex.norvirex.model.Round
import com.norvirex.norvirex.model.Team
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import com.orhanobut.logger.Logger
import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_add_groups.*

import org.json.JSONArray
import org.json.JSONException

class AddGroupActivityKt : AppCompatActivity() {
    /**
     * Assigned only in edit mode from the intent, so every read sits behind an editMode check;
     * reading it in create mode would throw UninitializedPropertyAccessException.
     */
    lateinit var groupModel: GroupsModelKt
    /**
     * Set inside initViews, which onCreate calls before testing this flag, so the test already
     * reflects the intent.
     */
    private var editMode: Boolean = false
    var tournamentId: Int = 0
    /**
     * Used for every launch of AddRoundsActivityKt; onActivityResult's parameter of the same name
     * shadows it, hence the qualified reference there.
     */
    private val requestCode = 234
    /**
     * Stays "0" for a new group; edit mode replaces it with the existing group's id, and
     * addOrUpdateGroup sends it either way.
     */
    private var groupId: String = "0"
    /**
     * roundIds and roundNames are parallel: spinner position i shows roundNames[i] and submits
     * roundIds[i], so both must be cleared and filled together.
     */
    val roundIds = arrayListOf<Int>()
    val roundNames = arrayListOf<String>()
    /**
     * All tournament teams shown in the grid; in edit mode, entries already in the group are the
     * group's own Team objects rather than freshly parsed ones.
     */
    val teams = arrayListOf<Team>()
    var teamAdapter: TeamSelectionAdapter? = null
    /**
     * In edit mode loadTournamentTeams runs without fetchRounds, so no dialog is created for that
     * load.
     */
    var progressDialog: Dialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled return from the rounds screen leaves the current state untouched; only an OK
        // result for this request code triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this@AddGroupActivityKt.requestCode) {
                fetchRounds()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_add_groups)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.add_groups_title)
        initViews()

        // In edit mode initViews has already filled the spinner and started the team load, so the
        // rounds are not fetched.
        if (!editMode) {
            fetchRounds()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> AppUtils.finishActivity(this@AddGroupActivityKt)
            R.id.action_info -> showInfoDialog()
        }

        // Both handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the progress dialog and requests the rounds. On success with group-enabled rounds the
     * dialog stays open and loadTournamentTeams takes over; every other path dismisses it here.
     */
    private fun fetchRounds() {
        val getTournamentRound = NorviRex.apiClient.getTournamentRound(AppUtils.getDeviceId(this@AddGroupActivityKt), NorviRex.getApp().getAccessToken(), tournamentId)
        progressDialog = AppUtils.showProgressDialog(this@AddGroupActivityKt, true)
        ApiCallManager.enqueue("getAllRounds", getTournamentRound, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    // This error code offers to open AddRoundsActivityKt with an empty round list;
                    // any other error only shows the server message.
                    if (error.code == 23010) {
                        //need to add rounds
                        AppUtils.showAlertDialog(this@AddGroupActivityKt, getString(R.string.add_rounds), error.message, "OK", "", DialogInterface.OnClickListener { dialog, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                dialog.dismiss()
                                val intent = Intent(this@AddGroupActivityKt, AddRoundsActivityKt::class.java)
                                intent.putExtra("tournament_id", tournamentId)
                                intent.putExtra("extra_tournament_rounds", arrayListOf<Round>())
                                // Inside this lambda no parameter shadows requestCode, so the
                                // field's value is used and onActivityResult will match it.
                                startActivityForResult(intent, requestCode)
                            }
                        }, false)
                    } else {
                        AppUtils.showToast(applicationContext, error.message, 1, false)
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }

                // The payload must be an array; any other type would throw ClassCastException
                // here.
                val data = baseResponse!!.data
                val jsonRound = data as JsonArray

                Logger.d("getAllRounds $jsonRound")
                try {
                    roundIds.clear()
                    roundNames.clear()
                    // The Gson array is re-parsed as org.json because the Round constructor takes
                    // a JSONObject.
                    val jr = JSONArray(jsonRound.toString())
                    for (i in 0 until jr.length()) {
                        val round = Round(jr.getJSONObject(i))
                        // Example: three rounds with hasGroup 1, 0, 1 put the first and third into
                        // the spinner, and their ids land at roundIds indices 0 and 1.
                        if (round.hasGroup == 1) { //add only group enabled rounds
                            roundNames.add(round.roundName)
                            roundIds.add(round.roundId)
                        }
                    }
                } catch (e: JSONException) {
                    // A parse failure keeps the rounds read before the bad entry, and the size
                    // check below still runs.
                    e.printStackTrace()
                }

                if (roundNames.size > 0) {
                    //set adapter for spinner
                    val aa = ArrayAdapter(this@AddGroupActivityKt, R.layout.raw_spinner_item, com.norvirex.dcl.R.id.tvName, roundNames)
                    spRounds.adapter = aa
                    // Chains the team load, which later dismisses the still-open progress dialog.
                    loadTournamentTeams()
                } else {
                    AppUtils.showToast(applicationContext, getString(R.string.error_round_added), 1, false)
                    val intent = Intent(this@AddGroupActivityKt, AddRoundsActivityKt::class.java)
                    intent.putExtra("tournament_id", tournamentId)
                    intent.putExtra("extra_tournament_rounds", arrayListOf<Round>())
                    startActivityForResult(intent, requestCode)
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        })
    }

    /**
     * Loads the tournament's teams into the grid. Any error is treated as having no teams: the
     * user is told to add them, and the screen finishes with RESULT_CANCELED.
     */
    private fun loadTournamentTeams() {
        val t = NorviRex.apiClient.getTournamentTeam(AppUtils.getDeviceId(this@AddGroupActivityKt), NorviRex.getApp().getAccessToken(), tournamentId)
        ApiCallManager.enqueue("getAllRounds", t, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.dismissProgressDialog(progressDialog)
                    AppUtils.showAlertDialog(this@AddGroupActivityKt, getString(R.string.add_teams), getString(R.string.msg_teams_black_create_group), "OK", "", DialogInterface.OnClickListener { dialog, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss()
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        }
                    }, false)
                    return
                }
                // Stays hidden unless at least one team is parsed below.
                tvTeams.visibility = View.GONE
                val data = baseResponse!!.data
                val jsonRound = data as JsonArray

                Logger.d("getAllRounds $jsonRound")
                try {
                    teams.clear()
                    val jr = JSONArray(jsonRound.toString())
                    for (i in 0 until jr.length()) {
                        var team = Team(jr.getJSONObject(i))
                        //check in edit mode team needs to be selected or not
                        if (editMode) {
                            for (i in 0 until groupModel.teams.size) {
                                if (groupModel.teams[i].pk_teamID == team.pk_teamID) {
                                    groupModel.teams[i].isSelected = true
                                    team = groupModel.teams[i]
                                }
                            }
                        }
                        teams.add(team)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                if (teams.size > 0) {
                    tvTeams.visibility = View.VISIBLE
                    teamAdapter = TeamSelectionAdapter(R.layout.raw_team_data_grid_activity, teams, true)
                    rvTeams.adapter = teamAdapter
                    if (editMode) {
                        // The adapter's selection is the same list whose objects were placed in
                        // teams, so toggles in the grid and the submitted selection refer to the
                        // same instances.
                        teamAdapter!!.selectedTeams = groupModel.teams
                    }
                } else {
                    AppUtils.showToast(applicationContext, "Please add teams first", 1, false)
                    tvTeams.visibility = View.GONE
                }
                // Reached on both the filled and the empty path, closing the dialog opened by
                // fetchRounds.
                AppUtils.dismissProgressDialog(progressDialog)

            }
        })
    }

    private fun initViews() {
        // The tournament_id extra is required; a missing or non-Int value throws here.
        tournamentId = intent.extras!!.get("tournament_id") as Int

        btnAdd.visibility = View.VISIBLE
        val gridLayoutManager = GridLayoutManager(this@AddGroupActivityKt, 3)
        rvTeams.layoutManager = gridLayoutManager
        rvTeams.isNestedScrollingEnabled = false
        // Items exist only after loadTournamentTeams sets teamAdapter and the grid adapter
        // together, so teamAdapter is set whenever a click can arrive.
        rvTeams.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                teamAdapter!!.selectTeam(position, adapter!!.data[position] as Team)
            }
        })
        bindLabels()
        // Toggling the language only rebinds these labels; the activity is not recreated.
        tvLangChange.setOnClickListener {
            AppUtils.toggleLanguage(this@AddGroupActivityKt)
            bindLabels()
        }

        btnAdd.setOnClickListener {
            if (validateInput())
                addOrUpdateGroup()
        }

        // The presence of this extra alone switches to edit mode, and the same key carries the
        // GroupsModelKt being edited.
        if (intent.hasExtra("hasGroups")) {
            btnAdd.text = "Update"

            supportActionBar!!.title = "Update Group"
            editMode = true
            groupModel = intent.extras!!.getParcelable("hasGroups") as GroupsModelKt
            groupId = groupModel.groupId

            edtGroup.setText(groupModel.groupName)
            edtGroup.setSelection(edtGroup.text!!.length)

            // The spinner holds only the group's current round and is disabled, so an edit cannot
            // move the group to another round.
            roundNames.clear()
            roundIds.clear()
            roundNames.add(groupModel.roundName)
            roundIds.add(groupModel.roundId)

            //set adapter for spinner
            val aa = ArrayAdapter(this@AddGroupActivityKt, R.layout.raw_spinner_item, com.norvirex.dcl.R.id.tvName, roundNames)
            spRounds.adapter = aa
            spRounds.isEnabled = false
            loadTournamentTeams()
        }
    }

    /**
     * Renders the title in Roboto Slab through a span when an action bar exists;
     * AppUtils.setActionBarTitle receives the plain text. Without an action bar the platform title
     * is used.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val titleSpan = SpannableString(title)
            val typefaceSpan = CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular))
            titleSpan.setSpan(typefaceSpan, 0, titleSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = titleSpan
            AppUtils.setActionBarTitle(titleSpan.toString(), supportActionBar, this@AddGroupActivityKt)
        } else {
            super.setTitle(title)
        }
    }

    private fun bindLabels() {
        // Each label is read through AppUtils.getLocalizedString so it reflects the language
        // chosen by the toggle.
        tvLangChange.text = AppUtils.getLocalizedString(this@AddGroupActivityKt, R.string.hindi)
        tvNoteTitle.text = AppUtils.getLocalizedString(this@AddGroupActivityKt, R.string.important_notes)
        tvNote1.text = AppUtils.getLocalizedString(this@AddGroupActivityKt, R.string.important_notes_1)
        tvNote2.text = AppUtils.getLocalizedString(this@AddGroupActivityKt, R.string.important_notes_2)
        tvNote3.text = AppUtils.getLocalizedString(this@AddGroupActivityKt, R.string.important_notes_3)
    }

    private fun showInfoDialog() {
        // The trailing true lets this info dialog be dismissed, unlike the blocking alerts
        // elsewhere, which pass false.
        AppUtils.showAlertDialogFromResources(this@AddGroupActivityKt, R.string.groups_title, R.string.add_group_info, "OK", "", DismissClickListener, true)
    }

    // Closes the info dialog when its positive button is pressed
    private object DismissClickListener : DialogInterface.OnClickListener {
        /**
         * Only the positive button dismisses the dialog.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
            }
        }
    }

    private fun addOrUpdateGroup() {
        // Maps the spinner position to an id through the parallel list; validateInput has already
        // ensured the list is not empty.
        val roundId = roundIds[spRounds.selectedItemPosition]
        val groupName = edtGroup.text.toString()
        val teams = buildTeamsArray()
        val request = AddGroupToTournamentRequestKt(tournamentId, roundId, groupName, groupId, teams)
        val getUser = NorviRex.apiClient.addTournamentGroup(AppUtils.getDeviceId(this@AddGroupActivityKt), NorviRex.getApp().getAccessToken(), request)
        progressDialog = AppUtils.showProgressDialog(this@AddGroupActivityKt, true)
        ApiCallManager.enqueue("getAllRounds", getUser, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // On failure the screen stays open with its input, so the user can retry.
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.showToast(applicationContext, error.message, 1, false)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }
                if (editMode)
                    AppUtils.showToast(applicationContext, "Group updated successfully", 2, false)
                else
                    AppUtils.showToast(applicationContext, "Group added successfully", 2, false)

                AppUtils.dismissProgressDialog(progressDialog)
                // The result is set before finishing so the launching screen receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivity(this@AddGroupActivityKt)
            }
        })
    }

    /**
     * Checks run in order and the first failure returns false. Having no rounds opens the rounds
     * screen instead of only warning.
     */
    private fun validateInput(): Boolean {
        if (roundNames.size == 0) {
            AppUtils.showToast(this@AddGroupActivityKt, "Please add rounds first.", 1, false)
            val intent = Intent(this@AddGroupActivityKt, AddRoundsActivityKt::class.java)
            intent.putExtra("tournament_id", tournamentId)
            intent.putExtra("extra_tournament_rounds", arrayListOf<Round>())
            startActivityForResult(intent, requestCode)
            return false
        } else if (edtGroup.text!!.isEmpty()) {
            ilGroup.error = "Enter Group Name"
            return false
        } else if (!AppUtils.isValidName(edtGroup.text.toString())) {
            ilGroup.error = getString(R.string.error_please_valid_name)
            scrollToView(edtGroup)
            edtGroup.requestFocus()
            AppUtils.showToast(this@AddGroupActivityKt, getString(R.string.error_please_valid_name), 1, false)
            return false
        } else if (teams.size == 0) {
            AppUtils.showToast(this@AddGroupActivityKt, "Please add teams first.", 1, false)
            return false
        } else if (teamAdapter != null && teamAdapter!!.selectedTeams.size == 0) {
            AppUtils.showToast(this@AddGroupActivityKt, "Please select Team.", 1, false)
            return false
        }
        // Clears any earlier name error once every check passes.
        ilGroup.error = ""
        return true
    }

    private fun scrollToView(view: View) {
        // Posting waits for pending layout, so view.bottom holds its laid-out position before
        // scrolling.
        nestedScrollView.post {
            nestedScrollView.scrollTo(0, view.bottom)
        }
    }

    /**
     * Example: selected teams with ids 5 and 9 give [{"team_id":5},{"team_id":9}]. The local teams
     * shadows the field.
     */
    private fun buildTeamsArray(): JsonArray {
        val teams = JsonArray()
        teamAdapter!!.selectedTeams.forEachIndexed { _, item ->
            val teamObj = JsonObject()
            teamObj.addProperty("team_id", item.pk_teamID)
            teams.add(teamObj)
        }
        return teams
    }
}
