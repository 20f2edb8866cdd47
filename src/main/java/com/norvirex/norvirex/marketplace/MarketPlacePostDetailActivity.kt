/*
 * Shows one marketplace post and runs the actions on it. It works in one of two modes. In preview
 * mode it draws a local preview from intent extras (the request, seller info and image list).
 * Otherwise it loads the post from the API by id, parses it with Gson and sets the bottom button
 * labels. Each button click compares its current label with string resources to pick an action, so
 * the labels act as shared state between loading and clicking. Publishing runs submitPost, then
 * uploadMediaAndSave (one image per round), then checkSellerPayment, which opens the plan screen,
 * calls activatePost or finishes. Several calls carry tags that onStop cancels, and returnResult
 * and isAdDraft decide the result sent back on back press.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.andrognito.flashbar.Flashbar
import com.orhanobut.logger.Logger
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.FontSpan
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import app.ratings.ImagePagerAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.SellerInfo
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_post_details.*
import org.json.JSONException
import java.io.File

/**
 * Activity to view/edit/manage market place ad/post detail
 */
class MarketPlacePostDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the current progress dialog. Each network step stores a new one here, and callbacks
     * hide whichever dialog is stored when they run, through getProgressDialog.
     */
    private var progressDialog: Dialog? = null
    private var imageAdapter: ImagePagerAdapter? = null
    /**
     * This comes from the "add_post_request" extra and is used only in preview flows. submitPost
     * sends it, and the edit and publish paths set isDraft and isPublish on it first. It stays
     * null when the extra is absent, and the !! uses in those paths then throw.
     */
    private var addPostRequest: AddMarketPlaceDateRequestKt? = null
    private var sellerInfo: SellerInfo? = null
    /**
     * Built by applyTitleSpan and read by the app bar listener, which shows it only while the
     * toolbar is fully collapsed.
     */
    private var titleSpan: SpannableString? = null
    /**
     * Rebuilt just before each share call and read later by shareScreenshot when it builds the
     * share text.
     */
    private var shareLink: String? = null
    /**
     * Parsed server response from loadPostDetails. It stays null in preview mode, so the contact
     * branches and trackCardAction see null values there.
     */
    private var postDetails: MarketPlaceDetailsData? = null
    /**
     * Set by checkSellerPayment on error code 75044. onBackPressed then returns RESULT_OK with the
     * extra "is_ad_draft", unless returnResult is also set.
     */
    private var isAdDraft: Boolean = false
    /**
     * When true, onBackPressed sets RESULT_OK so the caller can refresh. It is set after an edit
     * result, after marking the post sold, or from the EXTRA_DEEPLINK_FEED_ID extra.
     */
    private var returnResult: Boolean = false
    /**
     * An OK result for this code reloads the details and may close the screen; copyPost also uses
     * this code for the copied post's screen.
     */
    private val requestCodeEdit = 3
    /**
     * An OK result for this code forwards the returned data to the caller and closes this screen.
     * It is used for both the category screen and the plan screen.
     */
    private val requestCodeChooseCategory = 4
    /**
     * Queue of images to upload. uploadMediaAndSave always reads index 0 and removes entries as
     * they are handled, so the list is used up during publishing. An empty list means nothing is
     * uploaded.
     */
    private var mediaList: ArrayList<Media>? = ArrayList()
    /**
     * The -1 default is replaced in setupViews by the "market_place_id" extra, which defaults to
     * 0, and after a submit by the server id or the request's id.
     */
    private var marketPlaceId: Int? = -1
    /**
     * Taken from the submit response and passed on to checkSellerPayment; optInt gives 0 when the
     * key is missing.
     */
    private var sellerId: Int? = -1
    /**
     * Used only in the ivShare link, as the segment between the id and the title.
     */
    private var postSlug = ""
    /**
     * Chooses the local preview instead of an API load, and changes what the edit and publish
     * buttons do.
     */
    private var isPreview: Boolean? = false
    /**
     * Chooses the update endpoint instead of add in submitPost, and where the post id comes from
     * after the response.
     */
    private var isEdit: Boolean? = false
    /**
     * Both flags come from the server; checkSellerPayment reads them to choose the plan screen,
     * activation or finishing.
     */
    private var isActive: Boolean? = false
    private var paymentFlag: Boolean? = true
    /**
     * Backing list for the city summary and the dropdown. setCities replaces it, and buildCityList
     * appends to it.
     */
    private var cities: ArrayList<City>? = ArrayList()

    /**
     * This method includes logic to add details by Rest API
     *
     */
    private fun submitPost() {
        // The dialog is hidden as soon as the response arrives; uploadMedia shows a new one only
        // if this one is no longer showing.
        progressDialog = AppUtils.showProgress(this, true)
        Logger.d("addMarketPlacePostRequest $addPostRequest")
        // Both endpoints take the device id, the access token and the same request object; only
        // isEdit decides which one is called.
        val call = if (isEdit!!) {
            NorviRex.apiClient.updateMarketPlacePost(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, addPostRequest)
        } else
            NorviRex.apiClient.addMarketPlacePost(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, addPostRequest)
        // The "getAddMarketPlacePost" tag is not among those cancelled in onStop, so this call
        // keeps running while the screen is stopped.
        ApiCallManager.enqueue("getAddMarketPlacePost", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    AppUtils.hideProgress(getProgressDialog())
                    Logger.d("addMarketPlacePost err $errorResponse")
                    AppUtils.showToast(this@MarketPlacePostDetailActivity, errorResponse.message, 1, false)
                } else {
                    AppUtils.hideProgress(getProgressDialog())
                    try {
                        val data = baseResponse!!.jsonObject
                        Logger.d("addMarketPlacePost $data")
                        // optBoolean returns false when the key is missing, so a response without
                        // the flag reads as inactive.
                        isActive = data.optBoolean("is_active_flag")
                        // An edit keeps the id already in the request. A new post takes
                        // "market_place_id" from the response, which optInt turns into 0 if it is
                        // absent; checkSellerPayment still accepts 0 because it only rejects -1.
                        marketPlaceId = if (isEdit!!) {
                            getAddPostRequest()!!.marketPlaceId!!
                        } else
                            (data.optInt("market_place_id"))
                        paymentFlag = data.optBoolean("is_payment_flag")
                        sellerId = data.optInt("seller_id")

                        // Only signed-in users have the new seller id saved into their stored user
                        // JSON; guest users skip this step.
                        if (!NorviRex.getApp().isGuestUser) {
                            val user = NorviRex.getApp().currentUser!!
                            user.sellerId = sellerId ?: -1
                            NorviRex.getApp().saveUserJson(user.toJson())
                        }
                        // Passes control to the upload chain, which ends in the payment check or
                        // the category screen.
                        uploadMediaAndSave(marketPlaceId!!)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    private fun setupClickListeners() {
        tvCity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The dropdown opens only for two or more cities, because a single city already
                // shows in full in the summary text. Opening it also hides the cvCity card.
                if (getCities() != null && getCities()!!.size > 1) {
                    rvCities.visibility = View.VISIBLE
                    rvCities.layoutManager = LinearLayoutManager(this@MarketPlacePostDetailActivity, LinearLayoutManager.VERTICAL, false)
                    val cityAdapter = CityAdapter(R.layout.raw_city, getCities()!!)
                    cityAdapter.openLoadAnimation(2)
                    rvCities.adapter = cityAdapter
                    cvCity.visibility = View.GONE
                }
            }
        })

        btnNegative.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // The action depends on the button's current label, compared without case against
                // string resources. Labels are set in loadPostDetails and markAsSold, so renaming
                // one of those strings changes which branch runs.
                if (btnNegative.text.toString().equals(getString(R.string.edit_post), ignoreCase = true)) {
                    // In preview, "edit" saves the post as a draft (isDraft 1, isPublish 0).
                    // Because of isDraft, uploadMediaAndSave then opens the category screen
                    // instead of the payment check.
                    if (isPreview!!) {
                        getAddPostRequest()!!.isDraft = 1
                        getAddPostRequest()!!.isPublish = 0

                        submitPost()

                        try {
                            Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("market_add_post_editad_click")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // Outside preview, the category screen opens in edit mode under
                        // requestCodeEdit, so onActivityResult reloads this post when it returns
                        // OK.
                        val intent = Intent(this@MarketPlacePostDetailActivity, ActivityChooseCategoryKt::class.java)
                        intent.putExtra("market_place_id", marketPlaceId)
                        intent.putExtra("is_tournament_edit", true)
                        startActivityForResult(intent, requestCodeEdit)
                        AppUtils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                    }
                } else if (btnNegative.text.toString().equals(getString(R.string.delete_post), ignoreCase = true)) {
                    confirmDelete()
                } else if (btnNegative.text.toString().equals(getString(R.string.share), ignoreCase = true)) {
                    // The link ends with the id and the title, and every space is then turned into
                    // a hyphen: id 12 with title "Red Bike" ends as "12/Red-Bike".
                    shareLink = "https://marketplace.example/market-place/" + marketPlaceId + "/" + postDetails?.marketPlaceData?.title
                    shareLink = shareLink!!.replace(" ", "-")
                    shareWithPermission()
                    trackCardAction("Detailed Share")
                }
            }
        })

        btnPositive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // "Publish" asks for confirmation in preview. Outside preview it goes straight to
                // the payment check, but only when the loaded seller has an id.
                if (btnPositive.text.toString().equals(getString(R.string.publish), ignoreCase = true)) {
                    if (isPreview!!) {

                        try {
                            Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("market_add_post_publish_click")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        confirmPublish()
                    } else {
                        if (postDetails?.sellerInfo?.sellerId != null)
                            checkSellerPayment(postDetails?.sellerInfo?.sellerId, marketPlaceId)
                    }
                } else if (btnPositive.text.toString().equals(getString(R.string.sold), ignoreCase = true)) {
                    // A sold post only shows a message for 3000 ms; no request is made.
                    AppUtils.showSnackBar(this@MarketPlacePostDetailActivity, Flashbar.Gravity.BOTTOM, 3000L, getString(R.string.sold_out_msg), "", 3, true, "", null, "", null)
                } else if (btnPositive.text.toString().equals(getString(R.string.btn_mark_as_sold), ignoreCase = true)) {
                    confirmMarkAsSold()
                } else if (btnPositive.text.toString().equals(getString(R.string.copy_post), ignoreCase = true)) {
                    confirmCopyPost(marketPlaceId ?: -1)
                } else if (postDetails?.marketPlaceData?.contactType!!.equals("CALL_ME", ignoreCase = true)) {
                    trackCardAction("Detailed CTA")
                    try {
                        // ACTION_DIAL only fills the dialer with the number; it does not call. The
                        // number is the country code joined directly to the mobile. If no app can
                        // handle it, the exception leads to the not-supported toast.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + postDetails?.marketPlaceData?.countryCode + postDetails?.marketPlaceData?.mobile))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Set intent flags for new task
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtils.showToast(this@MarketPlacePostDetailActivity, getString(R.string.error_device_not_supported), 1, true)
                    }
                } else if (postDetails?.marketPlaceData?.contactType!!.equals("WHATSAPP_ME", ignoreCase = true)) {
                    val message: String
                    // Guests get a message with only the seller's name; signed-in users' messages
                    // also carry their own name.
                    message = if (NorviRex.getApp().isGuestUser) {
                        getString(R.string.market_contact_text_guest, postDetails?.sellerInfo?.name)
                    } else
                        getString(R.string.market_contact_text, postDetails?.sellerInfo?.name, NorviRex.getApp().currentUser?.name)
                    AppUtils.openWhatsApp(this@MarketPlacePostDetailActivity, message, postDetails?.marketPlaceData?.countryCode + postDetails?.marketPlaceData?.mobile)
                    trackCardAction("Detailed CTA")
                } else if (postDetails?.marketPlaceData?.contactType!!.equals("EMAIL_ME", ignoreCase = true)) {
                    trackCardAction("Detailed CTA")
                    try {

                        // The "message/rfc822" type limits the chooser to email apps. If an
                        // exception is thrown here, the action ends with nothing shown.
                        val emailIntent = ShareCompat.IntentBuilder.from(this@MarketPlacePostDetailActivity)
                        emailIntent.setType("message/rfc822")
                        emailIntent.addEmailTo(postDetails?.marketPlaceData?.email)
                        emailIntent.setSubject(postDetails?.marketPlaceData?.title)
                        if (NorviRex.getApp().isGuestUser)
                            emailIntent.setText(getString(R.string.market_contact_text_guest, postDetails?.sellerInfo?.name))
                         else
                            emailIntent.setText(getString(R.string.market_contact_text, postDetails?.sellerInfo?.name, NorviRex.getApp().currentUser?.name))


                        emailIntent.setChooserTitle("Email")
                        emailIntent.startChooser()
                    } catch (e: Exception) {

                    }

                } else if (postDetails?.marketPlaceData?.contactType!!.equals("WEBSITE", ignoreCase = true)) {
                    trackCardAction("Detailed CTA")

                    // Nothing opens when the website URL is empty; the click is still tracked
                    // first.
                    if (!AppUtils.isEmptyString(postDetails?.marketPlaceData?.websiteUrl)) {
                        val url = postDetails?.marketPlaceData?.websiteUrl
                        openUrl(url)
                    }
                }
            }
        })


        tvViewProfile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Opens the buyer's view of the seller profile by seller id, with the start
                // animations.
                val intent = Intent(this@MarketPlacePostDetailActivity, SellerProfileForBuyerActivityKt::class.java)
                intent.putExtra("seller_id", postDetails?.sellerInfo?.sellerId)
                startActivity(intent)

                overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            }
        })

        btnShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Builds the same link as the "share" label, but without the analytics event.
                shareLink = "https://marketplace.example/market-place/" + marketPlaceId + "/" + postDetails?.marketPlaceData?.title
                shareLink = shareLink!!.replace(" ", "-")
                shareWithPermission()
            }
        })
    }

    private fun removePost() {
        // With no id there is nothing to delete, so no dialog or request is made.
        val id = marketPlaceId ?: return

        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("removeMarketPlacePost", NorviRex.apiClient.removeMarketPlacePost(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, id), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")

                    AppUtils.showSnackBar(this@MarketPlacePostDetailActivity, Flashbar.Gravity.BOTTOM, 3000L, errorResponse.message, "", 1, true, "", null, "", null)
                    AppUtils.hideProgress(getProgressDialog())
                } else {
                    Logger.d("removeMarketPlacePost " + baseResponse!!.data.toString())

                    // RESULT_OK is set before finishing so the caller knows the list changed.
                    setResult(Activity.RESULT_OK)
                    AppUtils.showToast(this@MarketPlacePostDetailActivity, getString(R.string.post_delete_successfully), 2, false)
                    AppUtils.finishActivitySlide(this@MarketPlacePostDetailActivity)
                    AppUtils.hideProgress(getProgressDialog())
                }
            }
        })
    }

    private fun getAddPostRequest(): AddMarketPlaceDateRequestKt? {
        return addPostRequest
    }

    private fun getCities(): ArrayList<City>? {
        return cities
    }

    /**
     * Callbacks read the dialog through this accessor, so they hide whichever dialog is current
     * when they run, not the one that existed when the call was made.
     */
    private fun getProgressDialog(): Dialog? {
        return progressDialog
    }

    private fun getImageAdapter(): ImagePagerAdapter? {
        return imageAdapter
    }

    /**
     * This method includes logic to get add data by Rest API
     *
     */
    private fun loadPostDetails() {

        // onRestart uses this bar's visibility as a sign that a load was interrupted.
        progressBar.visibility = View.VISIBLE
        showEmptyState(false, "")

        // Tagged "get_shop_detail" so onStop can cancel it. The id is set from the extras in
        // setupViews before this runs.
        ApiCallManager.enqueue("get_shop_detail", NorviRex.apiClient.getMarketPlacePostDetails(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, marketPlaceId!!), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The bar is hidden on every response, whether it failed or not.
                progressBar.visibility = View.GONE

                if (errorResponse != null) {
                    Logger.d("getMarketPlacePostDetails $errorResponse")
                    AppUtils.showToast(this@MarketPlacePostDetailActivity, errorResponse.message, 1, false)

                    showEmptyState(true, errorResponse.message)
                } else {
                    Logger.d("getMarketPlacePostDetails $baseResponse")
                    val data = baseResponse!!.jsonObject
                    showEmptyState(false, "")
                    if (data != null) {
                        try {
                            val gson = Gson()
                            // Any exception in this block, such as a parse failure, a null title
                            // or description under !!, or a price that is not a number, is caught
                            // at the end and leaves the screen partly filled.
                            postDetails = gson.fromJson(data.toString(), MarketPlaceDetailsData::class.java)

                            val postDetail = postDetails?.marketPlaceData
                            val sellerInfo = postDetails?.sellerInfo
                            if (postDetail != null) {
                                tvPostTitle.text = postDetail.title
                                applyTitleSpan(postDetail.title!!)
                                // Rewrites the server timestamp from "yyyy-MM-dd'T'HH:mm:ss" into
                                // "dd-MM-yyyy hh:mm a" for display.
                                tvPostDate.text = "Posted on  " + AppUtils.changeDateFormat(postDetail.postedDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a")
                                // A null, empty or zero price shows "Price -". A price of "0"
                                // shows "Price -", while "250" goes through price_rupees with 250
                                // as its argument.
                                tvPrice.text = if (postDetail.price != null && postDetail.price?.length != 0) {
                                    if (postDetail.price == null || postDetail.price?.toDouble() == 0.0)
                                        "Price -"
                                    else getString(R.string.price_rupees, postDetail.price)
                                } else "Price -"

                                tvDescription.text = postDetail.description!!.trim()
                                // A null view count counts as 0, so the counter stays hidden
                                // unless at least one view is recorded.
                                if ((postDetail.totalView ?: 0) > 0) {
                                    tvTotalViews.visibility = View.VISIBLE
                                    tvTotalViews.text = postDetail.totalView.toString()
                                    tvTotalViews.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_view_eye, this@MarketPlacePostDetailActivity), null, null, null)
                                }
                            }

                            if (sellerInfo != null) {
                                tvPostByName.text = sellerInfo.name
                                tvLocation.text = sellerInfo.cityName

                                if (AppUtils.isEmptyString(sellerInfo.profilePhoto)) {
                                    imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                                } else
                                    AppUtils.loadImage(this@MarketPlacePostDetailActivity, sellerInfo.profilePhoto, imgPostByIcon, false, false, -1, false, null, "m", "user_profile/")

                            }

                            // Despite its name, this holds the current user object; it is null for
                            // users who are not signed in.
                            val userId = NorviRex.getApp().currentUser

                            // If the viewer is not the seller, or the seller has no user id, the
                            // buyer layout is used. If the viewer is the seller, the owner layout
                            // is used. When the user or any part of the details is missing, the
                            // else branch again uses the buyer layout.
                            if (postDetail != null && sellerInfo != null && userId != null) {
                                if (sellerInfo.userId == null || userId.userId != sellerInfo.userId) {
                                    imgSellerProfileDivider.visibility = View.VISIBLE
                                    rtlSellerProfile.visibility = View.VISIBLE
                                    tvViewProfile.visibility = View.VISIBLE
                                    tvPostByName.maxEms = 8

                                    // A null or non-zero isAvailable counts as available; only 0
                                    // shows the post as sold.
                                    if (postDetail.isAvailable == null || postDetail.isAvailable != 0) {
                                        // A non-blank custom action name replaces the default "buy
                                        // now" label.
                                        btnPositive.text = if (postDetail.actionButtonName.isNullOrBlank()) getString(R.string.btn_buy_now) else postDetail.actionButtonName
                                    } else {
                                        btnPositive.text = getString(R.string.sold)
                                    }
                                    btnNegative.text = getString(R.string.share)
                                } else {
                                    btnShare.visibility = View.VISIBLE
                                    tvPostTitle.maxEms = 10
                                    imgSellerProfileDivider.visibility = View.GONE
                                    rtlSellerProfile.visibility = View.GONE
                                    // An owner sees "mark as sold" only when isAvailable, isActive
                                    // and isPublish are all 1. A sold post gets copy and delete.
                                    // Any other mix keeps the labels from the layout.
                                    if (postDetail.isAvailable == null || postDetail.isAvailable != 0) {
                                        if (postDetail.isAvailable == 1 && postDetail.isActive == 1 && postDetail.isPublish == 1) {
                                            btnPositive.text = getString(R.string.btn_mark_as_sold)
                                        }
                                    } else {
                                        btnPositive.text = getString(R.string.copy_post)
                                        btnNegative.text = getString(R.string.delete_post)
                                    }
                                }
                            } else {
                                imgSellerProfileDivider.visibility = View.VISIBLE
                                rtlSellerProfile.visibility = View.VISIBLE
                                tvViewProfile.visibility = View.VISIBLE
                                tvPostByName.maxEms = 8

                                if (postDetail?.isAvailable == null || postDetail.isAvailable != 0) {
                                    btnPositive.text = if (postDetail?.actionButtonName.isNullOrBlank()) getString(R.string.btn_buy_now) else postDetail?.actionButtonName
                                } else {
                                    btnPositive.text = getString(R.string.sold)
                                }
                                btnNegative.text = getString(R.string.share)
                            }

                            // setupViews hid the bottom bar; it appears only after a successful
                            // parse.
                            val actionLayout = layBottom
                            actionLayout.visibility = View.VISIBLE
                            tvNote.visibility = View.VISIBLE

                            // The server's cities replace the field, so the dropdown and the
                            // summary both use them; three cities show as "first +2 more".
                            if (postDetails?.cities != null && !postDetails?.cities!!.isEmpty()) {
                                setCities(postDetails?.cities)
                                tvCity.text = getCitySummary(getCities())
                                rvCities.visibility = View.VISIBLE
                            }

                            if (!postDetails?.marketPlaceMedia.isNullOrEmpty()) {
                                // Media names are loaded under the "marketplace/" remote path.
                                // With no media, the default image replaces the pager.
                                setImageAdapter(ImagePagerAdapter(this@MarketPlacePostDetailActivity, postDetails?.marketPlaceMedia))

                                getImageAdapter()!!.remotePath = "marketplace/"

                                pagerImages!!.adapter = getImageAdapter()
                                indicator!!.attachToPager(pagerImages)

                                pagerImages!!.clipToPadding = false

                            } else {
                                ivDefault!!.visibility = View.VISIBLE
                                pagerImages!!.visibility = View.GONE
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                    } else {
                        // A success response with no JSON body is treated as an empty state.
                        showEmptyState(true, getString(R.string.no_data))
                    }

                }
            }
        })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only OK results are handled; a cancelled child screen leaves this one unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeEdit) {
                // The reload is started even when the branch below then closes this screen.
                returnResult = true
                loadPostDetails()

                // An edit screen that returns "is_market_place" as true makes this screen pass its
                // data up and close.
                if (data != null && data.hasExtra("is_market_place")) {
                    if (data.extras!!.getBoolean("is_market_place")) {
                        setResult(Activity.RESULT_OK, data)
                        finish()
                        return
                    }
                }
            } else if (requestCode == requestCodeChooseCategory) {
                // A result from the category or plan screen is forwarded as is, and this screen
                // closes.
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // returnResult takes priority over isAdDraft. With neither set, no result is set before
        // finishing.
        if (returnResult)
            setResult(Activity.RESULT_OK)
        else if (isAdDraft) {
            val intent = Intent()
            intent.putExtra("is_ad_draft", true)
            setResult(Activity.RESULT_OK, intent)
        }
        AppUtils.finishActivitySlide(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // This id has no action here.
            R.id.btn_contact -> {
            }
            R.id.ivShare -> {
                // This link includes postSlug and the Activity's title, unlike the button links,
                // which use the post title.
                shareLink = "https://marketplace.example/market-place/" + marketPlaceId + "/" + postSlug + "/" + (title)
                shareLink = shareLink!!.replace(" ", "-")
                shareWithPermission()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_details)

        // Analytics.getInstance is called here ahead of the click handlers' logEvent calls, and
        // Crashlytics is started through Fabric.
        Analytics.getInstance(this)
        Fabric.with(this, Crashlytics())

        // setupViews must run first because it reads the extras that decide preview or load and
        // sets marketPlaceId.
        setupViews()
        setupAppBarListener()
        setupClickListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow goes through onBackPressed so it sets the same result as the back
                // key.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        println("requestCode $requestCode")
        when (requestCode) {
            // 102 matches the code passed to requestPermissions in shareWithPermission. On grant
            // it shares the pager's first child, which may be null; shareScreenshot then shares
            // without an image.
            102 -> if (ContextCompat.checkSelfPermission(this@MarketPlacePostDetailActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(pagerImages!!.getChildAt(0))
            } else {
                AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestart() {
        super.onRestart()
        // A details request cancelled at stop is started again on return.
        if (!isPreview!! && progressBar.visibility == View.VISIBLE) loadPostDetails()
    }

    override fun onStop() {
        // Cancelling these tags stops their callbacks from updating views while the screen is not
        // visible. Calls tagged "getAddMarketPlacePost", "copyMarketPost" and "checkSellerPayment"
        // are not cancelled here.
        ApiCallManager.cancelCall("get_shop_detail")
        ApiCallManager.cancelCall("markPostAsSold")
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("removeMarketPlacePost")
        ApiCallManager.cancelCall("activeMarketPlace")

        super.onStop()
    }

    private fun setupViews() {
        tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_location_16, this), null, null, null)
        tvCity.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_location_white_18, this), null, null, null)

        // If the extra is missing the id becomes 0; extras!! throws if the intent has no extras at
        // all.
        marketPlaceId = intent.extras!!.getInt("market_place_id", 0)
        collapsingToolbar!!.title = " "
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        layBottom.visibility = View.GONE

        // Each extra is optional, and a field keeps its default when its extra is absent.
        if (intent != null && intent.hasExtra("is_preview")) isPreview = intent.extras!!.getBoolean("is_preview")
        if (intent != null && intent.hasExtra("add_post_request")) addPostRequest = intent.extras!!.get("add_post_request") as AddMarketPlaceDateRequestKt?
        if (intent != null && intent.hasExtra("seller_info")) sellerInfo = intent.extras!!.get("seller_info") as SellerInfo?
        if (intent != null && intent.hasExtra("image_list")) mediaList = intent.extras!!.get("image_list") as ArrayList<Media>?
        if (intent != null && intent.hasExtra("is_tournament_edit")) isEdit = intent.extras!!.getBoolean("is_tournament_edit")
        // A true value makes back return RESULT_OK even when nothing changed here.
        if (intent != null && intent.hasExtra("EXTRA_DEEPLINK_FEED_ID")) returnResult = intent.extras!!.getBoolean("EXTRA_DEEPLINK_FEED_ID")

        // Preview needs no network. Otherwise, with no connection, the no-internet view's retry
        // listener starts the load later.
        if (isPreview!!)
            showLocalPreview()
        else {
            if (!AppUtils.isNetworkAvailable(this))
                showNoInternetConnection(R.id.layoutNoInternet, R.id.layCoordinate, View.OnClickListener { loadPostDetails() })
            else {

                loadPostDetails()
            }
        }
    }

    private fun markAsSold() {
        val jsonObjectMp = JsonObject()
        // The body carries the post id and is_sold set to 1. No progress dialog is shown for this
        // call.
        jsonObjectMp.addProperty("market_place_id", marketPlaceId)
        jsonObjectMp.addProperty("is_sold", 1)
        ApiCallManager.enqueue("markPostAsSold", NorviRex.apiClient.markPostAsSold(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, jsonObjectMp), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("markPostAsSold $errorResponse")
                    AppUtils.showToast(this@MarketPlacePostDetailActivity, errorResponse.message, 1, false)
                } else try {
                    val data = baseResponse!!.jsonObject
                    Logger.d("markPostAsSold " + baseResponse.data.toString())
                    AppUtils.showSnackBar(this@MarketPlacePostDetailActivity, Flashbar.Gravity.BOTTOM, 3000L, data.optString("message"), "", 2, true, "", null, "", null)

                    // After success, the buttons switch to copy and delete, matching the owner
                    // layout that loadPostDetails shows for a sold post.
                    returnResult = true

                    btnPositive.text = getString(R.string.copy_post)
                    btnNegative.text = getString(R.string.delete_post)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun showLocalPreview() {
        // In preview, the bottom bar shows at once because no load has to happen first.
        layBottom.visibility = View.VISIBLE

        // Preview images come from the list passed in; with no images, the pager keeps no adapter.
        if (mediaList != null && !mediaList!!.isEmpty()) {
            imageAdapter = ImagePagerAdapter(this@MarketPlacePostDetailActivity, mediaList)
            imageAdapter!!.remotePath = "marketplace/"
            pagerImages!!.adapter = imageAdapter
            indicator!!.attachToPager(pagerImages)

            pagerImages!!.clipToPadding = false
        }


        if (addPostRequest != null) {
            tvPostTitle.text = addPostRequest!!.title
            applyTitleSpan(addPostRequest!!.title!!)
            // With no server date in preview, the current time is formatted as the posting date.
            tvPostDate.text = "Posted on  " + AppUtils.changeDateFormat(AppUtils.getCurrentDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a")
            tvPrice.text = if (addPostRequest!!.price != null && addPostRequest!!.price?.length != 0) {
                if (addPostRequest!!.price == null || addPostRequest!!.price?.toDouble() == 0.0)
                    "Price -"
                else
                    getString(R.string.price_rupees, addPostRequest!!.price)
            } else "Price -"

            tvDescription.text = addPostRequest!!.description!!.trim()
            // cityIds is a comma-separated id string: "4,7" splits into two ids, which give two
            // City rows named from the local database and a summary of "<city 4> +1 more".
            val cityIds = addPostRequest!!.cityIds?.split(",")
            tvCity.text = getCitySummary(buildCityList(cityIds))
            rvCities.visibility = View.VISIBLE
        }
        // The passed seller is shown when its id is null or anything other than -1. Otherwise the
        // current user's name, their city from the local database and their photo are shown.
        if (sellerInfo != null && (sellerInfo!!.sellerId == null || sellerInfo!!.sellerId != -1)) {
            tvPostByName.text = sellerInfo!!.name
            tvLocation.text = sellerInfo?.cityName

            if (AppUtils.isEmptyString(sellerInfo?.profilePhoto)) {
                imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                val imageName = sellerInfo?.profilePhoto
                // isUserProfilePhoto equal to 1 loads from "user_profile/"; any other value loads
                // from "marketplace_seller/".
                AppUtils.loadImage(this@MarketPlacePostDetailActivity, imageName, imgPostByIcon, false, false, -1, false, null, "m", if (sellerInfo?.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/")
            }
        } else {
            val user = NorviRex.getApp().currentUser
            if (user != null) {
                tvPostByName.text = user.name
                tvLocation.text = NorviRex.getApp().database.getCityName(user.cityId)
                if (AppUtils.isEmptyString(user.profilePhoto)) {
                    imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    val imageName = user.profilePhoto
                    AppUtils.loadImage(this@MarketPlacePostDetailActivity, imageName, imgPostByIcon, false, false, -1, false, null, "m", "user_profile/")
                }
            }
        }
    }

    private fun setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var isTitleShown = false
            private var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

                // The scroll range is read once, on the first offset change, and cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // Show the title only once the toolbar is fully collapsed
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.title = titleSpan
                    // The typeface is loaded from assets on each offset change while the toolbar
                    // is fully collapsed.
                    val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsingToolbar.setCollapsedTitleTypeface(typeface)

                    isTitleShown = true
                } else if (isTitleShown) {
                    collapsingToolbar.title = " "
                    isTitleShown = false
                }
            }
        })
    }

    private fun shareWithPermission() {
        // Below API 23 permissions are granted at install time, so sharing starts at once.
        if (Build.VERSION.SDK_INT < 23) {
            shareScreenshot(findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
        } else {
            if (ContextCompat.checkSelfPermission(this@MarketPlacePostDetailActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
            } else {
                // Only the dialog's positive button asks for the permission; "not now" does
                // nothing here.
                val listener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnPositive -> requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }

                AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener)
            }
        }
    }

    private fun confirmMarkAsSold() {
        // Yes dismisses the dialog and marks the post sold; no only dismisses it.
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    markAsSold()
                }
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }

        AppUtils.showAlertDialog(this, getString(R.string.btn_mark_as_sold), getString(R.string.mark_sold_post_msg), getString(R.string.yes), getString(R.string.no), onClickListener, true)
    }

    private fun confirmPublish() {
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    // Setting isDraft to 0 sends uploadMediaAndSave to the payment check instead
                    // of the category screen.
                    getAddPostRequest()!!.isDraft = 0
                    getAddPostRequest()!!.isPublish = 1

                    submitPost()

                    try {
                        Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("market_add_post_confirmation_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }

        AppUtils.showAlertDialog(this, getString(R.string.publish_ad), getString(R.string.publish_post_msg), getString(R.string.yes), getString(R.string.no), onClickListener, true)
    }

    private fun confirmDelete() {
        // Yes closes the dialog and starts removePost; no only closes it.
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    removePost()
                }
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }

        AppUtils.showAlertDialog(this, getString(R.string.delete), getString(R.string.delete_active_post_msg), getString(R.string.delete), getString(R.string.btn_cancel), onClickListener, true)
    }

    /**
     * Uploads the pending local images one by one, then continues with the payment check
     * or the category screen when all of them are done.
     */
    private fun uploadMediaAndSave(i: Int) {
        // This is where the recursion ends. A non-draft post goes to the payment check with the
        // seller id from submitPost, and a draft opens the category screen under
        // requestCodeChooseCategory.
        if (mediaList != null && mediaList!!.size == 0) {
            AppUtils.hideProgress(progressDialog)
            if (addPostRequest?.isDraft != 1) {
                checkSellerPayment(sellerId, i)
            } else {
                val intent = Intent(this@MarketPlacePostDetailActivity, ActivityChooseCategoryKt::class.java)
                intent.putExtra("market_place_id", i)
                intent.putExtra("is_tournament_edit", true)
                startActivityForResult(intent, requestCodeChooseCategory)
                AppUtils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, false)
            }
        } else
            if (mediaList != null && mediaList!!.size > 0) {
                // Only the front entry is handled. A local path (one without "http") is uploaded,
                // and uploadMedia's callback then calls back here. URL or null entries are removed
                // and skipped: for [local a, URL, local b], a is uploaded, the URL is dropped, b
                // is uploaded, and then the base case runs.
                val featured = mediaList!![0]

                if (featured.mediaUrl != null && !featured.mediaUrl!!.contains("http")) {
                    uploadMedia(mediaList!![0].mediaUrl!!, i)
                } else {
                    mediaList!!.removeAt(0)
                    uploadMediaAndSave(i)
                }

            } else
                AppUtils.hideProgress(progressDialog)
    }

    private fun copyPost(id: Int) {
        progressDialog = AppUtils.showProgress(this, true)
        // The server makes the copy. The new id opens another instance of this screen under
        // requestCodeEdit, so returning from it with OK reloads this post.
        ApiCallManager.enqueue("copyMarketPost", NorviRex.apiClient.copyMarketPost(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, id), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    AppUtils.showToast(applicationContext, errorResponse.message, 1, false)
                    AppUtils.hideProgress(getProgressDialog())
                } else {
                    Logger.d("copyMarketPost $baseResponse")

                    val tournamentMatchDetails = baseResponse!!.jsonObject

                    // With no JSON body, nothing opens, but the dialog is still hidden.
                    if (tournamentMatchDetails != null) {
                        val intent = Intent(this@MarketPlacePostDetailActivity, MarketPlacePostDetailActivity::class.java)
                        intent.putExtra("market_place_id", tournamentMatchDetails.optInt("market_place_id"))
                        startActivityForResult(intent, requestCodeEdit)
                        AppUtils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                    }
                    AppUtils.hideProgress(getProgressDialog())
                }
            }
        })

    }

    private fun confirmCopyPost(marketPlacePostId: Int) {
        // Yes closes the dialog and copies the post by the given id; no only closes it.
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    copyPost(marketPlacePostId)
                }
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }

        AppUtils.showAlertDialog(this, getString(R.string.copy_post), getString(R.string.copy_post_msg), getString(R.string.yes), getString(R.string.no), onClickListener, true)
    }

    /**
     * An exception here, including one from getCityNames on a null city list, is caught, and no
     * event is logged.
     */
    private fun trackCardAction(actionType: String) {
        try {
            Analytics.getInstance(this@MarketPlacePostDetailActivity).logEvent("market_feed_card_action",
                    "actionType", actionType,
                    "cardId", postDetails?.marketPlaceData?.marketPlaceId.toString(),
                    "cardTitle", postDetails?.marketPlaceData?.title,
                    "TotalViews", postDetails?.marketPlaceData?.totalView.toString(),
                    "sellerID", postDetails?.marketPlaceData?.sellerId.toString(),
                    "locations", getCityNames(postDetails?.marketPlaceData?.cities)
            )

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun applyTitleSpan(myTitle: String) {
        // An empty title leaves titleSpan as it was, so the collapsed toolbar keeps any earlier
        // span.
        if (!AppUtils.isEmptyString(myTitle)) {
            titleSpan = SpannableString(myTitle)
            val font = FontSpan(this@MarketPlacePostDetailActivity, getString(R.string.font_roboto_slab_regular))
            // The font span covers the whole title, from 0 to its length.
            titleSpan!!.setSpan(font, 0, titleSpan!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun setCities(cities: ArrayList<City>?) {
        this.cities = cities
    }

    /**
     * Joins the names with commas and no spaces: ["Pune", "Goa"] gives "Pune,Goa". A null list
     * throws at !!.
     */
    private fun getCityNames(tagCity: ArrayList<City>?): String {
        var cityName = ""
        for (i in 0 until tagCity!!.size)
            cityName = cityName + (if (cityName.isBlank()) tagCity[i].cityName.toString() else ("," + tagCity[i].cityName.toString()))

        return cityName
    }

    /**
     * Shows the first name and a count of the rest: three cities give "A +2 more", one gives "A",
     * and an empty or null list gives "".
     */
    private fun getCitySummary(cities: ArrayList<City>?): String {
        var extraCity = ""
        if (cities == null || cities.isEmpty()) {
            return ""
        }
        if (cities.size > 1) {
            extraCity = " +" + (cities.size - 1).toString() + " more"
        }
        return cities[0].cityName + extraCity
    }

    /**
     * Each parsed id is appended to the cities field, which is also what this returns. A part that
     * is not a number, such as an empty string, makes parseInt throw NumberFormatException.
     */
    private fun buildCityList(cities: List<String>?): ArrayList<City>? {
        if (cities != null && !cities.isEmpty()) {
            for (i in cities.indices) {
                val city = City()
                city.pkCityId = Integer.parseInt(cities[i])
                city.cityName = NorviRex.getApp().database.getCityName(Integer.parseInt(cities[i]))
                getCities()!!.add(city)
            }
        }
        return getCities()
    }

    private fun setImageAdapter(adap: ImagePagerAdapter?) {
        imageAdapter = adap
    }

    private fun checkSellerPayment(sellerId: Int?, postMarketId: Int?) {
        // Nothing happens, not even a message, unless both ids are non-null and not -1.
        if (sellerId != null && sellerId != -1 && postMarketId != null && postMarketId != -1) {
            progressDialog = AppUtils.showProgress(this, true)
            ApiCallManager.enqueue("checkSellerPayment", NorviRex.apiClient.checkSellerPayment(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, sellerId, postMarketId), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (errorResponse != null) {
                        AppUtils.hideProgress(getProgressDialog())
                        Logger.d("err $errorResponse")
                        // Error code 75044 marks the ad as a draft and shows a snackbar with
                        // duration 0. Its OK action returns "is_ad_draft" with RESULT_OK and
                        // finishes. Any other error only shows a toast.
                        if (errorResponse.code == 75044) {
                            isAdDraft = true
                            AppUtils.showSnackBar(this@MarketPlacePostDetailActivity, Flashbar.Gravity.BOTTOM, 0L, errorResponse.message, "", 1, false, getString(R.string.btn_ok), object : Flashbar.OnActionTapListener {
                                override fun onActionTapped(bar: Flashbar) {
                                    bar.dismiss()

                                    val intent = Intent()
                                    intent.putExtra("is_ad_draft", true)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                }
                            }, "", null)
                        } else {
                            AppUtils.showToast(this@MarketPlacePostDetailActivity, errorResponse.message, 1, false)
                        }
                    } else {
                        AppUtils.hideProgress(getProgressDialog())
                        try {
                            val data = baseResponse!!.jsonObject
                            Logger.d("checkSellerPayment $data")
                            isActive = data.optBoolean("is_active_flag")
                            paymentFlag = data.optBoolean("is_payment_flag")
                            // The payment flag opens the plan screen under
                            // requestCodeChooseCategory. Otherwise an active post is activated,
                            // and an inactive one simply returns RESULT_OK.
                            if (paymentFlag!!) {
                                val intent = Intent(this@MarketPlacePostDetailActivity, ActivityChooseMarketPlacePlan::class.java)
                                intent.putExtra("market_place_id", postMarketId ?: 0)
                                intent.putExtra("seller_id", sellerId ?: 0)
                                startActivityForResult(intent, requestCodeChooseCategory)
                                AppUtils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                            } else if (isActive!!) {
                                activatePost(postMarketId)
                            } else {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    private fun uploadMedia(fileToUpload: String, plaeId: Int) {

        // Builds a multipart part from the local file path. Besides the token, only the post id is
        // filled among the many parameters.
        val requestFile = File(fileToUpload)
        val postBody = ProgressRequestBody.createMultipartBodyPart(requestFile, null)

        // A new dialog is shown only when one exists but is no longer showing; a null dialog shows
        // nothing.
        if (progressDialog != null) if (!progressDialog!!.isShowing) progressDialog = AppUtils.showProgress(this, true)

        ApiCallManager.enqueue("upload_media",
                NorviRex.apiClient.uploadMedia(AppUtils.getDeviceId(this), if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().currentUser!!.accessToken, null, null,
                        null, null, null, null, null, null,
                        null, plaeId, null, null,
                        postBody),
                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        if (errorResponse != null) {
                            Logger.d("err $errorResponse")

                            // Success and failure both drop the front entry and go on, so a failed
                            // image is not retried and the chain always moves forward.
                            if (mediaList!!.size > 0) {
                                mediaList!!.removeAt(0)
                            }
                            uploadMediaAndSave(plaeId)

                        } else {
                            Logger.d("JSON " + (baseResponse!!.data as JsonObject))
                            baseResponse.jsonObject

                            if (mediaList!!.size > 0) {
                                mediaList!!.removeAt(0)
                            }
                            uploadMediaAndSave(plaeId)
                        }
                    }
                }
        )
    }

    private fun activatePost(plaeId: Int?) {
        // A null id returns at once, before any dialog appears.
        if (plaeId == null) return

        progressDialog = AppUtils.showProgress(this, true)
        // The request sends the id, the value 0 and today's date formatted as "yyyy-MM-dd".
        ApiCallManager.enqueue("activeMarketPlace", NorviRex.apiClient.activeMarketPlace(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, plaeId, 0,
                AppUtils.getCurrentDate("yyyy-MM-dd")), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")

                    AppUtils.showSnackBar(this@MarketPlacePostDetailActivity, Flashbar.Gravity.BOTTOM, 3000L, errorResponse.message, "", 1, true, "", null, "", null)
                    AppUtils.hideProgress(getProgressDialog())
                } else {
                    Logger.d("activeMarketPlace " + baseResponse!!.data.toString())
                    AppUtils.showToast(this@MarketPlacePostDetailActivity, getString(R.string.post_published_msg), 2, false)
                    // On success the caller gets RESULT_OK and the screen closes after the toast.
                    setResult(Activity.RESULT_OK)
                    finish()
                    AppUtils.hideProgress(getProgressDialog())
                }
            }
        })
    }

    private fun showEmptyState(showEmpty: Boolean, message: String) {
        // false shows the content and hides the empty view. true shows the empty view with the
        // message as its title, hides the image and detail, and hides the content.
        if (!showEmpty) {
            viewEmpty.visibility = View.GONE
            layCoordinate.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            layCoordinate.visibility = View.GONE
            ivImage.visibility = View.INVISIBLE
            tvTitle.text = message
            tvDetail.visibility = View.GONE
        }
    }

    private fun shareScreenshot(view: View?) {
        try {
            var bitmapScreen: Bitmap? = null
            if (view != null) {
                // The bitmap takes the view's current size. A view of zero width or height makes
                // createBitmap throw, and the catch below ends the share with nothing shown.
                bitmapScreen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmapScreen!!)
                view.draw(canvas)
            }

            // With an empty shareLink, the share text gets an empty string in place of the link.
            val mShareTx = if (!AppUtils.isEmptyString(shareLink))
                getString(R.string.share_market_place_post, postDetails?.marketPlaceData?.title, shareLink)
            else
                getString(R.string.share_market_place_post, postDetails?.marketPlaceData?.title, "")

            val shareFragmentDialog = ShareBottomSheetFragment.newInstance(bitmapScreen)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", mShareTx)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Ground share")
            // The content name is the Activity title, not the post title.
            bundle.putString("extra_share_content_name", title!!.toString())
            shareFragmentDialog.arguments = bundle
            shareFragmentDialog.show(supportFragmentManager, shareFragmentDialog.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds each City to a row, showing its name with a location icon at the start.
     */
    class CityAdapter(layoutId: Int, tourney: ArrayList<City>) : com.chad.library.adapter.base.BaseQuickAdapter<City, com.chad.library.adapter.base.BaseViewHolder>(layoutId, tourney) {

        override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder?, item: City?) {
            // The !! calls throw if the library passes a null holder or item.
            helper!!.setText(R.id.tvCity, item!!.cityName)

            val tvCity = helper.getView<TextView>(R.id.tvCity)
            tvCity.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_location_white_18, mContext), null, null, null)
        }
    }
}
