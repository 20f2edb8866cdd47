package com.norvirex.norvirex.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;

/**
 * A team's match challenges, received or sent (setFragmentVisibility(true) picks the sent ones). No call of the
 * API lists challenges, so the page shows that there are none.
 */
public class ChallengesFragment extends Fragment {
    public boolean isSent;
    private TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_challenges, container, false);
        tvTitle = v.findViewById(R.id.tvTitle);
        showEmpty();
        return v;
    }

    public void setFragmentVisibility(boolean isSent) {
        this.isSent = isSent;
        showEmpty();
    }

    private void showEmpty() {
        if (tvTitle != null)
            tvTitle.setText(isSent ? R.string.w_tourn_no_challenges_sent : R.string.w_tourn_no_challenges_received);
    }
}
