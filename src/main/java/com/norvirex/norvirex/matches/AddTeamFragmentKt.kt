package com.norvirex.norvirex.matches

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.R

/**
 * The add-team page: the name of the new team, filled in by setTeamName (also before the page's view exists).
 */
class AddTeamFragmentKt : Fragment() {
    private var teamName = ""
    private var etTeamName: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_add_team, container, false)
        etTeamName = v.findViewById(R.id.etTeamName)
        etTeamName?.setText(teamName)
        return v
    }

    fun setTeamName(name: String) {
        teamName = name
        etTeamName?.setText(name)
    }
}
