/*
 * Fetches the associations from the backend and adds one button per entry below the screen title;
 * tapping a button opens the detail screen with that entry's id and name as extras. On an error
 * the message is shown as a toast and no buttons are added.
 */
package com.norvirex.norvirex.association;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

/**
 * The associations screen in its plainest form: its title and a button per association, which opens
 * that association (AssociationDetailActivity).
 */
public class AssociationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Associations");
        ApiCallManager.enqueue("associations", NorviRex.apiClient.getAssociations(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.showToast(AssociationActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // The buttons go into the title's parent, so that parent must be a LinearLayout;
                // each lands after the views already there, in the order of the reply.
                LinearLayout root = (LinearLayout) findViewById(R.id.tvScreenTitle).getParent();
                // The data must be a JSON array of objects, each holding name and association_id.
                for (JsonElement item : (JsonArray) baseResponse.getData()) {
                    final JsonObject association = item.getAsJsonObject();
                    Button button = new Button(AssociationActivity.this);
                    button.setText(association.get("name").getAsString());
                    // Each listener captures its own association object, so a tap opens the entry
                    // it was built for; getAsString turns a numeric id such as 7 into the text
                    // "7".
                    button.setOnClickListener(v -> startActivity(new Intent(AssociationActivity.this, AssociationDetailActivity.class)
                            .putExtra("association_id", association.get("association_id").getAsString())
                            .putExtra("association_name", association.get("name").getAsString())));
                    root.addView(button);
                }
            }
        });
    }
}
