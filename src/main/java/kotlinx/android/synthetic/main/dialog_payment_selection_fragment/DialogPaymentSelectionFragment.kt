// The view accessors that the Kotlin Android Extensions plugin generated for layout
// dialog_payment_selection_fragment (the plugin is gone from Kotlin 1.8 on): the ids its users read.
package kotlinx.android.synthetic.main.dialog_payment_selection_fragment

import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.norvirex.android.view.Button
import com.norvirex.android.view.CheckBox
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

/**
 * Each getter reads the fragment's root view through view!!, which throws NullPointerException
 * before onCreateView has returned a view or after onDestroyView. The second !! throws when the id
 * is missing from that root.
 */
val Fragment.tvTitle: TextView get() = view!!.findViewById<TextView>(R.id.tvTitle)!!
val Fragment.tvFinalPrice: TextView get() = view!!.findViewById<TextView>(R.id.tvFinalPrice)!!
val Fragment.tvPrice: TextView get() = view!!.findViewById<TextView>(R.id.tvPrice)!!
val Fragment.tvApplyNow: TextView get() = view!!.findViewById<TextView>(R.id.tvApplyNow)!!
val Fragment.tvRemove: TextView get() = view!!.findViewById<TextView>(R.id.tvRemove)!!
val Fragment.tvEnterPromoCode: TextView get() = view!!.findViewById<TextView>(R.id.tvEnterPromoCode)!!
val Fragment.tvAppliedPromoCode: TextView get() = view!!.findViewById<TextView>(R.id.tvAppliedPromoCode)!!
/**
 * Button, TextView, EditText and CheckBox are the app's own view classes, so the layout must use
 * them under these ids, or the cast throws ClassCastException.
 */
val Fragment.btnPositive: Button get() = view!!.findViewById<Button>(R.id.btnPositive)!!
val Fragment.btnNegative: Button get() = view!!.findViewById<Button>(R.id.btnNegative)!!
val Fragment.btnApply: Button get() = view!!.findViewById<Button>(R.id.btnApply)!!
val Fragment.edtPromoCode: EditText get() = view!!.findViewById<EditText>(R.id.edtPromoCode)!!
/**
 * The three lnr getters are separate LinearLayout ids, so showing or hiding one leaves the others
 * as they were.
 */
val Fragment.lnrGotPromoCode: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.lnrGotPromoCode)!!
val Fragment.lnrApplyPromoCode: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.lnrApplyPromoCode)!!
val Fragment.lnrAppliedPromoCode: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.lnrAppliedPromoCode)!!
val Fragment.cbIsSubscription: CheckBox get() = view!!.findViewById<CheckBox>(R.id.cbIsSubscription)!!
/**
 * cardPaytm and cardRazorpay are androidx CardView ids, and like the rest they are looked up again
 * on every read.
 */
val Fragment.cardPaytm: CardView get() = view!!.findViewById<CardView>(R.id.cardPaytm)!!
val Fragment.cardRazorpay: CardView get() = view!!.findViewById<CardView>(R.id.cardRazorpay)!!
