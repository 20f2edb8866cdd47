/*
 * Binds a flat list of team players and supports two tap modes. In selection mode, taps toggle
 * each player's selected flag and card colour. Otherwise, taps go to a PlayerClickListener along
 * with the player's verification state. Row binding mirrors the section adapter, drawing on a
 * static skills table loaded from preferences, and adds an optional verify link for unverified
 * players when verifyMode is on. Selection looks players up by position, so the players field and
 * the base adapter's data must be the same list; the constructor and updatePlayers keep them
 * aligned.
 */
package cricket.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.dcl.R;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSelectionAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<TeamPlayers, BaseViewHolder> {
    /**
     * When true, taps toggle selection and convert paints each card from its player's selected
     * flag; when false, every card uses the normal style and taps go to listener.
     */
    public boolean selectionMode;
    public List<TeamPlayers> players;
    /**
     * Receives taps outside selection mode; it must be set through setListener before
     * onPlayerClicked runs in that mode.
     */
    public PlayerClickListener listener;
    public interface PlayerClickListener {
        /**
         * isVerified is true when the player's verification value equals 1.
         */
        public void onVerifiedAction(View view, int position, boolean isVerified);
    }
    public Activity activity;
    /**
     * When true, unverified players show an underlined verify link in place of the unverified
     * label.
     */
    public boolean verifyMode=false;
    public Boolean multiLineMobileNumber = false;
    /** Set by the team roster; nothing reads it. */
    public boolean unusedFlag;

    /**
     * Stores data as players, so selection lookups and the base adapter share one list. Then
     * reloads the static skills table from preferences; if parsing fails, the error is printed and
     * the previous table stays.
     */
    public PlayerSelectionAdapter(@LayoutRes int resLayout, @Nullable List<TeamPlayers> data, Activity activity) {
        super(resLayout, data);
        this.selectionMode = false;
        this.players = data;
        this.activity = activity;
        try {
            skills = new JSONArray(PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME).getString("skills"));
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets a white card at elevation 4, used for unselected rows and for every row outside
     * selection mode. view must contain a card_view.
     */
    public final void setNormalCardStyle(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        cardView.setCardElevation(4);
    }

    /**
     * Highlights the card with the red_text colour and a raised elevation of 10.
     */
    public final void setSelectedCardStyle(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text));
        cardView.setCardElevation(10);
    }


    public void setListener(PlayerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(final BaseViewHolder helper, final TeamPlayers player) {

        // In verifyMode, an unverified player's label is hidden and the verify link is shown
        // underlined and registered for child clicks; OR-ing the flag keeps the existing paint
        // flags. Outside verifyMode, the red unverified label is shown instead. Verified players
        // hide both views.
        if (player.getIsVerified() == 0) {
            if (verifyMode) {
                com.norvirex.android.view.TextView tvVerify = helper.getView(R.id.tvVerify);
                tvVerify.setPaintFlags(tvVerify.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                helper.setGone(R.id.tvVerify, true);
                helper.setGone(R.id.tvUnVerified, false);
                helper.addOnClickListener(new int[]{R.id.tvVerify});
            } else {
                helper.setGone(R.id.tvUnVerified, true);
                helper.setGone(R.id.tvVerify, false);
                helper.setTextColor(R.id.tvUnVerified, Color.parseColor("#B22110"));
                helper.setText(R.id.tvUnVerified, activity.getString(R.string.unverified));
                helper.setBackgroundRes(R.id.tvUnVerified, R.color.white);
            }
        } else {
            helper.setGone(R.id.tvVerify, false);
            helper.setGone(R.id.tvUnVerified, false);
        }

        helper.setText(R.id.tvPlayerName, player.getName());

        // Null or empty skills hide the role line; otherwise it shows the matched display names.
        if (TextUtils.isEmpty(player.getPlayerSkills())) {
            helper.setGone(R.id.tvplayerRoll, false);
        } else {
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, getSkillNames(player.getPlayerSkills()));
        }

        // Captains show "Captain" in the role line, overriding skill names, and the captain icon.
        // Other players get the default name colour and a hidden icon.
        if (player.getIsCaptain() == 1) {
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, "Captain");
            helper.setGone(R.id.imgCaptain, true);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_captain);
        } else {
            helper.setTextColor(R.id.tvPlayerName, Color.parseColor("#2A373F"));
            helper.setGone(R.id.imgCaptain, false);
        }

        // Admins use a separate tvAdmin badge here, independent of the verification views above.
        if (player.getIsAdmin() == 1) {
            helper.setGone(R.id.tvAdmin, true);
            helper.setTextColor(R.id.tvAdmin, Color.parseColor("#2ECC71"));
            helper.setText(R.id.tvAdmin, activity.getString(R.string.admin));
            helper.setBackgroundRes(R.id.tvAdmin, R.drawable.round_corner_bg);
        } else {
            helper.setGone(R.id.tvAdmin, false);
        }

        ImageView imgPlayer = helper.getView(R.id.imgPlayer);
        // A null photo shows the placeholder; otherwise AppUtils loads size "s" from
        // user_profile/.
        if (player.getProfilePhoto() == null) {
            helper.setImageResource(R.id.imgPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, player.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        helper.addOnClickListener(new int[]{R.id.imgPlayer});

        // Opens the bound player's photo full screen through AppUtils.
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showFullImage(activity, player.getProfilePhoto());
            }
        });

        // Runs after the captain block, so keeper pairs can overwrite imgCaptain with the keeper
        // icon.
        setRollIcon(helper, player.getPlayerSkills());

        // In selection mode the card style follows the player at this row's layout position in
        // players, which assumes layout positions match list indexes. Outside it every row is
        // reset to normal, clearing highlights left on recycled views.
        if (selectionMode) {
            TeamPlayers current = players.get(helper.getLayoutPosition());
            if (current.isSelected()) {
                setSelectedCardStyle(helper.convertView);
            } else {
                setNormalCardStyle(helper.convertView);
            }
        } else {
            setNormalCardStyle(helper.convertView);
        }
        com.norvirex.android.view.TextView textView = helper.getView(R.id.tvPlayerName);
        // 0 removes a pro badge left on a recycled row.
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,player.getIsPlayerPro() ==1 ? R.drawable.pro_badge_green : 0, 0);
        // The tag is shown only when it is non-empty, but its text is written either way.
        if (!AppUtils.isEmptyString(player.getAssociationTag())) {
            helper.setText(R.id.tvAssociationTag, (CharSequence) player.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, true);
        } else {
            helper.setText(R.id.tvAssociationTag, (CharSequence) player.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, false);
        }
    }

    /**
     * Use to load skill as string
     */
    public final String getSkillNames(String playerSkills) {
        // Uses the same matching as the section adapter: any table key found as a substring of
        // playerSkills adds its value, joined with commas in table order. An empty table yields an
        // empty string.
        String roll = "";
        for (int index = 0; index < skills.length(); index++) {

            try {
                JSONObject objSkill = skills.getJSONObject(index);

                if (playerSkills.contains(objSkill.getString("key"))) {
                    if (roll.equalsIgnoreCase("")) {
                        roll = objSkill.getString("value");
                    } else {
                        roll += "," + objSkill.getString("value");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return roll;
    }

    /**
     * Static and separate from PlayerSectionAdapter's table; each constructor here replaces it for
     * all instances of this class.
     */
    public static JSONArray skills = new JSONArray();

    /**
     * The first matching code decides the icon. For example, "BOWL,WK" shows the bowler icon and
     * puts the keeper icon in imgCaptain, "BAT" alone shows the batsman icon, and a string with
     * none of the codes hides and clears the icon.
     */
    public final void setRollIcon(BaseViewHolder helper, String roll) {

        if (roll.contains("ALL")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);
        } else if (roll.contains("BAT") && roll.contains("WK")) {/* for BAT and WK*/
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (roll.contains("BOWL") && roll.contains("WK")) {/* for BOWL and WK*/
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (roll.contains("ALL") && roll.contains("WK")) {/* for ALL and WK*/
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (roll.contains("WK")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_wkeeper);
        } else if (roll.contains("BAT")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);
        } else if (roll.contains("BOWL")) {
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);
        } else {
            helper.setGone(R.id.imgPlayerRoll, false);
            helper.setImageResource(R.id.imgPlayerRoll, 0);
        }
    }

    /**
     * In selection mode, flips the selected flag of the player at position and restyles the tapped
     * view to match, so an unselected row turns red and a selected one returns to white. Otherwise
     * it calls listener, which must be set, passing whether player is verified.
     */
    public void onPlayerClicked(View view, TeamPlayers player, int position) {
        if (selectionMode) {
            TeamPlayers current = players.get(position);
            if (current.isSelected()) {
                players.get(position).setSelected(false);
                setNormalCardStyle(view);
            } else {
                setSelectedCardStyle(view);
                players.get(position).setSelected(true);
            }
        }else{
            listener.onVerifiedAction(view, position, player.getIsVerified() == 1);
        }
    }

    /**
     * Replaces the rows and the list used for selection lookups, then rebinds every row.
     */
    public void updatePlayers(ArrayList<TeamPlayers> tournamentsList) {
        // Reassigned before setNewData, so convert and onPlayerClicked look positions up in the
        // new list.
        players = tournamentsList;
        setNewData(tournamentsList);
        notifyDataSetChanged();
    }
}
