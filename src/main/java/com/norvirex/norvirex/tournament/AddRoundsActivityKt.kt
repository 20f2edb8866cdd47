package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.widget.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/**
 * The rounds of a tournament (extras tournament_id, extra_tournament_rounds): for now its title. Going back returns
 * RESULT_CANCELED, so the caller keeps its form as it was.
 */
class AddRoundsActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_rounds)
        findViewById<TextView>(R.id.tvTitle).setText(R.string.add_rounds)
    }
}
