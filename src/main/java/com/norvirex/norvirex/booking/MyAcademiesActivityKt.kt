/*
 * Shows the signed-in user's academies in a list and lets them open one for editing, delete one
 * after confirming, or register a new one. onCreate prepares the views and then calls
 * loadAcademies, which fetches the list, turns each JSON element into a BookCoachModel in the
 * shared coaches list, and binds a CoachAdapter with delete icons. Deletion runs from
 * confirmDelete to deleteAcademy, which removes the entry at the same list position once the
 * server succeeds. Every route to RegisterAcademyActivityKt also finishes this activity, and
 * setEmptyState swaps the empty view in when there is nothing to show.
 */
package com.norvirex.norvirex.booking

import androidx.core.content.res.ResourcesCompat

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.logger.Logger
import com.norvirex.android.util.AppUtils

import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.adapter.CoachAdapter
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookCoachModel
import com.google.gson.JsonArray

import org.json.JSONArray
import org.json.JSONException

class MyAcademiesActivityKt : androidx.appcompat.app.AppCompatActivity() {

    /**
     * Holds whichever progress dialog was shown last; both network calls overwrite it and dismiss
     * it in their callbacks.
     */
    var dialog: Dialog? = null
    private var adapter: CoachAdapter? = null

    /**
     * Indexes here match adapter positions, so the click handlers and deleteAcademy address
     * entries by row position.
     */
    private var coaches = ArrayList<BookCoachModel>()

    /**
     * With an action bar, applies a font span over the whole title and hands the styled text to
     * AppUtils; without one, falls back to the default behaviour. The assignment to title in
     * onCreate goes through this override.
     */
    override fun setTitle(title: CharSequence?) {
        val mTitle: CharSequence?
        if (supportActionBar != null) {
            mTitle = title
            val s = SpannableString(mTitle)
            val font = ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)
            s.setSpan(font, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.setTitle(s)
            AppUtils.updateActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coaches)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // setupViews runs before loadAcademies so the RecyclerView already has its layout manager
        // and click listener when the callback attaches an adapter.
        setupViews()
        title = getString(R.string.my_academies)
        loadAcademies()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun loadAcademies() {
        // The request is keyed by this device's id and the current user's id.
        val academyListCall = NorviRex.apiClient.getMyAcademies(AppUtils.getDeviceId(this), NorviRex.getApp().currentUserNorviRexId)
        dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get_my_academies", academyListCall, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                // On error the progress dialog is closed and the empty state shows the server's
                // message instead of the default text.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    AppUtils.dismissProgress(dialog)
                    setEmptyState(true, errorResponse.getMessage())
                    return
                }
                // The success payload is treated as a Gson JsonArray, then serialized and reparsed
                // with org.json so each element can go to BookCoachModel's JSONObject constructor.
                val data = baseResponse!!.data
                val jsonArray = data as JsonArray
                Logger.d("getAllCoaches $jsonArray")

                try {
                    // Clearing first makes a reload replace the list rather than append; if a
                    // JSONException stops the loop, the entries parsed before it are kept.
                    coaches.clear()
                    val teamsJsonArray = JSONArray(jsonArray.toString())
                    val len = teamsJsonArray.length()
                    for (i in 0 until len) {
                        val jsonObject = teamsJsonArray.getJSONObject(i)
                        val coach = BookCoachModel(jsonObject)
                        coaches.add(coach)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // A new adapter is built on each load; an empty result passes an empty message,
                // which makes setEmptyState use its default text.
                if (coaches.size > 0) {
                    adapter = CoachAdapter(this@MyAcademiesActivityKt, R.layout.raw_book_coaching, coaches)
                    adapter!!.isShowDelete = true
                    val rvCoaches = findViewById<View>(R.id.rvCoaches) as RecyclerView
                    rvCoaches.setAdapter(adapter)
                    setEmptyState(false, "")
                } else {
                    setEmptyState(true, "")
                }
                AppUtils.dismissProgress(dialog)

            }

        })
    }

    fun setupViews() {

        (findViewById<View>(R.id.layBottom) as LinearLayout).visibility = View.GONE
        (findViewById<View>(R.id.lnr_btm) as LinearLayout).visibility = View.VISIBLE
        (findViewById<View>(R.id.txt_tour_title) as TextView).text = getString(R.string.want_to_register_academy)
        (findViewById<View>(R.id.btn_contact) as TextView).text = getString(R.string.register).toUpperCase()
        (findViewById<View>(R.id.btn_contact) as TextView).setOnClickListener {
            val intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
            startActivity(intent)
            finish()
        }

        val rvTeams = findViewById<View>(R.id.rvCoaches) as RecyclerView
        rvTeams.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Child views are told apart by id, and the position i is used directly as an index into
        // coaches.
        findViewById<RecyclerView>(R.id.rvCoaches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(baseQuickAdapter, view, i)

                if (view!!.id == R.id.ivDelete) {
                    confirmDelete(coaches.get(i), i)
                } else if (view.id == R.id.ivEdit) {
                    // This assigns the activity's own intent property, not a local variable,
                    // before adding the academy id, active flag and published flag as extras.
                    intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                    intent.putExtra("extra_academy_id", coaches[i].centerId)
                    intent.putExtra("extra_is_active", coaches[i].isActive)
                    intent.putExtra("extra_is_published", coaches[i].isPublished)
                    startActivity(intent)
                    finish()

                }
            }

            // A tap on a row opens the same edit screen, with the same three extras as the edit
            // icon.
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                intent.putExtra("extra_academy_id", coaches[i].centerId)
                intent.putExtra("extra_is_active", coaches[i].isActive)
                intent.putExtra("extra_is_published", coaches[i].isPublished)
                startActivity(intent)
                finish()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home button finishes through AppUtils, and super is still called afterwards for
        // every item.
        if (item!!.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The academy id is sent as a string. The position is the one captured when the delete was
     * confirmed.
     */
    private fun deleteAcademy(academyId: Int, position: Int) {
        val deleteTeamCall = NorviRex.apiClient.removeAcademy(AppUtils.getDeviceId(this), NorviRex.getApp().currentUserNorviRexId, academyId.toString() + "")
        dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("deleteTeamFromTournament", deleteTeamCall, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                // On failure the server message is shown as a toast and the list is left
                // unchanged.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    AppUtils.showToast(this@MyAcademiesActivityKt, errorResponse.getMessage(), 1, false)
                    AppUtils.dismissProgress(dialog)
                    return
                }
                // Removal is skipped when no adapter exists or the position is out of range; for
                // example, position 3 in a list of 3 entries removes nothing.
                if (adapter != null && coaches.size > position) {
                    coaches.removeAt(position)
                    adapter!!.notifyDataSetChanged()
                }

                // Removing the last academy switches the screen to the empty state with its
                // default message.
                if (coaches.size == 0) {
                    setEmptyState(true, "")
                }
                AppUtils.dismissProgress(dialog)

            }

        })
    }

    /**
     * The listener captures coach and position, so the row removed later is the one that was
     * tapped.
     */
    fun confirmDelete(coach: BookCoachModel, position: Int) {
        /*** show dialog  */
        var listener = object : DialogInterface.OnClickListener {
            public override fun onClick(di: DialogInterface, i: Int) {
                when (i) {
                    // Only the positive button triggers the delete, using the academy's centerId;
                    // the negative button just closes the dialog.
                    DialogInterface.BUTTON_POSITIVE -> {
                        di.dismiss()
                        deleteAcademy(coach.centerId, position)
                    }

                    DialogInterface.BUTTON_NEGATIVE -> {
                        di.dismiss()
                    }
                }
            }
        }

        AppUtils.showAlertDialog(this, getString(R.string.mnu_title_delete), getString(R.string.alert_msg_confirmed_delete_academy),
                "YES", "NO", listener, true)
    }

    /**
     * With show false, this only hides the empty view and leaves the list's own visibility
     * unchanged.
     */
    private fun setEmptyState(show: Boolean, message: String) {
        if (show) {
            (findViewById<View>(R.id.viewEmpty) as View).visibility = View.VISIBLE
            // An OutOfMemoryError while setting the image is caught so the title, action icon and
            // detail text are still set.
            try {
                (findViewById<View>(R.id.ivImage) as ImageView).setImageResource(R.drawable.coach_blank_state)
            } catch (error: OutOfMemoryError) {
                error.printStackTrace()
            }

            (findViewById<View>(R.id.tvTitle) as TextView).setText(R.string.no_coaches_title)
            (findViewById<View>(R.id.ivAction) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(R.id.ivAction) as ImageView).setOnClickListener {
                // The action icon on the empty view leads to registration, the same as the bottom
                // register button.
                val intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                startActivity(intent)
                finish()
            }
            // An empty message selects the stock detail string; anything else is shown as given.
            if (message.isEmpty()) {
                (findViewById<View>(R.id.tvDetail) as TextView).setText(R.string.no_coaches_message)
            } else {
                (findViewById<View>(R.id.tvDetail) as TextView).text = message
            }
        } else {
            (findViewById<View>(R.id.viewEmpty) as View).visibility = View.GONE
        }
    }
}
