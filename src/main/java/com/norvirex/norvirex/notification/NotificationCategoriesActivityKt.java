/*
 * Shows one row per notification category. onCreate wires the tap handler first, then requests the
 * settings and fills the list when they arrive. The categories field and the names shown are built
 * side by side, so a row's position is also the index of its category. The tap handler relies on
 * that to pick the id and name it passes on.
 */
package com.norvirex.norvirex.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NotificationCategory;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification categories of the user's settings; a tap opens NotificationSettingsActivityKt
 * for that category (extras categoryId, categoryName).
 */
public class NotificationCategoriesActivityKt extends BaseActivity {

    /**
     * Filled only inside the response callback. A row tap reads it by position, so it must stay
     * aligned with the adapter's names.
     */
    public final List<NotificationCategory> categories = new ArrayList<>();
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_categories);
        setTitle(R.string.notifications_settings_title);
        listView = findViewById(R.id.listCategories);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NotificationCategoriesActivityKt.this, NotificationSettingsActivityKt.class);
                intent.putExtra("categoryId", categories.get(position).getCategoryId());
                intent.putExtra("categoryName", categories.get(position).getCategoryName());
                startActivity(intent);
                AppUtils.applySlideTransition(NotificationCategoriesActivityKt.this, true);
            }
        });
        // Tagged get-notification-categories so onStop can cancel it; sends the current user id
        // and the access token.
        ApiCallManager.enqueue("get-notification-categories", NorviRex.apiClient.getNotificationsSettingsByCategory(
                AppUtils.getCurrentUserId(this), NorviRex.getApp().getAccessToken(), 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.showToast(NotificationCategoriesActivityKt.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                List<String> names = new ArrayList<>();
                // On a JSONException both lists keep what was read so far. They stay aligned
                // because both grow in the same step.
                try {
                    JSONArray settings = baseResponse.getJsonArray();
                    for (int i = 0; i < settings.length(); i++) {
                        NotificationCategory setting = new NotificationCategory(settings.getJSONObject(i));
                        // The response may repeat a category name; only the first setting under
                        // each name is kept. For example, settings named Match, Match, Team give
                        // the rows Match and Team, with categories holding the first Match setting
                        // and the Team setting.
                        if (!names.contains(setting.getCategoryName())) {
                            names.add(setting.getCategoryName());
                            categories.add(setting);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listView.setAdapter(new ArrayAdapter<>(NotificationCategoriesActivityKt.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("get-notification-categories");
    }
}
