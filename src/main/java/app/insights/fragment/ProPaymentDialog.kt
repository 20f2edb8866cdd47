/*
 * Shows a payment-method picker that can apply a promo code and then passes the user's choice back
 * to the hosting activity. onViewCreated reads the plan, price and popup text from the arguments,
 * fills the views and wires the click listeners. If the dialog was opened from an offer or
 * birthday entry with a code, it taps the buttons in code so the promo is applied automatically.
 * The card listeners set plan and the subscription checkbox, applyPromoCode stores the discounted
 * price, coupon ids and allowed methods, and tvRemove resets them. The positive button checks
 * these fields before calling onPaymentSelect on the host.
 */
package app.insights.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoMatchInsightActivityKt
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.GoProOrangeActivityKt
import com.norvirex.norvirex.model.ProPopUps
import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.dialog_payment_selection_fragment.*
import org.json.JSONObject

class ProPaymentDialog : DialogFragment() {

    /**
     * Shown while the promo request runs, and hidden on its response or in onDestroyView.
     */
    var progressDialog: Dialog? = null
    // 1 = Paytm, 2 = Razorpay, 0 = nothing selected yet
    private var plan: Int = 0
    /**
     * Set in onViewCreated from the arguments, so it must not be read before then. It supplies the
     * title and the button labels.
     */
    lateinit var dialogInfo: ProPopUps
    private var planId: Int? = 0
    /**
     * amount keeps the undiscounted price from the arguments, and price is what is shown and sent.
     * Applying a promo replaces price, and tvRemove copies amount back into it.
     */
    private var amount: String? = ""
    private var price: String? = ""
    /**
     * -1 means no coupon is applied. Both coupon ids are passed unchanged to the host's
     * onPaymentSelect.
     */
    private var couponMasterId: Int? = -1
    private var userCouponMappingId: Int? = -1
    private var promoApplied: Boolean = false
    /**
     * Both flags start true, and the positive button and card listeners check them only while
     * promoApplied is true.
     */
    private var isPaytm: Boolean = true
    private var isRazorpayAllowed: Boolean = true
    /**
     * Message from the promo response, shown when the selected method is not allowed with the
     * applied code.
     */
    private var invalidPaymentMessage = ""
    var proFromTag=""
    private var promoCode=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a no-title style with the app's DialogStyle theme.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background lets only the inflated layout's own background show.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_payment_selection_fragment, container)
    }


    override fun onStop() {
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        // Arguments are required: a missing bundle or popup extra throws here.
        dialogInfo = bundle!!.getParcelable("extra_popup_data")!!
        bundle.getInt("extra_plan")
        // getInt returns 0 when the key is absent.
        planId = bundle.getInt("extra_plan_id")
        amount = bundle.getString("extra_price")
        price = bundle.getString("extra_price")

        if(bundle.containsKey("pro_from_tag"))
            proFromTag=bundle.getString("pro_from_tag")!!

        if(bundle.containsKey("insights_promo_code"))
            promoCode=bundle.getString("insights_promo_code")!!

        if (dialogInfo != null && amount != null) {
            tvTitle.text = dialogInfo.title
            tvFinalPrice.text = getString(R.string.rupees) + price
            tvPrice.text = getString(R.string.rupees) + price
            tvPrice.paintFlags = tvApplyNow.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            btnPositive.text = dialogInfo.positiveButton
            btnNegative.text = dialogInfo.negativeButton
        }

        edtPromoCode.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        tvApplyNow.paintFlags = tvApplyNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvRemove.paintFlags = tvApplyNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        bindClickListeners()

        // The order of these steps matters. tvApplyNow reveals the input row, setText fills the
        // field, and btnApply reads that field. The tag match ignores case, so "offer_post" also
        // triggers the auto-apply.
        if((proFromTag.equals("OFFER_POST",true) || proFromTag.equals("BIRTHDAY",true)) && !AppUtils.isEmptyString(promoCode)){
            tvApplyNow.callOnClick()
            edtPromoCode.setText(promoCode)
            btnApply.callOnClick()
        }
    }


     private fun bindClickListeners() {
        tvApplyNow.setOnClickListener {
            lnrGotPromoCode.visibility = View.GONE
            lnrApplyPromoCode.visibility = View.VISIBLE
            tvEnterPromoCode.visibility = View.VISIBLE
        }
        // Cancel dismisses the dialog and notifies only the two GoPro host types. A
        // GoMatchInsightActivityKt host gets no callback.
        btnNegative.setOnClickListener {
            dialog!!.dismiss()
            when (activity) {
                is GoProActivityKt -> (activity as GoProActivityKt).onPaymentCancel()
                is GoProOrangeActivityKt -> (activity as GoProOrangeActivityKt).onPaymentCancel()
            }
        }

        btnPositive.setOnClickListener {
            if (plan > 0) {
                // && binds tighter than ||, so this reads as (Paytm, promo, Paytm barred) or
                // (Razorpay, promo, Razorpay barred). Example: a promo returned is_paytm 0 and
                // plan is 1, so the error shows and the dialog stays open.
                if (plan == 1 && promoApplied && !isPaytm || plan == 2 && promoApplied && !isRazorpayAllowed) {
                    AppUtils.showErrorMessage(
                        activity,
                        invalidPaymentMessage,
                        1,
                        true
                    )
                    return@setOnClickListener
                }

                // planId comes from getInt, so it is never null here. GoMatchInsightActivityKt
                // receives only the plan number.
                dialog!!.dismiss()
                when (activity) {
                    is GoProActivityKt -> (activity as GoProActivityKt).onPaymentSelect(
                        plan, planId!!, price, couponMasterId, userCouponMappingId,cbIsSubscription.isChecked
                    )
                    is GoProOrangeActivityKt -> {
                        (activity as GoProOrangeActivityKt).onPaymentSelect(
                            plan, planId!!, price, couponMasterId, userCouponMappingId,cbIsSubscription.isChecked
                        )
                    }
                    is GoMatchInsightActivityKt -> {
                        (activity as GoMatchInsightActivityKt).onPaymentSelect(plan)
                    }
                }
            } else {
                // plan is still 0, which means no payment card has been tapped.
                AppUtils.showErrorMessage(
                    activity,
                    getString(R.string.error_select_payment_method),
                    1,
                    true
                )
            }
        }

        // Choosing Paytm hides and unchecks the subscription box, so only a Razorpay selection can
        // pass subscription as true.
        cardPaytm.setOnClickListener {
            plan = 1
            cardPaytm.setCardBackgroundColor(ContextCompat.getColor(activity!!, R.color.green_color))
            cardRazorpay.setCardBackgroundColor(ContextCompat.getColor(activity!!, R.color.gray_light))
            cbIsSubscription.isChecked=false
            cbIsSubscription.visibility=View.GONE
            btnPositive.text=dialogInfo.positiveButton

            // When the applied code bars Paytm, the promo is removed through tvRemove's listener
            // before the server message is shown.
            if (promoApplied && !isPaytm) {
                tvRemove.callOnClick()
                if(!AppUtils.isEmptyString(invalidPaymentMessage))
                    AppUtils.showErrorMessage(activity, invalidPaymentMessage, 1, true)
            }
        }

        // Razorpay shows the subscription box checked by default, but hides and unchecks it while
        // an allowed promo is applied.
        cardRazorpay.setOnClickListener {
            cbIsSubscription.isChecked=true
            cbIsSubscription.visibility= View.VISIBLE
            cardPaytm.setCardBackgroundColor(ContextCompat.getColor(activity!!, R.color.gray_light))
            cardRazorpay.setCardBackgroundColor(ContextCompat.getColor(activity!!, R.color.green_color))
            plan = 2

            if (promoApplied && !isRazorpayAllowed) {
                tvRemove.callOnClick()
                if(!AppUtils.isEmptyString(invalidPaymentMessage))
                    AppUtils.showErrorMessage(activity, invalidPaymentMessage, 1, true)
            } else if (promoApplied && isRazorpayAllowed) {
                cbIsSubscription.isChecked=false
                cbIsSubscription.visibility=View.GONE
            }
        }

        // An empty code shows an error and sends no request.
        btnApply.setOnClickListener {

            if(!AppUtils.isEmptyString(edtPromoCode.text.toString()))
            {
                applyPromoCode()
            }else {
                AppUtils.showErrorMessage(
                    activity!!,
                    getString(R.string.err_enter_promo_code),
                    1,
                    false
                )
            }
        }

        // Restores the undiscounted state and clears the coupon ids back to -1. It is run both by
        // a tap and from the card listeners.
        tvRemove.setOnClickListener {
            lnrGotPromoCode.visibility = View.VISIBLE
            lnrAppliedPromoCode.visibility = View.GONE
            price = amount
            tvFinalPrice.text = getString(R.string.rupees) + price
            tvFinalPrice.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            tvPrice.visibility = View.GONE
            couponMasterId = -1
            userCouponMappingId = -1
            promoApplied = false
            cbIsSubscription.isChecked=true
            cbIsSubscription.visibility=View.VISIBLE
        }
    }


    /**
     * Sends the typed code with the original amount, and enqueues the call under the
     * "applyPromoCode" tag so onDestroyView can cancel it.
     */
    private fun applyPromoCode() {
        val call =
            NorviRex.apiClient.applyPromoCode(
                AppUtils.getAuthToken(activity!!),
                NorviRex.getApp().accessToken,
                buildPromoRequest()
            )
        progressDialog = AppUtils.showProgressDialog(activity!!, true)
        ApiCallManager.enqueue("applyPromoCode", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, data: BaseResponse?) {
                // The response may arrive after the fragment is detached. Touching activity or
                // views then would fail, so the callback returns.
                if (!isAdded)
                    return

                // On error, the message is shown and the progress dialog hidden, and no promo
                // state changes.
                if (error != null) {
                    AppUtils.showErrorMessage(activity!!, error.message, 1, false)
                    Logger.d("err $error")
                    AppUtils.hideProgressDialog(progressDialog)
                    return
                }
                // The Gson payload is reparsed as org.json so that the opt* getters return
                // defaults ("" or 0) for missing keys.
                val response = JSONObject((data!!.data as JsonObject).toString())

                Logger.d("applyPromoCode $response")
                AppUtils.showErrorMessage(
                    activity!!,
                    response.optString("message").toString(),
                    2,
                    false
                )

                lnrApplyPromoCode.visibility = View.GONE
                tvEnterPromoCode.visibility = View.GONE
                lnrAppliedPromoCode.visibility = View.VISIBLE
                // The code is copied to the applied label before the input is cleared.
                tvAppliedPromoCode.text = edtPromoCode.text.toString()
                edtPromoCode.setText("")
                tvPrice.visibility = View.VISIBLE
                promoApplied = true
                // discount_amount becomes the payable price shown in tvFinalPrice, while tvPrice
                // shows the struck-through original.
                price = response.optString("discount_amount").toString()
                tvFinalPrice.text = getString(R.string.rupees) + price
                // optInt gives 0 for a missing key, so absent ids become 0, not -1.
                couponMasterId = response.optInt("coupon_master_id")
                userCouponMappingId = response.optInt("user_coupon_mapping_id")
                // Only is_paytm equal to 1 allows Paytm. Razorpay is reset to allowed on every
                // successful apply.
                isPaytm = response.optInt("is_paytm") == 1
                isRazorpayAllowed = true
                invalidPaymentMessage = response.optString("invalid_payment_message")
                cbIsSubscription.isChecked=false
                cbIsSubscription.visibility= View.GONE

                tvFinalPrice.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
                AppUtils.hideProgressDialog(progressDialog)
            }
        })
    }


    /**
     * Sends the original amount, not the discounted price, together with the plan id and the typed
     * code.
     */
    private fun buildPromoRequest(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("coupon_code", edtPromoCode.text.toString())
        jsonObject.addProperty("amount", amount)
        jsonObject.addProperty("plan_id", planId)
        return jsonObject
    }

    /**
     * Adds the dialog with a plain commit. If that throws (for example, after the host has saved
     * its state), the trace is printed and the dialog is not shown.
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


    /**
     * Cancelling here stops a late promo response from reaching destroyed views.
     */
    override fun onDestroyView() {
        ApiCallManager.cancelCall("applyPromoCode")
        AppUtils.hideProgressDialog(progressDialog)
        super.onDestroyView()
    }


    companion object {
        /**
         * Sets no arguments, so the caller must supply them before showing the dialog, or
         * onViewCreated throws.
         */
        fun newInstance(): ProPaymentDialog {
            return ProPaymentDialog()
        }
    }
}
