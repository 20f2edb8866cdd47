// The view accessors that the Kotlin Android Extensions plugin generated for layout
// raw_my_profile_info (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.raw_my_profile_info

import android.app.Activity
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.core.widget.NestedScrollView
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.R

/**
 * These getters extend Activity even though the layout is raw_my_profile_info, so they find views
 * only when that layout is inside the activity's content view. Otherwise !! throws
 * NullPointerException.
 */
val Activity.nestedScrollView: NestedScrollView get() = findViewById<NestedScrollView>(R.id.nestedScrollView)!!
val Activity.rltProfilePhoto: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rltProfilePhoto)!!
val Activity.imgVPlayerProfilePicture: ImageView get() = findViewById<ImageView>(R.id.imgVPlayerProfilePicture)!!
/**
 * EditText and Button are the app's own classes from com.norvirex.android.view, while edtLocation
 * is the platform AutoCompleteTextView. A different class under any of these ids makes the cast
 * throw ClassCastException.
 */
val Activity.edtName: EditText get() = findViewById<EditText>(R.id.edtName)!!
val Activity.edtEmail: EditText get() = findViewById<EditText>(R.id.edtEmail)!!
val Activity.edtMobile: EditText get() = findViewById<EditText>(R.id.edtMobile)!!
val Activity.edtLocation: AutoCompleteTextView get() = findViewById<AutoCompleteTextView>(R.id.edtLocation)!!
/**
 * tvDOB is typed EditText despite its tv prefix, so the layout must hold an EditText of the app's
 * class under that id.
 */
val Activity.tvDOB: EditText get() = findViewById<EditText>(R.id.tvDOB)!!
val Activity.ivClear: ImageView get() = findViewById<ImageView>(R.id.ivClear)!!
/**
 * radioMale and radioFemale are looked up separately, so whether each one is checked must be read
 * from that RadioButton itself.
 */
val Activity.radioMale: RadioButton get() = findViewById<RadioButton>(R.id.radioMale)!!
val Activity.radioFemale: RadioButton get() = findViewById<RadioButton>(R.id.radioFemale)!!
val Activity.spinPlayingRole: Spinner get() = findViewById<Spinner>(R.id.spinPlayingRole)!!
val Activity.spinBatingStyle: Spinner get() = findViewById<Spinner>(R.id.spinBatingStyle)!!
val Activity.spinBowlingStyle: Spinner get() = findViewById<Spinner>(R.id.spinBowlingStyle)!!
val Activity.btnUpdate: Button get() = findViewById<Button>(R.id.btnUpdate)!!
