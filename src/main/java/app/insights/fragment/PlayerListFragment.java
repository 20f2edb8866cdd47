package app.insights.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The players' or the teams' tab of the insights history: the insights of that type the user explored
 * (getInsightsHistory), latest first, one row each. The trial loads the same history.
 */
public class PlayerListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insights_history, container, false);
    }

    // The type asked for before the view was made (the host asks as it adds its tabs): loaded once it is made.
    private String pendingType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingType != null) {
            showHistory(this, pendingType);
            pendingType = null;
        }
    }

    public void loadData(String type, boolean isPlayer) {
        load(type);
    }

    public void loadTrialData(String type, boolean isPlayer) {
        load(type);
    }

    private void load(String type) {
        if (getView() == null) {
            pendingType = type;
        } else {
            showHistory(this, type);
        }
    }

    /** Lists the user's history of the type (player, team or match) in the fragment's rows. */
    static void showHistory(Fragment fragment, String type) {
        ApiCallManager.enqueue("getInsightsHistory_" + type, NorviRex.apiClient.getInsightsHistory(AppUtils.getDeviceId(NorviRex.getApp()),
                NorviRex.getApp().getAccessToken(), type), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (fragment.getView() == null) {
                    return;
                }
                TextView empty = fragment.getView().findViewById(R.id.tvEmpty);
                LinearLayout rows = fragment.getView().findViewById(R.id.lnrRows);
                rows.removeAllViews();
                try {
                    JSONArray history = error == null ? response.getJsonArray() : new JSONArray();
                    for (int i = 0; i < history.length(); i++) {
                        TextView row = new TextView(fragment.getContext());
                        row.setText(fragment.getString(R.string.history_row, history.getJSONObject(i).getString("name"),
                                history.getJSONObject(i).getString("date")));
                        row.setPadding(0, 8, 0, 8);
                        rows.addView(row);
                    }
                    empty.setText(error != null ? error.getMessage() : history.length() == 0 ? fragment.getString(R.string.no_insights_history) : "");
                } catch (JSONException e) {
                    empty.setText(e.getMessage());
                }
            }
        });
    }
}
