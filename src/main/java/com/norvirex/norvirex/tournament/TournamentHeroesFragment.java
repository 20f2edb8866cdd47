/*
 * Shows a tournament's hero players as swipeable cards in a ViewPager and lets the user like a
 * player or share a card as an image. refresh stores the tournament id and title, then loadHeroes
 * fetches players from the API and rebuilds HeroesPagerAdapter over the shared players list. Each
 * card's like button calls endorsePlayer, which updates that player and redraws the like label on
 * the visible page. The share button chooses the card view and, once storage permission is granted
 * (now or in onRequestPermissionsResult), shareHeroes draws it into a bitmap, addWatermark frames
 * it with a logo and footer, and the result goes to a share sheet.
 */
package com.norvirex.norvirex.tournament;

import androidx.viewpager.widget.PagerAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import com.norvirex.android.pager.HeroCardTransformer;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.dcl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the hero list, its paging state and the sharing flow; it also serves as a
 * load-more listener, which fetches the next page from the last response's paging data.
 */
public class TournamentHeroesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * ButterKnife fills these in onCreateView: the first four views form the empty-state panel and
     * rel_progress is the loading overlay.
     */
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.rel_progress)
    RelativeLayout rel_progress;
    /**
     * Tournament whose heroes are fetched; it is also put into the share links, so it must be set
     * through refresh before the first load.
     */
    private int tournamentId;
    private ViewPager pager;
    /**
     * Recreated on every successful load, so any page views taken from an older adapter are
     * replaced.
     */
    private HeroesPagerAdapter adapter;
    /**
     * Single list shared by this fragment and the adapter: getCount, instantiateItem and
     * endorsePlayer all index into it, so it must only be changed on the main thread before the
     * adapter is reset.
     */
    private List<Player> players = new ArrayList<>();
    /**
     * Message text for the share sheet, copied from the tapped player when the share button is
     * pressed.
     */
    private String shareText = "";
    /**
     * Link added after shareText in the share sheet; set by the share click and, when the host is
     * TournamentMatchesActivity, replaced again inside shareHeroes.
     */
    private String shareLink = "";
    /**
     * Heading drawn in the title strip of the shared image; set by refresh.
     */
    private String shareTitle = "";
    private View rootView;
    /**
     * Last successful API response; onLoadMoreRequested reads its page info to ask for the next
     * page and its datetime.
     */
    private BaseResponse lastResponse;
    /**
     * isLoading is true while a request is in flight; isLoaded turns false when a request starts
     * and true when its reply (error or data) is handled, so both together block overlapping
     * load-more calls.
     */
    private boolean isLoading = false, isLoaded;

    /**
     * Static so the inner adapter and the density lookup can reach the host; it is assigned in
     * onAttach and again in onActivityCreated.
     */
    public static Activity hostActivity;
    private String shareMessage;
    /**
     * View that shareHeroes turns into a bitmap; the share button sets it to the card's main
     * layout, and page scrolling also overwrites it.
     */
    private View shareView;

    public TournamentHeroesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept before any view exists because the adapter constructor takes its LayoutInflater
        // from this activity.
        hostActivity = (Activity) context;
    }

    // The onCreateView method is called when Fragment should create its View object hierarchy,
    // either dynamically or via XML layout inflation.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_heroes, parent, false);
        // Binding must come before showEmptyState, which touches the bound empty-state views.
        ButterKnife.bind(this, rootView);
        showEmptyState(false, "");
        // Runs after rootView is assigned because initPager looks the pager up inside it.
        initPager();

        return rootView;
    }

    private void initPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The pager is found by hand rather than bound by ButterKnife; it has no adapter until the
        // first successful loadHeroes reply.
        pager = (ViewPager) rootView.findViewById(com.norvirex.norvirex.R.id.overlap_pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Records the pager child at this index so a later permission grant in
                // onRequestPermissionsResult has a view to share.
                shareView = pager.getChildAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * Refreshes the static host reference once the activity is fully created.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Activity activity = getActivity();

        // Only successful results are handled; request code 2 triggers a full reload from the
        // first page, which clears and refills players because page is null.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    loadHeroes(null, null, true);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the code the share button's dialog uses when it asks for storage permission.
        switch (requestCode) {

            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // The permission is checked again rather than read from grantResults; when
                    // granted, the share continues with the view last stored in shareView.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareHeroes(shareView);
                    } else {
                        String msg = getString(com.norvirex.norvirex.R.string.permission_not_granted);
                        AppUtils.showToast(getActivity(), msg, Toast.LENGTH_LONG, false);
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is requested only when no load is running, the previous one finished, and
        // the last response reports another page; its page number and datetime are passed so the
        // server continues the same listing.
        if (!isLoading && isLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadHeroes(Long.valueOf(lastResponse.getPage().getNextPage()), Long.valueOf(lastResponse.getPage().getDatetime()), false);
        } else {
            // With nothing more to load, the end is only logged 1.5 seconds later, and only if the
            // fragment is not mid-load at that time.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoaded) {
                        Logger.d((Object) "END LOAD MORE");
                    }
                }
            }, 1500);
        }
    }

    /**
     * Entry point from the host: it sets the tournament and share title, then loads the first
     * page; the isRefresh argument is not passed on and loadHeroes receives false.
     */
    public void refresh(int tournamentId, boolean isRefresh, String title) {
        this.tournamentId = tournamentId;
        this.shareTitle = title;

        loadHeroes(null, null, false);
    }

    /**
     * page and datetime are null for a first load, which makes the reply replace the list;
     * non-null values append the reply to the current players.
     */
    public void loadHeroes(final Long page, Long datetime, final boolean isRefresh) {
        // The overlay shows only when the previous request has completed, so a load started while
        // another is pending does not show it again.
        if (!isLoaded)
            rel_progress.setVisibility(View.VISIBLE);
        isLoaded = false;
        isLoading = true;
        showEmptyState(false, "");
        // The request is queued with the device id and access token; the reply arrives later in
        // the callback below, which may run after the fragment is gone.
        ApiCallManager.enqueue("get_matches", NorviRex.apiClient.getTournamentHeroes(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), tournamentId, page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Skips all UI work if the fragment has been detached while the request was
                // pending, since getString and the bound views need an attached fragment.
                if (getActivity() == null || !isAdded())
                    return;
                rel_progress.setVisibility(View.GONE);
                if (errorResponse != null) {
                    isLoaded = true;
                    isLoading = false;
                    Logger.d((Object) ("getLiveMatches err " + errorResponse));
                    // On error, any players already shown stay on screen; the empty state with the
                    // server's message appears only when the list is empty.
                    if (players.size() > 0)
                        return;

                    showEmptyState(true, errorResponse.getMessage());


                } else {
                    // Saved before parsing so later load-more calls see this reply's paging data
                    // even if parsing fails.
                    lastResponse = baseResponse;


                    List<Player> playerList = new ArrayList<>();
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    try {
                        showEmptyState(false, "");
                        // The Gson array is re-parsed as org.json so each element can be handed to
                        // the Player constructor as a JSONObject.
                        JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                        Logger.d((Object) ("getLiveMatches " + isRefresh + " >" + jsonArray));

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            // Each player gets its name and an is_match_heroes flag that defaults
                            // to false when the key is missing.
                            Player player = new Player(jsonObject, jsonObject.optString("name"), jsonObject.optBoolean("is_match_heroes", false));
                            playerList.add(player);
                        }
                        // A first page (refresh) replaces the list, and later pages are appended.
                        if (page == null) players.clear();
                        players.addAll(playerList);

                        if (hostActivity != null) {
                            Logger.d((Object) "activity not null");
                            // A new adapter is set so the pager rebuilds every page from the
                            // updated players list.
                            adapter = new HeroesPagerAdapter(false);
                            pager.setAdapter(adapter);
                        }

                        // Keeping every page alive lets endorsePlayer find the current page
                        // through findViewWithTag after a like.
                        pager.setOffscreenPageLimit(players.size());
                        pager.setClipToPadding(false);
                        // 25 dp padding on each side leaves room for the neighbouring cards; for
                        // example, a density of 2.0 gives 50 px per side.
                        pager.setPadding((int) (AppUtils.getDensity(hostActivity) * 25), (int) (AppUtils.getDensity(hostActivity) * 25), (int) (AppUtils.getDensity(hostActivity) * 25), (int) (AppUtils.getDensity(hostActivity) * 25));

                        if (getActivity() != null)
                            pager.setPageTransformer(false, new HeroCardTransformer(getActivity(), true));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after parsing succeeds or fails; an empty list at this point shows
                    // the no-heroes message from resources.
                    isLoaded = true;
                    if (players.size() == 0) {
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_live_matches));
                    }
                    isLoading = false;
                }
            }
        });
    }

    /**
     * Sends a like or unlike for the player at position; isEndorse is 1 to like and 0 to remove
     * the like, as chosen by the card's click handler.
     */
    private void endorsePlayer(int playerId, int isEndorse, final int position, final View shareView) {
        // Match and tournament ids that are zero or negative are sent as 0; for example, a match
        // id of -3 becomes "0".
        String matchId = String.valueOf(players.get(position).getMatchId() > 0 ? players.get(position).getMatchId() : 0);
        String tournamentId = String.valueOf(players.get(position).getTournamentId() > 0 ? players.get(position).getTournamentId() : 0);
        String type = String.valueOf(players.get(position).getType());
        EndorsePlayerRequest endorsePlayerRequest = new EndorsePlayerRequest(matchId, tournamentId, type, playerId, isEndorse);
        endorsePlayerRequest.setPlayerId(playerId);
        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.endorsePlayer(
                AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), endorsePlayerRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // Only checks that the fragment is still added before touching the progress view
                // and the pager.
                if (!isAdded())
                    return;
                rel_progress.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d((Object) ("err " + err));
                } else {
                    JsonObject jsonObject = (com.google.gson.JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d((Object) ("jsonObject " + jsonObject.toString()));

                        try {
                            JSONObject jsonObj = new JSONObject(jsonObject.toString());

                            // optInt gives 0 when a key is absent, so a reply without these fields
                            // clears the count and the liked flag.
                            players.get(position).setEndorse(jsonObj.optInt("total_endorse_count"));
                            players.get(position).setIsEndorsed(jsonObj.optInt("is_loggedin_endorse"));

                            // Cards are tagged with their position in instantiateItem, so the tag
                            // of the current item finds the visible card; the label is then
                            // redrawn from the current player's values.
                            View view = pager.findViewWithTag(pager.getCurrentItem());
                            TextView tvEndorse = (TextView) view.findViewById(com.norvirex.norvirex.R.id.btnEndorseRaw);
                            ImageView likeButton = (ImageView) view.findViewById(com.norvirex.norvirex.R.id.btnLikeRaw);
                            adapter.updateEndorse(tvEndorse, likeButton, players.get(pager.getCurrentItem()).getEndorse(), players.get(pager.getCurrentItem()).getIsEndorsed());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one card view per entry in players and hands views directly to ViewPager as its page
     * objects.
     */
    public class HeroesPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public HeroesPagerAdapter(boolean cacheEnable) {
            // Depends on hostActivity being set, which onAttach makes sure of before any load can
            // create this adapter.
            layoutInflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return players.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself because instantiateItem returns the inflated
            // view.
            return view == object;
        }

        @Override
        public View instantiateItem(final ViewGroup container, final int position) {
            // Inflates a fresh card for each page; nothing is reused between positions.
            View view = layoutInflater.inflate(com.norvirex.norvirex.R.layout.raw_heroes_new_match, container, false);
            final TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            // The position tag is what endorsePlayer searches for when it updates the like label.
            view.setTag(position);
            TextView tvPlayerName = (TextView) view.findViewById(R.id.tvPlayerName);
            final TextView tvBatting = (TextView) view.findViewById(com.norvirex.norvirex.R.id.tvBatting);
            final TextView tvBowling = (TextView) view.findViewById(com.norvirex.norvirex.R.id.tvBowling);
            final TextView txt_batting = (TextView) view.findViewById(com.norvirex.norvirex.R.id.txt_batting);
            final TextView txt_bowling = (TextView) view.findViewById(com.norvirex.norvirex.R.id.txt_bowling);
            final ImageView iv_divider = (ImageView) view.findViewById(R.id.ivDivider);
            ImageView ivProTag = (ImageView) view.findViewById(R.id.ivProTag);

            ImageView imgPlayer = (ImageView) view.findViewById(com.norvirex.norvirex.R.id.ivPlayer);
            LinearLayout mainLayout = view.findViewById(com.norvirex.norvirex.R.id.rlMain);
            RelativeLayout layShare = view.findViewById(com.norvirex.norvirex.R.id.layShare);
            LinearLayout llTemp = view.findViewById(com.norvirex.norvirex.R.id.llBottom);
            LinearLayout llMainData = view.findViewById(com.norvirex.norvirex.R.id.llMainData);
            TextView tvTeamRunOrWicket = view.findViewById(com.norvirex.norvirex.R.id.tvTeamRunOrWicket);
            TextView tvRunWicketStatus = view.findViewById(com.norvirex.norvirex.R.id.tvRunWicketStatus);

            ImageView bottomLineRight = view.findViewById(com.norvirex.norvirex.R.id.ivBottomVertical);
            ImageView bottomLineLeft = view.findViewById(com.norvirex.norvirex.R.id.ivBottomHorizontal);
            RelativeLayout layEndorse = (RelativeLayout) view.findViewById(com.norvirex.norvirex.R.id.layEndorseRaw);
            TextView tvEndorse = (TextView) view.findViewById(com.norvirex.norvirex.R.id.btnEndorseRaw);
            ImageView imgLike = (ImageView) view.findViewById(com.norvirex.norvirex.R.id.btnLikeRaw);

            final Player player = players.get(position);
            Logger.d((Object) ("GET ENDORSE:" + players.get(position).getEndorse() + " IS LOGGED IN ENDORSE:" + players.get(position).getIsEndorsed()));
            // The pro badge appears only when the player's pro value is exactly 1.
            ivProTag.setVisibility(player.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
            // An empty photo path uses the bundled default image; otherwise the photo is loaded
            // through AppUtils from the user profile folder.
            if (AppUtils.isEmptyString(player.getPhoto()))
                imgPlayer.setImageResource(com.norvirex.norvirex.R.drawable.default_player);
            else
                AppUtils.loadImage(TournamentHeroesFragment.this.getContext(), player.getPhoto(), imgPlayer, true, true, -1, false, null, "m", "user_profile/");
            tvPlayerName.setText(player.getPlayerName());
            tvTitle.setText(player.getHeroesType());

            // Batting and bowling rows show only when the player has entries for them; the type
            // branches below may then override these visibility choices.
            if (player.getHeroesBattingInfo() != null && player.getHeroesBattingInfo().size() > 0) {
                showBattingInfo(player, tvBatting, txt_batting);
            } else {
                tvBatting.setVisibility(View.GONE);
                txt_batting.setVisibility(View.GONE);
            }

            if (player.getHeroesBowlingInfo() != null && player.getHeroesBowlingInfo().size() > 0) {
                showBowlingInfo(player, tvBowling, txt_bowling);
            } else {
                tvBowling.setVisibility(View.GONE);
                txt_bowling.setVisibility(View.GONE);
            }

            // Types 4, 5 and 6 each get their own colors and score header; any other type keeps
            // the layout's default colors and visibility.
            if (player.getType() == 4) {
                mainLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(TournamentHeroesFragment.this.getActivity(), com.norvirex.norvirex.R.color.red_link));
                llTemp.setBackgroundColor(androidx.core.content.ContextCompat.getColor(TournamentHeroesFragment.this.getActivity(), com.norvirex.norvirex.R.color.red_link));
                llMainData.setBackgroundColor(androidx.core.content.ContextCompat.getColor(TournamentHeroesFragment.this.getActivity(), com.norvirex.norvirex.R.color.red_link));
                tvRunWicketStatus.setVisibility(View.GONE);
                tvTeamRunOrWicket.setVisibility(View.GONE);
            } else if (player.getType() == 5) {
                mainLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(TournamentHeroesFragment.this.getActivity(), com.norvirex.norvirex.R.color.win_team));
                llTemp.setBackgroundColor(androidx.core.content.ContextCompat.getColor(TournamentHeroesFragment.this.getActivity(), com.norvirex.norvirex.R.color.win_team));
                llMainData.setBackgroundColor(androidx.core.content.ContextCompat.getColor(TournamentHeroesFragment.this.getActivity(), com.norvirex.norvirex.R.color.win_team));

                bottomLineLeft.setImageResource(com.norvirex.norvirex.R.color.green_light);
                bottomLineRight.setImageResource(com.norvirex.norvirex.R.color.green_light);

                // Shows team runs from the first batting innings and then forces the batting rows
                // visible and the bowling rows hidden, even when the checks above chose otherwise.
                tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());
                tvBatting.setVisibility(View.VISIBLE);
                txt_batting.setVisibility(View.VISIBLE);

                tvBowling.setVisibility(View.GONE);
                txt_bowling.setVisibility(View.GONE);
                iv_divider.setVisibility(View.GONE);
            } else if (player.getType() == 6) {

                mainLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(TournamentHeroesFragment.this.getActivity(), com.norvirex.norvirex.R.color.yellow_count));
                llTemp.setBackgroundColor(androidx.core.content.ContextCompat.getColor(TournamentHeroesFragment.this.getActivity(), com.norvirex.norvirex.R.color.yellow_count));
                llMainData.setBackgroundColor(androidx.core.content.ContextCompat.getColor(TournamentHeroesFragment.this.getActivity(), com.norvirex.norvirex.R.color.yellow_count));

                bottomLineLeft.setImageResource(com.norvirex.norvirex.R.color.yellow_light);
                bottomLineRight.setImageResource(com.norvirex.norvirex.R.color.yellow_light);

                tvBowling.setVisibility(View.VISIBLE);
                txt_bowling.setVisibility(View.VISIBLE);

                // Shows first-innings bowling wickets with a "w" suffix, keeping only the bowling
                // rows and hiding the batting rows and divider.
                tvTeamRunOrWicket.setText(player.getScoreInfoBowl1st().getOnlyWickets());
                tvRunWicketStatus.setText("w");

                tvBowling.setVisibility(View.VISIBLE);
                txt_bowling.setVisibility(View.VISIBLE);
                tvBatting.setVisibility(View.GONE);
                txt_batting.setVisibility(View.GONE);
                iv_divider.setVisibility(View.GONE);
            }

            // The like label and icon start from the values stored on the player.
            updateEndorse(tvEndorse, imgLike, player.getEndorse(), player.getIsEndorsed());
            layEndorse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Guest users only see a login prompt and no request is sent.
                    if (NorviRex.getApp().isGuestUser()) {
                        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                    } else {
                        // Toggle the like state of the player on the current page
                        endorsePlayer(players.get(pager.getCurrentItem()).getPkPlayerId(), players.get(pager.getCurrentItem()).getIsEndorsed() == 1 ? 0 : 1, pager.getCurrentItem(), v);
                    }
                }
            });

            imgPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showFullImage(TournamentHeroesFragment.this.getActivity(), player.getPhoto());
                }
            });

            layShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share text and the link are filled from this card's player before the
                    // permission check, so the later share after a grant still uses them.
                    shareText = players.get(position).getShareText();

                    shareMessage = "match between " + players.get(position).getTeamName() + " and " + players.get(position).getOppositeTeamName();
                    // The host, when it is TournamentMatchesActivity, gives the tournament name. Spaces
                    // in the link become hyphens.
                    shareLink = "https://scores.example/scorecard/" + tournamentId + "/individual/" + (getActivity() instanceof TournamentMatchesActivity ? ((TournamentMatchesActivity) getActivity()).tournamentName : "");
                    shareLink = shareLink.replace(" ", "-");
                    // The card's main layout, not the whole page, is what gets drawn into the
                    // shared image.
                    shareView = mainLayout;

                    if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareHeroes(shareView);
                    } else {
                        View.OnClickListener yesClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the dialog's positive button asks for permission; request
                                // code 1 returns to onRequestPermissionsResult, which resumes the
                                // share.
                                if (v.getId() == R.id.btnPositive)
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            }
                        };

                        AppUtils.showAlertDialog(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg)
                                , getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), yesClickListener);
                    }
                }
            });

            // PagerAdapter requires the page to be added to the container here; destroyItem
            // removes the same view.
            container.addView(view);
            return view;

        }

        public void updateEndorse(TextView tvEndorse, ImageView imgLike, int endorse, int isEndorsed) {
            // A nonzero count is shown in brackets, for example 12 gives "LIKE (12)", and 0 shows
            // just "LIKE".
            tvEndorse.setText(endorse != 0 ? "LIKE (" + endorse + ")" : "LIKE");
            // Only an isEndorsed value of 1 shows the liked icon; any other value shows the plain
            // icon.
            if (isEndorsed == 1)
                imgLike.setImageResource(com.norvirex.norvirex.R.drawable.like_white);
            else
                imgLike.setImageResource(com.norvirex.norvirex.R.drawable.like);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Builds the share image from v and opens the share sheet; any exception, such as a view with
     * zero width or height, is only printed and nothing is shown.
     */
    private void shareHeroes(View v) {
        try {
            if (v == null)
                return;

            Bitmap bitmap;
            // Draws the view at its current size into an ARGB bitmap, so it must already be laid
            // out.
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);

            Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);

            c.drawColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            c.drawBitmap(bitmap, 0, 0, null);

            // Title strip drawn above the captured card
            Bitmap tempTitle = Bitmap.createBitmap(bitmap.getWidth(), AppUtils.dpToPx(getActivity(), 30), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(tempTitle);

            Typeface typefaceTitle = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));
            Paint russoPaint = new Paint();
            russoPaint.setColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            russoPaint.setTextAlign(Paint.Align.CENTER);
            russoPaint.setTypeface(typefaceTitle);
            russoPaint.setTextSize(AppUtils.dpToPx(getActivity(), 12));

            canvas.drawColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            canvas.drawText(shareTitle, canvas.getWidth() / 2, AppUtils.dpToPx(getActivity(), 20), russoPaint);


            // The card is placed 60 px from the left with 60 px spare on the right; for a 600x800
            // card and a 60 px strip the canvas is 720x950, the card sits at (60, 80) and the
            // strip at (50, 10), because equal widths make the strip's x offset 50.
            Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth() + 120, bitmap.getHeight() + tempTitle.getHeight() + 90, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(tempBitmap);
            canvas1.drawColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            canvas1.drawBitmap(bitmap, 60, tempTitle.getHeight() + 20, null);
            canvas1.drawBitmap(tempTitle, bitmap.getWidth() / 2 - tempTitle.getWidth() / 2 + 50, 10, null);

            // Replaces the local bitmap with the framed version; addWatermark returns null if
            // drawing fails.
            bitmap = addWatermark(tempBitmap);
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                // With a TournamentMatchesActivity host, the link built in the share click is
                // replaced by the tournament link, again with spaces changed to hyphens.
                shareLink = "http://scores.example/tournament/" + tournamentId + "/" + ((TournamentMatchesActivity) getActivity()).tournamentName;
                shareLink = shareLink.replace(" ", "-");
            }

            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            // Share text and link are joined by one space, so an empty link leaves a trailing
            // space.
            bundle.putString("extra_share_text", shareText + " " + shareLink);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Player stats share");
            bundle.putString("extra_share_content_name", "Hero of tournament");
            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stacks the logo, src and a website footer into one image, with white behind them; it returns
     * null if anything throws.
     */
    private Bitmap addWatermark(Bitmap src) {

        try {
            Bitmap watermark = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);


            // Footer strip of fixed 80 px height and src's width, with the website string centered
            // at a 50 px baseline.
            Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint russoPaint = new Paint();
            russoPaint.setColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_text));
            russoPaint.setTextAlign(Paint.Align.CENTER);
            russoPaint.setTypeface(typeface);
            russoPaint.setTextSize(AppUtils.dpToPx(getActivity(), 14));

            canvas.drawColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color_old));
            canvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), canvas.getWidth() / 2, 50, russoPaint);

            // Logo on top, the shared image in the middle, the website line at the bottom
            Bitmap shareImage = Bitmap.createBitmap(src.getWidth(), src.getHeight() + watermark.getHeight() + bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(shareImage);

            canvas.drawColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            canvas.drawBitmap(watermark, src.getWidth() / 2 - watermark.getWidth() / 2, 30, null);
            canvas.drawBitmap(src, 0f, watermark.getHeight() + 50, null);

            canvas.drawBitmap(bitmap, 0f, watermark.getHeight() + src.getHeight() + 10, null);
            return shareImage;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passing false only hides the panel; true shows it with a white background, msg as its title
     * and the blank-state image, with the detail line hidden.
     */
    private void showEmptyState(boolean isShow, String msg) {

        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
            return;
        }
        viewEmpty.setVisibility(View.VISIBLE);
        viewEmpty.setBackgroundResource(com.norvirex.norvirex.R.color.white);
        tvTitle.setText(msg);
        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.heroes_blank_state);
        tvDetail.setVisibility(View.GONE);

    }

    /**
     * Writes one line per batting entry as runs, fours, sixes and strike rate, each of the first
     * three followed by " | ", with the separator and a color handed to AppUtils.getColoredText.
     */
    private void showBattingInfo(Player player, TextView tvHeroesInfo, final TextView txt_batting) {
        tvHeroesInfo.setVisibility(View.VISIBLE);
        txt_batting.setVisibility(View.VISIBLE);
        // Cleared first because the loop only appends; the j > 0 check below keeps a newline from
        // starting the text, so two entries give two lines.
        txt_batting.setText("");
        tvHeroesInfo.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.header_color));

        for (int j = 0; j < player.getHeroesBattingInfo().size(); j++) {
            if (j > 0) {
                txt_batting.append("\n");
            }

            // Type 4 uses the rule_bg color for the separators and all other types use
            // green_light.
            if (player.getType() == 4) {
                txt_batting.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(j).getBatRun() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1));
                txt_batting.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(j).getBatFour() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1));
                txt_batting.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(j).getBatSix() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1));
                txt_batting.append(player.getHeroesBattingInfo().get(j).getStrikeRate());
            } else {
                txt_batting.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(j).getBatRun() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_light), 1));
                txt_batting.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(j).getBatFour() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_light), 1));
                txt_batting.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(j).getBatSix() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_light), 1));
                txt_batting.append(player.getHeroesBattingInfo().get(j).getStrikeRate());
            }
        }
    }

    /**
     * Writes one line per bowling entry as overs, maidens, runs, wickets and economy, with the
     * same colored separators as the batting rows.
     */
    private void showBowlingInfo(Player player, TextView tvHeroesInfo, final TextView txt_bowling) {
        tvHeroesInfo.setVisibility(View.VISIBLE);
        txt_bowling.setVisibility(View.VISIBLE);
        txt_bowling.setText("");
        for (int j = 0; j < player.getHeroesBowlingInfo().size(); j++) {
            if (j > 0) {
                txt_bowling.append("\n");
            }


            // Type 4 sets the header color and rule_bg separators; other types use gray_text and
            // yellow_light; the header color is set again on each pass with the same value.
            if (player.getType() == 4) {
                tvHeroesInfo.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.header_color));
                txt_bowling.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(j).getBowlOver() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1));
                txt_bowling.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(j).getMaidenOvers() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1));

                // The runs part and its separator are left out when the runs string is empty, so
                // such a line has four values instead of five.
                if (!AppUtils.isEmptyString(player.getHeroesBowlingInfo().get(j).getBowlRun())) {
                    txt_bowling.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(j).getBowlRun() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1));

                }
                txt_bowling.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(j).getBowlWicket() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1));
                txt_bowling.append(player.getHeroesBowlingInfo().get(j).getBowlEco());
            } else {
                tvHeroesInfo.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_text));
                txt_bowling.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(j).getBowlOver() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_light), 1));
                txt_bowling.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(j).getMaidenOvers() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_light), 1));

                if (!AppUtils.isEmptyString(player.getHeroesBowlingInfo().get(j).getBowlRun())) {
                    txt_bowling.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(j).getBowlRun() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_light), 1));

                }
                txt_bowling.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(j).getBowlWicket() + " | ", "|", androidx.core.content.ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_light), 1));
                txt_bowling.append(player.getHeroesBowlingInfo().get(j).getBowlEco());
            }
        }

    }
}
