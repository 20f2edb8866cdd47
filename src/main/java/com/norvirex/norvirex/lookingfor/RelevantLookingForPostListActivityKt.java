package com.norvirex.norvirex.lookingfor;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.lookingfor.model.LookingFor;

import retrofit2.Call;

/**
 * Others' looking-for posts that match the one just made: of its type (extra_post_type), in its
 * cities (city_id, comma-separated) or at its ground (extra_ground_id); on the feed's card, as the
 * user's own list shows them.
 */
public class RelevantLookingForPostListActivityKt extends MyLookingForPostListActivityKt {

    @Override
    protected int screenTitle() {
        return R.string.title_relevant_posts;
    }

    @Override
    protected Call<JsonObject> postsCall(Long page, Long datetime) {
        return NorviRex.apiClient.getRelevantLookingForPosts(AppUtils.getDeviceId(this), NorviRex.getApp().getUserToken(),
                getIntent().getStringExtra("city_id"), getIntent().getStringExtra("extra_ground_id"),
                getIntent().getStringExtra("extra_post_type"), page, datetime, 20);
    }

    @Override
    protected void onPostClick(LookingFor post) {
        // Others' posts are not the user's to edit.
    }
}
