/*
 * Builds a player's profile screen from intent extras and three backend calls, for profile, stats
 * and awards, each tagged with a per-instance suffix. The name field shows the passed playerName
 * at once and is overwritten by the profile reply's name if it has one. Stats are appended to the
 * list StatesAdapter already holds, and awards get a fresh adapter built when their reply arrives.
 * The followers and following tabs are a ViewPager driven by FollowsPagerAdapter, kept in step
 * with a TabLayout. onDestroy cancels all three calls by their tags.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AwardModel;
import com.norvirex.norvirex.model.StatesModel;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.referearn.AwardListAdapter;
import app.referearn.FollowsPagerAdapter;
import app.referearn.StatesAdapter;

/**
 * A player's profile (extras playerId, myProfile, playerName): the name it is passed, then the one
 * the backend has for the player; their totals (StatesAdapter); and whom they follow and who
 * follows them (FollowsPagerAdapter's two tabs); and their awards (AwardListAdapter).
 */
public class PlayerProfileActivity extends BaseActivity {

    public TextView tvPlayerName;
    public int playerId;
    public boolean myProfile;
    public StatesAdapter statesAdapter;
    public FollowsPagerAdapter followsPagerAdapter;
    /**
     * Counts the instances created in this process; it only grows.
     */
    private static int screens;
    /**
     * Each instance takes the next count as its tag suffix: #1 for the first screen, #2 for the
     * next. A second profile opened from a follow list therefore enqueues and cancels under its
     * own names and leaves the first screen's calls alone.
     */
    private final String callSuffix = "#" + (++screens);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_profile);
        tvPlayerName = findViewById(R.id.tvPlayerName);
        playerId = getIntent().getIntExtra("playerId", 0);
        // Started before the rest of the layout is set up; it only needs playerId, which is read
        // on the line above.
        showAwards();
        myProfile = getIntent().getBooleanExtra("myProfile", false);
        if (getIntent().getStringExtra("playerName") != null) {
            tvPlayerName.setText(getIntent().getStringExtra("playerName"));
        }
        RecyclerView rvStates = findViewById(R.id.rvStates);
        rvStates.setLayoutManager(new LinearLayoutManager(this));
        statesAdapter = new StatesAdapter(this, R.layout.raw_player_state, new ArrayList<>());
        rvStates.setAdapter(statesAdapter);
        // The tab count is the length of this string array, and the same count goes to
        // FollowsPagerAdapter, so tabs and pages match one to one.
        String[] tabs = getResources().getStringArray(com.norvirex.norvirex.R.array.player_follows_tabs);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        ViewPager pager = findViewById(R.id.pager);
        followsPagerAdapter = new FollowsPagerAdapter(getSupportFragmentManager(), tabs.length);
        pager.setAdapter(followsPagerAdapter);
        // Two listeners link the pager and tabs both ways: a swipe selects the tab, and a tab tap
        // moves the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        ApiCallManager.enqueue("player-profile" + callSuffix, NorviRex.apiClient.getPlayerProfile(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), playerId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getPlayerProfile err " + errorResponse);
                    return;
                }
                JsonObject data = (JsonObject) baseResponse.getData();
                // A reply without data or without a name leaves the intent's name, or nothing if
                // none was passed.
                if (data != null && data.has("name")) {
                    tvPlayerName.setText(data.get("name").getAsString());
                }
            }
        });
        ApiCallManager.enqueue("player-stats" + callSuffix, NorviRex.apiClient.getPlayerStats(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), playerId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getPlayerStats err " + errorResponse);
                    return;
                }
                // StatesAdapter counts the list it was given, so the rows go into that list.
                statesAdapter.states.addAll(Arrays.asList(new Gson().fromJson(baseResponse.getData().toString(), StatesModel[].class)));
                statesAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels under the same suffixed tags used to enqueue, covering all three calls.
        ApiCallManager.cancelCall("player-awards" + callSuffix);
        ApiCallManager.cancelCall("player-profile" + callSuffix);
        ApiCallManager.cancelCall("player-stats" + callSuffix);
    }

    public AwardListAdapter awardListAdapter;

    /**
     * The player's awards (the profile's awards page, "position" 2), each endorsed through AwardListAdapter.
     */
    private void showAwards() {
        ApiCallManager.enqueue("player-awards" + callSuffix, NorviRex.apiClient.getPlayerAwards(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), playerId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getPlayerAwards err " + errorResponse);
                    return;
                }
                List<AwardModel> awards = new ArrayList<>();
                try {
                    // getData is reparsed from its text as an org.json array. A bad entry stops
                    // the loop, but the awards read before it are still shown.
                    JSONArray data = new JSONArray(baseResponse.getData().toString());
                    for (int i = 0; i < data.length(); i++) {
                        awards.add(new AwardModel(data.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list's layout manager and adapter are set only once this reply succeeds; on
                // error rvAwards stays without an adapter.
                RecyclerView rvAwards = findViewById(R.id.rvAwards);
                rvAwards.setLayoutManager(new LinearLayoutManager(PlayerProfileActivity.this));
                awardListAdapter = new AwardListAdapter(PlayerProfileActivity.this, R.layout.raw_award, awards, 0);
                // The adapter is told which player the awards belong to after construction and
                // before it is attached.
                awardListAdapter.playerId = playerId;
                rvAwards.setAdapter(awardListAdapter);
            }
        });
    }
}
