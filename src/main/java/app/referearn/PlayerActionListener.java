/*
 * Callbacks for a chosen team player, a request to refresh data, and a position change paired with
 * a playing role.
 */
package app.referearn;

import com.norvirex.norvirex.model.TeamPlayers;

public interface PlayerActionListener {
    void onPlayerSelected(TeamPlayers tournamentModel);

    void onDataRefresh();

    void onPositionChanged(int position, int playingRole);
}
