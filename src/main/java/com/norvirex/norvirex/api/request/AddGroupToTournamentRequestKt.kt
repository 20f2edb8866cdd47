package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * Body of the add/update-group call: groupId "0" adds a group; teams is [{"team_id": id}, ...].
 */
class AddGroupToTournamentRequestKt(
        @SerializedName("tournament_id") val tournamentId: Int,
        @SerializedName("round_id") val roundId: Int,
        @SerializedName("group_name") val groupName: String,
        @SerializedName("group_id") val groupId: String,
        @SerializedName("teams") val teams: JsonArray)
