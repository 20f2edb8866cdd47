// The view accessors that the Kotlin Android Extensions plugin generated for layout
// fragment_reviews (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.fragment_reviews

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

val Fragment.btnAction: Button get() = view!!.findViewById<Button>(R.id.btnAction)!!
val Fragment.btnWriteReview: Button get() = view!!.findViewById<Button>(R.id.btnWriteReview)!!
val Fragment.ivImage: ImageView get() = view!!.findViewById<ImageView>(R.id.ivImage)!!
val Fragment.rvReviews: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rvReviews)!!
val Fragment.tvDetail: TextView get() = view!!.findViewById<TextView>(R.id.tvDetail)!!
val Fragment.tvTitle: TextView get() = view!!.findViewById<TextView>(R.id.tvTitle)!!
val Fragment.viewData: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.viewData)!!
val Fragment.viewEmpty: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.viewEmpty)!!
