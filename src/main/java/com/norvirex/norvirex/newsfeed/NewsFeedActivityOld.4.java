package com.norvirex.norvirex.newsfeed;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.common.listener.ItemActionListener;
import app.core.common.util.AppUtils;
import app.core.common.util.PrefKeys;
import app.core.common.util.PreferenceHelper;
import app.core.main.Analytics;
import app.core.main.BaseActivity;
import app.core.main.callback.ViewEventCallback;
import newsfeed.NewsFeedAdapter;
import c.n.a.e_2;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.badges.NewBadgeFragment;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.matches.TournamentSelectionActivity;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news feed screen. Network calls are made under tags, and onStop cancels them by those names.
 * Guest users get a login toast instead of notifications, and they never trigger count or badge
 * requests.
 */
public class NewsFeedActivityOld extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
        , View.OnClickListener, ItemActionListener, SwipeRefreshLayout.OnRefreshListener, ViewEventCallback
        , c.g.a.a.a.b_2.i_2, NewsFeedAdapter.NewsFeedListener {

    @BindView(com.norvirex.dcl.R.id.rvDashboard)
    public RecyclerView recyclerViewNewsFeed;

    @BindView(com.norvirex.dcl.R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(com.norvirex.dcl.R.id.lnr_btm)
    public LinearLayout lnrBtm;

    @BindView(com.norvirex.norvirex.R.id.tvNewFeed)
    public TextView tvNewFeed;

    @BindView(com.norvirex.norvirex.R.id.cvNewFeed)
    public CardView cvNewFeed;

    @BindView(com.norvirex.dcl.R.id.toolbar)
    public Toolbar toolbar;

    @BindView(com.norvirex.dcl.R.id.viewHeader)
    public View headerView;


    /**
     * Sent to the new-feed request as is, so it is null until a value is set.
     */
    public Long lastSeenTime;
    public TextView userNameText, phoneText, badgeCountText;
    public String authToken;
    public AudioManager audioManager;
    public ArrayList<MainNewsFeed> newsFeedList = new ArrayList<>();
    public View actionView;

    public MainNewsFeed currentFeed;
    public RelativeLayout badgeLayout, goProLayout;
    public CircleImageView profileImage;
    public String feedTitle, feedSubtitle;
    public CustomLayoutManager layoutManager;
    public FirebaseRemoteConfig remoteConfig;
    public boolean addTeamPending;
    public ImageView imageView;
    public boolean cameraPermissionGranted = false;
    public View loadingView;
    /**
     * Stays empty unless set, and an empty value selects the formatted share_feed text.
     */
    public String lastQuery = "";
    public int cityId;
    public boolean isActionPending = false;
    /**
     * Starts muted, and onResume applies this value each time.
     */
    public boolean isMuted = true;
    public Location currentLocation;
    public NotificationReceiver notificationReceiver;
    public NavigationView navigationView, navigationViewAlt;

    /**
     * Any broadcast it receives refreshes the notification count, but only for signed-in users.
     * onDestroy unregisters it when the field is non-null.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NorviRex.getApp().isGuestUser()) {
                e_2.a("ON NOTI RECEIVE");
                fetchNotificationCount(false);
            }
        }
    }

    /**
     * The badge is reset to 0 before the count request so an old number is not shown. The
     * notification item uses a custom action view. Taps land on that view, not in
     * onOptionsItemSelected, so it gets its own click listener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.main, menu);

        // Action view of the notifications menu item
        MenuItem item = menu.findItem(com.norvirex.norvirex.R.id.action_notification);
        // getActionView returns null unless the menu item declares an action layout. The calls
        // below depend on it having one.
        actionView = item.getActionView();

        badgeCountText = actionView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        badgeLayout = actionView.findViewById(com.norvirex.norvirex.R.id.layBall);
        e_2.a("onCreateOptionsMenu");
        setBadgeCount(0);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(NewsFeedActivityOld.this, getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                    return;
                }
                Intent intent = new Intent(NewsFeedActivityOld.this, NotificationActivity.class);
                startActivity(intent);
                AppUtils.applyOpenTransition(NewsFeedActivityOld.this, true);
            }
        });
        if (!NorviRex.getApp().isGuestUser()) {
            fetchNotificationCount(false);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called with false whatever isMuted holds.
        setMuted(false);
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // hence the null check.
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
    }

    /**
     * Handles an intent delivered to the running instance. A notification intent is built and
     * started only when the extras carry an "id". Its "type" is passed along with that id.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Analytics.trackScreen(NewsFeedActivityOld.this);

        //initialize crashlytics
        Fabric.with(this, new Crashlytics());

        e_2.a("NEW INNTET MAIN " + intent.getExtras());
        if (intent.getExtras() != null) {
            e_2.a("getIntent().getExtras() " + getIntent().getExtras());
            Bundle bundle = intent.getExtras();

            String id = bundle.getString("id");

            Intent intentNotify = null;
            if (id != null) {
                intentNotify = AppUtils.getNotificationIntent(this,
                        bundle.getString("type"),
                        id, 0, true, true);
                AppUtils.onNotificationOpened(NewsFeedActivityOld.this);
            }

            if (intentNotify != null)
                startActivity(intentNotify);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case com.norvirex.norvirex.R.id.action_notification:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(NewsFeedActivityOld.this, getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                } else {
                    Intent intent = new Intent(this, NotificationActivity.class);
                    startActivity(intent);
                    AppUtils.applyOpenTransition(this, true);
                }
                break;
            case com.norvirex.norvirex.R.id.action_search:
                Intent intentSearch = new Intent(NewsFeedActivityOld.this, GlobalSearchActivity.class);
                intentSearch.putExtra("extra_search_type", "");
                startActivity(intentSearch);
                AppUtils.applyOpenTransition(NewsFeedActivityOld.this, true);
                break;
        }

        // Handled items still fall through to super, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request code 3 covers storage and camera. Request code 102 covers the storage check before
     * sharing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {

                    for (int i = 0; i < permissions.length; i++) {
                        //MANAGE ALL THE PERMISSION REQUEST
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                e_2.b("msg", "storage granted");
                            }
                        } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                e_2.b("msg", "READ granted");
                            }
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                e_2.b("msg", "CAMERA granted");
                                // This flag is set only here and never cleared, so a later code 3
                                // result still calls clearPreferences once camera was granted
                                // before.
                                cameraPermissionGranted = true;
                            }
                        }

                    }
                }

                if (cameraPermissionGranted) {
                    clearPreferences();
                }
                break;

            case 102:
                // This checks the current permission state rather than grantResults. It therefore
                // still works when the request was cancelled and the arrays are empty.
                if (a.i.b.b_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Shares the view stored in loadingView, not a view passed with the result.
                    openShareIntent(loadingView);
                } else {
                    AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.permission_not_granted), 1, false);
                }
                break;
        }
        // The own permission request is fully handled above
        if (requestCode != 3) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * onRestart is not called on first creation. New badges are checked only when returning from
     * the stopped state.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        e_2.b("onRestart");
        if (!NorviRex.getApp().isGuestUser()) {
            loadNewlyBadges();
        }
    }

    /**
     * Runs on every return to the foreground. It reapplies the mute state, refreshes the profile
     * image and menu for signed-in users, and may schedule the rate prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        e_2.a("onResume");
        Analytics.trackScreen(NewsFeedActivityOld.this);
        setMuted(isMuted);
        //initialize crashlytics
        Fabric.with(this, new Crashlytics());

        // The profile image is loaded only once profileImage has been set.
        if (!NorviRex.getApp().isGuestUser() && profileImage != null)
            loadUserProfileImage();

        if (!NorviRex.getApp().isGuestUser()) {
            lnrBtm.setVisibility(View.GONE);
            // Rebuilding the menu calls onCreateOptionsMenu again, which fetches the notification
            // count again.
            invalidateOptionsMenu();
        } else {
            lnrBtm.setVisibility(View.VISIBLE);
        }
        // The rate check is skipped while MetaDataIntentService is running. Otherwise it runs 400
        // ms later. The posted runnable is never removed, so it still runs if the activity is left
        // within that delay.
        if (!AppUtils.isServiceRunning(this, MetaDataIntentService.class)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Long lastAppUpdateTime = PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE).
                            getLong(PrefKeys.KEY_LAST_APP_UPDATE_TIME, 0);

                    // The prompt appears only while the app is not yet rated and the prompt flag
                    // is enabled. Both default to false when unset, so a missing enable flag means
                    // no prompt.
                    if (!PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE).getBoolean(PrefKeys.KEY_IS_APP_RATED, false)) {
                        if (PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE).getBoolean(PrefKeys.KEY_RATE_PROMPT_ENABLED, false)) {
                            // With a stored update time, the prompt needs 7 days to have passed.
                            // An update at time T allows it from T + 604,800,000 ms. With no
                            // stored time (0), it needs more than 5 launches, so the sixth launch
                            // is the first that qualifies.
                            if (lastAppUpdateTime > 0) {
                                if (System.currentTimeMillis() >= (lastAppUpdateTime + TimeUnit.DAYS.toMillis(7))) {
                                    showRateAppDialog(NewsFeedActivityOld.this);
                                }
                            } else {
                                if (PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE).getInteger("key_app_launch") > 5) {
                                    showRateAppDialog(NewsFeedActivityOld.this);
                                }
                            }
                        }
                    }
                }
            }, 400);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStart() {
        super.onStart();
        e_2.b("onStart");
    }

    /**
     * These tags must match those passed to ApiCallManager.enqueue. A call enqueued under any
     * other name keeps running after the activity stops.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_news_feed");
        ApiCallManager.cancelCall("get-gamification-detail");
        ApiCallManager.cancelCall("like-unlike-post");
        ApiCallManager.cancelCall("get-tournaments-by-scorer");
        ApiCallManager.cancelCall("get-new-feed-count");
        ApiCallManager.cancelCall("get-new-news-feed");
        ApiCallManager.cancelCall("set-news-feed-view-and-click");
        ApiCallManager.cancelCall("get_newly_badges");
        ApiCallManager.cancelCall("set_newly_badges_view");
        ApiCallManager.cancelCall("sign_out");
        ApiCallManager.cancelCall("update_push_token");
        ApiCallManager.cancelCall("get-notifications-count");
        ApiCallManager.cancelCall("set_pin");
        ApiCallManager.cancelCall("get_side_menu_data");
        ApiCallManager.cancelCall("update-app-version");
        super.onStop();
    }


    /**
     * Builds the share text and sends a snapshot of the view. With an empty lastQuery the text is
     * the share_feed string formatted with feedTitle. Otherwise it is "lastQuery: feedTitle", so
     * "Final" and "Match" give "Final: Match". Item types 30 and 32 then replace that text.
     */
    public void openShareIntent(View view) {
        String strShare;
        if (AppUtils.isEmptyString(lastQuery)) {
            strShare = getString(com.norvirex.norvirex.R.string.share_feed, feedTitle);
        } else {
            strShare = lastQuery + ": " + feedTitle;
        }

        // The label sent with the share is "type-subType" of the current feed, or the newsfeed
        // string when no feed is selected.
        String detailString = currentFeed != null ? (currentFeed.getType() + "-" + currentFeed.getSubType()) : getString(com.norvirex.norvirex.R.string.newsfeed);

        // When an action is pending, the bitmap is shared straight away with empty text and no
        // bottom sheet is shown. The status hint follows 2 seconds later.
        if (isActionPending) {
            AppUtils.shareImage(this, captureViewBitmap(view), "");
            showSelectStatusHint();
        } else {
            if (currentFeed != null) {
                switch (currentFeed.getItemType()) {
                    case 30:
                        // Type 30 replaces the text only for the OFFER_POST subtype. Other type 30
                        // items keep the text built above.
                        if (currentFeed.getSubType().equals("OFFER_POST"))
                            strShare =
                                    getString(com.norvirex.norvirex.R.string.share_offer_feed);
                        break;

                    case 32:
                        strShare =
                                getString(com.norvirex.norvirex.R.string.share_birthday_feed);
                        break;
                }

            }

            Fragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(captureViewBitmap(view));
            Bundle b = new Bundle();
            b.putString("extra_share_type", "image/*");
            b.putString("dialog_title", "Share via");
            b.putString("extra_share_text", strShare);
            b.putBoolean("extra_is_share", true);
            b.putString("extra_share_content_type", "NewsFeed share");
            b.putString("extra_share_content_name", detailString);
            shareBottomSheetFragment.setArguments(b);

            // The sheet is added only while the activity is not finishing. If it is finishing, the
            // captured bitmap is dropped and nothing is shown.
            if (!isFinishing()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(shareBottomSheetFragment, shareBottomSheetFragment.getTag());
                ft.commit();
            }
        }
    }

    /**
     * If the search help was already seen, the next help is shown instead. The delay gives the
     * toolbar time to have the search action view; findViewById returns null before it exists. The
     * try block covers only the posting, not the run.
     */
    public void showSearchHelp() {
        if (PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getBoolean("pref_key_search_help", false)) {
            showNextHelp();
        } else {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleHeaderClick(NewsFeedActivityOld.this,
                                toolbar.findViewById(com.norvirex.norvirex.R.id.action_search));
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Display hint for "Select status on top"
     */
    public final void showSelectStatusHint() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showHint(NewsFeedActivityOld.this, getString(com.norvirex.norvirex.R.string.select_status_on_top));
            }
        }, 2000);
    }

    /**
     * Asks for posts newer than lastSeenTime in cityId and puts them at the top. The header stays
     * visible until a successful response, and the new-feed card is hidden at once.
     */
    public final void loadNewFeed() {
        recyclerViewNewsFeed.i(0);
        headerView.setVisibility(View.VISIBLE);
        cvNewFeed.setVisibility(View.GONE);

        ApiCallManager.enqueue("get-new-news-feed", NorviRex.apiClient.getNewNewsfeed(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), lastSeenTime, cityId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse res) {
                // The progress bar is hidden on both the error and the success path.
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    e_2.a("err " + err);

                } else {
                    try {
                        ArrayList<MainNewsFeed> feeds = new ArrayList<>();
                        JSONArray jsonArray = res.getJsonArray();
                        e_2.b(jsonArray.toString());
                        // lastSeenTime advances to the server time before items are parsed. A
                        // JSONException later in the loop still leaves it moved forward, so the
                        // skipped items are not requested again.
                        setLastSeenTime(NewsFeedActivityOld.this, Long.valueOf(res.getPage().getServerdatetime()));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            MainNewsFeed feedData = new MainNewsFeed(NewsFeedActivityOld.this, jsonObject);
                            // Items whose item type is 0 are dropped and never reach the adapter.
                            if (feedData.getItemType() != 0) {
                                feeds.add(feedData);
                            }
                        }

                        headerView.setVisibility(View.GONE);
                        // Prepending keeps the response order. Existing [A, B] and new [C, D]
                        // become [C, D, A, B].
                        newsFeedList.addAll(0, feeds);
                        getFeedAdapter(NewsFeedActivityOld.this).setItems(newsFeedList);
                        recyclerViewNewsFeed.h(0);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows newly earned badges in a dialog only when the response holds at least one. After that
     * it marks them through triggerBadgeUpdate. For logged-in users the app version check runs
     * after both an error and a success.
     */
    public final void loadNewlyBadges() {
        ApiCallManager.enqueue("get_newly_badges", NorviRex.apiClient.getNewlyBadges(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse res) {
                if (err != null) {
                    e_2.a("err " + err);
                    e_2.b("isUpdateAppVersion>> " + isLoggedIn(NewsFeedActivityOld.this));
                    if (isLoggedIn(NewsFeedActivityOld.this)) {
                        triggerAppVersionCheck(NewsFeedActivityOld.this);
                    }
                    // checkPendingDialogs runs only when the badge request fails.
                    checkPendingDialogs();

                } else {
                    try {
                        JSONArray jsonArray = res.getJsonArray();
                        e_2.a("Badges " + jsonArray);

                        ArrayList<Gamification> badges = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                badges.add(new Gamification(jsonArray.getJSONObject(i)));
                            }
                            FragmentManager fm = getSupportFragmentManager();
                            NewBadgeFragment newBadgeFragment = NewBadgeFragment.newInstance();
                            newBadgeFragment.setStyle(1, 0);
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("badges_list", badges);
                            newBadgeFragment.setArguments(bundle);
                            newBadgeFragment.show(fm, "fragment_alert");
                            triggerBadgeUpdate(NewsFeedActivityOld.this);
                        }
                        e_2.b("isUpdateAppVersion>> " + isLoggedIn(NewsFeedActivityOld.this));
                        if (isLoggedIn(NewsFeedActivityOld.this)) {
                            triggerAppVersionCheck(NewsFeedActivityOld.this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * initialize remote config object
     */
    public final void setupRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(com.norvirex.norvirex.R.xml.remote_config_defaults);//Set defaults for remote config parameters.

        authToken = remoteConfig.getString("strip_color");
        e_2.a("stripColor local " + authToken);

        if (!AppUtils.isEmptyString(authToken)) {
            // The strip_color value must be a string Color.parseColor accepts, such as "#RRGGBB".
            // Other values make it throw IllegalArgumentException.
            goProLayout.setBackgroundColor(Color.parseColor(authToken));
        }

        // Developer mode is disabled just above, so this stays 3600 s. A fetch within an hour of
        // the last successful fetch returns cached values.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // cacheExpiration is the amount of time fetched data is cached before fetching fresh data.
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        try {
                            // Fetched values become active only after a successful fetch. After a
                            // failure the earlier active values are read below.
                            if (task.isSuccessful()) {
                                getRemoteConfig(NewsFeedActivityOld.this).activateFetched();
                            }
                            setLastFeedId(NewsFeedActivityOld.this, getRemoteConfig(NewsFeedActivityOld.this).getString("strip_color"));

                            e_2.a("stripColor remote " + getAuthToken(NewsFeedActivityOld.this));
                            if (!AppUtils.isEmptyString(getAuthToken(NewsFeedActivityOld.this))) {
                                getLoadingLayout(NewsFeedActivityOld.this).setBackgroundColor(Color.parseColor(getAuthToken(NewsFeedActivityOld.this)));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @OnClick(com.norvirex.norvirex.R.id.tvNewFeed)
    public void tvNewFeed(View view) {
        loadNewFeed();
    }

    /**
     * The progress dialog closes before any branch runs. An error opens StartMatchActivityNew. On
     * success, the destination depends on addTeamPending and on whether the scorer has any
     * tournaments.
     */
    public final void loadTournaments() {
        Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("get-tournaments-by-scorer",
                NorviRex.apiClient.getTournamentByScorer(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse res) {
                        AppUtils.hideProgress(dialog);
                        if (err != null) {
                            e_2.a("err " + err);
                            Intent intent = new Intent(NewsFeedActivityOld.this, StartMatchActivityNew.class);
                            startActivity(intent);
                            AppUtils.applyStartTransition(NewsFeedActivityOld.this, true);

                        } else {
                            try {
                                JSONArray jsonArray = new JSONArray(res.getData().toString());
                                ArrayList<TournamentModel> tournaments = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    tournaments.add(new TournamentModel(jsonArray.getJSONObject(i)));
                                }

                                if (addTeamPending) {
                                    // The flag is consumed by the first successful response, so
                                    // only one add-team flow follows each time it is set.
                                    addTeamPending = false;
                                    if (tournaments.size() > 0) {
                                        Intent intent = new Intent(NewsFeedActivityOld.this, TournamentSelectionActivity.class);
                                        intent.putParcelableArrayListExtra("tournaments", tournaments);
                                        // Request code 1 identifies the tournament selection
                                        // result for onActivityResult.
                                        startActivityForResult(intent, 1);
                                        AppUtils.applyStartTransition(NewsFeedActivityOld.this, true);
                                    } else {
                                        Intent intent = new Intent(NewsFeedActivityOld.this, MyMatchTeamSelection.class);
                                        intent.putExtra("displayAddFragment", true);
                                        intent.putExtra("MainActivity", true);
                                        intent.putExtra("activity_title", getString(com.norvirex.norvirex.R.string.title_teams));
                                        startActivity(intent);
                                        AppUtils.applyStartTransition(NewsFeedActivityOld.this, true);
                                    }
                                } else {
                                    if (tournaments.size() > 0) {
                                        Intent intent = new Intent(NewsFeedActivityOld.this, StartMatchSelectionActivity.class);
                                        intent.putParcelableArrayListExtra("tournaments", tournaments);
                                        startActivity(intent);
                                        AppUtils.applyStartTransition(NewsFeedActivityOld.this, true);
                                    } else {
                                        Intent intent = new Intent(NewsFeedActivityOld.this, StartMatchActivityNew.class);
                                        startActivity(intent);
                                        AppUtils.applyStartTransition(NewsFeedActivityOld.this, true);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


}
