/*
 * Lists a tournament's photos and videos in a paged grid and lets the user open, delete or add
 * items. loadMedia() requests a page by page number and datetime, parses the reply's JSON array
 * into Media objects and hands them to applyMediaList(). applyMediaList() builds the adapter on
 * its first call and later appends to or replaces its data. The isLoading, wasLoaded and
 * lastResponse fields are shared between loadMedia() and onLoadMoreRequested(), so another page is
 * requested only after the previous reply was handled and reported a next page. onCreateView()
 * binds the views and onActivityCreated() creates mediaList, and replies depend on both.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;

import com.norvirex.android.util.AppUtils;
import app.filter.MediaAdapter;
import app.client.main.adapter.SlideshowDialogFragment;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.dcl.R;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a tournament's media in a two-column grid, filled a page at a time from the
 * "get_tournament_media" call with 10 items per request. onLoadMoreRequested() answers the load-more interface and
 * decides whether the next page is requested.
 */
public class TournamentMediaFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Filled by ButterKnife.bind() in onCreateView(); these fields are null before that and again
     * after the binding's unbind().
     */
    @BindView(R.id.btnAction)                                      public Button             btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnTakePhoto)         public Button             btnTakePhoto;
    @BindView(com.norvirex.norvirex.R.id.rvTournamentMedia)    public RecyclerView       recyclerView;
    @BindView(R.id.ivImage)                                        public ImageView          ivImage;
    @BindView(R.id.progressBar)                                    public ProgressBar        progressBar;
    @BindView(R.id.viewEmpty)                                      public View               viewEmpty;
    @BindView(R.id.tvDetail)                                       public TextView           tvDetail;
    @BindView(R.id.tvTitle)                                        public TextView           tvTitle;
    /**
     * Built by the first applyMediaList() call, so paths that can run earlier, such as the error
     * branch of loadMedia(), check it for null.
     */
    public    MediaAdapter               mediaAdapter;
    /**
     * This list object is passed to the MediaAdapter constructor, and its size decides whether
     * loadMedia() shows the empty state.
     */
    public    ArrayList<Media>           mediaList;
    /**
     * Read from the hosting activity's intent extra "tournamentId", and 0 when that extra is
     * absent.
     */
    public    int                        tournamentId;
    public    SlideshowDialogFragment    slideshowFragment;
    /**
     * True from the moment loadMedia() sends a request until its callback handles the reply.
     */
    public    boolean                    isLoading = false;
    /**
     * Starts false, so the first loadMedia() shows the progress bar. It is set false on each
     * request and true once a reply, an error or a parse failure is handled.
     */
    public    boolean                    wasLoaded;
    /**
     * Holds the page info of the latest successful reply, and onLoadMoreRequested() takes the next
     * page and datetime from it.
     */
    public    BaseResponse               lastResponse;

    @Override
    public void onLoadMoreRequested() {
        // Any one of these blocks a request: a request in flight, an unhandled reply, no reply
        // yet, or a reply without page info or without a next page.
        if (isLoading || !wasLoaded || lastResponse == null || !lastResponse.hasPage() || !lastResponse.getPage().hasNextPage()) {
            // The end-of-list signal is posted to run 1500 ms later on a Handler tied to the
            // calling thread's Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaAdapter.loadMoreEnd(true);
                }
            }, 1500);
            return;
        }

        Logger.d((Object) "onLoadMoreRequested");
        // Both the page number and the datetime come from the last reply, and isMediaUpdated false
        // makes applyMediaList() append the new items.
        loadMedia(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
    }

    /**
     * Null page and datetime request the first page. Once an adapter exists, the reply is appended
     * because isMediaUpdated is false.
     */
    public void refreshMedia() {
        progressBar.setVisibility(View.VISIBLE);
        loadMedia(null, null, false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated() runs after onCreateView() in the fragment lifecycle, and each new
        // activity gets a fresh list.
        mediaList = new ArrayList<Media>();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournamennt_media, container, false);
        // Fills the @BindView fields from the inflated layout through the generated
        // TournamentMediaFragment_ViewBinding.
        ButterKnife.bind(this, v);

        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        final int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The empty state is shown until loadMedia() runs, and showing it also hides btnTakePhoto.
        updateEmptyView(true);
        // The photo itself is taken by TournamentMatchesActivity; in any other host activity the
        // click does nothing.
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (getActivity() != null) {
                    if (getActivity() instanceof TournamentMatchesActivity) {
                        ((TournamentMatchesActivity) getActivity()).takePhoto();
                    }
                }
            }
        });
        return v;
    }

    @Override public void onStop() {
        // Cancels by the same tag that loadMedia() enqueues with, so a pending page request is
        // dropped when the fragment stops.
        ApiCallManager.cancelCall("get_tournament_media");
        super.onStop();
    }

    /**
     * show true turns on the empty view and picks its title and button from the host's
     * canUploadMedia flag, while false shows the list and hides the empty view. Nothing happens
     * when the fragment isn't attached, because getString() and getActivity() need a host.
     */
    public final void updateEmptyView(boolean show) {
        if (!isAdded()) {
            return;
        }
        if (!show) {
            recyclerView.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        }
        else {
            btnTakePhoto.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.gallery_blankstate_new);
            // Only a TournamentMatchesActivity host with canUploadMedia set offers the take-photo
            // button; other hosts get the general blank-state text.
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity
                    && ((TournamentMatchesActivity) getActivity()).canUploadMedia) {
                btnAction.setVisibility(View.VISIBLE);
                tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat);
            }
            else {
                tvTitle.setText(com.norvirex.norvirex.R.string.media_blank_stat_general);
                btnAction.setVisibility(View.GONE);
            }

            btnAction.setText(getString(com.norvirex.norvirex.R.string.menu_take_photo));
            tvDetail.setVisibility(View.GONE);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof TournamentMatchesActivity) {
                            ((TournamentMatchesActivity) getActivity()).takePhoto();
                        }
                    }
                }
            });
        }
    }

    /**
     * Null page and datetime request the first page. isMediaUpdated true makes applyMediaList()
     * replace the shown items instead of appending.
     */
    public void loadMedia(final Long page, Long datetime, final boolean isMediaUpdated) {
        Logger.d((Object) ("page" + page));
        // The spinner appears on the first call, or when the previous reply hasn't been handled
        // yet.
        if (!wasLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // These flags block onLoadMoreRequested() from requesting another page until the callback resets them.
        wasLoaded = false;
        isLoading = true;

        // Hides the empty view while the request is pending, and the callback shows it again if
        // nothing arrives.
        updateEmptyView(false);
        // The fixed 10 is the page size. The request is tagged "get_tournament_media", which is
        // the tag onStop() cancels.
        ApiCallManager.enqueue("get_tournament_media", NorviRex.apiClient.getTournamentMedia(AppUtils.getCurrentUserId(getActivity()), NorviRex.getApp().getSelectedTeam(), tournamentId, page, datetime, 10), new CallbackAdapter() {
            @Override public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // A reply that arrives after the fragment is detached is dropped, since views and
                // getActivity() can't be used then.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (error != null) {
                    // The flags are reset so onLoadMoreRequested() can retry. The empty state appears only if
                    // nothing is shown yet.
                    wasLoaded = true;
                    isLoading = false;
                    Logger.d((Object) ("getMedia err " + error));
                    if (mediaAdapter != null) {
                        mediaAdapter.loadMoreFail();
                    }
                    if (mediaList.size() > 0) {
                        return;
                    }
                    updateEmptyView(true);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // This is stored before parsing, so the next onLoadMoreRequested() reads this response's page info.
                lastResponse = response;
                // This local list shadows the field, so the field is reached as
                // TournamentMediaFragment.this.mediaList below.
                ArrayList<Media> mediaList = new ArrayList<>();
                // The data is cast to a Gson JsonArray and re-parsed with org.json, so each
                // element can feed the Media(JSONObject) constructor.
                JsonArray mediaJsonArray = (JsonArray) response.getData();
                try {
                    JSONArray json = new JSONArray(mediaJsonArray.toString());
                    Logger.d((Object) ("getMedia " + mediaJsonArray));
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject mediaObject = json.getJSONObject(i);
                        Media media = new Media(mediaObject);
                        mediaList.add(media);
                    }

                    // Passing lastResponse lets applyMediaList() end load-more when this reply's
                    // next page is 0 or, on the first build, when it has no page info.
                    applyMediaList(mediaList, isMediaUpdated, lastResponse);

                    wasLoaded = true;
                    // This check runs after the items are applied, so an empty first page shows
                    // the empty state.
                    if (TournamentMediaFragment.this.mediaList.size() == 0) {
                        updateEmptyView(true);
                    }
                    isLoading = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    wasLoaded = true;
                    isLoading = false;
                    if (mediaAdapter != null) {
                        mediaAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * position is the adapter index at click time, and that row is removed once the delete
     * succeeds. A progress dialog stays up until the reply arrives.
     */
    public final void removeMedia(final Media media, final int position) {
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("remove-match-media", NorviRex.apiClient.deleteMatchMedia(AppUtils.getCurrentUserId(getActivity()), NorviRex.getApp().getSelectedTeam(), media.getUploadedById(), media.getMediaId(), media.getType()), new CallbackAdapter() {
            @Override public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // On error the dialog closes and the server's message is shown as a toast, and the
                // list is left unchanged.
                if (error != null) {
                    AppUtils.hideProgress(dialog);
                    Logger.d((Object) ("err " + error));
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                    return;
                }

                Logger.d((Object) ("remove-match-media " + response.getData()));
                try {
                    AppUtils.hideProgress(dialog);
                    // The toast text is the "message" field of the reply data.
                    JSONObject json = new JSONObject(response.getData().toString());
                    AppUtils.showToast(getActivity(), json.optString("message"), 2, false);
                    mediaAdapter.getData().remove(position);
                    mediaAdapter.notifyDataSetChanged();
                    // Deleting the last item switches the screen to the empty state.
                    if (mediaAdapter.getData().size() == 0) {
                        updateEmptyView(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends a single item and stamps it with the current user's id when getCurrentUser() returns
     * a user. removeMedia() later sends that id as the uploader.
     */
    public void addMedia(Media media) {
        Logger.d((Object) "setData");
        updateEmptyView(false);
        ArrayList<Media> mediaList = new ArrayList<>();
        if (NorviRex.getApp().getCurrentUser() != null)
            media.setUploadedById(NorviRex.getApp().getCurrentUser().getUserId());
        mediaList.add(media);
        // Passing lastResponse means that, if that reply's next page is 0, load-more is ended
        // again after the append.
        applyMediaList(mediaList, false, lastResponse);
    }

    /**
     * The first call builds the adapter from this.mediaList and wires the click, delete and
     * load-more handlers. Later calls either replace everything (isMediaUpdated) or append and
     * close the current load-more round.
     */
    public final void applyMediaList(ArrayList<Media> mediaList, boolean isMediaUpdated, BaseResponse response) {
        if (mediaAdapter == null) {
            this.mediaList.addAll(mediaList);
            mediaAdapter = new MediaAdapter(com.norvirex.norvirex.R.layout.raw_media, this.mediaList);
            mediaAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(mediaAdapter);
            // Tapping the ivDelete child removes that item. A plain tap opens a video player when
            // getIsPhoto() is 0, and otherwise a slideshow of all current items at the tapped
            // position.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    if (view.getId() == com.norvirex.norvirex.R.id.ivDelete) {
                        removeMedia((Media) adapter.getData().get(position), position);
                    }
                }

                @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Media media = (Media) mediaAdapter.getData().get(position);
                    if (media.getIsPhoto() == 0) {
                        Intent intent = new Intent(getActivity(), VideoStreamingActivity.class);
                        intent.putExtra("extra_video_url", media.getVideoUrl());
                        startActivity(intent);
                        AppUtils.applyActivityTransition(getActivity(), true);
                    }
                    else {
                        Logger.d((Object) ("ON click " + mediaAdapter.getData().size()));
                        Bundle bundle = new Bundle();
                        // The adapter's own list is put in the bundle under "images", and the cast
                        // needs Media to be Parcelable.
                        bundle.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) mediaAdapter.getData());
                        bundle.putInt("position", position);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        slideshowFragment = SlideshowDialogFragment.newInstance();
                        slideshowFragment.setArguments(bundle);
                        slideshowFragment.show(ft, "slideshow");
                    }
                }
            });
            // From here on the adapter calls onLoadMoreRequested() when the list is scrolled near
            // its end.
            mediaAdapter.setOnLoadMoreListener(this, recyclerView);
            // A response without page info makes the same adapter call that onLoadMoreRequested() defers, but at
            // once.
            if (response != null && !response.hasPage()) {
                mediaAdapter.loadMoreEnd(true);
            }
        }
        else {
            // Clears the adapter data and the field list, loads the new items, re-enables
            // load-more and scrolls back to the top.
            if (isMediaUpdated) {
                mediaAdapter.getData().clear();
                this.mediaList.clear();
                this.mediaList.addAll(mediaList);
                mediaAdapter.setNewData(mediaList);
                mediaAdapter.setEnableLoadMore(true);
                recyclerView.scrollToPosition(0);
            }
            else {
                // Appends the batch and marks the load-more round complete, so the adapter may
                // request again.
                mediaAdapter.addData((Collection<Media>) mediaList);
                mediaAdapter.notifyDataSetChanged();
                mediaAdapter.loadMoreComplete();
            }

            // An open slideshow receives only this call's items, not the whole list.
            if (slideshowFragment != null) {
                slideshowFragment.updateImages(mediaList);
            }

            Logger.d((Object) ("ON LOAD COMPLETE " + mediaAdapter.getData().size()));
            // A reply whose next page is 0 is the last page. For example, when getNextPage()
            // returns 0, loadMoreEnd(true) stops further requests.
            if (response != null && response.hasPage() && response.getPage().getNextPage() == 0) {
                mediaAdapter.loadMoreEnd(true);
            }
        }
        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
            boolean canUploadMedia = ((TournamentMatchesActivity) getActivity()).canUploadMedia;
        }
    }
}
