/*
 * Shows either the received or the sent challenge list, as chosen by the host through
 * setFragmentVisibility. The picked flag records that the choice was made, so onViewCreated
 * fetches again when the view is created after the choice; before that nothing is fetched.
 * loadChallenges fetches by type and rebuilds the shared challenges list. showChallenges then puts
 * the list into the list view and shows or hides the empty message.
 */
package com.norvirex.norvirex.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The match challenges that the user's teams received or sent (setFragmentVisibility(true) picks the sent ones),
 * from the backend (getChallenges), each as the challenger's and the challenged team's names; the page says when
 * there are none. It loads once its host has said which.
 */
public class ChallengesFragment extends Fragment {
    /**
     * Read when the request is built and again when the list is shown, so both use the side chosen
     * last.
     */
    public boolean isSent;
    private boolean picked;
    /**
     * Rebuilt on each successful reply; an error keeps the earlier entries.
     */
    private final List<String> challenges = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (picked) {
            loadChallenges();
        }
    }

    /**
     * Loads at once, even before the view exists. In that case the reply only fills challenges,
     * and onViewCreated fetches again later.
     */
    public void setFragmentVisibility(boolean isSent) {
        this.isSent = isSent;
        picked = true;
        loadChallenges();
    }

    private void loadChallenges() {
        String type = isSent ? "sent" : "received";
        // The tag includes the type, so sent and received requests get different tags.
        ApiCallManager.enqueue("get-challenges-" + type, NorviRex.apiClient.getChallenges(AppUtils.getDeviceId(NorviRex.getApp()),
                NorviRex.getApp().getAccessToken(), type), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    AppUtils.showToast(NorviRex.getApp(), err.getMessage(), 3, true);
                    return;
                }
                // Cleared before parsing, so a parse failure partway through shows only the
                // entries read before it.
                challenges.clear();
                try {
                    JSONArray array = baseResponse.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        challenges.add(NorviRex.getApp().getString(R.string.search_vs, array.getJSONObject(i).optString("team_name"),
                                array.getJSONObject(i).optString("opponent_team_name")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showChallenges();
            }
        });
    }

    private void showChallenges() {
        View view = getView();
        // The reply can come before the view exists or after it is destroyed; the list is still
        // updated.
        if (view == null) {
            return;
        }
        ((ListView) view.findViewById(R.id.listView)).setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, challenges));
        TextView tvEmpty = view.findViewById(R.id.tvEmpty);
        tvEmpty.setText(isSent ? R.string.no_challenges_sent : R.string.no_challenges_received);
        tvEmpty.setVisibility(challenges.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
