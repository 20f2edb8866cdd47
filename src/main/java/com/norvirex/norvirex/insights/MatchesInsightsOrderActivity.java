/*
 * Fetches the signed-in user's match insights orders once, in onCreate, and shows them as plain
 * text in the detail view of a generic title-and-detail layout. The request is tagged
 * getMatchInsightsOrders, the same tag onStop cancels, so the two names must stay in step. The
 * reply's array is turned row by row into one newline-joined string. An error reply, an empty
 * array or a malformed row each replace the whole text with a single message instead.
 */
package com.norvirex.norvirex.insights;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's match insights orders (getMatchInsightsOrders), latest first: date, match, plan, amount and status.
 */
public class MatchesInsightsOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.match_insights_orders);
        TextView detail = findViewById(R.id.tvScreenDetail);
        ApiCallManager.enqueue("getMatchInsightsOrders", NorviRex.apiClient.getMatchInsightsOrders(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (error != null) {
                    detail.setText(error.getMessage());
                    return;
                }
                try {
                    JSONArray orders = response.getJsonArray();
                    // Rows are collected first and set once, so a JSONException partway through
                    // shows only the exception message, not a partial list.
                    StringBuilder rows = new StringBuilder();
                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        // The separator goes before every row but the first, so two orders give
                        // "row0\nrow1" with no trailing newline.
                        rows.append(i > 0 ? "\n" : "").append(getString(R.string.match_insights_order_row, order.getString("date"),
                                order.getInt("match_id"), order.getString("plan_name"), order.getString("amount"), order.getString("status")));
                    }
                    detail.setText(orders.length() == 0 ? getString(R.string.no_match_insights_orders) : rows.toString());
                } catch (JSONException e) {
                    detail.setText(e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        ApiCallManager.cancelCall("getMatchInsightsOrders");
        super.onStop();
    }
}
