// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_eco_system_location (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_eco_system_location

import android.app.Activity
import android.widget.AutoCompleteTextView
import com.norvirex.android.view.Button
import com.norvirex.norvirex.R

val Activity.atCity: AutoCompleteTextView get() = findViewById<AutoCompleteTextView>(R.id.atCity)!!
val Activity.btnCurrentLocation: Button get() = findViewById<Button>(R.id.btnCurrentLocation)!!
val Activity.btnUseMyCity: Button get() = findViewById<Button>(R.id.btnUseMyCity)!!
