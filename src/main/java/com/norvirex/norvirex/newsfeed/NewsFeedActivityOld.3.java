package com.norvirex.norvirex.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.g.a.a.a.b_2;
import c.n.a.e_2;

import com.app.core.listener.ActivityCallback;
import com.app.core.util.AppUtils;
import com.app.core.util.PrefKeys;
import com.app.core.util.PreferenceHelper;
import com.app.main.Analytics;
import com.app.main.BaseActivity;
import newsfeed.NewsFeedAdapter;
import com.app.main.listener.FeedCallback;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.BookingActivity;
import com.norvirex.norvirex.booking.CoachDetailActivity;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.quiz.PollActivity;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import java.util.ArrayList;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home feed screen: drawer navigation, pull-to-refresh, a cached feed shown until fresh data
 * arrives, and click handling that dispatches on each item's type.
 */
public class NewsFeedActivityOld extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ActivityCallback,
        SwipeRefreshLayout.OnRefreshListener, FeedCallback, b_2.i_2, NewsFeedAdapter.NewsFeedListener {

    public NewsFeedAdapter feedAdapter;
    public int cityId;
    public CustomLayoutManager layoutManager;
    public NotificationReceiver notificationReceiver;
    /**
     * At 100 or more, the drawer callback skips clearFeedState.
     */
    public int playerProgress;
    /**
     * Set by the layAction tap and cleared by the layShare tap.
     */
    public boolean isActionPending = false;
    public boolean isNewUser;
    public AudioManager audioManager;
    @BindView(com.norvirex.norvirex.R.id.layPin)
    public LinearLayout layPin;
    @BindView(com.norvirex.dcl.R.id.rvDashboard)
    public RecyclerView recyclerViewNewsFeed;
    @BindView(com.norvirex.dcl.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.dcl.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.dcl.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(com.norvirex.dcl.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.norvirex.dcl.R.id.viewHeader)
    public View headerView;
    public NavigationView navigationView;
    public NavigationView navigationViewAlt;
    public View actionView;
    public TextView textView;
    public ImageView imageView;
    public DrawerLayout drawerLayout;
    public String lastFeedId;
    public CircleImageView profileImage;
    public RelativeLayout headerLayout;
    public Location currentLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance(NewsFeedActivityOld.this);

        Fabric.with(this, new Crashlytics());
        // A launch from a notification carries its extras here. Unless it is a quiz launch, an
        // "id" extra is turned into a target screen from "type" and id, and that screen is started
        // on top of the feed. Back from it therefore lands on the feed.
        if (getIntent().getExtras() != null) {
            e_2.a((Object) ("getIntent().getExtras() " + getIntent().getExtras()));
            Bundle extras = getIntent().getExtras();

            if (!extras.getBoolean("extra_is_quiz", false)) {
                String matchId = extras.getString("id");
                if (matchId != null) {
                    Intent intentMatchInfo = AppUtils.getNotificationIntent(NewsFeedActivityOld.this,
                            extras.getString("type"), matchId, 0, true, true);
                    AppUtils.markNotificationRead(NewsFeedActivityOld.this);
                    // The notification is marked read even when no target intent can be built.
                    // Nothing is started in that case.
                    if (intentMatchInfo != null) {
                        startActivity(intentMatchInfo);
                    }
                }
            }

            // isNewUser is set only when the extra is present; otherwise it keeps its default of
            // false.
            if (getIntent().hasExtra("new_user")) {
                isNewUser = getIntent().getBooleanExtra("new_user", false);
            }
        }
        // The layout is set only after the notification extras are handled, so a notification
        // target can start while this screen builds underneath it. ButterKnife.bind must follow
        // setContentView, because the @BindView fields are looked up in the inflated layout.
        setContentView(com.norvirex.norvirex.R.layout.activity_news_feed_old);
        ButterKnife.bind(this);

        cityId = getIntent().getIntExtra("cityId", 0);
        if (cityId == 0 && !NorviRex.getApp().isGuestUser()) {
            cityId = NorviRex.getApp().getCurrentUser().getCityId();
        } else {
            cityId = PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                    .getInteger("pref_city_id");
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout
                .setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                        com.norvirex.norvirex.R.color.green_background_color,
                        com.norvirex.norvirex.R.color.orange_dark,
                        com.norvirex.norvirex.R.color.blue);
        setSupportActionBar(toolbar);

        getSupportActionBar().e(false);


        drawerLayout = findViewById(com.norvirex.dcl.R.id.drawer_layout);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                com.norvirex.norvirex.R.string.navigation_drawer_open,
                com.norvirex.norvirex.R.string.navigation_drawer_close);
        drawerLayout.a(drawerToggle);
        drawerToggle.b();

        navigationView = findViewById(com.norvirex.norvirex.R.id.nav_view);
        navigationViewAlt = findViewById(com.norvirex.norvirex.R.id.nav_sub_book);

        // Both navigation views receive the same params object, so both start below the toolbar by
        // its height. The cast assumes the drawer's parent lays them out in a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) navigationView.getLayoutParams();
        lp.setMargins(0, AppUtils.getToolbarHeight(this), 0, 0);
        navigationView.setLayoutParams(lp);
        navigationViewAlt.setLayoutParams(lp);
        setupNavigationDrawer();
        drawerLayout.a(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void a(View drawerView) {

                // Guests skip all of this. For a logged-in user, a pending is_update_profile flag
                // is consumed once: it is reset and a refresh is started. Without the flag,
                // clearFeedState runs while playerProgress is below 100.
                if (!NorviRex.getApp().isGuestUser()) {
                    if (PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                            .getBoolean("is_update_profile", false)) {
                        PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                                .putBoolean("is_update_profile", false);
                        setRefreshing(true);
                    } else {
                        if (playerProgress < 100) {
                            clearFeedState();
                        }
                    }

                    getErrorText().setVisibility(View.VISIBLE);

                    // getIsPro() returning 1 marks a pro user, who gets the pro labels and the pro
                    // logo. Any other value shows the free labels and the standard logo.
                    if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                        getEmptyText().setText("Pro User");
                        getErrorText().setText("Pro User");
                        toolbar.setLogo(com.norvirex.norvirex.R.drawable.norvirex_pro_modal_logo);
                    } else {
                        getEmptyText().setText("Go Pro");
                        getErrorText().setText("Free User");
                        toolbar.setLogo(com.norvirex.norvirex.R.drawable.norvirex_logo);
                    }
                }
            }

            // Hides the secondary navigation view, so it never stays visible behind a closed
            // drawer.
            @Override
            public void b(View drawerView) {
                navigationViewAlt.setVisibility(View.GONE);
            }
        });
        layoutNoInternet.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        // The PIN screen is shown only to a logged-in user who has no PIN yet, and then only when
        // this is the first such launch (key_fist_pin unset) and the intent does not say
        // is_set_pin true, or when the intent explicitly carries is_set_pin false. Any other case
        // goes straight to the feed.
        if (!NorviRex.getApp().isGuestUser() && !PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                .getBoolean("pref_is_set_pin", false) && ((!PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                .getBoolean("key_fist_pin", false) && !getIntent()
                .getBooleanExtra("is_set_pin", false)) || (getIntent().hasExtra("is_set_pin") && !getIntent()
                .getBooleanExtra("is_set_pin", true)))) {
            // The flag is written before the PIN screen opens, so the first-launch half of the
            // condition above is true only once per install. Later prompts come only from an
            // explicit is_set_pin false extra.
            PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                    .putBoolean("key_fist_pin", true);

            showPinVerification();
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            layPin.setVisibility(View.GONE);
            loadInitialFeed();
        }

        layoutNoInternet.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Show the cached feed until fresh data arrives
        String s = PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                .getString("pref_news_feed_data");
        if (!AppUtils.isEmptyString(s)) {
            try {
                ArrayList<MainNewsFeed> newsFeedArrayList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    MainNewsFeed mainNewsFeed = new MainNewsFeed(this, jsonObject);
                    // Items whose item type parses to 0 are left out of the cached list. A
                    // malformed cache string throws JSONException, which is only logged; no
                    // adapter is set, and the fresh load below still runs.
                    if (mainNewsFeed.getItemType() != 0) {
                        newsFeedArrayList.add(mainNewsFeed);
                    }
                }
                // The adapter is created here only when cached data exists. The click callbacks
                // below return early while no adapter is set.
                feedAdapter = new NewsFeedAdapter(NewsFeedActivityOld.this, newsFeedArrayList);
                recyclerViewNewsFeed.setAdapter(feedAdapter);
                headerView.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        loadNewsFeed(null, null, false);

        setupTopMenu();

        // The analytics city comes from the user's own city id for logged-in users and from the
        // stored pref_city_id for guests.
        if (!NorviRex.getApp().isGuestUser()) {
            User user = NorviRex.getApp().getCurrentUser();
            registerPushToken();

            Analytics.getInstance(NewsFeedActivityOld.this)
                    .setUserProperty("City", NorviRex.database.getCityName(user.getCityId()));
        } else {

            setupGuestCity();

            Analytics.getInstance(NewsFeedActivityOld.this)
                    .setUserProperty("City", NorviRex.database.getCityName(
                            PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getInteger("pref_city_id")));
        }
        // Only whether a token exists is logged, not the token itself.
        String pushToken = FirebaseInstanceId.l().b();
        e_2.a((Object) ("TOKEN " + (pushToken != null ? "available" : "missing")));

        notificationReceiver = new NotificationReceiver();
        registerReceiver(notificationReceiver, new IntentFilter("intent_notification_broadcast"));

        // With no item animator, item updates redraw in place without the default change
        // animation.
        recyclerViewNewsFeed.setItemAnimator(null);
        layoutManager = new CustomLayoutManager(this);
        recyclerViewNewsFeed.setLayoutManager(layoutManager);
        recyclerViewNewsFeed.a(new c.g.a.a.a.g.a_2() {
            @Override
            public void a(b_2 adapter, View view, int position) {
                if (getFeedAdapter() == null) {
                    return;
                }
                // The position indexes the adapter's current list. The item is stored with
                // setSelectedFeed before dispatch, so each branch below works on the same item.
                MainNewsFeed data = getFeedAdapter().d().get(position);
                setSelectedFeed(data);
                switch (view.getId()) {
                    case com.norvirex.dcl.R.id.btnGoPro:
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast(NewsFeedActivityOld.this,
                                    getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                        } else {
                            openGoPro("FOLLOWER_PRO_CARD", "");
                        }
                        break;
                    case com.norvirex.norvirex.R.id.ivFullScreen:
                        Intent intent = new Intent(NewsFeedActivityOld.this, VideoYouTubePlayerActivity.class);

                        // Only types 16 and 13 put a video id and seek position into the player
                        // intent, and they read them from different sources (getCricketVideo and
                        // getCricketTips). The seek position is passed as a String, e.g. "42".
                        switch (data.getItemType()) {
                            case 16:
                                intent.putExtra("extra_video_id", data.getCricketVideo().getVideoId());
                                intent.putExtra("video_seek_seconds",
                                        String.valueOf(data.getCricketVideo().getCurrentTime()));
                                break;
                            case 13:
                                intent.putExtra("extra_video_id", data.getCricketTips().getVideoId());
                                intent.putExtra("video_seek_seconds",
                                        String.valueOf(data.getCricketTips().getCurrentTime()));
                                break;
                        }

                        intent.putExtra("extra_news_feed_data", data);
                        startActivity(intent);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;
                    case com.norvirex.norvirex.R.id.ivSoundController:
                        if (view instanceof SquaredImageView) {
                            toggleMute((SquaredImageView) view, position);
                        }
                        break;
                    case com.norvirex.norvirex.R.id.layAction:
                        // Sets the pending-action flag before the guest check, so the flag stays
                        // set even when a guest only sees the login toast. The layShare branch
                        // clears it.
                        isActionPending = true;
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast(NewsFeedActivityOld.this,
                                    getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                        } else {
                            // The card view is captured as a bitmap before the share link is
                            // built. Its title is kept with setSearchText for the share text.
                            View layCenterCard = adapter.a(recyclerViewNewsFeed, position,
                                    com.norvirex.norvirex.R.id.layCenterCard);

                            captureViewBitmap(layCenterCard);

                            setShareUrl("");
                            TextView tvTitle = (TextView) adapter.a(recyclerViewNewsFeed, position,
                                    com.norvirex.dcl.R.id.tvTitle);
                            if (tvTitle != null) {
                                setSearchText(tvTitle.getText().toString());
                            }

                            // Nothing is shared when no loading view is available.
                            // preventDoubleClick guards the share button against a repeated tap.
                            if (getLoadingView() != null) {
                                AppUtils
                                        .preventDoubleClick(NewsFeedActivityOld.this, view
                                                .findViewById(com.norvirex.dcl.R.id.tvShare));

                                switch (data.getItemType()) {
                                    case 4:
                                        setShareUrl("https://norvirex.in/scorecard/" + data.getTypeId() + "/individual/"
                                                + data.getMatchHero().getTeamName() + "-vs-" + data
                                                .getMatchHero().getOppTeamName());
                                        break;
                                    case 6:
                                        setShareUrl("https://norvirex.in/tournament/" + data
                                                .getTypeId() + "/" + data.getTournamentHero().getTournamentName());
                                        break;
                                }

                                // Whatever getPendingText returns is stored back as the share URL
                                // with spaces turned into hyphens. For example, "Lions vs Tigers"
                                // becomes "Lions-vs-Tigers".
                                setShareUrl(getPendingText().replace(" ", "-"));
                                shareFeedCard(getLoadingView());
                            }
                        }
                        break;
                    // Unlike layAction, sharing is open to guests and clears the pending-action
                    // flag.
                    case com.norvirex.norvirex.R.id.layShare:
                        isActionPending = false;
                        setShareUrl("");
                        View layCenterCard = adapter.a(recyclerViewNewsFeed, position,
                                com.norvirex.norvirex.R.id.layCenterCard);
                        captureViewBitmap(layCenterCard);

                        TextView tvTitle = (TextView) adapter.a(recyclerViewNewsFeed, position,
                                com.norvirex.dcl.R.id.tvTitle);
                        if (tvTitle != null) {
                            setSearchText(tvTitle.getText().toString());
                        }

                        if (getLoadingView() != null) {
                            AppUtils
                                    .preventDoubleClick(NewsFeedActivityOld.this,
                                            view.findViewById(com.norvirex.dcl.R.id.tvShare));

                            // Build the public web link for the shared card
                            switch (data.getItemType()) {
                                case 2:
                                    setShareUrl("https://norvirex.in/upcoming-match/"
                                            + data.getMatchUpcoming().getTeamA() + "/" + data
                                            .getMatchUpcoming().getTeamB() + "/" + data
                                            .getMatchUpcoming().getTeamAId() + "/" + data
                                            .getMatchUpcoming().getTeamBId() + "/" + data
                                            .getMatchUpcoming().getMatchId());
                                    break;

                                // A live match without a tournament name uses "individual" as the
                                // middle segment. For typeId 1234 and teams Lions and Tigers, the
                                // path after "scorecard" is 1234/individual/Lions-vs-Tigers.
                                case 1:
                                    setShareUrl("https://norvirex.in/scorecard/" + data.getTypeId() + "/"
                                            + (AppUtils.isEmptyString(data
                                            .getMatchLive().getTournamentName()) ? "individual" : data
                                            .getMatchLive().getTournamentName())
                                            + "/" + data
                                            .getMatchLive().getTeamA() + "-vs-" + data
                                            .getMatchLive().getTeamB());
                                    break;
                                case 4:
                                    setShareUrl("https://norvirex.in/scorecard/" + data.getTypeId() + "/individual/"
                                            + data.getMatchHero().getTeamName() + "-vs-" + data
                                            .getMatchHero().getOppTeamName());
                                    break;
                                case 6:
                                    setShareUrl("https://norvirex.in/tournament/" + data
                                            .getTypeId() + "/" + data.getTournamentHero().getTournamentName
                                            ());
                                    break;

                                case 3:
                                    // A past match with a valid result links to its scorecard.
                                    // Otherwise it links to the match-detail page, built from the
                                    // team names, team ids and match id.
                                    if (hasValidResult(data.getMatchPast())) {
                                        setShareUrl("https://norvirex.in/scorecard/" + data.getTypeId()
                                                + "/" + (AppUtils
                                                .isEmptyString(data
                                                        .getMatchPast().getTournamentName()) ? "individual" : data
                                                .getMatchPast().getTournamentName())
                                                + "/" + data
                                                .getMatchPast().getTeamA() + "-vs-" + data
                                                .getMatchPast().getTeamB());
                                    } else {
                                        setShareUrl("https://norvirex.in/match-detail/"
                                                + data.getMatchPast().getTeamA() + "/" + data
                                                .getMatchPast().getTeamB() + "/" + data
                                                .getMatchPast().getTeamAId() + "/" + data
                                                .getMatchPast().getTeamBId() + "/" + data
                                                .getMatchPast().getMatchId());
                                    }
                                    break;

                                case 8:
                                    // International news uses the news_international string as the
                                    // city segment. Other news uses the item's city name, which
                                    // this case does not check for being empty.
                                    if (data.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international))) {
                                        setShareUrl("https://norvirex.in/cricket-news/" + data
                                                .getTypeId() + "/" + getString(com.norvirex.norvirex.R.string.news_international) + "/" + data
                                                .getNews().getTitle());
                                    } else {
                                        setShareUrl("https://norvirex.in/cricket-news/" + data
                                                .getTypeId() + "/" + data.getNews().getCityName() + "/" + data
                                                .getNews().getTitle());
                                    }
                                    break;

                                // These card types share by feed id (getId) rather than by typeId.
                                case 13:
                                case 14:
                                case 15:
                                case 16:
                                case 21:
                                case 22:
                                case 23:
                                case 24:
                                case 30:
                                    setShareUrl("https://norvirex.in/cricketfeed/" + data.getId());
                                    break;

                                case 5:
                                    setShareUrl("https://norvirex.in/gamification/" + data.getTypeId());
                                    break;
                                case 28:
                                    String cityName = "";
                                    if (data.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international))) {
                                        cityName = getString(com.norvirex.norvirex.R.string.news_international);
                                    } else {
                                        cityName = data.getNews().getCityName();
                                    }

                                    // Unlike case 8, an empty city name here falls back to the
                                    // item's type string.
                                    if (AppUtils.isEmptyString(cityName)) {
                                        cityName = data.getType();
                                    }
                                    setShareUrl("https://norvirex.in/cricket-news/" + data
                                            .getTypeId() + "/" + cityName + "/" + data.getNews()
                                            .getTitle());
                                    break;


                                case 11:
                                    setShareUrl("https://norvirex.in/cricket-ground-detail/" + data.getTypeId() + "/"
                                            + data.getGround()
                                            .getCityName() + "/" + data.getGround().getName());
                                    break;

                                case 12:
                                    setShareUrl("https://norvirex.in/cricket-academy/" + data.getTypeId() + "/"
                                            + data.getAcademy()
                                            .getCityName() + "/" + data.getAcademy().getCenterName());
                                    break;

                                // A missing tournament falls back to the segment "t". For typeId
                                // 77 with no tournament, the path after "tournament" is 77/t.
                                case 9:
                                    setShareUrl("https://norvirex.in/tournament/" + data.getTypeId()
                                            + "/" + (data.getTournament() != null ? data.getTournament()
                                            .getName() : "t"));
                                    break;
                                case 26:
                                    // Winner and runner-up cards take the tournament id from the
                                    // team record, not from typeId, and use "t" when the name is
                                    // null.
                                    TournamentWinner winningTeam = data.getWinningTeam();

                                    setShareUrl("https://norvirex.in/tournament/" + winningTeam
                                            .getTournamentId() + "/" + (winningTeam.getTournamentName() != null ? winningTeam.getTournamentName() : "t"));
                                    break;
                                case 27:
                                    TournamentWinner runnerUpTeam = data.getRunnerUpTeam();
                                    setShareUrl("https://norvirex.in/tournament/" + runnerUpTeam
                                            .getTournamentId() + "/" + (runnerUpTeam.getTournamentName() != null ? runnerUpTeam.getTournamentName() : "t"));
                                    break;

                                case 29:
                                    String cityName1 = "";
                                    if (data.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international))) {
                                        cityName1 = getString(com.norvirex.norvirex.R.string.news_international);
                                    } else {
                                        cityName1 = data.getNews().getCityName();
                                    }

                                    if (AppUtils.isEmptyString(cityName1)) {
                                        cityName1 = data.getType();
                                    }
                                    setShareUrl("https://norvirex.in/cricket-news/" + data.getTypeId() + "/" + cityName1 + "/" + data.getNews().getTitle());
                                    break;
                            }

                            setShareUrl(getPendingText().replace(" ", "-"));
                            shareFeedCard(getLoadingView());
                        }
                        break;
                    case com.norvirex.norvirex.R.id.layLikes:
                        // The list of likers opens only when the item has at least one like.
                        if (data.getTotalLikes() > 0) {
                            Intent i2 = new Intent(NewsFeedActivityOld.this,
                                    ViewAllPlayerActivity.class);
                            i2.putExtra("is_suggested", false);
                            i2.putExtra("extra_news_feed_id", data.getId());
                            startActivity(i2);
                        }
                        break;

                    case com.norvirex.norvirex.R.id.layLike:
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast(NewsFeedActivityOld.this,
                                    getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                        } else {
                            toggleLike(data, position, view);
                        }

                        break;

                    case com.norvirex.norvirex.R.id.btnViewAll:
                        // Type 12 opens the booking screen on page 0 and type 11 opens it on page
                        // 2. Other types ignore this button.
                        if (data.getItemType() == 12) {
                            Intent intent1 = new Intent(NewsFeedActivityOld.this, BookingActivity.class);
                            intent1.putExtra("pos", 0);
                            startActivity(intent1);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getItemType() == 11) {
                            Intent intent2 = new Intent(NewsFeedActivityOld.this, BookingActivity.class);
                            intent2.putExtra("pos", 2);
                            startActivity(intent2);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        }
                        break;

                    case com.norvirex.norvirex.R.id.btnStartPoll:
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast(NewsFeedActivityOld.this,
                                    getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                        } else {
                            Intent intent1 = new Intent(NewsFeedActivityOld.this, PollActivity.class);
                            intent1.putExtra("extra_poll_id", data.getTypeId());
                            intent1.putExtra("extra_news_feed_id", data.getId());
                            startActivity(intent1);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        }
                        break;

                    case com.norvirex.norvirex.R.id.btnStartQuiz:
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast(NewsFeedActivityOld.this,
                                    getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                        } else {
                            Intent intent2 = new Intent(NewsFeedActivityOld.this, QuizActivity.class);
                            intent2.putExtra("extra_quiz_id", data.getTypeId());
                            intent2.putExtra("extra_news_feed_id", data.getId());
                            startActivity(intent2);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        }
                        break;

                    case com.norvirex.dcl.R.id.btnAction:
                        // Only types 16 and 13 react to the action button, each with its own
                        // redirect URL.
                        switch (data.getItemType()) {

                            case 16:
                                openFeedItem(data.getDataSubType(), data.getCricketVideo()
                                        .getRedirectUrl(), data);
                                break;

                            case 13:
                                openFeedItem(data.getDataSubType(), data.getCricketTips()
                                        .getRedirectUrl(), data);
                                break;

                        }

                        break;
                }
            }

            // Called for a tap on a whole feed row. It logs the click with item type, id, sub type
            // and typeId before dispatching.
            @Override
            public void e(b_2 adapter, View view, int position) {
                if (getFeedAdapter() == null) {
                    return;
                }
                MainNewsFeed data = getFeedAdapter().d().get(position);

                Analytics.getInstance(NewsFeedActivityOld.this).logEvent("News-Feed-Click",
                        "item_name", data.getType(),
                        "item_id", data.getId(),
                        "item_category", data.getSubType(),
                        "Content Type Id", "" + data.getTypeId(),
                        "Date Time", AppUtils.getCurrentDateTime());

                switch (data.getItemType()) {
                    // Type 4 opens the scorecard by typeId with heroes shown. Type 1 uses the live
                    // match id with heroes hidden.
                    case 4:
                        Intent matchIntent = new Intent(NewsFeedActivityOld.this, ScoreBoardActivity.class);
                        matchIntent.putExtra("showHeroes", true);
                        matchIntent.putExtra("fromMatch", true);
                        matchIntent.putExtra("match_id", data.getTypeId());
                        startActivity(matchIntent);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;

                    case 1:
                        Intent matchIntent_ = new Intent(NewsFeedActivityOld.this, ScoreBoardActivity.class);
                        matchIntent_.putExtra("showHeroes", false);
                        matchIntent_.putExtra("fromMatch", true);
                        matchIntent_.putExtra("match_id", data.getMatchLive().getMatchId());
                        startActivity(matchIntent_);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;

                    case 3:
                        openMatch(data.getMatchPast());
                        break;

                    case 2:

                        Intent matchInfo = new Intent(NewsFeedActivityOld.this, UpcomingMatchInfoActivityKt.class);
                        matchInfo.putExtra("matchId", data.getMatchUpcoming().getMatchId());
                        matchInfo.putExtra("team1", data
                                .getMatchUpcoming
                                        ().getTeamA());
                        matchInfo.putExtra("team2", data
                                .getMatchUpcoming().getTeamB
                                        ());
                        matchInfo.putExtra("team_A", data
                                .getMatchUpcoming().getTeamAId());
                        matchInfo.putExtra("team_B", data
                                .getMatchUpcoming().getTeamBId());
                        matchInfo.putExtra("tournament_id",
                                data.getMatchUpcoming().getTournamentId());
                        startActivity(matchInfo);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;

                    case 12:
                        BookCoachModel coachModel = data.getAcademy();
                        Intent intent2 = new Intent(NewsFeedActivityOld.this, CoachDetailActivity.class);
                        intent2.putExtra("centerId", coachModel.getCenterId());
                        intent2.putExtra("title", coachModel.getCenterName());
                        startActivity(intent2);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;
                    case 11:
                        BookGroundModel groundModel = data.getGround();
                        Intent intent1 = new Intent(NewsFeedActivityOld.this, BookGroundDetailActivity.class);
                        intent1.putExtra("groundId", groundModel.getGroundId());
                        intent1.putExtra("title", groundModel.getName());
                        startActivity(intent1);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;
                    case 9:
                        TournamentModel tournament = data.getTournament();
                        Intent tJoininent = new Intent(NewsFeedActivityOld.this, TournamentMatchesActivity.class);
                        tJoininent.putExtra("title", tournament.getName());
                        tJoininent.putExtra("tournamentId", tournament.getTournamentId());
                        tJoininent.putExtra("tournament_logo", tournament.getLogo());
                        tJoininent.putExtra("tournament_cover", tournament.getCoverPhoto());

                        startActivity(tJoininent);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;

                    case 15:
                        NewsfeedCommonType sponsor = data.getSponsor();
                        e_2.a((Object) ("URL " + sponsor.getRedirectUrl()));
                        // Each of these sub types opens the premium feature screen with the same
                        // name as its PREMIUM_FEATURE_TYPE. INVITE_WIN opens refer-and-earn
                        // instead.
                        if (data.getDataSubType().equalsIgnoreCase("POWER_PROMOTE")) {
                            Intent intentFan = new Intent(NewsFeedActivityOld.this, PremiumFeatureActivity.class);
                            intentFan.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
                            startActivity(intentFan);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getDataSubType().equalsIgnoreCase("SUPER_SPONSOR")) {
                            Intent intentFan = new Intent(NewsFeedActivityOld.this, PremiumFeatureActivity.class);
                            intentFan.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                            startActivity(intentFan);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getDataSubType().equalsIgnoreCase("WHITE_LABEL_APP")) {
                            Intent intentFan = new Intent(NewsFeedActivityOld.this, PremiumFeatureActivity.class);
                            intentFan.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
                            startActivity(intentFan);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getDataSubType().equalsIgnoreCase("YOUR_NEWS")) {
                            Intent intentFan = new Intent(NewsFeedActivityOld.this, PremiumFeatureActivity.class);
                            intentFan.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
                            startActivity(intentFan);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getDataSubType().equalsIgnoreCase("LIVE_STREAMING")) {
                            Intent intentFan = new Intent(NewsFeedActivityOld.this, PremiumFeatureActivity.class);
                            intentFan.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING");
                            startActivity(intentFan);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getDataSubType().equalsIgnoreCase("SCORE_TICKER")) {
                            Intent intentFan = new Intent(NewsFeedActivityOld.this, PremiumFeatureActivity.class);
                            intentFan.putExtra("PREMIUM_FEATURE_TYPE", "SCORE_TICKER");
                            startActivity(intentFan);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getDataSubType().equalsIgnoreCase("EMBED_CODE")) {
                            Intent intentFan = new Intent(NewsFeedActivityOld.this, PremiumFeatureActivity.class);
                            intentFan.putExtra("PREMIUM_FEATURE_TYPE", "EMBED_CODE");
                            startActivity(intentFan);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getDataSubType().equalsIgnoreCase("INVITE_WIN")) {
                            Intent intentFan = new Intent(NewsFeedActivityOld.this, ReferAndEarnActivityKt.class);
                            startActivity(intentFan);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getDataSubType().equalsIgnoreCase("PROMOTE_TOURNAMENT")
                                && !AppUtils.isEmptyString(data.getRedirectId()) && AppUtils.isEmptyString(sponsor.getRedirectUrl())) {


                            Intent tJoininent1 = new Intent(NewsFeedActivityOld.this, TournamentMatchesActivity.class);
                            // The redirect id is parsed as an int, so it must hold digits only,
                            // for example "1523".
                            tJoininent1.putExtra("tournamentId", Integer.parseInt(data.getRedirectId()));
                            tJoininent1.putExtra("position", 9);
                            startActivity(tJoininent1);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getDataSubType().equalsIgnoreCase("PROMOTE_GROUND")
                                && !AppUtils.isEmptyString(data.getRedirectId()) && AppUtils.isEmptyString(sponsor.getRedirectUrl())) {
                            Intent groundIntent = new Intent(NewsFeedActivityOld.this, BookGroundDetailActivity.class);
                            groundIntent.putExtra("groundId", Integer.parseInt(data.getRedirectId()));
                            groundIntent.putExtra("title", "");
                            startActivity(groundIntent);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (data.getDataSubType().equalsIgnoreCase("PROMOTE_ACADEMY")
                                && !AppUtils.isEmptyString(data.getRedirectId()) && AppUtils.isEmptyString(sponsor.getRedirectUrl())) {

                            Intent academyIntent = new Intent(NewsFeedActivityOld.this, CoachDetailActivity.class);
                            academyIntent.putExtra("centerId", Integer.parseInt(data.getRedirectId()));
                            academyIntent.putExtra("title", "");
                            startActivity(academyIntent);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        } else if (!AppUtils.isEmptyString(sponsor.getRedirectUrl())) {
                            // A redirect containing "http" or "www" counts as a web link. Any
                            // other non-empty value is offered as a phone number to dial.
                            if (sponsor.getRedirectUrl().contains("http") || sponsor.getRedirectUrl()
                                    .contains("www")) {
                                // Play Store links go to ACTION_VIEW so the system can hand them
                                // to the store app. Other web links open through openLink.
                                if (sponsor.getRedirectUrl().contains("play.google")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sponsor
                                            .getRedirectUrl())));
                                } else {
                                    openLink(sponsor.getRedirectUrl());
                                }
                            } else {
                                // A redirect that is not a web link is treated as a phone number
                                DialogInterface.OnClickListener onClickListener = new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                dialog.dismiss();
                                                // The user's answer is reported as FEED_CALL_YES or
                                                // FEED_CALL_NO before the dialer opens or the dialog
                                                // closes.
                                                sendFeedCallEvent(data.getId(), "FEED_CALL_YES", data);
                                                try {
                                                    // ACTION_DIAL only fills in the dialer and needs no
                                                    // call permission. When the device has no dialer,
                                                    // the exception is caught and a "device not
                                                    // supported" toast is shown.
                                                    Intent callIntent = new Intent(Intent.ACTION_DIAL,
                                                            Uri.parse("tel:" + sponsor.getRedirectUrl()));
                                                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(callIntent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    AppUtils.showToast(NewsFeedActivityOld.this,
                                                            getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true);
                                                }
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialog.dismiss();
                                                sendFeedCallEvent(data.getId(), "FEED_CALL_NO", data);
                                                break;
                                        }
                                    }
                                };

                                AppUtils.showAlertDialog(NewsFeedActivityOld.this,
                                        getString(com.norvirex.norvirex.R.string.call_now),
                                        getString(com.norvirex.norvirex.R.string.title_call_person), "YES", "NO",
                                        onClickListener, true);
                            }
                        }
                        break;

                    case 14:
                        NewsfeedCommonType announcement = data.getAnnouncement();
                        e_2.a((Object) ("URL " + announcement.getRedirectUrl()));
                        openFeedItem(data.getDataSubType(), announcement.getRedirectUrl(),
                                data);
                        break;

                    case 23:
                        NewsfeedCommonType trivia = data.getTrivia();
                        // Trivia and rule cards open only when a redirect URL is set. Otherwise
                        // the tap is just tracked.
                        if (!AppUtils.isEmptyString(trivia.getRedirectUrl())) {
                            openRedirect(trivia.getRedirectUrl());
                        }
                        break;
                    case 24:
                        NewsfeedCommonType rule = data.getRule();
                        if (!AppUtils.isEmptyString(rule.getRedirectUrl())) {
                            openRedirect(rule.getRedirectUrl());
                        }
                        break;

                    case 5:
                        Intent intent = new Intent(NewsFeedActivityOld.this, BadgeDetailActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("my_badges", false);
                        intent.putExtra("extra_is_news_feed", true);
                        // The badge screen receives an empty badge list and position 0, and finds
                        // the badge by gamification_id.
                        intent.putExtra("badges_list", new ArrayList<>());
                        intent.putExtra("gamification_id", data.getTypeId());
                        startActivity(intent);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;
                    case 6:
                        Intent tournamentIntent = new Intent(NewsFeedActivityOld.this,
                                TournamentMatchesActivity.class);
                        tournamentIntent.putExtra("tournamentId", data.getTypeId());
                        startActivity(tournamentIntent);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;
                    case 21:
                        // Quiz and poll cards ask guests to log in instead of opening the screen.
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast(NewsFeedActivityOld.this,
                                    getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                        } else {
                            Intent quizIntent = new Intent(NewsFeedActivityOld.this, QuizActivity.class);
                            quizIntent.putExtra("extra_quiz_id", data.getTypeId());
                            quizIntent.putExtra("extra_news_feed_id", data.getId());
                            startActivity(quizIntent);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        }
                        break;

                    case 22:

                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast(NewsFeedActivityOld.this,
                                    getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                        } else {
                            Intent pollInent = new Intent(NewsFeedActivityOld.this, PollActivity.class);
                            pollInent.putExtra("extra_poll_id", data.getTypeId());
                            pollInent.putExtra("extra_news_feed_id", data.getId());
                            startActivity(pollInent);
                            AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        }
                        break;

                    case 30:
                        ViewPager viewPager = (ViewPager) adapter.a(recyclerViewNewsFeed, position,
                                com.norvirex.norvirex.R.id.imageViewPager);
                        // The pager is looked up through the adapter and is null when that row has
                        // no bound view. The tap then does nothing.
                        if (viewPager != null) {
                            // A banner carousel opens the media item on the page the ViewPager
                            // currently shows. Media with a redirect type go through
                            // openMediaRedirectFor; the rest go through openFeedItem with that
                            // page's URL.
                            if (!AppUtils.isEmptyString(data.getBannerOnly().getMediaList().get(viewPager.getCurrentItem()).getRedirectType())) {
                                openMediaRedirectFor(data.getBannerOnly().getMediaList().get(viewPager.getCurrentItem()), data
                                        .getBannerOnly().getMediaList().get(viewPager.getCurrentItem()).getRedirectUrl(), data);
                            } else {
                                openFeedItem(data.getDataSubType(), data.getBannerOnly().getMediaList().get(viewPager.getCurrentItem()).getRedirectUrl(), data);
                            }
                        }

                        break;

                    case 26:

                        TournamentWinner tournamentWinner = data.getWinningTeam();
                        Intent tIntetnt = new Intent(NewsFeedActivityOld.this,
                                TournamentMatchesActivity.class);
                        tIntetnt.putExtra("title", tournamentWinner.getTournamentName());
                        tIntetnt.putExtra("tournamentId", tournamentWinner.getTournamentId());
                        startActivity(tIntetnt);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;
                    case 27:
                        TournamentWinner runnerUpTeamWinner = data.getRunnerUpTeam();
                        Intent tIntetntRunnerUp = new Intent(NewsFeedActivityOld.this,
                                TournamentMatchesActivity.class);
                        tIntetntRunnerUp.putExtra("title", runnerUpTeamWinner.getTournamentName());
                        tIntetntRunnerUp.putExtra("tournamentId", runnerUpTeamWinner.getTournamentId());
                        startActivity(tIntetntRunnerUp);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;
                    case 8:
                        NewsFeed.News news = data.getNews();
                        Intent newsIntent1 = new Intent(NewsFeedActivityOld.this, NewsDetailActivity.class);
                        newsIntent1.putExtra("newsId", news.getNewsId());
                        startActivity(newsIntent1);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;
                    case 28:
                    case 29:
                        NewsFeed.News news2 = data.getNews();
                        Intent newsIntent2 = new Intent(NewsFeedActivityOld.this, NewsDetailActivity.class);
                        newsIntent2.putExtra("newsId", news2.getNewsId());
                        startActivity(newsIntent2);
                        AppUtils.startActivityTransition(NewsFeedActivityOld.this, true);
                        break;

                    case 32:
                        // The birthday coupon is shown first, and the Go Pro screen then opens
                        // with the BIRTHDAY source.
                        showBirthdayCoupon(data.getBirthdayData().getCouponCode());
                        openGoPro("BIRTHDAY", "");
                        break;
                    case 33:
                        int matchId = data.getTypeId();

                        // Match tips open only for a positive match id. A typeId of 0 or less is
                        // ignored.
                        if (matchId > 0) {
                            openGoProForItem(matchId, "MATCH_TIPS", "match");
                        }
                        break;
                }

                // Every row click is tracked here, including item types that have no case above.
                trackFeedView(data.getId(), "NEWS_FEED_CLICK", data);
            }


        });
    }

    /**
     * Receives the "intent_notification_broadcast" action registered in onCreate. Only logged-in
     * users get their notification count refreshed.
     */
    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NorviRex.getApp().isGuestUser()) {
                e_2.a((Object) "ON NOTI RECEIVE");
                refreshNotificationCount(false);
            }
        }
    }
}
