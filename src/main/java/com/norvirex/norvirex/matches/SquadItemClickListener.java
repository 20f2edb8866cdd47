/*
 * Handles taps on the team player grid. A tap on a cell's modify button opens a yes/no dialog. Its
 * ConfirmClickListener carries this listener's fragment and ids into the add or remove call. A
 * plain tap does one of three things: in changeHero mode it selects a player for the host
 * MatchTeamActivity; on the first cell, when adding is allowed, it opens the add-player screen;
 * otherwise it opens the tapped player's profile.
 */
package com.norvirex.norvirex.matches;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.view.View;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

public class SquadItemClickListener extends OnItemClickListener {
    public final TeamPlayerFragment fragment;
    /**
     * When true, position 0 of the grid is the add-player cell rather than a player.
     */
    public final boolean isAddEnabled;
    public final Team team;
    public final int squadId;
    public final int playingSquadId;

    public SquadItemClickListener(TeamPlayerFragment teamPlayerFragment, boolean isAddEnabled, Team team, int squadId, int playingSquadId) {
        this.fragment = teamPlayerFragment;
        this.isAddEnabled = isAddEnabled;
        this.team = team;
        this.squadId = squadId;
        this.playingSquadId = playingSquadId;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Player player = TeamPlayerFragment.getAdapter(fragment).getItem(position);
        // Only the modify button opens the dialog; taps on other child views do nothing here.
        if (view.getId() == R.id.btnModify) {

            ConfirmClickListener clickListener = new ConfirmClickListener(this, player, position);
            // A player counts as in the playing squad when getIsInSquad is 1 and they are not a
            // substitute. Such players get the remove prompt and all others get the add prompt.
            if (player.getIsInSquad() == 1 && !player.isSubstitute())
                AppUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.alert_title_remove_player), fragment.getString(R.string.alert_msg_remove_player_from_squad, player.getName()), "YES", "NO", clickListener, false);
            else
                AppUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.alert_title_add_player), fragment.getString(R.string.alert_msg_add_player_to_squad, player.getName()), "YES", "NO", clickListener, false);
        }
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In changeHero mode a tap selects a player instead of navigating. The activity receives
        // both the fragment's squadId and the adapter's current selection.
        if (fragment.changeHero) {
            Player player = TeamPlayerFragment.getAdapter(fragment).getItem(position);
            TeamPlayerFragment.getAdapter(fragment).selectPlayer(view, player, position);
            ((MatchTeamActivity)fragment.getActivity()).setCurrentSquadId(fragment.squadId);
            ((MatchTeamActivity)fragment.getActivity()).setSelectedPlayer(TeamPlayerFragment.getAdapter(fragment).getSelectedPlayer());
        } else {
            // Taps on an empty list are ignored, so get(position) is only reached when there is
            // data.
            if (adapter != null && adapter.getData().size() > 0)
                if (isAddEnabled && (position == 0)) {
                    Intent addPlayer = new Intent(fragment.getActivity(), AddPlayerActivity.class);
                    addPlayer.putExtra("team_name", team);
                    addPlayer.putExtra("captain_id", 0);
                    addPlayer.putExtra("player_ids", "");
                    addPlayer.putExtra("change_playing_squad", true);
                    // Request code 2 is the code TeamPlayerFragment.onActivityResult checks to
                    // receive the picked players.
                    fragment.startActivityForResult(addPlayer, 2);
                    AppUtils.animateActivityTransition(fragment.getActivity(), true);
                } else
                    AppUtils.openPlayerProfile((AppCompatActivity) fragment.getActivity(), ((Player) adapter.getData().get(position)).getPkPlayerId(), null, null);
        }
    }
}
