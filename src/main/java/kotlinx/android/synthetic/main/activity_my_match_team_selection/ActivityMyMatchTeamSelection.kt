// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_my_match_team_selection (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_my_match_team_selection

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.norvirex.norvirex.R

val Activity.btnCreateTeam: Button get() = findViewById<Button>(R.id.btnCreateTeam)!!
val Activity.layoutNoInternet: TextView get() = findViewById<TextView>(R.id.layoutNoInternet)!!
