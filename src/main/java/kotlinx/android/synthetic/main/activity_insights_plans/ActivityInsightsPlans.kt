package kotlinx.android.synthetic.main.activity_insights_plans

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

val Activity.rvPlans: RecyclerView get() = findViewById(R.id.rvPlans)
val Activity.rvPayment: RecyclerView get() = findViewById(R.id.rvPayment)
val Activity.btnPayNow: Button get() = findViewById(R.id.btnPayNow)
val Activity.btnAction: Button get() = findViewById(R.id.btnAction)
val Activity.tvTermAndCondition: TextView get() = findViewById(R.id.tvTermAndCondition)
val Activity.layoutPaymentStatus: LinearLayout get() = findViewById(R.id.layoutPaymentStatus)
val Activity.lnrPayment: LinearLayout get() = findViewById(R.id.lnrPayment)
val Activity.tvTitlePayment: TextView get() = findViewById(R.id.tvTitlePayment)
val Activity.tvMessage: TextView get() = findViewById(R.id.tvMessage)
val Activity.ivPaymentStatus: ImageView get() = findViewById(R.id.ivPaymentStatus)
