/*
 * Shows a paged, pull-to-refresh list of bookable grounds and lets the user filter, locate and
 * sort it. Every reload path (pull, paging, filter reset, applyFilter, filterByLocation and a sort
 * choice) goes through loadGrounds. Its callback either builds the adapter on the first non-empty
 * result or replaces or appends rows on later ones. The flags requesting and dataLoaded, the last
 * response and currentFilter are shared between those paths and decide whether a new request may
 * start and which page comes next. Sort options are fetched once on the first tap of tvSort,
 * cached, and shown in a FilterSelectionDialog that reports back through onFilterSelected. Pending
 * calls are cancelled by tag in onStop.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.Analytics;
import app.common.main.ecosystem.BookGroundAdapter;
import app.common.main.ecosystem.FilterSelectionDialog;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.dcl.R;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.fabric.sdk.android.Fabric;

/**
 * The fragment is its own load-more, refresh and sort-dialog listener, so all three routes reuse
 * currentFilter, latitude, longitude and sortValue when they call loadGrounds.
 */
public class BookGroundFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        FilterSelectionDialog.OnFilterSelectedListener {
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    /**
     * False from the moment a ground request starts until its callback runs; true after any
     * response. It lets onLoadMoreRequested page only after a result has arrived.
     */
    public boolean dataLoaded;
    public BookGroundAdapter adapter;
    /**
     * Last successful ground response; its page info supplies the next page number and datetime
     * cursor for paging. An error response leaves the previous value in place.
     */
    public BaseResponse response;
    public ArrayList<BookGroundModel> groundList;
    public String currentFilter;
    /**
     * True while a ground request is in flight; onRefresh and onLoadMoreRequested start nothing
     * while it is set.
     */
    public boolean requesting = false;
    /**
     * Filled by loadSortOptions; once it is non-empty, tapping sort opens the dialog without a
     * network call.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Both coordinates stay 0.0 until filterByLocation sets them; they are sent with every ground
     * request and passed on to the detail screen.
     */
    public double latitude;
    public double longitude;
    /**
     * Used when applyFilter gets an empty filter; onCreateView switches it to "-1" for some users.
     */
    public String defaultFilter = "1";
    /**
     * An empty string means no sort has been chosen; the value is sent with each ground request
     * and preselected in the sort dialog.
     */
    public String sortValue = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Binding must come first, because every @BindView field used below is null until then.
        ButterKnife.bind(this, view);
        Analytics.init(getActivity());
        Fabric.with(getActivity(), new Crashlytics());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Padding values are raw pixels, not dp.
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        // groundList must exist before any ground callback runs, since the error path reads its
        // size even when no adapter was created.
        groundList = new ArrayList<>();
        lnr_btm.setVisibility(View.GONE);
        showEmptyState(false, "");

        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.own_ground));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // For a guest the filter stays "1", and so it does for a signed-in user whose city id is 0
        // or -1. A signed-in user with a city id such as 5 gets "-1". No request is sent from this
        // method.
        if (!NorviRex.getApp().isGuestUser()
                && (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0))
            defaultFilter = "-1";
        currentFilter = defaultFilter;
        setupSortListener();
        return view;
    }

    @Override
    public void onStop() {
        // The tags must match the ones passed to ApiCallManager.enqueue in loadGrounds and
        // loadSortOptions, or those calls would still deliver after the fragment stops.
        ApiCallManager.cancelCall("get_book_ground");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onStop();
    }

    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        // Guests get a login prompt instead of the registration screen; contactUsClicked below
        // behaves the same way.
        if (NorviRex.getApp().isGuestUser())
            AppUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 1, false);
        else
            startActivity(new Intent(getActivity(), RegisterGroundActivityKt.class));

    }

    @OnClick(R.id.txt_tour_title)
    public void contactUsClicked() {
        if (NorviRex.getApp().isGuestUser())
            AppUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 1, false);
        else
            startActivity(new Intent(getActivity(), RegisterGroundActivityKt.class));
    }

    @Override
    public void onRefresh() {
        // A pull made while a request runs starts nothing new; the running request's callback
        // still turns the refresh indicator off.
        if (!requesting)
            loadGrounds(null, null, true, currentFilter);
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is fetched only when the fragment is idle, a result has arrived and the
        // last response reports a next page. Its page number and datetime cursor are passed with
        // fromPull false, so the rows are appended.
        if (!requesting && dataLoaded && response != null
                && response.hasPage()
                && response.getPage().hasNextPage()) {
            loadGrounds(response.getPage().getNextPage(), response.getPage().getDatetime(), false, currentFilter);
        } else {
            // With nothing more to fetch, the load-more footer is marked as finished after 1.5
            // seconds, and only if data has loaded by then.
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    if (dataLoaded)
                        adapter.loadMoreEnd(true);
                }
            }, 1500);
        }

    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // This is the empty state's reset-filter button; it acts only when hosted by
        // BookingActivity and attached, because it writes that activity's selectedFilter and
        // filter badge.
        if (getActivity() != null && getActivity() instanceof BookingActivity) {
            if (isAdded()) {
                BookingActivity activity = ((BookingActivity) getActivity());
                activity.selectedFilter = "";
                activity.updateFilterCount(0);
                // Reloads from the first page with filter "-1", whatever defaultFilter is.
                loadGrounds(null, null, false, "-1");
            }
        }
    }

    /**
     * Reload grounds based on filter applied, falling back to the default filter when it is empty.
     *
     * @param filter selected filter
     */
    public void applyFilter(String filter) {
        // An empty filter falls back to defaultFilter; for example, "" becomes "1" for a guest.
        if (AppUtils.isEmpty(filter))
            this.currentFilter = defaultFilter;
        else
            this.currentFilter = filter;
        // The progress bar shows and the list hides until the callback reverses both.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        loadGrounds(null, null, true, currentFilter);
    }

    /**
     * Reload grounds based on filter and location...
     *
     * @param filter selected filter
     */
    public void filterByLocation(String filter, double latitude, double longitude) {
        // The count bar hides here; the first-page response brings it back through
        // updateCountView.
        lnrTop.setVisibility(View.GONE);
        this.currentFilter = filter;
        // The coordinates are kept so that later pages, pulls and sort changes send the same
        // location.
        this.latitude = latitude;
        this.longitude = longitude;
        loadGrounds(null, null, true, filter);
    }

    /**
     * A null next means the first page, and datetime is the cursor from the previous page.
     * fromPull decides whether rows replace or extend the list. filter is stored as currentFilter,
     * so refresh and paging reuse it.
     */
    public void loadGrounds(Long next, final Long datetime, final boolean fromPull,
                            final String filter) {
        this.currentFilter = filter;
        // The progress bar only appears when no result has arrived since the last request began,
        // for example on the very first load.
        if (!dataLoaded)
            progressBar.setVisibility(View.VISIBLE);

        // Both flags are set before enqueueing, so a pull or load-more triggered meanwhile does
        // not start a second request.
        dataLoaded = false;
        requesting = true;
        showEmptyState(false, "");
        ApiCallManager.enqueue("get_book_ground", NorviRex.apiClient.getGroundDetailList(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getToken(), filter, latitude, longitude, sortValue, next, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                // Once the fragment has detached, views and getString can no longer be used, so
                // the response is dropped.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error, a failed pull clears the rows; if nothing is left, the server's
                // message appears in the empty state. A failed page load with rows still shown
                // marks the load-more footer as failed instead.
                if (errorResponse != null) {
                    dataLoaded = true;
                    requesting = false;
                    Logger.d("getBookChoaching err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (fromPull && adapter != null) {
                        adapter.getData().clear();
                        groundList.clear();
                    }
                    if (adapter != null && adapter.getData().size() > 0)
                        adapter.loadMoreFail();

                    if (groundList.size() <= 0) {
                        showEmptyState(true, errorResponse.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }
                    return;
                } else
                    response = baseResponse;

                /*Update count view on first page load*/
                if (next == null)
                    updateCountView();

                ArrayList<BookGroundModel> tempGroudList = new ArrayList<>();

                // The data field must be a Gson JsonArray; it is reparsed through its string form
                // into an org.json array because BookGroundModel is built from a JSONObject.
                JsonArray ob = ((JsonArray) baseResponse.getData());
                try {
                    JSONArray jsonArray = new JSONArray(ob.toString());
                    Logger.d("getBookChoaching " + ob);
                    if (jsonArray.length() > 0) {
                        // Extract data from json and store into ArrayList as class objects
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonChildNode = jsonArray.getJSONObject(i);
                            BookGroundModel book = new BookGroundModel(jsonChildNode);
                            tempGroudList.add(book);
                        }

                        // The first non-empty result creates the adapter and registers the click
                        // listener once; later results only reuse it.
                        if (adapter == null) {
                            groundList.addAll(tempGroudList);
                            adapter = new BookGroundAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_ground, groundList);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);
                                    // This checks the fragment's adapter field rather than the
                                    // callback parameter, and reads the clicked row from it.
                                    if (BookGroundFragment.this.adapter == null)
                                        return;
                                    BookGroundModel bookGroundData = BookGroundFragment.this.adapter.getData().get(position);
                                    // Only the row child with id btn_contact reacts, and it opens
                                    // the ground's sponsored URL.
                                    if (view.getId() == R.id.btn_contact) {
                                        AppUtils.openUrl(getActivity(), bookGroundData.getSponsoredUrl());
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (adapter == null)
                                        return;

                                    // A row tap opens the detail screen with the ground id, name
                                    // and the current coordinates.
                                    if (adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
                                        Intent i = new Intent(getActivity(), BookGroundDetailActivity.class);
                                        i.putExtra("groundId", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getGroundId());
                                        i.putExtra("title", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getName());
                                        i.putExtra("key_eco_latitude", latitude);
                                        i.putExtra("key_eco_longitude", longitude);
                                        startActivity(i);
                                    }

                                }
                            });
                            // The load-more listener is attached only after the adapter is on the
                            // RecyclerView, so paging cannot start before the first page is shown.
                            adapter.setOnLoadMoreListener(BookGroundFragment.this, recyclerView);
                            // A response without page info is treated as the only page, so the
                            // footer ends at once.
                            if (response != null && !response.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A pull replaces both the adapter data and groundList with the new
                            // rows and turns paging back on after an earlier end. A page load
                            // appends the rows and completes the footer instead.
                            if (fromPull) {
                                adapter.getData().clear();
                                groundList.clear();
                                groundList.addAll(tempGroudList);
                                adapter.setNewData(tempGroudList);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData((Collection<BookGroundModel>) tempGroudList);
                                adapter.loadMoreComplete();
                            }
                            // A next page of 0 means this was the last page.
                            if (response != null && response.hasPage()
                                    && response.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // A pull that returns no rows replaces whatever is currently shown.
                        if (fromPull && adapter != null) {
                            // The rows are swapped only when an adapter exists; before the first
                            // non-empty result there is nothing to clear.
                            groundList.clear();
                            adapter.setNewData(tempGroudList);
                        }
                        if (response != null && response.hasPage()
                                && response.getPage().getNextPage() == 0)//for no further data found we get empty array
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (adapter != null)
                                        adapter.loadMoreEnd(true);
                                }
                            }, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after every success, including a parse failure, so the refresh indicator
                // and dataLoaded are always settled.
                mSwipeRefreshLayout.setRefreshing(false);
                dataLoaded = true;

                // If the first response has zero rows, no adapter is ever created and the empty
                // state shows error_book_ground.
                if (adapter == null || adapter.getData().size() == 0)
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                else
                    showEmptyState(false, "");

                // requesting is cleared last, so no new request can start while the callback is
                // still changing the list.
                requesting = false;
            }
        });
    }

    /**
     * Update count view.
     */
    public final void updateCountView() {
        // The top bar always shows, but the count only when the total is positive; a total of 12
        // passes "12" into grounds_count, and a total of 0 hides it.
        lnrTop.setVisibility(View.VISIBLE);
        if (response != null && response.getTotalCount() > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(getString(com.norvirex.norvirex.R.string.grounds_count, String.valueOf(response.getTotalCount())));
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    public final void showEmptyState(boolean show, String msg) {
        if (!show)
            viewEmpty.setVisibility(View.GONE);
        else {
            // The cast requires viewEmpty to sit inside a RelativeLayout; the top margin is 10 raw
            // pixels.
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();

            params.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(params);

            viewEmpty.setVisibility(View.VISIBLE);

            // The count and sort bar hides while the empty state shows, so only the reset and
            // register actions remain.
            lnrTop.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
            // btnAction is the reset-filter button handled by filterClicked.
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));

            tvTitleTwo.setVisibility(View.VISIBLE);
            tvTitleTwo.setText(getString(com.norvirex.norvirex.R.string.ground_contact_note));
            btnActionTwo.setVisibility(View.VISIBLE);
            btnActionTwo.setText(getString(com.norvirex.norvirex.R.string.register));
        }
    }

    public final void setupSortListener() {
        // The first tap fetches the options and opens the dialog; later taps reuse the cached
        // list.
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    loadSortOptions();
                }
            }
        });
    }

    public void loadSortOptions() {
        // The progress dialog is dismissed on both the error and success paths.
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getToken(), "GROUND"), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    // On error the cached list is left as it was, so the next tap tries the fetch
                    // again.
                    AppUtils.showMessage(getActivity(), errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    JSONArray data = baseResponse.getJsonArray();
                    Logger.d("getEcosystemSortByList: " + data);
                    // The cache is cleared before refilling, and a missing title or value key
                    // becomes an empty string through optString.
                    sortOptions.clear();
                    for (int i = 0; i < data.length(); i++) {
                        String title = data.getJSONObject(i).optString("title");
                        String value = data.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(title, value));
                    }
                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void showSortDialog() {
        // getActivity() must be non-null here, since the dialog is shown from the host's support
        // fragment manager.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FilterSelectionDialog cityDialog = FilterSelectionDialog.Companion.newInstance();
        cityDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        // The dialog receives the cached options and the current sortValue as its preselected
        // choice.
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", sortValue);
        bundle.putString("filterExtraNote", "");
        cityDialog.setArguments(bundle);
        cityDialog.setCancelable(true);
        // The target fragment lets the dialog call back into onFilterSelected with the chosen
        // option.
        cityDialog.setTargetFragment(BookGroundFragment.this, 0);
        cityDialog.show(fm, "fragment_alert");
    }

    @Override
    public void onFilterSelected(TitleValueModel model) {
        // A null choice is ignored; otherwise the new sort value is stored and the list reloads
        // from the first page as a pull, keeping currentFilter.
        if (model != null) {
            sortValue = model.getValue();
            loadGrounds(null, null, true, currentFilter);
        }
    }
}
