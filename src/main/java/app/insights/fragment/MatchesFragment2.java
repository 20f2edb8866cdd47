package app.insights.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;

/**
 * The matches' tab of the insights history: the match insights the user explored, latest first. The trial loads the
 * same history.
 */
public class MatchesFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insights_history, container, false);
    }

    public void loadData(String from, String to, boolean isRefresh) {
        PlayerListFragment.showHistory(this, "match");
    }

    public void loadTrialData(String from, String to, boolean isRefresh) {
        PlayerListFragment.showHistory(this, "match");
    }
}
