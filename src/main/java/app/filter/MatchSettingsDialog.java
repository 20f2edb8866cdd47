/*
 * Shows the per-match scoring options (no-ball run counting, wagon wheel, dot balls, boundaries)
 * as check boxes backed by shared preferences. Each key is suffixed with the match id.
 * `newInstance` stores the id in the fragment arguments, and `onCreate` reads it back.
 * `onCreateView` loads the saved states and links the wagon-wheel box to the boundaries box. Then
 * each button writes the states back and dismisses. While the wagon wheel is on, boundaries are
 * forced on and the box is locked.
 */
package app.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.dcl.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;

public class MatchSettingsDialog extends DialogFragment {
    public Button doneButton;
    public Button cancelButton;
    public Context context;
    public CheckBox noBallRunCheckBox;
    public CheckBox wagonWheelCheckBox;
    public CheckBox dotBallCheckBox;
    public CheckBox boundariesCheckBox;
    /**
     * Stays 0 when the dialog is created without arguments, so the preference keys then end in 0.
     */
    public int matchId;


    public MatchSettingsDialog() {
    }

    public void dismissDialog() {

        getDialog().dismiss();
    }

    /**
     * The context is kept because preference reads and writes in `onCreateView` and in the click
     * listeners need it. `onAttach` runs before both `onCreate` and `onCreateView`.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value 1 is `DialogFragment.STYLE_NO_TITLE`, so the dialog has no title bar.
        setStyle(1, R.style.DialogStyle);

        if (getArguments() != null) {
            matchId = getArguments().getInt("match_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.raw_dialog_fragment_match_settings, container, false);

        noBallRunCheckBox = view.findViewById(R.id.cbNoBallRunCount);
        wagonWheelCheckBox = view.findViewById(R.id.cbWagonWheel);
        dotBallCheckBox = view.findViewById(R.id.cbWagonWheelDotBall);
        boundariesCheckBox = (CheckBox) view.findViewById(R.id.cbWagonWheelBoundaries);
        // The no-ball key is the bare match id: match 42 uses the key "42", which defaults to
        // false. The wagon-wheel and dot-ball keys default to true.
        noBallRunCheckBox.setChecked(PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).getBoolean("" + matchId, false));

        wagonWheelCheckBox.setChecked(PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).getBoolean("waagon_eneble-" + matchId, true));
        dotBallCheckBox.setChecked(PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).getBoolean("waagon_eneble_dot_ball-" + matchId, true));
        // This sets up the same state the listener below enforces. With the wagon wheel on, the
        // stored boundaries value is never read; the box is simply checked and disabled.
        if (wagonWheelCheckBox.isChecked()) {
            boundariesCheckBox.setChecked(true);
            boundariesCheckBox.setEnabled(false);
        } else {
            boundariesCheckBox.setEnabled(true);

            boundariesCheckBox.setChecked(PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).getBoolean("waagon_eneble_boundaries-" + matchId, true));
        }

        // The listener is attached after the initial `setChecked` calls, so loading saved values
        // does not fire it. That is why the lock is applied by hand above.
        wagonWheelCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Boundaries are always shown while the wagon wheel is on
                    boundariesCheckBox.setChecked(true);
                    boundariesCheckBox.setEnabled(false);
                } else {
                    // Turning the wagon wheel off only unlocks the boundaries box and leaves it
                    // checked, so the user has to clear it themselves.
                    boundariesCheckBox.setEnabled(true);
                }
            }
        });

        doneButton = view.findViewById(R.id.btnDone);
        cancelButton = view.findViewById(R.id.btnCancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel saves the no-ball, wagon-wheel and boundaries states just like Done. It
                // does not write the dot-ball key, so dot-ball changes are dropped.
                AppUtils.hideKeyboard(context, view);
                if (wagonWheelCheckBox.isChecked()) {
                    boundariesCheckBox.setChecked(true);
                }
                PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).setBoolean(("" + matchId), noBallRunCheckBox.isChecked());
                PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).setBoolean("waagon_eneble-" + matchId, wagonWheelCheckBox.isChecked());
                PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).setBoolean("waagon_eneble_boundaries-" + matchId, boundariesCheckBox.isChecked());
                // The toast is shown only when boundaries stay on without the wagon wheel.
                if (!wagonWheelCheckBox.isChecked() && boundariesCheckBox.isChecked()) {
                    AppUtils.showToast(getActivity(), getString(R.string.wagon_wheel_msg_for_boundary), 2, true);
                }
                dismissDialog();


            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(context, view);
                // Boundaries are forced on again before saving, so the stored boundaries value is
                // true whenever the wagon wheel is stored as on.
                if (wagonWheelCheckBox.isChecked()) {
                    boundariesCheckBox.setChecked(true);
                }

                PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).setBoolean(("" + matchId), noBallRunCheckBox.isChecked());
                PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).setBoolean("waagon_eneble-" + matchId, wagonWheelCheckBox.isChecked());
                PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).setBoolean("waagon_eneble_dot_ball-" + matchId, dotBallCheckBox.isChecked());
                PreferenceHelper.getPreferences(context, PrefKeys.PREFS_NAME).setBoolean("waagon_eneble_boundaries-" + matchId, boundariesCheckBox.isChecked());
                if (!wagonWheelCheckBox.isChecked() && boundariesCheckBox.isChecked()) {
                    AppUtils.showToast(getActivity(), getString(R.string.wagon_wheel_msg_for_boundary), 2, true);
                }
                dismissDialog();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * `commitAllowingStateLoss` lets the dialog be shown after the host has saved its state
     * without throwing `IllegalStateException`. The trade-off is that the transaction can be lost
     * if that state is restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The match id travels in the arguments bundle, which the framework restores when it recreates
     * the fragment. Fields set through a constructor would be lost.
     */
    public static MatchSettingsDialog newInstance(int matchId) {
        MatchSettingsDialog matchSettingsDialog = new MatchSettingsDialog();
        Bundle args = new Bundle();
        args.putInt("match_id", matchId);
        matchSettingsDialog.setArguments(args);
        return matchSettingsDialog;
    }
}
