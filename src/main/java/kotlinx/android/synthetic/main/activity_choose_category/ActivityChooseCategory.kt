package kotlinx.android.synthetic.main.activity_choose_category

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

val Activity.viewHeader: View get() = findViewById(R.id.viewHeader)
val Activity.layBottom: LinearLayout get() = findViewById(R.id.layBottom)
val Activity.rvCategory: RecyclerView get() = findViewById(R.id.rvCategory)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.viewEmpty: LinearLayout get() = findViewById(R.id.viewEmpty)
val Activity.tvDetail: TextView get() = findViewById(R.id.tvDetail)
val Activity.ivImage: ImageView get() = findViewById(R.id.ivImage)
