package com.norvirex.norvirex.booking;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;

import org.json.JSONObject;

/**
 * A coaching academy's detail screen (extra centerId): its name (extra title), the one thing its callers
 * define, and the rating summary that its Reviews tab passes in.
 */
public class CoachDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_ratings);
        setTitle(getIntent().getStringExtra("title"));
    }

    /**
     * Shows the rating and its count, for example "4.5" and "(12)"; null or no ratings show "" and
     * "(0)".
     */
    public void passInfo(JSONObject json) {
        boolean rated = json != null && json.optInt("total_rating") > 0;
        ((TextView) findViewById(R.id.tvRatings)).setText(rated ? String.valueOf(json.optDouble("rating")) : "");
        ((TextView) findViewById(R.id.tvRatingsCount)).setText("(" + (rated ? json.optInt("total_rating") : 0) + ")");
    }
}
