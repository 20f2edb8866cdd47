/*
 * Lets the signed-in user edit their profile and photo. loadUserData fills the form from the app's
 * current user and from local lookup tables of cities, playing roles and bowling types, and the
 * spinner and autocomplete listeners keep the matching ids in fields as the user picks. Tapping
 * the photo clears userImagePath, checks storage and camera permissions and opens ImagePicker;
 * onResume then reads the picked path from the PREF_FILE_MEDIA preference and uploads it at once
 * when it is new. Tapping update runs validateInput, then updateUserProfile sends the form and, on
 * success, saves the user to preferences and the database and closes the screen.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.DateTimePicker
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceHelper
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.database.UserTable
import com.app.media.ImagePicker
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.request.UpdateProfileRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.User
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.raw_my_profile_info.*
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Date

class EditUserProfileActivityKt : BaseActivity(), DateTimePicker.DateTimePickerListener {

    /**
     * Read once in loadUserData; updateUserProfile edits this same object on success and sends
     * nothing when it is null.
     */
    var currentUser: User? = null
    /**
     * Names copied from the current user, matched case-insensitively against table entries to
     * choose the initial spinner positions.
     */
    private var bowlingType: String? = null
    private var playingRole: String? = null
    private var datePicker: DateTimePicker? = null

    /**
     * Set when CAMERA is already held or has just been granted, and never set back to false here;
     * it decides whether the picker opens after a permission result.
     */
    private var cameraGranted = false

    private var userId: Int = 0
    /**
     * Defaults to "LHB"; loadUserData overwrites it from the user and updateUserProfile overwrites
     * it from the spinner position.
     */
    var battingHand: String? = "LHB"
    /**
     * Kept as a string and empty until a table entry matches or the user selects one; on success
     * an empty value is stored as 0 and anything else is parsed with Integer.parseInt.
     */
    var bowlingTypeId: String = ""
    var playingRoleId: String = ""
    /**
     * Starts at 1, then takes the user's city, any autocomplete pick, and finally the id looked up
     * from the typed text at submit.
     */
    private var cityId: Int = 1

    private var battingStyles = arrayOf<String>()
    /**
     * Starts as ""; null means a photo tap is waiting for a new pick, which onResume treats as
     * always new.
     */
    private var userImagePath: String? = ""

    /**
     * Must match the branch in onRequestPermissionsResult; results for any other code go to super.
     */
    private val permissionRequestCode = 1

    private fun setupClickListeners() {
        imgVPlayerProfilePicture.setOnClickListener {
            // Clearing the path lets onResume upload the next stored path even if it names the
            // same file as before.
            userImagePath = null
            checkPermissionsAndPickPhoto()
        }

        btnUpdate.setOnClickListener {
            // validateInput shows its own toast on failure, so nothing more happens here.
            if (validateInput())
                updateUserProfile()
        }
    }

    /**
     * When permissions still have to be requested, opening the picker is left to
     * onRequestPermissionsResult.
     */
    private fun checkPermissionsAndPickPhoto() {
        if (requestStoragePermissions())
            launchImagePicker()
    }

    /**
     * Returns true when all three permissions are held, or on releases before M, which have no
     * runtime checks. Otherwise it requests only the missing ones in one dialog and returns false.
     * Example: storage held and camera missing gives the array [CAMERA] and a false result.
     */
    private fun requestStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

            val permissions = ArrayList<String>()

            if (result != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (result1 != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            if (result3 != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA)
            } else {
                // Records camera as held even when storage is still missing, so the result
                // callback can open the picker.
                cameraGranted = true
            }

            if (permissions.isNotEmpty()) {
                requestPermissions(permissions.toTypedArray(), permissionRequestCode)
                return false
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.raw_my_profile_info)

        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.elevation = 0f
        title = getString(R.string.edit_profile)

        loadUserData()
        setupClickListeners()

    }

    override fun onDateTimeSet(dateTime: String) {
        // Not used
    }

    override fun onTimeSet(time: String) {
        // Not used
    }

    /**
     * DateTimePicker callback; the text arrives in the "yyyy-MM-dd" pattern passed by
     * showDatePicker.
     */
    override fun onDateSelected(date: String?) {
        tvDOB.setText(date)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                AppUtils.hideKeyboard(this)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Walks each requested permission with its result; the storage grants are only logged. The
     * picker opens when cameraGranted is true, so it can open with storage denied, and also when
     * grantResults is empty if the camera was already held.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            permissionRequestCode -> {

                if (grantResults.isNotEmpty()) {
                    for (i in permissions.indices) {
                        when {
                            permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE -> if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                //User has allowed the permission , we can proceed .
                                Logger.d("msg", "storage granted")
                            }

                            permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE -> if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                //User has allowed the permission , we can proceed .
                                Logger.d("msg", "READ granted")
                            }

                            permissions[i] == Manifest.permission.CAMERA -> if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                //User has allowed the permission , we can proceed .
                                Logger.d("msg", "CAMERA granted")
                                cameraGranted = true
                            }
                        }

                    }
                }

                if (cameraGranted)
                    launchImagePicker()
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The picked path is passed through a preference: launchImagePicker clears it, and here a
     * stored non-empty path is compared with userImagePath to decide whether to upload.
     */
    override fun onResume() {
        super.onResume()

        val preferenceHelper = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_MEDIA)
        val filePath = preferenceHelper!!.getString(PrefKeys.KEY_SELECTED_FILE_PATH)
        if (!filePath.equals("", ignoreCase = true)) {
            Logger.d("filePath", "= $filePath")
            if (!AppUtils.isEmptyString(filePath)) {
                // img path selected
                val file = File(filePath)
                // Null means the photo was just tapped, so any stored path is uploaded.
                if (userImagePath == null) {
                    Logger.d("userImagePath null", "= $filePath")
                    userImagePath = filePath
                    uploadProfilePhoto()
                    AppUtils.loadImage(this, "", imgVPlayerProfilePicture, false, false, -1, true, file, "", "")
                } else {
                    // Otherwise it uploads only when the path differs, ignoring case; resuming
                    // again with "/a.jpg" stored and remembered does nothing.
                    if (!AppUtils.isEmptyString(userImagePath) && !userImagePath.equals(filePath, ignoreCase = true)) {
                        userImagePath = filePath
                        uploadProfilePhoto()
                        AppUtils.loadImage(this, "", imgVPlayerProfilePicture, false, false, -1, true, file, "", "")
                    }
                }
                // Remembers the path so later resumes do not upload the same file again.
                userImagePath = filePath
            }
        }
    }

    override fun onStop() {
        // Cancels pending calls by their tags before the activity stops.
        ApiCallManager.cancelCall("get_team_profile")
        ApiCallManager.cancelCall("upload_media")
        super.onStop()
    }

    private fun launchImagePicker() {
        // clear the stored path before opening the image picker
        val preferenceHelper = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_MEDIA)
        // Clearing the stored path first means onResume ignores the previous pick if the picker
        // returns without a new one.
        preferenceHelper!!.putString(PrefKeys.KEY_SELECTED_FILE_PATH, "")

        ImagePicker
            .getInstance()
            .open(this)
    }

    /**
     * Shows the current user's profile information
     * */
    private fun loadUserData() {
        // NorviRex.getApp() is the application object that holds the current user, the database
        // and the access token.
        val db = NorviRex.getApp()
        currentUser = db.currentUser

        if (currentUser != null) {

            rltProfilePhoto.visibility = View.VISIBLE

            userId = currentUser!!.userId
            // The predicate trim removes spaces and control characters from both ends.
            val name = currentUser!!.name.trim { it <= ' ' }
            edtName.setText(name)
            // Puts the cursor after the last character.
            edtName.setSelection(edtName.text.toString().length)

            val email = currentUser!!.email
            edtEmail.setText(email)

            val mobileNumber = currentUser!!.mobile
            edtMobile.setText(mobileNumber)

            // Mobile is shown read-only, though its text is still copied back into the user on
            // success.
            edtMobile.isFocusable = false
            edtMobile.isEnabled = false

            tvDOB.setText(currentUser!!.dob)

            playingRole = currentUser!!.playerRole
            bowlingType = currentUser!!.bowlingType
            battingHand = currentUser!!.battingHand
            cityId = currentUser!!.cityId

            //check gender type
            if (currentUser!!.gender == 0) {
                //male
                radioMale.isChecked = true
            } else if (currentUser!!.gender == 1) {
                //female
                radioFemale.isChecked = true
            }

            // Shows the placeholder drawable when the user has no stored photo URL.
            if (AppUtils.isEmptyString(currentUser!!.profilePhoto)) {
                imgVPlayerProfilePicture.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(this, currentUser!!.profilePhoto,
                        imgVPlayerProfilePicture, false, false, -1,
                        false, null, "m", "user_profile/")
            }
        }

        // Runs after the user fields are copied, because the spinners pick their initial entries
        // from cityId, playingRole and bowlingType.
        setupCitySpinner()
        setupPlayingRoleSpinner()
        setupBowlingSpinner()

        tvDOB.isFocusable = false
        tvDOB.setOnClickListener {
            showDatePicker()
        }

        ivClear.setOnClickListener {
            tvDOB.setText("")
        }

        battingStyles = resources.getStringArray(R.array.arrayBattingStyle)

        val adapter = ArrayAdapter(this, R.layout.raw_spinner_item, R.id.tvName, battingStyles)
        spinBatingStyle.adapter = adapter

        // Position 0 means "LHB" and position 1 covers any other value, null included;
        // updateUserProfile maps the position back the same way, so the array order must match.
        if (battingHand.equals("LHB", ignoreCase = true))
            spinBatingStyle.setSelection(0)
        else
            spinBatingStyle.setSelection(1)
    }

    /**
     * Setup the city autocomplete and set user's city from local db
     *
     */
    private fun setupCitySpinner() {
        //setup cities
        val db = NorviRex.getApp().database
        val citiesArrayList = db.cities
        // Names are placed at the same indexes as the list so the adapter positions follow table
        // order.
        val cityArray = arrayOfNulls<String>(citiesArrayList.size)

        var count = 0
        for (city in citiesArrayList) {
            cityArray[count] = city.cityName
            count++
            if (city.pkCityId == cityId) {
                // Shows the user's stored city; when no entry matches, the field stays empty and
                // validateInput rejects the form.
                edtLocation.setText(city.cityName)
                cityId = city.pkCityId
                edtLocation.setSelection(city.cityName.length)
            }
        }

        //set adapter
        val autoCompleteAdapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityArray)
        // Suggestions appear after two typed characters.
        edtLocation.threshold = 2
        edtLocation.setAdapter(autoCompleteAdapter)
        // Maps the chosen name back to an id by a case-insensitive name match; with duplicate
        // names the last match wins.
        edtLocation.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            for (city in citiesArrayList) {
                val selectedCityName = autoCompleteAdapter.getItem(position)!!
                if (selectedCityName.equals(city.cityName, ignoreCase = true)) {
                    cityId = city.pkCityId
                }
            }
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast: network, empty name,
     * name format, email format only when an email was typed, then a location that is non-empty
     * and resolves to a non-zero id through getCityIdFromName.
     */
    private fun validateInput(): Boolean {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false)
            return false
        } else if (AppUtils.isEmptyString(edtName.text.toString())) {
            AppUtils.showToast(this, getString(R.string.error_please_enter_name), 1, false)
            return false
        } else if (!AppUtils.isValidName(edtName.text.toString())) {
            // Scrolls the name field into view before focusing it and showing the error.
            scrollToView(edtName)
            edtName.requestFocus()
            AppUtils.showToast(this, getString(R.string.error_please_valid_name), 1, false)
            return false
        } else if (!AppUtils.isEmptyString(edtEmail.text.toString()) && !AppUtils.isValidEmail(edtEmail.text.toString())) {
            AppUtils.showToast(this, getString(R.string.error_please_enter_valid_email), 1, false)
            return false
        } else if (AppUtils.isEmptyString(edtLocation.text.toString()) || NorviRex.getApp().database.getCityIdFromName(edtLocation.text.toString()) == 0) {
            AppUtils.showToast(this, getString(R.string.error_please_enter_valid_location), 1, false)
            return false
        }

        return true
    }

    private fun scrollToView(view: View) {
        // post delays the scroll until the view has been laid out, so view.bottom has its measured
        // value.
        nestedScrollView.post {
            // Scroll to view
            nestedScrollView.scrollTo(0, view.bottom)
        }
    }

    /**
     * Setup the bowling style spinner and set user's bowling type from local db
     *
     */
    private fun setupBowlingSpinner() {
        //setup bowling style
        val db = NorviRex.getApp().database
        val mListBowlingData = db.bowlingTypes
        val cityArray = arrayOfNulls<String>(mListBowlingData.size)

        // Defaults to the last entry when nothing matches; with 5 types and a null bowlingType
        // this is position 4.
        var playing_role_selected_position = mListBowlingData.size - 1
        var count = 0
        for (bowling in mListBowlingData) {
            cityArray[count] = bowling.type
            count++
            if (bowlingType != null && bowlingType.equals(bowling.type, ignoreCase = true)) {
                // count was already incremented, so count - 1 is the index of this entry.
                playing_role_selected_position = count - 1
                bowlingTypeId = "" + bowling.pkBowlingTypeId
            }
        }

        //set adapter
        val adapter = ArrayAdapter(this, R.layout.raw_spinner_item, R.id.tvName, cityArray)
        spinBowlingStyle.adapter = adapter

        spinBowlingStyle.setSelection(playing_role_selected_position)

        spinBowlingStyle.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }

            // Finds the id by comparing the selected label with each type name, ignoring case.
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                for (bowling in mListBowlingData) {
                    val text = spinBowlingStyle.selectedItem.toString()
                    if (text.equals(bowling.type, ignoreCase = true))
                        bowlingTypeId = "" + bowling.pkBowlingTypeId
                }
            }
        }
    }

    private fun showDatePicker() {
        datePicker = DateTimePicker()
        // An empty or unparsable date gives null, and the picker then opens at the current date.
        val setDate = AppUtils.stringToDate(tvDOB.text.toString(), "yyyy-MM-dd")
        val defaultDate = setDate?.time ?: Date().time
        val maxDate = Date().time //set Current Date as Max Date

        // The current time is passed as maxDate, which the existing comment marks as the latest
        // date the picker allows.
        datePicker!!.show(this, "yyyy-MM-dd", 0, maxDate, defaultDate)
    }

    /**
     * Setup the playing role spinner and set user's playing role from local db
     *
     */
    private fun setupPlayingRoleSpinner() {
        //setup playing roles
        val db = NorviRex.getApp().database
        val mListPlayingData = db.playingRoles
        val cityArray = arrayOfNulls<String>(mListPlayingData.size)

        // Defaults to the last role when nothing matches; otherwise the same matching as the
        // bowling spinner.
        var playing_role_selected_position = mListPlayingData.size - 1
        var count = 0
        for (playingRole1 in mListPlayingData) {
            cityArray[count] = playingRole1.role
            count++
            if (playingRole != null && playingRole.equals(playingRole1.role, ignoreCase = true)) {
                playing_role_selected_position = count - 1
                playingRoleId = "" + playingRole1.pkPlayingRoleId
            }
        }

        //set adapter
        val adapter = ArrayAdapter(this, R.layout.raw_spinner_item, R.id.tvName, cityArray)
        spinPlayingRole.adapter = adapter

        spinPlayingRole.setSelection(playing_role_selected_position)

        spinPlayingRole.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                for (playingRole in mListPlayingData) {
                    val text = spinPlayingRole.selectedItem.toString()
                    if (text.equals(playingRole.role, ignoreCase = true))
                        playingRoleId = "" + playingRole.pkPlayingRoleId
                }
            }
        }
    }

    private fun updateUserProfile() {
        // Records the city for analytics before the request, so it is set even when the update
        // fails.
        Analytics.getInstance(this).setUserProperty("City", edtLocation.text.toString())

        // Turns the spinner position back into the string form used in loadUserData.
        battingHand = if (spinBatingStyle.selectedItemPosition == 0)
            "LHB"
        else
            "RHB"
        if (currentUser != null) {
            // The id comes from the typed text, not from the autocomplete pick; validateInput has
            // already made sure it is non-zero.
            cityId = NorviRex.getApp().database.getCityIdFromName(edtLocation.text.toString())

            //get genderType
            val gender = if (radioMale.isChecked) {
                0
            } else if (radioFemale.isChecked) {
                1
            } else
                -1

            // The name is trimmed unless it is empty; the other fields are sent as they appear in
            // the form.
            val updateProfileRequest = UpdateProfileRequest(currentUser!!.userId,
                    if (!TextUtils.isEmpty(edtName.text.toString())) edtName.text.toString().trim { it <= ' ' } else edtName.text.toString(),
                    "$cityId", edtEmail.text.toString(), playingRoleId, battingHand, bowlingTypeId,
                    tvDOB.text.toString(), gender)

            // The dialog is hidden in the callback on both the error and the success branch.
            val dialog = AppUtils.showProgress(this@EditUserProfileActivityKt as Context, true)
            val apiService = NorviRex.apiClient
            val db = NorviRex.getApp()

            ApiCallManager.enqueue("update_user", apiService.updateUserProfile(AppUtils.getDeviceId(this), db.accessToken, updateProfileRequest), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.hideProgress(dialog)
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        AppUtils.showToast(this@EditUserProfileActivityKt, errorResponse.message, 1, false)
                    } else {
                        // The Gson object is parsed again with org.json so optString and optInt
                        // can return "" or 0 for missing keys.
                        val responseBody = baseResponse!!.data as JsonObject
                        Logger.d("JSON $responseBody")
                        try {

                            val objResp = JSONObject(responseBody.toString())

                            val u = currentUser!!
                            u.name = if (!TextUtils.isEmpty(edtName.text.toString())) edtName.text.toString().trim { it <= ' ' } else edtName.text.toString()
                            u.email = edtEmail.text.toString()
                            u.dob = tvDOB.text.toString()
                            u.mobile = edtMobile.text.toString()
                            // The role and bowling names come from the server reply, while their
                            // ids come from the local selection.
                            u.playerRole = objResp.optString("player_role")
                            u.setPkPlayingRoleId(if (AppUtils.isEmptyString(playingRoleId)) 0 else Integer.parseInt(playingRoleId))
                            u.battingHand = battingHand
                            u.bowlingType = objResp.optString("bowling_type")
                            u.setPkBowlingTypeId(if (AppUtils.isEmptyString(bowlingTypeId)) 0 else Integer.parseInt(bowlingTypeId))
                            u.cityId = cityId
                            u.setIsPro(objResp.optInt("is_pro"))
                            u.setIsValidDevice(objResp.optInt("is_valid_device"))
                            u.gender = objResp.optInt("gender")

                            //update Current User data in shared preference and db
                            val db = NorviRex.getApp()
                            // Writes the user to both the preference copy and the database row.
                            db.updateCurrentUser(u.toJson())
                            db.database.insertOrUpdate(UserTable.TABLE, u.contentValue)

                            AppUtils.showToast(this@EditUserProfileActivityKt, "Your profile successfully updated.", 2, false)

                            // flag that the profile was updated
                            val preferenceHelper = PreferenceHelper.getInstance(this@EditUserProfileActivityKt, PrefKeys.PREF_FILE_APP)
                            // Sets a flag in PREF_FILE_APP; this class does not read it.
                            preferenceHelper!!.putBoolean("is_update_profile", true)

                            // Closes only on success; a JSONException leaves the screen open with
                            // only a stack trace.
                            this@EditUserProfileActivityKt.finish()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }

                }
            })
        }
    }

    private fun uploadProfilePhoto() {
        // Uses the path that onResume stored just before calling this.
        val file = File(userImagePath)

        val multiPartFile = ProgressRequestBody.createMultipartBodyPart(file, null)

        val dialog = AppUtils.showProgress(this@EditUserProfileActivityKt as Context, true)
        val apiService = NorviRex.apiClient
        val deviceId = AppUtils.getDeviceId(this)
        // Guest users send a null token; otherwise the current user's access token is sent.
        var token: String? = null
        if (!NorviRex.getApp().isGuestUser) {
            val user = NorviRex.getApp().currentUser
            token = user!!.accessToken
        }
        // Only the device id, token, userId and file are filled in; every other upload parameter
        // is null.
        ApiCallManager.enqueue("upload_media", apiService.uploadMedia(deviceId, token, userId,
                null, null, null, null, null, null, null, null,
                null, null, null, multiPartFile), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.hideProgress(dialog)
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse)
                    AppUtils.showToast(this@EditUserProfileActivityKt, errorResponse.message, 1, false)
                } else {
                    val responseBody = baseResponse!!.data as JsonObject
                    Logger.d("uploadPlayerProfilePic $responseBody")
                    try {

                        // The returned "url" is set on the current user, which is then saved to
                        // preferences and to the database.
                        val user = NorviRex.getApp().currentUser
                        val result = JSONObject(responseBody.toString())

                        user!!.setProfilePhoto(result.optString("url"))

                        val user1 = NorviRex.getApp().currentUser
                        user1!!.setProfilePhoto(result.optString("url"))

                        //update user data at preference
                        NorviRex.getApp().updateCurrentUser(user.toJson())

                        //update data at local db
                        NorviRex.getApp().database.insertOrUpdate(UserTable.TABLE, user.contentValue)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            }
        })
    }

}
