package com.norvirex.norvirex.newsfeed;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.main.common.listener.ItemClickListener;
import app.main.common.util.AppUtils;
import app.main.common.util.PrefKeys;
import app.main.common.util.PreferenceHelper;
import app.main.ui.BaseActivity;
import app.main.ui.callback.CricketAdapterCallback;
import app.main.ui.insights.DeviceListDialog;
import newsfeed.NewsFeedAdapter;
import c.n.a.e_2;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsIntroActivity;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.marketplace.model.MarketPlaceAds;
import com.norvirex.norvirex.model.Devices;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedViewClick;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.User;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed screen that routes adapter callbacks to detail screens, Pro and insights screens, and
 * server calls for follows and view or click tracking.
 */
public class NewsFeedActivityOld extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        ItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        CricketAdapterCallback, c.g.a.a.a.b_2.i_2, NewsFeedAdapter.NewsFeedListener {

    @BindView(com.norvirex.dcl.R.id.toolbar)
    public Toolbar toolbar;

    public DrawerLayout drawerLayout;
    public CircleImageView profileImage;
    public Devices device;
    public TextView emptyText, errorText;
    public NavigationView navigationView;
    public NavigationView navigationViewAlt;
    public CustomLayoutManager layoutManager;
    public TextView badgeCountText;
    public String feedTag;
    public String promoCode = "";
    public AudioManager audioManager;
    public Location currentLocation;
    public int cityId;

    @Override
    public void onNewsClick(NewsFeed.News news) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // Only the news id is passed. The detail screen works from that id.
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
        // Defaults to true, so a user with no stored preference sees the intro rather than the Go
        // Pro screen.
        boolean showInsightsIntro = PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).getBoolean(PrefKeys.KEY_SHOW_INSIGHTS_INTRO, true);
        if (NorviRex.getApp().isGuestUser()) {
            AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
        } else if (NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
            // A Pro user whose stored trial flag is 1 is sent to the Go Pro screen instead of the
            // feature. handleInsightsResponse writes this flag.
            if (PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).getInteger("pref_is_trial_pro") == 1) {
                Intent intent = new Intent(this, GoProActivityKt.class);
                intent.putExtra("insights_promo_code", promoCode);
                intent.putExtra("pro_from_tag", proFromTag);
                intent.putExtra("isCallFrom", isCallFrom);
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else {
                openProFeature(pos);
            }
        } else {
            // A free user with the intro turned off goes straight to the Go Pro screen.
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
        // This runs after every branch, including the guest toast.
        drawerLayout.a(Gravity.START);
    }


    @Override
    public void onOfferClick(OfferModel offerData) {
        Intent intent = new Intent(this, ActivityOfferDetails.class);
        intent.putExtra("thirdPartyOfferId", offerData.getCouponId());
        startActivity(intent);
        AppUtils.applyTransition(this, true);
    }

    /**
     * Serialises every view or click record into one array and sends them in a single request.
     */
    public final void sendNewsfeedClicks(ArrayList<NewsfeedViewClick> newsfeedViewClick) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < newsfeedViewClick.size(); i++) {
            jsonArray.put(newsfeedViewClick.get(i).getJSON());
        }

        e_2.b(jsonArray.toString());

        Gson gson = new GsonBuilder().create();
        // The API call takes a Gson JsonArray, so the org.json text is parsed again into that
        // type. An empty list still sends an empty array.
        JsonArray array1 = gson.fromJson(jsonArray.toString(), JsonArray.class);
        e_2.a("set-news-" + array1.size());
        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setNewsfeedClickView(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), array1), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Failures are only logged. The clicks are not kept or retried.
                if (errorResponse != null) {
                    e_2.a("err " + errorResponse);
                    return;
                }

                try {

                    JSONObject jsonObject = baseResponse.getJsonObject();
                    // The response is only logged. Nothing in the feed changes.
                    e_2.b(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onFollowPlayer(int position, Player player, int isEndorse, int playerPos) {
        // isEndorse and playerPos swap places here, because followPlayer takes playerPos before
        // isEndorse.
        followPlayer(position, player, playerPos, isEndorse);
    }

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
                            // The dialog closes before the request starts. The toggle still reads
                            // the model's current flag.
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

    public final void toggleTournamentFavorite(TournamentModel tournamentModel, int newsfeedPosition, int tournamentPos) {
        // The flag sent is the flip of the current one: 1 becomes 0, and any other value becomes
        // 1.
        SetTournametAsFavoriteRequest setTournametAsFavoriteRequest = new SetTournametAsFavoriteRequest(tournamentModel.getTournamentId(),
                tournamentModel.getIsFavourite() == 1 ? 0 : 1);

        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.setTournamentAsFavorite(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(),
                setTournametAsFavoriteRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    e_2.a("err " + errorResponse);
                    return;
                }
                // With null data nothing changes locally and no toast is shown, even though there
                // was no error.
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null) {
                    e_2.a("pricingPlanPaymentKt " + jsonObject.toString());
                    try {
                        final JSONObject object = new JSONObject(jsonObject.toString());

                        // Only a follow shows the server message. An unfollow changes state
                        // without a toast.
                        if (setTournametAsFavoriteRequest.isFavourite == 1) {
                            AppUtils.showToast(NewsFeedActivityOld.this, object.optString("message"), 2, false);
                        }
                        // This relies on newsfeedPosition and tournamentPos still pointing at the
                        // same feed row and tournament when the response arrives. The local flag
                        // changes only after the server call succeeds, and it takes the value that
                        // was sent.
                        getNewsFeedAdapter(NewsFeedActivityOld.this).d().get(newsfeedPosition).getTournamentsList().get(tournamentPos).setIsFavourite(setTournametAsFavoriteRequest.isFavourite);

                        // The model change stands even when the row has no tournament adapter.
                        // Only the item refresh is skipped.
                        if(getNewsFeedAdapter(NewsFeedActivityOld.this).d().get(newsfeedPosition).getTournamentAdapter()!=null) {
                            getNewsFeedAdapter(NewsFeedActivityOld.this).d().get(newsfeedPosition).getTournamentAdapter().notifyItemChanged(tournamentPos);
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
        trackFeedView(action, source, data);
    }

    @Override
    public void onMarketAdClick(MarketPlaceAds ad) {

    }

    public final void sendSponsoredClickView(JsonObject array) {

        // This uses the same enqueue tag as sendNewsfeedClicks but calls the sponsored endpoint.
        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setSponsoredNewsfeedClickView(AppUtils.getDeviceId(this),
                NorviRex.getApp().getAccessToken(), array), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    e_2.a("err " + errorResponse);
                    return;
                }

                try {
                    JSONObject jsonObject = baseResponse.getJsonObject();
                    e_2.b(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public final void handleInsightsResponse(JSONObject jsonData) {
        JSONObject jsonObject = jsonData.optJSONObject("insights");
        // Guests keep their stored flags and user state unchanged.
        if (!NorviRex.getApp().isGuestUser()) {
            // optInt yields 0 for a missing key, so an absent field clears the stored trial flags.
            // openInsightsOrPro reads pref_is_trial_pro.
            PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).putValue("pref_is_trial_pro", Integer.valueOf(jsonData.optInt("is_trial_pro")));
            PreferenceHelper.getInstance(this, PrefKeys.PREF_NAME).putValue("pref_is_trial_check", Integer.valueOf(jsonData.optInt("is_trial_check")));
            device = new Gson().fromJson(jsonObject.toString(), Devices.class);
            User user = NorviRex.getApp().getCurrentUser();
            user.setIsPro(jsonData.optInt("is_pro"));
            user.setIsValidDevice(jsonData.optInt("is_valid_device"));
            // Saves the user back as JSON so later getCurrentUser calls see the new Pro and device
            // flags.
            NorviRex.getApp().setCurrentUser(user.toJson());

            // The error text is made visible for both Pro and free users, with a label that
            // differs.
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

            // The device list dialog appears only for a Pro user on a device flagged as not valid.
            // Free users never see it.
            if (user.getIsPro() == 1 && user.getIsValidDevice() == 0) {
                // A fragment is not shown on an activity that is finishing.
                if (!isFinishing()) {
                    FragmentManager fm = getSupportFragmentManager();
                    DeviceListDialog dialogFragment = DeviceListDialog.Companion.newInstance();
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    Bundle data = new Bundle();
                    data.putString("dialog_title", device.getTitle());
                    // The cast requires every element of getDevices to be Parcelable.
                    data.putParcelableArrayList("devicesList", (ArrayList<? extends Parcelable>) device.getDevices());
                    dialogFragment.setArguments(data);
                    dialogFragment.setCancelable(true);
                    dialogFragment.show(fm, "fragment_alert");
                }
            }
        }
    }

    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent incommingIntent) {

            // Guests do not fetch a notification count when a broadcast arrives.
            if (!NorviRex.getApp().isGuestUser()) {
                e_2.a("ON NOTI RECEIVE");
                fetchNotificationCount(false);
            }
        }
    }

}
