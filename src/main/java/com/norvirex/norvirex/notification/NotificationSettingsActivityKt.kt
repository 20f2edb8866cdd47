/*
 * Shows a user's notification settings as a list of toggles and sends the changes back to the
 * server. onCreate reads the intent extras (match, tournament, type, category and whether edits
 * are allowed), sets up the list and the Done button, then fetchSettings loads the categories into
 * a NotificationSettingsAdapter. Tapping a row toggles it and shows Done, and saveSettings turns
 * the adapter's rows into a JSON body and closes the screen on success. The settingsLoading flag
 * connects the fetch callback to onStop and onRestart, so a load cancelled in the background is
 * started again.
 */
package com.norvirex.norvirex.notification

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.android.util.AppUtils
import app.notification.NotificationSettingsAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.logger.Logger
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NotificationCategory
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.fabric.sdk.android.Fabric
import kotlinx.android.synthetic.main.activity_notification.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

class NotificationSettingsActivityKt : BaseActivity() {

    /**
     * Replaced by a new instance on each successful non-empty fetch, and read by the click
     * listener and both request builders.
     */
    private var adapter: NotificationSettingsAdapter? = null
    private val categories = arrayListOf<NotificationCategory>()
    /**
     * These defaults apply only when the matching extra is absent; readIntentExtras overwrites
     * each one only when its extra is present.
     */
    private var categoryId: Int? = 0
    private var matchId: Int? = -1
    private var tournamentId: Int? = 0
    private var type: String = ""
    private var progressDialog: Dialog? = null
    /**
     * Read from the "canChagne" extra; when false the adapter is disabled, so row taps toggle
     * nothing and Done never appears.
     */
    private var canChange: Boolean = true
    /**
     * True from enqueueing a fetch until its callback runs, so it still reads true after onStop
     * cancels a load that never reported back.
     */
    private var settingsLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_notification)
        // Must run after setContentView, because it touches the synthetic views, and before
        // fetchSettings, because the fetch reads the type, match and tournament ids it sets.
        readIntentExtras()
        if (!AppUtils.isNetworkConnected(this)) {
            progressBar.visibility = View.GONE
            // With no connection the inline spinner is hidden and fetching waits until the retry
            // view is clicked.
            showNoInternetView(com.norvirex.dcl.R.id.layoutNoInternet, com.norvirex.dcl.R.id.swipeLayout, View.OnClickListener {
                fetchSettings()
            })
        } else {
            fetchSettings()
        }
    }

    private fun fetchSettings() {

        progressBar.visibility = View.GONE
        val call: Call<JsonObject>

        if ("1".equals("1", ignoreCase = true)) {
            // Sends the type, match id and tournament id read from the intent; the ids are typed
            // Int? but are only ever assigned non-null values, so the !! calls hold.
            call = NorviRex.apiClient.getAssociationNotificationsSettings(AppUtils.getCurrentUserId(this),
                    NorviRex.getApp().accessToken,
                    type,
                    matchId!!, tournamentId!!)
        } else {
            call = NorviRex.apiClient.getNotificationsSettingsByCategory(AppUtils.getCurrentUserId(this),
                    NorviRex.getApp().accessToken,
                    categoryId!!)
        }
        progressDialog = AppUtils.showProgressDialog(this, true)
        settingsLoading = true
        // The tag given here is the one onStop cancels, so a load in progress never delivers to a
        // stopped screen.
        ApiCallManager.enqueue("get-notifications-settings", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResp: ErrorResponse?, body: BaseResponse?) {
                settingsLoading = false

                // On an error the list and adapter keep their previous contents and only the
                // dialog is closed.
                if (errorResp != null) {
                    AppUtils.showToast(applicationContext, errorResp.message, 1, false)
                    Logger.d("err $errorResp")
                    errorResp.code

                    AppUtils.dismissProgressDialog(progressDialog)

                    return
                }

                // The success payload is expected to be an array with one object per notification
                // category.
                val data = body!!.data as JsonArray
                Logger.d("getAllRounds $data")

                try {
                    // Rebuilding from an empty list means that if a JSONException is thrown, the
                    // list holds only the categories parsed before the failing element.
                    categories.clear()
                    val json = JSONArray(data.toString())
                    val jsonLength = json.length()

                    for (i in 0 until jsonLength) {
                        val jsonObject = json.getJSONObject(i)
                        val teamModel = NotificationCategory(jsonObject)
                        categories.add(teamModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }



                // An empty result leaves the current adapter and description in place. For
                // example, a response with three categories shows the first category's description
                // above a list of three rows.
                if (categories.size > 0) {
                    tvDescription.setText(categories[0].categoryDescription)
                    setAdapter(NotificationSettingsAdapter(categories, true))
                    // Must come after setAdapter because adapter is null until then, and before
                    // the list displays it so that locked screens never show editable rows.
                    adapter!!.setEnabled(canChange)
                    recycle_notification.setAdapter(adapter)
                }
                AppUtils.dismissProgressDialog(progressDialog)
            }

        })
    }

    private fun readIntentExtras() {
        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getIntExtra("categoryId", 0)
        }

        if (intent.hasExtra("match_id")) {
            matchId = intent.getIntExtra("match_id", -1)
        }
        if (intent.hasExtra("tournament_id")) {
            tournamentId = intent.getIntExtra("tournament_id", -1)
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type")
        }

        if (intent.hasExtra("canChagne")) {
            canChange = intent.getBooleanExtra("canChagne", true)
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        title = if (intent.hasExtra("categoryName")) {
            intent.getStringExtra("categoryName") + " - " + getString(R.string.action_notification)
        } else {
            getString(R.string.notifications_settings_title)
        }


        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycle_notification.setLayoutManager(layoutManager)

        swipeLayout.setEnabled(false)

        // A tap toggles the row only when the adapter is enabled, and showing Done is what exposes
        // saveSettings to the user.
        recycle_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (adapter!!.isEnabled()) {
                    adapter!!.toggleActive(i)
                    btnDone.setVisibility(View.VISIBLE)
                }
            }
        })

        btnDone.setOnClickListener( object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                saveSettings()
            }
        })
    }

    /**
     * Produces {"notification_setting_data":[...]} with one object per adapter row. For example, a
     * row with subcategory 5 that is active becomes {"subcategory_id":5,"is_active":1}.
     */
    private fun buildNotificationRequest(): JsonObject {
        val json = JsonObject()
        val data = JsonArray()
        var i = 0
        val count = adapter!!.data.size
        while (i < count) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("subcategory_id", adapter!!.data.get(i).getSubCategoryId())
            jsonObject.addProperty("is_active", if (adapter!!.data.get(i).isActive()) 1 else 0)

            data.add(jsonObject)
            i++
        }
        json.add("notification_setting_data", data)

        return json
    }

    /**
     * Uses the same wrapper key as buildNotificationRequest but different field names, and copies
     * the screen-wide match id, tournament id and type into every row. For example, match 12,
     * tournament 3 and type "t" give
     * {"sub_category_id":5,"is_enable":0,"category_id":2,"match_id":12,"tournament_id":3,"type":"t"}
     * for an inactive row.
     */
    private fun buildAssociationRequest(): JsonObject {
        val json = JsonObject()
        val data = JsonArray()
        var i = 0
        val count = adapter!!.data.size
        while (i < count) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("sub_category_id", adapter!!.data.get(i).getSubCategoryId())
            jsonObject.addProperty("is_enable", if (adapter!!.data.get(i).isActive) 1 else 0)
            jsonObject.addProperty("category_id", adapter!!.data.get(i).categoryId)
            jsonObject.addProperty("match_id", matchId)
            jsonObject.addProperty("tournament_id", tournamentId)
            jsonObject.addProperty("type", type)

            data.add(jsonObject)
            i++
        }
        json.add("notification_setting_data", data)

        Logger.d("reequesttttttttttt " + json.toString())

        return json
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Closes the screen through AppUtils but still passes the event to super, so the return
        // value comes from the base class.
        if (id == android.R.id.home) {
            AppUtils.closeActivity(this@NotificationSettingsActivityKt)
        }
        return super.onOptionsItemSelected(item)

    }


    override fun onRestart() {
        super.onRestart()
        // Only a load that onStop cancelled before it answered is repeated; a screen that already
        // loaded keeps its toggled but unsaved state.
        if (settingsLoading) {
            fetchSettings()
        }
    }

    override fun onStop() {
        super.onStop()
        // Both tagged calls are cancelled every time the activity stops, so an in-flight load or
        // save is dropped when the screen goes to the background.
        // A dropped load (it reports nothing, so settingsLoading stays set) is started again by
        // onRestart; its dialog is closed here.
        if (settingsLoading) {
            AppUtils.dismissProgressDialog(progressDialog)
        }
        ApiCallManager.cancelCall("get-notifications-settings")
        ApiCallManager.cancelCall("update-notifications-settings-for-user")
    }

    private fun saveSettings() {
        progressBar.visibility = View.GONE
        val call: Call<JsonObject>

        if ("1".equals("1", ignoreCase = true)) {
            // The body is built when Done is pressed, so it reflects every toggle made since the
            // last fetch.
            call = NorviRex.apiClient.updateAssociationNotificationPref(AppUtils.getCurrentUserId(this),
                    NorviRex.getApp().accessToken,
                    buildAssociationRequest())
        } else {
            call = NorviRex.apiClient.updateNotificationForUser(AppUtils.getCurrentUserId(this),
                    NorviRex.getApp().accessToken,
                    buildNotificationRequest())
        }

        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiCallManager.enqueue("update-notifications-settings-for-user", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResp: ErrorResponse?, body: BaseResponse?) {

                // On failure the screen stays open with the user's toggles intact, so pressing
                // Done again resends the same choices.
                if (errorResp != null) {
                    AppUtils.showToast(applicationContext, errorResp.message, 1, false)
                    Logger.d("err $errorResp")

                    AppUtils.dismissProgressDialog(progressDialog)

                    return
                }

                // A successful save returns an object whose "message" field is shown as a toast;
                // optString yields an empty string if that field is missing.
                val data = body!!.data as JsonObject
                val postworkOutputObject = JSONObject(data.toString())
                Logger.d("update-notifications-settings-for-user $postworkOutputObject")

                AppUtils.showToast(applicationContext, postworkOutputObject.optString("message").toString(), 2, false)
                AppUtils.dismissProgressDialog(progressDialog)
                // The screen closes only after a successful save.
                AppUtils.closeActivity(this@NotificationSettingsActivityKt)
            }

        })

    }

    /**
     * The `title = ...` assignment in readIntentExtras comes through here; the font span covers
     * the whole text, from 0 to its length.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.setTitle(s)
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            // Without an action bar the plain text goes to the platform title and no font is
            // applied.
            super.setTitle(title)
        }
    }

    /**
     * The only place adapter is assigned; fetchSettings calls it with each freshly built adapter.
     */
    fun setAdapter(h: NotificationSettingsAdapter?) {
        this.adapter = h
    }
}
