/*
 * Extension getters that look up the views of the activity_market_post_plans layout by id on the
 * receiving Activity, again on each read.
 */
package kotlinx.android.synthetic.main.activity_market_post_plans

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

/**
 * There is no !! here, and the type argument is inferred from each declared property type. Button
 * and TextView are the app's own view classes, so the layout must hold those classes under these
 * ids.
 */
val Activity.lnrPayment: LinearLayout get() = findViewById(R.id.lnrPayment)
val Activity.rvPostPlans: RecyclerView get() = findViewById(R.id.rvPostPlans)
val Activity.layBottom: LinearLayout get() = findViewById(R.id.layBottom)
val Activity.layoutPaymentStatus: LinearLayout get() = findViewById(R.id.layoutPaymentStatus)
val Activity.ivPaymentStatus: ImageView get() = findViewById(R.id.ivPaymentStatus)
val Activity.tvTitlePayment: TextView get() = findViewById(R.id.tvTitlePayment)
val Activity.tvMessage: TextView get() = findViewById(R.id.tvMessage)
val Activity.btnAction: Button get() = findViewById(R.id.btnAction)
