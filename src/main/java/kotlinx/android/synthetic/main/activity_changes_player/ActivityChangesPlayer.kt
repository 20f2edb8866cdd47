// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_changes_player (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_changes_player

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

val Activity.recyclePlayers: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclePlayers)!!
val Activity.tvTopTitle: TextView get() = findViewById<TextView>(R.id.tvTopTitle)!!
val Activity.btnDone: Button get() = findViewById<Button>(R.id.btnDone)!!
