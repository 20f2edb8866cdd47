/*
 * Builds a roles dialog for one player from the static skills list and the player's
 * comma-separated skill keys, plus captain and admin boxes. newInstance keeps the player both in a
 * field and in the arguments, and onCreateView reads everything else from the arguments. Done and
 * remove call back into the hosting activity. That activity must be a TeamProfileActivity for Done
 * and a PlayerActionListener for remove, or the casts fail.
 */
package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;

import org.json.JSONObject;

import app.referearn.PlayerActionListener;
import cricket.ui.adapter.PlayerSelectionAdapter;

/**
 * A team player's roles, as the roster's admin sets them: one check box per skill of the metadata's
 * skills, captain and team admin. Done hands them to TeamProfileActivity.updatePlayerSkill; remove
 * takes the player out of the team (the host's onPositionChanged). Others only see the roles.
 */
public class PlayerSkillFragment extends DialogFragment {
    public TeamPlayers player;
    public Team team;
    public boolean isTeamAdmin;
    public int position;

    public static PlayerSkillFragment newInstance(TeamPlayers player, boolean isVerified, boolean isTeamAdmin, Team team, int position) {
        PlayerSkillFragment fragment = new PlayerSkillFragment();
        Bundle args = new Bundle();
        args.putParcelable("Selected Player", player);
        args.putBoolean("is_verified", isVerified);
        args.putBoolean("is_team_admin", isTeamAdmin);
        args.putParcelable("team_name", team);
        args.putInt("position", position);
        fragment.setArguments(args);
        // Set directly as well as in the arguments; a fragment recreated by the framework has this
        // field null, so onCreateView reads it back from "Selected Player".
        fragment.player = player;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_skill, container, false);
        if (player == null) {
            player = getArguments().getParcelable("Selected Player");
        }
        team = getArguments().getParcelable("team_name");
        isTeamAdmin = getArguments().getBoolean("is_team_admin");
        position = getArguments().getInt("position");

        ((TextView) view.findViewById(R.id.tvPlayerName)).setText(player.getName());
        final LinearLayout laySkills = view.findViewById(R.id.laySkills);
        // Each skills entry gives a label ("value") and a key ("key"); the key is kept as the
        // box's tag so Done can rebuild the skill string.
        for (int i = 0; i < PlayerSelectionAdapter.skills.length(); i++) {
            JSONObject skill = PlayerSelectionAdapter.skills.optJSONObject(i);
            CheckBox cb = new CheckBox(getContext());
            cb.setText(skill.optString("value"));
            cb.setTag(skill.optString("key"));
            // Both sides are wrapped in commas so only whole keys match: with skills "ab,c" the
            // text ",ab,c," contains ",c," but not ",a,".
            cb.setChecked(("," + player.getPlayerSkills() + ",").contains("," + skill.optString("key") + ","));
            cb.setEnabled(isTeamAdmin);
            laySkills.addView(cb);
        }
        final CheckBox cbCaptain = view.findViewById(R.id.cbCaptain);
        final CheckBox cbAdmin = view.findViewById(R.id.cbAdmin);
        cbCaptain.setChecked(player.getIsCaptain() == 1);
        cbAdmin.setChecked(player.getIsAdmin() == 1);
        cbCaptain.setEnabled(isTeamAdmin);
        cbAdmin.setEnabled(isTeamAdmin);

        View btnDone = view.findViewById(R.id.btnDone);
        View btnRemove = view.findViewById(R.id.btnRemove);
        // Non-admins get disabled boxes and no buttons, so they can only read the roles.
        btnDone.setVisibility(isTeamAdmin ? View.VISIBLE : View.GONE);
        btnRemove.setVisibility(isTeamAdmin ? View.VISIBLE : View.GONE);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String skills = "";
                // Collects the checked tags in layout order, joined by commas: boxes a, b and c
                // with a and c checked give "a,c", and none checked gives an empty string.
                for (int i = 0; i < laySkills.getChildCount(); i++) {
                    CheckBox cb = (CheckBox) laySkills.getChildAt(i);
                    if (cb.isChecked()) {
                        skills += (skills.isEmpty() ? "" : ",") + cb.getTag();
                    }
                }
                // Captain and admin are written onto the player object before it goes to
                // updatePlayerSkill, which gets them only through that object.
                player.setIsCaptain(cbCaptain.isChecked() ? 1 : 0);
                player.setIsAdmin(cbAdmin.isChecked() ? 1 : 0);
                ((TeamProfileActivity) getActivity()).updatePlayerSkill(skills, player.getPlayerId(), player);
                dismiss();
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlayerActionListener) getActivity()).onPositionChanged(player.getPlayerId(), position);
                dismiss();
            }
        });
        return view;
    }
}
