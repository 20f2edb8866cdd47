/*
 * Lists notifications in a RecyclerView. loadNotifications fetches them on start and on each pull
 * to refresh, building a fresh NotificationAdapter each time. onSwiped asks the backend to delete
 * the swiped item and updates the list only when the reply arrives. Both paths share the adapter
 * field, and onSwiped checks it still holds the same adapter before touching rows. onStop cancels
 * both kinds of pending call by their tags.
 */
package com.norvirex.norvirex.notification;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NotificationModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.notification.NotificationAdapter;
import app.notification.NotificationSwipeCallback;

/**
 * The user's notifications, newest first: a tap on a photo shows it full size, a swipe removes the
 * notification at the backend, a pull reloads the list.
 */
public class NotificationActivity extends BaseActivity implements NotificationSwipeCallback.SwipeListener {

    public RecyclerView recyclerView;
    public NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setTitle(com.norvirex.norvirex.R.string.notifications);
        recyclerView = findViewById(R.id.recycle_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Zero drag directions and left or right swipes: rows cannot be reordered, and a swipe
        // either way reaches onSwiped through this activity as the SwipeListener.
        new ItemTouchHelper(new NotificationSwipeCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this))
                .attachToRecyclerView(recyclerView);
        ((SwipeRefreshLayout) findViewById(R.id.swipeLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications();
            }
        });
        loadNotifications();
    }

    private void loadNotifications() {
        ApiCallManager.enqueue("get-notifications", NorviRex.apiClient.getNotifications(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Both indicators are cleared before the error check, so neither keeps spinning
                // after a failed load.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                ((SwipeRefreshLayout) findViewById(R.id.swipeLayout)).setRefreshing(false);
                if (errorResponse != null) {
                    AppUtils.showToast(NotificationActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                List<NotificationModel> notifications = new ArrayList<>();
                // A JSONException stops parsing at the bad item; the items read before it are
                // still shown.
                try {
                    JSONArray items = baseResponse.getJsonArray();
                    for (int i = 0; i < items.length(); i++) {
                        notifications.add(new NotificationModel(items.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter replaces the old one on every load, which is why onSwiped compares
                // adapter against the one it captured.
                adapter = new NotificationAdapter(NotificationActivity.this, notifications);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Captures the adapter and the item now, because a reload may replace the adapter and
        // other removals may shift positions before the reply comes.
        final NotificationAdapter swiped = adapter;
        final NotificationModel item = swiped.getData().get(position);
        ApiCallManager.enqueue("remove-notification", NorviRex.apiClient.removeNotification(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), item.getNotificationId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Finds the item's index again rather than reusing position, since rows may have
                // moved. If a row above it was removed meanwhile, an item swiped at 3 is now found
                // at 2. -1 means it is no longer listed.
                int current = swiped.getData().indexOf(item);
                if (errorResponse != null) {
                    AppUtils.showToast(NotificationActivity.this, errorResponse.getMessage(), 1, false);
                    if (adapter == swiped && current >= 0) {
                        // Redraws the row so the swiped-away view comes back when the delete
                        // fails.
                        adapter.notifyItemChanged(current);
                    }
                    return;
                }
                if (adapter == swiped && current >= 0) {
                    adapter.removeItem(current);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("get-notifications");
        ApiCallManager.cancelCall("remove-notification");
    }
}
