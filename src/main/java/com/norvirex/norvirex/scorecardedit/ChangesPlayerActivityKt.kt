/*
 * Lets the user pick a replacement player for a scorecard entry. onCreate reads the player being
 * replaced and the match context from the intent. It chooses bowler, fielder or batsman mode for
 * the title and top message, then fills a three-column grid from the local database. The current
 * player is preselected and kept as oldPlayer, and tapping a cell sets selectedPlayer. Done
 * returns both players together with the unchanged position and parent position.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.adapter.PlayerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import kotlinx.android.synthetic.main.activity_changes_player.*

class ChangesPlayerActivityKt : BaseActivity() {

    // This is required: onCreate and both loaders dereference it with !!.
    private var playerDetail: PlayerDetail? = null
    // Set only by a tap, not by the preselection. Done therefore does nothing until the user taps
    // a cell, even the one already highlighted.
    var selectedPlayer: Player? = null
    // Found by id in the loaded list. It stays null if the replaced player is not there, and is
    // returned as null.
    var oldPlayer: Player? = null
    private var teamId: Int = 0
    private var matchId: Int = 0
    // Echoed back unchanged in the result, together with parentPosition.
    var position: Int = 0
    var parentPosition: Int = 0
    // When both change flags are true, bowler mode wins, because onCreate checks it first.
    private var isBowlerChange: Boolean = false
    private var isFielderChange: Boolean = false
    var playerAdapter: PlayerAdapter? = null
    var playerList: ArrayList<Player> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changes_player)
        // The extras bundle must not be null. Missing keys read as false or 0.
        isBowlerChange = intent.extras!!.getBoolean("extra_is_bowler_change")
        isFielderChange = intent.extras!!.getBoolean("extra_fielder_change")
        playerDetail = intent.extras!!.getParcelable<PlayerDetail>("extra_player")
        teamId = intent.extras!!.getInt("teamId")
        matchId = intent.extras!!.getInt("match_id")
        position = intent.extras!!.getInt("position")
        parentPosition = intent.extras!!.getInt("extra_parent_position")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        recyclePlayers.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // Fielder mode reuses the bowler list and differs only in its title and message.
        if (isBowlerChange) {
            title = getString(R.string.title_change_bowler)
            tvTopTitle.text = AppUtils.getHighlightedText(this, getString(R.string.chnange_bower_top_msg, playerDetail!!.playerName), playerDetail!!.playerName)
            loadBowlers()
        } else if (isFielderChange) {
            title = getString(R.string.title_change_fielder)
            tvTopTitle.text = AppUtils.getHighlightedText(this, getString(R.string.chnange_fielder_top_msg, playerDetail!!.playerName), playerDetail!!.playerName)
            loadBowlers()
        } else {
            title = getString(R.string.title_change_batsman)
            tvTopTitle.text = AppUtils.getHighlightedText(this, getString(R.string.chnange_batsman_top_msg, playerDetail!!.playerName), playerDetail!!.playerName)
            loadSquad()
        }

        // Returns nothing until the grid has been loaded and a player has been tapped.
        btnDone.setOnClickListener {
            if (playerAdapter == null)
                return@setOnClickListener
            if (selectedPlayer == null) {
                return@setOnClickListener
            }
            val intent = Intent()
            // The caller has to read the result with this exact key, space included.
            intent.putExtra("Selected Player", selectedPlayer)
            intent.putExtra("extra_old_player", oldPlayer)
            intent.putExtra("position", position)
            intent.putExtra("extra_parent_position", parentPosition)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * loadSquad all player from squad
     * assign to adapter and pass for binding
     */
    private fun loadSquad() {
        // Loads the full squad for this team and match, passing an empty third argument.
        playerList = NorviRex.getApp().database.getPlayersFromSquad(teamId, matchId, "")
        playerAdapter = PlayerAdapter(R.layout.raw_team_player_grid_activity, playerList, this@ChangesPlayerActivityKt)
        recyclePlayers.adapter = playerAdapter

        // Linear search for the replaced player's id that stops at the first match. For example, a
        // match at index 4 highlights cell 4 and sets oldPlayer.
        for (i in 0 until playerList.size) {
            if (playerDetail!!.playerId == playerList[i].pkPlayerId) {
                oldPlayer = playerList[i]
                playerAdapter!!.setSelection(i)
                break
            }
        }
        playerAdapter!!.notifyDataSetChanged()

        // The tapped position indexes playerList, which is the same list the adapter shows. This
        // keeps selectedPlayer and the highlight in step.
        recyclePlayers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                selectedPlayer = playerList[position]
                playerAdapter!!.setSelection(position)
                playerAdapter!!.notifyDataSetChanged()
            }
        })
    }

    /**
     * loadBowlers all player from squad
     * assign to adapter and pass for binding
     */
    private fun loadBowlers() {
        // Loads the bowler squad, which serves both bowler and fielder changes. Selection then
        // works as in loadSquad.
        playerList = NorviRex.getApp().database.getSquadForBowler(teamId, matchId, "")
        playerAdapter = PlayerAdapter(R.layout.raw_team_player_grid_activity, playerList, this@ChangesPlayerActivityKt)
        recyclePlayers.adapter = playerAdapter

        for (i in 0 until playerList.size) {
            if (playerDetail!!.playerId == playerList[i].pkPlayerId) {
                oldPlayer = playerList[i]
                playerAdapter!!.setSelection(i)
                break
            }
        }
        playerAdapter!!.notifyDataSetChanged()

        recyclePlayers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                selectedPlayer = playerList[position]
                playerAdapter!!.setSelection(position)
                playerAdapter!!.notifyDataSetChanged()
            }
        })
    }
}
