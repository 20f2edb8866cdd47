package com.norvirex.norvirex.matches

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TournamentModel

/**
 * Lists the "tournaments" passed in; a tap returns the chosen one's "tournament_id".
 */
class TournamentSelectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_selection)
        title = getString(R.string.title_select_tournament)
        val tournaments = intent.getParcelableArrayListExtra<TournamentModel>("tournaments") ?: arrayListOf()
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, tournaments.map { it.name })
        listView.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("tournament_id", tournaments[position].tournamentId))
            finish()
        }
    }
}
