package com.norvirex.norvirex.newsfeed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.core.common.callback.ViewCallback;
import app.core.common.showcase.ShowcaseClickListener;
import app.core.common.showcase.ShowcaseView;
import app.core.common.utils.AppUtils;
import app.core.feature.Analytics;
import app.core.feature.BaseActivity;
import app.core.feature.listener.ActivityCallback;
import newsfeed.NewsFeedAdapter;
import c.n.a.e_2;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.model.Devices;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.NewsfeedViewClick;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedActivityOld extends BaseActivity
        implements NavigationView.b_2,
                View.OnClickListener,
                ViewCallback,
                SwipeRefreshLayout.j_2,
                ActivityCallback,
                c.g.a.a.a.b_2.i_2,
                NewsFeedAdapter.NewsFeedListener {

    public DrawerLayout drawerLayout;

    @BindView(com.norvirex.dcl.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    public CustomLayoutManager layoutManager;
    /**
     * Feed paging state: lastResponse holds the page cursor for load-more, and isFeedLoading
     * blocks overlapping loads.
     */
    public boolean isBusy = false;
    public Location currentLocation;
    public int cityId;

    public BaseResponse lastResponse = null;
    public boolean isFeedLoading = false;
    public boolean hasMorePages;
    public boolean isEndReached = false;

    public NavigationView navigationView, navigationViewAlt;

    public AudioManager audioManager;

    public TextView badgeCountText;
    public NewsFeedAdapter feedAdapter;
    public RelativeLayout badgeLayout;
    public CircleImageView profileImage;
    public Devices devices;
    public String textValue;

    /**
     * Buffered view and click events, flushed in batches of 20.
     */
    public ArrayList<NewsfeedViewClick> pendingViewClicks = new ArrayList<>();

    public ShowcaseView showcaseView;

    public int playerProgress;
    /**
     * Time of the last pull-to-refresh in ms. Zero means none has run yet.
     */
    public long lastRefreshTime;
    /**
     * Set from an OFFER_POST media item's coupon code.
     */
    public String promoCode = "";

    /**
     * Feed media starts muted.
     */
    public boolean isMuted = true;

    /**
     * Static forwarder that calls the instance method on the given activity.
     */
    public static void callHandleJsonResponse(NewsFeedActivityOld activity, JSONObject object) {
        activity.handleJsonResponse(object);
    }

    public static void callHandleFeedClick(NewsFeedActivityOld activity, String subType, String feedType, MainNewsFeed feed) {
        activity.handleFeedClick(subType, feedType, feed);
    }

    public static void callOpenMediaRedirect(NewsFeedActivityOld activity, Media media, String feedType, MainNewsFeed feed) {
        activity.openMediaRedirect(media, feedType, feed);
    }

    public final void showHelpShowcase(final View anchorView){
        // Without an anchor view there is nothing to highlight, so no showcase is shown.
        if(anchorView==null) return;

        drawerLayout.a(Gravity.START);
        ShowcaseClickListener showcaseViewListener = new ShowcaseClickListener() {
            @Override
            public void onShowcaseClick(int showcaseId,  View view) {
                // The language button marks the guide as seen and then acts as a click on the
                // anchor view. Skip only dismisses.
                if(showcaseId == com.norvirex.norvirex.R.id.tvShowCaseLanguage){
                    AppUtils.markLanguageGuideSeen(NewsFeedActivityOld.this);
                    dismissProgress();
                    NewsFeedActivityOld.handleViewClick(NewsFeedActivityOld.this, anchorView);
                }else if(showcaseId == com.norvirex.dcl.R.id.btnSkip){
                    dismissProgress();
                }
            }
        };


        // Any showcase still on screen is hidden before a new one replaces it, so two never stack.
        if(showcaseView !=null)
            showcaseView.hide();


        showcaseView = new ShowcaseView(NewsFeedActivityOld.this, anchorView);
        showcaseView.setType(0)
                .setTitle(AppUtils.getLocalizedString(NewsFeedActivityOld.this, com.norvirex.norvirex.R.string.notification_help_title))
                .setDescription(AppUtils.getLocalizedString(NewsFeedActivityOld.this, com.norvirex.norvirex.R.string.notification_help))
                .setButtonText(AppUtils.getLocalizedString(NewsFeedActivityOld.this, com.norvirex.norvirex.R.string.guide_language))
                .setClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseViewListener)
                .setTargetClickListener(anchorView.getId(), showcaseViewListener)
                .setCancelable(true)
                .setAutoHide(false)
                .setTargetPadding((float) AppUtils.convertDpToPixels(NewsFeedActivityOld.this, 4))
        ;
        showcaseView.show();
    }

    public void toggleMute(SquaredImageView ivMute, int adapterPosition) {

        // Each call flips the mute state and swaps the icon to match. The new state is also copied
        // to the adapter so later bound items use it.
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
        refreshAdjacentItems(adapterPosition);
    }

    public void fetchNotificationCount(final boolean isNetworkComesBack) {
        ApiCallManager.enqueue("get-notifications-count", NorviRex.apiClient.getNotificationCount(AppUtils.getAccessToken(this), NorviRex.getApp().getCurrentUserId(), NorviRex.getApp().getUserInfo().getUserId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse apiResponse) {
                    if (errorResponse != null) {
                        e_2.a("ERROR " + errorResponse.getMessage());
                    } else {
                        JsonElement object = (JsonObject) apiResponse.getData();
                        e_2.a("object " + object.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // optInt yields 0 when "count" is missing, so the badge then shows
                            // zero.
                            setBadgeCount(jsonObject.optInt("count"));

                            // Notifications are refreshed again only after the network has come
                            // back and a retry count above zero is recorded.
                            if (isNetworkComesBack && getPlayerProgressRetryCount(NewsFeedActivityOld.this) > 0)
                                refreshNotifications();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

        });
    }

    @Override
    public void f() {
        // Load-more only fires when no load is running and the last response reports a next page.
        // That page number and its datetime are passed on so the server pages from the same point.
        if(!isFeedLoading &&hasMorePages &&lastResponse!=null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadNewsFeed(Long.valueOf(lastResponse.getPage().getNextPage()), lastResponse.getPage().getDatetime(), false);
        }
        else // no next page: end the load more state after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isLoadingFeed(NewsFeedActivityOld.this))
                        getFeedAdapter(NewsFeedActivityOld.this).a(true);
                }
            }, 15 * 100);

    }


    public final void showConfirmContactDialog(final String countryCode, final String number) {

        final Dialog dialog = new Dialog(NewsFeedActivityOld.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.norvirex.norvirex.R.layout.dialog_confirm_contact);

        TextView txtPhone = (TextView) dialog.findViewById(com.norvirex.norvirex.R.id.txt_phone);
        TextView txtMesg = (TextView) dialog.findViewById(com.norvirex.norvirex.R.id.txt_mesg);

        // The number comes first and the country code second in the heading.
        String contactHeading = String.format("%s %s", number, countryCode);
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
                // The dialog is closed before the OTP request is sent, so only one tap reaches the
                // request per dialog.
                dialog.dismiss();
                NewsFeedActivityOld.sendOtp(NewsFeedActivityOld.this, countryCode, number);
            }
        });
        dialog.show();
    }



    public final void fetchPlayerProgress(final boolean alwaysShowProgress) {
        ApiCallManager.enqueue("get_player_progress", NorviRex.apiClient.getPlayerProgress(AppUtils.getAccessToken(this), NorviRex.getApp().getCurrentUserId(), NorviRex.getApp().getUserInfo().getUserId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse apiResponse) {
                if (errorResponse != null) {
                    e_2.a("err " + errorResponse);
                    return;
                }

                try {
                    JSONObject jsonObject = apiResponse.getJsonObject();
                    e_2.a("player progress " + jsonObject.toString());

                    // optInt yields 0 when "progress" is missing.
                    playerProgress = jsonObject.optInt("progress");
                    // At 100% progress the bottom container is hidden unless the caller forces it
                    // to stay. Any lower value, or a forced call, goes to clearFeedState instead.
                    if (!alwaysShowProgress && playerProgress == 100) {
                        getBottomContainer(NewsFeedActivityOld.this).setVisibility(View.GONE);
                    } else {
                        clearFeedState(NewsFeedActivityOld.this);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }



    public final void sendViewClickEvent(String id, String type, final MainNewsFeed maniNewFeed) {

        JsonObject jClickView = new JsonObject();
        jClickView.addProperty("id", id);
        // Exactly one flag is 1 when the type matches one of the three names, ignoring case. Any
        // other type sends all three as 0.
        jClickView.addProperty("is_viewed", type.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        jClickView.addProperty("is_clicked", type.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        jClickView.addProperty("is_called", type.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);

        e_2.a("request " + jClickView);
        sendSponsoredClickView(jClickView);
    }

    public final void openMediaRedirect(Media media, String feedType, final MainNewsFeed maniNewFeed) {

        // Redirect types are matched ignoring case. A player, team or tournament type with
        // redirect id 0 falls through to handleFeedClick, which reads the feed item, so that item
        // must not be null.
        if (media.getRedirectType().equalsIgnoreCase("player") && media.getRedirectId() != 0) {
            Intent intent = new Intent(this, PlayerProfileActivity.class);
            // The profile is marked as the user's own only for a signed-in user whose id equals
            // the redirect id. Guests always get false.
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

            // Position 1 is sent for player_state, 2 for player_awards and 3 for player_badges. A
            // plain player redirect sends no position.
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
            // The team id is sent as a String, while the player and tournament ids are sent as
            // numbers.
            intent.putExtra("teamId", String.valueOf(media.getRedirectId()));
            startActivity(intent);
            AppUtils.startActivityAnimation(NewsFeedActivityOld.this, true);
        } else if (media.getRedirectType().equalsIgnoreCase("tournament") && media.getRedirectId() != 0) {
            Intent intent = new Intent(this, TournamentMatchesActivity.class);
            intent.putExtra("tournamentId", media.getRedirectId());
            startActivity(intent);
            AppUtils.startActivityAnimation(NewsFeedActivityOld.this, true);
        } else if(media.getRedirectType().equalsIgnoreCase("OFFER_POST")){
            // The coupon code is stored before the offer screen opens, so it is already set when
            // that screen is shown.
            promoCode = media.getCouponCode();
            openProOrInsights("OFFER_POST","");


        }else
            handleFeedClick(maniNewFeed.getDataSubType(),feedType, maniNewFeed);
    }

    public final void resendOtp(final String countryCode, final String phone) {

        ResendOtpRequest objReq = new ResendOtpRequest( countryCode, phone);

        ApiCallManager.enqueue("resend_otp", NorviRex.apiClient.resendOtp(AppUtils.getAccessToken(this), objReq), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse apiResponse) {

                    if (errorResponse != null) {
                        e_2.a("ERROR " + errorResponse);
                        AppUtils.showToast(NewsFeedActivityOld.this, errorResponse.getMessage(), 1, false);
                    } else {
                        e_2.a("otp response: %s" + apiResponse);
                        // A reply with no "message" member in its data cannot yield a message
                        // here.
                        JsonObject response = (JsonObject) apiResponse.getData();
                        String msg = response.a("message").k();
                        Intent intent = new Intent(NewsFeedActivityOld.this, VerificationActivity.class);
                        intent.putExtra("extra_is_reset_flow", true);
                        // The first run of five digits in the server message is used as the OTP.
                        // If none is found, the verification screen still opens without a
                        // prefilled code.
                        String otp = AppUtils.findMatch(msg, "\\d{5}");
                        if (otp != null)
                            intent.putExtra("otp_from_api_response", otp);
                        startActivity(intent);
                    }
                }

        });
    }

    @Override
    public void onMoreClick(int position) {

        // Positions 17, 18 and 19 open a listing screen, and 10 and 20 show an info dialog. Other
        // positions do nothing but the transition animation below.
        switch (position) {
            case 17:
                Intent intentMatch = new Intent(NewsFeedActivityOld.this, MatchesActivity.class);
                // Signed-in users land on tab 1 and guests on tab 0.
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

    public final void showInfoDialog(String title, String mesg) {
        AppUtils.showAlertDialog(NewsFeedActivityOld.this, title, mesg, "OK", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button dismisses the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE)
                    dialog.dismiss();

            }
        }, false);
    }

    public void trackFeedView(String id, String type, final MainNewsFeed maniNewFeed) {
        // An id of "-1" is never tracked.
        if (id.equalsIgnoreCase("-1"))
            return;
        e_2.a("SET- SCROLL " + isEndReached);
        // After the end of the feed is reached, no more views are tracked or logged.
        if (!isEndReached) {

            // Only these item types also send a single view event
            if (maniNewFeed.getItemType() == 15 || maniNewFeed.getItemType() == 30)
                sendViewClickEvent(id, type, maniNewFeed);

            // View events are batched and sent once 20 have built up. The list is then emptied so
            // the same events are not counted in the next batch.
            pendingViewClicks.add(new NewsfeedViewClick(id, type));
            if (pendingViewClicks.size() >= 20) {
                sendNewsfeedClicks(pendingViewClicks);
                pendingViewClicks.clear();
            }


            // The analytics event is logged on a new thread, one per tracked view. Any exception
            // is caught and printed there, so it never reaches the caller.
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

    @Override
    public void e() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (!isFeedLoading) {
                // A pull-to-refresh reloads from the first page only if at least 20 seconds (20 *
                // 1000 ms) have passed since the last refresh. Otherwise the spinner is just
                // stopped, so repeated swipes within that window never hit the API.
                if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 20 * 1000) {
                    lastRefreshTime = System.currentTimeMillis();
                    // Clearing the saved response drops the old page cursor, so load-more cannot
                    // ask for a stale next page after the reload.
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

    public final void followPlayer(final int type, final Player object, final int adapterPosition, final int profilePos) {

        final PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(object.getPkPlayerId()));
        ApiCallManager.enqueue("follow-player", NorviRex.apiClient.followPlayer(AppUtils.getAccessToken(this), NorviRex.getApp().getCurrentUserId(), playerIdRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse apiResponse) {
                // On error the follow state in the list is left unchanged. It only becomes 1 after
                // a successful reply.
                if (errorResponse != null) {
                    e_2.a("err " + errorResponse);
                    return;
                }
                try {
                    Analytics.getInstance(NewsFeedActivityOld.this).logEvent("global_follow_click", "destination", "player", "destinationId", String.valueOf(object.getPkPlayerId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsonElement response = (JsonObject) apiResponse.getData();
                if (response != null) {
                    e_2.a("pricingPlanPaymentKt " + response.toString());

                        // The toast and the pending flag are set only while isSplashShown is
                        // false.
                        if (!isSplashShown(NewsFeedActivityOld.this)) {
                            setSyncPending(NewsFeedActivityOld.this,true);
                            AppUtils.showToast(NewsFeedActivityOld.this, getString(com.norvirex.norvirex.R.string.follow_player_msg), 2, true);
                        }


                    // Type 10 updates the suggested-player list and type 20 the heroes list.
                    // profilePos indexes the feed item, and adapterPosition indexes the player
                    // inside that item's list.
                    if (type == 10)
                    {
                            if(getFeedAdapter(NewsFeedActivityOld.this).d()!=null) {
                                if (((MainNewsFeed) getFeedAdapter(NewsFeedActivityOld.this).d().get(profilePos)).getSuggestedPlayerList() != null) {
                                    ((Player) ((MainNewsFeed) getFeedAdapter(NewsFeedActivityOld.this).d().get(profilePos)).getSuggestedPlayerList().get(adapterPosition)).setIsFollow(1);
                                    if (((MainNewsFeed) getFeedAdapter(NewsFeedActivityOld.this).d().get(profilePos)).getPlayerAdapter() != null)
                                        ((MainNewsFeed) getFeedAdapter(NewsFeedActivityOld.this).d().get(profilePos)).getPlayerAdapter().notifyItemChanged(adapterPosition);
                                }
                            }


                    }else if (type == 20) {
                            if(getFeedAdapter(NewsFeedActivityOld.this).d()!=null&&((MainNewsFeed) getFeedAdapter(NewsFeedActivityOld.this).d().get(profilePos)).getHeroesList() != null) {
                                ((Player) ((MainNewsFeed) getFeedAdapter(NewsFeedActivityOld.this).d().get(profilePos)).getHeroesList().get(adapterPosition)).setIsFollow(1);
                                if (((MainNewsFeed) getFeedAdapter(NewsFeedActivityOld.this).d().get(profilePos)).getDashboardPlayerAdapter() != null)
                                    ((MainNewsFeed) getFeedAdapter(NewsFeedActivityOld.this).d().get(profilePos)).getDashboardPlayerAdapter().notifyItemChanged(adapterPosition);
                            }

                    }
                }
            }
        });
    }
}
