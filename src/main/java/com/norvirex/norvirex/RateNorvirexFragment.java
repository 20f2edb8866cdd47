package com.norvirex.norvirex;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;

/**
 * Asks the user to rate the app: "Rate now" opens its Play Store page and remembers that the app
 * is rated; "Not now" only closes.
 */
public class RateNorvirexFragment extends DialogFragment {

    public static RateNorvirexFragment newInstance(String source) {
        return new RateNorvirexFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.nav_rate_app)
                .setPositiveButton("Rate now", (dialog, which) -> {
                    PreferenceHelper.getInstance(requireContext(), PrefKeys.PREF_FILE).putBoolean(PrefKeys.KEY_IS_APP_RATED, true);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().getPackageName())));
                })
                .setNegativeButton(R.string.not_now, null)
                .create();
    }
}
