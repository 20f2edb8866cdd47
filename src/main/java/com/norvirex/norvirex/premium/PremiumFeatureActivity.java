/*
 * Loads one premium feature from the API by the type string in the intent and fills the screen
 * with it. onCreate first wires two vertical lists to empty adapters, then enqueues the request
 * under the tag "premium-feature". The response callback sets the title and body text and hands
 * the parsed details and case studies to those adapters. onStop cancels by the same tag, so a
 * reply that arrives after the screen stops is not applied.
 */
package com.norvirex.norvirex.premium;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Content;
import com.norvirex.norvirex.model.TitleValueModel;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import app.premium.CaseStudyAdapter;
import app.premium.TitleValueAdapter;

/**
 * A premium feature (extra PREMIUM_FEATURE_TYPE): its text, its details (TitleValueAdapter) and its
 * case studies (CaseStudyAdapter).
 */
public class PremiumFeatureActivity extends BaseActivity {

    public TitleValueAdapter detailsAdapter;
    public CaseStudyAdapter caseStudyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_feature);
        TextView tvFeatureDetail = findViewById(R.id.tvFeatureDetail);
        RecyclerView rvDetails = findViewById(R.id.rvDetails);
        rvDetails.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start with empty lists so each list has an adapter before the response
        // arrives; the callback swaps in the data later.
        detailsAdapter = new TitleValueAdapter(R.layout.raw_premium_title_value, new ArrayList<>());
        rvDetails.setAdapter(detailsAdapter);
        RecyclerView rvCaseStudies = findViewById(R.id.rvCaseStudies);
        rvCaseStudies.setLayoutManager(new LinearLayoutManager(this));
        caseStudyAdapter = new CaseStudyAdapter(this, new ArrayList<>());
        rvCaseStudies.setAdapter(caseStudyAdapter);
        // The type is the PREMIUM_FEATURE_TYPE extra set by the landing screen; the tag must match
        // the one cancelled in onStop.
        ApiCallManager.enqueue("premium-feature", NorviRex.apiClient.getPremiumFeature(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), getIntent().getStringExtra("PREMIUM_FEATURE_TYPE")), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // On error only a log line is written; the lists stay empty and the title keeps
                // its default.
                if (errorResponse != null) {
                    Logger.d("getPremiumFeature err " + errorResponse);
                    return;
                }
                // The data must be a JSON object with header, content, details and case_studies
                // members; details and case_studies must be arrays for the Gson parses below.
                JsonObject feature = (JsonObject) baseResponse.getData();
                setTitle(feature.get("header").getAsString());
                tvFeatureDetail.setText(feature.get("content").getAsString());
                Gson gson = new Gson();
                // Copied into an ArrayList because Arrays.asList is fixed-size and the adapter
                // keeps the list it is given.
                detailsAdapter.setNewData(new ArrayList<>(Arrays.asList(gson.fromJson(feature.get("details"), TitleValueModel[].class))));
                caseStudyAdapter.setNewData(new ArrayList<>(Arrays.asList(gson.fromJson(feature.get("case_studies"), Content[].class))));
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("premium-feature");
    }
}
