/*
 * Builds an alert dialog titled New badges that lists each badge's name on its own line, with an
 * OK button that only closes it.
 */
package com.norvirex.norvirex.badges;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.model.Gamification;

import java.util.ArrayList;

/**
 * Shows the badges the user has just earned (argument badges_list).
 */
public class NewBadgeFragment extends DialogFragment {

    /**
     * No arguments are set here: the caller must add badges_list before showing the dialog, or
     * requireArguments throws IllegalStateException.
     */
    public static NewBadgeFragment newInstance() {
        return new NewBadgeFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<Gamification> badges = requireArguments().getParcelableArrayList("badges_list");
        StringBuilder text = new StringBuilder();
        for (Gamification badge : badges) {
            text.append(badge.getName()).append('\n');
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("New badges")
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
