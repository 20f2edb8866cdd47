/*
 * Shows one tab of tournaments in a RecyclerView, picking the server call from the tab index in
 * the fragment arguments, with paging, pull-to-refresh, filters, following and an empty-state or
 * guest-login panel. onCreateView binds the views and, unless the guest login panel is shown or
 * the host only loads tab 0, starts the first fetchTournaments call. The first successful response
 * creates the TournamentAdapter and its click and load-more listeners; later responses replace or
 * append rows. Paging relies on lastResponse and isError, which onLoadMoreRequested reads before
 * asking for the next page. toggleFavourite flips a row's follow flag on the server and then
 * updates or removes that row.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.Analytics;
import com.orhanobut.logger.Logger;
import app.core.main.tournament.TournamentAdapter;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.TournamentFragmentHome;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.dcl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more listener, registered on the adapter once it exists, and its own
 * refresh listener, registered on the swipe layout in onCreateView.
 */
public class TournamentFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(com.norvirex.norvirex.R.id.recycle_tournament)
    public RecyclerView recycleTournament;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;

    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnActionSecondary)
    public Button btnActionSecondary;
    @BindView(com.norvirex.norvirex.R.id.btnLogin)
    public Button btnLogin;
    /**
     * Login prompt for guest users; while it is visible, refreshIfVisible and applyFilter make no
     * request.
     */
    @BindView(com.norvirex.norvirex.R.id.layoutGuestUser)
    public View vHide;

    /**
     * Rows given to the adapter when it is first built; it is cleared on a failed fetch and reset
     * on refresh, and the final empty check reads its size.
     */
    public ArrayList<TournamentModel> tournaments;
    public TournamentAdapter adapter;
    /**
     * Tab index from the arguments: 0 uses getMyTournament, 3 getMyFavoriteTournament, 4
     * getAssociationTournament, and 2 or any other value, including the default -1, uses
     * getTournament.
     */
    public int position;
    /**
     * location, searchKey and filterType are set only by applyFilter and are read by every fetch
     * except those for tabs 3 and 4.
     */
    public String location;
    public String searchKey;
    public String filterType;
    /**
     * Last successful response; its page block supplies the next page number and datetime for
     * paging and tells when the list has ended.
     */
    public BaseResponse lastResponse;
    /**
     * False from the start of fetchTournaments until its response arrives, then true after both
     * success and failure, so it marks that no fetch is pending.
     */
    public boolean isError;
    /**
     * Filter object from the last association (tab 4) response, exposed through
     * getAssociationFilter.
     */
    public JSONObject associationFilter;
    public String associationId;


    @Override
    public void onRefresh() {
        // A null page and datetime ask for the first page, and isRefresh true makes the response
        // replace the rows instead of appending.
        fetchTournaments(null, null, true, position, searchKey);
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + isError);
        // A next page is requested only after the previous response has arrived (isError true) and
        // the last response reported a next page. Otherwise no request is made and adapter.loadMoreEnd(true)
        // runs 1500 ms later.
        if (isError && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            // Passes the next page number and datetime from the last response; isRefresh false
            // makes the reply append its rows and call loadMoreComplete.
            fetchTournaments(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, position, searchKey);
        } else {
            // Handler() binds to the calling thread's looper, so loadMoreEnd runs on that thread
            // after the delay and stops the load-more footer.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @OnClick(R.id.btnFlterMyTournaments)
    public void filterClicked() {
        // Only acts when a TournamentFragmentHome hosts this fragment; tabs 1 and 2 open the
        // parent's filter screen, while tab 0 reloads its list from the first page.
        if (getActivity() != null && getParentFragment() instanceof TournamentFragmentHome && isAdded()) {
            if (position == 1 || position == 2) {
                ((TournamentFragmentHome) getParentFragment()).openFilter();

            } else if (position == 0) {
                fetchTournaments(null, null, true, position, searchKey);

            }
        }
    }

    public JSONObject getAssociationFilter() {
        return associationFilter;
    }

    public void refreshIfVisible() {
        // Tabs showing the guest login prompt never fetch, so the list reloads only where it is
        // actually shown.
        if (vHide.getVisibility() != View.VISIBLE) {
            fetchTournaments(null, null, true, position, searchKey);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and only by logging; this also receives results from the
        // matches screen opened with request code 5.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Logger.d("fregmrnt result");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament, container, false);
        // Binding must come before any view field below is used, or they are still null.
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        recycleTournament.setLayoutManager(new LinearLayoutManager(getActivity()));
        tournaments = new ArrayList<>();
        // With no item animator, notifyItemChanged after a follow toggle redraws the row without
        // an animation.
        recycleTournament.setItemAnimator(null);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; without "position" the tab is -1.
        position = getArguments().getInt("position", -1);


        // associationId becomes "-1" when the key is absent; it is only sent by the tab 4
        // association call.
        if (getArguments().getString("association_id", "-1") != null) {
            associationId = getArguments().getString("association_id", "-1");
        }
        Logger.d("POS" + position);

        // Guest users only get the login prompt, except on the tabs 1 and 2
        if (NorviRex.getApp().isGuestUser() && (position != 1 && position != 2)) {
            Logger.d("POS >> " + position);
            // The prompt replaces the list only in TournamentActivity and NewsFeedActivity; in any
            // other host a guest still sees the list and a first fetch runs.
            if (getActivity() instanceof TournamentActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                setEmptyState(false, "");
            } else if (getActivity() instanceof NewsFeedActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                setEmptyState(false, "");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                // Both branches make the same first-page fetch.
                if (getActivity() instanceof TournamentActivity && position == 0) {
                    fetchTournaments(null, null, false, position, searchKey);
                } else {
                    fetchTournaments(null, null, false, position, searchKey);
                }
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            vHide.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // In these two hosts a registered user's tab other than 0 makes no request here; its
            // rows come only from a later fetch such as onRefresh, refreshIfVisible or
            // applyFilter.
            if (getActivity() instanceof TournamentActivity) {
                if (position == 0) {
                    fetchTournaments(null, null, false, position, searchKey);
                }
            } else if (getActivity() instanceof NewsFeedActivity) {
                if (position == 0) {
                    fetchTournaments(null, null, false, position, searchKey);
                }
            } else {
                fetchTournaments(null, null, false, position, searchKey);

            }
        }
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iSignUp = new Intent(getActivity(), SignUpActivity.class);
                startActivity(iSignUp);
                // The host activity is finished after starting sign-up, so going back does not
                // return to the guest view.
                getActivity().finish();
            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only NewsFeedActivity handles the register action; in other hosts the button
                // does nothing.
                if (getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).registerTournament();
                }
            }
        });
        btnActionSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the parent's pager to page 2, which needs a TournamentFragmentHome
                // parent.
                if (getParentFragment() instanceof TournamentFragmentHome) {
                    ((TournamentFragmentHome) getParentFragment()).pagerTournament.setCurrentItem(2);
                }
            }
        });

        return view;
    }


    @Override
    public void onStop() {
        // Cancels pending list requests tagged "get_tournament"; the follow request uses another
        // tag and is not cancelled here.
        ApiCallManager.cancelCall("get_tournament");
        super.onStop();
    }

    /**
     * Sends the opposite of the row's follow flag to the server and updates the list only after a
     * successful reply; an index outside the current data makes no request, and an error is only
     * logged.
     */
    public final void toggleFavourite(final int position) {
        if (adapter.getData().size() > position) {
            // A flag of 1 (following) sends 0, and any other value sends 1, so request.isFavourite
            // tells later whether this was a follow or an unfollow.
            final SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(adapter.getData().get(position).getTournamentId(), adapter.getData().get(position).getIsFavourite() == 1 ? 0 : 1);
            ApiCallManager.enqueue("endorse-player",
                    NorviRex.apiClient.setTournamentAsFavorite(AppUtils.getDeviceId(getActivity()),
                            NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
                        @Override
                        public void onApiResponse(ErrorResponse err, BaseResponse res) {
                            // The reply can arrive after the fragment is detached, when
                            // getActivity and getString could not be used.
                            if (!isAdded()) {
                                return;
                            }
                            if (err != null) {
                                Logger.d("err " + err);
                            } else {
                                JsonObject jsonObject = (JsonObject) res.getData();
                                if (jsonObject != null) {
                                    Logger.d("jsonObject " + jsonObject.toString());

                                    try {
                                        // Converted to an org.json object only to read the
                                        // server's "message" for the follow toast.
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                                        // Checked again because rows may have been removed or
                                        // replaced while the request was pending.
                                        if (position >= adapter.getData().size())
                                            return;

                                        if (request.isFavourite != 1) {
                                            // The parameter position is the row index and
                                            // TournamentFragment.this.position is the tab. On tab
                                            // 3 (Favourites) an unfollowed tournament leaves the list; on other
                                            // tabs only its flag is updated.
                                            if (TournamentFragment.this.position == 3 && adapter.getData().size() > 0) {
                                                adapter.getData().remove(position);
                                                // notifyItemRemoved is used while rows remain;
                                                // removing the last row falls back to a full refresh
                                                // before the empty state is shown.
                                                if (adapter.getData().size() > 0) {
                                                    adapter.notifyItemRemoved(position);
                                                } else {
                                                    adapter.notifyDataSetChanged();
                                                }

                                                if (adapter.getData().size() == 0) {
                                                    recycleTournament.setVisibility(View.GONE);
                                                    setEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                                                }
                                            } else if (adapter.getData().size() > 0) {
                                                adapter.getData().get(position).setIsFavourite(request.isFavourite);
                                                adapter.notifyItemChanged(position);
                                            }
                                        } else {
                                            // Following shows the server's message as a toast,
                                            // then updates the flag in place on any tab, even the
                                            // Favourites tab.
                                            AppUtils.showToast(getActivity(), jsonObject1.optString("message"), 2, false);
                                            if (adapter.getData().size() > 0) {
                                                adapter.getData().get(position).setIsFavourite(request.isFavourite);
                                                adapter.notifyItemChanged(position);
                                            }
                                            // Analytics failures are printed and ignored so they
                                            // cannot stop the follow update already applied.
                                            try {
                                                Analytics.getInstance(getActivity()).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(request.tournamentId));
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Requests a page of tournaments for a tab and applies the reply: the first success builds the
     * adapter, later ones replace rows when isRefresh is true or append them otherwise; nextPage
     * and datetime are null for the first page, and s is sent only by the association call.
     */
    public void fetchTournaments(final Long nextPage, final Long datetime, final boolean isRefresh, final int mode, final String s) {

        // The central progress bar appears only when no response has arrived since the previous
        // fetch started, such as the first load; refresh and load-more rely on their own
        // indicators.
        if (!isError)
            progressBar.setVisibility(View.VISIBLE);
        // Marks a fetch as pending, so onLoadMoreRequested will not ask for another page until
        // this reply arrives.
        isError = false;
        setEmptyState(false, "");
        // The mode picks the endpoint: for example, mode 3 calls getMyFavoriteTournament with only
        // paging values and ignores the filter fields, while mode 1 falls through both checks to
        // the same getTournament call as mode 2.
        ApiCallManager.enqueue("get_tournament",
                mode == 0 ?
                        NorviRex.apiClient.getMyTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), location, searchKey, filterType, nextPage, datetime) :
                        mode == 2 ?
                                NorviRex.apiClient.getTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), location, searchKey, filterType, nextPage, datetime) :
                                (mode == 3 ?
                                        NorviRex.apiClient.getMyFavoriteTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), nextPage, datetime) :
                                        mode == 4 ? NorviRex.apiClient.getAssociationTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), associationId, s, nextPage, datetime) :
                                                NorviRex.apiClient.getTournament(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), location, searchKey, filterType, nextPage, datetime)),
                new CallbackAdapter() {

                    @Override
                    public void onApiResponse(final ErrorResponse errorResponse, final BaseResponse baseResponse) {
                        // Replies after detach are dropped, so views and resources are touched
                        // only while attached.
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        recycleTournament.setVisibility(View.VISIBLE);
                        if (errorResponse != null) {
                            isError = true;

                            Logger.d("err " + errorResponse);
                            mSwipeRefreshLayout.setRefreshing(false);

                            // On failure loaded rows are dropped rather than kept, so the list
                            // falls back to the empty view showing the server's error message.
                            if (adapter != null && tournaments.size() > 0) {
                                adapter.loadMoreFail();
                                tournaments.clear();
                                adapter.notifyDataSetChanged();
                            }

                            if (tournaments.size() > 0) {
                                return;
                            }

                            // The early return skips the shared code below, so isError is set
                            // before it and the swipe indicator is stopped above.
                            recycleTournament.setVisibility(View.GONE);
                            setEmptyState(true, errorResponse.getMessage());
                            return;
                        } else {

                            // Saved before parsing, so paging moves on from this reply even if
                            // parsing fails.
                            lastResponse = baseResponse;

                            ArrayList<TournamentModel> tournamentList = new ArrayList<>();
                            Logger.d("getTournamentList " + baseResponse);
                            JsonArray jsonArray = (JsonArray) baseResponse.getData();
                            setEmptyState(false, "");

                            if (jsonArray != null) {
                                try {
                                    // Only the association tab reads a filter from the response;
                                    // getFilter's result is converted through its string form.
                                    if (mode == 4) {
                                        associationFilter = new JSONObject(String.valueOf(baseResponse.getFilter()));
                                    }
                                    JSONArray responseData = new JSONArray(jsonArray.toString());

                                    for (int i = 0; i < responseData.length(); i++) {
                                        JSONObject teamData = responseData.getJSONObject(i);
                                        TournamentModel tournamentModel = new TournamentModel(teamData);
                                        tournamentList.add(tournamentModel);
                                    }

                                    // The adapter and its listeners are created only once; if they
                                    // were attached on every reply, each tap would be handled
                                    // several times.
                                    if (adapter == null) {
                                        tournaments.addAll(tournamentList);
                                        adapter = new TournamentAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_tournament, tournaments);
                                        adapter.setEnableLoadMore(true);
                                        recycleTournament.setAdapter(adapter);
                                        // The listener's own adapter parameter shadows the field,
                                        // so TournamentFragment.this.adapter is used to read rows.
                                        recycleTournament.addOnItemTouchListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                                                if (position < 0)
                                                    return;
                                                Logger.d("position " + position);
                                                int id = view.getId();
                                                // A guest gets a login toast, an already followed
                                                // tournament asks for confirmation before
                                                // unfollowing, and any other row is followed at
                                                // once.
                                                if (id == R.id.btnFollow) {//follow tournament
                                                    if (NorviRex.getApp().isGuestUser()) {
                                                        AppUtils.showToast(getActivity(), getActivity().getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                                                    } else if (TournamentFragment.this.adapter.getData().get(position).getIsFavourite() == 1) {

                                                        // Only the positive button of the unfollow dialog
                                                        // sends the request; the negative one just closes
                                                        // it.
                                                        DialogInterface.OnClickListener mPositiveListener = new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int i) {
                                                                switch (i) {
                                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                                        dialog.dismiss();
                                                                        break;
                                                                    case DialogInterface.BUTTON_POSITIVE:
                                                                        dialog.dismiss();
                                                                        toggleFavourite(position);
                                                                        break;
                                                                }
                                                            }
                                                        };

                                                        AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, TournamentFragment.this.adapter.getData().get(position).getName()), getString(com.norvirex.norvirex.R.string.unfollow), getString(com.norvirex.norvirex.R.string.btn_cancel), mPositiveListener, true);

                                                    } else {
                                                        toggleFavourite(position);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // Ignores taps on an empty list or a negative
                                                // position such as one from a row being removed.
                                                if (adapter == null || adapter.getData().size() <= 0 || position < 0) {
                                                    return;
                                                }
                                                Intent iTeamDash = new Intent(getActivity(), TournamentMatchesActivity.class);
                                                iTeamDash.putExtra("title", TournamentFragment.this.adapter.getData().get(position).getName());
                                                iTeamDash.putExtra("tournamentId", TournamentFragment.this.adapter.getData().get(position).getTournamentId());
                                                iTeamDash.putExtra("tournament_logo", TournamentFragment.this.adapter.getData().get(position).getLogo());
                                                iTeamDash.putExtra("tournament_cover", TournamentFragment.this.adapter.getData().get(position).getCoverPhoto());
                                                // Tells the matches screen it was opened from an
                                                // association page; request code 5 routes its result
                                                // back to onActivityResult.
                                                if (getActivity() instanceof AssociationDetailActivity) {
                                                    iTeamDash.putExtra("isFromAssociation", true);
                                                }
                                                startActivityForResult(iTeamDash, 5);
                                            }
                                        });

                                        // Load-more is wired only after the adapter is attached,
                                        // so onLoadMoreRequested fires as the list nears its end.
                                        adapter.setOnLoadMoreListener(TournamentFragment.this, recycleTournament);

                                        // A first reply without any page block means there is
                                        // nothing more to load, so the footer is closed at once.
                                        if (lastResponse != null && !lastResponse.hasPage()) {
                                            adapter.loadMoreEnd(true);
                                        }
                                    } else {
                                        // A refresh replaces all rows and re-enables load-more,
                                        // which an earlier loadMoreEnd may have switched off.
                                        if (isRefresh) {
                                            adapter.getData().clear();
                                            tournaments.clear();
                                            tournaments.addAll(tournamentList);
                                            adapter.setNewData(tournamentList);
                                            adapter.setEnableLoadMore(true);
                                        } else {
                                            // Appended rows go to the adapter only, and
                                            // loadMoreComplete hides the footer so the next scroll
                                            // can ask again.
                                            adapter.addData((Collection) tournamentList);
                                            adapter.loadMoreComplete();
                                        }

                                        // A next page of 0 marks the last page: if page 2 reports
                                        // nextPage 0, the footer is closed and onLoadMoreRequested
                                        // is not triggered again.
                                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                            adapter.loadMoreEnd(true);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A parse error during load-more still ends the footer's
                                    // loading state; a refresh or first load has no footer to
                                    // finish.
                                    if (adapter != null && !isRefresh) {
                                        adapter.loadMoreComplete();
                                    }
                                }
                            } else {
                                // A reply without a data array is treated as no tournaments.
                                setEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                            }
                        }
                        // Stops the swipe indicator and marks the fetch as done on every success
                        // path, including parse errors, so the next page can be requested.
                        mSwipeRefreshLayout.setRefreshing(false);
                        isError = true;
                        // Any success that leaves no rows shows the generic no-tournament message.
                        if (tournaments.size() == 0) {
                            setEmptyState(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                        }

                    }
                });

    }

    /**
     * Hides the placeholder when visible is false; otherwise shows it styled for the tab, with
     * message as the title on every tab except 3, which uses fixed texts.
     */
    public final void setEmptyState(boolean visible, String message) {
        // After detach, getString would fail, so nothing is changed.
        if (!isAdded())
            return;
        try {
            if (!visible) {
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewEmpty.setVisibility(View.VISIBLE);
                // The Favourites tab ignores message and always shows its own image, title and
                // detail.
                if (position == 3) {
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.favourite_blankstate);
                    tvTitle.setText(getString(com.norvirex.norvirex.R.string.tournament_favorite_title));
                    tvDetail.setText(getString(com.norvirex.norvirex.R.string.tournament_favorite_detail));
                } else if (position == 1 || position == 2) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                    layoutParams.setMargins(0, 10, 0, 0);
                    viewEmpty.setLayoutParams(layoutParams);
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_all_blank_state);
                    tvTitle.setText(message);
                    tvDetail.setVisibility(View.GONE);
                    btnAction.setVisibility(View.GONE);
                    btnActionSecondary.setVisibility(View.GONE);
                    btnAction.setText(getString(com.norvirex.norvirex.R.string.go_to_filters));
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.my_tournaments_blankstate);
                    tvTitle.setText(message);
                    tvDetail.setVisibility(View.GONE);
                    btnAction.setText(getString(com.norvirex.norvirex.R.string.register));
                    btnActionSecondary.setText(getString(com.norvirex.norvirex.R.string.btn_view_tournament));
                }
            }
        } catch (Exception e) {
            // Any exception while updating the views is printed and ignored, which can leave the
            // placeholder partly updated.
            e.printStackTrace();
        }
    }

    /**
     * Stores the filter values that fetchTournaments reads from the fields, then reloads from the
     * first page; searchKey is also passed as s for the association call.
     */
    public void applyFilter(String searchKey, String sLocation, String type) {
        this.searchKey = searchKey;
        this.location = sLocation;
        this.filterType = type;
        // The filter is stored even when the login prompt is shown, so a later fetch uses it.
        if (vHide.getVisibility() != View.VISIBLE) {
            fetchTournaments(null, null, true, position, searchKey);
        }
    }
}
