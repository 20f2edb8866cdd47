// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_notification (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_notification

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norvirex.norvirex.R

val Activity.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)!!
val Activity.tvDescription: TextView get() = findViewById<TextView>(R.id.tvDescription)!!
val Activity.recycle_notification: RecyclerView get() = findViewById<RecyclerView>(R.id.recycle_notification)!!
val Activity.swipeLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)!!
val Activity.btnDone: Button get() = findViewById<Button>(R.id.btnDone)!!
