// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_tournament (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_tournament

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.app_bar_layout: AppBarLayout get() = findViewById<AppBarLayout>(R.id.app_bar_layout)!!
val Activity.layoutNoInternet: TextView get() = findViewById<TextView>(R.id.layoutNoInternet)!!
val Activity.lnrSampleNote: LinearLayout get() = findViewById<LinearLayout>(R.id.lnrSampleNote)!!
val Activity.mainLayoutForTab: LinearLayout get() = findViewById<LinearLayout>(R.id.mainLayoutForTab)!!
val Activity.tabLayoutTournament: TabLayout get() = findViewById<TabLayout>(R.id.tabLayoutTournament)!!
val Activity.pagerTournament: ViewPager get() = findViewById<ViewPager>(R.id.pagerTournament)!!
