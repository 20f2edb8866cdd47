package com.norvirex.norvirex.newsfeed;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import c.g.a.a.a.b_2;
import c.n.a.e_2;
import core.app.base.listener.ToolbarListener;
import core.app.base.showcase.ShowcaseListener;
import core.app.base.showcase.ShowcaseView;
import core.app.base.util.AppUtils;
import core.app.base.util.PrefKeys;
import core.app.base.util.PreferenceHelper;
import core.app.main.BaseActivity;
import newsfeed.NewsFeedAdapter;
import core.app.main.feed.FeedActionListener;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.booking.AddCommentatorActivityKt;
import com.norvirex.norvirex.booking.AddScorerActivityKt;
import com.norvirex.norvirex.booking.AddUmpireActivityKt;
import com.norvirex.norvirex.booking.BookingActivity;
import com.norvirex.norvirex.booking.RegisterAcademyActivityKt;
import com.norvirex.norvirex.booking.RegisterGroundActivityKt;
import com.norvirex.norvirex.booking.RegisterShopActivityKt;
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt;
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT;
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedActivityOld  extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        ToolbarListener, SwipeRefreshLayout.OnRefreshListener, FeedActionListener, b_2.i_2, NewsFeedAdapter.NewsFeedListener {

    public CircleImageView profileImage;
    public TextView badgeCountText;
    public RelativeLayout badgeLayout;
    public ImageView imageView;
    public View loadingView;
    public NewsFeedAdapter feedAdapter;
    public NavigationView navigationView;
    public NavigationView navigationViewAlt;
    public DrawerLayout drawerLayout;
    public CustomLayoutManager layoutManager;
    public BaseResponse lastResponse = null;
    public int pageIndex = 0;
    public boolean isEndReached = false;
    public String pendingText, lastMessage = null;
    public String promoCode = "";
    public String userImagePath = null;
    public int lastPosition, cityId;
    public ShowcaseView imageCache;
    public Location currentLocation = null;
    public Long lastSeenTime;
    public int campaignStatus = 0;
    public String feedTitle;
    public AudioManager audioManager;
    public boolean isMuted = true;
    @BindView(R.id.rvTopBar)
    public RecyclerView rvTopBar;


    /**
     * Asks the server for the match type of the given id, then opens the live, upcoming or past
     * insights screen, passing the same id as "match_id". On an error response the error is only
     * logged and no screen opens.
     */
    public final void openMatchInsights (final int assoicaitonid) {

        ApiCallManager.enqueue("get_match_type",  NorviRex.apiClient.getMatchType(AppUtils.getAuthToken(this), NorviRex.getApp().getSessionId(), assoicaitonid), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    e_2.a((Object) ("err " + errorResponse));
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                e_2.a((Object) ("JSON match Type" + jsonObject));
                try {
                    // The Gson object is re-parsed into org.json so that a missing or non-numeric
                    // "type" raises JSONException. That exception is caught below, and no screen
                    // opens.
                    JSONObject resultObj = new JSONObject(jsonObject.toString());

                    int match_Type = resultObj.getInt("type");
                    NorviRex.getApp().getCurrentUser();

                    Intent i;

                    // 1 opens live, 2 upcoming and 3 past. Any other value falls through and
                    // starts nothing.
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

    // Accessors used by inner classes.
    public static void callOnFeedItemClicked(NewsFeedActivityOld old, MainNewsFeed feed, int position, View view) {
        // Forwards to the instance method so inner classes can reach it. The other call* helpers
        // do the same.
        old.onFeedItemClicked(feed, position, view);
    }

    /**
     * Returns the value it stores, so the helper can be used inside an expression. Every set*
     * helper in this class follows the same pattern.
     */
    public static boolean setEndReached(NewsFeedActivityOld old, boolean value) {
        old.isEndReached = value;
        return value;
    }

    public static void callShowSideMenuHelp(NewsFeedActivityOld old, View view) {
        old.showSideMenuHelp(view);
    }

    public static String setPendingText(NewsFeedActivityOld old, String value) {
        old.pendingText = value;
        return value;
    }

    public static String setLastMessage(NewsFeedActivityOld old, String value) {
        old.lastMessage = value;
        return value;
    }

    public static String setPromoCode(NewsFeedActivityOld old, String value) {
        old.promoCode = value;
        return value;
    }

    public static View setLoadingView(NewsFeedActivityOld old, View view) {
        old.loadingView = view;
        return view;
    }

    public static int setLastPosition(NewsFeedActivityOld old, int value) {
        old.lastPosition = value;
        return value;
    }

    public static int setCityId(NewsFeedActivityOld old, int value) {
        old.cityId = value;
        return value;
    }

    /**
     * Slides the alternate drawer pane in from the right (x from the main pane's width to 0) or
     * out to the right (0 to that width) over 250 ms. The distance is taken from navigationView,
     * not navigationViewAlt. A main pane that has not been laid out yet has width 0, so the slide
     * has no travel.
     */
    public final void setAlternateNavVisible(boolean visible) {
        if (visible) {
            TranslateAnimation animate = new TranslateAnimation(navigationView.getWidth(), 0, 0, 0);
            animate.setDuration(250);
            // With fillAfter off, the view does not stay at the animation's end transform. Its
            // final state comes from the visibility set on the next line.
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
     * Shows the shortcuts guide over the anchor. The seen flag is written before the null check,
     * so a null anchor still marks this help as shown and simply returns.
     */
    public final void showQuickHelp(final View anchor) {
        drawerLayout.a(Gravity.START);
        PreferenceHelper.getEditor(this, PrefKeys.FILE).putBoolean("pref_key_quick_help", true);
        if (anchor == null) {
            return;
        }

        // The language button refreshes the locale and shows the view guide again on the same
        // anchor. Tapping the highlighted target only dismisses the guide.
        ShowcaseListener mListener = new ShowcaseListener() {
            @Override
            public void onClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.refreshLocale(NewsFeedActivityOld.this);
                    dismissGuide();
                    showViewGuide(NewsFeedActivityOld.this, anchor);
                } else if (id == anchor.getId()) {
                    dismissGuide();
                }
            }
        };
        // Only one showcase is kept at a time: any previous one is hidden before imageCache is
        // replaced.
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

    /**
     * Shows the search guide over the anchor. It is blocking and cancelable, and like
     * showQuickHelp it records the seen flag even when the anchor is null.
     */
    public final void showSearchTips(final View anchor) {
        drawerLayout.a(Gravity.START);
        PreferenceHelper.getEditor(this, PrefKeys.FILE).putBoolean("pref_key_search_help", true);
        if (anchor == null) {
            return;
        }
        // The language branch hides imageCache directly rather than going through dismissGuide.
        // imageCache is read when the click happens, so it refers to whichever showcase is current
        // at that moment. Tapping the target moves on to the next help, Next opens the guide on
        // rvTopBar, and Skip ends the sequence.
        ShowcaseListener mListener = new ShowcaseListener() {
            @Override
            public void onClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.refreshLocale(NewsFeedActivityOld.this);
                    imageCache.hide();
                    showSearchGuide(NewsFeedActivityOld.this, anchor);
                } else if (id == anchor.getId()) {
                    dismissGuide();
                    showNextHelp();
                } else if (id == com.norvirex.dcl.R.id.btnNext) {
                    dismissGuide();
                    showViewGuide(NewsFeedActivityOld.this, rvTopBar);
                } else if (id == com.norvirex.dcl.R.id.btnSkip) {
                    dismissGuide();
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

    public static String setFeedTitle(NewsFeedActivityOld old, String value) {
        old.feedTitle = value;
        return value;
    }

    public static void callOpenMultipleMatch(NewsFeedActivityOld old, MultipleMatchItem item) {
        old.openMultipleMatch(item);
    }

    /**
     * Applies the regular font from assets to the whole menu item title. Any failure, such as a
     * missing font asset or a null title, is only printed, and the title is left as it was.
     */
    public final void setMenuItemFont(MenuItem item) {
        try {
            SpannableString s = new SpannableString(item.getTitle());
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            // The span covers 0 to length and is inclusive at both ends, so text inserted at
            // either edge also takes the font.
            s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            item.setTitle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean callHandleMultipleMatch(NewsFeedActivityOld old, MultipleMatchItem item) {
        return old.handleMultipleMatch(item);
    }

    public static void callSendViewClickEvent(NewsFeedActivityOld old, String s1, String s2, MainNewsFeed feed) {
        old.sendViewClickEvent(s1, s2, feed);
    }

    public static BaseResponse setLastResponse(NewsFeedActivityOld old, BaseResponse response) {
        old.lastResponse = response;
        return response;
    }

    /**
     * Sends a feed action to its screen. Order matters: the three premium actionType values are
     * checked first, then the feed's data subtype, then the other actionTypes. So a feed whose
     * subtype is YOUR_NEWS, LIVE_STREAMING, SCORE_TICKER or EMBED_CODE always opens the premium
     * screen, whatever its actionType, unless that actionType is one of the first three.
     * actionType must be non-null. Once the first three checks fail, feed and its subtype must be
     * non-null too. All matching ignores case.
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
            // The "pos" extra picks a position inside BookingActivity. The values are ACADEMY 0,
            // SHOP 1, GROUND 2, SERVICES 3, SCORER 4, UMPIRE 3 and COMMENTATOR 5. SERVICES and
            // UMPIRE both send 3.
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
            // Guests get no message here, unlike the register branches below. For signed-in users
            // the cached image path is cleared before refreshIfNeeded runs.
            if (!NorviRex.getApp().isGuestUser()) {
                userImagePath = null;
                refreshIfNeeded();
            }
        } else if (actionType.equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            // Leaves the app through an ACTION_VIEW intent on a fixed URL, so no in-app transition
            // is applied. WAGON_WHEEL_ANNOUNCEMENT below opens the same URL.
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
            // Every REGISTER_* branch, and FIND_FRIENDS and MY_PROFILE, needs a signed-in user.
            // Guests only see the please-login message.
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
                // Opens the profile screen on the current user's own id, with the myProfile and
                // edit flags both set.
                i.putExtra("myProfile", true);
                i.putExtra("edit", true);
                i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                startActivity(i);
                AppUtils.applyTransition(this, true);

            } else {
                AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, true);
            }

        } else {
            // Any actionType not matched above falls through to the generic link or call handling,
            // with the original text and feed.
            openLinkOrCall(text, feed);
        }
    }

    public static Long setLastSeenTime(NewsFeedActivityOld old, Long value) {
        old.lastSeenTime = value;
        return value;
    }

    public static void callProcessAction(NewsFeedActivityOld old, String s1, String s2) {
        old.processAction(s1, s2);
    }

    public static NewsFeedAdapter setFeedAdapter(NewsFeedActivityOld old, NewsFeedAdapter adapter) {
        old.feedAdapter = adapter;
        return adapter;
    }

    /**
     * Shows the side menu guide. Unlike the quick and search guides, it writes no seen flag. The
     * language button runs this guide again, tapping the target chains on to the search help, and
     * Skip ends the sequence.
     */
    public final void showSideMenuHelp(final View anchor) {
        drawerLayout.a(Gravity.START);
        if (anchor == null) {
            return;
        }
        ShowcaseListener mListener = new ShowcaseListener() {
            @Override
            public void onClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.refreshLocale(NewsFeedActivityOld.this);
                    dismissGuide();
                    // Goes through the static helper so the anonymous listener can call back into
                    // the outer activity.
                    callShowSideMenuHelp(NewsFeedActivityOld.this, anchor);
                } else if (id == anchor.getId()) {
                    dismissGuide();
                    showSearchHelp();
                } else if (id == com.norvirex.dcl.R.id.btnSkip) {
                    dismissGuide();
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

    public static void callOpenTournament(NewsFeedActivityOld old, TournamentModel model, int i1, int i2) {
        old.openTournament(model, i1, i2);
    }

    public static int setPageIndex(NewsFeedActivityOld old, int value) {
        old.pageIndex = value;
        return value;
    }
}
