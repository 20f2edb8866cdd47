package app.insights.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * A tab of the insights history in its plainest form (no history of explored insights is kept here): it shows that
 * there is none.
 */
public class TournamentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insights_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showNone();
    }

    public void loadData(String from, String to, boolean isRefresh) {
        showNone();
    }

    public void loadTrialData(String from, String to, boolean isRefresh) {
        showNone();
    }

    private void showNone() {
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.tvEmpty)).setText(R.string.no_insights_history);
        }
    }
}
