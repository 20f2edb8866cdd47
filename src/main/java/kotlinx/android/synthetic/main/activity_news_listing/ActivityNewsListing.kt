// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_news_listing (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_news_listing

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norvirex.norvirex.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.layoutNoInternet: LinearLayout get() = findViewById<LinearLayout>(R.id.layoutNoInternet)!!
val Activity.tabLayoutTournament: TabLayout get() = findViewById<TabLayout>(R.id.tabLayoutTournament)!!
val Activity.pagerNews: ViewPager get() = findViewById<ViewPager>(R.id.pagerNews)!!
val Activity.lnrSampleNote: LinearLayout get() = findViewById<LinearLayout>(R.id.lnrSampleNote)!!
val Activity.mainLayoutForTab: LinearLayout get() = findViewById<LinearLayout>(R.id.mainLayoutForTab)!!
