// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_select_players (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_select_players

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

/**
 * Button and TextView here are the app's own classes from com.norvirex.android.view, so the views
 * under these ids must be of those classes, or the cast throws ClassCastException.
 */
val Activity.btnDone: Button get() = findViewById<Button>(R.id.btnDone)!!
val Activity.rvList: RecyclerView get() = findViewById<RecyclerView>(R.id.rvList)!!
/**
 * layoutNoInternet must be a LinearLayout in this layout. Each getter repeats the lookup on every
 * read and throws NullPointerException through !! if the id is not in the content view.
 */
val Activity.layoutNoInternet: LinearLayout get() = findViewById<LinearLayout>(R.id.layoutNoInternet)!!
val Activity.viewEmpty: View get() = findViewById<View>(R.id.viewEmpty)!!
val Activity.ivImage: ImageView get() = findViewById<ImageView>(R.id.ivImage)!!
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val Activity.tvDetail: TextView get() = findViewById<TextView>(R.id.tvDetail)!!
val Activity.btnAction: Button get() = findViewById<Button>(R.id.btnAction)!!
val Activity.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)!!
val Activity.tvDescription: TextView get() = findViewById<TextView>(R.id.tvDescription)!!
