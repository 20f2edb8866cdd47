/*
 * Builds and sends a "looking for" post, either new or editing an existing one. In new mode a
 * server list of types fills the first dropdown, and picking one sets `selectedType`. In edit mode
 * one stored type, with its chosen values, is fetched and locked. Each type's non-empty
 * what/when/where/how labels decide which fields appear, and city and ground choices come from the
 * app's local database. `selectedType`, `whatValue`/`whenValue`/`howValue`, `cities`, `grounds`
 * and `cityLimit` are shared by the setup, validation and request-building steps, so a field's
 * setup must run before its value is read. On submit the form is checked, sent as an add or update
 * request, and the parsed response is returned to the caller as the activity result.
 */
package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.MultiAutoCompleteTextView
import androidx.core.content.ContextCompat
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.DateTimePicker
import com.norvirex.norvirex.Analytics
import app.lookingfor.CityAdapter
import app.question.model.FilterQuestion
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Ground
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.activity_looking_for_post.*
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

/**
 * Implements the picker listener so a chosen date comes back through onDateSelected.
 */
class LookingForPostActivity : BaseActivity(), DateTimePicker.DateTimePickerListener {

    /**
     * Decides which fields show and what is sent. It stays null until a type is parsed or picked,
     * and isFormValid refuses to submit while it is null.
     */
    var selectedType: FilterQuestion? = null
    var isEditMode = false
    /**
     * Holds the edited post's id, which submitLookingForPost sends as "_id" on update.
     */
    var postFeedId = ""
    /**
     * Filled from the database in setupWhereField. Until then it is empty, so buildCityIds and
     * findCityByInput match nothing.
     */
    private var cities: ArrayList<City>? = ArrayList()
    /**
     * Replaced on each setupGroundField call with the grounds of one city. getSelectedGroundId
     * looks names up in it.
     */
    private var grounds: ArrayList<Ground>? = ArrayList()
    private var cityAdapter: ArrayAdapter<String?>? = null
    private var groundAdapter: ArrayAdapter<String?>? = null
    var locationAdapter: CityAdapter? = null
    /**
     * Maximum number of cities in the where field: 3 for every type except type id 3, which allows
     * 1.
     */
    var cityLimit = 3
    /**
     * A new progress dialog is stored here before each request, and the callback hides it.
     */
    lateinit var dialog: Dialog
    lateinit var dateTimePicker: DateTimePicker
    /**
     * Appended from the server's "list" array, in order, only in new mode.
     */
    private var lookingForTypes: ArrayList<FilterQuestion> = arrayListOf()
    /**
     * The what/how values are set only by picking a dropdown item, and the when value only by the
     * date picker or edit prefill. Typed text alone leaves them null, and isFormValid then rejects
     * the form.
     */
    var whatValue: String? = null
    var whenValue: String? = null
    var howValue: String? = null
    /**
     * Assigned inside the load callbacks and reused when parsing the submit response.
     */
    lateinit var gson: Gson


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_looking_for_post)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_looking_for)
        dateTimePicker = DateTimePicker()
        // Listeners are attached before any data loads, so picks made after the data arrives are
        // already handled.
        setupListeners()

        // The boolean extra chooses the mode. In edit mode the post id extra is required, and `!!`
        // throws if it is absent.
        isEditMode = intent.getBooleanExtra("is_tournament_edit", false)
        if (isEditMode) {
            postFeedId = intent.getStringExtra("extra_post_feed_id")!!
            btnDone.text = getString(R.string.update_post)
            loadEditData()
        } else
            loadLookingForTypes()
    }

    /**
     * Up finishes the activity, and the item is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {

            // Respond to the action bar's Up/Home button
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadEditData() {
        dialog = AppUtils.showProgress(this@LookingForPostActivity, true)
        // Fetches one post by postFeedId and parses the whole response object as a FilterQuestion
        // that includes the selected values.
        ApiCallManager.enqueue("get_looking_for_edit_data", NorviRex.apiClient.getLookingForTypeById(AppUtils.getUserId(this), NorviRex.getApp().accessToken, postFeedId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // On error, progress is hidden, the message shows at the bottom for 3000 ms, and
                // the form stays empty.
                if (errorResponse != null) {
                    Logger.d("err ${errorResponse.message}")
                    AppUtils.hideProgress(dialog)
                    AppUtils.showMessage(this@LookingForPostActivity, com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, "", errorResponse.message, 1, true, "", null, "", null)
                    return
                }

                var jsonResponse: JSONObject? = baseResponse!!.jsonObject
                if (jsonResponse != null) {
                    Logger.d("get_looking_for_edit_data $jsonResponse")
                    try {
                        gson = Gson()
                        selectedType = gson.fromJson(jsonResponse.toString(), FilterQuestion::class.java)
                    } catch (t: JSONException) {
                        t.printStackTrace()
                    }
                }

                AppUtils.hideProgress(dialog)
                // If the body was missing or unparsed, progress is hidden and no fields are shown.
                if (selectedType != null)
                    setupEditView()
            }
        })
    }

    private fun loadLookingForTypes() {
        dialog = AppUtils.showProgress(this@LookingForPostActivity, true)
        // Each object in the response's "list" array becomes one FilterQuestion, appended to
        // lookingForTypes in array order.
        ApiCallManager.enqueue("get_looking_for_data", NorviRex.apiClient.getLookingForTypeList(AppUtils.getUserId(this), NorviRex.getApp().accessToken), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err ${errorResponse.message}")
                    AppUtils.hideProgress(dialog)
                    AppUtils.showMessage(this@LookingForPostActivity, com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, "", errorResponse.message, 1, true, "", null, "", null)
                    return
                }

                var jsonResponse: JSONObject? = baseResponse!!.jsonObject
                if (jsonResponse != null) {
                    Logger.d("get_looking_for_data $jsonResponse")
                    var jsonArray = jsonResponse.optJSONArray("list")
                    if (jsonArray != null) {
                        try {
                            if (jsonArray.length() > 0) {
                                gson = Gson()
                                for (i in 0 until jsonArray.length()) {
                                    lookingForTypes.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), FilterQuestion::class.java))
                                }
                            }
                        } catch (t: JSONException) {
                            t.printStackTrace()
                        }
                    }
                }

                AppUtils.hideProgress(dialog)
                // With no types there is no dropdown to set up, so the form stays empty.
                if (lookingForTypes.size > 0) {
                    setupLookingForInput()
                }
            }
        })

    }

    private fun setupLookingForInput() {
        // The hint comes from the first type's label. The names array has the same order as
        // lookingForTypes, so the text of a pick can be matched back to its type.
        ilIamLooking.hint = lookingForTypes[0].iAmLabelText
        val typeNames = arrayOfNulls<String>(lookingForTypes.size)
        for (i in 0 until lookingForTypes.size) {
            typeNames[i] = lookingForTypes[i].iAmValueText
        }
        val adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, typeNames)
        // Threshold 0 together with the focus and click handlers opens the full list without
        // typing. The other dropdowns here repeat this pattern.
        atIamLooking.threshold = 0
        atIamLooking.setAdapter(adapter)
        atIamLooking.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                (v as AutoCompleteTextView).showDropDown()
        }
        atIamLooking.setOnClickListener { v -> (v as AutoCompleteTextView).showDropDown() }
    }

    // Shows the stored post's type as fixed and opens the fields it uses
    private fun setupEditView() {
        // In edit mode the type cannot change: the input is disabled and both its text and hint
        // are grayed.
        ilIamLooking.hint = selectedType!!.iAmLabelText
        atIamLooking.setText(selectedType!!.iAmValueText)
        atIamLooking.isEnabled = false
        atIamLooking.setTextColor(ContextCompat.getColor(this, R.color.gray_divider))
        val hintColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_divider))
        ilIamLooking.setHintTextColor(hintColor)
        // cityLimit is set before setupWhereField, because that method prints it in the limit
        // message.
        if (selectedType!!.typeId != 3)
            cityLimit = 3
        else
            cityLimit = 1
        if (!AppUtils.isEmpty(selectedType!!.whatLabelText))
            setupWhatField()
        if (!AppUtils.isEmpty(selectedType!!.whenLabelText))
            setupWhenField()
        if (!AppUtils.isEmpty(selectedType!!.whereLabelText))
            setupWhereField()
        if (!AppUtils.isEmpty(selectedType!!.howLabelText))
            setupHowField()
        btnDone.visibility = View.VISIBLE
    }

    private fun setupHowField() {
        // The how field comes with its info text, and the type-selection handler hides both
        // together.
        ilHow.visibility = View.VISIBLE
        tvHowInfo.visibility = View.VISIBLE
        ilHow.hint = selectedType!!.howLabelText
        val adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, selectedType!!.howValueList)
        atHow.threshold = 0
        atHow.setAdapter(adapter)
        atHow.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                (v as AutoCompleteTextView).showDropDown()
        }
        // Prefilling both the text and howValue lets an unchanged edit pass validation without
        // picking again.
        if (isEditMode) {
            atHow.setText(selectedType!!.howSelectedValue)
            howValue = selectedType!!.howSelectedValue
        }
        atHow.setOnClickListener { v -> (v as AutoCompleteTextView).showDropDown() }
    }

    /**
     * Shows the what dropdown from whatValueList. In edit mode its text and whatValue are
     * prefilled.
     */
    private fun setupWhatField() {
        ilWhat.visibility = View.VISIBLE
        ilWhat.hint = selectedType!!.whatLabelText
        val adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, selectedType!!.whatValueList)
        atWhat.threshold = 0
        atWhat.setAdapter(adapter)
        atWhat.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                (v as AutoCompleteTextView).showDropDown()
        }
        atWhat.setOnClickListener { v -> (v as AutoCompleteTextView).showDropDown() }
        if (isEditMode) {
            atWhat.setText(selectedType!!.whatSelectedValue)
            whatValue = selectedType!!.whatSelectedValue
        }
    }

    private fun setupWhenField() {
        ilWhen.visibility = View.VISIBLE
        ilWhen.hint = selectedType!!.whenLabelText
        // The date comes from the picker, not from the keyboard
        etDateOrTime.inputType = InputType.TYPE_NULL
        if (isEditMode) {
            etDateOrTime.setText(selectedType!!.whenSelectedValue)
            whenValue = selectedType!!.whenSelectedValue
        }
    }

    private fun setupWhereField() {
        // Reloads cities from the database on every call. cityNames is a parallel array with the
        // same index order as cities.
        layWhere.visibility = View.VISIBLE
        ilWhere.hint = selectedType!!.whereLabelText
        // The limit message shows for every type except type id 3, whose single-city limit instead
        // drives the ground field.
        if (selectedType!!.typeId != 3)
            tvCityLimit.visibility = View.VISIBLE
        else
            tvCityLimit.visibility = View.GONE
        tvCityLimit.text = getString(R.string.choose_location_limit_msg, cityLimit.toString())
        cities = NorviRex.getApp().database.getCities()
        Logger.d("city size ${cities!!.size}")
        val cityNames = arrayOfNulls<String>(cities!!.size)
        for (i in 0 until cities!!.size) {
            cityNames[i] = cities!![i].cityName
        }
        cityAdapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityNames)
        atWhere.threshold = 0
        atWhere.setAdapter(cityAdapter)
        // CommaTokenizer lets each pick append another comma-separated city instead of replacing
        // the text.
        atWhere.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
        atWhere.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                (v as AutoCompleteTextView).showDropDown()
        }
        atWhere.setOnClickListener { v -> (v as AutoCompleteTextView).showDropDown() }
        // Rebuilds the text from the stored city ids. Each stored value is parsed with toInt,
        // which throws on non-numeric input. Text follows the order of cities, not of the stored
        // ids, and `city` ends as the last match. Example: cities [A id 2, B id 7] and stored
        // ["7","2"] give "A, B," with city = B.
        if (isEditMode) {
            var cityText = ""
            var city: City? = null
            for (i in 0 until cities!!.size) {
                for (j in 0 until selectedType!!.whereSelectedValue!!.size) {
                    if (cities!![i].pkCityId == selectedType!!.whereSelectedValue!![j].toInt()) {
                        city = cities!![i]
                        if (AppUtils.isEmpty(cityText))
                            cityText = cities!![i].cityName
                        else
                            cityText = cityText + ", " + cities!![i].cityName
                        // The break only leaves the inner loop, so each city is added at most
                        // once.
                        break
                    }
                }
            }
            if (!AppUtils.isEmpty(cityText))
                // The trailing comma makes the next dropdown pick start a new token.
                atWhere.setText("$cityText,")
            if (city != null) {
                if (selectedType!!.typeId == 3)
                    setupGroundField(city)
            }
        } else {
            // New mode starts with the user's own city from the database. If that id has no row,
            // the field stays empty.
            val city = NorviRex.getApp().database.getCityFromId(NorviRex.getApp().currentUser.cityId)
            if (city != null) {
                Logger.d("city id ${city.cityName}")
                atWhere.setText(city.cityName + ",")
                if (selectedType!!.typeId == 3)
                    setupGroundField(city)
            }
        }
    }

    /**
     * A null city does nothing, so the ground field stays hidden.
     */
    private fun setupGroundField(city: City?) {
        if (city != null) {
            ilGround.visibility = View.VISIBLE
            ilGround.hint = selectedType!!.groundLabelText
            // Only grounds of the given city are offered, and getSelectedGroundId later matches
            // names against this same list.
            grounds = NorviRex.getApp().database.getGroundsByCityId(city.pkCityId)
            Logger.d("grounds size ${grounds!!.size}")
            val groundNames = arrayOfNulls<String>(grounds!!.size)
            for (i in 0 until grounds!!.size) {
                groundNames[i] = grounds!![i].groundName
            }
            groundAdapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, groundNames)
            atGround.threshold = 0
            atGround.setAdapter(groundAdapter)
            atGround.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus)
                    (v as AutoCompleteTextView).showDropDown()
            }
            atGround.setOnClickListener { v -> (v as AutoCompleteTextView).showDropDown() }
            if (isEditMode) {
                // Only the first stored ground id is used, and only when it is above 0. Its name
                // is looked up in the database.
                if (!selectedType!!.groundSelectedValue!!.isEmpty()) {
                    if (selectedType!!.groundSelectedValue!![0].toInt() > 0) {
                        atGround.setText(NorviRex.getApp().database.getGroundNameById(selectedType!!.groundSelectedValue!![0].toInt()))
                    }
                }
            }
        }
    }

    private fun setupListeners() {
        // Picking a type hides every field and clears all values and texts first, so nothing from
        // the previous type reaches the request.
        atIamLooking.setOnItemClickListener { parent, view, position, id ->
            layWhere.visibility = View.GONE
            ilWhat.visibility = View.GONE
            ilWhen.visibility = View.GONE
            ilHow.visibility = View.GONE
            tvHowInfo.visibility = View.GONE
            ilGround.visibility = View.GONE
            whatValue = null
            whenValue = null
            howValue = null
            etDateOrTime.setText("")
            atWhere.setText("")
            atWhat.setText("")
            atHow.setText("")
            atHow.setText("")
            atGround.setText("")

            // Finds the type by a case-insensitive match between the input text and iAmValueText.
            // If nothing matches, selectedType keeps its previous value.
            for (i in lookingForTypes.indices) {
                if (atIamLooking.text.toString().equals(lookingForTypes[i].iAmValueText, true)) {
                    selectedType = lookingForTypes[i]
                    break
                }
            }

            if (selectedType != null) {
                if (selectedType!!.typeId != 3)
                    cityLimit = 3
                else
                    cityLimit = 1

                if (!AppUtils.isEmpty(selectedType!!.whatLabelText))
                    setupWhatField()
                if (!AppUtils.isEmpty(selectedType!!.whenLabelText))
                    setupWhenField()
                if (!AppUtils.isEmpty(selectedType!!.whereLabelText))
                    setupWhereField()
                if (!AppUtils.isEmpty(selectedType!!.howLabelText))
                    setupHowField()
                btnDone.visibility = View.VISIBLE
            }
        }

        atWhat.setOnItemClickListener { parent, view, position, id ->
            for (j in 0 until selectedType?.whatValueList!!.size) {
                if (atWhat.text.toString().equals(selectedType?.whatValueList?.get(j), true)) {
                    whatValue = selectedType?.whatValueList?.get(j)
                    break
                }
            }
        }

        atHow.setOnItemClickListener { parent, view, position, id ->
            for (j in 0 until selectedType?.howValueList!!.size) {
                if (atHow.text.toString().equals(selectedType?.howValueList?.get(j), true)) {
                    howValue = selectedType?.howValueList?.get(j)
                    break
                }
            }
            Logger.d("howValue $howValue")
        }

        // Focus and click both hide the keyboard and open the picker in "yyyy-MM-dd" format. The
        // result arrives in onDateSelected.
        etDateOrTime.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                AppUtils.hideKeyboard(this@LookingForPostActivity, v)
                dateTimePicker.show(this@LookingForPostActivity, "yyyy-MM-dd", Date().time, 0L, Date().time)
            }
        }

        etDateOrTime.setOnClickListener {
            AppUtils.hideKeyboard(this@LookingForPostActivity, it)
            dateTimePicker.show(this@LookingForPostActivity, "yyyy-MM-dd", Date().time, 0L, Date().time)
        }

        // Removes duplicate tokens, then checks the count against cityLimit. Example with limit 3:
        // "A, B, A, C, D," gives [A, B, C, D], which is too many, so the text becomes "A, B, C, "
        // and the limit message shows.
        atWhere.setOnItemClickListener { parent, view, position, id ->
            var list = arrayListOf<String>()
            list.addAll(getWhereTokens())

            if (list.size <= cityLimit) {
                rebuildCityInput(list)
                // With a single-city limit, the ground list follows whichever city is now first in
                // the input.
                if (cityLimit == 1) {
                    val city = findCityByInput()
                    setupGroundField(city)
                }
            } else {
                trimCityInput(list)
                AppUtils.hideSoftKeyboard(this@LookingForPostActivity)
                AppUtils.showMessage(this@LookingForPostActivity, com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, "", getString(R.string.choose_location_limit_msg, cityLimit.toString()), 1, true, "", null, "", null)
            }
        }

        // Only the delete icon inside a city row reacts, by asking for confirmation with that
        // row's city name.
        rvCity.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.imgDeleteLocation -> {
                        confirmRemoveCity(position, locationAdapter!!.data[position].cityName)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }
        })

        // The request is sent only after every visible field passes validation.
        btnDone.setOnClickListener {
            if (isFormValid())
                submitLookingForPost()
        }

    }

    private fun confirmRemoveCity(
        index: Int,
        cityName: String
    ) {
        // YES removes the row at the clicked index. notifyItemRemoved is used while rows remain,
        // and a full refresh when the list becomes empty.
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    locationAdapter!!.data.removeAt(index)
                    if (locationAdapter!!.data.size > 0)
                        locationAdapter!!.notifyItemRemoved(index)
                    else
                        locationAdapter!!.notifyDataSetChanged()
                }

                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }

        AppUtils.showConfirmDialog(this, getString(R.string.remove), getString(R.string.remove_city_confirmation, cityName), "YES", "NO", dialogClickListener, true)
    }

    /**
     * Joins the trimmed tokens with ", " and a trailing separator. The cursor moves to the end so
     * the next pick appends. Example: [A, B] gives "A, B, ".
     */
    private fun rebuildCityInput(tempTokens: ArrayList<String>) {
        Logger.d("remove list $tempTokens")
        var list = tempTokens
        val sb = StringBuilder()
        for (city in list)
            sb.append(city.trim { it <= ' ' }).append(", ")
        atWhere.setText(sb.toString())
        atWhere.setSelection(sb.toString().length)
        Logger.d("remove duplicate $sb")
    }

    // Keeps only the first cityLimit cities in the input
    private fun trimCityInput(tempTokens: ArrayList<String>) {
        // count stops output once cityLimit tokens are written. Example with limit 1: [A, B] gives
        // "A, ".
        Logger.d("remove 3 $tempTokens")
        val sb = StringBuilder()
        var count = 0
        for (city in tempTokens) {
            if (count >= cityLimit)
                break
            sb.append(city.trim { it <= ' ' }).append(", ")
            count++
        }
        Logger.d("remove more then $sb")
        atWhere.setText(sb.toString())
        atWhere.setSelection(sb.toString().length)
    }

    private fun findCityByInput(): City? {

        // Splits on commas with any surrounding spaces. dropLastWhile removes the empty token left
        // by the trailing comma.
        val cityTokens = atWhere.text.toString().trim { it <= ' ' }.split(Regex("\\s*,\\s*")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val cityFromInput = ArrayList(listOf(*cityTokens))

        var selectedCity: City? = null

        // Only the first token is compared, ignoring case. The loop does not stop, so if names
        // repeat, the last matching city wins. No match returns null.
        for (i in 0 until cities!!.size) {
            if (cityFromInput.size > 0) {
                if (cities!![i].cityName.equals(cityFromInput[0], true)) {
                    selectedCity = cities!![i]
                }
            }
        }

        return selectedCity
    }

    /**
     * Checks run in order: type, what, when, where, how. The first failure shows that field's
     * label in the error and stops. The where check looks only at the raw text, not at whether the
     * names match known cities.
     */
    private fun isFormValid(): Boolean {

        if (selectedType == null) {
            AppUtils.showMessage(this@LookingForPostActivity, com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, "", getString(R.string.error_post_type, ilIamLooking.hint), 1, true, "", null, "", null)
            return false
        }

        if (!AppUtils.isEmpty(selectedType!!.whatLabelText) && AppUtils.isEmpty(whatValue)) {
            AppUtils.showMessage(this@LookingForPostActivity, com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, "", getString(R.string.error_post_type, selectedType!!.whatLabelText), 1, true, "", null, "", null)
            return false
        }

        if (!AppUtils.isEmpty(selectedType!!.whenLabelText) && AppUtils.isEmpty(whenValue)) {
            AppUtils.showMessage(this@LookingForPostActivity, com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, "", getString(R.string.error_post_type, selectedType!!.whenLabelText), 1, true, "", null, "", null)
            return false
        }

        if (!AppUtils.isEmpty(selectedType!!.whereLabelText) && AppUtils.isEmpty(atWhere.text.toString())) {
            AppUtils.showMessage(this@LookingForPostActivity, com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, "", getString(R.string.error_post_type, selectedType!!.whereLabelText), 1, true, "", null, "", null)
            return false
        }

        if (!AppUtils.isEmpty(selectedType!!.howLabelText) && AppUtils.isEmpty(howValue)) {
            AppUtils.showMessage(this@LookingForPostActivity, com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, "", getString(R.string.error_post_type, selectedType!!.howLabelText), 1, true, "", null, "", null)
            return false
        }

        return true
    }

    private fun submitLookingForPost() {
        // Analytics errors are caught and printed so they cannot stop the submit.
        try {
            Analytics.getInstance(this@LookingForPostActivity).logEvent("looking_for_post_click", "CategoryName", atIamLooking.text.toString(), "Location", atWhere.text.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val postLookingRequest = JsonObject()
        postLookingRequest.addProperty("type", selectedType!!.type)
        postLookingRequest.addProperty("type_id", selectedType!!.typeId)
        // Each key is added only when the type has that field's label, matching the fields that
        // were shown and validated.
        if (!AppUtils.isEmpty(selectedType!!.whatLabelText))
            postLookingRequest.addProperty("what_value", whatValue)
        if (!AppUtils.isEmpty(selectedType!!.whenLabelText))
            postLookingRequest.addProperty("when_value", whenValue)
        if (!AppUtils.isEmpty(selectedType!!.whereLabelText))
            postLookingRequest.add("city_id", buildCityIds())
        if (!AppUtils.isEmpty(selectedType!!.howLabelText))
            postLookingRequest.addProperty("how_value", howValue)
        // ground_id is sent only for type id 3 with non-empty ground text. An unmatched name sends
        // 0.
        if (selectedType!!.typeId == 3) {
            if (!AppUtils.isEmpty(atGround.text.toString()))
                postLookingRequest.addProperty("ground_id", getSelectedGroundId())
        }

        Logger.d("request $postLookingRequest")
        dialog = AppUtils.showProgress(this@LookingForPostActivity, true)
        val call: Call<JsonObject>
        // Edit mode adds "_id" and uses the update call. Both modes share one callback and tag.
        if (isEditMode) {
            postLookingRequest.addProperty("_id", postFeedId)
            call = NorviRex.apiClient.updateLookingForPost(AppUtils.getUserId(this), NorviRex.getApp().accessToken, postLookingRequest)
        } else
            call = NorviRex.apiClient.addLookingForPost(AppUtils.getUserId(this), NorviRex.getApp().accessToken, postLookingRequest)

        ApiCallManager.enqueue("add_looking_for_post", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    AppUtils.hideProgress(dialog)
                    AppUtils.showMessage(this@LookingForPostActivity, com.andrognito.flashbar.Flashbar.Gravity.BOTTOM, 3000L, "", errorResponse.message, 1, true, "", null, "", null)
                    return
                }

                var addPopUp: LookingPostAddPopUp? = null
                var jsonResponse: JSONObject? = baseResponse!!.jsonObject
                if (jsonResponse != null) {
                    Logger.d("add_looking_for_post $jsonResponse")
                    try {
                        // The response becomes the pop-up model passed back under
                        // "extra_post_add_response". It is null if the body was missing.
                        addPopUp = gson.fromJson(jsonResponse.toString(), LookingPostAddPopUp::class.java)
                    } catch (t: JSONException) {
                        t.printStackTrace()
                    }
                }
                val intent = Intent()
                intent.putExtra("extra_post_add_response", addPopUp)
                AppUtils.hideProgress(dialog)
                // RESULT_OK is returned whenever there was no error response, even if the pop-up
                // is null.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

    }

    /**
     * Sends the id of every known city whose name matches a token, ignoring case. Ids follow the
     * order of cities, and unknown names are dropped. Tokens that differ only in case, like "A,
     * a", add the same id twice, because getWhereTokens removes only exact duplicates.
     */
    private fun buildCityIds(): JsonArray {
        val jsonArray = JsonArray()
        val cityTokens = atWhere.text.toString().trim { it <= ' ' }.split(Regex("\\s*,\\s*")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val cityFromInput = ArrayList(listOf(*cityTokens))
        for (i in 0 until cities!!.size) {
            for (j in 0 until cityFromInput.size) {
                if (cities!![i].cityName.equals(cityFromInput[j], true))
                    jsonArray.add(cities!![i].pkCityId)
            }
        }
        return jsonArray
    }

    /**
     * Returns the id of the ground whose name equals the text, ignoring case. The last match wins,
     * and it returns 0 when none match.
     */
    private fun getSelectedGroundId(): Int {

        var id = 0

        for (i in 0 until grounds!!.size) {
            if (grounds!![i].groundName.equals(atGround.text.toString(), true)) {
                id = grounds!![i].pkGroundId
            }
        }

        return id
    }


    /**
     * Besides edit prefill, this is the only place whenValue is set. Text and value always change
     * together.
     */
    override fun onDateSelected(date: String?) {
        etDateOrTime.setText(date)
        whenValue = date
    }

    /**
     * Dismissing or cancelling the picker leaves the text and whenValue unchanged.
     */
    override fun onPickerDismissed(tag: String?) {
    }

    override fun onPickerCancelled(tag: String?) {

    }

    private fun getWhereTokens(): Collection<String> {
        // Example: "A , B,A," splits to ["A", "B", "A", ""], and the trailing empty token is
        // dropped.
        val cityTokens = atWhere.text.toString().trim { it <= ' ' }.split(Regex("\\s*,\\s*")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val list = ArrayList(listOf(*cityTokens))

        Logger.d("list before sort $list")
        //remove duplicate
        val uniqueList = arrayListOf<String>()
        // Keeps the first occurrence of each token in its original order. The comparison is
        // case-sensitive, so "A" and "a" both stay.
        for (i in 0 until list.size) {
            if (!uniqueList.contains(list[i])) {
                uniqueList.add(list[i])
            }
        }

        Logger.d("list after sort $uniqueList")
        return uniqueList
    }

}
