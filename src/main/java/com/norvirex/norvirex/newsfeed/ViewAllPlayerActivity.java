/*
 * Shows a screen of names. onCreate fills it from the Player list passed in the intent. When a
 * feed id is also passed, showLikes retitles the screen and asks the server for that item's
 * likers. Those names arrive later and replace the player names in the same text view; on an error
 * the player names stay.
 */
package com.norvirex.norvirex.newsfeed;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

/**
 * All the players of a feed card (suggested players or featured heroes), by name; with a feed id
 * (extra_news_feed_id), the users who like that item.
 */
public class ViewAllPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(getIntent().getBooleanExtra("is_suggested", false)
                ? getString(R.string.suggested_player_to_follow) : getString(R.string.feature_cric_heroes));
        // Without this extra the list is null and the detail text is left empty. Each name ends
        // with a newline, so players A and B give A, newline, B, newline.
        ArrayList<Player> players = getIntent().getParcelableArrayListExtra("Selected Player");
        StringBuilder names = new StringBuilder();
        if (players != null) {
            for (Player player : players) {
                names.append(player.getName()).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tvScreenDetail)).setText(names);
        if (getIntent().getStringExtra("extra_news_feed_id") != null) {
            showLikes(getIntent().getStringExtra("extra_news_feed_id"));
        }
    }

    /** A feed card's likes (its layLikes): the users who like the item, by name. */
    private void showLikes(String newsFeedId) {
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(getString(R.string.title_liked_by));
        // The callback runs after the reply arrives and writes into this screen's views,
        // overwriting what onCreate put there.
        ApiCallManager.enqueue("news-feed-likes", NorviRex.apiClient.getNewsFeedLikes(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), newsFeedId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getNewsFeedLikes err " + errorResponse);
                    return;
                }
                StringBuilder names = new StringBuilder();
                // data must be a JSON array of objects that each carry a name. Any other shape
                // throws here; for example, a ClassCastException when data is not a JsonArray.
                for (JsonElement player : (JsonArray) baseResponse.getData()) {
                    names.append(player.getAsJsonObject().get("name").getAsString()).append('\n');
                }
                ((TextView) findViewById(R.id.tvScreenDetail)).setText(names);
            }
        });
    }
}
