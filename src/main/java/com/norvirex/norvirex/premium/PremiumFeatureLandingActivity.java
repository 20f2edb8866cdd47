/*
 * Lists the premium features from a single API call and opens the detail screen for the one
 * tapped. The list gets an empty adapter and a click handler first, and the response replaces its
 * data. The tapped item's type is passed as PREMIUM_FEATURE_TYPE, the key PremiumFeatureActivity
 * reads. onStop cancels the pending call by its "premium-features" tag.
 */
package com.norvirex.norvirex.premium;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Content;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import app.premium.PremiumFeatureAdapter;

/**
 * The premium features (PremiumFeatureAdapter); a tap opens PremiumFeatureActivity for its type.
 */
public class PremiumFeatureLandingActivity extends BaseActivity {

    public PremiumFeatureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_feature_landing);
        setTitle(R.string.title_premium_features);
        RecyclerView rvFeatures = findViewById(R.id.rvFeatures);
        rvFeatures.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PremiumFeatureAdapter(this, new ArrayList<>());
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Intent intent = new Intent(this, PremiumFeatureActivity.class);
            // The position comes from the click, so getItem reads the tapped row from the
            // adapter's current data.
            intent.putExtra("PREMIUM_FEATURE_TYPE", adapter.getItem(position).type);
            startActivity(intent);
            AppUtils.applySlideTransition(this, true);
        });
        rvFeatures.setAdapter(adapter);
        ApiCallManager.enqueue("premium-features", NorviRex.apiClient.getPremiumFeatures(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // A failure is only logged; the list stays empty.
                if (errorResponse != null) {
                    Logger.d("getPremiumFeatures err " + errorResponse);
                    return;
                }
                // The data is turned back into JSON text and parsed as an array of Content; a
                // mutable copy goes to the adapter, since Arrays.asList is fixed-size.
                adapter.setNewData(new ArrayList<>(Arrays.asList(new Gson().fromJson(baseResponse.getData().toString(), Content[].class))));
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("premium-features");
    }
}
