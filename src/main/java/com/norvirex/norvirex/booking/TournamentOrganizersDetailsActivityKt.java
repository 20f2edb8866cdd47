/*
 * Fetches one tournament organizer from the backend when the screen is created and fills the plain
 * screen's title and detail text from the reply. The request carries the device id, the signed-in
 * access token and the ecosystemId extra, which is 0 when the extra is absent. The callback parses
 * the reply into a BookGroundModel. An API error or a parse failure puts its message in the detail
 * view instead and leaves the title as the layout set it.
 */
package com.norvirex.norvirex.booking;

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
import com.norvirex.norvirex.model.BookGroundModel;

import org.json.JSONException;

/**
 * A tournament organizer (extra ecosystemId), loaded by getTournamentOrganizerDetails: its name, cities and note,
 * and its mobile when it allows contact.
 */
public class TournamentOrganizersDetailsActivityKt extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        TextView detail = findViewById(R.id.tvScreenDetail);
        ApiCallManager.enqueue("getTournamentOrganizerDetails", NorviRex.apiClient.getTournamentOrganizerDetails(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), getIntent().getIntExtra("ecosystemId", 0)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (error != null) {
                    detail.setText(error.getMessage());
                    return;
                }
                try {
                    BookGroundModel organizer = new BookGroundModel();
                    organizer.setTournamentData(response.getJsonObject());
                    ((TextView) findViewById(R.id.tvScreenTitle)).setText(organizer.getName());
                    // Cities and description go on separate lines. The mobile is added as a third
                    // line only when contact is allowed and the number is non-empty, so a hidden
                    // number is not shown.
                    detail.setText(organizer.getCities() + "\n" + organizer.getDescription()
                            + (organizer.isAllowContact() && !AppUtils.isEmpty(organizer.getpMobile()) ? "\n" + organizer.getpMobile() : ""));
                } catch (JSONException e) {
                    detail.setText(e.getMessage());
                }
            }
        });
    }
}
