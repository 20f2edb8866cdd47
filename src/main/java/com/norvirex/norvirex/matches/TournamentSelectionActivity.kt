/*
 * Lists the tournaments passed in and finishes on the first tap, returning the picked one's id as
 * the result. A missing "tournaments" extra gives an empty list, so the screen can then only be
 * left without a result.
 */
package com.norvirex.norvirex.matches

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TournamentModel
import cricket.ui.adapter.TournamentSelectionAdapter

/**
 * Shows the "tournaments" passed in as TournamentSelectionAdapter's cards; a tap selects one and
 * returns its "tournament_id".
 */
class TournamentSelectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_selection)
        title = getString(R.string.title_select_tournament)
        val tournaments = intent.getParcelableArrayListExtra<TournamentModel>("tournaments") ?: arrayListOf()
        val rvTournaments = findViewById<RecyclerView>(R.id.rvTournaments)
        rvTournaments.layoutManager = LinearLayoutManager(this)
        val adapter = TournamentSelectionAdapter(this, tournaments)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            setResult(Activity.RESULT_OK, Intent().putExtra("tournament_id", adapter.selectedTournament.tournamentId))
            // Finishing right away means a single tap both selects and returns.
            finish()
        }
        rvTournaments.adapter = adapter
    }
}
