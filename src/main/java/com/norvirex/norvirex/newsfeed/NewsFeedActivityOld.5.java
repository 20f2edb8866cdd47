package com.norvirex.norvirex.newsfeed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.core.base.callback.ActivityCallbacks;
import app.core.base.image.ImageCache;
import app.core.base.util.AppUtils;
import app.core.base.util.PrefKeys;
import app.core.base.util.PreferenceHelper;
import app.core.extra.bridge.api.client.Tracker;
import app.core.main.BaseActivity;
import app.core.main.event.CampaignEvent;
import app.core.main.event.ProfileEvent;
import app.core.main.event.SessionEvent;
import newsfeed.NewsFeedAdapter;
import app.core.main.listener.CricketListener;
import c.n.a.e_2;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.TopMenu;
import com.norvirex.norvirex.model.User;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News feed screen with a primary and an alternate navigation drawer. It also handles side-menu
 * data, pin setup, the notification badge and logout.
 */
public class NewsFeedActivityOld extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ActivityCallbacks,
        SwipeRefreshLayout.j_2, CricketListener, c.g.a.a.a.b_2.i_2, NewsFeedAdapter.OnItemClickListener {

    public RelativeLayout headerLayout;
    public CustomLayoutManager layoutManager;
    @BindView(com.norvirex.dcl.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.layPin)
    public LinearLayout layPin;
    @BindView(com.norvirex.dcl.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    public NavigationView navigationView;
    public NavigationView navigationViewAlt;
    public CircleImageView profileImage;
    public TextView userNameText;
    public TextView settingsText;
    public TextView phoneText;
    public TextView errorText;
    public TextView badgeCountText;
    public int badgeCount = 0;
    public TextView emptyText;
    public RelativeLayout goProLayout;
    public LinearLayout bottomContainer;
    public boolean isLoggedIn = false;
    public AudioManager audioManager;
    public int cityId;
    public ProgressBar percentProgressBar;
    public TextView percentText;
    public ArrayList<MainNewsFeed> newsFeedList = new ArrayList<>();
    public ArrayList<TopMenu> topMenuList;
    public NewsFeedAdapter feedAdapter;
    public boolean hasPoll, hasQuiz;
    public Location currentLocation;
    public int campaignStatus = 0;
    public String lastSource;
    public MainNewsFeed currentFeed;
    public boolean isSplashShown, hasMorePages;
    public boolean isFeedLoading;
    public String authToken;
    public String lastQuery = "";

    public ImageCache imageCache;
    public ImageView imageView;
    public RelativeLayout badgeLayout;

    /**
     * Loads the poll, quiz, campaign and invite data for the side menu using the device id and the
     * current access token.
     */
    public final void loadSideMenuData() {
        ApiCallManager.enqueue("get_side_menu_data", NorviRex.apiClient.getSideMenuData(AppUtils.getDeviceId(this), NorviRex.getApp().getUserAccessToken(), -1), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // On error, both poll and quiz flags are cleared so no stale entry survives. On
                // success, an absent or empty array leaves the matching flag as it was, and only
                // the first element of each array is read.
                if (err != null) {
                    e_2.a((Object) ("err " + err));
                    setHasPoll(NewsFeedActivityOld.this, false);
                    setHasQuiz(NewsFeedActivityOld.this, false);
                    return;
                }
                try {
                    JSONObject jsonObject = response.getJsonObject();
                    e_2.a((Object) ("side menu " + jsonObject.toString()));
                    JSONArray pollArray = jsonObject.optJSONArray("poll");
                    JSONArray quizArray = jsonObject.optJSONArray("quiz");
                    // optInt yields 0 when the key is missing, so a response without it reads as
                    // campaign status 0.
                    setCampaignStatus(NewsFeedActivityOld.this, jsonObject.optInt("is_campaign_start"));
                    if (pollArray != null && pollArray.length() > 0) {
                        JSONObject poll = pollArray.getJSONObject(0);
                        setHasPoll(NewsFeedActivityOld.this, true);
                        // A missing engagement id becomes 0, and a missing newsfeed_id becomes an
                        // empty string.
                        setPollEngagementId(NewsFeedActivityOld.this, poll.optInt("user_enagagement_id"));
                        setPollFeedId(NewsFeedActivityOld.this, poll.optString("newsfeed_id"));
                    }
                    if (quizArray != null && quizArray.length() > 0) {
                        JSONObject quiz = quizArray.getJSONObject(0);
                        setHasQuiz(NewsFeedActivityOld.this, true);
                        setQuizEngagementId(NewsFeedActivityOld.this, quiz.optInt("user_enagagement_id"));
                        setQuizFeedId(NewsFeedActivityOld.this, quiz.optString("newsfeed_id"));
                    }
                    navigationView.getMenu().findItem(R.id.navQuiz);
                    navigationView.getMenu().findItem(R.id.navPoll);
                    navigationView.getMenu().findItem(R.id.navInviteFriends)
                            .setVisible(getInviteCount(NewsFeedActivityOld.this) == 1);
                    applySideMenuData(NewsFeedActivityOld.this, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the image cache if one exists; with no cache this does nothing.
     */
    public void dismissProgress() {
        if (imageCache != null) {
            imageCache.clear();
        }
    }

    /**
     * This method is used to setup navigationView user data
     */
    public final void setupNavigationDrawer() {
        navigationView.setNavigationItemSelectedListener(this);
        navigationViewAlt.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();

        // Sub-items are styled before their parent item. Only one level of nesting is walked, so
        // deeper submenus keep the default font.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            //for aapplying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    setMenuItemFont(subMenuItem);
                }
            }
            setMenuItemFont(mi);
        }

        Menu menu2 = navigationViewAlt.getMenu();

        for (int i = 0; i < menu2.size(); i++) {
            MenuItem mi = menu2.getItem(i);

            //for aapplying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    setAltMenuItemFont(subMenuItem);
                }
            }
            setAltMenuItemFont(mi);
        }

        MenuItem logOutMenu = menu.findItem(R.id.navLogOut);
        MenuItem setPinMenu = menu.findItem(R.id.navSetPin);
        MenuItem resetPinMenu = menu.findItem(R.id.navResetPin);

        // The pin and logout items are always hidden here, whatever the user type.
        setPinMenu.setVisible(false);
        resetPinMenu.setVisible(false);

        logOutMenu.setVisible(false);

        // The update item is shown only when the launching intent carries the flag set to true.
        // Its title includes the version stored under pref_new_app_version.
        if (getIntent().hasExtra("is_app_update_available") && getIntent().getBooleanExtra("is_app_update_available", false)) {
            menu.findItem(R.id.navUpdateApp).setVisible(true);

            menu.findItem(R.id.navUpdateApp)
                    .setTitle(getString(R.string.menu_app_update, PreferenceHelper.getInstance(this, PrefKeys.APP_PREFS).getString("pref_new_app_version")));
        }
        MenuItem navQuiz = menu.findItem(R.id.navQuiz);
        MenuItem navPoll = menu.findItem(R.id.navPoll);
        MenuItem inviteFriend = menu.findItem(R.id.navInviteFriends);

        // This uses campaignStatus as it is at setup time, which is 0 until the side menu data
        // arrives. loadSideMenuData later sets this item's visibility again from the invite count.
        inviteFriend.setVisible(campaignStatus==1);


        View view = navigationView.b(0);

        profileImage = (CircleImageView) view.findViewById(R.id.imgVUser);
        headerLayout = view.findViewById(com.norvirex.dcl.R.id.layHeader);
        headerLayout.setOnClickListener(this);

        imageView = view.findViewById(com.norvirex.dcl.R.id.check);
        settingsText = (TextView) view.findViewById(R.id.imgVSettings);
        settingsText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawableCompat(R.drawable.ic_right_arrow_white, this), null);
        bottomContainer = view.findViewById(com.norvirex.dcl.R.id.layProgress);
        userNameText = (TextView) view.findViewById(R.id.tvUname);
        percentProgressBar = view.findViewById(com.norvirex.dcl.R.id.progressBarProfile);
        percentText = (TextView) view.findViewById(com.norvirex.dcl.R.id.tvPercentage);

        errorText = (TextView) view.findViewById(R.id.tvUserType);
        emptyText = (TextView) view.findViewById(R.id.tvGoPro);
        goProLayout = (RelativeLayout) view.findViewById(R.id.rtlGoPro);

        android.widget.TextView profileTextView = (TextView) view.findViewById(R.id.tvUserPhone);

        User user = NorviRex.getApp().getCurrentUser();

        goProLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProOrInsights("SIDE_MENU_GO_PRO", "");
            }
        });

        // For guests this listener is replaced at the sign-in listener below, because a view keeps
        // only the last click listener set.
        view.setOnClickListener(this);

        if (NorviRex.getApp().isGuestUser()) {
            settingsText.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            profileImage.setImageResource(R.drawable.ic_placeholder_player);
            userNameText.setText(getString(R.string.welcome_guest));
            profileTextView.setText(getString(R.string.sign_in));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent signInIntent = new Intent(NewsFeedActivityOld.this, SignUpActivity.class);
                    startActivity(signInIntent);
                    // The feed is finished after sign-up starts, so back from sign-up leaves the
                    // app instead of returning here.
                    finish();
                    AppUtils.applyActivityTransition(NewsFeedActivityOld.this, true);
                }
            });


            goProLayout.setVisibility(View.VISIBLE);

            errorText.setVisibility(View.GONE);
        } else {
            settingsText.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            settingsText.setOnClickListener(this);
            profileImage.setOnClickListener(this);

            // This branch reads the current user without a null check, so it relies on a non-guest
            // always having a current user.
            AppUtils.loadImage(this, user.getProfilePhoto(), profileImage, false, false, -1, false, null, "s", "user_profile/");
            userNameText.setText(user.getName());
            profileTextView.setText(user.getMobile());

            fetchPlayerProgress(false);
            goProLayout.setVisibility(View.VISIBLE);

            errorText.setVisibility(View.VISIBLE);
            // Only the value 1 counts as pro; every other value shows the free labels and the
            // standard logo.
            if (user.getIsPro() == 1) {
                emptyText.setText("Pro User");
                errorText.setText("Pro User");
                toolbar.setLogo(R.drawable.norvirex_pro_modal_logo);
            } else {
                emptyText.setText("Go Pro");
                errorText.setText("Free User");
                toolbar.setLogo(R.drawable.norvirex_logo);
            }
        }


        ImageView chTshirt = (ImageView) a.i.j.h_2.a(navigationView.getMenu().findItem(R.id.navChTShirt));
        ImageView premium = (ImageView) a.i.j.h_2.a(navigationView.getMenu().findItem(R.id.navPremium));
        ImageView about = (ImageView) a.i.j.h_2.a(navigationView.getMenu().findItem(R.id.navAboutNorviRex));
        ImageView navTournamentRegistration = (ImageView) a.i.j.h_2.a(navigationView.getMenu().findItem(R.id.navTournamentRegistration));
        ImageView navArrangeMatch = (ImageView) a.i.j.h_2.a(navigationView.getMenu().findItem(R.id.navArrangeMatch));
        ImageView navCricketShops = (ImageView) a.i.j.h_2.a(navigationViewAlt.getMenu().findItem(R.id.navCricketShops));
        ImageView navUpdateApp = (ImageView) a.i.j.h_2.a(navigationView.getMenu().findItem(R.id.navUpdateApp));
        ImageView navStartMatch = (ImageView) a.i.j.h_2.a(navigationView.getMenu().findItem(R.id.navStartMatch));

        navTournamentRegistration.setImageResource(R.drawable.free_tag_new);
        navStartMatch.setImageResource(R.drawable.free_tag_new);
        premium.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        premium.setImageResource(R.drawable.new_badge);

        about.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        about.setImageResource(R.drawable.right_arrow);

        navCricketShops.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        navCricketShops.setImageResource(R.drawable.new_badge);

        navUpdateApp.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        navUpdateApp.setImageResource(R.drawable.new_badge);

        View headerLayoutAlt = navigationViewAlt.b(0);
        phoneText = (TextView) headerLayoutAlt.findViewById(com.norvirex.dcl.R.id.tvTitle);

        headerLayoutAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDrawerOpen(false);
            }
        });

        // Remote config is applied last, after every header view above has been looked up.
        setupRemoteConfig();
    }

    /**
     * Resets the stored theme colour to an empty string, then re-initialises the tracker with this
     * activity.
     */
    public final void resetAppTheme() {
        PreferenceHelper.getInstance(this, PrefKeys.THEME_PREFS).putValue(PrefKeys.KEY_APP_THEME_COLOR, "");
        Tracker.getInstance().init((Context) this);
    }

    /**
     * Posts the session, current user, campaign and profile events before any sign-out work
     * begins. With no current user, preferences are cleared at once and the app restarts at
     * sign-up; otherwise the server sign-out is called first.
     */
    public final void clearPreferences() {
        final User user = NorviRex.getApp().getCurrentUser();
        NorviRex.getApp();
        NorviRex.eventBus.post(SessionEvent.INSTANCE);
        NorviRex.getApp();
        NorviRex.eventBus.post(NorviRex.getApp().getCurrentUser());
        NorviRex.getApp();
        NorviRex.eventBus.post(CampaignEvent.INSTANCE);
        NorviRex.getApp();
        NorviRex.eventBus.post(ProfileEvent.INSTANCE);

        if (user == null) {
            PreferenceHelper.getInstance(this, PrefKeys.APP_PREFS).clear();

            Intent logoutIntent = new Intent(this, SignUpActivity.class);
            // CLEAR_TASK with NEW_TASK removes every activity in the task, so pressing back from
            // sign-up cannot return to the feed.
            logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(logoutIntent);
            finish();
        } else {
            final ProgressDialog ad = AppUtils.showProgressDialog(NewsFeedActivityOld.this, getString(R.string.logging_out), false);
            ApiCallManager.enqueue("sign_out", NorviRex.apiClient.signOut(AppUtils.getDeviceId(this), user.getAccessToken()), new CallbackAdapter() {
                @Override
                public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                    AppUtils.dismissDialog(ad);

                    // The whole APP_PREFS file is cleared first and only then are the feed cache,
                    // app version and city id written back as empty or 0. Reversing the order
                    // would let clear() wipe those writes, leaving the keys absent instead of
                    // explicitly empty.
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.APP_PREFS).clear();
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.THEME_PREFS).putValue(PrefKeys.KEY_APP_THEME_COLOR, "");
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.APP_PREFS).putValue("pref_news_feed_data", "");
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.APP_PREFS).putValue("key_app_version", "");
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.APP_PREFS).putValue("key_eco_system_city_id", Integer.valueOf(0));
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.APP_PREFS).remove("sync_date_time");

                    NorviRex.getApp().logoutUser();
                    Intent logoutIntent = new Intent(NewsFeedActivityOld.this, SignUpActivity.class);
                    logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(logoutIntent);
                }
            });
        }
    }

    /**
     * These static helpers give the anonymous callbacks access to members of this activity. Each
     * setter returns the value it stored so it can be used inside an expression.
     */
    public static void runUpdateLoadingProgress(NewsFeedActivityOld old) {
        old.updateLoadingProgress();
    }

    public static String setLastQuery(NewsFeedActivityOld old, String query) {
        old.lastQuery = query;
        return query;
    }

    public static boolean setLoggedIn(NewsFeedActivityOld old, boolean loggedIn) {
        old.isLoggedIn = loggedIn;
        return loggedIn;
    }

    public static void setDrawerOpen(NewsFeedActivityOld old, boolean open) {
        old.setDrawerOpen(open);
    }

    public static boolean setSplashShown(NewsFeedActivityOld old, boolean shown) {
        old.isSplashShown = shown;
        return shown;
    }

    public static void showViewHelp(NewsFeedActivityOld old, View view) {
        old.showViewHelp(view);
    }

    public static boolean setHasMorePages(NewsFeedActivityOld old, boolean more) {
        old.hasMorePages = more;
        return more;
    }

    public static boolean setHasPoll(NewsFeedActivityOld old, boolean poll) {
        old.hasPoll = poll;
        return poll;
    }

    public static boolean setHasQuiz(NewsFeedActivityOld old, boolean quiz) {
        old.hasQuiz = quiz;
        return quiz;
    }

    // Refreshes the feed items just before and after the given position.
    public final void notifyAdjacentItems(int position) {
        try {
            if (feedAdapter != null) {
                int previous = position - 1;
                if (previous >= 0) {
                    e_2.a((Object) "VIEW TYPE previos");
                    feedAdapter.notifyItemChanged(previous);
                }
                int next = position + 1;
                if (next < feedAdapter.getItems().size()) {
                    e_2.a((Object) "VIEW TYPE next");
                    feedAdapter.notifyItemChanged(next);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count is stored even when no badge view exists yet. The view is updated on the UI
     * thread: 0 hides it, and any other value, including a negative one, is shown and shakes
     * badgeLayout.
     */
    public void setBadgeCount(int count) {
        badgeCount = count;
        if (badgeCountText != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the captured parameter, not the field, so each post shows
                    // the count it was given.
                    if (count == 0) {
                        badgeCountText.setVisibility(View.GONE);
                    } else {
                        badgeCountText.setVisibility(View.VISIBLE);
                        badgeCountText.setText(Integer.toString(count));
                        Animation shake = AnimationUtils.loadAnimation(NewsFeedActivityOld.this, R.anim.shake_view);
                        badgeLayout.startAnimation(shake);
                    }
                }
            });
        }
    }

    /**
     * Sends only the pin; the other two request fields are null. On error a toast is shown and the
     * pin flag is left unchanged.
     */
    public final void setPin(String pin) {
        final Dialog ad = AppUtils.showLoadingDialog(this, true);
        final SigninPinRequest signInRequest = new SigninPinRequest(null, null, pin);

        ApiCallManager.enqueue("set_pin", NorviRex.apiClient.setUserPin(AppUtils.getDeviceId(this), NorviRex.getApp().getUserAccessToken(), signInRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse sucessResponse) {
                AppUtils.dismissDialog(ad);
                if (err != null) {
                    e_2.a("error: %s", err);
                    AppUtils.showToast(NewsFeedActivityOld.this, err.getMessage(), 1, false);
                    return;
                }

                e_2.b("SET PIN RESPONSE: %s" + sucessResponse);

                // The flag is saved before the response body is parsed, so a parse failure below
                // skips only the success dialog. The pin still counts as set, and the feed is
                // still shown and refreshed.
                PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.APP_PREFS).putBoolean("pref_is_set_pin", true);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                layPin.setVisibility(View.GONE);
                onFeedRefreshed(NewsFeedActivityOld.this);

                try {
                    JSONObject jsonObject = new JSONObject(sucessResponse.getData().toString());

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    // Only the positive button resumes the app; any other button
                                    // does nothing here.
                                    onAppResumed(NewsFeedActivityOld.this);
                                    break;
                            }
                        }
                    };

                    AppUtils.showAlertDialog(NewsFeedActivityOld.this, getString(R.string.title_success), jsonObject.optString("message"), "OK", "", dialogClickListener, false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static MainNewsFeed setCurrentFeed(NewsFeedActivityOld old, MainNewsFeed feed) {
        old.currentFeed = feed;
        return feed;
    }

    public static void handleViewClick(NewsFeedActivityOld old, View view) {
        old.handleViewClick(view);
    }

    public static String setAuthToken(NewsFeedActivityOld old, String token) {
        old.authToken = token;
        return token;
    }

    public static void showViewTooltip(NewsFeedActivityOld old, View view) {
        old.showViewTooltip(view);
    }

    public static void showViewShowcase(NewsFeedActivityOld old, View view) {
        old.showViewShowcase(view);
    }

    public static boolean setFeedLoading(NewsFeedActivityOld old, boolean loading) {
        old.isFeedLoading = loading;
        return loading;
    }

    /**
     * The AudioManager is fetched once and reused. Only the music stream is muted or unmuted, and
     * any failure is logged and ignored.
     */
    public void setMuted(boolean muted) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
