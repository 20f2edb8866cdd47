/*
 * Shows a marketplace intro screen that lists plans fetched from the server and lets a signed-in
 * user start selling. onCreate sets the layout, then initViews sets up the list, action bar,
 * banner image and sell button, and only then does loadPlans request the plan data. The API
 * callback fills planList, which the adapter uses as its backing list. So the adapter is created
 * on the first successful load and only notified after that. The sell button warns guests, sends
 * eligible users to category selection, or shows a snackbar.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.AppUtils
import app.marketplace.adapter.MarketPlanAdapter
import com.andrognito.flashbar.Flashbar.Gravity
import com.orhanobut.logger.Logger

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_what_is_market.*

import org.json.JSONException

class ActivityWhatsInMarketKt : BaseActivity() {
    /**
     * Set when loadPlans starts and dismissed in both the success and error branches of the API
     * callback.
     */
    var progressDialog: Dialog? = null
    /**
     * Stays null until the first successful response; whether it is set decides between attaching
     * a new adapter and notifying the existing one.
     */
    var plansAdapter: MarketPlanAdapter? = null
    /**
     * The adapter holds this same list, so plans added here appear once notifyDataSetChanged runs.
     */
    private val planList: ArrayList<MarketPlacePlan> = arrayListOf()

    fun loadPlans() {
        progressDialog =
            AppUtils.showProgressDialog(this, true)
        // Two access tokens are sent, with -1 for each of the last two arguments.
        val call = NorviRex.apiClient.getMarketPlacePlanData(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken,
            -1,
            -1
        )
        ApiCallManager.enqueue("getMarketPlacePlanData", call, object : CallbackAdapter(){
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error == null) {
                    AppUtils.dismissDialog(progressDialog)
                    // When error is null the response is treated as non-null.
                    val result = response!!.jsonObject
                    Logger.d("getMarketPlacePlanData $result")
                    try {
                        // If the "plans_details" array is missing, the method returns early and
                        // leaves the list and adapter unchanged; the dialog has already been
                        // dismissed.
                        val plans = result.optJSONArray("plans_details") ?: return
                        for (i in 0 until plans.length()) {
                            // Entries that are not JSON objects come back null and are skipped,
                            // but i still counts them. For example, [5, {...}] adds one plan, and
                            // it is not preselected because it sits at index 1.
                            val planJson = plans.optJSONObject(i)
                            if (planJson != null) {
                                // Each entry is turned back into a string so Gson can map it onto
                                // MarketPlacePlan.
                                val plan = Gson().fromJson(
                                    planJson.toString(),
                                    MarketPlacePlan::class.java
                                )
                                // The first plan starts out selected
                                if (i == 0) {
                                    plan.isSelected = true
                                }
                                planList.add(plan)
                            }
                        }

                        if (plansAdapter == null) {
                            plansAdapter =
                                MarketPlanAdapter(R.layout.raw_market_place_plan, planList, false)
                            rvPostPlans.adapter = plansAdapter
                        } else {
                            plansAdapter?.notifyDataSetChanged()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    AppUtils.dismissDialog(progressDialog)
                    Logger.d("err $error")
                    AppUtils.showMessage(
                        this@ActivityWhatsInMarketKt,
                        error.message,
                        1,
                        false
                    )
                }
            }
        })
    }

    fun initViews() {
        // Sets up a vertical list; nested scrolling is off, so the list does not take part in
        // nested scroll handling with its parent.
        rvPostPlans.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvPostPlans.isNestedScrollingEnabled = false
        // Assumes the theme provides an action bar; without one these calls throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.what_is_market_place)
        AppUtils.loadImage(
            this,
            "https://media.company.example/android_resources/app_market.png",
            imgMarket,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        btnStartSelling.setOnClickListener {
            // Guests only get a login prompt and never reach the country check.
            if (NorviRex.getApp().isGuest) {
                AppUtils.showMessage(
                    this@ActivityWhatsInMarketKt,
                    getString(R.string.please_login_msg),
                    3,
                    true
                )
            } else {
                val currentUser = NorviRex.getApp().currentUser
                // Selling is only offered to users with an Indian country code
                if (currentUser.countryCode.equals("+91", true)) {
                    // category market flow
                    val incomp = Intent(this, ActivityChooseCategoryKt::class.java)
                    startActivity(incomp)
                    // The seller flag is set right after the category screen is launched.
                    // Finishing this screen means Back does not return here.
                    AppUtils.setSellerFlag(this, true)
                    finish()

                } else {
                    // The snackbar appears at the bottom for 3000 ms.
                    AppUtils.showSnackbar(
                        this,
                        Gravity.BOTTOM,
                        3000,
                        getString(R.string.market_not_available_in_country_msg),
                        "",
                        3,
                        true,
                        "",
                        null,
                        "",
                        null
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_what_is_market)
        initViews()
        // Must run after initViews, because the callback attaches the adapter to rvPostPlans,
        // whose layout manager is set there.
        loadPlans()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow hides the keyboard and closes the screen; the item is still passed on
            // to super.
            android.R.id.home -> {
                AppUtils.hideSoftKeyboard(this)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
