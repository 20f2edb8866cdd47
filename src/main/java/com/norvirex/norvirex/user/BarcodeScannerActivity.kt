/*
 * Hosts a scan screen that puts a ScanFragment into its container and also lets the user pick a
 * gallery image to decode for barcodes. Launch extras set scanType, team and teamId, which are
 * passed along when a scanned barcode matches a player-profile or team-profile URL. A picked image
 * goes from the ImagePicker callback into imagePath, then decodeImageFile turns it into a bitmap
 * for the BarcodeDecoder, and this activity is that decoder's listener. Leaving by back or the
 * home button goes through finishWithResult, which returns RESULT_OK and clears scan preferences
 * and the image cache.
 */
package com.norvirex.norvirex.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.google.zxing.Result
import com.orhanobut.logger.Logger
import com.app.base.barcode.BarcodeDecoder
import com.app.base.barcode.BarcodeDetectionListener
import com.norvirex.android.util.AppUtils
import com.app.media.ImagePicker
import com.app.ui.scan.ScanFragment
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team
import kotlinx.android.synthetic.main.activity_my_match_team_selection.*
import java.io.File
import java.io.IOException

class BarcodeScannerActivityKt : BaseActivity(), BarcodeDetectionListener<Result> {

    private var imagePicker: ImagePicker? = null
    private var imagePath: String? = null
    private var barcodeDetector: BarcodeDecoder? = null

    private var team: Team? = null
    var teamId: Int = 0
    /**
     * Stays "globalScan" unless the launching intent carries a "barcodeScanType" extra, which
     * setupViews reads.
     */
    private var scanType: String = "globalScan"

    fun openGallery() {
        // Size hint given to the picker before each pick; decodeImageFile then decodes the file
        // with default options, so no further scaling happens here.
        imagePicker?.setImageSize(1000, 1000)
        imagePicker?.pickImage(this)
    }

    private fun setupViews() {
        // The create-team button and the no-internet panel in this layout are hidden, and the scan
        // fragment replaces whatever is in fragment_container.
        btnCreateTeam.visibility = View.GONE
        val fragment = ScanFragment()
        //replace fragment
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        fragmentTransaction.commit()
        layoutNoInternet.visibility = View.GONE

        if (intent.hasExtra("barcodeScanType"))
            // Both !! assertions require the extra, once present, to be a non-null String;
            // otherwise this throws during onCreate.
            scanType = intent.extras!!.getString("barcodeScanType")!!

        if (intent != null && intent.hasExtra("team_name")) {
            team = intent.getSerializableExtra("team_name") as Team?
        }

        if (intent != null && intent.hasExtra("teamId")) {
            // getIntExtra returns 0 if the value stored under this key is not an int.
            teamId = intent.getIntExtra("teamId", 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_match_team_selection)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.scan_a_tag)
        setupViews()
        setupImagePicker()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_scan_tag, menu)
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

    private fun setupImagePicker() {
        // This activity implements BarcodeDetectionListener and is handed to the decoder as its
        // listener for onBarcodesDetected and onFailure.
        barcodeDetector = BarcodeDecoder(this)
        imagePicker = ImagePicker(this)
        imagePicker?.setListener(object : ImagePicker.Callback {
            override fun onImageSelected(path: String) {
                // An empty path is treated like a failed pick and only shows the error toast.
                if (!TextUtils.isEmpty(path)) {
                    Logger.e("Retrieved image $path")
                    imagePath = path
                    decodeImageFile()
                } else {
                    Toast.makeText(this@BarcodeScannerActivityKt, getString(R.string.error_select_file), Toast.LENGTH_LONG).show()
                }
            }

            override fun onImageSelectionFailed() {
                Toast.makeText(this@BarcodeScannerActivityKt, getString(R.string.error_select_file), Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onBackPressed() {
        AppUtils.clearScanPreferences(this)
        finishWithResult()
    }

    fun finishWithResult() {
        try {
            // finish() only schedules the close, so the cleanup calls below still run; any
            // exception in this block is printed and swallowed.
            setResult(Activity.RESULT_OK, Intent())
            finish()
            AppUtils.clearScanPreferences(this)
            AppUtils.clearImageCache(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // imagePicker is created in onCreate, which runs before this callback, so the saved picker
        // state is handed back here.
        if (imagePicker != null) {
            imagePicker!!.restoreState(savedInstanceState)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (imagePicker != null) {
            imagePicker!!.handleRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (imagePicker != null) {
            // Picker state is saved after super so a pick in progress can be resumed through
            // restoreState if the activity is recreated.
            imagePicker!!.saveState(outState)
        }
    }

    private fun decodeImageFile() {
        try {
            // With no stored path there is nothing to decode.
            val path = imagePath ?: return
            val file = File(path)

            val options = BitmapFactory.Options()
            val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)

            // decodeFile yields null for unreadable or non-image files, and that case ends without
            // calling the decoder or showing a message.
            if (bitmap != null) {
                barcodeDetector?.decode(bitmap)
            }
        } catch (e: IOException) {
            Logger.e("Error retrieving saved image")
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results reach the picker; a cancelled pick is dropped here.
        if (resultCode == Activity.RESULT_OK) {
            imagePicker?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBarcodesDetected(bitmap: Bitmap?, barcodes: MutableList<Result>?) {
        // Barcodes are checked in order. The first one that isInvalidBarcode does not reject and
        // that matches the player or team prefix, over http or https, is opened and the loop
        // stops. For example, a list of plain text, a team URL and a player URL opens only the
        // team profile.
        if (barcodes!!.size > 0) {
            for (index in 0 until barcodes.size) {
                val barcode = barcodes[index]
                Logger.e("Barcode  detected! ${barcodes[index].text}")
                if (barcode.text != null && !AppUtils.isInvalidBarcode(barcode.text.toString())) {
                    if (barcode.text.toString().contains("http://scanapp.example/player-profile/") || barcode.text.toString().contains("https://scanapp.example/player-profile/")) {
                        AppUtils.openProfileUrl(this@BarcodeScannerActivityKt, barcode.text, scanType, team, false)
                        break
                    } else if (barcode.text.toString().contains("http://scanapp.example/team-profile/") || barcode.text.toString().contains("https://scanapp.example/team-profile/")) {
                        AppUtils.openTeamProfileUrl(this@BarcodeScannerActivityKt, barcode.text, scanType, teamId, false)
                        break
                    }
                }
            }
        } else {
            // An empty list shows the not-found toast with " player or team" as its format
            // argument; a non-empty list with no match shows nothing.
            AppUtils.showToast(this@BarcodeScannerActivityKt, getString(R.string.barcode_not_found, " player or team"), 1, false)
        }
    }

    override fun onFailure(e: Exception?) {
        // A decoder failure gets the same not-found toast as an empty result.
        Logger.e("Line  detected! ")
        AppUtils.showToast(this@BarcodeScannerActivityKt, getString(R.string.barcode_not_found, " player or team"), 1, false)
    }
}
