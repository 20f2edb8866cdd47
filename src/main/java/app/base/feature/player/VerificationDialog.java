package app.base.feature.player;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/**
 * Verifying a team's player (the roster's "verify"): shows the player's name and number from its
 * arguments (name, countryCode, number). Nothing in the code defines more of it.
 */
public class VerificationDialog extends DialogFragment {

    public static VerificationDialog newInstance(DialogType type) {
        VerificationDialog dialog = new VerificationDialog();
        Bundle args = new Bundle();
        args.putString("dialogtype", type.toString());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.verify_player_title, args.getString("name", "")))
                .setMessage(args.getString("countryCode", "") + " " + args.getString("number", ""))
                .setPositiveButton(R.string.btn_ok, null)
                .create();
    }
}
