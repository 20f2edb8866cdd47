// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_offer_details (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_offer_details

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norvirex.norvirex.R
import nl.dionsegijn.konfetti.KonfettiView

val Activity.btnVisit: Button get() = findViewById<Button>(R.id.btnVisit)!!
val Activity.lnrOfferCode: LinearLayout get() = findViewById<LinearLayout>(R.id.lnrOfferCode)!!
val Activity.tvOfferCode: TextView get() = findViewById<TextView>(R.id.tvOfferCode)!!
val Activity.tvDescription: TextView get() = findViewById<TextView>(R.id.tvDescription)!!
val Activity.imgMedia: ImageView get() = findViewById<ImageView>(R.id.imgMedia)!!
val Activity.tvOfferConditions: TextView get() = findViewById<TextView>(R.id.tvOfferConditions)!!
val Activity.scratchView: View get() = findViewById<View>(R.id.scratchView)!!
val Activity.lnrScratchView: LinearLayout get() = findViewById<LinearLayout>(R.id.lnrScratchView)!!
val Activity.viewKonfetti: KonfettiView get() = findViewById<KonfettiView>(R.id.viewKonfetti)!!
