/*
 * Builds a single-choice list dialog from the cities in the local database. When one is tapped,
 * that city's primary key is written as the integer preference pref_city_id in the app
 * preferences.
 */
package com.norvirex.norvirex.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.City;

import java.util.ArrayList;

/**
 * Lets a user who skips sign-in pick their city from the local database; the pick is kept as
 * pref_city_id.
 */
public class CitySelectionFragment extends DialogFragment {

    public static CitySelectionFragment newInstance() {
        return new CitySelectionFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<City> cities = NorviRex.database.getCities();
        // names is filled in the same order as cities, so the tapped index which picks the
        // matching City. With no cities the dialog shows only its title.
        String[] names = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            names[i] = cities.get(i).getCityName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.choose_city)
                .setItems(names, (dialog, which) -> PreferenceHelper.getInstance(getActivity(), PrefKeys.APP_PREFERENCES)
                        .putInteger("pref_city_id", cities.get(which).getPkCityId()))
                .create();
    }
}
