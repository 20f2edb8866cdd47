/*
 * Extension getters that find the views of the activity_what_is_market layout by id on the
 * receiving Activity, with no caching. btnStartSelling must be the app's own Button class.
 */
package kotlinx.android.synthetic.main.activity_what_is_market

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.Button
import com.norvirex.norvirex.R

val Activity.rvPostPlans: RecyclerView get() = findViewById(R.id.rvPostPlans)
val Activity.imgMarket: ImageView get() = findViewById(R.id.imgMarket)
val Activity.btnStartSelling: Button get() = findViewById(R.id.btnStartSelling)
