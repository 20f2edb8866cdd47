/*
 * Lets the user choose a city before booking, either from a device location fix or from a city
 * name typed into an autocomplete field. onCreate fills the autocomplete, reads the "pos" extra,
 * shows a progress dialog and starts location updates at once. BaseLocationActivity reports back
 * through the on* callbacks, and each of them dismisses that dialog. A found location is
 * reverse-geocoded, saved to preferences and confirmed in a dialog. The confirm path and the
 * typed-city path both end in saveCityAndOpenBooking, which stores cityId and hands "pos" on to
 * BookingActivity.
 */
package com.norvirex.norvirex.booking

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.City
import com.google.android.gms.location.LocationRequest
import app.cricket.base.location.BaseLocationActivity
import app.cricket.base.location.LocationConfigBuilder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceHelper
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_eco_system_location.*
import java.util.Locale

class EcoSystemLocationActivityKt : BaseLocationActivity() {
    /**
     * Assigned in onCreate and in the current-location click handler. The callbacks check
     * isInitialized before dismissing so they never touch it while it is unset.
     */
    lateinit var dialog: Dialog
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    lateinit var cities: ArrayList<City>
    /**
     * Shared by every path and read by saveCityAndOpenBooking. The confirm dialog treats a value
     * of 0 or less as "no matching city".
     */
    private var cityId: Int = 0
    /**
     * Comes from the launching Intent's "pos" extra and is passed unchanged to BookingActivity.
     */
    private var position: Int = 0

    override fun onLocationFound(location: Location) {
        try {
            if (::dialog.isInitialized) {
                dialog.dismiss()
            }
            Logger.d("Found location " + location.latitude + " " + location.longitude)
            latitude = location.latitude
            longitude = location.longitude
            val accuracy = location.altitude
            PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME).putDouble("key_eco_latitude", location.latitude)
            PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME).putDouble("key_eco_longitude", location.longitude)
            val gcd = Geocoder(this, Locale.getDefault())

            // Asks for at most one address. If the geocoder throws, the catch below swallows it
            // after the coordinates are already saved, so the city id and address preferences are
            // not written.
            var addresses = gcd.getFromLocation(latitude, longitude, 1)
            var strCity = ""
            var strAddress = ""
            if (addresses != null && addresses.size > 0) {
                strCity = addresses[0].locality ?: ""
                println(strCity)
            }
            // The city id is looked up only when the first address has a non-empty address line.
            // Otherwise cityId keeps its earlier value, for example the one from
            // setupCityAutocomplete, and that value is what gets stored.
            if (addresses != null && addresses.size > 0 && !AppUtils.isEmptyString(addresses[0].getAddressLine(0))) {
                strAddress = addresses[0].getAddressLine(0)
                cityId = NorviRex.getApp().getDatabase().getCityIdByName(addresses[0].locality)
                println(strAddress)
            }

            PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME).putInteger("key_eco_system_city_id", cityId)
            PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME).putString("key_eco_system_address", strAddress)

            // Without a locality no dialog appears and the user stays on this screen.
            if (strCity.isNotEmpty()) {
                confirmCityDialog(strCity)
            }
        } catch (e: Exception) {
            // Geocoding failures are ignored
        }
    }

    /**
     * Denied and failed both show a toast and clear the saved location; onLocationUnavailable
     * clears it without a message.
     */
    override fun onLocationDenied() {
        AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
        if (::dialog.isInitialized) {
            dialog.dismiss()
        }
        clearSavedLocation()
    }

    override fun onLocationUpdatesStarted() {
    }

    override fun onLocationFailed() {
        AppUtils.showToast(this, getString(R.string.error_location_not_found), 1, false)
        if (::dialog.isInitialized) {
            dialog.dismiss()
        }
        clearSavedLocation()
    }

    override fun onLocationUnavailable() {
        if (::dialog.isInitialized) {
            dialog.dismiss()
        }
        clearSavedLocation()
    }

    /**
     * Only hides the progress dialog and leaves any saved values in place.
     */
    override fun onLocationUpdatesStopped() {
        if (::dialog.isInitialized) {
            dialog.dismiss()
        }
    }

    /**
     * Resets the address to an empty string and the coordinates to 0.0, but leaves
     * key_eco_system_city_id as it was.
     */
    private fun clearSavedLocation() {
        PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME).putString("key_eco_system_address", "")
        PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME).putDouble("key_eco_latitude", 0.0)
        PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME).putDouble("key_eco_longitude", 0.0)
    }

    /**
     * Start searching for current location
     */
    private fun requestLocation() {
        // Uses balanced-power priority, with both the interval and the fastest interval at 5 *
        // 1000 = 5000 ms.
        val locationRequest = LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(5 * 1000.toLong())
                .setFastestInterval(5 * 1000.toLong())

        val builder = LocationConfigBuilder()
        builder.addLocationRequest(locationRequest)

        // Passes a timeout of 3 * 1000 = 3000 ms to the settings builder.
        builder.setTimeout(3 * 1000.toLong())
        val locationSettingsRequest = builder.build()

        startLocationUpdates(locationSettingsRequest)
    }

    /**
     * Asks the user to confirm the geocoded locality given in str.
     */
    private fun confirmCityDialog(str: String) {
        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    // Looks the id up again by the locality name. A positive id opens booking;
                    // otherwise a mismatch toast is shown and the screen stays open.
                    cityId = NorviRex.getApp().getDatabase().getCityIdByName(str)
                    if (cityId > 0) {
                        saveCityAndOpenBooking()
                    } else {
                        AppUtils.showToast(this, getString(R.string.error_city_not_match_database), 1, false)
                    }
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
            }

        }

        AppUtils.showAlertDialog(this, getString(R.string.location),
                getString(R.string.gps_confirm_city_name, "$str"),
                getString(R.string.yes), getString(R.string.no), listener, true)
    }


    /**
     * Calls finish after starting BookingActivity so that this screen is dropped from the back
     * stack.
     */
    private fun saveCityAndOpenBooking() {
        PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME).putInteger("key_eco_system_city_id", cityId)
        val intent = Intent(this, BookingActivity::class.java)
        intent.putExtra("pos", position)
        startActivity(intent)
        AppUtils.applyActivityTransition(this, true)
        finish()
    }

    /**
     * Takes the starting city from pref_city_id for guests and from the current user otherwise.
     * The field is prefilled only when that id is positive.
     */
    private fun setupCityAutocomplete() {
        if (NorviRex.getApp().isGuestUser()) {
            cityId = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME).getInteger("pref_city_id")
        } else {
            val user = NorviRex.getApp().currentUser
            cityId = user.cityId
        }
        if (cityId > 0) {
            atCity.setText(NorviRex.getApp().getDatabase().getCityNameById(cityId))
        }
        cities = NorviRex.getApp().getDatabase().getCities()
        // The adapter's names follow the same order as cities.
        val adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, Array(cities.size) { i -> cities[i].cityName })
        atCity.threshold = 2
        atCity.setAdapter(adapter)
        // position refers to the filtered list, so the selected name is matched case-insensitively
        // against cities instead of being used as an index. The first match wins, and with no
        // match cityId stays unchanged.
        atCity.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            for (city: City in cities) {
                val selectedCity = adapter.getItem(position)!!
                if (selectedCity.equals(city.cityName, true)) {
                    cityId = city.pkCityId
                    break
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eco_system_location)
        supportActionBar!!.hide()
        setupCityAutocomplete()
        val bundle = intent
        // The launching Intent must carry extras, or the !! throws.
        position = bundle.extras!!.getInt("pos")
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        btnCurrentLocation.setOnClickListener {

            dialog = AppUtils.showProgress(this, getString(R.string.get_current_location), true)
            requestLocation()
        }

        // Clears the saved coordinates and uses the typed text both as the stored address and as
        // the lookup key for the id.
        btnUseMyCity.setOnClickListener {
            clearSavedLocation()
            PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME).putString("key_eco_system_address", atCity.text.toString())
            cityId = NorviRex.getApp().getDatabase().getCityIdByName(atCity.text.toString())
            saveCityAndOpenBooking()
        }

        // The location search starts as soon as the screen opens; btnCurrentLocation repeats it
        // with a new progress dialog.
        dialog = AppUtils.showProgress(this, getString(R.string.get_current_location), true)
        requestLocation()
    }
}
