package com.norvirex.norvirex.booking;

import android.os.Bundle;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookCoachModel;

import org.json.JSONException;
import org.json.JSONObject;

import app.ratings.RatingReviewsFragment;

/**
 * A coaching academy's page (extra centerId; extra title, its name, may be empty): the academy from the backend,
 * its name as the title, its age group, address, city and fees, its rating, and its reviews
 * (RatingReviewsFragment, ecosystem type ACADEMY), which pass the rating summary in.
 */
public class CoachDetailActivity extends BaseActivity {

    private TextView tvRatings;
    private TextView tvRatingsCount;
    private RatingReviewsFragment ratingReviewsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_detail);
        setTitle(getIntent().getStringExtra("title"));
        // Found before the reviews' header, which has a tvRatings of its own, is added.
        tvRatings = findViewById(R.id.tvRatings);
        tvRatingsCount = findViewById(R.id.tvRatingsCount);
        ratingReviewsFragment = new RatingReviewsFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.layReviews, ratingReviewsFragment).commit();
        final int centerId = getIntent().getIntExtra("centerId", 0);
        ApiCallManager.enqueue("get_academy_detail", NorviRex.apiClient.getAcademyDetail(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), centerId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.showToast(CoachDetailActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    BookCoachModel academy = new BookCoachModel(baseResponse.getJsonObject());
                    setTitle(academy.getCenterName());
                    ((TextView) findViewById(R.id.tvAgeGroup)).setText(getString(R.string.academy_ages, academy.getAgrGroup()));
                    ((TextView) findViewById(R.id.tvAddress)).setText(academy.getAddress());
                    ((TextView) findViewById(R.id.tvCity)).setText(academy.getCityName());
                    ((TextView) findViewById(R.id.tvCost)).setText(AppUtils.isEmpty(academy.getPrice()) ? "" : getString(R.string.price_rupees, academy.getPrice()));
                    // The academy's data names no owner's user id, so no user counts as its owner here.
                    ratingReviewsFragment.refreshRatings(centerId, 0, academy.getCenterName(), "ACADEMY", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the rating and its count, for example "4.5" and "(12)"; null or no ratings show "" and
     * "(0)".
     */
    public void passInfo(JSONObject json) {
        boolean rated = json != null && json.optInt("total_rating") > 0;
        tvRatings.setText(rated ? String.valueOf(json.optDouble("rating")) : "");
        tvRatingsCount.setText("(" + (rated ? json.optInt("total_rating") : 0) + ")");
    }

    @Override
    protected void onDestroy() {
        ApiCallManager.cancelCall("get_academy_detail");
        super.onDestroy();
    }
}
