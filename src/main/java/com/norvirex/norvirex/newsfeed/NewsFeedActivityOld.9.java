package com.norvirex.norvirex.newsfeed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import c.n.a.e_2;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsIntroActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;

import core.common.app.BaseActivity;
import newsfeed.NewsFeedAdapter;
import core.common.app.listener.FeedClickListener;
import core.common.base.listener.FeedItemListener;
import core.common.base.util.AppUtils;
import core.common.base.util.PrefKeys;
import core.common.base.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main feed screen. It loads the feed page by page, opens matches, players and tournaments tapped
 * in feed cards, and handles likes and the Pro entry points. The first feed response creates the
 * adapter; later responses reuse it.
 */
public class NewsFeedActivityOld extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, FeedItemListener, SwipeRefreshLayout.j_2, FeedClickListener, c.g.a.a.a.b_2.i_2, NewsFeedAdapter.NewsFeedListener {

    public NewsFeedAdapter   feedAdapter;
    public String            lastFeedId;
    public boolean           isFeedLoading    = false;
    public boolean           isEndReached     = false;
    public boolean           hasMorePages;
    public TextView          badgeCountText;
    public ArrayList<MainNewsFeed> newsFeedList = new ArrayList<>();
    @BindView(com.norvirex.dcl.R.id.rvDashboard)
    public RecyclerView recyclerViewNewsFeed;
    @BindView(R.id.cvNewFeed)
    public CardView cvNewFeed;
    @BindView(com.norvirex.dcl.R.id.viewHeader)
    public View headerView;
    @BindView(com.norvirex.dcl.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.dcl.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public CircleImageView profileImage;
    public AudioManager audioManager;
    public DrawerLayout drawerLayout;
    public CustomLayoutManager layoutManager;
    public NavigationView navigationView;
    public NavigationView navigationViewAlt;
    public ImageView imageView;
    public Location currentLocation;
    public int cityId;
    public String lastMessage;
    public String promoCode = "";

    public final void openMatch(MultipleMatchItem matchItem) {
        // Unlike openMatchFromFeed, this keeps teamA as team1 whatever the batting order. Both
        // matchResult and winby must be non-null.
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
                // The scoreboard reads "match_id" and "teamId_A"/"teamId_B", while the upcoming
                // screen below reads "matchId" and "team_A"/"team_B". The keys must match what
                // each receiving screen expects.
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

    public final void checkStoragePermissionAndShare(final View anchorView) {
        // Below API 23 storage permission is granted at install time, so sharing proceeds
        // directly.
        if (Build.VERSION.SDK_INT < 23) {
            openShareIntent(anchorView);
        } else {
            // When the permission is already granted, sharing proceeds without a dialog.
            if (a.i.b.b_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openShareIntent(anchorView);

            } else {
                View.OnClickListener listener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // Only the positive button requests the permission; "not now" just
                        // dismisses the dialog. Request code 102 identifies this request in the
                        // permission result callback.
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

    public final void setMenuItemFont(MenuItem mi) {
        try {
            SpannableString s = new SpannableString(mi.getTitle());
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_semibold));
            // Both spans cover the whole title and use inclusive bounds. The title is changed only
            // after both spans are applied, so any failure, such as a missing font asset, leaves
            // the original title in place.
            s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The text is drawn at 1.1 times the normal size.
            s.setSpan(new RelativeSizeSpan(1.1f), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openMatchFromFeed(NewsFeed.Match match) {
        // getMatchResult() and getWinby() must be non-null, or equalsIgnoreCase throws. An
        // abandoned or walkover match opens the scoreboard only if some innings exist; otherwise
        // it opens the upcoming-match screen.
        if (match.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || match.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            if ((match.getTeamAInnings() != null && match.getTeamAInnings().size() > 0) || (match.getTeamBInnings() != null && match.getTeamBInnings().size() > 0)) {
                Intent matchinfoIntent = new Intent(NewsFeedActivityOld.this, ScoreBoardActivity.class);
                matchinfoIntent.putExtra("isLiveMatch", false);
                matchinfoIntent.putExtra("showHeroes", true);
                matchinfoIntent.putExtra("fromMatch", true);
                // The team that batted first is always passed as team1 and teamId_A. For example,
                // if teamB batted first, B's name, id and logo go into the A slots and A's go into
                // the B slots.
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
            // Type 1 opens the scoreboard as live with heroes hidden. Every other type opens it as
            // finished with heroes shown.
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
        // The transition runs for every branch here, including the upcoming-match screen.
        // openMatch skips it for that screen.
        AppUtils.applyTransition(NewsFeedActivityOld.this, true);
    }

    public void loadNewsFeed(final Long beforeId, final Long sinceId, final boolean isFreshLoad) {
        // The full-screen progress bar shows only before the adapter exists. After that, loading
        // is shown by the swipe or load-more indicators.
        if (feedAdapter == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        hasMorePages = false;

        // isEndReached is cleared only for a full reload from the top, with no before or since id.
        // Paging calls keep the current end state.
        if (sinceId == null && beforeId == null && isFreshLoad)
            isEndReached = false;

        isFeedLoading = true;
        if (currentLocation != null) {
            double latitude = currentLocation.getLatitude();
            double longitude = currentLocation.getLongitude();
        }
        if (isFreshLoad) {
            // A fresh load hides the new-feed card.
            cvNewFeed.setVisibility(View.GONE);
        }
        e_2.a((Object) ("cityId " + cityId));

        // Each request asks for 20 items, filtered by cityId and paged by beforeId or sinceId.
        ApiCallManager.enqueue("get_news_feed", NorviRex.apiClient.getNewsFeedsMain(AppUtils.getAuthToken(NewsFeedActivityOld.this), NorviRex.getApp().getUserId(), null, null, cityId, beforeId, sinceId, 20), new CallbackAdapter() {
            @Override
            public void onApiResponse(final ErrorResponse err, final BaseResponse baseResponse) {
                // The header is hidden on every response, including errors.
                headerView.setVisibility(View.GONE);
                // On an API error the current list is left untouched. Only the loading flags and
                // indicators are reset.
                if (err != null) {
                    isPendingRefresh = true;
                    isFeedLoading = false;
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showMessage(NewsFeedActivityOld.this, err.getMessage(), 1, false);
                    return;
                }

                ArrayList<MainNewsFeed> newFeedList = new ArrayList<>();

                try {

                    JSONArray newsFeedArray = baseResponse.getJsonArray();
                    e_2.a((Object) newsFeedArray.toString());
                    if (baseResponse.getPage() != null) {
                        // lastServerDateTime is updated only when the response carries page data.
                        lastServerDateTime = Long.valueOf(baseResponse.getPage().getServerdatetime());
                    }
                    for (int i = 0; i < newsFeedArray.length(); i++) {
                        JSONObject newsFeedObject = newsFeedArray.getJSONObject(i);
                        MainNewsFeed newsFeed = new MainNewsFeed(NewsFeedActivityOld.this, newsFeedObject);
                        // Items whose type resolves to 0 are dropped, so the adapter never
                        // receives them.
                        if (newsFeed.getItemType() != 0) {
                            newFeedList.add(newsFeed);
                        }

                    }

                    // lastResponse is null only until the first successful response, so this
                    // branch builds and attaches the adapter exactly once. Every later call, fresh
                    // or paged, goes through the else branch and reuses the same adapter.
                    if (lastResponse == null) { // First time loading all data
                        newsFeedList.clear();
                        // Only the first response's raw array is cached in preferences. Later
                        // pages and refreshes do not overwrite it.
                        PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_FILE).putString("pref_news_feed_data", newsFeedArray.toString());
                        lastResponse = baseResponse;

                        newsFeedList.addAll(newFeedList);
                        feedAdapter = new NewsFeedAdapter(NewsFeedActivityOld.this, newsFeedList);
                        feedAdapter.setHasStableIds(true);
                        feedAdapter.setRetainInstance(true);
                        feedAdapter.lifecycle = getLifecycle();
                        recyclerViewNewsFeed.setAdapter(feedAdapter);
                        feedAdapter.setOnLoadMoreListener(NewsFeedActivityOld.this, recyclerViewNewsFeed);
                        // On the first load a response with no page data means there is nothing
                        // further to fetch, so load-more is ended at once.
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            feedAdapter.loadMoreEnd(true);
                        }


                    } else { // Else we are loading next page

                        lastResponse = baseResponse;

                        // A fresh load replaces the whole list instead of appending. The adapter
                        // data and newsFeedList are both cleared so neither keeps stale items.
                        if (isFreshLoad) {
                            feedAdapter.getData().clear();
                            newsFeedList.clear();
                            newsFeedList.addAll(newFeedList);
                            feedAdapter.replaceData(newFeedList);
                            feedAdapter.setRetainInstance(true);

                        } else {
                            feedAdapter.addData(newFeedList);
                            feedAdapter.loadMoreComplete();
                        }
                        // On later loads the end is signalled by a next page of 0 instead of a
                        // missing page.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)
                            feedAdapter.loadMoreEnd(true);
                    }
                    isPendingRefresh = true;
                    isFeedLoading = false;
                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showMessage(NewsFeedActivityOld.this, getString(R.string.something_wrong), 1, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showMessage(NewsFeedActivityOld.this, getString(R.string.something_wrong), 1, false);
                }
                // This runs after success and after either catch. The error branch returns early
                // and stops refreshing itself.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onRemovePlayer(int teamId, Player player, int position, int removePosition) {
        // followPlayer receives removePosition before position, the reverse of this method's
        // parameter order.
        followPlayer(teamId, player, removePosition, position);
    }

    public void openProOrInsights(String proFrom, String isCallFromInsights) {
        // This defaults to true, so the intro screen is shown until the preference is stored as
        // false.
        boolean isMatchProShow = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getBoolean(PrefKeys.IP_SHOW_DIALOG, true);

        // Guests only see a login message and no screen is opened.
        if (NorviRex.getApp().isGuestUser()) {
            AppUtils.showMessage(this, getString(R.string.please_login_msg), 3, false);
        } else if (NorviRex.getApp().getUser().getIsPro() == 1) {

            int isTrialPro = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE).getInteger("pref_is_trial_pro");
            // A Pro user on trial is sent to the Go Pro screen; any other Pro user opens their own
            // editable profile.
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
                userProfileIntent.putExtra("playerId", NorviRex.getApp().getUser().getUserId());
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
        // The drawer is closed on every path, including the guest message.
        drawerLayout.a(Gravity.START);
    }

    /**
     * Toggles the like state of a feed post.
     */
    public final void toggleLike(final MainNewsFeed mainNewsFeed, final int position, final View likeView) {
        e_2.a((Object) ("is like " + mainNewsFeed.getIsLike()));
        // The action is chosen from the current flag: isLike 1 sends "unlike", anything else sends
        // "like".
        ApiCallManager.enqueue("like-unlike-post", NorviRex.apiClient.setNewsFeedLike(AppUtils.getAuthToken(NewsFeedActivityOld.this), NorviRex.getApp().getUserId()
                , mainNewsFeed.getId(), mainNewsFeed.getIsLike() == 1 ? "unlike" : "like"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // On failure the error is only logged, and the like count and icon stay as they
                // were.
                if (err != null) {
                    e_2.a((Object) ("err " + err));
                    return;
                }
                try {
                    JSONObject jsonObject = baseResponse.getJsonObject();
                    if (jsonObject != null) {
                        e_2.a((Object) ("pricingPlanPaymentKt " + jsonObject.toString()));
                        e_2.a((Object) ("POSITION  " + position));
                        // The item is looked up by position when the response arrives, so this
                        // assumes the list has not been reloaded or reordered since the tap. Both
                        // setters read mainNewsFeed.getIsLike(), so the count must be updated
                        // before the flag: if mainNewsFeed is the same object as the list entry,
                        // flipping the flag first would reverse the count change. Example: isLike
                        // 1 and 10 likes becomes isLike 0 and 9 likes.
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

    @Override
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
        // Types 1 and 3 go through openMatchFromFeed, and type 2 opens the upcoming-match screen.
        // Any other type does nothing.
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

}
