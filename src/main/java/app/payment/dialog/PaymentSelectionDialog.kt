/*
 * Shows a dialog for buying a marketplace plan: it reads the plan from its arguments, lets the
 * user pick one of two payment cards, can apply a promo code through an API call, and hands the
 * choice back to the hosting activity. The click handlers wired in bindClickListeners change
 * shared fields (paymentType, couponMasterId, userCouponMappingId, finalAmount), and the pay
 * button later reads them. applyPromoCode builds its body with buildApplyPromoRequest. On success
 * it switches the promo area from the entry layout to the applied layout, and tvRemove switches it
 * back. Tagged calls are cancelled in onStop and onDestroyView.
 */
package app.payment.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.AppUtils
import com.orhanobut.logger.Logger
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.ActivityChooseMarketPlacePlan
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan
import com.google.gson.JsonObject
import org.json.JSONObject

class PaymentSelectionDialog : DialogFragment() {

    var progressDialog: Dialog? = null
    /**
     * 0 means no method is chosen yet; the Paytm card sets 1 and the Razorpay card sets 2, and the
     * pay button refuses to go on while the value is 0 or less.
     */
    var paymentType = 0


    var plan: MarketPlacePlan? = null
    /**
     * Sent as "amount" in the promo request and copied into finalAmount when a coupon is removed.
     */
    var amount = ""
    var finalAmount = ""
    /**
     * -1 means no coupon; after a successful apply it holds the server's coupon_master_id (optInt
     * gives 0 when the key is absent), and tvRemove resets it to -1.
     */
    var couponMasterId: Int? = -1
    var couponApplied = false
    var userCouponMappingId: Int? = -1
    var isPaytm = false;
    var isRazorpay = false;
    var invalidPaymentMessage: String? = null


    /**
     * Read only in onViewCreated: OFFER_POST or BIRTHDAY, in any case, together with a non-empty
     * prefilledPromoCode triggers an automatic apply, so both fields must be set before the view
     * is created.
     */
    var promoType = ""
    var prefilledPromoCode = ""


    companion object {
        fun create(): PaymentSelectionDialog {
            return PaymentSelectionDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog is already created when onCreateView runs in a DialogFragment, so the !!
        // holds; a transparent window shows only the layout's own background.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Defines the xml file for the fragment
        return inflater.inflate(
            R.layout.dialog_payment_selection_fragment,
            container
        )
    }

    override fun onStop() {
        // Cancels these tagged calls whenever the dialog stops.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val data = arguments
        // Requires arguments; missing arguments throw here, while a missing extra_plan only leaves
        // the layout's default texts.
        plan = data!!.getParcelable("extra_plan")
        if (plan != null) {
            view.findViewById<TextView>(R.id.tvTitle).text = plan?.planHeader
            view.findViewById<TextView>(R.id.tvFinalPrice).text = getString(R.string.rupees) + plan?.planPrice
            view.findViewById<TextView>(R.id.tvPrice).text = getString(R.string.rupees) + plan?.planPrice
            // The strike-through marks tvPrice as the original price next to a discounted
            // tvFinalPrice; tvRemove hides it and a successful apply shows it again.
            view.findViewById<TextView>(R.id.tvPrice).paintFlags = view.findViewById<TextView>(R.id.tvApplyNow).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            view.findViewById<Button>(R.id.btnPositive).text = getString(R.string.pay_now)
        }

        view.findViewById<LinearLayout>(R.id.lnrPromoCode).visibility = View.GONE
        view.findViewById<EditText>(R.id.edtPromoCode).filters = arrayOf(InputFilter.AllCaps())
        view.findViewById<TextView>(R.id.tvApplyNow).paintFlags = view.findViewById<TextView>(R.id.tvApplyNow).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.findViewById<TextView>(R.id.tvRemove).paintFlags = view.findViewById<TextView>(R.id.tvApplyNow).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Listeners must be bound before the auto-apply below, because that path uses callOnClick,
        // which does nothing on a view with no listener.
        bindClickListeners()

        /**
         * OFFER_POST Case and BIRTHDAY Case
         *
         * When user comes for payment using offer post,
         * here the promo code will be shown pre filled
         * and applied
         */
        if ((promoType.equals("OFFER_POST", ignoreCase = true) || promoType.equals("BIRTHDAY", ignoreCase = true)) && !AppUtils.isEmptyString(prefilledPromoCode)) {
            // Replays the user's steps: open the entry area, fill in the code, then press Apply,
            // which runs the empty check and then applyPromoCode.
            view.findViewById<TextView>(R.id.tvApplyNow).callOnClick()
            view.findViewById<EditText>(R.id.edtPromoCode).setText(prefilledPromoCode)
            view.findViewById<Button>(R.id.btnApply).callOnClick()
        }

    }

    fun bindClickListeners() {
        // Called from onViewCreated, so the view exists; calling this method before then would
        // make requireView throw.
        val view = requireView()
        view.findViewById<TextView>(R.id.tvApplyNow).setOnClickListener { v: View? ->
            view.findViewById<LinearLayout>(R.id.lnrGotPromoCode).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.lnrApplyPromoCode).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvEnterPromoCode).visibility = View.VISIBLE
        }
        view.findViewById<Button>(R.id.btnNegative).setOnClickListener { v: View? -> dialog!!.dismiss() }
        // Dismisses first, then passes the plan id, the plan price as a string and both coupon ids
        // (-1 when no coupon is applied). If the host is not ActivityChooseMarketPlacePlan,
        // nothing is notified; a null plan throws at planId!!.
        view.findViewById<Button>(R.id.btnPositive).setOnClickListener { v: View? ->
            if (paymentType > 0) {
                dialog!!.dismiss()
                if (getActivity() is ActivityChooseMarketPlacePlan) (getActivity() as ActivityChooseMarketPlacePlan?)!!.onPaymentSelect(paymentType, plan?.planId!!, plan?.planPrice.toString(), couponMasterId, userCouponMappingId)
            } else {
                AppUtils.showMessage(getActivity(), getString(R.string.error_select_payment_method), 1, true)
            }
        }
        // Each card turns itself green and the other grey, so only one looks selected, and the
        // last card clicked sets paymentType.
        view.findViewById<CardView>(R.id.cardPaytm).setOnClickListener { v: View? ->
            paymentType = 1
            view.findViewById<CardView>(R.id.cardPaytm).setCardBackgroundColor(ContextCompat.getColor(getActivity()!!, R.color.green_color))
            view.findViewById<CardView>(R.id.cardRazorpay).setCardBackgroundColor(ContextCompat.getColor(getActivity()!!, R.color.gray_light))
        }
        view.findViewById<CardView>(R.id.cardRazorpay).setOnClickListener { v: View? ->
            view.findViewById<CardView>(R.id.cardPaytm).setCardBackgroundColor(ContextCompat.getColor(getActivity()!!, R.color.gray_light))
            view.findViewById<CardView>(R.id.cardRazorpay).setCardBackgroundColor(ContextCompat.getColor(getActivity()!!, R.color.green_color))
            paymentType = 2
        }

        // Input that AppUtils.isEmptyString rejects shows an error and makes no API call.
        view.findViewById<Button>(R.id.btnApply).setOnClickListener { v: View? ->
            if (!AppUtils.isEmptyString(view.findViewById<EditText>(R.id.edtPromoCode).text.toString())) applyPromoCode() else AppUtils.showMessage(getActivity()!!, getString(R.string.err_enter_promo_code), 1, false)
        }

        // Undoes a coupon locally with no server call: it brings back the promo link, restores
        // amount into finalAmount, hides the struck-through price and resets the coupon fields to
        // their defaults.
        view.findViewById<TextView>(R.id.tvRemove).setOnClickListener { v: View? ->
            view.findViewById<LinearLayout>(R.id.lnrGotPromoCode).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.lnrAppliedPromoCode).visibility = View.GONE
            finalAmount = amount
            view.findViewById<TextView>(R.id.tvFinalPrice).text = getString(R.string.rupees) + finalAmount
            view.findViewById<TextView>(R.id.tvFinalPrice).setTextColor(ContextCompat.getColor(getActivity()!!, R.color.dark_gray))

            view.findViewById<TextView>(R.id.tvPrice).visibility = View.GONE
            couponMasterId = -1
            userCouponMappingId = -1
            couponApplied = false
        }
    }


    override fun onDestroyView() {
        // The promo callback reaches views through requireView, so its call is cancelled and its
        // progress dialog closed when the view is destroyed.
        ApiCallManager.cancelCall("applyPromoCode")
        AppUtils.dismissProgressDialog(progressDialog)
        super.onDestroyView()
    }

    /**
     * Adds the fragment in a plain transaction. If commit throws, for example because state was
     * already saved, the exception is printed and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applyPromoCode() {
        // The request reads the typed code through buildApplyPromoRequest before the progress
        // dialog appears.
        val call = NorviRex.apiClient.applyPromoCode(AppUtils.getAccessToken(activity!!), NorviRex.getApp().accessToken, buildApplyPromoRequest())
        progressDialog = AppUtils.showProgress(activity!!, true)
        ApiCallManager.enqueue("applyPromoCode", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, resp: BaseResponse?) {
                // If the fragment is no longer added when the response arrives, the callback
                // returns and leaves every view untouched.
                if (!isAdded) return

                if (error != null) {
                    AppUtils.showMessage(getActivity()!!, error.message, 1, false)
                    Logger.d("err $error")
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }

                // Expects a success response to carry a Gson JsonObject in data; it is parsed
                // again into org.json so the opt getters return defaults for missing keys.
                val jsonObject = resp!!.data as JsonObject
                val jsonObj = JSONObject(jsonObject.toString())
                Logger.d("applyPromoCode $jsonObj")
                AppUtils.showMessage(getActivity()!!, jsonObj.optString("message").toString(), 2, false)

                val view = requireView()
                view.findViewById<LinearLayout>(R.id.lnrApplyPromoCode).visibility = View.GONE
                view.findViewById<TextView>(R.id.tvEnterPromoCode).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.lnrAppliedPromoCode).visibility = View.VISIBLE
                // The applied label copies the typed code here, before the next line clears the
                // field.
                view.findViewById<TextView>(R.id.tvAppliedPromoCode).text = view.findViewById<EditText>(R.id.edtPromoCode).text.toString()
                view.findViewById<EditText>(R.id.edtPromoCode).setText("")
                view.findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE
                couponApplied = true
                // The price shown is the server's discount_amount string as given: if it returns
                // "400", tvFinalPrice reads the rupee sign followed by 400, while the
                // struck-through tvPrice still shows the plan price.
                finalAmount = jsonObj.optString("discount_amount").toString()
                view.findViewById<TextView>(R.id.tvFinalPrice).text = getString(R.string.rupees) + finalAmount
                couponMasterId = jsonObj.optInt("coupon_master_id")
                userCouponMappingId = jsonObj.optInt("user_coupon_mapping_id")

                // A value of 1 marks the gateway as allowed for this coupon; any other value or a
                // missing key gives false.
                isPaytm = jsonObj.optInt("is_paytm") == 1
                isRazorpay = jsonObj.optInt("is_razorpay") == 1
                invalidPaymentMessage = jsonObj.optString("invalid_payment_message")

                view.findViewById<TextView>(R.id.tvFinalPrice).setTextColor(ContextCompat.getColor(getActivity()!!, R.color.win_team))

                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    /**
     * Reads the field when called, so it must run before the success handler clears the code;
     * plan_id comes from the plan read in onViewCreated.
     */
    fun buildApplyPromoRequest(): JsonObject {
        val obj = JsonObject()
        obj.addProperty("coupon_code", requireView().findViewById<EditText>(R.id.edtPromoCode).text.toString())
        obj.addProperty("amount", amount)
        obj.addProperty("plan_id", plan?.planId)
        return obj
    }

}
