package com.norvirex.norvirex.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import app.cricket.adapters.InsightsPagerAdapter;

/**
 * The book grounds and commentators screen: two tabs, the grounds list (BookGroundFragment) and the tournament
 * organizers (BookTournamentOrganizerFragment). The "pos" extra of its callers (ACADEMY 0, SHOP 1, GROUND 2,
 * SERVICES/UMPIRE 3, SCORER 4, COMMENTATOR 5) opens the commentators tab for 5 and the grounds tab otherwise.
 * selectedFilter is the filter the lists were asked for; updateFilterCount shows how many filters apply. An academy
 * owner's menu opens their academies (MyAcademiesActivityKt).
 */
public class BookingActivity extends BaseActivity {
    public String selectedFilter = "";
    public ViewPager viewPager;
    public InsightsPagerAdapter pagerAdapter;
    private TextView tvFilterCount;
    public boolean ownsAcademies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        setTitle(R.string.title_book_grounds);
        tvFilterCount = findViewById(R.id.tvFilterCount);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new InsightsPagerAdapter(getSupportFragmentManager(), 2);
        pagerAdapter.addFragment(new BookGroundFragment(), getString(R.string.title_book_grounds));
        pagerAdapter.addFragment(new BookTournamentOrganizerFragment(), getString(R.string.title_book_commentators));
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 2) == 5 ? 1 : 0);
        // The pages' views exist once the pager has laid them out: then both lists load.
        viewPager.post(this::loadLists);
        loadMyAcademies();
    }

    /** Whether the signed-in user owns academies: then the menu shows My academies. */
    private void loadMyAcademies() {
        if (NorviRex.getApp().isGuestUser()) {
            return;
        }
        ApiCallManager.enqueue("get_my_academies", NorviRex.apiClient.getMyAcademies(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                ownsAcademies = error == null && ((JsonArray) baseResponse.getData()).size() > 0;
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_booking, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_my_academies).setVisible(ownsAcademies);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_my_academies) {
            startActivity(new Intent(this, MyAcademiesActivityKt.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads both lists with selectedFilter; the grounds nearest first when a location was chosen
     * (EcoSystemLocationActivityKt saves it).
     */
    public void loadLists() {
        BookGroundFragment grounds = (BookGroundFragment) pagerAdapter.getFragment(0);
        PreferenceHelper prefs = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME);
        double latitude = prefs.getDouble("key_eco_latitude");
        double longitude = prefs.getDouble("key_eco_longitude");
        if (grounds.getView() != null) {
            if (latitude != 0 || longitude != 0) {
                grounds.filterByLocation(AppUtils.isEmpty(selectedFilter) ? grounds.defaultFilter : selectedFilter, latitude, longitude);
            } else {
                grounds.applyFilter(selectedFilter);
            }
        }
        BookTournamentOrganizerFragment organizers = (BookTournamentOrganizerFragment) pagerAdapter.getFragment(1);
        if (organizers.getView() != null) {
            organizers.applyFilter(selectedFilter);
        }
    }

    public void updateFilterCount(int count) {
        tvFilterCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvFilterCount.setText(getString(R.string.filter_count, count));
    }

    public void showContactUs() {
        Intent intent = new Intent(this, ContactUsActivity.class);
        intent.putExtra("extra_contact_type", viewPager.getCurrentItem() == 1 ? "COMMENTATOR" : "GROUND");
        startActivity(intent);
    }
}
