/*
 * Collects a star rating and a comment, or only a reply text, and posts it to the addRating
 * endpoint. onCreateView fills the form from the arguments and wires Cancel and Submit. saveReview
 * checks the input, builds a JSON request from the same arguments plus the form, shows a progress
 * dialog and enqueues the call. The callback closes the progress dialog first and then acts only
 * while the fragment is still attached.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.RatingReviewModel;

import app.Reloadable;

/**
 * The dialog that writes, edits or replies to a review. Arguments: ecosystemId, ecosystemType,
 * dialog_title, ratingId (the review replied to, or the review or reply edited), is_tournament_edit
 * (edit), is_reply and extra_popup_data (the review or reply being edited). After a save the
 * target fragment, when Reloadable, reloads its summary and first page.
 */
public class WriteReviewFragment extends DialogFragment {
    /**
     * Kept from onCreateView so saveReview can read the form; both are set before Submit can be
     * pressed.
     */
    private AppCompatRatingBar ratingBar;
    private EditText etComment;
    /**
     * Held across the asynchronous call so the callback can close it.
     */
    private Dialog progressDialog;

    /**
     * Only dialog_title is set here. Any other argument reads as false, 0 or null unless it is
     * added to the bundle later.
     */
    public static WriteReviewFragment newInstance(String title) {
        WriteReviewFragment fragment = new WriteReviewFragment();
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_write_review, container, false);
        Bundle args = getArguments();
        boolean isReply = args.getBoolean("is_reply");
        ((TextView) view.findViewById(R.id.tvTitle)).setText(args.getString("dialog_title"));
        ratingBar = view.findViewById(R.id.ratingBar);
        etComment = view.findViewById(R.id.etComment);
        // The bar is hidden for a reply, but saveReview still sends whatever rating the hidden bar
        // holds.
        ratingBar.setVisibility(isReply ? View.GONE : View.VISIBLE);
        RatingReviewModel review = args.getParcelable("extra_popup_data");
        // The form is filled in only in edit mode with a review present. is_tournament_edit
        // without extra_popup_data opens an empty form.
        if (args.getBoolean("is_tournament_edit") && review != null) {
            ratingBar.setRating(review.getRating());
            etComment.setText(review.getComment());
        }
        ((Button) view.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((Button) view.findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReview();
            }
        });
        return view;
    }

    private void saveReview() {
        Bundle args = getArguments();
        boolean isReply = args.getBoolean("is_reply");
        String comment = etComment.getText().toString().trim();
        // A review needs at least one star. A reply needs non-blank text after trimming, while a
        // review may have an empty comment.
        if (!isReply && ratingBar.getRating() < 1) {
            AppUtils.showMessage(getActivity(), getString(R.string.error_select_rating), 1, false);
            return;
        }
        if (isReply && AppUtils.isEmpty(comment)) {
            AppUtils.showMessage(getActivity(), getString(R.string.error_enter_reply), 1, false);
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("ecosystem_id", args.getInt("ecosystemId"));
        request.addProperty("ecosystem_type", args.getString("ecosystemType"));
        // An absent ratingId is sent as -1.
        request.addProperty("rating_id", args.getInt("ratingId", -1));
        // Math.round on a float returns an int, so a half star such as 3.5 is sent as 4, and 2.4
        // as 2.
        request.addProperty("rating", Math.round(ratingBar.getRating()));
        request.addProperty("comment", comment);
        request.addProperty("is_reply", isReply ? 1 : 0);
        request.addProperty("is_edit", args.getBoolean("is_tournament_edit") ? 1 : 0);
        progressDialog = AppUtils.showProgress(getActivity(), false);
        ApiCallManager.enqueue("addRating", NorviRex.apiClient.addRating(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // Closed before the isAdded check so the spinner also goes away when the fragment
                // has been detached in the meantime.
                AppUtils.dismissDialog(progressDialog);
                // A detached fragment has no activity for messages and no target to reload, so the
                // reply is dropped.
                if (!isAdded()) {
                    return;
                }
                // On error the dialog stays open with its input, so the user can submit again.
                if (err != null) {
                    AppUtils.showMessage(getActivity(), err.getMessage(), 1, false);
                    return;
                }
                // Refreshing both the summary and the first page brings in the new or edited
                // review. A missing target, or one that is not Reloadable, is left as it is.
                Fragment target = getTargetFragment();
                if (target instanceof Reloadable) {
                    ((Reloadable) target).refresh();
                    ((Reloadable) target).reloadFirstPage();
                }
                dismiss();
            }
        });
    }
}
