package com.norvirex.norvirex.insights;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * The tournament's ground insights tab in its plainest form (no ground insights are served here): it says there are none.
 */
public class GroundInsightFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insights_history, container, false);
        ((TextView) view.findViewById(R.id.tvEmpty)).setText(R.string.no_tournament_insights);
        return view;
    }
}
