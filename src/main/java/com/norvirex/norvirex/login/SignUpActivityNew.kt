/*
 * Signs a user in by phone through Facebook Account Kit or by a Truecaller profile, or lets them
 * skip sign-in, and then routes them to the right next screen. Both sign-in paths send credentials
 * to the app's API; the response's is_new flag decides the branch. For a new user, the handler
 * stores the user locally, fetches reference metadata page by page into the local database and
 * only then opens the profile screen. A returning user gets a background metadata service and goes
 * straight to the news feed. The fields isNewUser, isCampaignStart, phoneNo, countryCode,
 * trueProfile and progressDialog carry state from the sign-in callbacks to navigateAfterLogin, so
 * each sign-in handler must set them before navigation runs.
 */
package com.norvirex.norvirex.login

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.crashlytics.android.Crashlytics
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceHelper
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.ApiConstant
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.BowlingTypeTable
import com.norvirex.norvirex.database.CityTable
import com.norvirex.norvirex.database.CountryTable
import com.norvirex.norvirex.database.DismissTypeTable
import com.norvirex.norvirex.database.ExtraTypeTable
import com.norvirex.norvirex.database.GroundTable
import com.norvirex.norvirex.database.MatchNoteTypeTable
import com.norvirex.norvirex.database.PlayingRoleTable
import com.norvirex.norvirex.database.StateTable
import com.norvirex.norvirex.database.UserTable
import com.norvirex.norvirex.model.BowlingType
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.DismissType
import com.norvirex.norvirex.model.ExtraType
import com.norvirex.norvirex.model.Ground
import com.norvirex.norvirex.model.MatchNoteType
import com.norvirex.norvirex.model.PlayingRole
import com.norvirex.norvirex.model.State
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.facebook.accountkit.AccessToken
import com.facebook.accountkit.Account
import com.facebook.accountkit.AccountKit
import com.facebook.accountkit.AccountKitCallback
import com.facebook.accountkit.AccountKitError
import com.facebook.accountkit.AccountKitLoginResult
import com.facebook.accountkit.ui.AccountKitActivity
import com.facebook.accountkit.ui.AccountKitConfiguration
import com.facebook.accountkit.ui.LoginType
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TrueSDK
import com.truecaller.android.sdk.TrueSdkScope

import io.fabric.sdk.android.Fabric

import org.json.JSONException
import org.json.JSONObject

/**
 * Sign-in screen; every exit path either starts another activity and finishes, or clears the task
 * with intent flags.
 */
class SignUpActivityNew : BaseActivity() {

    /**
     * Set by the Truecaller callback and read when the sign-in request is built, when a new user's
     * data is saved and as the trueCallerData extra passed to ProfileActivity; it stays null on
     * the Account Kit path.
     */
    private var trueProfile: TrueProfile? = null
    /**
     * Created on the first metadata page and then reused for later pages; being non-null is what
     * stops fetchMetadata from clearing the metadata tables again.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Taken from the sign-in response's is_new field; it chooses between the metadata download
     * with the profile screen and the service start with the news feed.
     */
    private var isNewUser = false
    /**
     * True only when the response's is_refer_and_earn_start equals 1; it is passed on to
     * ProfileActivity.
     */
    private var isCampaignStart = false
    /**
     * Sent with the Account Kit launch and compared in onActivityResult so that only that
     * activity's result is handled.
     */
    private var requestCode = 99

    /**
     * Filled from the Account Kit account before the sign-in request; on the Truecaller path both
     * stay empty strings when they reach ProfileActivity.
     */
    private var phoneNo = ""
    private var countryCode = ""

    /**
     * Receives the Truecaller SDK outcome; only a shared profile leads to a sign-in request.
     */
    private val trueCallback = object : ITrueCallback {
        override fun onSuccessProfileShared(trueProfile: TrueProfile) {
            Logger.d("Verified Successfully firstName: " + trueProfile.firstName)
            Logger.d("Verified Successfully email: " + trueProfile.email)
            Logger.d("Verified Successfully lastName: " + trueProfile.lastName)
            Logger.d("Verified Successfully phoneNumber: " + trueProfile.phoneNumber)
            Logger.d("Verified Successfully companyName: " + trueProfile.companyName)
            Logger.d("Verified Successfully city: " + trueProfile.city)
            Logger.d("Verified Successfully countryCode: " + trueProfile.countryCode)
            Logger.d("Verified Successfully avatarUrl: " + trueProfile.avatarUrl)
            Logger.d("Verified Successfully url: " + trueProfile.url)
            // The profile must be stored first because signInWithTruecaller reads the field, not a
            // parameter, when it builds the request.
            setTrueProfile(trueProfile)

            signInWithTruecaller()
        }

        // A failure is only logged; the user stays on this screen with the other buttons
        // available.
        override fun onFailureProfileShared(trueError: TrueError) {
            Logger.d("onFailureProfileShared: " + trueError.getErrorType())
        }

        override fun onOtpRequired() {
            Logger.d("onOtpRequired: ")
        }
    }

    /**
     * When its guard passes, builds a Truecaller scope that reports to trueCallback, initialises
     * the SDK and asks for the user profile.
     */
    private fun initTrueSdk() {
        if ("1".equals("0", true)) {
            val trueScope = TrueSdkScope.Builder(this, trueCallback)
                    .consentMode(4)
                    .consentTitleOption(0).footerType(2)
                    .build()

            TrueSDK.init(trueScope)

            // The profile is requested only if the SDK reports itself usable on this device.
            if (TrueSDK.getInstance().isUsable) {
                TrueSDK.getInstance().getUserProfile(this)
            }
        }
    }

    /**
     * Used for returning users: the metadata service runs in the background while navigation
     * happens at once, without waiting for it.
     */
    private fun startMetaDataService() {
        val metaDataIntent = Intent(this@SignUpActivityNew, MetaDataIntentService::class.java)
        startService(metaDataIntent)
        navigateAfterLogin(progressDialog)
    }

    /**
     * Posts the stored Truecaller profile with the device udid, then branches on whether the
     * server reports a new user.
     */
    private fun signInWithTruecaller() {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("sign_in", NorviRex.apiClient.signinTruecaller(AppUtils.udid(this), trueProfile), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, br: BaseResponse?) {

                // Dismissed before branching so the spinner goes away for both error and success
                // responses.
                AppUtils.dismissProgressDialog(dialog)

                if (errorResponse != null) {
                    Logger.d("sign in response: %s", errorResponse.code)
                    // On an API error the message is shown as a toast and the screen stays put.
                    AppUtils.showToast(this@SignUpActivityNew, errorResponse.message, 1, false)
                } else {
                    Logger.d("sign in response: %s", br)
                    if (br == null) throw NullPointerException()

                    val json = br.data as JsonObject
                    try {
                        // Re-parsed into org.json so optBoolean and optInt give defaults: a
                        // missing is_new reads as false and is treated as a returning user.
                        val jsonObject = JSONObject(json.toString())
                        isNewUser = jsonObject.optBoolean("is_new")
                        isCampaignStart = jsonObject.optInt("is_refer_and_earn_start") == 1

                        val data = br.data as JsonObject
                        // The access token from the response envelope is added to the data object
                        // so that the stored login data and User.fromJson below both carry it.
                        data.addProperty("access_token", br.getAccessToken())

                        NorviRex.getApp().setLoginLogoutData(br.data as JsonObject)

                        if (isNewUser) {
                            // Only new users get their Truecaller profile saved through the app
                            // object.
                            NorviRex.getApp().saveTrueData(getTrueProfile())
                            val loggedInUser = User.fromJson(data)
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            // The new user's row is inserted into the user table before the
                            // metadata download starts.
                            db.insertAll(UserTable.TABLE_NAME, arrayOf(loggedInUser.getContentValue()))

                            val pref = PreferenceHelper.getInstance(this@SignUpActivityNew, PrefKeys.APP_PREFERENCES)

                            // my_player_ids holds user ids joined by commas. For user 57, an empty
                            // value becomes "57" and "12" becomes "12,34"-style growth, e.g.
                            // "12,57"; the value is left unchanged if it already contains the id
                            // text.
                            val myIds = pref!!.getString("my_player_ids")
                            if (!myIds.contains(loggedInUser.getUserId().toString())) {
                                val ids = if (myIds.equals("", true)) loggedInUser.getUserId().toString() else myIds + "," + loggedInUser.getUserId().toString()
                                PreferenceHelper.getInstance(this@SignUpActivityNew, PrefKeys.APP_PREFERENCES)!!.putString("my_player_ids", ids)
                            }

                            var countryCode = loggedInUser.getCountryCode()
                            // The leading plus is stripped, so "+91" becomes "91", before it is
                            // sent as the metadata request's extra parameter.
                            countryCode = countryCode!!.replace("+", "")
                            // Null paging arguments request the first page; fetchMetadata then
                            // calls itself for each later page.
                            fetchMetadata(AppUtils.udid(this@SignUpActivityNew), null,
                                    null, null, countryCode)
                        } else {
                            startMetaDataService()
                        }

                        // Runs in both branches right after navigation or the download has been
                        // started, so for new users it runs before the metadata has arrived.
                        AppUtils.afterSignIn(this@SignUpActivityNew)
                    } catch (e: JSONException) {
                        // A malformed response is only printed; the progress spinner is already
                        // gone and no navigation takes place.
                        e.printStackTrace()
                    }

                }

            }
        })
    }

    /**
     * Sets up the layout and three entry points: the sign-up button, the sign-in link and the skip
     * button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initialises analytics
        Analytics.getInstance(this)
        // Crash reporting is registered before the layout is inflated.
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_sign_up_new)
        // The no-internet layout starts hidden and is shown below only when no network is
        // available.
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        initTrueSdk()


        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetLayout(com.norvirex.dcl.R.id.layoutNoInternet, R.id.layoutSignUp)
        }

        // Launches Account Kit phone login asking for a token response; the result comes back to
        // onActivityResult tagged with getRequestCode().
        findViewById<Button>(R.id.btnSignUp).setOnClickListener {
            val intent = Intent(this@SignUpActivityNew, AccountKitActivity::class.java)
            val configurationBuilder = AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                    AccountKitActivity.ResponseType.TOKEN)

            // The phone entry screen opens with this default country code, and the SDK may read
            // phone state and incoming SMS to fill in the code.
            configurationBuilder.setDefaultCountryCode("91")
            configurationBuilder.setReadPhoneStateEnabled(true)
            configurationBuilder.setReceiveSMS(true)

            intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                    configurationBuilder.build())
            startActivityForResult(intent, getRequestCode())
        }

        // If Account Kit still holds an access token, sign-in proceeds without a new phone check;
        // otherwise this screen is swapped for SignUpActivity.
        findViewById<TextView>(R.id.tvSignIn).setOnClickListener {
            val acToken = AccountKit.getCurrentAccessToken()

            if (acToken != null) {
                loginWithAccountKit(acToken)
            } else {
                val intent = Intent(this@SignUpActivityNew, SignUpActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

        // Skipping sign-in records the skip through AppUtils.onSkipSignIn and opens the news feed;
        // pref_city_id equal to 0 sends control to the city-selection branch.
        findViewById<TextView>(R.id.btnSkip).setOnClickListener {
            val pref = PreferenceHelper.getInstance(this@SignUpActivityNew, PrefKeys.APP_PREFERENCES)

            if (pref!!.getInteger("pref_city_id") == 0) {
                if ("1".equals("0", true)) {
                    val etCity = CitySelectionFragment.newInstance()
                    etCity.setStyle(1, 0)
                    etCity.show(supportFragmentManager, "fragment_alert")
                } else {
                    AppUtils.onSkipSignIn(this@SignUpActivityNew)
                    if ("1".equals("1", true)) {
                        if ("1".equals("1", true)) {
                            // Because this runs inside the activity, the assignment replaces the
                            // activity's own intent property before that intent is started.
                            intent = Intent(this@SignUpActivityNew, NewsFeedActivity::class.java)
                        } else {
                            intent = Intent(this@SignUpActivityNew, NewsFeedActivity::class.java)
                        }
                    } else {
                        intent = Intent(this@SignUpActivityNew, NewsFeedActivity::class.java)
                    }
                    startActivity(intent)
                    finish()
                }
            } else {
                // With a city already stored, the skip goes straight to the news feed and finishes
                // this screen.
                AppUtils.onSkipSignIn(this@SignUpActivityNew)
                if ("1".equals("1", true)) {
                    if ("1".equals("1", true)) {
                        intent = Intent(this@SignUpActivityNew, NewsFeedActivity::class.java)
                    } else {
                        intent = Intent(this@SignUpActivityNew, NewsFeedActivity::class.java)
                    }
                } else {
                    intent = Intent(this@SignUpActivityNew, NewsFeedActivity::class.java)
                }
                startActivity(intent)
                finish()
            }
        }

        // Analytics failures are caught so that they cannot stop the screen from loading.
        try {
            Analytics.getInstance(this).logEvent("login_screen")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Read when a new Truecaller user's data is saved.
     */
    fun getTrueProfile(): TrueProfile? {
        return trueProfile
    }

    fun setTrueProfile(trueProfile: TrueProfile?) {
        this.trueProfile = trueProfile
    }

    /**
     * Used both when launching Account Kit and when matching its result.
     */
    fun getRequestCode(): Int {
        return requestCode
    }

    /**
     * Handles the Account Kit result: an error or a cancellation only produces a logged message,
     * and a returned token moves on to loginWithAccountKit.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ("1".equals("0", true)) {
            if (TrueSDK.getInstance().isUsable) {
                TrueSDK.getInstance().onActivityResultObtained(this, resultCode, data)
            }
        }
        var toastMessage = ""

        if (requestCode == this.requestCode) { // confirm that this response matches your request
            // Assumes the matching result carries extras holding the Account Kit login result; a
            // result without data fails at this line.
            val loginResult = data!!.getExtras().getParcelable<AccountKitLoginResult>(AccountKitLoginResult.RESULT_KEY)
            if (loginResult!!.getError() != null) {
                toastMessage = loginResult.getError()!!.getErrorType().getMessage()
            } else if (loginResult.wasCancelled()) {
                toastMessage = "Login Cancelled"
            } else {
                if (loginResult.getAccessToken() != null) {
                    // The message text is only logged and is never shown to the user.
                    toastMessage = "Success:" + loginResult.getAccessToken()!!.getAccountId()
                    var mAccessToken = loginResult.getAccessToken()

                    loginWithAccountKit(mAccessToken!!)
                }
            }
            Logger.d(toastMessage)
        }
    }

    /**
     * Fetches the current Account Kit account asynchronously, then builds the sign-in body from
     * the account's phone data and the token; an error is only logged.
     */
    private fun loginWithAccountKit(mAccessToken: AccessToken) {
        var account: Account?
        AccountKit.getCurrentAccount(object : AccountKitCallback<Account> {
            override fun onSuccess(currentAccount: Account) {
                account = currentAccount
                val phoneNumber = account!!.getPhoneNumber()
                val uniqueId = account!!.getId()

                Logger.d(" phoneNumber.countryCode " + phoneNumber.getCountryCode())
                Logger.d(" phoneNumber.phoneNumber " + phoneNumber.getPhoneNumber())
                Logger.d(" account.getId() " + account!!.getId())
                Logger.d(" accessToken.accountId " + mAccessToken.getAccountId())
                Logger.d(" accessToken.applicationId " + mAccessToken.getApplicationId())

                // Stored so that navigateAfterLogin can pass phone_no and country_code to
                // ProfileActivity for a new user.
                setPhoneNo(phoneNumber.getPhoneNumber())
                setCountryCode(phoneNumber.getCountryCode())
                // Body sent to the server: country code, phone number, account id, application id
                // and the raw token string.
                val body = JsonObject()
                body.addProperty("country_code", phoneNumber.getCountryCode())
                body.addProperty("phone_number", phoneNumber.getPhoneNumber())
                body.addProperty("account_id", account!!.getId())
                body.addProperty("application_id", mAccessToken.getApplicationId())
                body.addProperty("token", mAccessToken.getToken())
                signInWithAccountKit(body)
            }

            override fun onError(error: AccountKitError) {
                Logger.e("AccountKit" + error.toString())
            }
        })
    }

    /**
     * Mirrors signInWithTruecaller for the Account Kit body, with two differences: it sets
     * pref_is_set_pin for every successful sign-in and it saves no Truecaller data.
     */
    private fun signInWithAccountKit(body: JsonObject) {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("sign_in", NorviRex.apiClient.signinWithFBAccountKit(AppUtils.udid(this), body), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, br: BaseResponse?) {
                AppUtils.dismissProgressDialog(dialog)

                if (errorResponse != null) {
                    Logger.d("sign in response: %s", errorResponse.code)
                    AppUtils.showToast(this@SignUpActivityNew, errorResponse.message, 1, false)
                } else {
                    Logger.d("sign in response: %s", br)
                    if (br == null) throw NullPointerException()

                    val json = br.data as JsonObject
                    try {
                        val jsonObject = JSONObject(json.toString())
                        isNewUser = jsonObject.optBoolean("is_new")
                        isCampaignStart = jsonObject.optInt("is_refer_and_earn_start") == 1

                        Logger.d("verify otp response: %s", br)
                        val data = br.data as JsonObject
                        data.addProperty("access_token", br.getAccessToken())
                        NorviRex.getApp().setLoginLogoutData(br.data as JsonObject)

                        val pref = PreferenceHelper.getInstance(this@SignUpActivityNew, PrefKeys.APP_PREFERENCES)
                        // Written for new and returning users alike, before the branch on
                        // isNewUser.
                        pref!!.putBoolean("pref_is_set_pin", true)

                        if (isNewUser) {
                            val loggedInUser = User.fromJson(data)
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            // The new user's row is stored before the id list and the metadata
                            // download are handled.
                            db.insertAll(UserTable.TABLE_NAME, arrayOf(loggedInUser.getContentValue()))

                            val myIds = PreferenceHelper.getInstance(this@SignUpActivityNew, PrefKeys.APP_PREFERENCES)!!.getString("my_player_ids")
                            if (!myIds.contains(loggedInUser.getUserId().toString())) {
                                val ids = if (myIds.equals("", true)) loggedInUser.getUserId().toString() else myIds + "," + loggedInUser.getUserId().toString()
                                PreferenceHelper.getInstance(this@SignUpActivityNew, PrefKeys.APP_PREFERENCES)!!.putString("my_player_ids", ids)
                            }
                            var countryCode = loggedInUser.getCountryCode()
                            // Same plus-stripping as the Truecaller path, e.g. "+91" becomes "91".
                            countryCode = countryCode!!.replace("+", "")

                            fetchMetadata(AppUtils.udid(this@SignUpActivityNew), null,
                                    null, null, countryCode)

                        } else {
                            startMetaDataService()
                        }

                        AppUtils.afterSignIn(this@SignUpActivityNew)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Downloads reference data one page at a time into local tables, calling itself with the
     * server's next-page cursor until none is left, then saves the sync time and navigates.
     */
    private fun fetchMetadata(udid: String, nextPage: Long?, datetime: Long?, serverTime: Long?, extra: String?) {

        // Only the first call finds no dialog; it shows the dialog and clears the stored metadata
        // so later pages add to empty tables. Later pages skip this block because the dialog is
        // already set.
        if (progressDialog == null && !isFinishing) {
            try {
                progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_country_data), false)
            } catch (e: Exception) {
            }

            val norviRex = NorviRex.getApp()
            val db = norviRex.database
            db.clearMetadata()
        }
        // The request carries the udid, the paging cursor (all null on the first page), the
        // original server time and the extra value, which holds the country code without its plus.
        ApiCallManager.enqueue("get_metadata", NorviRex.apiClient.metadata(udid, nextPage, datetime, serverTime, 2000, extra), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, br: BaseResponse?) {
                // A failed page still moves on to the next screen, keeping whatever earlier pages
                // already stored.
                if (errorResponse != null) {
                    navigateAfterLogin(progressDialog)

                } else {
                    Logger.d("SplashActivity", "response: $br")
                    if (br == null) throw NullPointerException()
                    try {
                        val json = br.data as JsonObject
                        Logger.d("JSON $json")

                        val jsonObject = JSONObject(json.toString())

                        // optJSONArray returns null for a missing key, so each section below is
                        // skipped when its key is absent or its array is empty.
                        val countriesArray = jsonObject.optJSONArray(ApiConstant.Countries.NAME)
                        val statesArray = jsonObject.optJSONArray(ApiConstant.States.NAME)
                        val citiesArray = jsonObject.optJSONArray(ApiConstant.Cities.NAME)
                        val groundsArray = jsonObject.optJSONArray(ApiConstant.Grounds.NAME)
                        val extraTypes = jsonObject.optJSONArray(ApiConstant.ExtraTypes.NAME)
                        val bowlingTypes = jsonObject.optJSONArray(ApiConstant.BowlingTypes.NAME)
                        val playingRoles = jsonObject.optJSONArray(ApiConstant.PlayingRoles.NAME)
                        val dismissTypes = jsonObject.optJSONArray(ApiConstant.DismissTypes.NAME)
                        val skills = jsonObject.optJSONArray(ApiConstant.Skills.NAME)
                        val matchNoteTypes = jsonObject.optJSONArray(ApiConstant.MatchNoteTypes.NAME)

                        // Skills are kept as the raw JSON array string in preferences rather than
                        // in a table.
                        if (skills != null) {
                            val pref = PreferenceHelper.getInstance(this@SignUpActivityNew, PrefKeys.APP_PREFERENCES)
                            pref!!.putString("skills", skills.toString())
                        }

                        if (countriesArray != null && countriesArray.length() > 0) {
                            // One ContentValues per element; the array is sized to the JSON length
                            // and every slot is filled by the loop.
                            var contentValues = arrayOfNulls<ContentValues>(countriesArray.length())
                            for (i in 0 until countriesArray.length()) {
                                contentValues[i] = Country(countriesArray.getJSONObject(i)).getContentValue()
                            }
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            // Countries are written with replaceAll, while every other table in
                            // this response goes through insertAll.
                            db!!.replaceAll(CountryTable.TABLE_NAME, contentValues)
                        }

                        if (statesArray != null && statesArray.length() > 0) {
                            // States follow the same pattern: each JSON element is turned into a
                            // model, then into a row.
                            var contentValues = arrayOfNulls<ContentValues>(statesArray.length())
                            for (i in 0 until statesArray.length()) {
                                contentValues[i] = State(statesArray.getJSONObject(i)).getContentValue()
                            }
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            db!!.insertAll(StateTable.TABLE_NAME, contentValues)
                        }

                        if (citiesArray != null && citiesArray.length() > 0) {
                            // Cities use the same element-to-row conversion before a single batch
                            // insert.
                            var contentValues = arrayOfNulls<ContentValues>(citiesArray.length())
                            for (i in 0 until citiesArray.length()) {
                                contentValues[i] = City(citiesArray.getJSONObject(i)).getContentValue()
                            }
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            db!!.insertAll(CityTable.TABLE_NAME, contentValues)
                        }

                        if (groundsArray != null && groundsArray.length() > 0) {
                            // Grounds are built from each JSON object and inserted together in one
                            // call.
                            val contentValues = arrayOfNulls<ContentValues>(groundsArray.length())
                            for (i in 0 until groundsArray.length()) {
                                val ground = Ground(groundsArray.getJSONObject(i))
                                contentValues[i] = ground.getContentValue()

                            }
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            db!!.insertAll(GroundTable.TABLE_NAME, contentValues)
                        }

                        if (extraTypes != null && extraTypes.length() > 0) {
                            // Extra types are converted element by element and inserted as one
                            // batch.
                            val contentValues = arrayOfNulls<ContentValues>(extraTypes.length())
                            for (i in 0 until extraTypes.length()) {
                                val extraType = ExtraType(extraTypes.getJSONObject(i))
                                contentValues[i] = extraType.getContentValue()
                            }
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            db!!.insertAll(ExtraTypeTable.TABLE_NAME, contentValues)
                        }

                        if (bowlingTypes != null && bowlingTypes.length() > 0) {
                            // Bowling types follow the same conversion and batch insert.
                            val contentValues = arrayOfNulls<ContentValues>(bowlingTypes.length())
                            for (i in 0 until bowlingTypes.length()) {
                                val bowlingType = BowlingType(bowlingTypes.getJSONObject(i))
                                contentValues[i] = bowlingType.getContentValue()
                            }
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            db!!.insertAll(BowlingTypeTable.TABLE_NAME, contentValues)
                        }

                        if (playingRoles != null && playingRoles.length() > 0) {
                            // Playing roles follow the same conversion and batch insert.
                            val contentValues = arrayOfNulls<ContentValues>(playingRoles.length())
                            for (i in 0 until playingRoles.length()) {
                                val playingRole = PlayingRole(playingRoles.getJSONObject(i))
                                contentValues[i] = playingRole.getContentValue()
                            }
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            db!!.insertAll(PlayingRoleTable.TABLE_NAME, contentValues)
                        }

                        if (dismissTypes != null && dismissTypes.length() > 0) {
                            // Dismissal types follow the same conversion and batch insert.
                            val contentValues = arrayOfNulls<ContentValues>(dismissTypes.length())
                            for (i in 0 until dismissTypes.length()) {
                                val dismissType = DismissType(dismissTypes.getJSONObject(i))
                                contentValues[i] = dismissType.getContentValue()
                            }
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            db!!.insertAll(DismissTypeTable.TABLE_NAME, contentValues)
                        }

                        if (matchNoteTypes != null && matchNoteTypes.length() > 0) {
                            // Match note types are the last section handled for each page.
                            val contentValues = arrayOfNulls<ContentValues>(matchNoteTypes.length())
                            for (i in 0 until matchNoteTypes.length()) {
                                val matchNoteType = MatchNoteType(matchNoteTypes.getJSONObject(i))
                                contentValues[i] = matchNoteType.getContentValue()
                            }
                            val norviRex = NorviRex.getApp()
                            val db = norviRex.database
                            db!!.insertAll(MatchNoteTypeTable.TABLE_NAME, contentValues)
                        }


                    } catch (e: JSONException) {
                        // A JSON error skips the remaining sections of this page, but the paging
                        // step below still runs because it sits outside the try block.
                        e.printStackTrace()
                    }

                    // Continues with the server's next page and datetime while keeping the
                    // original serverTime and extra; progressDialog is set by now, so nothing is
                    // cleared again.
                    if (br.hasPage() && br.getPage().hasNextPage()) {
                        fetchMetadata(udid, br.getPage().getNextPage(), br.getPage().getDatetime(), serverTime, extra)
                    } else {
                        // On the last page the server's datetime is stored as sync_date_time and
                        // the user moves on to the next screen.
                        Logger.d("datetime " + br.getPage().getServerdatetime())
                        val pref = PreferenceHelper.getInstance(this@SignUpActivityNew, PrefKeys.APP_PREFERENCES)
                        pref!!.putLong("sync_date_time", br.getPage().getServerdatetime())
                        navigateAfterLogin(progressDialog)
                    }
                }

            }
        })
    }

    /**
     * Final step of every sign-in path. It dismisses the dialog passed in and sends new users to
     * ProfileActivity and returning users to the news feed.
     */
    private fun navigateAfterLogin(progressDialog: ProgressDialog?) {
        AppUtils.dismissProgressDialog(progressDialog)
        if (isNewUser) {
            val intent = Intent(this@SignUpActivityNew, ProfileActivity::class.java)
            intent.putExtra("phone_no", phoneNo)
            intent.putExtra("country_code", countryCode)
            // The profile is null on the Account Kit path, and phone_no and country_code are empty
            // on the Truecaller path.
            intent.putExtra("trueCallerData", trueProfile)
            intent.putExtra("new_user", isNewUser)
            intent.putExtra("is_campaign_start", isCampaignStart)
            // NEW_TASK together with CLEAR_TASK removes this screen and any others from the task,
            // so no finish call is needed here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else {
            try {
                // The same True_Caller label is logged whichever sign-in path led here.
                Analytics.getInstance(this).logEvent("log_in", "item_name", "True_Caller", "value", "true")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val intent: Intent
            if ("1".equals("1", true)) {
                if ("1".equals("1", true)) {
                    intent = Intent(this@SignUpActivityNew, NewsFeedActivity::class.java)
                } else {
                    intent = Intent(this@SignUpActivityNew, NewsFeedActivity::class.java)
                }
            } else {
                intent = Intent(this@SignUpActivityNew, NewsFeedActivity::class.java)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The news feed is always told that a pin has been set, matching the pref_is_set_pin
            // flag written by the Account Kit path.
            intent.putExtra("is_set_pin", true)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Set from the Account Kit phone number before the sign-in request is sent.
     */
    fun setPhoneNo(phoneNo: String) {
        this.phoneNo = phoneNo
    }

    /**
     * Holds the Account Kit country code as returned, without stripping any plus sign.
     */
    fun setCountryCode(countryCode: String) {
        this.countryCode = countryCode
    }
}
