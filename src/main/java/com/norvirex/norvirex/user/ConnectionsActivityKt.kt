/*
 * Shows a friend-finding screen that either prompts the user to import phone contacts or, once
 * contacts are on the server, shows two tabs (follow and invite). onCreate calls initData, which
 * calls checkUploadedContacts. An error response leads to the empty state, and a success leads to
 * showContactsTabs. The import button and the update menu item go through checkContactsPermission
 * to startSyncService. Broadcasts with the action "intent_sync_contact_broadcast" reach
 * SyncStatusReceiver, which hands them to applySyncStatus. The shared showMenuItems flag decides
 * which menu items are visible and which progress UI a sync status drives.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceHelper
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ProgressBarAnimation
import com.norvirex.norvirex.Analytics
import app.cricket.adapters.InsightsPagerAdapter
import app.core.main.contacts.FollowFragment
import app.core.main.contacts.InviteFragment
import com.orhanobut.logger.Logger

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_team_selection.*

class ConnectionsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {
    // Stays null until showContactsTabs builds it. callRemoveContactsApi sets it back to null, so
    // the next showContactsTabs call builds a new adapter.
    var pagerAdapter: InsightsPagerAdapter? = null
    // A cached fragment reference. While it is null, loadTabFragment fetches the fragment from the
    // adapter and calls loadData once; clearing it forces a reload the next time the tab loads.
    var followFragment: FollowFragment? = null
    var inviteFragment: InviteFragment? = null
    // Set to true when a sync starts or any status broadcast arrives. Set back to false on a
    // "completed" or "error" status.
    private var isSyncing: Boolean? = false
    // Read from the "position" intent extra, defaulting to 0, when the tabs are first built.
    private var startPosition: Int = 0
    // Registered in onResume. It is unregistered before each re-registration and in onDestroy.
    private var syncReceiver: SyncStatusReceiver? = null
    // True once contacts are known to be on the server. It shows the settings and update menu
    // items and sends applySyncStatus into its simple-progress branch. Reads use !!, so it must
    // never be set to null.
    var showMenuItems: Boolean? = false

    // Sent as the "source" analytics parameter. It stays empty when the launching intent has no
    // "isFromSource" extra.
    private var isFromSource =""
    // Passing false only hides the empty view and does not make the pager visible again. Passing
    // true hides the pager and fills the empty view with the import prompt.
    private fun showEmptyState(isShowEmpty: Boolean) {
        if (!isShowEmpty) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            pager.visibility = View.GONE
            tvDetail.visibility = View.VISIBLE
            AppUtils.loadImage(this, "https://media.app.example/android_resources/friends_graphic.png", ivImage, false, true, -1, false, null, "", "")
            //Update information UI
            tvTitle.setText(R.string.phone_contact_blank_stat)
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            tvTitle.textSize = 20f
            tvDetail.setText(R.string.phone_contact_blank_stat_detail)
            btnAction.text = getString(R.string.btn_find_my_contacts)
            // The permission check runs first. A failure in analytics tracking is caught, so it
            // cannot stop the import flow.
            btnAction.setOnClickListener {
                checkContactsPermission()
                try {
                    Analytics.getInstance(this).trackEvent("Contact_Import")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun checkUploadedContacts() {
        // Any non-null error response is treated as "no contacts uploaded yet". Only a response
        // with no error leads to the tabs. The reply arrives asynchronously, after onCreate has
        // returned.
        ApiCallManager.enqueue("checkUserUploadContacts", NorviRex.apiClient.checkUserUploadContacts(AppUtils.getCurrentDateTime(this), NorviRex.getApp().getToken()), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                //no any contacts
                if (errorRes != null) {
                    Logger.d("checkUserUploadContacts err $errorRes")
                    showEmptyState(true)
                    layoutNoInternet.visibility = View.GONE
                    tabLayout.visibility = View.GONE
                    btnCreateTeam.visibility = View.VISIBLE
                    // Scroll flags of 0 keep the collapsing toolbar pinned while the empty state
                    // is shown.
                    val params: AppBarLayout.LayoutParams = collapsing_toolbar.getLayoutParams() as AppBarLayout.LayoutParams
                    params.scrollFlags = 0
                    btnCreateTeam.text = getString(R.string.btn_find_my_contacts)
                    btnCreateTeam.setOnClickListener {
                        // When offline, the no-internet layout is shown with a retry action that
                        // runs the permission check. Otherwise the layout is hidden and the check
                        // runs directly.
                        if (!AppUtils.isNetworkAvailable(this@ConnectionsActivityKt)) {
                            showNoInternetLayout(com.norvirex.dcl.R.id.layoutNoInternet, com.norvirex.dcl.R.id.mainLayoutForTab, View.OnClickListener { checkContactsPermission() })
                        } else {
                            layoutNoInternet!!.visibility = View.GONE
                            checkContactsPermission()
                        }
                    }
                } else {
                    try {
                        // If baseResponse is null, the !! throws into the catch block, and neither
                        // showMenuItems nor the tabs are set.
                        Logger.d("checkUserUploadContacts ${baseResponse!!.data.toString()}")
                        showMenuItems = true
                        showContactsTabs()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    // The positive button dismisses the dialog and calls the removal API. The negative button only
    // dismisses it.
    private fun showRemoveContactsDialog() {
        AppUtils.showAlertDialog(this, getString(R.string.remove), getString(R.string.contats_remove_msg),
        "OK", "CANCEL",
                DialogInterface.OnClickListener { dialog, id ->
                    when (id) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            dialog.dismiss()
                            callRemoveContactsApi()
                        }
                        DialogInterface.BUTTON_NEGATIVE -> {
                            dialog.dismiss()
                        }
                    }
                }, true)
    }


    // The fragment is fetched and loaded only while its cached reference is null. For example,
    // selecting tab 0 twice calls loadData once, until showContactsTabs or callRemoveContactsApi
    // clears the reference. Positions other than 0 and 1 are ignored.
    private fun loadTabFragment(currentPosition: Int) {
        when (currentPosition) {
            0 -> {
                if (followFragment == null) {
                    followFragment = pagerAdapter!!.getFragment(currentPosition) as FollowFragment?

                    followFragment?.loadData(null, null, true)
                }
            }
            1 -> {
                if (inviteFragment == null) {
                    inviteFragment = pagerAdapter!!.getFragment(currentPosition) as InviteFragment?

                    inviteFragment?.loadData(null, null, true)
                }
            }
        }
    }

    private fun initData() {

        // The "isFromSource" extra is read only when present, so isFromSource keeps its empty
        // default otherwise.
        val intent=intent
        if(intent!=null){
            if(intent.hasExtra("isFromSource")){
                isFromSource=intent.extras!!.getString("isFromSource", "")
            }
        }


        // The notification flag is cleared on entry. onPause sets it to true only while
        // SyncContactsIntentService is running, and onResume clears it again.
        PreferenceHelper.getInstance(this, PrefKeys.PREFS_NAME)!!
                .putBoolean("is_required_send_notification", false)

        checkUploadedContacts()
        try {


            Analytics.getInstance(this).trackEvent("find_friends_landing_page_visit", "source", isFromSource)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Reads "extra_status" from the broadcast. A broadcast without extras makes the !! throw
    // inside onReceive.
    inner class SyncStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status = intent.extras!!.getString("extra_status")
            applySyncStatus(status, intent)
        }
    }

    fun setCurrentTab(position: Int) {
        pager.currentItem = position
    }

    // Below API 23, permissions are granted at install time, so the sync starts at once. Otherwise
    // a missing permission is requested with code 102, which onRequestPermissionsResult handles.
    private fun checkContactsPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            startSyncService()
        } else {
            val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 102)
            } else {
                startSyncService()
            }
        }

    }


    // When this is the last activity in the stack, SplashActivity is started before the screen
    // finishes with RESULT_OK. Any exception along the way is caught and printed.
    private fun finishWithResult() {
        try {
            AppUtils.hideKeyboard(this)
            if (AppUtils.isLastActivityInStack(this))
                startActivity(Intent(this, SplashActivity::class.java))
            setResult(Activity.RESULT_OK)
            AppUtils.finishActivity(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)
        finishWithResult()
    }

    // The layout must be set before any synthetic view is touched. For that reason, initData,
    // which can update views from its callback, runs last.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById(R.id.toolbar))
        title = getString(R.string.title_find_friends)
        rtlProgress.visibility = View.VISIBLE
        tvToolBarTitle.text = getString(R.string.title_find_friends)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initData()
    }

    // The progress dialog is dismissed first, whether the call succeeds or fails.
    private fun callRemoveContactsApi() {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("removeUploadedContacts", NorviRex.apiClient.removeUploadedContacts(AppUtils.getCurrentDateTime(this), NorviRex.getApp().getToken()), object : CallbackAdapter() {
            override fun onApiResponse(errorRes: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                // On an error only the toast is shown; the screen resets to the empty state below
                // on success only. If baseResponse is null, the !! jumps to the catch and the server
                // message toast is skipped.
                if (errorRes != null) {
                    Logger.d("removeUploadedContacts err $errorRes")
                    AppUtils.showToast(this@ConnectionsActivityKt, errorRes.message, 1, false)
                    return
                }
                try {
                    title = getString(R.string.title_find_friends)
                    tvToolBarTitle.text = getString(R.string.title_find_friends)
                    // Clearing the adapter and both fragment references lets a later
                    // showContactsTabs build a new adapter and lets loadTabFragment fetch the
                    // fragments again.
                    pagerAdapter = null
                    followFragment = null
                    inviteFragment = null
                    // With showMenuItems false, the invalidateOptionsMenu call below hides the
                    // settings and update items, and later sync statuses use the detailed progress
                    // branch.
                    showMenuItems = false
                    showEmptyState(true)
                    layoutNoInternet.visibility = View.GONE
                    tabLayout.visibility = View.GONE
                    val params: AppBarLayout.LayoutParams = collapsing_toolbar.getLayoutParams() as AppBarLayout.LayoutParams
                    params.scrollFlags = 0
                    btnCreateTeam.visibility = View.VISIBLE
                    btnCreateTeam.text = getString(R.string.btn_find_my_contacts)
                    btnCreateTeam.setOnClickListener {
                        if (!AppUtils.isNetworkAvailable(this@ConnectionsActivityKt)) {
                            showNoInternetLayout(com.norvirex.dcl.R.id.layoutNoInternet, com.norvirex.dcl.R.id.container, View.OnClickListener { checkContactsPermission() })
                        } else {
                            layoutNoInternet!!.visibility = View.GONE
                            checkContactsPermission()
                        }
                    }
                    val jsonObject = baseResponse!!.jsonObject
                    // Rebuilds the menu through onCreateOptionsMenu so that it matches the reset
                    // state.
                    invalidateOptionsMenu()
                    Logger.d("jsonObject ${jsonObject.toString()}")
                    //remove contacts message
                    AppUtils.showToast(this@ConnectionsActivityKt, jsonObject.optString("message"), 2, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    // The first call builds the adapter and wires the tabs to the pager. Later calls keep the
    // adapter and only clear the fragment references, so both tabs reload their data.
    fun showContactsTabs() {
        // add scroll support
        val params: AppBarLayout.LayoutParams = collapsing_toolbar.getLayoutParams() as AppBarLayout.LayoutParams
        // SCROLL together with ENTER_ALWAYS lets the toolbar scroll away and reappear on any
        // upward scroll. The params are assigned back on the next line so the change takes effect.
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        collapsing_toolbar.layoutParams = params
        btnCreateTeam.visibility = View.GONE
        title = getString(R.string.title_find_friends)
        tvToolBarTitle.text = getString(R.string.title_find_friends)
        pager.visibility = View.VISIBLE
        if (pagerAdapter == null) {
            // Two pages (follow, invite): setupWithViewPager below makes the tabs from them.
            pagerAdapter = InsightsPagerAdapter(supportFragmentManager, 2)
            tabLayout.tabMode = TabLayout.MODE_FIXED
            tabLayout.visibility = View.VISIBLE
            pagerAdapter!!.addFragment(FollowFragment(), getString(R.string.follow))
            pagerAdapter!!.addFragment(InviteFragment(), getString(R.string.invite))
            // The page-change listener keeps the tab indicator following swipes.
            // setupWithViewPager then creates one tab per adapter page, using the titles given to
            // addFragment.
            pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
            pager.adapter = pagerAdapter
            // Setting the limit to the page count (2) keeps both fragments alive, so getFragment
            // can return either one.
            pager.offscreenPageLimit = pagerAdapter!!.count
            tabLayout.addOnTabSelectedListener(this)
            tabLayout.setupWithViewPager(pager)
            // For example, a "position" extra of 1 opens the invite tab first.
            startPosition = intent.getIntExtra("position", 0)

            setCurrentTab(startPosition)
        } else {
            followFragment = null
            inviteFragment = null
        }
        // The Handler is bound to the calling thread's looper. After 500 ms it rebuilds the menu
        // and loads the fragment of whichever tab is current at that moment.
        Handler().postDelayed({
            invalidateOptionsMenu()
            loadTabFragment(pager.currentItem)
        }, 500)
    }


    // Settings and update follow showMenuItems, while delete is hidden only while
    // SyncContactsIntentService runs. For example, on the empty state with no sync running, delete
    // is visible and settings is hidden.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_friends, menu)
        val itemSetting = menu.findItem(R.id.action_settings)
        val itemDelete = menu.findItem(R.id.action_delete)
        val itemUpdate = menu.findItem(R.id.action_update)
        itemSetting.isVisible = showMenuItems!!
        // Because this depends on the service state, startSyncService calls invalidateOptionsMenu
        // right after starting the service.
        itemDelete.isVisible = !AppUtils.isServiceRunning(this, SyncContactsIntentService::class.java)
        itemUpdate.isVisible = showMenuItems!!
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (syncReceiver != null) {
            // Unregistering here pairs with the registration made in onResume.
            unregisterReceiver(syncReceiver)
        }
    }

    // Home and back both go through finishWithResult. Update re-runs the permission check and the
    // sync. Delete asks for confirmation first.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishWithResult()
                return true
            }
            R.id.action_update -> {
                checkContactsPermission()
                return true
            }
            R.id.action_delete -> {
                showRemoveContactsDialog()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stores whether the sync service is still running when the screen leaves the foreground.
        // onResume clears the stored flag again.
        if (AppUtils.isServiceRunning(this, SyncContactsIntentService::class.java)) {
            Logger.e("Running")
            PreferenceHelper.getInstance(this, PrefKeys.PREFS_NAME)!!
                    .putBoolean("is_required_send_notification", true)
        } else {
            Logger.e("Service Stopped")
            PreferenceHelper.getInstance(this, PrefKeys.PREFS_NAME)!!
                    .putBoolean("is_required_send_notification", false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // The current permission state is checked again instead of reading grantResults.
                // When the permission was denied, only a toast is shown.
                val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    startSyncService()
                } else {
                    AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // a receiver from an earlier resume is released before registering a new one
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver)
        }
        syncReceiver = SyncStatusReceiver()
        registerReceiver(syncReceiver, IntentFilter("intent_sync_contact_broadcast"))
        Logger.e("Running")
        PreferenceHelper.getInstance(this, PrefKeys.PREFS_NAME)!!
                .putBoolean("is_required_send_notification", false)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    // Moves the pager, loads that tab's fragment if its reference is null, and rebuilds the menu.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.currentItem = tab!!.position
        loadTabFragment(tab.position)
        invalidateOptionsMenu()
    }

    // Starts the contact sync service. Progress comes back only through the broadcasts handled in
    // applySyncStatus.
    private fun startSyncService() {
        val intent = Intent(this, SyncContactsIntentService::class.java)
        startService(intent)
        isSyncing = true
        invalidateOptionsMenu()
    }

    // Any status hides the empty view. A status that matches none of the four values, including a
    // null status, changes nothing else in the simple branch. In the detailed branch it still
    // hides btnCreateTeam. While showMenuItems is false, the detailed progress layout is driven.
    // Otherwise only the small progressBar is toggled.
    private fun applySyncStatus(s: String?, intent: Intent) {
        isSyncing = true
        showEmptyState(false)
        if (!showMenuItems!!) {
            when {
                s.equals("inProgress", ignoreCase = true) -> {
                    // Reading the extra through !! throws if the broadcast carries no extras.
                    val progress = intent.extras!!.getInt("extraProgress")
                    //show progress
                    tvPercentage.visibility = View.VISIBLE
                    tvContactStatusDetail.visibility = View.VISIBLE
                    progressBarContact.visibility = View.VISIBLE
                    tvContactStatusTitle.text = getString(R.string.fetching_your_contacts)
                    // A progress value of 0 leaves layProgress as it was. For example, 40 animates
                    // the bar from its current value to 40 over 10 ms and shows "40%".
                    if (progress > 0) {
                        layProgress.visibility = View.VISIBLE
                        val anim: ProgressBarAnimation?
                        anim = ProgressBarAnimation(progressBarContact, progressBarContact.progress.toFloat(), progress.toFloat())
                        anim.duration = 10
                        progressBarContact.startAnimation(anim)
                        tvPercentage.text = "$progress%"
                    }
                }

                s.equals("uploading", ignoreCase = true) -> {
                    tvPercentage.visibility = View.GONE
                    tvContactStatusDetail.visibility = View.GONE
                    progressBarContact.visibility = View.GONE
                    tvContactStatusTitle.text = getString(R.string.uploading_to_server)
                }

                s.equals("completed", ignoreCase = true) -> {
                    layProgress.visibility = View.GONE
                    // showMenuItems is set to true before showContactsTabs so that its delayed
                    // menu rebuild shows the settings and update items.
                    showMenuItems = true
                    showContactsTabs()
                    isSyncing = false
                }
                s.equals("error", ignoreCase = true) -> {
                    isSyncing = false
                    layProgress.visibility = View.GONE
                    // The server message comes from the "dialog_msg" extra. The tabs are not
                    // shown, and the hidden empty view stays hidden.
                    AppUtils.showToast(this, intent.extras!!.getString("dialog_msg"), 1, false)
                }
            }
            // Runs after any status in this branch, so the import button is never visible while a
            // first sync reports progress.
            btnCreateTeam.visibility = View.GONE
        } else {
            when {
                s.equals("inProgress", ignoreCase = true) -> {
                    progressBar.visibility = View.VISIBLE
                }
                s.equals("uploading", ignoreCase = true) -> {
                    progressBar.visibility = View.VISIBLE
                }
                s.equals("completed", ignoreCase = true) -> {
                    progressBar.visibility = View.GONE
                    // The adapter already exists here, so showContactsTabs only clears the
                    // fragment references, and both tabs reload their data after its 500 ms delay.
                    showContactsTabs()
                    isSyncing = false
                }
                s.equals("error", ignoreCase = true) -> {
                    isSyncing = false
                    progressBar.visibility = View.GONE
                    AppUtils.showToast(this, intent.extras!!.getString("dialog_msg"), 1, false)
                }
            }
        }
    }
}
