// The view accessors that the Kotlin Android Extensions plugin generated for layout
// dialog_filter_graph_data (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.dialog_filter_graph_data.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

val View.rvFilters: RecyclerView get() = findViewById<RecyclerView>(R.id.rvFilters)!!
val View.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)!!
val View.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val View.tvDesc: TextView get() = findViewById<TextView>(R.id.tvDesc)!!
val View.btnCancel: Button get() = findViewById<Button>(R.id.btnCancel)!!
val View.btnDone: Button get() = findViewById<Button>(R.id.btnDone)!!
val View.btnClose: ImageView get() = findViewById<ImageView>(R.id.btnClose)!!
val View.etComments: EditText get() = findViewById<EditText>(R.id.etComments)!!
