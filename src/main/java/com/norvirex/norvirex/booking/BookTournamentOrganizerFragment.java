/*
 * Shows a paged, pull-to-refresh list of tournament organizers from the API, with sorting, a
 * filter reset and a contact flow that logs the contact and then opens the dialer. onCreateView
 * binds the views and wires row clicks and the sort button. loadOrganizers is the one fetch path,
 * used by refresh, load-more, filter, sort and the return from editing. It keeps organizers,
 * adapter, response, isLoading and dataLoaded in step. Load-more reads its page cursor from the
 * last stored response, so it can only continue after a successful load. Sort options are fetched
 * on the first tap of tvSort and cached after that.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.norvirex.android.util.AppUtils;
import app.cricket.main.ecosystem.BookOrganizerAdapter;
import app.common.main.ecosystem.FilterSelectionDialog;
import com.norvirex.norvirex.Analytics;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.dcl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookTournamentOrganizerFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, FilterSelectionDialog.OnFilterSelectedListener {

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    @BindView(R.id.txt_tour_title)
    public TextView txtContactTitle;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    public Button btnActionTwo;
    @BindView(R.id.tvTitleTwo)
    public TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    public TextView tvCount;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    public TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    public LinearLayout lnrTop;
    /**
     * Created by the first non-empty page in loadOrganizers and null until then; the click,
     * load-more and error paths check for null before touching it.
     */
    public BookOrganizerAdapter adapter;
    /**
     * Set true when loadOrganizers starts and false when its callback finishes; onRefresh and
     * onLoadMoreRequested check it so two list requests never overlap from those triggers.
     */
    public boolean isLoading = false;
    /**
     * Backing list handed to the adapter when it is built. On reset it is cleared and refilled
     * from the new page. The error path reads its size to decide whether to keep showing rows.
     */
    public ArrayList<BookGroundModel> organizers;
    /**
     * Starts false, so the first loadOrganizers shows the full-screen progress bar. Later calls
     * find it true and rely on the swipe or load-more spinners instead. It is false again while a
     * request is in flight.
     */
    public boolean dataLoaded;
    /**
     * Last successful list response. onLoadMoreRequested takes the next page number and datetime
     * from it, and updateCount reads the total count.
     */
    public BaseResponse response;
    /**
     * Cache of sort choices filled by fetchSortOptions; while empty, a tap on tvSort fetches
     * instead of opening the dialog.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Overwritten by every loadOrganizers call, so refresh, sort changes and the reload after
     * editing reuse whatever filter was last requested.
     */
    public String currentFilter;
    /**
     * Stays "1" unless a signed-in user has a city id other than 0 and -1, in which case
     * onCreateView switches it to "-1"; applyFilter falls back to it for an empty filter.
     */
    public String defaultFilter = "1";

    /**
     * Sent with the contact log request. It also picks the confirmation dialog text and the
     * contact type extra: "1" umpire, "2" scorer, "3" commentator, and nothing for any other
     * value.
     */
    public String roleType = "3";
    /**
     * Empty until the user picks a sort option; sent with every list request and passed to the
     * dialog as the preselected choice.
     */
    public String selectedSort = "";

    public BookTournamentOrganizerFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the shared list layout; every @BindView field must exist in it, or bind fails.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);

        Analytics.init(getActivity());
        Fabric.with(getActivity(), new Crashlytics());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Padding values are raw pixels, not dp.
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        // Created before any request, because both the error branch and the adapter construction
        // in loadOrganizers use this list.
        organizers = new ArrayList<>();
        lnr_btm.setVisibility(View.GONE);
        // Hides the empty view at start; showEmptyState returns early if the fragment is not yet
        // added.
        showEmptyState(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // One touch listener serves both child-view clicks (edit, contact, photo) and whole-row
        // clicks, which open the detail screen.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the fragment's adapter field rather than the callback parameter, and bails
                // out before any page has built it.
                if (BookTournamentOrganizerFragment.this.adapter == null) {
                    return;
                }
                BookGroundModel model = (BookGroundModel) BookTournamentOrganizerFragment.this.adapter.getData().get(position);
                if (view.getId() == com.norvirex.norvirex.R.id.tvEdit) {
                    // The organizer's owner updates its profile; the list reloads once it is saved.
                    Intent edit = new Intent(getActivity(), UpdateOrganiserActivityKt.class);
                    edit.putExtra("ecosystemId", model.getServiceId());
                    // Request code 7 is matched in onActivityResult to reload the list after a
                    // successful edit.
                    startActivityForResult(edit, 7);
                    return;
                }
                //handle item child click listeners here
                if (view.getId() == R.id.btn_contact) {
                    // Guests get a login toast instead of the call confirmation.
                    if (NorviRex.getApp().isGuestUser()) {
                        AppUtils.showToast(getActivity(), getResources().getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                    } else {
                        // Positive answer logs the contact and dials using the row captured above;
                        // negative only dismisses.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case Dialog.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        logContactAndDial("" + model.getServiceId(), model.getpMobile(), model.getName());
                                        break;

                                    case Dialog.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };

                        // With roleType "3" the commentator title and message are shown; any value
                        // outside "1" to "3" shows no dialog, so nothing is logged or dialed.
                        if (roleType.equalsIgnoreCase("1")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_umpire), "YES", "NO", dialogClickListener, true);
                        } else if (roleType.equalsIgnoreCase("2")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_scorer), "YES", "NO", dialogClickListener, true);
                        } else if (roleType.equalsIgnoreCase("3")) {
                            AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_commentator), "YES", "NO", dialogClickListener, true);
                        }
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    AppUtils.showFullImage(getActivity(), model.getProfilePhoto());
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Guards against clicks on an empty list or a stale negative position before
                // indexing the data.
                if (adapter == null || adapter.getData().size() == 0 || position < 0) {
                    return;
                }

                // The row click can arrive after the fragment has detached, when getActivity is
                // null.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
                intent.putExtra("ecosystemId", ((BookGroundModel) adapter.getData().get(position)).getServiceId());
                startActivity(intent);
            }
        });

        // Guests and users whose city id is 0 or -1 keep "1"; everyone else starts from "-1".
        if (!NorviRex.getApp().isGuestUser() && (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0)) {
            defaultFilter = "-1";
        }
        // Seeds currentFilter so refresh and sort have a filter before any explicit load sets one.
        currentFilter = defaultFilter;

        setSortClickListener();

        return view;
    }

    /**
     * The first tap triggers fetchSortOptions, whose success callback opens the dialog; later taps
     * open it straight from the cache.
     */
    public final void setSortClickListener() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortOptions.size() > 0) {
                    showSortDialog();
                } else {
                    fetchSortOptions();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit screen reloads, and it resets to page one while keeping
        // the current filter.
        if (requestCode == 7 && resultCode == android.app.Activity.RESULT_OK) {
            loadOrganizers(null, null, true, currentFilter);
        }
    }

    @Override
    public void onStop() {
        // Cancels the two in-flight requests by their enqueue tags so their callbacks do not run
        // against a stopped fragment.
        ApiCallManager.cancelCall("getTournamentOrganizerList");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onStop();
    }

    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        // Same guest check as the row contact button; signed-in users go to the add-commentator
        // screen.
        if (NorviRex.getApp().isGuestUser()) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), Toast.LENGTH_LONG, false);
        } else {
            startActivity(new Intent(getActivity(), AddCommentatorActivityKt.class));
        }
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Acts only when hosted by BookingActivity, because it clears that activity's selected
        // filter and filter badge count before reloading with "-1".
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            BookingActivity bookingActivity = (BookingActivity) getActivity();
            bookingActivity.selectedFilter = "";
            bookingActivity.updateFilterCount(0);
            loadOrganizers(null, null, false, "-1");
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void contactUsClicked() {
        // Hands signed-in users to the host activity's contact-us flow; guests get a login toast.
        if (NorviRex.getApp().isGuestUser()) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), Toast.LENGTH_LONG, false);
        } else {
            BookingActivity activity = (BookingActivity) getActivity();
            activity.showContactUs();
        }
    }

    @Override
    public void onRefresh() {
        // A pull while a request is running is ignored; otherwise it reloads page one with reset,
        // using the current filter.
        if (!isLoading) {
            loadOrganizers(null, null, true, currentFilter);
        }
    }

    @Override
    public void onLoadMoreRequested() {

        // Fetches the next page only when no request is running, the last one finished, and the
        // stored response reports a next page. Example: a first page with nextPage 2 leads to
        // loadOrganizers(2, datetime, false, filter), which appends rows.
        if (!isLoading && dataLoaded) {
            if (response != null && response.hasPage() && response.getPage().hasNextPage()) {
                loadOrganizers(response.getPage().getNextPage(), response.getPage().getDatetime(), false, currentFilter);
            } else {
                // With no next page, the end-of-list marker is set 1500 ms later instead of
                // fetching.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // dataLoaded is checked again in the delayed task because a refresh may
                        // have started during the 1500 ms.
                        if (dataLoaded) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Shows a blocking progress dialog, posts the contact log with roleType, and then acts on the
     * callback whether the log succeeded or not.
     */
    public final void logContactAndDial(String id, final String mobile, String name) {

        final Dialog dialog = AppUtils.showProgress((Context) getActivity(), true);
        ServicesContactLogRequest request = new ServicesContactLogRequest(id, roleType, mobile, name);

        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.servicesContactLog(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                AppUtils.hideProgress(dialog);
                // A failed log is only written to the logger; the dial or contact-us step below
                // still runs.
                if (error != null) {
                    com.orhanobut.logger.Logger.d((Object) ("servicesContactLog err " + error));
                }
                JsonObject jsonObject = baseResponse == null ? null : (JsonObject) baseResponse.getData();
                com.orhanobut.logger.Logger.d((Object) ("servicesContactLog " + jsonObject));
                // The callback can arrive after detachment, and everything below needs
                // getActivity.
                if (!isAdded()) {
                    return;
                }
                // A non-empty mobile opens the dialer with a tel: URI. An empty one opens
                // ContactUsActivity, tagged with the role that roleType selects.
                if (!AppUtils.isEmpty(mobile)) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();

                        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported), Toast.LENGTH_LONG, true);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    if (roleType.equalsIgnoreCase("1")) {
                        intent.putExtra("extra_contact_type", "UMPIRE");
                    } else if (roleType.equalsIgnoreCase("2")) {
                        intent.putExtra("extra_contact_type", "SCORER");
                    } else if (roleType.equalsIgnoreCase("3")) {
                        intent.putExtra("extra_contact_type", "COMMENTATOR");
                    }
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * A null page requests the first page and refreshes the count header. datetime is the cursor
     * returned with the previous page. reset replaces existing rows instead of appending.
     */
    public void loadOrganizers(final Long page, Long datetime, final boolean reset, String filter) {

        currentFilter = filter;
        if (!dataLoaded) {
            // The full progress bar appears only on the very first load, or when the previous
            // request never completed.
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        isLoading = true;
        showEmptyState(false, "");
        // An empty filter is sent as "-1". The sort value and paging cursor go with every request.
        ApiCallManager.enqueue("getTournamentOrganizerList", NorviRex.apiClient.getTournamentOrganizerList(
                AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(),
                AppUtils.isEmpty(currentFilter) ? "-1" : currentFilter,
                selectedSort,
                page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {


                // Drops the response if the fragment was detached while the request was in flight.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error the request is marked finished. A reset clears old rows. Existing rows
                // stay visible, and the server's message appears in the empty state only when no
                // rows remain.
                if (error != null) {
                    dataLoaded = true;
                    isLoading = false;
                    com.orhanobut.logger.Logger.d((Object) ("getTournamentOrganizerList err " + error));
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (reset && adapter != null) {
                        adapter.getData().clear();
                        organizers.clear();
                    }

                    // Clears the load-more spinner so a failed next-page request does not leave it
                    // spinning.
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreComplete();
                    }
                    if (organizers.size() > 0) {
                        return;
                    }
                    showEmptyState(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    response = baseResponse;

                    // Only first-page responses update the total-count header, so load-more pages
                    // do not re-render it.
                    if (page == null) {
                        updateCount();
                    }
                    ArrayList<BookGroundModel> books = new ArrayList<>();
                    JSONArray jsonArray;


                    // The Gson array is reparsed as an org.json array because
                    // BookGroundModel.setTournamentData takes a JSONObject.
                    JsonArray responseObj = (JsonArray) baseResponse.getData();
                    try {
                        jsonArray = new JSONArray(responseObj.toString());
                        com.orhanobut.logger.Logger.d((Object) ("getTournamentOrganizerList " + baseResponse));
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                BookGroundModel model = new BookGroundModel();
                                model.setTournamentData(jsonObject);
                                books.add(model);
                            }

                            // The first non-empty page builds the adapter over organizers and
                            // registers this fragment for load-more. A response with no page info
                            // marks the list as ended at once.
                            if (adapter == null) {
                                organizers.addAll(books);
                                adapter = new BookOrganizerAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, organizers);
                                adapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(adapter);
                                adapter.setType("");
                                adapter.setOnLoadMoreListener(BookTournamentOrganizerFragment.this, recyclerView);
                                if (response != null && !response.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }

                            } else {
                                // A reset swaps in the new page and re-enables load-more;
                                // otherwise the page is appended and the load-more spinner is
                                // cleared.
                                if (reset) {
                                    adapter.getData().clear();
                                    organizers.clear();
                                    organizers.addAll(books);
                                    adapter.setNewData(books);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    adapter.addData((Collection) books);
                                    adapter.loadMoreComplete();
                                }


                                // A next page of 0 marks the end, so later scrolls do not request
                                // again.
                                if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        } else {

                            // An empty page leaves the rows untouched. adapter.a(true) runs 1000
                            // ms later only when nextPage is 0 and a page has built the adapter.
                            if (adapter != null && response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.loadMoreEnd(true);
                                    }
                                }, 1000);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure leaves the current rows untouched; the shared finish
                        // below still runs.
                        e.printStackTrace();
                    }
                }
                // Shared finish for the success path, including an empty page or a parse failure:
                // it stops the pull spinner, marks the load done and clears isLoading.
                mSwipeRefreshLayout.setRefreshing(false);
                dataLoaded = true;
                // The empty state appears when there is no adapter or it holds no rows.
                if (adapter == null || adapter.getData().size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    showEmptyState(false, "");
                }

                isLoading = false;
            }
        });
    }

    /**
     * An empty or null filter falls back to defaultFilter. The list is hidden behind the progress
     * bar until the callback makes it visible again.
     */
    public void applyFilter(String filter) {
        if (AppUtils.isEmpty(filter)) {
            currentFilter = defaultFilter;
        } else {
            currentFilter = filter;
        }

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadOrganizers(null, null, true, currentFilter);
    }

    /**
     * Asks for the ORGANIZER sort choices behind a progress dialog. Success replaces the cache and
     * opens the dialog; an error shows the server message as a toast.
     */
    public void fetchSortOptions() {
        final Dialog dialog = AppUtils.showProgress((Context) getActivity(), true);

        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), "ORGANIZER"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                AppUtils.hideProgress(dialog);
                JSONArray jsonArray;
                if (error != null) {
                    com.orhanobut.logger.Logger.d((Object) ("err " + error));
                    AppUtils.showToast(getActivity(), error.getMessage(), Toast.LENGTH_LONG, false);
                } else {
                    try {
                        jsonArray = baseResponse.getJsonArray();
                        com.orhanobut.logger.Logger.d("getEcosystemSortByList: " + jsonArray);

                        // Clearing first keeps a second fetch from duplicating entries.
                        sortOptions.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optString yields an empty string for a missing title or value rather
                            // than throwing.
                            String title = jsonArray.getJSONObject(i).optString("title");
                            String value = jsonArray.getJSONObject(i).optString("value");
                            sortOptions.add(new TitleValueModel(title, value));
                        }

                        showSortDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Passes the cached options and the current sort as arguments. This fragment is set as the
     * dialog's target, so the choice comes back through onFilterSelected.
     */
    public final void showSortDialog() {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FilterSelectionDialog alertDnFragment = FilterSelectionDialog.Companion.newInstance();
        alertDnFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        args.putString("filterType", "");
        args.putParcelableArrayList("filter_data_list", sortOptions);
        args.putString("selectedFilter", selectedSort);
        args.putString("filterExtraNote", "");
        alertDnFragment.setArguments(args);
        alertDnFragment.setCancelable(true);
        alertDnFragment.setTargetFragment(BookTournamentOrganizerFragment.this, 0);
        alertDnFragment.show(fm, "fragment_alert");
    }

    @Override
    public void onFilterSelected(final TitleValueModel model) {
        if (model != null) {
            selectedSort = model.getValue();

            loadOrganizers(null, null, true, currentFilter);
        }
    }

    /**
     * The isAdded guard lets callbacks call this safely after detachment.
     */
    public final void showEmptyState(boolean flag, String message) {
        if (!isAdded()) {
            return;
        }

        if (!flag) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The cast requires viewEmpty's parent in the layout to be a RelativeLayout; the 10 px
            // top margin is in raw pixels.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            params.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(params);

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);

            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);

            // btnAction routes to filterClicked and btnActionTwo to contactUsClicked through their
            // @OnClick bindings.
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));

            tvTitleTwo.setVisibility(View.VISIBLE);
            tvTitleTwo.setText(getString(com.norvirex.norvirex.R.string.commentator_contact_note));
            btnActionTwo.setVisibility(View.VISIBLE);
            btnActionTwo.setText(getString(com.norvirex.norvirex.R.string.register));
        }
    }

    /**
     * Called only for first-page responses. The count stays INVISIBLE rather than GONE when the
     * total is 0 or there is no response, so lnrTop keeps its layout.
     */
    public final void updateCount() {
        lnrTop.setVisibility(View.VISIBLE);
        if (response != null && response.getTotalCount() > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(getString(com.norvirex.norvirex.R.string.organizers_count, String.valueOf(response.getTotalCount())));
        } else {
            tvCount.setVisibility(View.INVISIBLE);
        }
    }
}
