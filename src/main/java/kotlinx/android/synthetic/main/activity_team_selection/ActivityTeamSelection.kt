// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_team_selection (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_team_selection

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.norvirex.norvirex.R

/**
 * These getters share names such as toolbar, progressBar and layoutNoInternet with other synthetic
 * packages. Importing two of those packages by wildcard into one file makes the names ambiguous to
 * the Kotlin compiler.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.tvToolBarTitle: TextView get() = findViewById<TextView>(R.id.tvToolBarTitle)!!
val Activity.collapsing_toolbar: CollapsingToolbarLayout get() = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!
val Activity.tabLayout: TabLayout get() = findViewById<TabLayout>(R.id.tabLayout)!!
val Activity.pager: ViewPager get() = findViewById<ViewPager>(R.id.pager)!!
val Activity.viewEmpty: LinearLayout get() = findViewById<LinearLayout>(R.id.viewEmpty)!!
val Activity.ivImage: ImageView get() = findViewById<ImageView>(R.id.ivImage)!!
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val Activity.tvDetail: TextView get() = findViewById<TextView>(R.id.tvDetail)!!
val Activity.btnAction: Button get() = findViewById<Button>(R.id.btnAction)!!
/**
 * rtlProgress and layProgress are separate ids of different layout classes, a RelativeLayout and a
 * LinearLayout. Swapping their types breaks the cast at the call site.
 */
val Activity.rtlProgress: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rtlProgress)!!
val Activity.layProgress: LinearLayout get() = findViewById<LinearLayout>(R.id.layProgress)!!
val Activity.tvContactStatusTitle: TextView get() = findViewById<TextView>(R.id.tvContactStatusTitle)!!
val Activity.tvContactStatusDetail: TextView get() = findViewById<TextView>(R.id.tvContactStatusDetail)!!
/**
 * progressBarContact and progressBar are two distinct ProgressBar ids, so updating one leaves the
 * other as it was.
 */
val Activity.progressBarContact: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBarContact)!!
val Activity.tvPercentage: TextView get() = findViewById<TextView>(R.id.tvPercentage)!!
val Activity.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)!!
val Activity.btnCreateTeam: Button get() = findViewById<Button>(R.id.btnCreateTeam)!!
/**
 * layoutNoInternet is a TextView in this layout, not a container, so text can be set on it
 * directly.
 */
val Activity.layoutNoInternet: TextView get() = findViewById<TextView>(R.id.layoutNoInternet)!!
/**
 * The AppBarLayout type is written fully qualified because it is not among the imports. Like every
 * other getter here, each read runs a fresh findViewById and fails through !! when the id is
 * absent.
 */
val Activity.app_bar_layout: com.google.android.material.appbar.AppBarLayout get() = findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.app_bar_layout)!!
