package com.norvirex.norvirex.team;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;

import app.cricket.ui.team.TeamPagerAdapter;

/**
 * A team's profile (extra teamId, a String): TeamPagerAdapter's six tabs (members, stats, matches,
 * leaderboard, media, info), which read the id from this screen's intent.
 */
public class TeamDetailProfileActivity extends BaseActivity {

    public TeamPagerAdapter pagerAdapter;
    public ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail_profile);
        String[] tabs = getResources().getStringArray(com.norvirex.norvirex.R.array.team_profile_tabs);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        pager = findViewById(R.id.pager);
        pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), tabs.length);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }
}
