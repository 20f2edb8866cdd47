// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_add_groups (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_add_groups

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.norvirex.norvirex.R

val Activity.nestedScrollView: NestedScrollView get() = findViewById<NestedScrollView>(R.id.nestedScrollView)!!
val Activity.tvLangChange: TextView get() = findViewById<TextView>(R.id.tvLangChange)!!
val Activity.tvNoteTitle: TextView get() = findViewById<TextView>(R.id.tvNoteTitle)!!
val Activity.tvNote1: TextView get() = findViewById<TextView>(R.id.tvNote1)!!
val Activity.tvNote2: TextView get() = findViewById<TextView>(R.id.tvNote2)!!
val Activity.tvNote3: TextView get() = findViewById<TextView>(R.id.tvNote3)!!
val Activity.spRounds: Spinner get() = findViewById<Spinner>(R.id.spRounds)!!
val Activity.ilGroup: TextInputLayout get() = findViewById<TextInputLayout>(R.id.ilGroup)!!
val Activity.edtGroup: EditText get() = findViewById<EditText>(R.id.edtGroup)!!
val Activity.tvTeams: TextView get() = findViewById<TextView>(R.id.tvTeams)!!
val Activity.rvTeams: RecyclerView get() = findViewById<RecyclerView>(R.id.rvTeams)!!
val Activity.btnAdd: Button get() = findViewById<Button>(R.id.btnAdd)!!
