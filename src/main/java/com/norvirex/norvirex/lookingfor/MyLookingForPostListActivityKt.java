/*
 * Shows a paged list of looking-for posts with load-more. loadPosts fetches one page through
 * postsCall, which subclasses override to list other posts. lastPage holds the latest response, so
 * onLoadMoreRequested can ask for the next page with the page number and datetime that response
 * gave. A null page means a first load that replaces the list; later pages are appended.
 */
package com.norvirex.norvirex.lookingfor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.lookingfor.model.LookingFor;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.lookingfor.LookingForAdapter;
import retrofit2.Call;

/**
 * The user's looking-for posts, in pages, on the feed's card (LookingForAdapter); a tap on a card
 * opens the post screen in its edit mode, and an edit reloads the list and tells the feed.
 */
public class MyLookingForPostListActivityKt extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Links the edit screen started in onPostClick to the check in onActivityResult.
     */
    protected static final int editRequestCode = 503;

    protected RecyclerView rvPosts;
    protected LookingForAdapter adapter;
    /**
     * Handed to the adapter as its starting data.
     */
    private final ArrayList<LookingFor> posts = new ArrayList<>();
    /**
     * The last successful response. Its page info decides whether more can be loaded, and while it
     * is null (before the first page arrives) load-more is ended.
     */
    private BaseResponse lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_for_list);
        setTitle(screenTitle());
        rvPosts = findViewById(R.id.rvPosts);
        rvPosts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LookingForAdapter(R.layout.item_both_side_swipe, posts);
        // Any child click in a row opens the post at that position, read from the adapter's
        // current data, so appended pages are included.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> onPostClick(adapter.getData().get(position)));
        rvPosts.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, rvPosts);
        loadPosts(null, null);
    }

    /**
     * Subclasses override this to set their own title.
     */
    protected int screenTitle() {
        return R.string.my_posts;
    }

    /** The page of posts this list shows. */
    protected Call<JsonObject> postsCall(Long page, Long datetime) {
        // Asks for 20 posts per page; page and datetime are null for the first page.
        return NorviRex.apiClient.getMyLookingForPosts(AppUtils.getDeviceId(this), NorviRex.getApp().getUserToken(), page, datetime, 20);
    }

    protected void onPostClick(LookingFor post) {
        Intent intent = new Intent(this, LookingForPostActivity.class);
        intent.putExtra("is_tournament_edit", true);
        intent.putExtra("extra_post_feed_id", post.getId());
        startActivityForResult(intent, editRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == editRequestCode && resultCode == Activity.RESULT_OK) {
            // The feed refreshes when this list returns (an intent without a new post's pop-up).
            setResult(Activity.RESULT_OK, new Intent());
            // Reloads from the first page so the edited post shows its new content.
            loadPosts(null, null);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested only when the last response had page info with a next page.
        // For example, if it reports next page 2, page 2 is requested with that response's
        // datetime. Otherwise load-more is marked as ended.
        if (lastPage != null && lastPage.hasPage() && lastPage.getPage().hasNextPage()) {
            loadPosts(lastPage.getPage().getNextPage(), lastPage.getPage().getDatetime());
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    private void loadPosts(final Long page, Long datetime) {
        final View progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Every page uses the same tag.
        ApiCallManager.enqueue("lookingForPostList", postsCall(page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                TextView tvEmpty = findViewById(R.id.tvEmpty);
                if (errorResponse != null) {
                    // An error on the first page clears the list and shows the server's message in
                    // the empty view. On a later page the posts already shown stay. Either way
                    // load-more stops.
                    if (page == null) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        tvEmpty.setText(errorResponse.getMessage());
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    adapter.loadMoreEnd(true);
                    return;
                }
                lastPage = baseResponse;
                // A malformed item stops the loop at its JSON error. Posts parsed before it are
                // still shown and the rest of the page is dropped.
                ArrayList<LookingFor> page1 = new ArrayList<>();
                try {
                    JSONArray array = baseResponse.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        page1.add(new LookingFor(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tvEmpty.setVisibility(View.GONE);
                // A first load, from onCreate or after an edit, replaces the data. A later page is
                // appended, and the load-more spinner is completed.
                if (page == null) {
                    adapter.setNewData(page1);
                } else {
                    adapter.addData(page1);
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    public LookingForAdapter getAdapter() {
        return adapter;
    }
}
