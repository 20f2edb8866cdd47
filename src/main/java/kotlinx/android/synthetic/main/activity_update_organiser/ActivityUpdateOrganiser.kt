// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_update_organiser (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_update_organiser

import android.app.Activity
import android.widget.MultiAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.norvirex.android.view.Button
import com.norvirex.android.view.CheckBox
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

/**
 * CircleImageView, TextView, EditText, CheckBox and Button come from com.norvirex.android.view, so
 * the layout must use those classes under these ids, or the cast throws ClassCastException.
 */
val Activity.imgVPlayerProfilePicture: CircleImageView get() = findViewById<CircleImageView>(R.id.imgVPlayerProfilePicture)!!
val Activity.tvAddPhoto: TextView get() = findViewById<TextView>(R.id.tvAddPhoto)!!
/**
 * input_playerName, ilPhoneNumber and ilCity are TextInputLayout views with ids of their own,
 * separate from etName, etPhoneNumber and atCity.
 */
val Activity.input_playerName: TextInputLayout get() = findViewById<TextInputLayout>(R.id.input_playerName)!!
val Activity.etName: EditText get() = findViewById<EditText>(R.id.etName)!!
val Activity.ilPhoneNumber: TextInputLayout get() = findViewById<TextInputLayout>(R.id.ilPhoneNumber)!!
val Activity.etPhoneNumber: EditText get() = findViewById<EditText>(R.id.etPhoneNumber)!!
val Activity.ilCity: TextInputLayout get() = findViewById<TextInputLayout>(R.id.ilCity)!!
/**
 * atCity is the platform MultiAutoCompleteTextView, the one field here that is not one of the
 * app's own classes. Like every getter, it repeats findViewById on each read and throws
 * NullPointerException through !! when the id is missing from the content view.
 */
val Activity.atCity: MultiAutoCompleteTextView get() = findViewById<MultiAutoCompleteTextView>(R.id.atCity)!!
val Activity.edtAboutCoach: EditText get() = findViewById<EditText>(R.id.edtAboutCoach)!!
val Activity.cbContact: CheckBox get() = findViewById<CheckBox>(R.id.cbContact)!!
val Activity.tvContact: TextView get() = findViewById<TextView>(R.id.tvContact)!!
val Activity.btnCancel: Button get() = findViewById<Button>(R.id.btnCancel)!!
val Activity.btnUpdate: Button get() = findViewById<Button>(R.id.btnUpdate)!!
