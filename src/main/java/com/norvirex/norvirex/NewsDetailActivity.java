/*
 * Loads one news item by the newsId extra each time the screen starts, until one load succeeds,
 * and fills the plain screen's title and text with it. onStop cancels the request by its tag.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.text.Html;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsFeed;

import org.json.JSONException;

/**
 * A news item (extra newsId): its title and text, loaded by its id.
 */
public class NewsDetailActivity extends BaseActivity {

    /**
     * Set only after the item is shown, so an error, a parse failure or a request cancelled in
     * onStop leads to a new request on the next onStart.
     */
    private boolean newsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (newsLoaded) {
            return;
        }
        // A missing newsId extra is sent as 0.
        ApiCallManager.enqueue("get-news-detail", NorviRex.apiClient.getNewsDetail(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), getIntent().getIntExtra("newsId", 0)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.showToast(NewsDetailActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    NewsFeed.News news = new NewsFeed.News(baseResponse.getJsonObject());
                    ((TextView) findViewById(R.id.tvScreenTitle)).setText(news.getTitle());
                    ((TextView) findViewById(R.id.tvScreenDetail)).setText(Html.fromHtml(news.getDescription()));
                    // The description is rendered as HTML before this flag is set.
                    newsLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("get-news-detail");
    }
}
