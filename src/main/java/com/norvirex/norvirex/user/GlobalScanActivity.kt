/*
 * Hosts a tabbed scan screen whose ViewPager always holds a ScanFragment tab and also holds a
 * MyScanTagFragment tab for logged-in users, kept in step with a TabLayout. The gallery menu
 * action shows only while the first tab is selected, tracked through isFirstTab and menu
 * invalidation. A picked image goes from ImagePicker through decodeImageFile to the
 * BarcodeDecoder. Matches that arrive in onBarcodesDetected are routed to handlePlayerUrl or
 * handleTeamUrl, which parse an id from the URL path. Launch extras set the start tab, scanType
 * and team, and scanType decides where a team URL leads.
 */
package com.norvirex.norvirex.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.zxing.Result
import com.orhanobut.logger.Logger
import com.app.base.barcode.BarcodeDecoder
import com.app.base.barcode.BarcodeDetectionListener
import com.norvirex.android.util.AppUtils
import com.app.media.ImagePicker
import app.cricket.adapters.InsightsPagerAdapter
import com.app.ui.scan.MyScanTagFragment
import com.app.ui.scan.ScanFragment
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*
import java.io.File
import java.io.IOException

class GlobalScanActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener,BarcodeDetectionListener<Result> {
    private var pagerAdapter: InsightsPagerAdapter? = null
    /**
     * Tab to show on start, read from the "position" extra in onCreate and applied 500 ms after
     * the pager is set up.
     */
    var position = 0

    private var imagePicker: ImagePicker? = null
    private var imagePath: String? = null
    private var barcodeDetector: BarcodeDecoder? = null
    /**
     * True while tab 0 is selected; onCreateOptionsMenu reads it to show or hide the gallery
     * action.
     */
    private var isFirstTab = true
    private var scanType: String = "globalScan"

    private var team: Team? = null

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.currentItem = tab!!.position
        // Recording the tab and invalidating the menu makes onCreateOptionsMenu run again, so the
        // gallery icon appears only on the scan tab.
        isFirstTab = tab.position == 0
        invalidateOptionsMenu()
    }

    private fun setupViewPager() {

        pagerAdapter = InsightsPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        // The scan tab is always index 0, and the second tab is added only for logged-in users, so
        // the pager has one or two pages.
        pagerAdapter!!.addFragment(ScanFragment(), getString(R.string.scan))

        val norviRex = NorviRex.getApp()
        if (norviRex.isLoggedIn)
            pagerAdapter!!.addFragment(MyScanTagFragment(), getString(R.string.my_scan_tag))
        // Swipes update the tab strip through this listener, and taps on a tab move the pager
        // through onTabSelected.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        // Setting the limit to the page count keeps every page alive offscreen, so switching tabs
        // never tears down the scan fragment.
        pager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)
        // The delayed post lets the pager finish attaching before the menu is rebuilt and the
        // start position is applied.
        Handler().postDelayed({
            invalidateOptionsMenu()
            pager.currentItem = position
        }, 500)

        if (intent.hasExtra("barcodeScanType"))
            // The !! assertions require the extra, when present, to be a non-null String.
            scanType = intent.extras!!.getString("barcodeScanType")!!

        if (intent != null && intent.hasExtra("team_name")) {
            team = intent.getSerializableExtra("team_name") as Team?
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar as Toolbar?)
        title = getString(R.string.scan_a_tag)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (intent.hasExtra("position")) {
            position = intent.extras!!.getInt("position")
        }
        setupViewPager()
        setupImagePicker()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_scan_tag, menu)
        val itemFilter = menu.findItem(R.id.action_gallery)
        itemFilter.isVisible = isFirstTab
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finishWithResult()
        } else if (item.itemId == R.id.action_gallery) {
            openGallery()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (imagePicker != null) {
            imagePicker!!.handleRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // imagePicker is created in onCreate, which runs before this callback, so the saved picker
        // state is handed back here.
        if (imagePicker != null) {
            imagePicker!!.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (imagePicker != null) {
            imagePicker!!.saveState(outState)
        }
    }

    fun openGallery() {
        imagePicker?.setImageSize(1000, 1000)
        imagePicker?.pickImage(this)
    }

    private fun setupImagePicker() {
        barcodeDetector = BarcodeDecoder(this)
        imagePicker = ImagePicker(this)
        imagePicker?.setListener(object : ImagePicker.Callback {
            override fun onImageSelected(path: String) {
                // An empty path counts as a failed pick and shows the error toast.
                if (!TextUtils.isEmpty(path)) {
                    Logger.e("Retrieved image $path")
                    imagePath = path
                    decodeImageFile()
                } else {
                    AppUtils.showToast(this@GlobalScanActivityKt, getString(R.string.error_select_file), 1, false)
                }

            }

            override fun onImageSelectionFailed() {

                AppUtils.showToast(this@GlobalScanActivityKt, getString(R.string.error_select_file), 1, false)
            }
        })
    }



    override fun onBackPressed() {

        AppUtils.clearScanPreferences(this)
        finishWithResult()
    }

    fun finishWithResult() {
        try {
            setResult(Activity.RESULT_OK, Intent())
            // finish() returns at once, so the preference and cache cleanup still runs; any
            // exception is printed and swallowed.
            finish()
            AppUtils.clearScanPreferences(this)
            AppUtils.clearImageCache(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun decodeImageFile() {
        try {
            val path = imagePath ?: return
            val file = File(path)

            val options = BitmapFactory.Options()
            val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)

            // A null bitmap means the file could not be decoded as an image, and the method ends
            // without a message.
            if (bitmap != null) {
                barcodeDetector?.decode(bitmap)
            }
        } catch (e: IOException) {
            Logger.e("Error retrieving saved image")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results reach the picker; a cancelled pick is dropped here.
        if (resultCode == android.app.Activity.RESULT_OK) {
            imagePicker?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    fun handlePlayerUrl(url: String) {
        // Example: the path /player-profile/12-34 gives the segments [player-profile, 12-34], and
        // stripping the listed characters turns 12-34 into 1234. A path with fewer than two
        // segments, or any other non-digit left over, throws, and nothing here catches it.
        val uri = Uri.parse(url)
        // the id is the second path segment, with separator characters removed
        val playerId = uri.pathSegments[1].replace("[-+.^:,]".toRegex(), "").toInt()

        AppUtils.openPlayerProfile(this@GlobalScanActivityKt, playerId, null, null)
    }

    fun handleTeamUrl(url: String) {
        val uri = Uri.parse(url)
        // The id follows the same rule as handlePlayerUrl; for example, /team-profile/7.5 gives
        // 75.
        val teamId = uri.pathSegments[1].replace("[-+.^:,]".toRegex(), "").toInt()
        // globalScan and searchTeam open the team detail screen directly, addTeam goes through
        // AppUtils.openProfile with the launch team, and any other scanType does nothing.
        when (scanType) {
            "globalScan", "searchTeam" -> {
                val it = Intent(this, TeamDetailProfileActivity::class.java)
                // The id is passed as a String extra, not an int.
                it.putExtra("teamId", teamId.toString() + "")
                startActivity(it)
            }

            "addTeam" -> {

                AppUtils.openProfile(this@GlobalScanActivityKt, "team", teamId, team, false)

            }
        }
    }

    override fun onBarcodesDetected(bitmap: Bitmap?, barcodes: MutableList<Result>?) {
        // The loop has no break, so every barcode that passes isInvalidBarcode and matches a
        // player or team prefix, over http or https, is handled in list order; two matching codes
        // open two screens.
        if (barcodes!!.size > 0) {
            for (index in 0 until barcodes.size) {
                val barcode = barcodes[index]
                Logger.e("Barcode  detected! ${barcodes[index].text}")
                if (barcode.text != null && !AppUtils.isInvalidBarcode(barcode.text.toString())) {
                    if (barcode.text.toString().contains("http://scanapp.example/player-profile/") || barcode.text.toString().contains("https://scanapp.example/player-profile/")) {
                        handlePlayerUrl(barcode.text)
                    } else if (barcode.text.toString().contains("http://scanapp.example/team-profile/") || barcode.text.toString().contains("https://scanapp.example/team-profile/")) {
                        handleTeamUrl(barcode.text)
                    }
                }
            }
        } else {
            // Only an empty list shows the not-found toast; a list with no matching barcode shows
            // nothing.
            AppUtils.showToast(this@GlobalScanActivityKt, getString(R.string.barcode_not_found,  " player or team"), 1, false)
        }
    }

    /**
     * Decode failures are neither shown nor logged on this screen.
     */
    override fun onFailure(e: Exception?) {

    }
}
