package com.norvirex.norvirex.newsfeed;

import a.m.a.h_2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import common.app.lib.cache.ImageCache;
import common.app.lib.callback.ActionCallback;
import common.app.lib.util.AppUtils;
import common.app.lib.util.PrefKeys;
import common.app.lib.util.PreferenceHelper;
import common.app.lib.util.ProgressBarAnimation;
import common.app.lib.view.GravitySnapHelper;
import common.app.main.BaseActivity;
import common.app.main.adapter.CricketAdapterCallback;
import newsfeed.NewsFeedAdapter;
import app.dashboard.adapter.TopMenuAdapter;
import c.n.a.e_2;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.UpdatePushToken;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.Devices;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsfeedViewClick;
import com.norvirex.norvirex.model.TopMenu;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.tournament.TournamentActivity;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Feed screen that also implements the drawer, click, refresh and adapter listener interfaces;
 * most of its state lives in public fields.
 */
public class NewsFeedActivityOld extends BaseActivity implements NavigationView.b_2, View.OnClickListener, ActionCallback,
        SwipeRefreshLayout.j_2, CricketAdapterCallback, c.g.a.a.a.b_2.i_2
        , NewsFeedAdapter.NewsFeedListener {

    public ArrayList<TopMenu> topMenuList;
    public DrawerLayout drawerLayout;
    public NewsFeedAdapter feedAdapter;
    public boolean hasMorePages;
    public View selectedView;
    public Long lastFeedTimestamp;
    public MainNewsFeed selectedFeed;
    public boolean isFirstLoad;
    public boolean isPinShown;
    public String nextPageUrl;
    public boolean isActivityPaused;
    public int selectedPosition;
    public String feedType;
    public int feedCount;
    public String shareText;
    public boolean showBadges;
    public ProgressBar percentProgressBar;
    public TextView percentText;
    public RelativeLayout loaderLayout;
    public TextView loaderTitleText;
    public TextView loaderMessageText;
    public TextView settingsText;
    public LinearLayout bottomContainer;
    @BindView(com.norvirex.norvirex.R.id.btn_Login)
    public TextView btnLogin;
    @BindView(com.norvirex.dcl.R.id.btnMaybeLate)
    public Button btnMaybeLate;
    @BindView(com.norvirex.dcl.R.id.btnRetry)
    public android.widget.Button btnRetry;
    @BindView(com.norvirex.dcl.R.id.btnSubmit)
    public Button btnSubmit;
    @BindView(com.norvirex.norvirex.R.id.cvNewFeed)
    public CardView cvNewFeed;
    public String userImagePath;
    public long lastRefreshTime;
    public NotificationReceiver notificationReceiver;
    public boolean isReceiverRegistered;
    public int pageIndex;
    public c.j.d.r.g_2 mFirebaseRemoteConfig;
    @BindView(com.norvirex.dcl.R.id.viewHeader)
    public View headerView;
    public Location currentLocation;
    public String authToken;
    public RelativeLayout profileLayout;
    public TextView locationText;
    public ImageCache imageCache;
    public CircleImageView profileImage;
    public View navHeaderView;
    @BindView(com.norvirex.dcl.R.id.layMain)
    public RelativeLayout layMain;
    @BindView(com.norvirex.norvirex.R.id.layPin)
    public LinearLayout layPin;
    @BindView(com.norvirex.dcl.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(com.norvirex.dcl.R.id.lnr_btm)
    public LinearLayout lnrBtm;
    public ImageView imageView;
    @BindView(com.norvirex.dcl.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public TextView userNameText;
    public AudioManager audioManager;
    public TextView headerSubtitleText;
    public RelativeLayout premiumLayout;
    @BindView(com.norvirex.dcl.R.id.progressBar)
    public ProgressBar progressBar;
    public CustomLayoutManager layoutManager;
    public boolean addTeamPending;
    @BindView(com.norvirex.dcl.R.id.rvDashboard)
    public RecyclerView recyclerViewNewsFeed;
    @BindView(com.norvirex.norvirex.R.id.rvTopBar)
    public RecyclerView rvTopBar;
    @BindView(com.norvirex.dcl.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.norvirex.R.id.tvNewFeed)
    public TextView tvNewFeed;
    @BindView(com.norvirex.dcl.R.id.tvPhoneNumber)
    public TextView tvPhoneNumber;
    @BindView(com.norvirex.dcl.R.id.tvShowPin)
    public TextView tvShowPin;
    public NavigationView navigationView;
    public NavigationView rightNavigationView;
    public int playerProgress;
    public Devices device;
    public boolean isLoadMore = false;
    public ArrayList<MainNewsFeed> newsFeedList = new ArrayList<>();
    public boolean isFeedLoading = false;
    public BaseResponse feedResponse = null;
    public boolean isRefreshInProgress = false;
    public ArrayList<NewsfeedViewClick> viewClickList = new ArrayList<>();
    public boolean isFeedChanged = false;
    public String lastQuery = "";
    public int campaignStatus = 0;
    public int unreadCount = 0;
    public String searchText = "";
    public boolean isMuted = false;
    public boolean isFirstResume = true;

    /**
     * Preferences are cleared only when shouldReload returns true.
     */
    public final void refreshIfNeeded() {
        if (shouldReload()) {
            clearPreferences();
        }
    }

    /**
     * The reply is only passed to e_2.a. Nothing on screen changes on success or error.
     */
    public final void sendNewlyBadgesView() {
        ApiCallManager.enqueue("set_newly_badges_view", NorviRex.apiClient.setNewlyBadgesView(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    e_2.a("err " + errorResponse);
                } else {
                    e_2.a("Resp " + response);

                }

            }
        });
    }

    /**
     * Animates the bar from its current value to playerProgress over 1000 ms, for example 40 to
     * 75. A value of 0 skips the animation and keeps the old text, but still shows the text and
     * expands the container.
     */
    public final void updateLoadingProgress() {
        if (playerProgress > 0) {
            Animation anim = new ProgressBarAnimation(percentProgressBar, percentProgressBar.getProgress(), playerProgress);
            anim.setDuration(1000);
            percentProgressBar.startAnimation(anim);
            percentText.setText(playerProgress + "%");
        }

        if (playerProgress == 100) {
            // The 1000 ms delay matches the bar animation, so the icon replaces the percent text
            // only after the bar reaches 100.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    percentText.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // The drawable must implement Animatable. A null drawable is skipped.
                    Animatable animatable = (Animatable) imageView.getDrawable();
                    if (animatable != null) {
                        animatable.start();
                    }
                }
            }, 1000);

            // The container collapses 3000 ms after reaching 100, which leaves the icon visible
            // for about two seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.collapseView(bottomContainer);
                }
            }, 3000);


        } else {
            percentText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // Expand only when the container is fully gone, so repeated progress updates do not
            // restart the expand.
            if (bottomContainer.getVisibility() == View.GONE) {
                AppUtils.expandView(bottomContainer);
            }
        }
    }


    public final void setupTopMenu() {

        //if user click on toolbar then news feed fresh and scroll on top
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsFeedActivityOld.setToolbarClicked(NewsFeedActivityOld.this, true);
                recyclerViewNewsFeed.h(0);
                // Posted so the refresh starts after the current frame. It is skipped while a
                // refresh is already running, so a second tap cannot start a parallel load.
                mSwipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isRefreshInProgress)
                                {
                                    mSwipeRefreshLayout.setRefreshing(true);
                                    // The stored response is dropped before the first page is
                                    // requested again.
                                    feedResponse = null;
                                    loadNewsFeed(null, null, true);
                                }
                            }
                        }
                );
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTopBar.setLayoutManager(linearLayoutManager);
        // Any existing fling listener is cleared first, because a snap helper cannot be attached
        // to a RecyclerView that already has one.
        rvTopBar.setOnFlingListener(null);
        GravitySnapHelper startSnapHelper = new GravitySnapHelper(Gravity.START, false);
        startSnapHelper.attachToRecyclerView(rvTopBar);

        rvTopBar.a(new c.g.a.a.a.g.a_2() {
            @Override
            public void e(c.g.a.a.a.b_2 adapter, View view, int position) {
                Intent intent;
                // Actions are picked by the entry's drawable ID, not by position, so skipping the
                // Invite entry below does not shift the actions onto the wrong items. An ID with
                // no matching case does nothing.
                switch (topMenuList.get(position).getResImageId()) {
                    case R.drawable.add_team_topmenu:
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast((Activity) NewsFeedActivityOld.this, getString(R.string.please_login_msg), 3, false);
                        } else {
                            // Both entries call onTopMenuAction; this flag is the only thing that
                            // tells them apart, so it must be set before the call.
                            addTeamPending = true;
                            onTopMenuAction();
                        }
                        break;
                    case R.drawable.start_match:
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast((Activity) NewsFeedActivityOld.this, getString(R.string.please_login_msg), 3, false);
                        } else {
                            addTeamPending = false;
                            onTopMenuAction();
                        }
                        break;
                    case R.drawable.live_scores:
                        intent = new Intent(NewsFeedActivityOld.this, MatchesActivity.class);
                        startActivity(intent);
                        AppUtils.applyActivityTransition(NewsFeedActivityOld.this, true);
                        break;
                    case R.drawable.tournament_menu:
                        intent = new Intent(NewsFeedActivityOld.this, TournamentActivity.class);
                        startActivity(intent);
                        AppUtils.applyActivityTransition(NewsFeedActivityOld.this, true);
                        break;

                    case R.drawable.premium_action_bar:

                        intent = new Intent(NewsFeedActivityOld.this, PremiumFeatureLandingActivity.class);
                        startActivity(intent);
                        AppUtils.applyActivityTransition(NewsFeedActivityOld.this, true);
                        break;
                    case R.drawable.my_profile_action_bar:
                        if (NorviRex.getApp().isGuestUser()) {
                            intent = new Intent(NewsFeedActivityOld.this, SignUpActivity.class);
                            startActivity(intent);
                            // A guest is sent to sign up and this activity is finished. The
                            // transition is applied after finish.
                            finish();
                            AppUtils.applyActivityTransition(NewsFeedActivityOld.this, true);
                        } else {
                            intent = new Intent(NewsFeedActivityOld.this, UserProfileActivityKt.class);
                            intent.putExtra("myProfile", true);
                            intent.putExtra("edit", true);
                            intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                            startActivity(intent);
                            AppUtils.applyActivityTransition(NewsFeedActivityOld.this, true);
                        }
                        break;
                    case R.drawable.edit_profile:
                        if (NorviRex.getApp().isGuestUser()) {
                            intent = new Intent(NewsFeedActivityOld.this, SignUpActivity.class);
                            startActivity(intent);
                            finish();
                            AppUtils.applyActivityTransition(NewsFeedActivityOld.this, true);
                        } else {
                            intent = new Intent(NewsFeedActivityOld.this, PlayerProfileActivity.class);
                            intent.putExtra("myProfile", true);
                            intent.putExtra("edit", true);
                            intent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                            startActivity(intent);
                            AppUtils.applyActivityTransition(NewsFeedActivityOld.this, true);
                        }
                        break;
                    case R.drawable.menu_action_bar:
                        drawerLayout.g(8388611);
                        break;
                    case R.drawable.action_feed_share:
                        ShareBottomSheetFragment bottomSheetDialog = ShareBottomSheetFragment.newInstance(null);
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_share_type", "text/plain");
                        bundle.putString("dialog_title", "Share via");
                        bundle.putString("extra_share_text", getString(R.string.share_app_text));
                        bundle.putBoolean("extra_is_share", true);

                        bundle.putString("extra_share_content_type", "App share");
                        bundle.putString("extra_share_content_name", getString(R.string.app_name));
                        bottomSheetDialog.setArguments(bundle);

                        bottomSheetDialog.show(getSupportFragmentManager(), bottomSheetDialog.getTag());
                        break;
                }
            }
        });

        topMenuList = new ArrayList<>();

        // The name and image arrays are parallel: index i of the image array belongs to name i,
        // even when an entry is skipped. A missing image gives -1.
        String[] topMenuStr = getResources().getStringArray(R.array.home_top_menu_name);
        TypedArray arrayImages = getResources().obtainTypedArray(R.array.home_top_menu_images);
        TopMenu topMenu = new TopMenu();
        for (int i = 0; i < topMenuStr.length; i++) {
            // the invite entry is shown only while a campaign is active
            if (campaignStatus == 0 && topMenuStr[i].contains("Invite"))
                continue;

            topMenu = new TopMenu();
            topMenu.setName(topMenuStr[i]);
            topMenu.setResImageId(arrayImages.getResourceId(i, -1));

            topMenuList.add(topMenu);
        }

        TopMenuAdapter topMenuAdapter = new TopMenuAdapter(topMenuList);
        rvTopBar.setAdapter(topMenuAdapter);

    }

    /**
     * Hides the feed and shows the PIN layout with the user's country code and mobile number. The
     * current user must be non-null here. Loading is reset to off each time this is shown.
     */
    public final void showPinVerification() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        layPin.setVisibility(View.GONE);
        layPin.setVisibility(View.VISIBLE);
        tvShowPin.setOnClickListener(this);
        btnMaybeLate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        User user = NorviRex.getApp().getCurrentUser();
        tvPhoneNumber.setText(user.getCountryCode() + " " + user.getMobile());
        initPinViews();
        initPinInput();
        setPinLoading(false);
        etPin.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {

                // The keyboard's Done action goes through the same path as tapping Submit. Any
                // other action returns false, so its default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnSubmit.performClick();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Not shown once the activity is finishing. The dialog cannot be dismissed by tapping outside
     * or pressing back.
     */
    public final void showRateDialog() {
        if (!isFinishing()) {
            h_2 fm = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            RateNorvirexFragment dialogFrag = RateNorvirexFragment.newInstance("");
            dialogFrag.setArguments(bundle);
            dialogFrag.setCancelable(false);
            dialogFrag.show(fm, "fragment_alert");
        }
    }


    /**
     * Sends the current app version to the server.
     */
    public final void checkAppVersion() {

        // The device ID is passed twice and the version is the fixed string "1.2".
        ApiCallManager.enqueue("update-app-version", NorviRex.apiClient.updateAppVersion(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), AppUtils.getDeviceId(this), "1.2"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The flag is cleared on both success and failure, so a later check is never
                // blocked by an earlier one.
                NewsFeedActivityOld.setAppVersionChecking(NewsFeedActivityOld.this, false);
                if (errorResponse != null) {
                    e_2.b("update-app-version err " + errorResponse, new Object[0]);
                } else {
                    // The response data must be a JsonObject. Null data is ignored.
                    JsonObject object = (JsonObject) response.getData();
                    if (object != null)
                        e_2.b("update-app-version succ " + object.toString(), new Object[0]);
                }
            }
        });
    }

    /**
     * User profile image define in pref. we need to dynamic update get user profile image from
     * define path and update in current loading profile
     */
    public final void loadUserProfileImage() {

        String filePath = PreferenceHelper.getInstance(this, PrefKeys.PREF_USER).getString(PrefKeys.KEY_PROFILE_IMAGE_PATH);

        if (!filePath.equalsIgnoreCase("")) { // if filepath blank then disply deafult otherwise load from local
            e_2.b("filePath", "= " + filePath);
            if (AppUtils.isEmptyString(filePath))
                return;

            File file = new File(filePath);
            // On the first load the image comes from the local file with the "s" and "default/"
            // arguments. After that it reloads only when the stored path differs from the last
            // one, and onProfileImageChanged runs before each reload.
            if (userImagePath == null) {
                e_2.b("userImagePath null", "= " + filePath);
                userImagePath = filePath;
                //user profile changed
                onProfileImageChanged();
                AppUtils.loadImage(this, "", profileImage, false, false, -1, true, file, "s", "default/");
            } else {
                if (!AppUtils.isEmptyString(userImagePath)
                        && !userImagePath.equalsIgnoreCase(filePath)) {
                    userImagePath = filePath;
                    //user profile changed
                    onProfileImageChanged();
                    AppUtils.loadImage(this, "", profileImage, false, false, -1, true, file, "", "");
                }

            }
            userImagePath = filePath;
        } else {
            // With no local path, the name is filled in and the remote profile photo of the
            // current user is loaded instead.
            User user = NorviRex.getApp().getCurrentUser();
            userNameText.setText(user.getName());
            //profile image loaded
            AppUtils.loadImage(this, user.getProfilePhoto(), profileImage, false, false, -1, false, null, "s", "user_profile/");
        }
    }

    /**
     * Sends the push token if one can be read, then loads the side menu. The menu loads on every
     * path: when the token is empty, when reading it throws, and after the server replies, whether
     * it reports an error or not.
     */
    public void registerPushToken() {
        String refreshedToken = null;
        try {
            refreshedToken = FirebaseInstanceId.l().b();
            e_2.a("token >> " + refreshedToken);
        } catch (Exception e) {

        }


        // A null token from a thrown exception also takes this branch.
        if (AppUtils.isEmptyString(refreshedToken)) {
            loadSideMenuData();
        } else {
            UpdatePushToken pushTokenObject = new UpdatePushToken(refreshedToken);
            ApiCallManager.enqueue("update_push_token",
                    NorviRex.apiClient.updatePushToken(AppUtils.getDeviceId(this),
                            NorviRex.getApp().getAccessToken(), pushTokenObject), new CallbackAdapter() {
                        @Override
                        public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                            loadSideMenuData();
                        }

                    });
        }
    }

    /**
     * Refreshes the notification count whenever the broadcast arrives. Guests are ignored.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guest users have no notifications to count, so the fetch is skipped.
            if (!NorviRex.getApp().isGuestUser()) {
                e_2.a("ON NOTI RECEIVE");
                fetchNotificationCount(false);
            }
        }
    }
}
