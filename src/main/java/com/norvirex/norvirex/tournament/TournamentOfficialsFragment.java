package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

/**
 * The officials of one type (argument official_type: 1 umpires, 3 commentators) of the tournament its host was
 * opened for (extra tournament_id), and a form that adds one by name and mobile number.
 */
public class TournamentOfficialsFragment extends Fragment {

    private TextView tvOfficials;

    public static TournamentOfficialsFragment newInstance(int officialType) {
        TournamentOfficialsFragment fragment = new TournamentOfficialsFragment();
        Bundle args = new Bundle();
        args.putInt("official_type", officialType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tournament_officials, container, false);
        tvOfficials = v.findViewById(R.id.tvOfficials);
        final EditText etName = v.findViewById(R.id.etName);
        final EditText etMobile = v.findViewById(R.id.etMobile);
        v.findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addOfficial(etName, etMobile);
            }
        });
        loadOfficials();
        return v;
    }

    private int tournamentId() {
        return requireActivity().getIntent().getIntExtra("tournament_id", 0);
    }

    private int officialType() {
        return requireArguments().getInt("official_type");
    }

    private void loadOfficials() {
        ApiCallManager.enqueue("get_tournament_officials", NorviRex.apiClient.getTournamentOfficials(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId(), officialType()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null || !isAdded()) {
                    return;
                }
                StringBuilder rows = new StringBuilder();
                for (JsonElement item : (JsonArray) baseResponse.getData()) {
                    JsonObject official = item.getAsJsonObject();
                    rows.append(rows.length() > 0 ? "\n" : "").append(official.get("name").getAsString())
                            .append(" · ").append(official.get("mobile").getAsString());
                }
                tvOfficials.setText(rows.length() > 0 ? rows : getString(R.string.no_officials));
            }
        });
    }

    private void addOfficial(final EditText etName, final EditText etMobile) {
        String name = etName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        if (name.isEmpty() || !mobile.matches("\\d{10}")) {
            AppUtils.showToast(getActivity(), getString(R.string.error_official), 1, false);
            return;
        }
        ApiCallManager.enqueue("add_tournament_official", NorviRex.apiClient.addTournamentOfficial(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId(), officialType(), name, mobile), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                if (error != null) {
                    AppUtils.showToast(getActivity(), error.getMessage(), 1, false);
                    return;
                }
                etName.setText("");
                etMobile.setText("");
                loadOfficials();
            }
        });
    }
}
