package com.norvirex.norvirex.tournament;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

import app.cricket.adapters.InsightsPagerAdapter;

/**
 * The tournaments screen: tabs of TournamentFragment for my tournaments (position 0), all
 * (position 2) and favourites (position 3). The "position" extra picks the first tab shown. In
 * this host a tab other than my tournaments loads when it is shown.
 */
public class TournamentActivity extends BaseActivity {

    public InsightsPagerAdapter pagerAdapter;
    public ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_selection);
        setTitle(R.string.tournament);
        pager = findViewById(R.id.pager);
        pagerAdapter = new InsightsPagerAdapter(getSupportFragmentManager(), 3);
        pagerAdapter.addFragment(newTab(0), getString(R.string.my_tournaments));
        pagerAdapter.addFragment(newTab(2), getString(R.string.all));
        pagerAdapter.addFragment(newTab(3), getString(R.string.favourites));
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshTab(position);
            }
        });
        final int first = Math.min(getIntent().getIntExtra("position", 0), pagerAdapter.getCount() - 1);
        pager.setCurrentItem(first);
        if (first > 0) {
            pager.post(new Runnable() {
                @Override
                public void run() {
                    refreshTab(first);
                }
            });
        }
    }

    private static TournamentFragment newTab(int position) {
        TournamentFragment fragment = new TournamentFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshTab(int index) {
        TournamentFragment fragment = (TournamentFragment) pagerAdapter.getFragment(index);
        if (fragment.getView() != null) {
            fragment.refreshIfVisible();
        }
    }
}
