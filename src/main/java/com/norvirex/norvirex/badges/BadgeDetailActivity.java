/*
 * Shows a badge's name as the title and its player and description below. The badge comes from the
 * list passed in when that list covers the given position, and is otherwise fetched from the
 * backend by id. A fetched badge is built from the data object; a failed call is shown as a toast
 * and a parse failure is only logged, which leaves the screen blank.
 */
package com.norvirex.norvirex.badges;

import android.os.Bundle;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Gamification;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * A badge (extras badges_list and position, or gamification_id when the list is empty, as the
 * feed opens it; my_badges, extra_is_news_feed): its name, the player who unlocked it and what
 * it is for.
 */
public class BadgeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ArrayList<Gamification> badges = getIntent().getParcelableArrayListExtra("badges_list");
        int position = getIntent().getIntExtra("position", 0);
        // A missing list, or a position past its end such as 3 in a list of 3, falls through to
        // the fetch; gamification_id then defaults to 0.
        if (badges != null && position < badges.size()) {
            showBadge(badges.get(position));
            return;
        }
        ApiCallManager.enqueue("get-gamification-detail", NorviRex.apiClient.getGamificationDetail(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), getIntent().getIntExtra("gamification_id", 0)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.showToast(BadgeDetailActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    // getJsonObject throws when data is not an object, and the screen then stays
                    // unfilled.
                    showBadge(new Gamification(baseResponse.getJsonObject()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showBadge(Gamification badge) {
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(badge.getName());
        ((TextView) findViewById(R.id.tvScreenDetail)).setText(badge.getPlayerName() + "\n" + badge.getDescription());
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("get-gamification-detail");
    }
}
