/*
 * Edit screen for a tournament organiser's profile: name, cities, description, contact flag and
 * photo. onCreate fills the fields from a parcelled model or by fetching the profile for an
 * ecosystem id, then wires up city autocomplete, the image picker and cropper, and the click
 * handlers. The picked image goes through the picker, then a square crop, and the crop result's
 * path is kept in photoPath. The update button validates the form and posts the details with the
 * typed city names turned into ids. If a photo was cropped it is uploaded next, and the screen
 * finishes with RESULT_OK only after the last request succeeds.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.MultiAutoCompleteTextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.norvirex.android.util.AppUtils
import com.app.media.ImageCropper
import com.app.media.ImagePicker
import com.app.shared.PhotoOptionsListener
import com.orhanobut.logger.Logger

import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.City
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_update_organiser.*

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements PhotoOptionsListener so the photo source dialog opened by showPhotoChooser calls back
 * into onCameraClick, onGalleryClick, onRemoveClick and onCancelClick.
 */
class UpdateOrganiserActivityKt : BaseActivity(), PhotoOptionsListener {
    /**
     * Created in setupImagePickers during onCreate; the state, permission and activity-result
     * forwarding below dereference it with !!, so it must be built before any of them run.
     */
    private var imageChooser: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * Holds the picked file only between picking and cropping; it is cleared again whenever a crop
     * result arrives.
     */
    private var photoFile: File? = null
    /**
     * Path of the cropped image; when non-empty, a successful details update is followed by
     * uploadPhoto.
     */
    private var photoPath: String? = null

    /**
     * Comes from the ORGANIZER extra or is built from the fetched profile; populateOrganiserFields
     * and submitOrganiserDetails both require it to be set.
     */
    var organiser: BookGroundModel? = null
    /**
     * Tags the camera permission request made here, so onRequestPermissionsResult can tell it
     * apart from requests made by imageChooser.
     */
    private val permissionRequestCode = 23
    /**
     * Stays 0 unless the ecosystemId extra supplies a value, and is only used to fetch the
     * profile.
     */
    private var ecosystemId: Int? = 0

    private var cityAdapter: ArrayAdapter<String>? = null
    /**
     * Loaded from the local database in setupCityAutocomplete; cityIds matches the typed names
     * against this list.
     */
    private var cities = ArrayList<City>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_organiser)
        this.title = getString(R.string.edit_profile)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        // The parcelled organiser wins if both extras are present; with neither extra the form
        // stays empty and organiser stays null.
        if(intent.hasExtra("ORGANIZER")) {
            organiser =
                intent.getParcelableExtra("ORGANIZER") as BookGroundModel?
            populateOrganiserFields()
        }
        else if(intent.hasExtra("ecosystemId")){
            // A missing value under the key falls back to 0.
            ecosystemId = intent.extras!!.getInt("ecosystemId",0)
            fetchOrganiserDetails()
        }
        // These run after the fill-in because populate only needs the views, while the listeners
        // set up here must exist before any user input.
        setupCityAutocomplete()
        setupImagePickers()
        setupClickListeners()
    }

    private fun fetchOrganiserDetails() {
        // The progress dialog is dismissed on every outcome: at the null-data and error returns,
        // or at the end of the success path.
        val customProgressDialog = AppUtils.showProgress(this, true)
        val getOrganizationProfileResponse = NorviRex.apiClient.getTournamentOrganizerDetails(
            AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, ecosystemId!!
        )
        ApiCallManager.enqueue("getTournamentOrganizerDetails", getOrganizationProfileResponse, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse == null) {
                    Logger.d("getTournamentOrganizerDetails $baseResponse")
                    // A successful call with no JSON body counts as a failure: the dialog is
                    // closed and the user is asked to retry.
                    val data: JSONObject? = baseResponse!!.jsonObject
                    if (data == null) {
                        AppUtils.dismissProgress(customProgressDialog)
                        AppUtils.showToast(
                            this@UpdateOrganiserActivityKt,
                            "Please try again.",
                            1,
                            false
                        )
                        return
                    }

                    // Parsing errors are only printed; organiser keeps the new, possibly partly
                    // filled model and the dialog is still closed below.
                    try {
                        organiser = BookGroundModel()
                        organiser?.setTournamentData(data)
                        populateOrganiserFields()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    AppUtils.dismissProgress(customProgressDialog)
                    Logger.d("err $errorResponse")
                    AppUtils.showToast(
                        this@UpdateOrganiserActivityKt,
                        errorResponse.message,
                        1,
                        false
                    )
                    return
                }
                AppUtils.dismissProgress(customProgressDialog)
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwarding save and restore lets the picker and cropper keep their in-flight state when
        // the activity is recreated, for example while the camera app is in front.
        imageChooser!!.onSaveInstanceState(outState)
        imageCropper!!.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imageChooser!!.onRestoreInstanceState(savedInstanceState)
        imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    private fun setupCityAutocomplete() {
        val database = NorviRex.getApp().database
        this.cities = database.cities
        Logger.d("city size " + this.cities.size)
        // The adapter holds only names, in the same order as cities; ids are found later by name
        // in cityIds.
        this.cityAdapter = ArrayAdapter<String>(this, R.layout.raw_autocomplete_city_item, this.cities.map { it.cityName }.toTypedArray())
        this.atCity.setThreshold(0)
        this.atCity.setAdapter(this.cityAdapter)
        // The comma tokenizer completes each comma-separated entry on its own, so several cities
        // can be typed into one field.
        this.atCity.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
        // Show the city suggestions on focus and on tap
        this.atCity.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                (view as MultiAutoCompleteTextView).showDropDown()
            }
        }
        this.atCity.setOnClickListener { view ->
            (view as MultiAutoCompleteTextView).showDropDown()
        }
        // After each pick the text is rebuilt without repeats. For example, "Pune, Mumbai, Mumbai,
        // " becomes "Pune, Mumbai, " through cityNamesText and setCityText.
        this.atCity.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Get the list of selected cities
                val listOfCity = ArrayList<String>()
                // The names are copied into a new list because setCityText takes an ArrayList.
                listOfCity.addAll(cityNamesText)
                setCityText(listOfCity)
            }
        }
    }

    private fun setupImagePickers() {
        imageChooser = ImagePicker(this)
        imageChooser!!.setOnImagePickedListener(object : ImagePicker.OnImagePickedListener {
            override fun onImagePicked(file: String) {
                // An empty path from the picker is treated like a failed pick.
                if (!AppUtils.isEmptyString(file)) {
                    photoFile = File(file)
                    Logger.d("mCurrentSelectFile ", "- $photoFile")
                    // Each pick is cropped to a fixed 1:1 square of 800 by 800 before it can be
                    // used.
                    imageCropper!!.setOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setFixedAspectRatio(true)
                    imageCropper!!.cropImage(photoFile)
                } else {
                    Toast.makeText(this@UpdateOrganiserActivityKt, "select image file error", Toast.LENGTH_LONG).show()
                }
            }

            override fun onPickFailed() {
                Toast.makeText(this@UpdateOrganiserActivityKt, "select image file error", Toast.LENGTH_LONG).show()
            }
        })
        imageCropper = ImageCropper(this)
        imageCropper!!.setOnCropListener(object : ImageCropper.OnCropListener {
            override fun onCropResult(result: ImageCropper.CropResult?, inputFile: File?, outputFile: File?, uri: Uri?) {
                // A crop result ends the pick, whether or not it succeeded, so the source file
                // reference is dropped.
                photoFile = null
                if (result == ImageCropper.CropResult.success) {
                    if (uri != null && !AppUtils.isEmptyString(uri.toString())) {
                        // Only a successful crop with a non-empty uri sets photoPath, and with it
                        // the later upload. Failed crops leave any earlier path as it was.
                        photoPath = uri.path
                        AppUtils.loadImageFromUri(
                            this@UpdateOrganiserActivityKt, uri,
                            findViewById<View>(R.id.imgVPlayerProfilePicture) as CircleImageView,
                            true,
                            true
                        )
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    Toast.makeText(this@UpdateOrganiserActivityKt, "input file error", Toast.LENGTH_LONG).show()
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    Toast.makeText(this@UpdateOrganiserActivityKt, "output file error", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private val cityNamesText: Collection<String>
        get() {
            // trim only strips whitespace, so a trailing ", " leaves a trailing comma. The empty
            // piece after it is removed by dropLastWhile.
            val splitted = atCity.text.toString().trim { it <= ' ' }.trim { it <= ' ' }
                .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val list = ArrayList(listOf(*splitted))
            Logger.d("list before sort $list")
            val uniqueList = ArrayList<String>()
            // Keeps the first occurrence of each entry, in typed order. Entries are compared
            // exactly as split, including the space left after each comma.
            for (i in 0 until list.size) {
                if (!uniqueList.contains(list[i])) {
                    uniqueList.add(list[i])
                }
            }
            Logger.d("list after sort $uniqueList")
            return uniqueList
        }

    // Comma-separated ids of the entered cities that match a known city name
    // (split on the commas with the spaces setCityText writes around them)
    private val cityIds: String
        get() {
            // The regex eats the spaces around each comma, so names come out bare. For example,
            // "pune, Mumbai, Xyz, " gives "pune", "Mumbai" and "Xyz".
            val splitted = atCity.text.toString().trim { it <= ' ' }.trim { it <= ' ' }
                .split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val list = ArrayList(listOf(*splitted))
            var id = ""
            // Each entry takes the id of its first case-insensitive match. Unknown names add
            // nothing, so with Pune = 4 and Mumbai = 9 the example above yields "4,9". An entry
            // typed twice adds its id twice.
            for (i in list.indices) {
                for (j in 0 until this.cities.size) {
                    if (list[i].equals(this.cities[j].cityName,true)){
                        // A comma goes in only before the second and later ids, so there is no
                        // leading or trailing comma.
                        id = if (id.isEmpty()){
                            this.cities[j].pkCityId.toString()
                        }else{
                            "$id,${this.cities[j].pkCityId}"
                        }
                        break
                    }
                }
            }
            return id
        }

    private fun setCityText(listOfCities: ArrayList<String>) {
        Logger.d("remove list $listOfCities")
        val uniqueItems = StringBuilder()
        for (cityName in listOfCities) {
            // Each name is trimmed and followed by ", ", so the text always ends ready for the
            // tokenizer to take the next city.
            uniqueItems.append(cityName.trim { it <= ' ' }).append(", ")
        }
        atCity.setText(uniqueItems.toString())
        // Moves the cursor to the end so further typing appends a new entry.
        atCity.setSelection(uniqueItems.toString().length)
        Logger.d("remove duplicate $uniqueItems")
    }

    private fun setupClickListeners() {
        tvAddPhoto.setOnClickListener {
            showPhotoChooser()
        }

        imgVPlayerProfilePicture.setOnClickListener {
            showPhotoChooser()
        }

        // Nothing is sent unless every check in validateInput passes.
        btnUpdate.setOnClickListener {
            if (validateInput()){
                submitOrganiserDetails()
            }
        }
        btnCancel.setOnClickListener {
            finish()
        }

        tvContact.setOnClickListener {
            try {
                // ACTION_DIAL opens the dialer with the number from the string resource without
                // placing the call. If no app can handle it, the exception path shows a
                // not-supported toast.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("" + getString(R.string.cric_contact))
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.showToast(this, getString(R.string.error_device_not_supported), 1, true)
            }
        }
    }

    private fun showPhotoChooser() {
        AppUtils.showPhotoSourceDialog(this, this, false, getString(R.string.title_select_photo))
    }

    private fun populateOrganiserFields() {
        // The phone field is shown but locked, and submitOrganiserDetails never sends it.
        etName.setText(organiser!!.name)
        etPhoneNumber.setText(organiser?.pMobile)
        etPhoneNumber.isEnabled = false
        atCity.apply {
            // The trailing ", " matches the format setCityText writes, so the next picked city is
            // appended as a new entry.
            setText(organiser?.cities + ", ")
        }
        edtAboutCoach.setText(organiser?.description)
        // A null flag leaves the box unchecked.
        cbContact.isChecked = organiser?.isAllowContact?: false
        AppUtils.loadImageFromUrl(
            this@UpdateOrganiserActivityKt,
            organiser!!.profilePhoto,
            imgVPlayerProfilePicture,
            true,
            true,
            -1,
            false,
            null,
            "",
            "tournament_organizer/"
        )
    }

    override fun onCameraClick() {
        checkCameraPermission()
    }

    /**
     * Without camera permission the user first sees a rationale dialog. If they accept, the
     * request's outcome arrives in onRequestPermissionsResult, which launches the picker when
     * permission is granted.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this@UpdateOrganiserActivityKt,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showCameraPermissionRationale()
        } else {
            launchCamera()
        }
    }

    override fun onGalleryClick() {
        // The gallery choice calls the same picker directly, without the camera permission check.
        launchCamera()
    }

    private fun launchCamera() {
        // The picker is asked for up to 1000 by 1000; the cropper then reduces the picked image to
        // 800 by 800.
        imageChooser!!.setOutputSize(1000, 1000)
        imageChooser!!.pickImage(this@UpdateOrganiserActivityKt)
    }

    /**
     * Remove and cancel choices from the photo dialog are ignored.
     */
    override fun onRemoveClick() {
    }

    override fun onCancelClick() {
    }

    private fun uploadPhoto(ecosystemId: Int) {
        // Requires photoPath to be set; it is only called from submitOrganiserDetails when the
        // path is non-empty.
        val filePart = ProgressRequestBody.createMultipartBodyPart(File(photoPath!!), null)
        val customProgressDialog = AppUtils.showProgress(this, true)

        val addPlayerProfileResponse = NorviRex.apiClient.uploadMedia(
            AppUtils.getDeviceId(this),
            if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().currentUser!!.accessToken,
            ecosystemId,
            null, null, null,
            null, null, null, null, null, null, null, null, filePart
        )
        ApiCallManager.enqueue("upload_media", addPlayerProfileResponse, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(customProgressDialog)
                // On error the screen stays open with the details already saved, so only the photo
                // is lost.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    AppUtils.showToast(this@UpdateOrganiserActivityKt, errorResponse.message, 1, false)
                    return
                }
                val data = baseResponse!!.data as JsonObject
                Logger.d("JSON $data")
                // Success here is the last step of an update with a photo, so the caller gets
                // RESULT_OK only after both requests succeed.
                this@UpdateOrganiserActivityKt.setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    private fun showCameraPermissionRationale() {
        AppUtils.showPermissionDialog(
            this@UpdateOrganiserActivityKt,
            R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            View.OnClickListener {
                // Only the positive button asks for the permission; any other click just closes
                // the dialog.
                if (it.id == com.norvirex.dcl.R.id.btnPositive) {
                    ActivityCompat.requestPermissions(this@UpdateOrganiserActivityKt, arrayOf(Manifest.permission.CAMERA), permissionRequestCode)
                }
            }
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // Counts as granted only when exactly one result came back and it is a grant.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            } else {
                Toast.makeText(this, "You need to grant camera permission to use camera", Toast.LENGTH_LONG).show()
            }
        } else {
            // Any other request code belongs to the picker, which handles its own permission
            // requests.
            imageChooser!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Checks run in order and stop at the first failure. The failing field's layout shows the
     * error and the field gets focus.
     */
    private fun validateInput(): Boolean {
        val name = etName.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(name)) {
            input_playerName.error = getString(R.string.error_please_enter_name)
            etName.requestFocus()
            return false
        } else if (!AppUtils.isValidName(name)) {
            input_playerName.error = getString(R.string.error_please_valid_name)
            etName.requestFocus()
            return false
        } else if (!AppUtils.isValidPhoneNumber(etPhoneNumber.text.toString())) {
            ilPhoneNumber.error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        } else if (TextUtils.isEmpty(atCity.text.toString().trim { it <= ' ' })) {
            ilCity.error = getString(R.string.error_Please_enter_city_town)
            atCity.requestFocus()
            return false
        }
        return true
    }

    private fun submitOrganiserDetails() {
        val jsonObject = JsonObject()

        // Uses the organiser's service id, so organiser must already be loaded.
        jsonObject.addProperty("tournament_organizer_id", organiser!!.serviceId)
        jsonObject.addProperty("name", etName.text.toString())
        jsonObject.addProperty("city_ids", cityIds)
        jsonObject.addProperty("note", edtAboutCoach.text.toString())
        // The checkbox is sent as 1 or 0, not as a boolean.
        jsonObject.addProperty("is_allow_contact", if(cbContact.isChecked) 1 else 0)
        Logger.d("request $jsonObject")
        val customProgressDialog = AppUtils.showProgress(this, true)

        val updateCoach = NorviRex.apiClient.updateOrganiserDetail(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken,
            jsonObject
        )
        ApiCallManager.enqueue("updateCoachDetail", updateCoach, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(customProgressDialog)
                if (errorResponse != null) {
                    AppUtils.showToast(this@UpdateOrganiserActivityKt, errorResponse.message, 1, false)
                    return
                }
                val jsonObject = baseResponse!!.jsonObject
                Logger.d("updateCoachDetail Response$jsonObject")
                AppUtils.showToast(
                    this@UpdateOrganiserActivityKt,
                    jsonObject.optString("message"),
                    2,
                    false
                )
                // The photo upload is chained after a successful details update, so both requests
                // never run at the same time.
                if (AppUtils.isEmptyString(photoPath)){
                    this@UpdateOrganiserActivityKt.setResult(Activity.RESULT_OK)
                    finish()
                }else{
                    uploadPhoto(organiser!!.serviceId)
                }

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results reach the picker and cropper, so a cancelled camera or crop gives no
        // callback. Each OK result goes to both helpers, picker first.
        if (resultCode == Activity.RESULT_OK) {
            imageChooser!!.onActivityResult(requestCode, resultCode, data)
            imageCropper!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // The keyboard is hidden before closing; the event is still passed to the base class
            // afterwards.
            AppUtils.hideKeyboard(this@UpdateOrganiserActivityKt)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
