/*
 * Shows the refer-and-earn steps from the server and lets a step's action button share an invite
 * text. onCreate sets up the list with an empty adapter and starts loadSteps, whose response
 * replaces the adapter's data. The request is enqueued under a fixed tag and cancelled by that tag
 * in onStop, and onRestart loads again if no earlier load succeeded.
 */
package com.norvirex.norvirex.login;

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
import com.norvirex.norvirex.model.ReferEarnStep;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import app.referearn.ReferEarnStepAdapter;

/**
 * The refer-and-earn screen: the user's steps (ReferEarnStepAdapter); "refer now" shares an invite.
 */
public class ReferAndEarnActivityKt extends BaseActivity {

    /**
     * Created empty in onCreate and filled by the loadSteps callback.
     */
    public ReferEarnStepAdapter adapter;

    /**
     * Set only after a successful response. A load that failed, or was cancelled in onStop before
     * it answered, leaves this false, so the next onRestart tries again.
     */
    private boolean stepsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
        setTitle(R.string.title_refer_and_earn);
        RecyclerView rvSteps = findViewById(R.id.rvSteps);
        rvSteps.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReferEarnStepAdapter(R.layout.raw_refer_earn_step, new ArrayList<>());
        // Only a click on the btnAction child does anything, and every row shares the same invite,
        // whatever its position.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            if (view.getId() == R.id.btnAction) {
                AppUtils.shareText(this, null, "text/plain", getString(R.string.title_refer_and_earn),
                        getString(R.string.refer_invite_text), false, getString(R.string.title_refer_and_earn), "");
            }
        });
        rvSteps.setAdapter(adapter);
        loadSteps();
    }

    private void loadSteps() {
        // The tag must stay the same string that onStop cancels.
        ApiCallManager.enqueue("refer-earn-steps", NorviRex.apiClient.getReferEarnSteps(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // On error the list keeps whatever it showed before, and stepsLoaded stays false.
                if (errorResponse != null) {
                    Logger.d("getReferEarnSteps err " + errorResponse);
                    return;
                }
                // The data element is turned back into JSON text and read by Gson as an array of
                // steps. The copy into a new ArrayList gives the adapter a resizable list, since
                // Arrays.asList returns a fixed-size one.
                adapter.setNewData(new ArrayList<>(Arrays.asList(new Gson().fromJson(baseResponse.getData().toString(), ReferEarnStep[].class))));
                stepsLoaded = true;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!stepsLoaded) {
            loadSteps();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("refer-earn-steps");
    }
}
