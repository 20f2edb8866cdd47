/*
 * Fetches the user's teams of one type and shows their names in a plain list, with an empty-state
 * text when there are none. setOpponentMode stores "my" or "opponent" and fetches at once, while
 * refreshTeams falls back to "following" when no mode is set. A successful response replaces the
 * two parallel lists teams and teamNames. showTeams rebuilds the adapter from them whenever a view
 * exists, so a response that arrives before the view is created is shown later by onViewCreated.
 */
package com.norvirex.norvirex.matches

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team

/**
 * A list of the signed-in user's teams: the teams they play for, or in opponent mode the teams
 * those have played. A page whose mode is never set (the Teams screen's Following tab) lists the
 * teams the user follows. A team's row opens its roster (TeamProfileActivity).
 */
class MyTeamsFragment : Fragment() {
    /**
     * Null until setOpponentMode runs; refreshTeams uses "following" while it stays null.
     */
    private var type: String? = null
    private val teamNames = arrayListOf<String>()
    /**
     * Kept index-aligned with teamNames, so row i of the list opens teams[i].
     */
    private val teams = arrayListOf<Team>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTeams()
    }

    fun setOpponentMode(opponentMode: Boolean) {
        type = if (opponentMode) "opponent" else "my"
        refreshTeams()
    }

    fun refreshTeams() {
        val teamType = type ?: "following"
        // The call tag carries the type, so requests for different types get different tags.
        ApiCallManager.enqueue("get-my-teams-$teamType",
            NorviRex.apiClient.getMyTeams(AppUtils.getDeviceId(NorviRex.getApp()), NorviRex.getApp().accessToken, teamType),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        // On an error both lists and the list on screen stay as they were.
                        AppUtils.showToast(NorviRex.getApp(), err.message, 3, true)
                        return
                    }
                    teamNames.clear()
                    teams.clear()
                    val teamArray = baseResponse!!.jsonArray
                    for (i in 0 until teamArray.length()) {
                        teams.add(Team(teamArray.getJSONObject(i)))
                        teamNames.add(teamArray.getJSONObject(i).optString("team_name"))
                    }
                    showTeams()
                }
            })
    }

    private fun showTeams() {
        // With no view, because it is not yet created or is already destroyed, the lists are only
        // stored; onViewCreated shows them once a view exists.
        val view = view ?: return
        val listView = view.findViewById<ListView>(R.id.listView)
        listView.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, teamNames)
        listView.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(activity, TeamProfileActivity::class.java).putExtra("team_name", teams[position]))
        }
        val tvEmpty = view.findViewById<TextView>(R.id.tvEmpty)
        tvEmpty.setText(R.string.no_teams)
        // The empty text appears only when no team names are held, which includes the time before
        // the first response.
        tvEmpty.visibility = if (teamNames.isEmpty()) View.VISIBLE else View.GONE
    }
}
