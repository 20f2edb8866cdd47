// The view accessors that the Kotlin Android Extensions plugin generated for layout
// fragment_looking_for (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.fragment_looking_for

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norvirex.norvirex.R

/**
 * Each getter throws NullPointerException through view!! when the fragment has no view, that is,
 * before onCreateView has returned one or after onDestroyView. The findViewById result has no !!,
 * so its platform type goes straight to the declared type.
 */
val Fragment.btnAction: Button get() = view!!.findViewById<Button>(R.id.btnAction)
val Fragment.cardHeader: CardView get() = view!!.findViewById<CardView>(R.id.cardHeader)
/**
 * drawer_layout, layHeader, layPostOptions, viewEmpty and viewLocation are typed as plain View, so
 * any view class under those ids passes the cast.
 */
val Fragment.drawer_layout: View get() = view!!.findViewById<View>(R.id.drawer_layout)
val Fragment.imgPlayer: ImageView get() = view!!.findViewById<ImageView>(R.id.imgPlayer)
val Fragment.ivImage: ImageView get() = view!!.findViewById<ImageView>(R.id.ivImage)
val Fragment.layHeader: View get() = view!!.findViewById<View>(R.id.layHeader)
val Fragment.layPostOptions: View get() = view!!.findViewById<View>(R.id.layPostOptions)
/**
 * mSwipeRefreshLayout is an id name, not a field of the fragment, so every read searches the view
 * tree again.
 */
val Fragment.mSwipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
val Fragment.progressBar: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.progressBar)
/**
 * rvDashboard returns the RecyclerView as it is found, with whatever adapter and layout manager
 * the caller set on it.
 */
val Fragment.rvDashboard: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rvDashboard)
val Fragment.tvChangeLocation: TextView get() = view!!.findViewById<TextView>(R.id.tvChangeLocation)
val Fragment.tvDetail: TextView get() = view!!.findViewById<TextView>(R.id.tvDetail)
val Fragment.tvPostLocation: TextView get() = view!!.findViewById<TextView>(R.id.tvPostLocation)
val Fragment.tvTitle: TextView get() = view!!.findViewById<TextView>(R.id.tvTitle)
val Fragment.tvWhatLookingFor: TextView get() = view!!.findViewById<TextView>(R.id.tvWhatLookingFor)
val Fragment.viewEmpty: View get() = view!!.findViewById<View>(R.id.viewEmpty)
val Fragment.viewLocation: View get() = view!!.findViewById<View>(R.id.viewLocation)
