/*
 * Lists players in a RecyclerView for one side of a follow relation, chosen by the boolean
 * argument following, for the player id in the host activity's intent. showPlayers turns the
 * reply's data array into Player objects, and row clicks go to onPlayerClick, which opens a
 * profile or sends a follow request. The static helpers take the fragment and adapter as
 * parameters and keep no state of their own. follow marks a player as followed only after the
 * server accepts.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.referearn.PlayerFollowAdapter;

/**
 * The players that the host's player (extra playerId) follows (argument "following" true) or who
 * follow them (false), with PlayerFollowAdapter: Follow follows the row's player, the photo opens
 * their profile.
 */
public class FollowsListFragment extends Fragment {

    public PlayerFollowAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvFollows = (RecyclerView) inflater.inflate(R.layout.fragment_follows_list, container, false);
        rvFollows.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PlayerFollowAdapter(getActivity(), R.layout.raw_player_follow, new ArrayList<>());
        // R.id.ivPlayer is passed as the photo id, so taps on the photo open the profile.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onPlayerClick(this, adapter, view, position, R.id.ivPlayer));
        rvFollows.setAdapter(adapter);
        // getArguments() must carry following. The tag embeds it, giving player-follows-true and
        // player-follows-false, so the two sides enqueue under different names.
        boolean following = getArguments().getBoolean("following");
        ApiCallManager.enqueue("player-follows-" + following, NorviRex.apiClient.getPlayerFollows(AppUtils.getDeviceId(getActivity()),
                NorviRex.getApp().getAccessToken(), getActivity().getIntent().getIntExtra("playerId", 0), following ? 1 : 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // On error the list stays empty and only a log line is written.
                if (errorResponse != null) {
                    Logger.d("getPlayerFollows err " + errorResponse);
                    return;
                }
                showPlayers(adapter, baseResponse);
            }
        });
        return rvFollows;
    }

    /** A player row's clicks (here and on a team's members): the photo opens the player's profile, Follow follows them. */
    public static void onPlayerClick(Fragment fragment, BaseQuickAdapter<Player, BaseViewHolder> adapter, View view, int position, int photoId) {
        Player player = adapter.getItem(position);
        if (view.getId() == photoId) {
            Intent intent = new Intent(fragment.getActivity(), PlayerProfileActivity.class);
            intent.putExtra("playerId", player.getPkPlayerId());
            intent.putExtra("playerName", player.getName());
            fragment.startActivity(intent);
        } else if (view.getId() == R.id.btnFollow && player.getIsFollow() != 1) {
            follow(fragment, adapter, player, position);
        }
    }

    /** Shows the players of the reply's data array in the adapter. */
    public static void showPlayers(BaseQuickAdapter<Player, BaseViewHolder> adapter, BaseResponse baseResponse) {
        ArrayList<Player> players = new ArrayList<>();
        try {
            // getData is cast to a Gson JsonArray. Each element is turned back into text and
            // reparsed as an org.json object, because the Player constructor used here takes a
            // JSONObject.
            for (JsonElement player : (com.google.gson.JsonArray) baseResponse.getData()) {
                players.add(new Player(new JSONObject(player.toString())));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch, so on a JSONException the adapter's list is replaced with the
        // players parsed before the bad element.
        adapter.setNewData(players);
    }

    private static void follow(Fragment fragment, BaseQuickAdapter<Player, BaseViewHolder> adapter, Player player, int position) {
        ApiCallManager.enqueue("follow-player", NorviRex.apiClient.followPlayer(AppUtils.getDeviceId(fragment.getActivity()),
                NorviRex.getApp().getAccessToken(), new PlayerIdRequest(String.valueOf(player.getPkPlayerId()))), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("followPlayer err " + errorResponse);
                    return;
                }
                player.setIsFollow(1);
                // The adapter counts header views in its positions, so data item 0 under one
                // header is row 1. Without the offset the wrong row would redraw.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        });
    }
}
