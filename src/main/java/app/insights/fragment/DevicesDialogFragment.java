package app.insights.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/**
 * The device-limit dialog in its plainest form: it says the insights are open on too many devices; OK closes it.
 */
public class DevicesDialogFragment extends DialogFragment {

    public static DevicesDialogFragment newInstance() {
        return new DevicesDialogFragment();
    }

    /** newInstance under the name Kotlin callers' Java neighbours use (the team roster). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public DevicesDialogFragment newInstance() {
            return DevicesDialogFragment.newInstance();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_devices_limit, container, false);
        view.findViewById(R.id.btnOk).setOnClickListener(v -> dismiss());
        return view;
    }
}
