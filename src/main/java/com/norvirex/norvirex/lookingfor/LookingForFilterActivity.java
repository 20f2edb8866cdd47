/*
 * Lets the user tick filters in two lists and returns them. The two FilterModel lists arrive as
 * parcelable extras. showChecks draws each one as a multiple-choice list with its stored checks,
 * and Apply uses readChecks to copy the checks on screen back into the same objects before
 * returning both lists.
 */
package com.norvirex.norvirex.lookingfor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * The looking-for feed's filter: the cities ("location") and post types ("cardType") that the feed
 * hands it, each checkable; Apply returns both lists, with their checks, under the same keys.
 */
public class LookingForFilterActivity extends BaseActivity {

    private ArrayList<FilterModel> cities;
    private ArrayList<FilterModel> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_for_filter);
        setTitle(R.string.title_looking_filter);
        // Both extras are required, because showChecks iterates each list.
        cities = getIntent().getParcelableArrayListExtra("location");
        types = getIntent().getParcelableArrayListExtra("cardType");
        final ListView lvCities = findViewById(R.id.lvCities);
        final ListView lvTypes = findViewById(R.id.lvTypes);
        showChecks(lvCities, cities);
        showChecks(lvTypes, types);
        findViewById(R.id.btnApply).setOnClickListener(v -> {
            readChecks(lvCities, cities);
            readChecks(lvTypes, types);
            Intent data = new Intent();
            data.putParcelableArrayListExtra("location", cities);
            data.putParcelableArrayListExtra("cardType", types);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    private void showChecks(ListView list, ArrayList<FilterModel> filters) {
        ArrayList<String> names = new ArrayList<>();
        // Names are added in list order, so row i always stands for filters.get(i).
        for (FilterModel filter : filters) {
            names.add(filter.getName());
        }
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Restores each row's check from its model, so earlier choices show as ticked.
        for (int i = 0; i < filters.size(); i++) {
            list.setItemChecked(i, filters.get(i).isCheck());
        }
    }

    /**
     * Writes the checks into the FilterModel objects in place. Leaving with Back sets no result,
     * so the caller keeps its own lists unchanged.
     */
    private static void readChecks(ListView list, ArrayList<FilterModel> filters) {
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).setCheck(list.isItemChecked(i));
        }
    }
}
