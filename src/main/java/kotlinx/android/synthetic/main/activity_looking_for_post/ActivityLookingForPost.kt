// The view accessors that the Kotlin Android Extensions plugin generated for layout
// activity_looking_for_post (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.activity_looking_for_post

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.MultiAutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.norvirex.norvirex.R

/**
 * Each getter runs findViewById on the current content view on every read, with no caching. The !!
 * throws NullPointerException when the id is absent, for example before setContentView or when
 * another layout is set.
 */
val Activity.atGround: AutoCompleteTextView get() = findViewById<AutoCompleteTextView>(R.id.atGround)!!
val Activity.atHow: AutoCompleteTextView get() = findViewById<AutoCompleteTextView>(R.id.atHow)!!
val Activity.atIamLooking: AutoCompleteTextView get() = findViewById<AutoCompleteTextView>(R.id.atIamLooking)!!
val Activity.atWhat: AutoCompleteTextView get() = findViewById<AutoCompleteTextView>(R.id.atWhat)!!
/**
 * atWhere must be a MultiAutoCompleteTextView in the layout, unlike the other at getters, or the
 * cast at the call site throws ClassCastException.
 */
val Activity.atWhere: MultiAutoCompleteTextView get() = findViewById<MultiAutoCompleteTextView>(R.id.atWhere)!!
val Activity.btnDone: Button get() = findViewById<Button>(R.id.btnDone)!!
val Activity.etDateOrTime: EditText get() = findViewById<EditText>(R.id.etDateOrTime)!!
/**
 * The il getters return TextInputLayout views that have ids of their own, so reading one never
 * returns the field of the matching at getter.
 */
val Activity.ilGround: TextInputLayout get() = findViewById<TextInputLayout>(R.id.ilGround)!!
val Activity.ilHow: TextInputLayout get() = findViewById<TextInputLayout>(R.id.ilHow)!!
val Activity.ilIamLooking: TextInputLayout get() = findViewById<TextInputLayout>(R.id.ilIamLooking)!!
val Activity.ilWhat: TextInputLayout get() = findViewById<TextInputLayout>(R.id.ilWhat)!!
val Activity.ilWhen: TextInputLayout get() = findViewById<TextInputLayout>(R.id.ilWhen)!!
val Activity.ilWhere: TextInputLayout get() = findViewById<TextInputLayout>(R.id.ilWhere)!!
/**
 * layWhere is typed as plain View, so any view class under that id passes the cast.
 */
val Activity.layWhere: View get() = findViewById<View>(R.id.layWhere)!!
/**
 * rvCity returns the RecyclerView as it is found, with whatever adapter and layout manager the
 * caller has set on it.
 */
val Activity.rvCity: RecyclerView get() = findViewById<RecyclerView>(R.id.rvCity)!!
val Activity.tvCityLimit: TextView get() = findViewById<TextView>(R.id.tvCityLimit)!!
val Activity.tvHowInfo: TextView get() = findViewById<TextView>(R.id.tvHowInfo)!!
