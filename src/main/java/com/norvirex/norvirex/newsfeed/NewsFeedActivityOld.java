/*
 * Runs the app's home screen: a paginated news feed in a RecyclerView with pull-to-refresh, a
 * horizontal shortcut bar, a navigation drawer with a sliding secondary menu, an optional PIN
 * setup panel and a chain of first-run showcase hints. onCreate picks either the PIN panel or the
 * version check, shows the feed cached in preferences, then calls loadNewsFeed; a response that
 * arrives while lastResponse is null is treated as page one, and later pages come from
 * onLoadMoreRequested using the page data kept in lastResponse. Clicks on feed cards are
 * dispatched by item type to other screens, to share links or to phone dialogs, and views and
 * clicks are buffered in pendingViewClicks and sent in batches. Network calls go through
 * ApiCallManager under string tags, and onStop cancels most of those tags.
 */
package com.norvirex.norvirex.newsfeed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.crashlytics.android.Crashlytics;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import app.core.extra.bridge.api.client.Tracker;
import app.core.main.event.CampaignEvent;
import app.core.main.event.ProfileEvent;
import app.core.main.event.SessionEvent;
import app.main.ui.insights.DeviceListDialog;
import newsfeed.NewsFeedAdapter;
import app.dashboard.adapter.TopMenuAdapter;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;
import com.norvirex.android.util.ProgressBarAnimation;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.ShowcaseClickListener;
import com.norvirex.android.view.ShowcaseListener;
import com.norvirex.android.view.ShowcaseView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.InsightsIntroActivity;
import com.norvirex.norvirex.IntroActivity;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.MomentsActivity;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.ResumeScoringActivity;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.WhatsNewActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.UpdatePushToken;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.association.ClubsActivityKt;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.badges.BadgesActivity;
import com.norvirex.norvirex.badges.NewBadgeFragment;
import com.norvirex.norvirex.booking.AddCommentatorActivityKt;
import com.norvirex.norvirex.booking.AddScorerActivityKt;
import com.norvirex.norvirex.booking.AddUmpireActivityKt;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.BookingActivity;
import com.norvirex.norvirex.booking.CoachDetailActivity;
import com.norvirex.norvirex.booking.RegisterAcademyActivityKt;
import com.norvirex.norvirex.booking.RegisterGroundActivityKt;
import com.norvirex.norvirex.booking.RegisterShopActivityKt;
import com.norvirex.norvirex.database.UserTable;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt;
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT;
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.marketplace.model.MarketPlaceAds;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.matches.TeamsActivityKt;
import com.norvirex.norvirex.matches.TournamentSelectionActivity;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.Devices;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.NewsfeedViewClick;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TopMenu;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.notification.NotificationActivity;
import com.norvirex.norvirex.notification.NotificationCategoriesActivityKt;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.quiz.PollActivity;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.fabric.sdk.android.Fabric;

import okhttp3.MultipartBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedActivityOld extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener
        , NewsFeedAdapter.NewsFeedListener {

    /**
     * Top bar entries built from two parallel resource arrays. The click listener indexes this
     * list by adapter position, and applySideMenuData clears and refills this same list object
     * before it notifies rvTopBar's adapter.
     */
    public ArrayList<TopMenu> topMenuList;
    public DrawerLayout drawerLayout;
    /**
     * Null until either the cached feed or the first network page creates it. Each first-page
     * response replaces it with a new adapter, and the item click handlers return early while it
     * is still null.
     */
    public NewsFeedAdapter feedAdapter;
    /**
     * Cleared at the start of every loadNewsFeed call and set again only after a response parses
     * without error. onLoadMoreRequested requires it, so no next-page request can start while a
     * load is in flight or after a load that failed.
     */
    public boolean hasMorePages;
    public View selectedView;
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
    @BindView(com.norvirex.norvirex.R.id.btnLogin)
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
    /**
     * Time in milliseconds of the last swipe refresh that actually reloaded. 0 means no swipe
     * reload has happened yet, and onRefresh uses it to allow at most one reload per 20 seconds.
     */
    public long lastRefreshTime;
    /**
     * Registered in onCreate for the "intent_notification_broadcast" action and unregistered in
     * onDestroy.
     */
    public NotificationReceiver notificationReceiver;
    public boolean isReceiverRegistered;
    public int pageIndex;
    @BindView(com.norvirex.dcl.R.id.viewHeader)
    public View headerView;
    public Location currentLocation;
    /**
     * Holds the remote config value read under "strip_color", not a token. setupRemoteConfig
     * parses it with Color.parseColor as the background colour of goProLayout.
     */
    public String authToken;
    public TextView locationText;
    /**
     * The drawer header's profile image. It stays null until setupNavigationDrawer looks it up, so
     * onResume checks it before calling loadUserProfileImage.
     */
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
    /**
     * The drawer header's check image. updateLoadingProgress shows it and starts its animated
     * drawable once playerProgress reaches exactly 100.
     */
    public ImageView imageView;
    @BindView(com.norvirex.dcl.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public TextView userNameText;
    /**
     * Fetched lazily on the first setMuted call and reused after that.
     */
    public AudioManager audioManager;
    public TextView headerSubtitleText;
    @BindView(com.norvirex.dcl.R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Set in onCreate after the cached feed is shown. onBackPressed reads layoutManager.I() to
     * decide whether Back finishes the activity or scrolls to the top.
     */
    public CustomLayoutManager layoutManager;
    /**
     * Picks the branch of loadTournaments: true leads to team-adding screens, false to
     * match-starting screens. loadTournaments resets it to false once the tournament list arrives.
     */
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
    @BindView(com.norvirex.dcl.R.id.etPin)
    public EditText etPin;
    public NavigationView navigationView;
    public NavigationView navigationViewAlt;
    /**
     * At 100 or more, the drawer callback skips updateLoadingProgress.
     */
    public int playerProgress;
    /**
     * Parsed from the "insights" object in handleInsightsResponse. Its title and devices list feed
     * DeviceListDialog when a Pro user is on an invalid device.
     */
    public Devices device;
    public boolean isLoadMore = false;
    /**
     * The list that backs the feed adapter. A first-page load clears and refills it, loadNewFeed
     * inserts newer items at its front, and a fresh reload of a later response clears it and
     * refills it with the new page.
     */
    public ArrayList<MainNewsFeed> newsFeedList = new ArrayList<>();
    /**
     * True while a get_news_feed request is in flight. onRefresh and onLoadMoreRequested refuse to
     * start another request while it is set, and every response path clears it.
     */
    public boolean isFeedLoading = false;
    /**
     * The last feed response. Null means the next response is handled as page one: a new adapter
     * is built and the raw array is cached. Callers set it to null before a reload from the top,
     * and its page data supplies the next-page arguments for load more.
     */
    public BaseResponse lastResponse = null;
    /**
     * Set together with isFeedLoading. The toolbar tap and the Back-press refresh check it inside
     * their posted runnables, so a second request is not started while one is running.
     */
    public boolean isPendingRefresh = false;
    /**
     * Buffered view and click events from trackFeedView. When it holds 20 entries they are sent
     * together through sendNewsfeedClicks and the buffer is cleared.
     */
    public ArrayList<NewsfeedViewClick> pendingViewClicks = new ArrayList<>();
    public boolean isFeedChanged = false;
    /**
     * Holds the web link built for the card being shared, not a search query. An empty value makes
     * openShareIntent fall back to the share_feed text with the card title.
     */
    public String lastQuery = "";
    /**
     * Copied from "is_campaign_start" in the side menu data. 1 shows the invite drawer item; 0
     * hides it and drops every top bar entry whose name contains "Invite".
     */
    public int campaignStatus = 0;
    /**
     * The last notification count passed to setBadgeCount; fetchNotificationCount checks it after
     * the update to decide whether to show the notification hint.
     */
    public int badgeCount = 0;
    /**
     * Starts true. onResume applies it to the music stream, toggleMute flips it, and the adapter
     * receives a copy through feedAdapter.muted.
     */
    public boolean isMuted = true;
    public boolean isFirstResume = true;
    /**
     * The city whose feed is requested. onCreate resolves it from the intent, the current user or
     * preferences, and it is also passed to the news listing screens.
     */
    public int cityId;
    public boolean cameraPermissionGranted = false;
    /**
     * Set by checkAppVersion when the stored app version is not "1.2", including when nothing is
     * stored. When true, loadNewlyBadges follows up with reportAppVersion; it does not track the
     * sign-in state.
     */
    public boolean isLoggedIn = false;
    /**
     * Read from the "new_user" intent extra and forwarded to WhatsNewActivity by each path in
     * checkAppVersion.
     */
    public boolean isNewUser;
    public TextView tvUserInfo;
    /**
     * The custom action view of the notifications menu item. It receives clicks directly and is
     * the anchor for the notification help showcase.
     */
    public View actionView;
    /**
     * Guards the double Back press: the first press on a scrolled feed sets it and starts a 2
     * second timer, and a second press inside that window finishes the activity.
     */
    public boolean isBusy = false;
    /**
     * While true, trackFeedView records nothing. Back-press scroll-to-top sets it, and
     * loadNewsFeed clears it when a fresh load starts from the top.
     */
    public boolean isEndReached = false;
    public int currentCount = 0;
    public String filterType = "";
    public boolean isLoadingMore = false;
    /**
     * Chooses the share path in openShareIntent: true for the layAction button shares the captured
     * card image directly, false for layShare opens the share bottom sheet with text.
     */
    public boolean isActionPending = false;
    public TextView textView;
    public String lastFeedId;
    public RelativeLayout headerLayout;
    /**
     * Server time taken from the page data of the last feed response. loadNewFeed sends it to
     * fetch only the items newer than what is shown.
     */
    public Long lastSeenTime;
    /**
     * The feed item last touched through a child view click. openShareIntent reads its type and
     * subtype for the share content name and for special share text.
     */
    public MainNewsFeed currentFeed;
    /**
     * Title text read from the card being shared; openShareIntent puts it into the share text.
     */
    public String feedTitle, feedSubtitle;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * The card view captured as a bitmap for sharing. It is kept in a field so the permission
     * result for code 102 can still share the same card after the user grants storage access.
     */
    public View loadingView;
    /**
     * The title text of the secondary drawer's header; the about item writes the about title into
     * it.
     */
    public TextView phoneText;
    /**
     * Drawer header label showing "Pro User" or "Free User"; hidden for guests.
     */
    public TextView errorText;
    public TextView badgeCountText;
    /**
     * The text on the drawer's Go Pro strip, "Pro User" or "Go Pro".
     */
    public TextView emptyText;
    public RelativeLayout goProLayout;
    /**
     * Set from the first entries of the "poll" and "quiz" arrays in the side menu data, and
     * cleared when that request fails. They decide whether the quiz and poll drawer items are
     * visible.
     */
    public boolean hasPoll, hasQuiz;
    public String lastSource;
    /**
     * followPlayer shows its follow toast only while this is false.
     */
    public boolean isSplashShown;
    public RelativeLayout badgeLayout;
    public String lastMessage = null;
    /**
     * Coupon code taken from an OFFER_POST media item. The Pro and insights screens receive it as
     * "insights_promo_code".
     */
    public String promoCode = "";
    public int lastPosition;
    /**
     * The showcase hint currently on screen. Each show method hides the previous one before
     * building a new one, and dismissProgress hides it.
     */
    public ShowcaseView imageCache;
    public String textValue;
    public String cityLink;
    public String feedTag;
    public int pollEngagementId, quizEngagementId;
    public String pollFeedId, quizFeedId;
    public boolean isSyncPending;
    public boolean isAppVersionChecking;
    public boolean isToolbarClicked;

    /**
     * The photo pick opens only when requestStoragePermissions returns true.
     */
    public final void refreshIfNeeded() {
        // On API 23 and above with any of storage or camera permission missing,
        // requestStoragePermissions asks for them with code 3 and returns false.
        // onRequestPermissionsResult then opens the picker if camera access is granted.
        if (requestStoragePermissions()) {
            selectPhoto();
        }
    }

    /**
     * Opens the photo options (camera or gallery) for a new profile photo.
     */
    public final void selectPhoto() {
        AppUtils.showPhotoOptionsDialog(this, null, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
    }

    /**
     * The reply is only passed to Logger.d. Nothing on screen changes on success or error.
     */
    public final void sendNewlyBadgesView() {
        // Runs right after NewBadgeFragment is shown in loadNewlyBadges. Its tag
        // "set_newly_badges_view" is in the list that onStop cancels, so a reply may not arrive if
        // the screen stops first.
        ApiCallManager.enqueue("set_newly_badges_view", NorviRex.apiClient.setNewlyBadgesView(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    Logger.d("Resp " + response);

                }

            }
        });
    }

    /**
     * Animates the drawer's profile-completion bar from its current value to playerProgress over
     * one second and writes the percent text. At exactly 100 it swaps the text for the animated
     * check after one second and collapses the container after three; any other value shows the
     * text and expands the container if it is hidden. For example, playerProgress 40 animates the
     * bar to 40 and shows "40%".
     */
    public final void updateLoadingProgress() {
        // With playerProgress still 0, as before fetchPlayerProgress answers, the bar and text are
        // left as they are and only the visibility logic below runs.
        if (playerProgress > 0) {
            Animation anim = new ProgressBarAnimation(percentProgressBar, percentProgressBar.getProgress(), playerProgress);
            anim.setDuration(1000);
            percentProgressBar.startAnimation(anim);
            percentText.setText(playerProgress + "%");
        }

        // Only exactly 100 counts as complete; any other value, including one above 100, takes the
        // else branch and keeps the percent text visible.
        if (playerProgress == 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    percentText.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // A null drawable is skipped. The drawable set on the check image must
                    // implement Animatable, or the cast throws.
                    Animatable animatable = (Animatable) imageView.getDrawable();
                    if (animatable != null) {
                        animatable.start();
                    }
                }
            }, 1000);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.collapseView(bottomContainer);
                }
            }, 3000);


        } else {
            percentText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // Expanding only when the container is gone keeps repeated calls from rerunning the
            // expand animation on a container that is already open.
            if (bottomContainer.getVisibility() == View.GONE) {
                AppUtils.expandView(bottomContainer);
            }
        }
    }


    /**
     * Wires the toolbar tap to scroll the feed to the top and reload it, sets up the horizontal
     * shortcut list with start snapping, and dispatches shortcut taps by each entry's image
     * resource. The entries come from two parallel resource arrays, with the Invite entry left out
     * while campaignStatus is 0.
     */
    public final void setupTopMenu() {

        //if user click on toolbar then news feed fresh and scroll on top
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isToolbarClicked = true;
                // The scroll happens first and the refresh is posted to the swipe layout's queue.
                // The isPendingRefresh check inside the runnable keeps a tap during a running load
                // from starting a second request.
                recyclerViewNewsFeed.scrollToPosition(0);
                mSwipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isPendingRefresh)
                                {
                                    mSwipeRefreshLayout.setRefreshing(true);
                                    // Clearing lastResponse makes loadNewsFeed treat the reply as
                                    // page one, building a new adapter and rewriting the cached
                                    // feed.
                                    lastResponse = null;
                                    loadNewsFeed(null, null, true);
                                }
                            }
                        }
                );
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTopBar.setLayoutManager(linearLayoutManager);
        // GravitySnapHelper, like RecyclerView's SnapHelper, throws IllegalStateException on
        // attach when the list already has a fling listener, so any existing one is removed first.
        rvTopBar.setOnFlingListener(null);
        GravitySnapHelper startSnapHelper = new GravitySnapHelper(Gravity.START, false);
        startSnapHelper.attachToRecyclerView(rvTopBar);

        rvTopBar.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // The switch keys on the entry's image resource rather than its position, so
                // hiding the Invite entry, which shifts later positions, does not change which
                // case a tap reaches.
                switch (topMenuList.get(position).getResImageId()) {
                    case R.drawable.add_team_topmenu:
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast((Activity) NewsFeedActivityOld.this, getString(R.string.please_login_msg), 3, false);
                        } else {
                            // True routes loadTournaments to the team-adding screens; the
                            // start-match case below sets it false for the match-starting screens.
                            addTeamPending = true;
                            loadTournaments();
                        }
                        break;
                    case R.drawable.start_match:
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast((Activity) NewsFeedActivityOld.this, getString(R.string.please_login_msg), 3, false);
                        } else {
                            addTeamPending = false;
                            loadTournaments();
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
                            // For a guest the feed is finished after opening sign-up, so Back from
                            // sign-up does not return here.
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
                        // 8388611 is the value of Gravity.START (0x800003), so this opens the
                        // navigation drawer from the start edge.
                        drawerLayout.openDrawer(8388611);
                        break;
                    case R.drawable.action_feed_share:
                        // The share sheet gets a null bitmap and a "text/plain" type, so the app
                        // share sends text only.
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

        // The name and image arrays must be in the same order: entry i takes its name from index i
        // and its icon from index i, and getResourceId returns -1 when the image array has no
        // resource there.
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

        // A TypedArray from obtainTypedArray must be recycled once read; the resource ids were
        // already copied into the TopMenu objects.
        arrayImages.recycle();

        // The adapter is given topMenuList itself; applySideMenuData later refills that list and
        // calls notifyDataSetChanged on this adapter.
        TopMenuAdapter topMenuAdapter = new TopMenuAdapter(topMenuList);
        rvTopBar.setAdapter(topMenuAdapter);

    }

    /**
     * Hides the feed, shows the PIN panel and routes its three buttons to onClick. It shows the
     * user's number as country code, a space and the mobile number, then clears the PIN box, masks
     * it, focuses it and enables the submit button.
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

                // Pressing Done on the keyboard goes through the same submit path as the button,
                // including the network and four-character checks in onClick.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnSubmit.performClick();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Skipped while the activity is finishing, since a dialog fragment cannot be shown then. The
     * dialog is not cancelable, so it closes only through its own buttons.
     */
    public final void showRateDialog() {
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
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
    public final void reportAppVersion() {

        // The device id is passed in two argument positions and the version is the fixed "1.2",
        // the same string checkAppVersion stores. This runs only from loadNewlyBadges while
        // isLoggedIn is true.
        ApiCallManager.enqueue("update-app-version", NorviRex.apiClient.updateAppVersion(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken(), AppUtils.getDeviceId(this), "1.2"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // Cleared on both outcomes, before the error check.
                isAppVersionChecking = false;
                if (errorResponse != null) {
                    Logger.e("update-app-version err " + errorResponse, new Object[0]);
                } else {
                    JsonObject object = (JsonObject) response.getData();
                    if (object != null)
                        Logger.e("update-app-version succ " + object.toString(), new Object[0]);
                }
            }
        });
    }

    /**
     * User profile image define in pref. we need to dynamic update get user profile image from
     * define path and update in current loading profile
     */
    public final void loadUserProfileImage() {

        // Compares the stored local image path with userImagePath. When userImagePath is null, or
        // non-empty and different, the new file is uploaded and shown; when it matches, nothing
        // happens. A blank stored path shows the server photo and name instead. For example, with
        // userImagePath null and a stored "/pics/a.jpg", the upload runs and the field becomes
        // "/pics/a.jpg", so the next resume with the same path does nothing.
        String filePath = PreferenceHelper.getInstance(this, PrefKeys.PREF_USER).getString(PrefKeys.KEY_PROFILE_IMAGE_PATH);

        if (!filePath.equalsIgnoreCase("")) { // if filepath blank then disply deafult otherwise load from local
            Logger.e("filePath", "= " + filePath);
            if (AppUtils.isEmptyString(filePath))
                return;

            File file = new File(filePath);
            // The photo option and the UPDATE_PROFILE action set userImagePath to null before
            // picking, so the next resume after choosing a photo takes this branch and uploads it.
            if (userImagePath == null) {
                Logger.e("userImagePath null", "= " + filePath);
                // Assigned before uploadProfilePic because the upload reads the file from
                // userImagePath.
                userImagePath = filePath;
                //user profile changed
                uploadProfilePic();
                AppUtils.loadImage(this, "", profileImage, false, false, -1, true, file, "s", "default/");
            } else {
                // A non-null but empty userImagePath takes neither upload path here; the
                // assignment below overwrites it with the stored path.
                if (!AppUtils.isEmptyString(userImagePath)
                        && !userImagePath.equalsIgnoreCase(filePath)) {
                    userImagePath = filePath;
                    //user profile changed
                    uploadProfilePic();
                    AppUtils.loadImage(this, "", profileImage, false, false, -1, true, file, "", "");
                }

            }
            userImagePath = filePath;
        } else {
            // No local image is stored, so the drawer shows the name and photo held on the current
            // user.
            User user = NorviRex.getApp().getCurrentUser();
            userNameText.setText(user.getName());
            //profile image loaded
            AppUtils.loadImage(this, user.getProfilePhoto(), profileImage, false, false, -1, false, null, "s", "user_profile/");
        }
    }

    /**
     * Sends the Firebase push token to the server, then loads the side menu data. loadSideMenuData
     * runs on every path: directly when the token is missing or empty, and after the
     * update_push_token reply whether it succeeded or failed.
     */
    public void registerPushToken() {
        String refreshedToken = null;
        // getToken can throw; the exception is ignored and the token stays null, which leads
        // straight to loadSideMenuData.
        try {
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Logger.d("token >> " + refreshedToken);
        } catch (Exception e) {

        }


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
     * Receives the "intent_notification_broadcast" action registered in onCreate. For signed-in
     * users it reloads the notification count so the toolbar badge updates without reopening the
     * menu.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NorviRex.getApp().isGuestUser()) {
                Logger.d("ON NOTI RECEIVE");
                fetchNotificationCount(false);
            }
        }
    }

    /**
     * Reads "pref_key_quick_help" from PREF_APP. If it is set, it moves on to showHomeHelp;
     * otherwise it posts the shortcuts showcase anchored on the top bar after 100 ms. The try
     * covers only posting the runnable, not its run.
     */
    public void showQuickHelp() {
        boolean showcase = PreferenceHelper.getInstance(this, PrefKeys.PREF_APP).getBoolean("pref_key_quick_help", false);
        if (showcase) {
            showHomeHelp();
            return;
        }
        try {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showQuickHelp(rvTopBar);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * First closes the drawer. If the menu hint was seen it continues with showSearchHelp;
     * otherwise, after 700 ms, it shows the side menu hint on the toolbar's second child and
     * stores the seen flag at the moment it is shown, not when it is dismissed.
     */
    public void showMenuHelp() {
        drawerLayout.closeDrawer(GravityCompat.START);
        boolean showcase = PreferenceHelper.getInstance(this, PrefKeys.PREF_APP).getBoolean("key_menu_help_feed_home", false);

        if (showcase) {
            showSearchHelp();

            return;
        }
        try {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // toolbar.getChildAt(1) returns null when the toolbar has fewer than two
                    // children, and showSideMenuHelp returns early on a null anchor.
                    showSideMenuHelp(toolbar.getChildAt(1));
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putBoolean("key_menu_help_feed_home", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while the notification hint is unseen and the user is not a guest.
     * fetchNotificationCount(true) then shows the notification hint only if the count is above
     * zero.
     */
    public void showHomeHelp() {
        boolean showcase = PreferenceHelper.getInstance(this, PrefKeys.PREF_APP).getBoolean("key_notification_help_home", false);
        if (!showcase && !NorviRex.getApp().isGuestUser() && !NorviRex.getApp().isGuestUser()) {
            fetchNotificationCount(true);
        }

    }

    /**
     * Shows the notification hint on the toolbar action view after 500 ms and stores
     * "key_notification_help_home" right after showing it, so it appears once.
     */
    public void showNotificationHelp() {
        try {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHelpShowcase(actionView);
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putBoolean("key_notification_help_home", true);
                }
            }, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Compares the major and minor parts of the stored version with "1.2". Equal versions store
     * "1.2" and load new badges for a signed-in user; a different or missing value opens the
     * What's New screen with request code 2. For example, a stored "1.1.5" becomes 1.1, differs
     * from 1.2, and opens What's New. A guest's stored value is not updated, so this screen opens
     * again on the next check.
     */
    public final void checkAppVersion() {
        String appVersion = PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).getString("key_app_version");
        Logger.e("appVersion>> " + appVersion, new Object[0]);
        Logger.e("BuildConfig.VERSION_NAME >> 1.2", new Object[0]);
        // An empty stored value also differs from "1.2", so a first run sets isLoggedIn too.
        if (!appVersion.equalsIgnoreCase("1.2"))
            isLoggedIn = true;
        if (!AppUtils.isEmptyString(appVersion)) {
            double lastAppVersion = 0.0;
            double newAppVersion = 0.0;
            try {

                // Only the first two dotted parts are used, so "1.2.7" compares as 1.2. A value
                // without a dot, such as "2", parses as 2.0.
                if (appVersion.contains(".")) {
                    String historyApp[] = appVersion.split("\\.");
                    lastAppVersion = Double.parseDouble(historyApp[0] + "." + historyApp[1]);
                } else {
                    lastAppVersion = Double.parseDouble(appVersion);
                }
                String str[] = "1.2".split("\\.");
                newAppVersion = Double.parseDouble(str[0] + "." + str[1]);
                Logger.d((Object) (" last  " + lastAppVersion));
                Logger.d((Object) (" NEW  " + newAppVersion));
            } catch (Exception e) {
                e.printStackTrace();
                if (!NorviRex.getApp().isGuestUser())
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putString("key_app_version", "1.2");
                Intent i = new Intent(NewsFeedActivityOld.this, WhatsNewActivity.class);
                i.putExtra("new_user", isNewUser);
                startActivityForResult(i, 2);
                AppUtils.animateUp(NewsFeedActivityOld.this, true);
            }

            // Both numbers are parsed from the same two-part text form, so equal versions produce
            // identical doubles and == is exact here.
            if (lastAppVersion == newAppVersion) {
                if (!NorviRex.getApp().isGuestUser()) {
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putString("key_app_version", "1.2");
                    loadNewlyBadges();
                }

            } else {
                // Intent of what's new screen
                if (!NorviRex.getApp().isGuestUser())
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putString("key_app_version", "1.2");

                // Request code 2 pairs with onActivityResult, which loads new badges for a
                // signed-in user when What's New returns RESULT_OK.
                Intent i = new Intent(NewsFeedActivityOld.this, WhatsNewActivity.class);
                i.putExtra("new_user", isNewUser);
                startActivityForResult(i, 2);
                AppUtils.animateUp(NewsFeedActivityOld.this, true);
            }
        } else {
            if (!NorviRex.getApp().isGuestUser())
                PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putString("key_app_version", "1.2");


            Intent i = new Intent(NewsFeedActivityOld.this, WhatsNewActivity.class);
            i.putExtra("new_user", isNewUser);
            startActivityForResult(i, 2);
            AppUtils.animateUp(NewsFeedActivityOld.this, true);
        }
    }

    /**
     * Handles request code 1 from TournamentSelectionActivity, started in loadTournaments, and
     * code 2 from What's New. Only RESULT_OK results are acted on, and for code 1 the returned
     * intent must be present to read the tournament id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("MatchesActivity", "onActivityResult");
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // A missing "tournament_id" gives 0, and the team screen is still opened with it.
                int tournamentId = data.getIntExtra("tournament_id", 0);
                Intent intent = new Intent(this, MyMatchTeamSelection.class);
                intent.putExtra("displayAddFragment", true);
                intent.putExtra("MainActivity", true);
                intent.putExtra("tournament_id", tournamentId);
                intent.putExtra("activity_title", getString(com.norvirex.norvirex.R.string.title_teams));

                startActivity(intent);
                AppUtils.animateForward(this, true);
            } else if (requestCode == 2) {
                if (!NorviRex.getApp().isGuestUser())
                    loadNewlyBadges();

            }
        }


    }

    /**
     * Uploads the file at userImagePath, which must be non-null, while a progress dialog is shown.
     * On success the returned "url" becomes the profile photo on the current user, in the saved
     * user JSON and in the user table, and PROFILE_APP_API_CALL_TIME in user preferences is
     * blanked. On error the message is shown in a toast and nothing is stored.
     */
    public final void uploadProfilePic() {
        MultipartBody.Part filePart = ProgressRequestBody.createMultipartBodyPart(new File(userImagePath), null);
        final Dialog dialog = AppUtils.showProgress(this, true);

        ApiCallManager.enqueue("upload_media", NorviRex.apiService.uploadMedia(AppUtils.getDeviceId(this),
                (NorviRex.getApp().isGuestUser() ? null : NorviRex.getApp().getCurrentUser().getAccessToken()),
                NorviRex.getApp().getCurrentUser().getUserId(),

                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null, filePart), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    Logger.d((Object) ("err " + errorResponse));
                    AppUtils.showToast(NewsFeedActivityOld.this, errorResponse.getMessage(), 1, false);
                    return;
                }

                // NOTE: errorResponse is null means success so continue, baseResponse will have response data
                JsonObject jsonResp = (JsonObject) baseResponse.getData();
                Logger.d((Object) ("uploadPlayerProfilePic " + jsonResp));
                try {
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_USER).putString(PrefKeys.PROFILE_APP_API_CALL_TIME, "");
                    User user = NorviRex.getApp().getCurrentUser();
                    JSONObject obj = new JSONObject(jsonResp.toString());
                    // The photo is set both on the local user reference and on a fresh
                    // getCurrentUser() result, then saved through updateUser and insertOrUpdate
                    // into UserTable.
                    user.setProfilePhoto(obj.optString("url"));
                    NorviRex.getApp().getCurrentUser().setProfilePhoto(obj.optString("url"));
                    NorviRex.getApp().updateUser(user.toJson());
                    NorviRex.getApp();
                    NorviRex.database.insertOrUpdate(UserTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Back closes layers in order: the secondary drawer menu, then the drawer, then the feed. With
     * the feed at the top, as reported by layoutManager.I(), the activity finishes; otherwise the
     * first press scrolls to the top and reloads, and a second press within two seconds finishes.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (navigationViewAlt.getVisibility()==View.VISIBLE) {
                setAlternateNavVisible(false);
            } else {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else {
            if (layoutManager.I()==0) {
                finish();
            } else {
                if (isBusy) {
                    finish();
                    return;
                }
                isBusy = true;
                // Stops trackFeedView from recording while the list jumps to the top; loadNewsFeed
                // clears the flag when the posted reload starts.
                isEndReached = true;
                recyclerViewNewsFeed.scrollToPosition(0);
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPendingRefresh) {
                            mSwipeRefreshLayout.setRefreshing(true);

                            lastResponse = null;
                            loadNewsFeed(null, null, true);
                        }
                    }
                });


                // Two seconds after the first press the flag clears, so a later Back scrolls and
                // reloads again instead of finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset the double back press flag
                        isBusy = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Valid only when the text has exactly four characters: "123" and "12345" fail, "1234" passes.
     * Length is the only check made here.
     */
    public final boolean isPinValid() {
        return !(AppUtils.isEmptyString(etPin.getText().toString()) || etPin.getText().toString().length() != 4);
    }

    /**
     * Handles the PIN panel buttons, the drawer header and settings row, the drawer profile image
     * and the show or hide PIN toggle. A guest who taps the header or image is sent to sign-up and
     * this screen finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Maybe Later returns to the feed without storing a PIN. onCreate already set
            // "key_fist_pin", so the panel does not open by itself on the next launch unless the
            // intent asks for it.
            case com.norvirex.dcl.R.id.btnMaybeLate:
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                layPin.setVisibility(View.GONE);
                checkAppVersion();
                break;
            case com.norvirex.dcl.R.id.layHeader:
            case com.norvirex.norvirex.R.id.imgVSettings:
                if (NorviRex.getApp().isGuestUser()) {
                    startActivity(new Intent(NewsFeedActivityOld.this, SignUpActivity.class));
                    finish();
                    AppUtils.animateForward(this, true);
                } else {
                    Intent i1 = new Intent(NewsFeedActivityOld.this, UserProfileActivityKt.class);
                    i1.putExtra("myProfile", true);
                    i1.putExtra("edit", true);
                    i1.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                    startActivity(i1);
                    AppUtils.animateForward(this, true);
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case com.norvirex.dcl.R.id.btnSubmit:
                if (AppUtils.isNetworkAvailable(this)) {
                    AppUtils.hideKeyboard(this, etPin);
                    // The length check runs only after the network check passes, so an offline tap
                    // shows the no-internet toast instead.
                    if (!isPinValid()) {
                        AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.error_set_pin_msg), 1, false);
                        return;
                    }
                    setPin(etPin.getText().toString());
                } else {
                    AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, false);
                }
                break;
            case com.norvirex.norvirex.R.id.imgVUser:
                if (NorviRex.getApp().isGuestUser()) {
                    startActivity(new Intent(NewsFeedActivityOld.this, SignUpActivity.class));
                    finish();
                    AppUtils.animateForward(this,true);
                } else {
                    // A default photo starts the photo picker. userImagePath is nulled first so
                    // loadUserProfileImage uploads the chosen file on the next resume. Any other
                    // photo opens the user's own profile.
                    if(NorviRex.getApp().getCurrentUser().getProfilePhoto().contains("default.png")) {
                        userImagePath=null;
                        refreshIfNeeded();
                    } else {
                        Intent i = new Intent(NewsFeedActivityOld.this, UserProfileActivityKt.class);
                        i.putExtra("myProfile", true);
                        i.putExtra("edit", true);
                        i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                        startActivity(i);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        AppUtils.animateForward(this,true);
                    }
                }
                break;
            case com.norvirex.dcl.R.id.tvShowPin:
                // The current label decides the direction: while it reads show_pin the PIN is
                // unmasked and the label becomes hide_pin, and the other way round.
                if(tvShowPin.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.show_pin))){
                    setPinVisible(true);
                    tvShowPin.setText(getString(com.norvirex.norvirex.R.string.hide_pin));
                } else {
                    setPinVisible(false);
                    tvShowPin.setText(getString(com.norvirex.norvirex.R.string.show_pin));
                }
                break;
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so it returns true at once. Otherwise
     * it collects any missing storage or camera permissions, sets cameraPermissionGranted when
     * camera is already granted, and when anything is missing it requests it under code 3 and
     * returns false.
     */
    public final boolean requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            int hasCameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            List<String> permissions = new ArrayList<String>();
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            } else {
                cameraPermissionGranted = true;
            }
            if (!permissions.isEmpty()) {
                String[] params = permissions.toArray(new String[permissions.size()]);
                requestPermissions(params, 3);
                return false;
            }
        }

        return true;
    }

    /**
     * The login button in the guest bottom bar opens sign-up and finishes the feed.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnLogin)
    public void btn_Login(View v) {
        startActivity(new Intent(this, SignUpActivity.class));
        finish();
        AppUtils.animateForward(this,true);
    }

    /**
     * Setup order matters: notification extras are handled before the layout, the city is resolved
     * before the first feed request, the drawer is built before its listener, and the PIN panel or
     * version check is chosen before the cached feed is shown and the network feed is requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance(NewsFeedActivityOld.this);

        Fabric.with(this, new Crashlytics());
        // A notification extra "id" opens its target screen at once and marks the notification
        // read, unless "extra_is_quiz" is true; the feed is still built behind it.
        if (getIntent().getExtras() != null) {
            Logger.d((Object) ("getIntent().getExtras() " + getIntent().getExtras()));
            Bundle extras = getIntent().getExtras();

            if (!extras.getBoolean("extra_is_quiz", false)) {
                String matchId = extras.getString("id");
                if (matchId != null) {
                    Intent intentMatchInfo = AppUtils.getNotificationIntent(NewsFeedActivityOld.this,
                            extras.getString("type"), matchId, 0, true, true);
                    AppUtils.markNotificationRead(NewsFeedActivityOld.this);
                    if (intentMatchInfo != null) {
                        startActivity(intentMatchInfo);
                    }
                }
            }

            if (getIntent().hasExtra("new_user")) {
                isNewUser = getIntent().getBooleanExtra("new_user", false);
            }
        }
        setContentView(com.norvirex.norvirex.R.layout.activity_news_feed_old);
        ButterKnife.bind(this);

        // The city comes from the "cityId" extra. A signed-in user with no extra uses their own
        // city; every other case, including a non-zero extra, is replaced by the stored
        // "pref_city_id". For example, a guest with extra 0 and a stored 12 gets 12.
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

        // The title is hidden because the toolbar shows a logo; setupNavigationDrawer and the
        // drawer listener choose the Pro or regular logo.
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        drawerLayout = findViewById(com.norvirex.dcl.R.id.drawer_layout);

        // The toggle ties the toolbar's menu icon to the drawer, and syncState sets the icon to
        // match the drawer's current open state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                com.norvirex.norvirex.R.string.navigation_drawer_open,
                com.norvirex.norvirex.R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView = findViewById(com.norvirex.norvirex.R.id.nav_view);
        navigationViewAlt = findViewById(com.norvirex.norvirex.R.id.nav_sub_book);

        // Both drawer menus share this one LayoutParams object with a top margin of the toolbar
        // height, so they open below the toolbar.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) navigationView.getLayoutParams();
        lp.setMargins(0, AppUtils.getToolbarHeight(this), 0, 0);
        navigationView.setLayoutParams(lp);
        navigationViewAlt.setLayoutParams(lp);
        // Must run after both menus are found. It also caches the header views used by the drawer
        // listener below, starts the progress fetch for a signed-in user and reads remote config.
        setupNavigationDrawer();
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

                // Guests skip all of this. For a logged-in user, a pending is_update_profile flag
                // is consumed once: it is reset and a refresh is started. Without the flag,
                // updateLoadingProgress runs while playerProgress is below 100.
                if (!NorviRex.getApp().isGuestUser()) {
                    if (PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                            .getBoolean("is_update_profile", false)) {
                        PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                                .putBoolean("is_update_profile", false);
                        fetchPlayerProgress(true);
                    } else {
                        if (playerProgress < 100) {
                            updateLoadingProgress();
                        }
                    }

                    errorText.setVisibility(View.VISIBLE);

                    // The Pro label and logo are reapplied on every drawer open, so a change in
                    // the user's Pro flag shows the next time the drawer opens.
                    if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                        emptyText.setText("Pro User");
                        errorText.setText("Pro User");
                        toolbar.setLogo(com.norvirex.norvirex.R.drawable.norvirex_pro_modal_logo);
                    } else {
                        emptyText.setText("Go Pro");
                        errorText.setText("Free User");
                        toolbar.setLogo(com.norvirex.norvirex.R.drawable.norvirex_logo);
                    }
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer hides the secondary menu at once, without the slide
                // animation, so the drawer reopens on the main menu.
                navigationViewAlt.setVisibility(View.GONE);
            }
        });
        layoutNoInternet.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        // Shows the PIN panel for a signed-in user with no PIN set, either when no first prompt
        // was shown yet and the intent does not carry "is_set_pin" true, or when the intent
        // carries "is_set_pin" explicitly false. A first launch with no extra prompts; the next
        // launch with no extra does not, because "key_fist_pin" is stored.
        if (!NorviRex.getApp().isGuestUser() && !PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                .getBoolean("pref_is_set_pin", false) && ((!PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                .getBoolean("key_fist_pin", false) && !getIntent()
                .getBooleanExtra("is_set_pin", false)) || (getIntent().hasExtra("is_set_pin") && !getIntent()
                .getBooleanExtra("is_set_pin", true)))) {
            PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                    .putBoolean("key_fist_pin", true);

            showPinVerification();
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            layPin.setVisibility(View.GONE);
            checkAppVersion();
        }

        layoutNoInternet.setVisibility(View.GONE);
        // The spinner stays visible until loadNewsFeed hides it; it is shown over the cached feed.
        progressBar.setVisibility(View.VISIBLE);
        // Show the cached feed until fresh data arrives
        String s = PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE)
                .getString("pref_news_feed_data");
        // The cache is the raw array saved on the last page-one load. Items whose item type is 0
        // are dropped, as in the network parse. This adapter has no load-more listener; the first
        // network reply replaces it.
        if (!AppUtils.isEmptyString(s)) {
            try {
                ArrayList<MainNewsFeed> newsFeedArrayList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    MainNewsFeed mainNewsFeed = new MainNewsFeed(this, jsonObject);
                    if (mainNewsFeed.getItemType() != 0) {
                        newsFeedArrayList.add(mainNewsFeed);
                    }
                }
                feedAdapter = new NewsFeedAdapter(NewsFeedActivityOld.this, newsFeedArrayList);
                recyclerViewNewsFeed.setAdapter(feedAdapter);
                headerView.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // lastResponse is still null, so this reply takes the page-one path, even though
        // isFreshLoad is false.
        loadNewsFeed(null, null, false);

        // campaignStatus is still 0 here, so the Invite entry stays hidden until the side menu
        // data arrives and applySideMenuData rebuilds the bar.
        setupTopMenu();

        if (!NorviRex.getApp().isGuestUser()) {
            User user = NorviRex.getApp().getCurrentUser();
            // registerPushToken ends by calling loadSideMenuData, so this chain also fills the
            // quiz, poll and invite drawer items and the top bar.
            registerPushToken();

            Analytics.getInstance(NewsFeedActivityOld.this)
                    .setUserProperty("City", NorviRex.database.getCityName(user.getCityId()));
        } else {

            setupGuestCity();

            Analytics.getInstance(NewsFeedActivityOld.this)
                    .setUserProperty("City", NorviRex.database.getCityName(
                            PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getInteger("pref_city_id")));
        }
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        // The token itself is not logged, only whether it exists.
        Logger.d((Object) ("TOKEN " + (pushToken != null ? "available" : "missing")));

        notificationReceiver = new NotificationReceiver();
        registerReceiver(notificationReceiver, new IntentFilter("intent_notification_broadcast"));

        // With no item animator, notifyItemChanged rebinds a card in place without the default
        // change crossfade.
        recyclerViewNewsFeed.setItemAnimator(null);
        layoutManager = new CustomLayoutManager(this);
        recyclerViewNewsFeed.setLayoutManager(layoutManager);
        recyclerViewNewsFeed.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (feedAdapter == null) {
                    return;
                }
                // The position indexes the adapter's current list. The item is stored in
                // currentFeed before dispatch, so each branch below works on the same item.
                MainNewsFeed data = feedAdapter.getData().get(position);
                currentFeed = data;
                switch (view.getId()) {
                    case com.norvirex.dcl.R.id.btnGoPro:
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast(NewsFeedActivityOld.this,
                                    getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                        } else {
                            openProOrInsights("FOLLOWER_PRO_CARD", "");
                        }
                        break;
                    case com.norvirex.norvirex.R.id.ivFullScreen:
                        Intent intent = new Intent(NewsFeedActivityOld.this, VideoYouTubePlayerActivity.class);

                        // Only item types 16 and 13 add the video id and seek position; other
                        // types open the player with just the feed item.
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
                        isActionPending = true;
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showToast(NewsFeedActivityOld.this,
                                    getString(com.norvirex.norvirex.R.string.please_login_msg), 3, true);
                        } else {
                            // The card view is kept in loadingView before the share link is
                            // built. Its title is kept in feedTitle for the share text.
                            View layCenterCard = adapter.getViewByPosition(recyclerViewNewsFeed, position,
                                    com.norvirex.norvirex.R.id.layCenterCard);

                            loadingView = layCenterCard;

                            lastQuery = "";
                            TextView tvTitle = (TextView) adapter.getViewByPosition(recyclerViewNewsFeed, position,
                                    com.norvirex.dcl.R.id.tvTitle);
                            if (tvTitle != null) {
                                feedTitle = tvTitle.getText().toString();
                            }

                            if (loadingView != null) {
                                AppUtils
                                        .preventDoubleClick(NewsFeedActivityOld.this, view
                                                .findViewById(com.norvirex.dcl.R.id.tvShare));

                                // Only item types 4 and 6 build a link on this path; any other
                                // type leaves lastQuery empty and the share text falls back to
                                // share_feed.
                                switch (data.getItemType()) {
                                    case 4:
                                        lastQuery = ("https://norvirex.in/scorecard/" + data.getTypeId() + "/individual/"
                                                + data.getMatchHero().getTeamName() + "-vs-" + data
                                                .getMatchHero().getOppTeamName());
                                        break;
                                    case 6:
                                        lastQuery = ("https://norvirex.in/tournament/" + data
                                                .getTypeId() + "/" + data.getTournamentHero().getTournamentName());
                                        break;
                                }

                                // The share URL in lastQuery is stored back
                                // with spaces turned into hyphens. For example, "Lions vs Tigers"
                                // becomes "Lions-vs-Tigers".
                                lastQuery = lastQuery.replace(" ", "-");
                                // With storage permission granted, or below API 23, the share
                                // starts now; otherwise an explanation dialog asks first and
                                // permission code 102 resumes it.
                                checkStoragePermissionAndShare(loadingView);
                            }
                        }
                        break;
                    case com.norvirex.norvirex.R.id.layShare:
                        // False sends openShareIntent down the bottom-sheet path, which shares the
                        // card image with text.
                        isActionPending = false;
                        lastQuery = "";
                        View layCenterCard = adapter.getViewByPosition(recyclerViewNewsFeed, position,
                                com.norvirex.norvirex.R.id.layCenterCard);
                        loadingView = layCenterCard;

                        TextView tvTitle = (TextView) adapter.getViewByPosition(recyclerViewNewsFeed, position,
                                com.norvirex.dcl.R.id.tvTitle);
                        if (tvTitle != null) {
                            feedTitle = tvTitle.getText().toString();
                        }

                        if (loadingView != null) {
                            AppUtils
                                    .preventDoubleClick(NewsFeedActivityOld.this,
                                            view.findViewById(com.norvirex.dcl.R.id.tvShare));

                            // Build the public web link for the shared card
                            switch (data.getItemType()) {
                                case 2:
                                    lastQuery = ("https://norvirex.in/upcoming-match/"
                                            + data.getMatchUpcoming().getTeamA() + "/" + data
                                            .getMatchUpcoming().getTeamB() + "/" + data
                                            .getMatchUpcoming().getTeamAId() + "/" + data
                                            .getMatchUpcoming().getTeamBId() + "/" + data
                                            .getMatchUpcoming().getMatchId());
                                    break;

                                case 1:
                                    lastQuery = ("https://norvirex.in/scorecard/" + data.getTypeId() + "/"
                                            + (AppUtils.isEmptyString(data
                                            .getMatchLive().getTournamentName()) ? "individual" : data
                                            .getMatchLive().getTournamentName())
                                            + "/" + data
                                            .getMatchLive().getTeamA() + "-vs-" + data
                                            .getMatchLive().getTeamB());
                                    break;
                                case 4:
                                    lastQuery = ("https://norvirex.in/scorecard/" + data.getTypeId() + "/individual/"
                                            + data.getMatchHero().getTeamName() + "-vs-" + data
                                            .getMatchHero().getOppTeamName());
                                    break;
                                case 6:
                                    lastQuery = ("https://norvirex.in/tournament/" + data
                                            .getTypeId() + "/" + data.getTournamentHero().getTournamentName
                                            ());
                                    break;

                                case 3:
                                    // hasValidResult picks the link: a scorecard link for a normal
                                    // result or for an abandoned or walkover match that has
                                    // innings, and the match-detail link otherwise.
                                    if (hasValidResult(data.getMatchPast())) {
                                        lastQuery = ("https://norvirex.in/scorecard/" + data.getTypeId()
                                                + "/" + (AppUtils
                                                .isEmptyString(data
                                                        .getMatchPast().getTournamentName()) ? "individual" : data
                                                .getMatchPast().getTournamentName())
                                                + "/" + data
                                                .getMatchPast().getTeamA() + "-vs-" + data
                                                .getMatchPast().getTeamB());
                                    } else {
                                        lastQuery = ("https://norvirex.in/match-detail/"
                                                + data.getMatchPast().getTeamA() + "/" + data
                                                .getMatchPast().getTeamB() + "/" + data
                                                .getMatchPast().getTeamAId() + "/" + data
                                                .getMatchPast().getTeamBId() + "/" + data
                                                .getMatchPast().getMatchId());
                                    }
                                    break;

                                case 8:
                                    // For the international subtype that label replaces the city
                                    // name in the link.
                                    if (data.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international))) {
                                        lastQuery = ("https://norvirex.in/cricket-news/" + data
                                                .getTypeId() + "/" + getString(com.norvirex.norvirex.R.string.news_international) + "/" + data
                                                .getNews().getTitle());
                                    } else {
                                        lastQuery = ("https://norvirex.in/cricket-news/" + data
                                                .getTypeId() + "/" + data.getNews().getCityName() + "/" + data
                                                .getNews().getTitle());
                                    }
                                    break;

                                case 13:
                                case 14:
                                case 15:
                                case 16:
                                case 21:
                                case 22:
                                case 23:
                                case 24:
                                case 30:
                                    lastQuery = ("https://norvirex.in/cricketfeed/" + data.getId());
                                    break;

                                case 5:
                                    lastQuery = ("https://norvirex.in/gamification/" + data.getTypeId());
                                    break;
                                case 28:
                                    String cityName = "";
                                    if (data.getSubType().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.news_international))) {
                                        cityName = getString(com.norvirex.norvirex.R.string.news_international);
                                    } else {
                                        cityName = data.getNews().getCityName();
                                    }

                                    // A blank city falls back to the item's type string, so the
                                    // link always has a middle segment.
                                    if (AppUtils.isEmptyString(cityName)) {
                                        cityName = data.getType();
                                    }
                                    lastQuery = ("https://norvirex.in/cricket-news/" + data
                                            .getTypeId() + "/" + cityName + "/" + data.getNews()
                                            .getTitle());
                                    break;


                                case 11:
                                    lastQuery = ("https://norvirex.in/cricket-ground-detail/" + data.getTypeId() + "/"
                                            + data.getGround()
                                            .getCityName() + "/" + data.getGround().getName());
                                    break;

                                case 12:
                                    lastQuery = ("https://norvirex.in/cricket-academy/" + data.getTypeId() + "/"
                                            + data.getAcademy()
                                            .getCityName() + "/" + data.getAcademy().getCenterName());
                                    break;

                                // A missing tournament object uses "t" as the name segment.
                                case 9:
                                    lastQuery = ("https://norvirex.in/tournament/" + data.getTypeId()
                                            + "/" + (data.getTournament() != null ? data.getTournament()
                                            .getName() : "t"));
                                    break;
                                case 26:
                                    TournamentWinner winningTeam = data.getWinningTeam();

                                    lastQuery = ("https://norvirex.in/tournament/" + winningTeam
                                            .getTournamentId() + "/" + (winningTeam.getTournamentName() != null ? winningTeam.getTournamentName() : "t"));
                                    break;
                                case 27:
                                    TournamentWinner runnerUpTeam = data.getRunnerUpTeam();
                                    lastQuery = ("https://norvirex.in/tournament/" + runnerUpTeam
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
                                    lastQuery = ("https://norvirex.in/cricket-news/" + data.getTypeId() + "/" + cityName1 + "/" + data.getNews().getTitle());
                                    break;
                            }

                            // Any item type not listed above leaves lastQuery empty, which makes
                            // openShareIntent use the share_feed text.
                            lastQuery = lastQuery.replace(" ", "-");
                            checkStoragePermissionAndShare(loadingView);
                        }
                        break;
                    case com.norvirex.norvirex.R.id.layLikes:
                        // The likers list opens only when the item has at least one like.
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
                            // toggleLike sends like or unlike based on the current flag and
                            // updates the count only after the server replies.
                            toggleLike(data, position, view);
                        }

                        break;

                    case com.norvirex.norvirex.R.id.btnViewAll:
                        // Item type 12 opens booking at tab 0 and type 11 at tab 2; the button
                        // does nothing for other types.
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

                    case com.norvirex.norvirex.R.id.btnVoteShare: // the poll card's Vote (or Share) button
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
                        // Only item types 16 and 13 route their redirect URL through
                        // handleFeedAction; other types ignore this button.
                        switch (data.getItemType()) {

                            case 16:
                                handleFeedAction(data.getDataSubType(), data.getCricketVideo()
                                        .getRedirectUrl(), data);
                                break;

                            case 13:
                                handleFeedAction(data.getDataSubType(), data.getCricketTips()
                                        .getRedirectUrl(), data);
                                break;

                        }

                        break;
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (feedAdapter == null) {
                    return;
                }
                // The adapter position indexes the adapter's current data. The click is logged to
                // analytics before the dispatch, and trackFeedView records it after the switch.
                MainNewsFeed data = feedAdapter.getData().get(position);

                Analytics.getInstance(NewsFeedActivityOld.this).logEvent("News-Feed-Click",
                        "item_name", data.getType(),
                        "item_id", data.getId(),
                        "item_category", data.getSubType(),
                        "Content Type Id", "" + data.getTypeId(),
                        "Date Time", AppUtils.getCurrentDateTime());

                switch (data.getItemType()) {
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
                        // openMatch decides between the scorecard and the match-info screen from
                        // the result and the innings.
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
                        Logger.d((Object) ("URL " + sponsor.getRedirectUrl()));
                        // Sponsor subtypes are checked in order. The premium feature subtypes come
                        // first; PROMOTE_TOURNAMENT, PROMOTE_GROUND and PROMOTE_ACADEMY open their
                        // screens only when a redirect id is present and the redirect URL is
                        // empty; anything else with a URL is opened as a link or dialled. For
                        // example, PROMOTE_GROUND with id "42" and a URL set goes to the URL
                        // branch.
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
                            // The redirect id must be an integer string; Integer.parseInt throws
                            // on anything else.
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
                            // A URL containing "http" or "www" counts as a web link; Play Store
                            // links open through ACTION_VIEW and the rest through openUrl.
                            if (sponsor.getRedirectUrl().contains("http") || sponsor.getRedirectUrl()
                                    .contains("www")) {
                                if (sponsor.getRedirectUrl().contains("play.google")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sponsor
                                            .getRedirectUrl())));
                                } else {
                                    openUrl(sponsor.getRedirectUrl());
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
                                                // The Yes or No choice is tracked as FEED_CALL_YES
                                                // or FEED_CALL_NO before the dialer opens.
                                                trackFeedView(data.getId(), "FEED_CALL_YES", data);
                                                try {
                                                    Intent callIntent = new Intent(Intent.ACTION_DIAL,
                                                            Uri.parse("tel:" + sponsor.getRedirectUrl()));
                                                    // ACTION_DIAL only opens the dialer with the number
                                                    // filled in, so no call permission is needed; the
                                                    // catch covers devices with no dialer.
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
                                                trackFeedView(data.getId(), "FEED_CALL_NO", data);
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
                        Logger.d((Object) ("URL " + announcement.getRedirectUrl()));
                        // Announcements pass their subtype and redirect URL to handleFeedAction,
                        // which either opens a screen or falls back to a link or a call.
                        handleFeedAction(data.getDataSubType(), announcement.getRedirectUrl(),
                                data);
                        break;

                    case 23:
                        NewsfeedCommonType trivia = data.getTrivia();
                        if (!AppUtils.isEmptyString(trivia.getRedirectUrl())) {
                            openUrl(trivia.getRedirectUrl());
                        }
                        break;
                    case 24:
                        NewsfeedCommonType rule = data.getRule();
                        if (!AppUtils.isEmptyString(rule.getRedirectUrl())) {
                            openUrl(rule.getRedirectUrl());
                        }
                        break;

                    case 5:
                        Intent intent = new Intent(NewsFeedActivityOld.this, BadgeDetailActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("my_badges", false);
                        intent.putExtra("extra_is_news_feed", true);
                        // The badge screen gets an empty list and finds the badge through
                        // "gamification_id".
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
                        ViewPager viewPager = (ViewPager) adapter.getViewByPosition(recyclerViewNewsFeed, position,
                                com.norvirex.norvirex.R.id.imageViewPager);
                        if (viewPager != null) {
                            // A banner carousel opens the media item on the page the ViewPager
                            // currently shows. Media with a redirect type go through
                            // openMediaRedirect; the rest go through handleFeedAction with that
                            // page's URL.
                            if (!AppUtils.isEmptyString(data.getBannerOnly().getMediaList().get(viewPager.getCurrentItem()).getRedirectType())) {
                                openMediaRedirect(data.getBannerOnly().getMediaList().get(viewPager.getCurrentItem()), data
                                        .getBannerOnly().getMediaList().get(viewPager.getCurrentItem()).getRedirectUrl(), data);
                            } else {
                                handleFeedAction(data.getDataSubType(), data.getBannerOnly().getMediaList().get(viewPager.getCurrentItem()).getRedirectUrl(), data);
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
                        // The coupon dialog is shown first, then the Pro flow starts with the
                        // "BIRTHDAY" tag.
                        showBirthdayCoupon(data.getBirthdayData().getCouponCode());
                        openProOrInsights("BIRTHDAY", "");
                        break;
                    case 33:
                        // For this item type the type id is used as the match id; non-positive ids
                        // do nothing.
                        int matchId = data.getTypeId();

                        if (matchId > 0) {
                            openInsightsOrPro(matchId, "MATCH_TIPS", "match");
                        }
                        break;
                }

                // Recorded for every handled item click, including clicks that only show a login
                // toast or match no case.
                trackFeedView(data.getId(), "NEWS_FEED_CLICK", data);
            }


        });
    }


    /**
     * Caches the badge views from the notification action view, hides the badge with a count of 0
     * and, for a signed-in user, reloads the count. onResume calls invalidateOptionsMenu, so this
     * runs again and refreshes the count on each resume.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.main, menu);

        // Action view of the notifications menu item
        MenuItem item = menu.findItem(com.norvirex.norvirex.R.id.action_notification);
        // A menu item with an action view does not deliver taps to onOptionsItemSelected, so the
        // action view gets its own click listener below.
        actionView = item.getActionView();

        badgeCountText = actionView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        badgeLayout = actionView.findViewById(com.norvirex.norvirex.R.id.layBall);
        Logger.d("onCreateOptionsMenu");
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

    /**
     * The music stream is unmuted when the screen is destroyed, and the receiver registered in
     * onCreate is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setMuted(false);
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
    }

    /**
     * Handles notification extras when the running activity receives a new intent. Unlike onCreate
     * it does not check "extra_is_quiz"; any "id" with a resolvable target opens that screen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Analytics.trackScreen(NewsFeedActivityOld.this);

        //initialize crashlytics
        Fabric.with(this, new Crashlytics());

        Logger.d("NEW INNTET MAIN " + intent.getExtras());
        if (intent.getExtras() != null) {
            Logger.d("getIntent().getExtras() " + getIntent().getExtras());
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

    /**
     * Handles the notifications and search toolbar items; guests get a login toast for
     * notifications.
     */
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

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unmutes the music stream when leaving the screen; onResume applies isMuted again.
     */
    @Override
    public void onPause() {
        super.onPause();
        setMuted(false);
    }

    /**
     * Code 3 comes from requestStoragePermissions and code 102 from the share permission dialog.
     * Other codes go to the superclass.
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
                                Logger.e("msg", "storage granted");
                            }
                        } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "READ granted");
                            }
                        } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "CAMERA granted");
                                // This flag is set only here and never cleared, so a later code 3
                                // result still opens the photo pick once camera was granted
                                // before.
                                cameraPermissionGranted = true;
                            }
                        }

                    }
                }

                if (cameraPermissionGranted) {
                    selectPhoto();
                }
                break;

            // The permission is checked again instead of reading grantResults; when granted, the
            // card kept in loadingView is shared.
            case 102:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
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
     * Returning to the screen reloads new badges for a signed-in user.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        Logger.e("onRestart");
        if (!NorviRex.getApp().isGuestUser()) {
            loadNewlyBadges();
        }
    }

    /**
     * Reapplies the mute state, refreshes the profile image and the options menu for a signed-in
     * user, toggles the guest bottom bar and checks after 400 ms whether the rate prompt is due.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        Analytics.trackScreen(NewsFeedActivityOld.this);
        setMuted(isMuted);
        //initialize crashlytics
        Fabric.with(this, new Crashlytics());

        // profileImage is set in setupNavigationDrawer, which runs in onCreate.
        if (!NorviRex.getApp().isGuestUser() && profileImage != null)
            loadUserProfileImage();

        if (!NorviRex.getApp().isGuestUser()) {
            lnrBtm.setVisibility(View.GONE);
            // Rebuilding the menu runs onCreateOptionsMenu again, which reloads the notification
            // count.
            invalidateOptionsMenu();
        } else {
            lnrBtm.setVisibility(View.VISIBLE);
        }
        // The rate prompt is checked only when MetaDataIntentService is not running. It needs the
        // app unrated and the prompt enabled, then either seven days since the recorded update
        // time or, with no update time, more than five launches. For example, an update recorded
        // eight days ago shows it, and six launches with no update time also show it.
        if (!AppUtils.isServiceRunning(this, MetaDataIntentService.class)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Long lastAppUpdateTime = PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE).
                            getLong(PrefKeys.KEY_LAST_APP_UPDATE_TIME, 0);

                    if (!PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE).getBoolean(PrefKeys.KEY_IS_APP_RATED, false)) {
                        if (PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE).getBoolean(PrefKeys.KEY_RATE_PROMPT_ENABLED, false)) {
                            if (lastAppUpdateTime > 0) {
                                if (System.currentTimeMillis() >= (lastAppUpdateTime + TimeUnit.DAYS.toMillis(7))) {
                                    showRateDialog();
                                }
                            } else {
                                if (PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE).getInteger("key_app_launch") > 5) {
                                    showRateDialog();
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
        Logger.e("onStart");
    }

    /**
     * Cancels the pending calls for these tags. Calls with other tags, such as
     * get_player_progress, follow-player, get_match_type, resend_otp, upload_media and
     * endorse-player, are not cancelled here.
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
     * Builds the share text: share_feed with the card title when lastQuery is empty, otherwise
     * "link: title". On the action path it shares the captured card image at once and hints after
     * two seconds; on the share path offer posts and birthday cards replace the text, and a bottom
     * sheet with the captured image is added unless the activity is finishing.
     */
    public void openShareIntent(View view) {
        String strShare;
        if (AppUtils.isEmptyString(lastQuery)) {
            strShare = getString(com.norvirex.norvirex.R.string.share_feed, feedTitle);
        } else {
            strShare = lastQuery + ": " + feedTitle;
        }

        // Without a touched item the content name falls back to the newsfeed label; otherwise it
        // is "type-subtype".
        String detailString = currentFeed != null ? (currentFeed.getType() + "-" + currentFeed.getSubType()) : getString(com.norvirex.norvirex.R.string.newsfeed);

        if (isActionPending) {
            // captureViewBitmap returns null when the capture fails.
            AppUtils.shareImage(this, captureViewBitmap(view), "");
            showSelectStatusHint();
        } else {
            if (currentFeed != null) {
                switch (currentFeed.getItemType()) {
                    case 30:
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

            // The fragment is added through a transaction only while the activity is not
            // finishing.
            if (!isFinishing()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(shareBottomSheetFragment, shareBottomSheetFragment.getTag());
                ft.commit();
            }
        }
    }

    /**
     * Reads "pref_key_search_help" from PREF_FILE. When set it moves on to showHomeHelp; otherwise
     * the search hint is posted after 100 ms on the toolbar's search action.
     */
    public void showSearchHelp() {
        if (PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getBoolean("pref_key_search_help", false)) {
            showHomeHelp();
        } else {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSearchTips(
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
        // The hint waits two seconds after the image share starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showHint(NewsFeedActivityOld.this, getString(com.norvirex.norvirex.R.string.select_status_on_top));
            }
        }, 2000);
    }

    /**
     * Fetches the items newer than lastSeenTime for cityId and puts them at the top of the feed,
     * after scrolling to the top and hiding the new-feed card. feedAdapter must exist before this
     * runs.
     */
    public final void loadNewFeed() {
        recyclerViewNewsFeed.smoothScrollToPosition(0);
        headerView.setVisibility(View.VISIBLE);
        cvNewFeed.setVisibility(View.GONE);

        ApiCallManager.enqueue("get-new-news-feed", NorviRex.apiClient.getNewNewsfeed(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), lastSeenTime, cityId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse res) {
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("err " + err);

                } else {
                    try {
                        ArrayList<MainNewsFeed> feeds = new ArrayList<>();
                        JSONArray jsonArray = res.getJsonArray();
                        Logger.e(jsonArray.toString());
                        // The next call asks for items after this server time, so items already
                        // added are not fetched again.
                        lastSeenTime = Long.valueOf(res.getPage().getServerdatetime());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            MainNewsFeed feedData = new MainNewsFeed(NewsFeedActivityOld.this, jsonObject);
                            if (feedData.getItemType() != 0) {
                                feeds.add(feedData);
                            }
                        }

                        headerView.setVisibility(View.GONE);
                        // Inserted at index 0 in server order, ahead of the items already shown.
                        newsFeedList.addAll(0, feeds);
                        feedAdapter.replaceData(newsFeedList);
                        recyclerViewNewsFeed.scrollToPosition(0);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows newly earned badges in a dialog only when the response holds at least one. After that
     * it marks them through sendNewlyBadgesView. For logged-in users the app version check runs
     * after both an error and a success.
     */
    public final void loadNewlyBadges() {
        ApiCallManager.enqueue("get_newly_badges", NorviRex.apiClient.getNewlyBadges(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse res) {
                if (err != null) {
                    Logger.d("err " + err);
                    Logger.e("isUpdateAppVersion>> " + isLoggedIn);
                    if (isLoggedIn) {
                        reportAppVersion();
                    }
                    // checkPendingDialogs runs only on the error path, so a successful reply never
                    // triggers the rate prompt from here.
                    checkPendingDialogs();

                } else {
                    try {
                        JSONArray jsonArray = res.getJsonArray();
                        Logger.d("Badges " + jsonArray);

                        ArrayList<Gamification> badges = new ArrayList<>();
                        // The dialog and sendNewlyBadgesView run only for a non-empty list; an
                        // empty or missing array skips both.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                badges.add(new Gamification(jsonArray.getJSONObject(i)));
                            }
                            FragmentManager fm = getSupportFragmentManager();
                            NewBadgeFragment newBadgeFragment = NewBadgeFragment.newInstance();
                            // Style 1 is DialogFragment.STYLE_NO_TITLE.
                            newBadgeFragment.setStyle(1, 0);
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("badges_list", badges);
                            newBadgeFragment.setArguments(bundle);
                            newBadgeFragment.show(fm, "fragment_alert");
                            sendNewlyBadgesView();
                        }
                        Logger.e("isUpdateAppVersion>> " + isLoggedIn);
                        if (isLoggedIn) {
                            reportAppVersion();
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
        // Applies the "strip_color" value from the XML defaults at once, then fetches with a
        // one-hour cache and applies the fetched value if the fetch succeeded. The value must be a
        // form Color.parseColor accepts, such as "#RRGGBB".
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(com.norvirex.norvirex.R.xml.remote_config_defaults);//Set defaults for remote config parameters.

        authToken = remoteConfig.getString("strip_color");
        Logger.d("stripColor local " + authToken);

        if (!AppUtils.isEmptyString(authToken)) {
            goProLayout.setBackgroundColor(Color.parseColor(authToken));
        }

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
                            if (task.isSuccessful()) {
                                // Fetched values take effect only when the fetch succeeded;
                                // otherwise the current values are read again.
                                remoteConfig.activateFetched();
                            }
                            authToken = remoteConfig.getString("strip_color");

                            Logger.d("stripColor remote " + authToken);
                            if (!AppUtils.isEmptyString(authToken)) {
                                goProLayout.setBackgroundColor(Color.parseColor(authToken));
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
     * Loads the tournaments the user scores and routes by addTeamPending: add-team with
     * tournaments opens TournamentSelectionActivity for result code 1, add-team with none opens
     * team selection, start-match with tournaments opens StartMatchSelectionActivity, and
     * start-match with none opens StartMatchActivityNew. A request error opens
     * StartMatchActivityNew whatever the flag.
     */
    public final void loadTournaments() {
        Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("get-tournaments-by-scorer",
                NorviRex.apiClient.getTournamentByScorer(AppUtils.getDeviceId(this), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse err, BaseResponse res) {
                        AppUtils.hideProgress(dialog);
                        if (err != null) {
                            Logger.d("err " + err);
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
                                    // Reset before routing, so a later start-match path is not
                                    // treated as add-team.
                                    addTeamPending = false;
                                    if (tournaments.size() > 0) {
                                        Intent intent = new Intent(NewsFeedActivityOld.this, TournamentSelectionActivity.class);
                                        intent.putParcelableArrayListExtra("tournaments", tournaments);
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

    /**
     * Reads the first poll and first quiz entries and the campaign flag, sets the quiz, poll and
     * invite drawer items from them, then rebuilds the top bar through applySideMenuData. On error
     * the poll and quiz flags clear but the drawer items keep their current visibility.
     */
    public final void loadSideMenuData() {
        ApiCallManager.enqueue("get_side_menu_data", NorviRex.apiClient.getSideMenuData(AppUtils.getDeviceId(this), NorviRex.getApp().getUserAccessToken(), -1), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.d((Object) ("err " + err));
                    hasPoll = false;
                    hasQuiz = false;
                    return;
                }
                try {
                    JSONObject jsonObject = response.getJsonObject();
                    Logger.d((Object) ("side menu " + jsonObject.toString()));
                    JSONArray pollArray = jsonObject.optJSONArray("poll");
                    JSONArray quizArray = jsonObject.optJSONArray("quiz");
                    // optInt returns 0 when the key is absent, which hides the invite items.
                    campaignStatus = jsonObject.optInt("is_campaign_start");
                    if (pollArray != null && pollArray.length() > 0) {
                        JSONObject poll = pollArray.getJSONObject(0);
                        hasPoll = true;
                        pollEngagementId = poll.optInt("user_enagagement_id");
                        pollFeedId = poll.optString("newsfeed_id");
                    }
                    if (quizArray != null && quizArray.length() > 0) {
                        JSONObject quiz = quizArray.getJSONObject(0);
                        hasQuiz = true;
                        quizEngagementId = quiz.optInt("user_enagagement_id");
                        quizFeedId = quiz.optString("newsfeed_id");
                    }
                    navigationView.getMenu().findItem(R.id.navQuiz).setVisible(hasQuiz);
                    navigationView.getMenu().findItem(R.id.navPoll).setVisible(hasPoll);
                    navigationView.getMenu().findItem(R.id.navInviteFriends)
                            .setVisible(campaignStatus == 1);
                    applySideMenuData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the current showcase if one exists; with none this does nothing.
     */
    public void dismissProgress() {
        if (imageCache != null) {
            imageCache.hide();
        }
    }

    /**
     * This method is used to setup navigationView user data
     */
    public final void setupNavigationDrawer() {
        navigationView.setNavigationItemSelectedListener(this);
        navigationViewAlt.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();

        // The semibold font is applied to every main menu item and to each item of its submenus.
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

        // The secondary menu uses the regular font through setAltMenuItemFont.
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

        // The pin and logout items are shown to a signed-in user and hidden from a guest.
        setPinMenu.setVisible(!NorviRex.getApp().isGuestUser());
        resetPinMenu.setVisible(!NorviRex.getApp().isGuestUser());

        logOutMenu.setVisible(!NorviRex.getApp().isGuestUser());

        // The update item is shown only when the launching intent has "is_app_update_available"
        // true; its title includes the stored "pref_new_app_version".
        if (getIntent().hasExtra("is_app_update_available") && getIntent().getBooleanExtra("is_app_update_available", false)) {
            menu.findItem(R.id.navUpdateApp).setVisible(true);

            menu.findItem(R.id.navUpdateApp)
                    .setTitle(getString(R.string.menu_app_update, PreferenceHelper.getInstance(this, PrefKeys.APP_PREFS).getString("pref_new_app_version")));
        }
        MenuItem navQuiz = menu.findItem(R.id.navQuiz);
        MenuItem navPoll = menu.findItem(R.id.navPoll);
        MenuItem inviteFriend = menu.findItem(R.id.navInviteFriends);

        // This uses campaignStatus as it is at setup time, which is 0 until the side menu data
        // arrives. loadSideMenuData later sets this item's visibility again from campaignStatus.
        inviteFriend.setVisible(campaignStatus==1);


        // The header views are cached in fields used by onDrawerOpened, updateLoadingProgress and
        // handleInsightsResponse.
        View view = navigationView.getHeaderView(0);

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

        view.setOnClickListener(this);

        if (NorviRex.getApp().isGuestUser()) {
            settingsText.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            profileImage.setImageResource(R.drawable.ic_placeholder_player);
            userNameText.setText(getString(R.string.welcome_guest));
            profileTextView.setText(getString(R.string.sign_in));
            // For a guest this listener replaces the one set above, so a header tap opens sign-up
            // and finishes the feed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent signInIntent = new Intent(NewsFeedActivityOld.this, SignUpActivity.class);
                    startActivity(signInIntent);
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

            AppUtils.loadImage(this, user.getProfilePhoto(), profileImage, false, false, -1, false, null, "s", "user_profile/");
            userNameText.setText(user.getName());
            profileTextView.setText(user.getMobile());

            // Starts the progress request that decides whether the completion bar stays visible.
            fetchPlayerProgress(false);
            goProLayout.setVisibility(View.VISIBLE);

            errorText.setVisibility(View.VISIBLE);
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


        ImageView chTshirt = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navChTShirt));
        ImageView premium = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navPremium));
        ImageView about = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navAboutNorviRex));
        ImageView navTournamentRegistration = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navTournamentRegistration));
        ImageView navArrangeMatch = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navArrangeMatch));
        ImageView navCricketShops = (ImageView) MenuItemCompat.getActionView(navigationViewAlt.getMenu().findItem(R.id.navCricketShops));
        ImageView navUpdateApp = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navUpdateApp));
        ImageView navStartMatch = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navStartMatch));

        // These menu action views carry tag and badge images next to their items; each listed item
        // must have an action view in the menu layout.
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

        View headerLayoutAlt = navigationViewAlt.getHeaderView(0);
        phoneText = (TextView) headerLayoutAlt.findViewById(com.norvirex.dcl.R.id.tvTitle);

        // Tapping the secondary menu's header slides it out and shows the main menu again.
        headerLayoutAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlternateNavVisible(false);
            }
        });

        // Runs after goProLayout is found, because remote config sets its background colour.
        setupRemoteConfig();
    }

    public final void resetAppTheme() {
        // Blanks the stored theme colour and runs Tracker's init with this context.
        PreferenceHelper.getInstance(this, PrefKeys.THEME_PREFS).putValue(PrefKeys.KEY_APP_THEME_COLOR, "");
        Tracker.getInstance().init((Context) this);
    }

    /**
     * Posts session, user, campaign and profile events on the event bus, then signs out. With no
     * current user it clears APP_PREFS and restarts at sign-up at once; otherwise it calls
     * sign_out and, on either outcome, clears and blanks the stored values, logs the user out and
     * restarts at sign-up.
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
            // CLEAR_TASK with NEW_TASK makes sign-up the only activity in the task, so Back cannot
            // return to the feed.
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

                    // After the clear, the theme colour, cached feed, stored version and city are
                    // written back as blank or 0 and "sync_date_time" is removed.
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

    // Refreshes the feed items just before and after the given position.
    public final void notifyAdjacentItems(int position) {
        // The item at the position itself is not notified. At position 0 only item 1 is refreshed,
        // and at the last position only the one before it.
        try {
            if (feedAdapter != null) {
                int previous = position - 1;
                if (previous >= 0) {
                    Logger.d((Object) "VIEW TYPE previos");
                    feedAdapter.notifyItemChanged(previous);
                }
                int next = position + 1;
                if (next < feedAdapter.getData().size()) {
                    Logger.d((Object) "VIEW TYPE next");
                    feedAdapter.notifyItemChanged(next);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field updates at once; the view updates on the UI thread. A count of 0 hides the badge
     * and any other count shows it with a shake. Before the menu exists, badgeCountText is null
     * and only the field changes.
     */
    public void setBadgeCount(int count) {
        badgeCount = count;
        if (badgeCountText != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
     * Sends the PIN in a SigninPinRequest with the first two arguments null. On success it marks
     * the PIN as set, returns to the feed, runs the version check and shows the server's
     * "message"; OK on that dialog reloads the feed through onAppResumed. On error the server
     * message is shown as a toast and the panel stays.
     */
    public final void setPin(String pin) {
        final Dialog ad = AppUtils.showLoadingDialog(this, true);
        final SigninPinRequest signInRequest = new SigninPinRequest(null, null, pin);

        ApiCallManager.enqueue("set_pin", NorviRex.apiClient.setUserPin(AppUtils.getDeviceId(this), NorviRex.getApp().getUserAccessToken(), signInRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse sucessResponse) {
                AppUtils.dismissDialog(ad);
                if (err != null) {
                    Logger.d("error: %s", err);
                    AppUtils.showToast(NewsFeedActivityOld.this, err.getMessage(), 1, false);
                    return;
                }

                Logger.e("SET PIN RESPONSE: %s" + sucessResponse);

                // Written to APP_PREFS under "pref_is_set_pin".
                PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.APP_PREFS).putBoolean("pref_is_set_pin", true);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                layPin.setVisibility(View.GONE);
                checkAppVersion();

                try {
                    JSONObject jsonObject = new JSONObject(sucessResponse.getData().toString());

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    onAppResumed();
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

    /**
     * Mutes or unmutes the whole music stream through AudioManager.setStreamMute, not just this
     * screen's players. Exceptions are logged and ignored.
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

    /**
     * Asks the server for the match "type" and opens the insights screen for it: 1 opens
     * LiveMatchInsightsActivityKt, 2 UpcomingMatchInsightsActivityKt and 3
     * PastMatchInsightActivityKT. Any other value, an error or a parse failure opens nothing.
     */
    public final void openMatchInsights (final int assoicaitonid) {

        ApiCallManager.enqueue("get_match_type",  NorviRex.apiClient.getMatchType(AppUtils.getAuthToken(this), NorviRex.getApp().getSessionId(), assoicaitonid), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d((Object) ("err " + errorResponse));
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d((Object) ("JSON match Type" + jsonObject));
                try {
                    JSONObject resultObj = new JSONObject(jsonObject.toString());

                    int match_Type = resultObj.getInt("type");
                    NorviRex.getApp().getCurrentUser();

                    Intent i;

                    if (match_Type == 1) {
                        i = new Intent(NewsFeedActivityOld.this, LiveMatchInsightsActivityKt.class);

                        i.putExtra("match_id", assoicaitonid);
                        startActivity(i);
                        AppUtils.applyTransition(NewsFeedActivityOld.this, true);
                    } else if (match_Type == 2) {
                        i = new Intent(NewsFeedActivityOld.this, UpcomingMatchInsightsActivityKt.class);

                        i.putExtra("match_id", assoicaitonid);
                        startActivity(i);
                        AppUtils.applyTransition(NewsFeedActivityOld.this, true);

                    } else if (match_Type == 3) {

                        i = new Intent(NewsFeedActivityOld.this, PastMatchInsightActivityKT.class);
                        i.putExtra("match_id", assoicaitonid);
                        startActivity(i);
                        AppUtils.applyTransition(NewsFeedActivityOld.this, true);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Slides the secondary menu in from the right edge over 250 ms, or slides it out the same
     * distance, using the main menu's width. Visibility changes at once after the animation
     * starts, and fillAfter false leaves no transform once it ends.
     */
    public final void setAlternateNavVisible(boolean visible) {
        if (visible) {
            TranslateAnimation animate = new TranslateAnimation(navigationView.getWidth(), 0, 0, 0);
            animate.setDuration(250);
            animate.setFillAfter(false);
            navigationViewAlt.startAnimation(animate);
            navigationViewAlt.setVisibility(View.VISIBLE);
        } else {
            TranslateAnimation animate = new TranslateAnimation(0, navigationView.getWidth(), 0, 0);
            animate.setDuration(250);
            animate.setFillAfter(false);
            navigationViewAlt.startAnimation(animate);
            navigationViewAlt.setVisibility(View.GONE);
        }
    }


    /**
     * Stores the hint as seen before checking the anchor, so a null anchor also marks it seen. The
     * language button refreshes the locale and shows the hint again in the new language; tapping
     * the target closes it.
     */
    public final void showQuickHelp(final View anchor) {
        drawerLayout.closeDrawer(Gravity.START);
        PreferenceHelper.getEditor(this, PrefKeys.FILE).putBoolean("pref_key_quick_help", true);
        if (anchor == null) {
            return;
        }

        ShowcaseListener mListener = new ShowcaseListener() {
            @Override
            public void onClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.refreshLocale(NewsFeedActivityOld.this);
                    dismissProgress();
                    showQuickHelp(anchor);
                } else if (id == anchor.getId()) {
                    dismissProgress();
                }
            }
        };
        if (imageCache != null) {
            imageCache.hide();
        }
        imageCache = new ShowcaseView(this, anchor);
        imageCache.setStyle(1)
                .setTitle(AppUtils.getLocalizedString(this, R.string.shortcuts_title))
                .setText(AppUtils.getLocalizedString(this, R.string.shortcuts_help))
                .setButtonText(AppUtils.getLocalizedString(this, R.string.guide_language))
                .setButtonListener(R.id.tvShowCaseLanguage, mListener)
                .setTargetListener(anchor.getId(), mListener)
                .setOffset((float) AppUtils.dpOffset(this, -4));
        imageCache.show();
    }

    public final void showSearchTips(final View anchor) {
        drawerLayout.closeDrawer(Gravity.START);
        PreferenceHelper.getEditor(this, PrefKeys.FILE).putBoolean("pref_key_search_help", true);
        if (anchor == null) {
            return;
        }
        // The language branch hides imageCache directly rather than going through dismissProgress.
        // imageCache is read when the click happens, so it refers to whichever showcase is current
        // at that moment. Tapping the target moves on to the next help, Next opens the guide on
        // rvTopBar, and Skip ends the sequence.
        ShowcaseListener mListener = new ShowcaseListener() {
            @Override
            public void onClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.refreshLocale(NewsFeedActivityOld.this);
                    imageCache.hide();
                    showSearchTips(anchor);
                } else if (id == anchor.getId()) {
                    dismissProgress();
                    showHomeHelp();
                } else if (id == com.norvirex.dcl.R.id.btnNext) {
                    dismissProgress();
                    showQuickHelp(rvTopBar);
                } else if (id == com.norvirex.dcl.R.id.btnSkip) {
                    dismissProgress();
                }
            }
        };
        if (imageCache != null) {
            imageCache.hide();
        }
        imageCache = new ShowcaseView(this, anchor);
        imageCache.setStyle(0)
                .setTitle(AppUtils.getLocalizedString(this, R.string.search))
                .setText(AppUtils.getLocalizedString(this, R.string.search_help))
                .setButtonText(AppUtils.getLocalizedString(this, R.string.guide_language))
                .setButtonListener(R.id.tvShowCaseLanguage, mListener)
                .setTargetListener(anchor.getId(), mListener)
                .setBlocking(true)
                .setCancelable(true)
                .setOffset((float) AppUtils.dpOffset(this, 4));
        imageCache.show();
    }

    /**
     * Applies the regular font named by a string resource to the whole title. If the asset cannot
     * be loaded the exception is logged and the title is left as it was.
     */
    public final void setAltMenuItemFont(MenuItem item) {
        try {
            SpannableString s = new SpannableString(item.getTitle());
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            item.setTitle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an action to a screen by a chain of case-insensitive checks. Most compare actionType,
     * but YOUR_NEWS, LIVE_STREAMING, SCORE_TICKER and EMBED_CODE compare feed.getDataSubType(), so
     * feed must be non-null once the first three checks fail. Unmatched actions go to
     * openLinkOrCall with text. For example, actionType "CONTACT_US" on an item whose subtype is
     * "YOUR_NEWS" opens the YOUR_NEWS feature, because that check comes first.
     */
    public final void handleFeedAction(final String actionType, final String text, final MainNewsFeed feed) {
        if (actionType.equalsIgnoreCase("POWER_PROMOTE")) {
            Intent newsFeedIntent = new Intent(this, PremiumFeatureActivity.class);
            newsFeedIntent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
            startActivity(newsFeedIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("SUPER_SPONSOR")) {
            Intent newsFeedIntent = new Intent(this, PremiumFeatureActivity.class);
            newsFeedIntent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
            startActivity(newsFeedIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("WHITE_LABEL_APP")) {
            Intent newsFeedIntent = new Intent(this, PremiumFeatureActivity.class);
            newsFeedIntent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
            startActivity(newsFeedIntent);
            AppUtils.applyTransition(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("YOUR_NEWS")) {
            Intent newsFeedIntent = new Intent(this, PremiumFeatureActivity.class);
            newsFeedIntent.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
            startActivity(newsFeedIntent);
            AppUtils.applyTransition(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("LIVE_STREAMING")) {
            Intent newsFeedIntent = new Intent(this, PremiumFeatureActivity.class);
            newsFeedIntent.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING");
            startActivity(newsFeedIntent);
            AppUtils.applyTransition(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("SCORE_TICKER")) {
            Intent newsFeedIntent = new Intent(this, PremiumFeatureActivity.class);
            newsFeedIntent.putExtra("PREMIUM_FEATURE_TYPE", "SCORE_TICKER");
            startActivity(newsFeedIntent);
            AppUtils.applyTransition(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("EMBED_CODE")) {
            Intent newsFeedIntent = new Intent(this, PremiumFeatureActivity.class);
            newsFeedIntent.putExtra("PREMIUM_FEATURE_TYPE", "EMBED_CODE");
            startActivity(newsFeedIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("INVITE_WIN")) {
            Intent newsFeedIntent = new Intent(this, ReferAndEarnActivityKt.class);
            startActivity(newsFeedIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("RATE_APP")) {
            showRateDialog();
        } else if (actionType.equalsIgnoreCase("GROUND")) {
            // Booking tab positions by action: ACADEMY 0, SHOP 1, GROUND 2, SERVICES 3, UMPIRE 3,
            // SCORER 4 and COMMENTATOR 5.
            Intent moreIntent = new Intent(this, BookingActivity.class);
            moreIntent.putExtra("pos", 2);
            startActivity(moreIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("ACADEMY")) {
            Intent moreIntent = new Intent(this, BookingActivity.class);
            moreIntent.putExtra("pos", 0);
            startActivity(moreIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("SERVICES")) {
            Intent moreIntent = new Intent(this, BookingActivity.class);
            moreIntent.putExtra("pos", 3);
            startActivity(moreIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("SHOP")) {
            Intent moreIntent = new Intent(this, BookingActivity.class);
            moreIntent.putExtra("pos", 1);
            startActivity(moreIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("SCORER")) {
            Intent moreIntent = new Intent(this, BookingActivity.class);
            moreIntent.putExtra("pos", 4);
            startActivity(moreIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("UMPIRE")) {

            Intent moreIntent = new Intent(this, BookingActivity.class);
            moreIntent.putExtra("pos", 3);
            startActivity(moreIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("COMMENTATOR")) {

            Intent moreIntent = new Intent(this, BookingActivity.class);
            moreIntent.putExtra("pos", 5);
            startActivity(moreIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("CONTACT_US")) {
            Intent contactUsIntent = new Intent(this, ContactUsActivity.class);
            contactUsIntent.putExtra("extra_contact_type", "ANNOUNCEMENT(HOME)");
            startActivity(contactUsIntent);
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("CHALLENGE_MATCH")) {
            startActivity(new Intent(this, ArrangeMatchActivityKt.class));
            AppUtils.applyTransition(this, true);
        } else if (actionType.equalsIgnoreCase("UPDATE_PROFILE")) {
            // userImagePath is nulled so the photo chosen next is uploaded when
            // loadUserProfileImage runs on resume.
            if (!NorviRex.getApp().isGuestUser()) {
                userImagePath = null;
                refreshIfNeeded();
            }
        } else if (actionType.equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha"));
            startActivity(i);
        } else if (actionType.equalsIgnoreCase("MATCH_INSIGHTS")) {
            Intent i = new Intent(this, MatchesActivity.class);
            startActivity(i);
            AppUtils.applyTransition(this, true);

        } else if (actionType.equalsIgnoreCase("WAGON_WHEEL_ANNOUNCEMENT")) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha"));
            startActivity(i);
        } else if (actionType.equalsIgnoreCase("REGISTER_GROUND")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent in = new Intent(this, RegisterGroundActivityKt.class);
                startActivity(in);
                AppUtils.applyTransition(this, true);
            } else {
                AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, true);
            }
        } else if (actionType.equalsIgnoreCase("REGISTER_ACADEMY")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent in = new Intent(this, RegisterAcademyActivityKt.class);
                startActivity(in);
                AppUtils.applyTransition(this, true);
            } else {
                AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, true);
            }
        } else if (actionType.equalsIgnoreCase("REGISTER_SHOP")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent in = new Intent(this, RegisterShopActivityKt.class);
                startActivity(in);
                AppUtils.applyTransition(this, true);
            } else {
                AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, true);
            }
        } else if (actionType.equalsIgnoreCase("REGISTER_UMPIRE")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent in = new Intent(this, AddUmpireActivityKt.class);
                startActivity(in);
                AppUtils.applyTransition(this, true);
            } else {
                AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, true);
            }

        } else if (actionType.equalsIgnoreCase("REGISTER_SCORER")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent in = new Intent(this, AddScorerActivityKt.class);
                startActivity(in);
                AppUtils.applyTransition(this, true);
            } else {
                AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, true);
            }

        } else if (actionType.equalsIgnoreCase("REGISTER_COMMENTATOR")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent in = new Intent(this, AddCommentatorActivityKt.class);
                startActivity(in);
                AppUtils.applyTransition(this, true);
            } else {
                AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, true);
            }

        } else if (actionType.equalsIgnoreCase("FIND_FRIENDS")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent in = new Intent(this, ConnectionsActivityKt.class);
                in.putExtra("isFromSource", "Feed");
                startActivity(in);
                AppUtils.applyTransition(this, true);
            } else {
                AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, true);
            }


        } else if (actionType.equalsIgnoreCase("MY_PROFILE")) {
            if (!NorviRex.getApp().isGuestUser()) {
                Intent i = new Intent(this, UserProfileActivityKt.class);
                i.putExtra("myProfile", true);
                i.putExtra("edit", true);
                i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(i);
                AppUtils.applyTransition(this, true);

            } else {
                AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, true);
            }

        } else {
            openLinkOrCall(text, feed);
        }
    }

    /**
     * Shows the side menu hint on the anchor. Tapping the target moves on to showSearchHelp, which
     * leads to showHomeHelp, so the hints run menu, then search, then notifications; Skip ends the
     * chain.
     */
    public final void showSideMenuHelp(final View anchor) {
        drawerLayout.closeDrawer(Gravity.START);
        if (anchor == null) {
            return;
        }
        ShowcaseListener mListener = new ShowcaseListener() {
            @Override
            public void onClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.refreshLocale(NewsFeedActivityOld.this);
                    dismissProgress();
                    showSideMenuHelp(anchor);
                } else if (id == anchor.getId()) {
                    dismissProgress();
                    showSearchHelp();
                } else if (id == com.norvirex.dcl.R.id.btnSkip) {
                    dismissProgress();
                }
            }
        };
        if (imageCache != null) {
            imageCache.hide();
        }
        imageCache = new ShowcaseView(this, anchor);
        imageCache.setStyle(0)
                .setTitle(AppUtils.getLocalizedString(this, R.string.side_menu_title))
                .setText(AppUtils.getLocalizedString(this, R.string.side_menu_help))
                .setButtonText(AppUtils.getLocalizedString(this, R.string.guide_language))
                .setButtonListener(R.id.tvShowCaseLanguage, mListener)
                .setTargetListener(anchor.getId(), mListener)
                .setBlocking(true)
                .setCancelable(true)
                .setOffset((float) AppUtils.dpOffset(this, 4));
        imageCache.show();
    }


    /**
     * Builds the notification hint with the ShowcaseView setType and setDescription calls. The
     * language button marks the language guide seen and shows the hint again; Skip closes it. It
     * does not auto-hide, so it stays until one of these actions or a cancel.
     */
    public final void showHelpShowcase(final View anchorView){
        if(anchorView==null) return;

        drawerLayout.closeDrawer(Gravity.START);
        ShowcaseClickListener imageCacheListener = new ShowcaseClickListener() {
            @Override
            public void onShowcaseClick(int showcaseId,  View view) {
                if(showcaseId == com.norvirex.norvirex.R.id.tvShowCaseLanguage){
                    AppUtils.markLanguageGuideSeen(NewsFeedActivityOld.this);
                    dismissProgress();
                    showHelpShowcase(anchorView);
                }else if(showcaseId == com.norvirex.dcl.R.id.btnSkip){
                    dismissProgress();
                }
            }
        };


        if(imageCache !=null)
            imageCache.hide();


        imageCache = new ShowcaseView(NewsFeedActivityOld.this, anchorView);
        imageCache.setType(0)
                .setTitle(AppUtils.getLocalizedString(NewsFeedActivityOld.this, com.norvirex.norvirex.R.string.notification_help_title))
                .setDescription(AppUtils.getLocalizedString(NewsFeedActivityOld.this, com.norvirex.norvirex.R.string.notification_help))
                .setButtonText(AppUtils.getLocalizedString(NewsFeedActivityOld.this, com.norvirex.norvirex.R.string.guide_language))
                .setClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, imageCacheListener)
                .setTargetClickListener(anchorView.getId(), imageCacheListener)
                .setCancelable(true)
                .setAutoHide(false)
                .setTargetPadding((float) AppUtils.convertDpToPixels(NewsFeedActivityOld.this, 4))
        ;
        imageCache.show();
    }

    /**
     * Flips isMuted, sets the icon to the new state, applies it to the music stream and copies it
     * to the adapter. The neighbouring cards are then rebound so their players pick up the new
     * state.
     */
    public void toggleMute(SquaredImageView ivMute, int adapterPosition) {

        if(this.isMuted){
            ivMute.setImageResource(com.norvirex.norvirex.R.drawable.ic_unmute_icon);
            this.isMuted = false;
            this.setMuted(isMuted);
        }else{
            ivMute.setImageResource(com.norvirex.norvirex.R.drawable.ic_mute_icon);
            this.isMuted = true;
            this.setMuted(isMuted);
        }
        if (feedAdapter != null)
            feedAdapter.muted = isMuted;
        notifyAdjacentItems(adapterPosition);
    }

    /**
     * Reads "count" from the reply, 0 when absent, and passes it to setBadgeCount. With
     * isNetworkComesBack true, which only showHomeHelp passes, a count above zero also shows the
     * notification hint.
     */
    public void fetchNotificationCount(final boolean isNetworkComesBack) {
        ApiCallManager.enqueue("get-notifications-count", NorviRex.apiClient.getNotificationCount(AppUtils.getAccessToken(this), NorviRex.getApp().getCurrentUserId(), NorviRex.getApp().getUserInfo().getUserId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse apiResponse) {
                    if (errorResponse != null) {
                        Logger.d("ERROR " + errorResponse.getMessage());
                    } else {
                        JsonElement object = (JsonObject) apiResponse.getData();
                        Logger.d("object " + object.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            setBadgeCount(jsonObject.optInt("count"));

                            if (isNetworkComesBack && badgeCount > 0)
                                showNotificationHelp();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Loads the next page only when no load is running, the last load finished, and the last
        // response has page data with a next page. The next page and the page datetime are passed
        // as loadNewsFeed's first two arguments.
        if(!isFeedLoading &&hasMorePages &&lastResponse!=null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadNewsFeed(Long.valueOf(lastResponse.getPage().getNextPage()), lastResponse.getPage().getDatetime(), false);
        }
        else // no next page: end the load more state after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again 1.5 seconds later. If a load is running then, nothing happens
                    // and that load's reply completes the load-more state; only with no load
                    // running and no next page is the end shown.
                    if(!isFeedLoading && !(lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()))
                        feedAdapter.loadMoreEnd(true);
                }
            }, 15 * 100);

    }


    /**
     * Shows the user's number for confirmation before a PIN reset. Cancel closes the dialog; send
     * code closes it and calls resendOtp with the same number.
     */
    public final void showConfirmContactDialog(final String countryCode, final String number) {

        final Dialog dialog = new Dialog(NewsFeedActivityOld.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.norvirex.norvirex.R.layout.dialog_confirm_contact);

        TextView txtPhone = (TextView) dialog.findViewById(com.norvirex.norvirex.R.id.txt_phone);
        TextView txtMesg = (TextView) dialog.findViewById(com.norvirex.norvirex.R.id.txt_mesg);

        // The country code comes first and the number second in the heading.
        String contactHeading = String.format("%s %s", countryCode, number);
        txtPhone.setText(contactHeading);
        txtMesg.setText(getString(com.norvirex.norvirex.R.string.rest_pin_confirm_msg));

        TextView txtCancel = (TextView) dialog.findViewById(com.norvirex.norvirex.R.id.dialog_txt_edit);
        txtCancel.setText(getString(com.norvirex.norvirex.R.string.btn_cancel));
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btnSendOtp = (TextView) dialog.findViewById(com.norvirex.norvirex.R.id.dialog_txt_yes);
        btnSendOtp.setText(getString(com.norvirex.norvirex.R.string.btn_send_code));
        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resendOtp(countryCode, number);
            }
        });
        dialog.show();
    }



    /**
     * Stores "progress" in playerProgress, 0 when absent. An error leaves the previous value and
     * the bar unchanged.
     */
    public final void fetchPlayerProgress(final boolean alwaysShowProgress) {
        ApiCallManager.enqueue("get_player_progress", NorviRex.apiClient.getPlayerProgress(AppUtils.getAccessToken(this), NorviRex.getApp().getCurrentUserId(), NorviRex.getApp().getUserInfo().getUserId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse apiResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                try {
                    JSONObject jsonObject = apiResponse.getJsonObject();
                    Logger.d("player progress " + jsonObject.toString());

                    playerProgress = jsonObject.optInt("progress");
                    // At 100% progress the bottom container is hidden unless the caller forces it
                    // to stay. Any lower value, or a forced call, goes to updateLoadingProgress instead.
                    if (!alwaysShowProgress && playerProgress == 100) {
                        bottomContainer.setVisibility(View.GONE);
                    } else {
                        updateLoadingProgress();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }



    /**
     * Builds one event with 1 or 0 flags: "NEWS_FEED_VIEW" sets is_viewed, "NEWS_FEED_CLICK" sets
     * is_clicked and "FEED_CALL_YES" sets is_called. Any other type, such as "FEED_CALL_NO", sends
     * all three as 0.
     */
    public final void sendViewClickEvent(String id, String type, final MainNewsFeed maniNewFeed) {

        JsonObject jClickView = new JsonObject();
        jClickView.addProperty("id", id);
        jClickView.addProperty("is_viewed", type.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        jClickView.addProperty("is_clicked", type.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        jClickView.addProperty("is_called", type.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);

        Logger.d("request " + jClickView);
        sendSponsoredClickView(jClickView);
    }

    public final void openMediaRedirect(Media media, String feedType, final MainNewsFeed maniNewFeed) {

        // Redirect types are matched ignoring case. A player, team or tournament type with
        // redirect id 0 falls through to handleFeedAction, which reads the feed item, so that item
        // must not be null.
        if (media.getRedirectType().equalsIgnoreCase("player") && media.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            // myProfile is true only for a signed-in user whose own id matches the redirect id.
            if (!NorviRex.getApp().isGuestUser() && media.getRedirectId() == NorviRex.getApp().getUserInfo().getUserId())
                intent.putExtra("myProfile", true);
            else
                intent.putExtra("myProfile", false);

            intent.putExtra("playerId", media.getRedirectId());
            startActivity(intent);
            AppUtils.startActivityAnimation(NewsFeedActivityOld.this, true);

        } else if (media.getRedirectType().equalsIgnoreCase("player_state") && media.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            if (!NorviRex.getApp().isGuestUser() && media.getRedirectId() == NorviRex.getApp().getUserInfo().getUserId())
                intent.putExtra("myProfile", true);
            else
                intent.putExtra("myProfile", false);

            // The player profile opens at a tab: 1 for player_state, 2 for player_awards and 3 for
            // player_badges; plain player passes no position.
            intent.putExtra("position", 1);
            intent.putExtra("playerId", media.getRedirectId());
            startActivity(intent);
            AppUtils.startActivityAnimation(NewsFeedActivityOld.this, true);
        } else if (media.getRedirectType().equalsIgnoreCase("player_awards") && media.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            if (!NorviRex.getApp().isGuestUser() && media.getRedirectId() == NorviRex.getApp().getUserInfo().getUserId())
                intent.putExtra("myProfile", true);
            else
                intent.putExtra("myProfile", false);

            intent.putExtra("position", 2);
            intent.putExtra("playerId", media.getRedirectId());
            startActivity(intent);
            AppUtils.startActivityAnimation(NewsFeedActivityOld.this, true);
        } else if (media.getRedirectType().equalsIgnoreCase("player_badges") && media.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            if (!NorviRex.getApp().isGuestUser() && media.getRedirectId() == NorviRex.getApp().getUserInfo().getUserId())
                intent.putExtra("myProfile", true);
            else
                intent.putExtra("myProfile", false);
            intent.putExtra("position", 3);
            intent.putExtra("playerId", media.getRedirectId());
            startActivity(intent);
            AppUtils.startActivityAnimation(NewsFeedActivityOld.this, true);
        } else if (media.getRedirectType().equalsIgnoreCase("team") && media.getRedirectId() != 0) {
            Intent intent = new Intent(this, TeamDetailProfileActivity.class);
            // Team ids are passed as a String, unlike the int ids passed for players and
            // tournaments.
            intent.putExtra("teamId", String.valueOf(media.getRedirectId()));
            startActivity(intent);
            AppUtils.startActivityAnimation(NewsFeedActivityOld.this, true);
        } else if (media.getRedirectType().equalsIgnoreCase("tournament") && media.getRedirectId() != 0) {
            Intent intent = new Intent(this, TournamentMatchesActivity.class);
            intent.putExtra("tournamentId", media.getRedirectId());
            startActivity(intent);
            AppUtils.startActivityAnimation(NewsFeedActivityOld.this, true);
        } else if(media.getRedirectType().equalsIgnoreCase("OFFER_POST")){
            // The coupon is kept in promoCode before the Pro flow, which forwards it as
            // "insights_promo_code".
            promoCode = media.getCouponCode();
            openProOrInsights("OFFER_POST","");


        }else
            handleFeedAction(maniNewFeed.getDataSubType(),feedType, maniNewFeed);
    }

    /**
     * Requests a new code for the number. On success the reply's "message" is searched with the
     * pattern \d{5}, and a non-null match is passed to VerificationActivity in the reset flow so
     * the code can be prefilled; errors show the server message.
     */
    public final void resendOtp(final String countryCode, final String phone) {

        ResendOtpRequest objReq = new ResendOtpRequest( countryCode, phone);

        ApiCallManager.enqueue("resend_otp", NorviRex.apiClient.resendOtp(AppUtils.getAccessToken(this), objReq), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse apiResponse) {

                    if (errorResponse != null) {
                        Logger.d("ERROR " + errorResponse);
                        AppUtils.showToast(NewsFeedActivityOld.this, errorResponse.getMessage(), 1, false);
                    } else {
                        Logger.d("otp response: %s" + apiResponse);
                        JsonObject response = (JsonObject) apiResponse.getData();
                        String msg = response.get("message").getAsString();
                        Intent intent = new Intent(NewsFeedActivityOld.this, VerificationActivity.class);
                        intent.putExtra("extra_is_reset_flow", true).putExtra("phone_no", phone).putExtra("country_code", countryCode);
                        String otp = AppUtils.findMatch(msg, "\\d{5}");
                        if (otp != null)
                            intent.putExtra("otp_from_api_response", otp);
                        startActivity(intent);
                    }
                }

        });
    }

    /**
     * Handles the "more" action of feed sections by section code: 17 opens matches, 18
     * tournaments, 19 city news, and 10 and 20 show info dialogs. The forward animation runs after
     * every code, including the dialogs and unknown codes.
     */
    @Override
    public void onMoreClick(int position) {

        switch (position) {
            case 17:
                Intent intentMatch = new Intent(NewsFeedActivityOld.this, MatchesActivity.class);
                // Signed-in users open the matches screen at tab 1, guests at tab 0.
                intentMatch.putExtra("position", !NorviRex.getApp().isGuestUser() ? 1 : 0);
                intentMatch.putExtra("MATCH FILTER", true);
                intentMatch.putExtra("MATCH FILTER POSITION", 1);
                startActivity(intentMatch);
                break;
            case 18:
                Intent intent = new Intent(NewsFeedActivityOld.this, TournamentActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case 19:
                Intent intentNews = new Intent(NewsFeedActivityOld.this, NewsListingActivity.class);
                intentNews.putExtra("cityId", cityId);
                startActivity(intentNews);
                break;
            case 10:
                showInfoDialog(getString(com.norvirex.norvirex.R.string.suggested_player_to_follow), getString(com.norvirex.norvirex.R.string.info_msg_suggested_player));
                break;
            case 20:
                showInfoDialog(getString(com.norvirex.norvirex.R.string.feature_cric_heroes), getString(com.norvirex.norvirex.R.string.info_msg_feature_cric_heroes));
                break;
            default:
                break;
        }
        AppUtils.startActivityAnimation(NewsFeedActivityOld.this, true);
    }

    /**
     * A single OK button that closes the dialog; it is not cancelable.
     */
    public final void showInfoDialog(String title, String mesg) {
        AppUtils.showAlertDialog(NewsFeedActivityOld.this, title, mesg, "OK", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE)
                    dialog.dismiss();

            }
        }, false);
    }

    /**
     * Ignores the id "-1" and records nothing while isEndReached is true. Item types 15 and 30
     * also send a single event right away. Every recorded event joins the buffer, and the 20th
     * triggers a batch send and a clear. The analytics event is logged on a new background thread.
     */
    public void trackFeedView(String id, String type, final MainNewsFeed maniNewFeed) {
        if (id.equalsIgnoreCase("-1"))
            return;
        Logger.d("SET- SCROLL " + isEndReached);
        if (!isEndReached) {

            // Only these item types also send a single view event
            if (maniNewFeed.getItemType() == 15 || maniNewFeed.getItemType() == 30)
                sendViewClickEvent(id, type, maniNewFeed);

            pendingViewClicks.add(new NewsfeedViewClick(id, type));
            // sendNewsfeedClicks copies the buffer into a JSON array before enqueuing, so clearing
            // the list right after does not affect the request.
            if (pendingViewClicks.size() >= 20) {
                sendNewsfeedClicks(pendingViewClicks);
                pendingViewClicks.clear();
            }


            Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        Analytics.getInstance(NewsFeedActivityOld.this).logEvent("News-Feed-View", "item_name", maniNewFeed.getType(), "item_id", maniNewFeed.getId(), "item_category", maniNewFeed.getSubType(), "Content Type Id", "" + maniNewFeed.getTypeId(), "Date Time", AppUtils.getCurrentDateTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            new Thread(runnable).start();
        }
    }

    /**
     * The first swipe always reloads; later swipes reload only 20 seconds or more after the last
     * swipe reload, otherwise the spinner just stops. For example, swipes at 0 s and 25 s reload
     * and one at 10 s does not. Toolbar and Back refreshes bypass this limit and do not update
     * lastRefreshTime.
     */
    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (!isFeedLoading) {
                if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 20 * 1000) {
                    lastRefreshTime = System.currentTimeMillis();
                    lastResponse = null;
                    loadNewsFeed(null, null, true);//get again new feed from API
                } else if (lastRefreshTime == 0) {

                    lastRefreshTime = System.currentTimeMillis();
                    lastResponse = null;
                    loadNewsFeed(null, null, true);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }

        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, true);
        }
    }

    /**
     * Follows the player. On success it marks the player followed in one feed card: type 10
     * updates the suggested players list and type 20 the heroes list, with profilePos picking the
     * feed item and adapterPosition the player inside it. Both positions must still be valid when
     * the reply arrives.
     */
    public final void followPlayer(final int type, final Player object, final int adapterPosition, final int profilePos) {

        final PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(object.getPkPlayerId()));
        ApiCallManager.enqueue("follow-player", NorviRex.apiClient.followPlayer(AppUtils.getAccessToken(this), NorviRex.getApp().getCurrentUserId(), playerIdRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse apiResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                try {
                    Analytics.getInstance(NewsFeedActivityOld.this).logEvent("global_follow_click", "destination", "player", "destinationId", String.valueOf(object.getPkPlayerId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsonElement response = (JsonObject) apiResponse.getData();
                if (response != null) {
                    Logger.d("pricingPlanPaymentKt " + response.toString());

                        if (!isSplashShown) {
                            isSyncPending = true;
                            AppUtils.showToast(NewsFeedActivityOld.this, getString(com.norvirex.norvirex.R.string.follow_player_msg), 2, true);
                        }


                    if (type == 10)
                    {
                            if(feedAdapter.getData()!=null) {
                                if (((MainNewsFeed) feedAdapter.getData().get(profilePos)).getSuggestedPlayerList() != null) {
                                    ((Player) ((MainNewsFeed) feedAdapter.getData().get(profilePos)).getSuggestedPlayerList().get(adapterPosition)).setIsFollow(1);
                                    if (((MainNewsFeed) feedAdapter.getData().get(profilePos)).getPlayerAdapter() != null)
                                        ((MainNewsFeed) feedAdapter.getData().get(profilePos)).getPlayerAdapter().notifyItemChanged(adapterPosition);
                                }
                            }


                    }else if (type == 20) {
                            if(feedAdapter.getData()!=null&&((MainNewsFeed) feedAdapter.getData().get(profilePos)).getHeroesList() != null) {
                                ((Player) ((MainNewsFeed) feedAdapter.getData().get(profilePos)).getHeroesList().get(adapterPosition)).setIsFollow(1);
                                if (((MainNewsFeed) feedAdapter.getData().get(profilePos)).getDashboardPlayerAdapter() != null)
                                    ((MainNewsFeed) feedAdapter.getData().get(profilePos)).getDashboardPlayerAdapter().notifyItemChanged(adapterPosition);
                            }

                    }
                }
            }
        });
    }

    /**
     * Does nothing for an empty link. A link without "http" or "www" is dialled after a Yes or No
     * dialog, with the choice tracked only for item type 30; Play Store links open through
     * ACTION_VIEW and other links through openUrl.
     */
    public final void openLinkOrCall(final String link, final MainNewsFeed feed) {
        if (!AppUtils.isEmptyString(link)) {
            // anything that is not a web link is treated as a phone number
            if (!link.contains("http") && !link.contains("www")) {
                DialogInterface.OnClickListener alertDialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                if (feed.getItemType() == 30) {
                                    trackFeedView(feed.getId(), "FEED_CALL_YES", feed);
                                }
                                try {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + link));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppUtils.showToast(NewsFeedActivityOld.this, getString(R.string.error_device_not_supported), 1, true);
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                if (feed.getItemType() == 30) {
                                    trackFeedView(feed.getId(), "FEED_CALL_NO", feed);
                                }
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                AppUtils.showAlertDialog(NewsFeedActivityOld.this, getString(R.string.call_now), getString(R.string.title_call_person), "YES", "NO", alertDialogClickListener, true);

            } else {
                if (link.contains("play.google")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(browserIntent);
                } else {
                    openUrl(link);
                }
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // every item closes the drawer except the about section, which switches the menu groups
        boolean closeDrawer = true;
        switch (item.getItemId()) {
            case R.id.navHome:
                break;
            case R.id.navInviteFriends:
                startActivity(new Intent(this, ReferAndEarnActivityKt.class));
                break;
            case R.id.navStartMatch:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    addTeamPending = false;
                    loadTournaments();
                }
                break;
            case R.id.navArrangeMatch:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    startActivity(new Intent(this, ArrangeMatchActivityKt.class));
                    AppUtils.applySlideTransition(this, true);
                }
                break;

            case R.id.navAddYourTeam:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    addTeamPending = true;
                    loadTournaments();
                }
                break;

            case R.id.navResumeScoring:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    startActivity(new Intent(this, ResumeScoringActivity.class));
                    AppUtils.applySlideTransition(this, true);
                }
                break;


            // Non-guest items open their screens directly; items that need an account show the
            // login toast to guests instead.
            case R.id.navTournament:
                startActivity(new Intent(this, TournamentActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navTeams:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    Intent intent = new Intent(this, TeamsActivityKt.class);
                    intent.putExtra("MainActivity", true);
                    intent.putExtra("displayAddFragment", false);
                    intent.putExtra("activity_title", getString(R.string.title_teams));
                    // Started for result with code 1001.
                    startActivityForResult(intent, 1001);
                    AppUtils.applySlideTransition(this, true);
                }
                break;
            case R.id.navMatches:
                startActivity(new Intent(this, MatchesActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navNews:
                Intent intent = new Intent(this, NewsListingActivity.class);
                intent.putExtra("cityId", cityId);
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navAssociation:
                startActivity(new Intent(this, AssociationActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;
            case R.id.navClubs:
                startActivity(new Intent(this, ClubsActivityKt.class).putExtra("position", 2));
                AppUtils.applySlideTransition(this, true);
                break;
            case R.id.navBadges:
                startActivity(new Intent(this, BadgesActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;
            case R.id.navLookingFor:
                // The looking-for feed runs inside the home (it calls the home's tabs); Back returns to the feed.
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new norvirex.lookingfor.feed.LookingForFragment(), "looking_for")
                        .addToBackStack(null).commit();
                break;
            case R.id.navLawsOfCricket:
                openUrl(getString(R.string.laws_of_cricket));
                break;

            case R.id.navHelpFaqs:
                openWebPage("https://scoring-app.example/faq-mobile", R.string.title_help_faqs);
                break;

            case R.id.navQuiz:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    intent = new Intent(this, AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", true);
                    startActivity(intent);
                    AppUtils.applySlideTransition(this, true);
                }
                break;

            case R.id.navPoll:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    intent = new Intent(this, AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", false);
                    startActivity(intent);
                    AppUtils.applySlideTransition(this, true);
                }
                break;

            case R.id.navCricketTips:
                openWebPage("https://scoring-app.example/cricket-tips?type=m", R.string.cricket_tips);
                break;

            case R.id.navContact:
                intent = new Intent(this, ContactUsActivity.class);
                intent.putExtra("extra_contact_type", "HOME");
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;
            case R.id.navPremium:
                startActivity(new Intent(this, PremiumFeatureLandingActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;

            // Shows only the about, help, tribute and privacy groups in the secondary menu and
            // slides it in. The early return skips the drawer close below.
            case R.id.navAboutNorviRex:
                navigationViewAlt.getMenu().setGroupVisible(R.id.grp1, false);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grpPlayer, false);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grpTournament, false);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grp3, true);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grpHelp, true);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grpTribute, true);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grpPrivacy, true);

                setAlternateNavVisible(true);
                phoneText.setText(getString(R.string.menu_about_norvirex));
                return true;

            case R.id.navShareApp:
                ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null);
                Bundle b = new Bundle();
                b.putString("extra_share_type", "text/plain");
                b.putString("dialog_title", "Share via");
                b.putString("extra_share_text", getString(R.string.share_app_text));
                b.putBoolean("extra_is_share", true);
                b.putString("extra_share_content_type", "App share");
                b.putString("extra_share_content_name", getString(R.string.app_name));
                shareBottomSheetFragment.setArguments(b);
                shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
                break;
            case R.id.navAppIntro:
                intent = new Intent(this, IntroActivity.class);
                intent.putExtra("tag", true);
                startActivity(intent);
                AppUtils.applyIntroTransition(this, true);
                break;
            case R.id.navWhatsNew:
                startActivity(new Intent(this, WhatsNewActivity.class));
                break;
            case R.id.navSetPin:
                showPinVerification();
                break;
            case R.id.navResetPin:
                showConfirmContactDialog(NorviRex.getApp().getCurrentUser().getCountryCode(),
                        NorviRex.getApp().getCurrentUser().getMobile());
                break;

            case R.id.navRateTheApp:
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                RateNorvirexFragment rateFragment = RateNorvirexFragment.newInstance("");
                rateFragment.setArguments(new Bundle());
                rateFragment.setCancelable(false);
                rateFragment.show(supportFragmentManager, "fragment_alert");
                break;

            // Logout asks for confirmation first; Yes runs clearPreferences.
            case R.id.navLogOut:
                DialogInterface.OnClickListener alertDialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                clearPreferences();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                AppUtils.showAlertDialog(NewsFeedActivityOld.this, getString(R.string.logout_title),
                        getString(R.string.logout_msg), getString(R.string.yes),
                        getString(R.string.no), alertDialogClickListener, true);

                break;

            case R.id.navNewsFeed:
                startActivity(new Intent(this, NewsFeedActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navUpdateApp:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
                break;

            case R.id.navNotificationPref:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    startActivity(new Intent(this, NotificationCategoriesActivityKt.class));
                    AppUtils.applySlideTransition(this, true);
                }
                break;

            case R.id.navTribute:
                intent = new Intent(this, VideoYouTubePlayerActivity.class);
                intent.putExtra("extra_video_id", "imw4MyTvIEU");
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navMatchMoments:
                startActivity(new Intent(this, MomentsActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navSuperSponsor:
                intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navPro:
                openProOrInsights("SIDE_MENU_GO_PRO", "player");
                break;

            case R.id.navMatchInsights:
                openProOrInsights("SIDE_MENU_GO_PRO", "match");
                break;

            case R.id.navPowerPromote:
                intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navWhiteLabel:
                intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navTournamentRegistration:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    Intent intent = new Intent(NewsFeedActivityOld.this, TournamentRegistrationActivity.class);
                                    startActivity(intent);
                                    AppUtils.applySlideTransition(NewsFeedActivityOld.this, true);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    AppUtils.showAlertDialog(this, getString(R.string.title_tournament_registration), getString(R.string.tournament_registration_detail),
                            getString(R.string.register), getString(R.string.btn_title_cancel), dialogClickListener, false);
                }
                break;

            case R.id.navAbout:
                openUrl(getString(R.string.about_us_link, "https://scoring-app.example"));
                break;

            case R.id.navChTShirt:
                openUrl(getString(R.string.ch_t_shirt_link));
                break;

            case R.id.navprivacy:
                openUrl("https://scoring-app.example" + getString(R.string.privacy_policy_url));
                break;

            case R.id.navTerm:
                openUrl("https://scoring-app.example" + getString(R.string.term_of_service_url));
                break;

            case R.id.navPaidTerm:
                openUrl("https://scoring-app.example" + getString(R.string.paid_service_team_url));
                break;
            default:
                break;
        }

        if (closeDrawer) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        return true;
    }

    /**
     * False only for an abandoned or walkover match with no innings on either team; null innings
     * lists count as empty. For example, a "Won" result gives true, abandoned with two team A
     * innings gives true, and a walkover with none gives false. Result and win-by text must be
     * non-null.
     */
    public final boolean hasValidResult(MultipleMatchItem matchItem) {
        return !(matchItem.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) ||
                matchItem.getWinby().equalsIgnoreCase(getString(R.string.walkover))) ||
                ((matchItem.getTeamAInnings() != null &&
                        matchItem.getTeamAInnings().size() > 0)
                        || (matchItem.getTeamBInnings() != null &&
                        matchItem.getTeamBInnings().size() > 0));
    }

    /**
     * Draws the view into a bitmap and stacks it in a white image: the logo centred 10 px from the
     * top, the view 20 px below the logo, and an 80 px footer with the website text. For a
     * 1000x600 view and a 200 px logo the image is 1000x880, the view starts at y=220 and the
     * footer at y=830. Any failure, such as a zero-size view making createBitmap throw, returns
     * null.
     */
    public final Bitmap captureViewBitmap(View view) {
        try {
            Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            view.draw(canvas);

            Bitmap bm2 = Bitmap.createBitmap(canvas.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bm2);
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(this, R.color.black_text)); // Text Color
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(font);
            paint.setTextSize(40);
            // The footer text is centred horizontally at a 30 px baseline within the 80 px strip.
            canvas1.drawText(getString(R.string.website_link), canvas1.getWidth() / 2, 30, paint);

            // stack the logo, the captured view and the website footer into one image
            Bitmap comboImage = Bitmap.createBitmap(bm.getWidth(), bm.getHeight() + bitmap1.getHeight() + bm2.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(comboImage);

            canvas2.drawColor(ContextCompat.getColor(this, R.color.white));


            canvas2.drawBitmap(bitmap1, (bm.getWidth() / 2) - (bitmap1.getWidth() / 2), 10, null);
            canvas2.drawBitmap(bm, 0, bitmap1.getHeight() + 20, null);
            canvas2.drawBitmap(bm2, 0, bitmap1.getHeight() + bm.getHeight() + 30, null);

            return comboImage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same result test as hasValidResult: a normal result, or an abandoned or walkover
     * match with innings, opens the scorecard; an abandoned or walkover match without innings
     * opens the match info screen.
     */
    public final void openMatch(MultipleMatchItem matchItem) {
        if (matchItem.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || matchItem.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            if ((matchItem.getTeamAInnings() != null && matchItem.getTeamAInnings().size() > 0) || (matchItem.getTeamBInnings() != null && matchItem.getTeamBInnings().size() > 0)) {
                Intent matchinfoIntent = new Intent(NewsFeedActivityOld.this, ScoreBoardActivity.class);
                matchinfoIntent.putExtra("isLiveMatch", false);
                matchinfoIntent.putExtra("fromMatch", true);
                matchinfoIntent.putExtra("showHeroes", true);
                matchinfoIntent.putExtra("team1", matchItem.getTeamA());
                matchinfoIntent.putExtra("team2", matchItem.getTeamB());
                matchinfoIntent.putExtra("teamId_A", matchItem.getTeamAId());
                matchinfoIntent.putExtra("teamId_B", matchItem.getTeamBId());
                matchinfoIntent.putExtra("team_A_logo", matchItem.getTeamALogo());
                matchinfoIntent.putExtra("team_B_logo", matchItem.getTeamBLogo());
                matchinfoIntent.putExtra("groundName", matchItem.getGroundName());
                matchinfoIntent.putExtra("match_id", matchItem.getMatchId());
                startActivity(matchinfoIntent);
                AppUtils.applyTransition(NewsFeedActivityOld.this, true);

            } else {
                Intent matchinfoIntent = new Intent(NewsFeedActivityOld.this, UpcomingMatchInfoActivityKt.class);
                matchinfoIntent.putExtra("matchId", matchItem.getMatchId());
                matchinfoIntent.putExtra("team1", matchItem.getTeamA());
                matchinfoIntent.putExtra("team2", matchItem.getTeamB());
                matchinfoIntent.putExtra("team_A", matchItem.getTeamAId());
                matchinfoIntent.putExtra("team_B", matchItem.getTeamBId());
                matchinfoIntent.putExtra("tournament_id", matchItem.getTournamentId());
                startActivity(matchinfoIntent);
            }
        } else {
            Intent matchinfoIntent = new Intent(NewsFeedActivityOld.this, ScoreBoardActivity.class);
            matchinfoIntent.putExtra("isLiveMatch", false);
            matchinfoIntent.putExtra("fromMatch", true);
            matchinfoIntent.putExtra("showHeroes", true);
            matchinfoIntent.putExtra("team1", matchItem.getTeamA());
            matchinfoIntent.putExtra("team2", matchItem.getTeamB());
            matchinfoIntent.putExtra("teamId_A", matchItem.getTeamAId());
            matchinfoIntent.putExtra("teamId_B", matchItem.getTeamBId());
            matchinfoIntent.putExtra("team_A_logo", matchItem.getTeamALogo());
            matchinfoIntent.putExtra("team_B_logo", matchItem.getTeamBLogo());
            matchinfoIntent.putExtra("groundName", matchItem.getGroundName());
            matchinfoIntent.putExtra("match_id", matchItem.getMatchId());
            startActivity(matchinfoIntent);
            AppUtils.applyTransition(NewsFeedActivityOld.this, true);
        }
    }

    /**
     * Below API 23, or with storage already granted, it shares at once. Otherwise an explanation
     * dialog appears; its positive button requests storage under code 102, which
     * onRequestPermissionsResult uses to resume the share, and the other button leaves the share
     * undone.
     */
    public final void checkStoragePermissionAndShare(final View anchorView) {
        if (Build.VERSION.SDK_INT < 23) {
            openShareIntent(anchorView);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openShareIntent(anchorView);

            } else {
                View.OnClickListener listener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == com.norvirex.dcl.R.id.btnPositive) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };
                String title = getString(R.string.permission_title);
                String description = getString(R.string.file_permission_msg);
                String yes = getString(R.string.im_ok);
                String no = getString(R.string.not_now);
                AppUtils.showPermissionDialog(NewsFeedActivityOld.this, R.drawable.files_graphic, title, description, yes, no, listener1);
            }
        }
    }

    /**
     * Applies the semibold font and 1.1 times the text size to the whole title; on failure the
     * title keeps its old style.
     */
    public final void setMenuItemFont(MenuItem mi) {
        try {
            SpannableString s = new SpannableString(mi.getTitle());
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_semibold));
            s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            s.setSpan(new RelativeSizeSpan(1.1f), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The team that batted first is passed as team1 with its id and logo in the _A extras. For
     * example, if team B batted first, B is sent as team1 and teamId_A. Type 1 opens the scorecard
     * as live without heroes, and an abandoned or walkover match without innings opens match info.
     * The transition runs after every branch.
     */
    public final void openMatchFromFeed(NewsFeed.Match match) {
        if (match.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || match.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            if ((match.getTeamAInnings() != null && match.getTeamAInnings().size() > 0) || (match.getTeamBInnings() != null && match.getTeamBInnings().size() > 0)) {
                Intent matchinfoIntent = new Intent(NewsFeedActivityOld.this, ScoreBoardActivity.class);
                matchinfoIntent.putExtra("isLiveMatch", false);
                matchinfoIntent.putExtra("showHeroes", true);
                matchinfoIntent.putExtra("fromMatch", true);
                if (match.getBatFirstTeamId() == match.getTeamAId()) {
                    matchinfoIntent.putExtra("team1", match.getTeamA());
                    matchinfoIntent.putExtra("team2", match.getTeamB());
                    matchinfoIntent.putExtra("teamId_A", match.getTeamAId());
                    matchinfoIntent.putExtra("teamId_B", match.getTeamBId());
                    matchinfoIntent.putExtra("team_A_logo", match.getTeamALogo());
                    matchinfoIntent.putExtra("team_B_logo", match.getTeamBLogo());
                } else {
                    matchinfoIntent.putExtra("team1", match.getTeamB());
                    matchinfoIntent.putExtra("team2", match.getTeamA());
                    matchinfoIntent.putExtra("teamId_A", match.getTeamBId());
                    matchinfoIntent.putExtra("teamId_B", match.getTeamAId());
                    matchinfoIntent.putExtra("team_A_logo", match.getTeamBLogo());
                    matchinfoIntent.putExtra("team_B_logo", match.getTeamALogo());
                }

                matchinfoIntent.putExtra("groundName", match.getGroundName());
                matchinfoIntent.putExtra("match_id", match.getMatchId());
                startActivity(matchinfoIntent);
            } else {
                Intent matchinfoIntent = new Intent(NewsFeedActivityOld.this, UpcomingMatchInfoActivityKt.class);
                matchinfoIntent.putExtra("matchId", match.getMatchId());
                matchinfoIntent.putExtra("team1", match.getTeamA());
                matchinfoIntent.putExtra("team2", match.getTeamB());
                matchinfoIntent.putExtra("team_A", match.getTeamAId());
                matchinfoIntent.putExtra("team_B", match.getTeamBId());
                matchinfoIntent.putExtra("tournament_id", match.getTournamentId());
                startActivity(matchinfoIntent);
            }
        } else {
            Intent matchinfoIntent = new Intent(NewsFeedActivityOld.this, ScoreBoardActivity.class);
            if (match.getType() == 1) {
                matchinfoIntent.putExtra("isLiveMatch", true);
                matchinfoIntent.putExtra("showHeroes", false);
            } else {
                matchinfoIntent.putExtra("isLiveMatch", false);
                matchinfoIntent.putExtra("showHeroes", true);
            }
            matchinfoIntent.putExtra("fromMatch", true);
            if (match.getBatFirstTeamId() == match.getTeamAId()) {
                matchinfoIntent.putExtra("team1", match.getTeamA());
                matchinfoIntent.putExtra("team2", match.getTeamB());
                matchinfoIntent.putExtra("teamId_A", match.getTeamAId());
                matchinfoIntent.putExtra("teamId_B", match.getTeamBId());
                matchinfoIntent.putExtra("team_A_logo", match.getTeamALogo());
                matchinfoIntent.putExtra("team_B_logo", match.getTeamBLogo());
            } else {
                matchinfoIntent.putExtra("team1", match.getTeamB());
                matchinfoIntent.putExtra("team2", match.getTeamA());
                matchinfoIntent.putExtra("teamId_A", match.getTeamBId());
                matchinfoIntent.putExtra("teamId_B", match.getTeamAId());
                matchinfoIntent.putExtra("team_A_logo", match.getTeamBLogo());
                matchinfoIntent.putExtra("team_B_logo", match.getTeamALogo());
            }
            matchinfoIntent.putExtra("groundName", match.getGroundName());
            matchinfoIntent.putExtra("match_id", match.getMatchId());
            startActivity(matchinfoIntent);
        }
        AppUtils.applyTransition(NewsFeedActivityOld.this, true);
    }

    /**
     * Requests up to 20 items for cityId. With lastResponse null the reply builds a new adapter on
     * newsFeedList, caches the raw array and enables load more. Otherwise a fresh load replaces
     * the data and a load-more reply appends it. Every reply path clears the loading flags and
     * stops the refresh spinner.
     */
    public void loadNewsFeed(final Long beforeId, final Long sinceId, final boolean isFreshLoad) {
        // The centre spinner shows only when there is no adapter yet; with one, the swipe spinner
        // or the load-more footer shows progress instead.
        if (feedAdapter == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        hasMorePages = false;

        // Only a fresh load from the top, with no page arguments, clears isEndReached so view
        // tracking resumes.
        if (sinceId == null && beforeId == null && isFreshLoad)
            isEndReached = false;

        isFeedLoading = true;
        isPendingRefresh = true;
        if (currentLocation != null) {
            double latitude = currentLocation.getLatitude();
            double longitude = currentLocation.getLongitude();
        }
        if (isFreshLoad) {
            cvNewFeed.setVisibility(View.GONE);
        }
        Logger.d((Object) ("cityId " + cityId));

        ApiCallManager.enqueue("get_news_feed", NorviRex.apiClient.getNewsFeedsMain(AppUtils.getAuthToken(NewsFeedActivityOld.this), NorviRex.getApp().getCurrentUserId(), null, null, cityId, beforeId, sinceId, 20), new CallbackAdapter() {
            @Override
            public void onApiResponse(final ErrorResponse err, final BaseResponse baseResponse) {
                // The header placeholder is hidden on every reply, error or success.
                headerView.setVisibility(View.GONE);
                if (err != null) {
                    isPendingRefresh = false;
                    isFeedLoading = false;
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showMessage(NewsFeedActivityOld.this, err.getMessage(), 1, false);
                    return;
                }

                ArrayList<MainNewsFeed> newFeedList = new ArrayList<>();

                try {

                    JSONArray newsFeedArray = baseResponse.getJsonArray();
                    Logger.d((Object) newsFeedArray.toString());
                    if (baseResponse.getPage() != null) {
                        // lastSeenTime is updated only when the response carries page data.
                        lastSeenTime = Long.valueOf(baseResponse.getPage().getServerdatetime());
                    }
                    for (int i = 0; i < newsFeedArray.length(); i++) {
                        JSONObject newsFeedObject = newsFeedArray.getJSONObject(i);
                        MainNewsFeed newsFeed = new MainNewsFeed(NewsFeedActivityOld.this, newsFeedObject);
                        if (newsFeed.getItemType() != 0) {
                            newFeedList.add(newsFeed);
                        }

                    }

                    if (lastResponse == null) { // First time loading all data
                        newsFeedList.clear();
                        PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE).putString("pref_news_feed_data", newsFeedArray.toString());
                        lastResponse = baseResponse;

                        newsFeedList.addAll(newFeedList);
                        feedAdapter = new NewsFeedAdapter(NewsFeedActivityOld.this, newsFeedList);
                        feedAdapter.setHasStableIds(false);
                        // The adapter gets the activity lifecycle for its YouTube players.
                        feedAdapter.youTubeLifecycleObserver = getLifecycle();
                        recyclerViewNewsFeed.setAdapter(feedAdapter);
                        feedAdapter.setOnLoadMoreListener(NewsFeedActivityOld.this, recyclerViewNewsFeed);
                        // lastResponse was just assigned, so only hasPage matters: a reply without
                        // page data ends load more at once.
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            feedAdapter.loadMoreEnd(true);
                        }


                    } else { // Else we are loading next page

                        lastResponse = baseResponse;

                        if (isFreshLoad) {
                            feedAdapter.getData().clear();
                            newsFeedList.clear();
                            newsFeedList.addAll(newFeedList);
                            feedAdapter.replaceData(newFeedList);

                        } else {
                            feedAdapter.addData(newFeedList);
                            feedAdapter.loadMoreComplete();
                        }
                        // A next page of 0 means no more pages, so the load-more footer switches
                        // to its end state.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)
                            feedAdapter.loadMoreEnd(true);
                    }
                    isPendingRefresh = false;
                    isFeedLoading = false;
                    hasMorePages = true;
                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    isPendingRefresh = false;
                    isFeedLoading = false;
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showMessage(NewsFeedActivityOld.this, getString(R.string.something_wrong), 1, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    isPendingRefresh = false;
                    isFeedLoading = false;
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showMessage(NewsFeedActivityOld.this, getString(R.string.something_wrong), 1, false);
                }
                // Reached after success and after either catch; the error path above returns
                // before it and stops the spinner itself.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onRemovePlayer(int teamId, Player player, int position, int removePosition) {
        // The last two arguments are swapped on the way to followPlayer, so removePosition indexes
        // the player inside the card and position the feed item.
        followPlayer(teamId, player, removePosition, position);
    }

    /**
     * Guests get a login message. A Pro user on a trial opens GoProActivityKt, and a full Pro user
     * opens their own profile. A non-Pro user opens GoProActivityKt when IP_SHOW_DIALOG is false,
     * or the insights intro when it is true or unset. The drawer closes afterwards in every case.
     */
    public void openProOrInsights(String proFrom, String isCallFromInsights) {
        boolean isMatchProShow = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getBoolean(PrefKeys.IP_SHOW_DIALOG, true);

        if (NorviRex.getApp().isGuestUser()) {
            AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, false);
        } else if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {

            int isTrialPro = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getInteger("pref_is_trial_pro");
            if (isTrialPro == 1) {
                Intent intentInsightsIntro = new Intent(this, GoProActivityKt.class);
                intentInsightsIntro.putExtra("insights_promo_code", promoCode);
                intentInsightsIntro.putExtra("pro_from_tag", proFrom);
                intentInsightsIntro.putExtra("isCallFrom", isCallFromInsights);
                startActivity(intentInsightsIntro);
                AppUtils.applyTransition(this, true);
            } else {
                Intent userProfileIntent = new Intent(this, UserProfileActivityKt.class);
                userProfileIntent.putExtra("pro_from_tag", "pro_from_tag");
                userProfileIntent.putExtra("myProfile", true);
                userProfileIntent.putExtra("edit", true);
                userProfileIntent.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(userProfileIntent);
                AppUtils.applyTransition(this, true);
            }

        } else if (!isMatchProShow) {
            Intent intentInsightsIntro = new Intent(this, GoProActivityKt.class);
            intentInsightsIntro.putExtra("insights_promo_code", promoCode);
            intentInsightsIntro.putExtra("pro_from_tag", proFrom);
            intentInsightsIntro.putExtra("isCallFrom", isCallFromInsights);
            startActivity(intentInsightsIntro);
            AppUtils.applyTransition(this, true);
        } else {
            //Show pro intro
            Intent intentInsightsIntro = new Intent(this, InsightsIntroActivity.class);
            intentInsightsIntro.putExtra("insights_promo_code", promoCode);
            intentInsightsIntro.putExtra("pro_from_tag", proFrom);
            intentInsightsIntro.putExtra("isCallFrom", isCallFromInsights);
            startActivity(intentInsightsIntro);
        }
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Toggles the like state of a feed post.
     */
    public final void toggleLike(final MainNewsFeed mainNewsFeed, final int position, final View likeView) {
        Logger.d((Object) ("is like " + mainNewsFeed.getIsLike()));
        // The action is chosen from the current flag: 1 sends "unlike", anything else "like".
        ApiCallManager.enqueue("like-unlike-post", NorviRex.apiClient.setNewsFeedLike(AppUtils.getAuthToken(NewsFeedActivityOld.this), NorviRex.getApp().getCurrentUserId()
                , mainNewsFeed.getId(), mainNewsFeed.getIsLike() == 1 ? "unlike" : "like"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.d((Object) ("err " + err));
                    return;
                }
                try {
                    JSONObject jsonObject = baseResponse.getJsonObject();
                    if (jsonObject != null) {
                        Logger.d((Object) ("pricingPlanPaymentKt " + jsonObject.toString()));
                        Logger.d((Object) ("POSITION  " + position));
                        AppUtils.animateView(NewsFeedActivityOld.this, likeView.findViewById(R.id.tvLike));
                        ((MainNewsFeed) feedAdapter.getData().get(position)).setTotalLikes(mainNewsFeed.getIsLike() == 1 ? mainNewsFeed.getTotalLikes() - 1 : mainNewsFeed.getTotalLikes() + 1);
                        ((MainNewsFeed) feedAdapter.getData().get(position)).setIsLike(mainNewsFeed.getIsLike() == 1 ? 0 : 1);
                        feedAdapter.notifyItemChanged(position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the match is used; matchNo and matchItem are ignored.
     */
    public void onMatchClick(int matchNo, NewsFeed.Match match, MultipleMatchItem matchItem) {
        openMatchFromFeed(match);
    }

    @Override
    public void onPlayerClick(Player player) {
        AppUtils.openPlayerProfile(this, player.getPkPlayerId(), null, null);
    }

    @Override
    public void onShowAllPlayers(ArrayList<Player> selectedPlayer) {
        Intent intent = new Intent(this, ViewAllPlayerActivity.class);
        intent.putExtra("is_suggested", true);
        intent.putParcelableArrayListExtra("Selected Player", selectedPlayer);
        startActivity(intent);
        AppUtils.applyTransition(this, true);
    }

    @Override
    public void onMatchClick(NewsFeed.Match match) {
        // Types 1 and 3 open the scorecard through openMatchFromFeed, type 2 opens match info, and
        // any other type does nothing.
        if (match.getType() == 1 || match.getType() == 3) {
            openMatchFromFeed(match);
        } else if (match.getType() == 2) {
            Intent matchinfoIntent = new Intent(NewsFeedActivityOld.this, UpcomingMatchInfoActivityKt.class);
            matchinfoIntent.putExtra("matchId", match.getMatchId());
            matchinfoIntent.putExtra("team1", match.getTeamA());
            matchinfoIntent.putExtra("team2", match.getTeamB());
            matchinfoIntent.putExtra("team_A", match.getTeamAId());
            matchinfoIntent.putExtra("team_B", match.getTeamBId());
            matchinfoIntent.putExtra("tournament_id", match.getTournamentId());
            startActivity(matchinfoIntent);
            AppUtils.applyTransition(NewsFeedActivityOld.this, true);
        }
    }

    @Override
    public void onTournamentClick(TournamentModel tournament) {
        Intent intent = new Intent(this, TournamentMatchesActivity.class);
        intent.putExtra("title", tournament.getName());
        intent.putExtra("tournamentId", tournament.getTournamentId());
        intent.putExtra("tournament_logo", tournament.getLogo());
        intent.putExtra("tournament_cover", tournament.getCoverPhoto());
        startActivity(intent);
        AppUtils.applyTransition(this, true);
    }

    @Override
    public void onNewsClick(NewsFeed.News news) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("newsId", news.getNewsId());
        startActivity(intent);
        AppUtils.applyTransition(this, true);
    }

    /**
     * Opens the Pro feature, the Go Pro screen or the insights intro, depending on the user.
     *
     * @param pos        feature position passed to openProFeature
     * @param proFromTag passed on as "pro_from_tag"
     * @param isCallFrom passed on as "isCallFrom"
     */
    public void openInsightsOrPro(int pos, String proFromTag, String isCallFrom) {
        // Reads from PREF_NAME. For a full Pro user, pos is passed to openMatchInsights as the
        // match id.
        boolean showInsightsIntro = PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).getBoolean(PrefKeys.KEY_SHOW_INSIGHTS_INTRO, true);
        if (NorviRex.getApp().isGuestUser()) {
            AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
        } else if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
            if (PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).getInteger("pref_is_trial_pro") == 1) {
                Intent intent = new Intent(this, GoProActivityKt.class);
                intent.putExtra("insights_promo_code", promoCode);
                intent.putExtra("pro_from_tag", proFromTag);
                intent.putExtra("isCallFrom", isCallFrom);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else {
                openMatchInsights(pos);
            }
        } else {
            if (!showInsightsIntro) {
                Intent intent = new Intent(this, GoProActivityKt.class);
                intent.putExtra("insights_promo_code", promoCode);
                intent.putExtra("pro_from_tag", proFromTag);
                intent.putExtra("isCallFrom", isCallFrom);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else {
                Intent intent = new Intent(this, InsightsIntroActivity.class);
                intent.putExtra("insights_promo_code", promoCode);
                intent.putExtra("pro_from_tag", proFromTag);
                intent.putExtra("isCallFrom", isCallFrom);
                startActivity(intent);
            }
        }
        drawerLayout.closeDrawer(Gravity.START);
    }


    @Override
    public void onOfferClick(OfferModel offerData) {
        Intent intent = new Intent(this, ActivityOfferDetails.class);
        intent.putExtra("thirdPartyOfferId", offerData.getCouponId());
        startActivity(intent);
        AppUtils.applyTransition(this, true);
    }

    /**
     * The request takes a Gson JsonArray, so the org.json array built from the events is parsed
     * again from its string form.
     */
    public final void sendNewsfeedClicks(ArrayList<NewsfeedViewClick> newsfeedViewClick) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < newsfeedViewClick.size(); i++) {
            jsonArray.put(newsfeedViewClick.get(i).getJSON());
        }

        Logger.e(jsonArray.toString());

        Gson gson = new GsonBuilder().create();
        JsonArray array1 = gson.fromJson(jsonArray.toString(), JsonArray.class);
        Logger.d("set-news-" + array1.size());
        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setNewsfeedClickView(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), array1), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                try {

                    JSONObject jsonObject = baseResponse.getJsonObject();
                    Logger.e(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onFollowPlayer(int position, Player player, int isEndorse, int playerPos) {
        // Arguments are reordered: position is the follow type, playerPos the player index and
        // isEndorse the feed position.
        followPlayer(position, player, playerPos, isEndorse);
    }

    /**
     * Unfollowing a favourite asks for confirmation first; following happens at once.
     */
    @Override
    public void onTournamentFollow(TournamentModel tournamentModel, int position, int tournamentPos) {
        if (NorviRex.getApp().isGuestUser()) {
            AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
        } else if (tournamentModel.getIsFavourite() == 1) {

            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            toggleTournamentFavorite(tournamentModel, position, tournamentPos);
                            break;
                    }
                }
            };


            AppUtils.showAlertDialog(this, getString(R.string.following), getString(R.string.alert_msg_unfollow, tournamentModel.getName()),
                    getString(R.string.unfollow), getString(R.string.btn_cancel), onClickListener, true);
        } else {
            toggleTournamentFavorite(tournamentModel, position, tournamentPos);
        }
    }

    /**
     * Sends the opposite of the current favourite flag. On success a toast shows only for a
     * follow, and the tournament inside the feed card is updated and its inner adapter notified.
     * The tag "endorse-player" is not in onStop's cancel list.
     */
    public final void toggleTournamentFavorite(TournamentModel tournamentModel, int newsfeedPosition, int tournamentPos) {
        SetTournametAsFavoriteRequest setTournametAsFavoriteRequest = new SetTournametAsFavoriteRequest(tournamentModel.getTournamentId(),
                tournamentModel.getIsFavourite() == 1 ? 0 : 1);

        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.setTournamentAsFavorite(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(),
                setTournametAsFavoriteRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null) {
                    Logger.d("pricingPlanPaymentKt " + jsonObject.toString());
                    try {
                        final JSONObject object = new JSONObject(jsonObject.toString());

                        if (setTournametAsFavoriteRequest.isFavourite == 1) {
                            AppUtils.showToast(NewsFeedActivityOld.this, object.optString("message"), 2, false);
                        }
                        feedAdapter.getData().get(newsfeedPosition).getTournamentsList().get(tournamentPos).setIsFavourite(setTournametAsFavoriteRequest.isFavourite);

                        if(feedAdapter.getData().get(newsfeedPosition).getTournamentAdapter()!=null) {
                            feedAdapter.getData().get(newsfeedPosition).getTournamentAdapter().notifyItemChanged(tournamentPos);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onFeedAction(String action, String source, MainNewsFeed data) {
        // The action and source arguments become trackFeedView's id and type.
        trackFeedView(action, source, data);
    }

    @Override
    public void onMarketAdClick(MarketPlaceAds ad) {
        startActivity(new Intent(this, com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity.class).putExtra("market_place_id", ad.getMarketPlaceId()));
    }

    public final void sendSponsoredClickView(JsonObject array) {

        // Uses the same tag as the batch sender, "set-news-feed-view-and-click", which onStop
        // cancels.
        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setSponsoredNewsfeedClickView(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), array), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                try {
                    JSONObject jsonObject = baseResponse.getJsonObject();
                    Logger.e(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * For a signed-in user it stores the trial flags, parses "insights" into device, updates the
     * user's Pro and valid-device flags and the drawer labels. A Pro user on an invalid device
     * gets the device list dialog unless the activity is finishing. The reply must contain an
     * "insights" object.
     */
    public final void handleInsightsResponse(JSONObject jsonData) {
        JSONObject jsonObject = jsonData.optJSONObject("insights");
        if (!NorviRex.getApp().isGuestUser()) {
            PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).putValue("pref_is_trial_pro", Integer.valueOf(jsonData.optInt("is_trial_pro")));
            PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).putValue("pref_is_trial_check", Integer.valueOf(jsonData.optInt("is_trial_check")));
            device = new Gson().fromJson(jsonObject.toString(), Devices.class);
            User user = NorviRex.getApp().getCurrentUser();
            user.setIsPro(jsonData.optInt("is_pro"));
            user.setIsValidDevice(jsonData.optInt("is_valid_device"));
            NorviRex.getApp().setCurrentUser(user.toJson());

            errorText.setVisibility(View.VISIBLE);
            if (user.getIsPro() == 1) {
                emptyText.setText("Pro User");
                errorText.setText("Pro User");
                toolbar.setLogo(R.drawable.norvirex_pro_modal_logo);
            } else {
                emptyText.setText("Go Pro");
                errorText.setText("Free User");
                toolbar.setLogo(R.drawable.norvirex_logo);
            }

            if (user.getIsPro() == 1 && user.getIsValidDevice() == 0) {
                if (!isFinishing()) {
                    FragmentManager fm = getSupportFragmentManager();
                    DeviceListDialog dialogFragment = DeviceListDialog.Companion.newInstance();
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    Bundle data = new Bundle();
                    data.putString("dialog_title", device.getTitle());
                    data.putParcelableArrayList("devicesList", (ArrayList<? extends Parcelable>) device.getDevices());
                    dialogFragment.setArguments(data);
                    dialogFragment.setCancelable(true);
                    dialogFragment.show(fm, "fragment_alert");
                }
            }
        }
    }

    /**
     * A guest's feed is for the city saved when they skipped sign-in.
     */
    public final void setupGuestCity() {
        cityId = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getInteger("pref_city_id");
    }

    /**
     * Rebuilds the top bar from the side menu data: its Invite entry shows only while the campaign
     * runs (campaignStatus 1).
     */
    public final void applySideMenuData(JSONObject data) {
        // Uses the same filter as setupTopMenu but reads the latest campaignStatus. The data
        // argument is not read.
        String[] names = getResources().getStringArray(R.array.home_top_menu_name);
        TypedArray images = getResources().obtainTypedArray(R.array.home_top_menu_images);
        topMenuList.clear();
        for (int i = 0; i < names.length; i++) {
            if (campaignStatus == 0 && names[i].contains("Invite"))
                continue;
            TopMenu topMenu = new TopMenu();
            topMenu.setName(names[i]);
            topMenu.setResImageId(images.getResourceId(i, -1));
            topMenuList.add(topMenu);
        }
        images.recycle();
        rvTopBar.getAdapter().notifyDataSetChanged();
    }

    /**
     * With no new badges to show, the rate prompt shows if it is due and the app is not rated yet.
     */
    public final void checkPendingDialogs() {
        // Shows the rate prompt when it is enabled and the app is not rated, without the time or
        // launch checks that onResume applies.
        if (PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getBoolean(PrefKeys.KEY_RATE_PROMPT_ENABLED, false)
                && !PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getBoolean(PrefKeys.KEY_IS_APP_RATED, false)) {
            showRateDialog();
        }
    }

    /**
     * Back on the feed after the PIN is set: the feed reloads.
     */
    public final void onAppResumed() {
        // Goes through onRefresh, so the 20-second limit on swipe reloads also applies here.
        onRefresh();
    }

    public final void showBirthdayCoupon(String couponCode) {
        // The dialog is cancelable and has no click listener.
        AppUtils.showAlertDialog(this, getString(R.string.title_success), "Your birthday coupon: " + couponCode, "OK", "", null, true);
    }

    public final void initPinViews() {
        // Clears the input, resets the label to show_pin and masks the text.
        etPin.setText("");
        tvShowPin.setText(getString(R.string.show_pin));
        setPinVisible(false);
    }

    public final void initPinInput() {
        etPin.requestFocus();
    }

    public final void setPinLoading(boolean loading) {
        // Disables submit while loading and uses the feed's progress bar as the spinner.
        btnSubmit.setEnabled(!loading);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public final void setPinVisible(boolean visible) {
        // A null transformation shows the plain text; the password transformation masks it. The
        // cursor is then moved back to the end of the text.
        etPin.setTransformationMethod(visible ? null : android.text.method.PasswordTransformationMethod.getInstance());
        etPin.setSelection(etPin.getText().length());
    }
}
