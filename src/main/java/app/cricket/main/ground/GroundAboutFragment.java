/*
 * Fills the About tab's text lines from a ground's JSON and hides each line whose text is empty.
 * Data may arrive before or after the view exists: setData draws at once when the view is up,
 * otherwise onViewCreated draws what was stored.
 */
package app.cricket.main.ground;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;

import org.json.JSONObject;

/**
 * The About tab of a ground: its description, address, facilities and timings, and for a ground
 * (isGround) its ground and pitch type.
 */
public class GroundAboutFragment extends Fragment {
    private JSONObject data;
    private boolean isGround;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ground_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (data != null) {
            show();
        }
    }

    public void setData(JSONObject data, boolean isGround) {
        this.data = data;
        this.isGround = isGround;
        if (getView() != null) {
            show();
        }
    }

    /**
     * optString gives an empty string for a missing key, so an absent field hides its line; for a
     * non-ground the ground and pitch type lines get empty text and stay hidden.
     */
    private void show() {
        setLine(R.id.tvDescription, data.optString("description"));
        setLine(R.id.tvAddress, data.optString("address"));
        setLine(R.id.tvFacilities, data.optString("facilities"));
        setLine(R.id.tvTimings, data.optString("timings"));
        setLine(R.id.tvGroundType, isGround ? data.optString("ground_type") : "");
        setLine(R.id.tvPitchType, isGround ? data.optString("pitch_type") : "");
    }

    /**
     * Needs the view to exist; both callers of show check that first.
     */
    private void setLine(int id, String text) {
        TextView view = getView().findViewById(id);
        view.setText(text);
        view.setVisibility(AppUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
