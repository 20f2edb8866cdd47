/*
 * Confirms the add-or-remove choice from the squad dialog. On "YES" it removes the player if they
 * are in the squad and not a substitute, and adds them otherwise; either way it marks the playing
 * squad as changed on the host MatchTeamActivity. "NO" only closes the dialog.
 */
package com.norvirex.norvirex.matches;

import android.content.DialogInterface;

import com.norvirex.norvirex.model.Player;

/**
 * This class is use to handle click event of "YES" and "NO"
 */

public class ConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * Supplies the fragment and the squad ids that are passed to the squad call.
     */
    public final SquadItemClickListener squadItemClickListener;
    public final Player player;
    /**
     * Adapter position of the tapped player, used to redraw that grid cell once the call succeeds.
     */
    public final int position;

    public ConfirmClickListener(SquadItemClickListener squadItemClickListener, Player player, int position) {
        this.squadItemClickListener = squadItemClickListener;
        this.player = player;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dialog.dismiss();
                // This is the same test that chose the remove dialog in SquadItemClickListener, so
                // the action always matches the prompt the user answered.
                if (player.getIsInSquad() == 1 && !player.isSubstitute()) {
                    TeamPlayerFragment.removePlayerFromSquad(squadItemClickListener.fragment, player, squadItemClickListener.squadId, squadItemClickListener.playingSquadId, position);
                    ((MatchTeamActivity)squadItemClickListener.fragment.getActivity()).playingSquadChanged = true;
                } else {
                    TeamPlayerFragment.addPlayerToSquad(squadItemClickListener.fragment, player, squadItemClickListener.squadId, squadItemClickListener.playingSquadId, position);
                    ((MatchTeamActivity)squadItemClickListener.fragment.getActivity()).playingSquadChanged = true;

                }
                //  Answer Yes value
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                //  Answer No value
                break;
        }
    }

}
