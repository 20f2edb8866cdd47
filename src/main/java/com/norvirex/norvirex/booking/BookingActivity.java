package com.norvirex.norvirex.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.R;

import app.cricket.adapters.InsightsPagerAdapter;

/**
 * The book grounds and commentators screen: two tabs, the grounds list (BookGroundFragment) and the tournament
 * organizers (BookTournamentOrganizerFragment). The "pos" extra of its callers (ACADEMY 0, SHOP 1, GROUND 2,
 * SERVICES/UMPIRE 3, SCORER 4, COMMENTATOR 5) opens the commentators tab for 5 and the grounds tab otherwise.
 * selectedFilter is the filter the lists were asked for; updateFilterCount shows how many filters apply.
 */
public class BookingActivity extends BaseActivity {
    public String selectedFilter = "";
    public ViewPager viewPager;
    public InsightsPagerAdapter pagerAdapter;
    private TextView tvFilterCount;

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
