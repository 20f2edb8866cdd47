/*
 * Binds a sectioned list of squad members. Header rows get their title. Player rows get a name, a
 * verification or admin badge, skill text, a captain marker, a role icon, a photo, a pro badge and
 * an association tag. The constructor loads a shared skills table (key/value JSON from
 * preferences). getSkillNames uses it to turn a player's skill codes into display names, and
 * setRollIcon picks a role icon from the same codes. bindPlayer sets views in a fixed order, and
 * later steps overwrite earlier ones for tvUnVerified, tvplayerRoll and imgCaptain, so reordering
 * the steps changes what is shown.
 */
package cricket.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.MemberSection;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.dcl.R;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSectionAdapter extends com.chad.library.adapter.base.BaseSectionQuickAdapter {

    /**
     * Supplies string resources and hosts the full-size photo viewer; it must be non-null before
     * any player row is bound.
     */
    public Activity activity;


    /**
     * Passes the row layout and the section header layout (resId) to the base section adapter,
     * then reloads the static skills table from the "skills" preference string. If parsing throws,
     * the exception is printed and skills keeps its earlier contents, which start as an empty
     * array; with an empty table every skill name comes out as an empty string.
     */
    public PlayerSectionAdapter(Activity activity, @LayoutRes int resLayout, @IdRes int resId, @Nullable List<MemberSection> data) {
        super(resLayout, resId, data);

        this.activity = activity;
        try {
            skills = new JSONArray(PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME).getString("skills"));
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // Binds a player row
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The base adapter calls this for non-header items, and the cast means the data list must
        // hold only MemberSection entries.
        bindPlayer(helper, (MemberSection) item);
    }

    /**
     * Header rows show the section's header string in txtSponsors.
     */
    public void bindSectionHeader(BaseViewHolder helper, MemberSection item) {
        helper.setText(R.id.txtSponsors, item.header);
    }

    // Binds a section header row
    @Override
    public void convertHead(BaseViewHolder helper, com.chad.library.adapter.base.entity.SectionEntity item) {
        bindSectionHeader(helper, (MemberSection) item);
    }

    /**
     * Static, so one table is shared by every PlayerSectionAdapter, and each construction replaces
     * it for all live instances. Entries are objects with "key" and "value" strings.
     */
    public static JSONArray skills = new JSONArray();

    public void bindPlayer(BaseViewHolder helper, MemberSection item) {

        // For a non-header row, item.t is the wrapped player.
        final TeamPlayers player = item.t;

        // Unverified players get the red unverified label on white; the admin block below can
        // replace it. setGone(id, true) shows a view and setGone(id, false) hides it.
        if (player.getIsVerified() == 0) {
            helper.setGone(R.id.tvUnVerified,true);
            helper.setTextColor(R.id.tvUnVerified, Color.parseColor("#B22110"));
            helper.setText(R.id.tvUnVerified, activity.getString(R.string.unverified));
            helper.setBackgroundRes(R.id.tvUnVerified, R.color.white);
            helper.setGone(R.id.tvVerify,false);
        } else {
            helper.setGone(R.id.tvUnVerified, false);
        }

        helper.setText(R.id.tvPlayerName, player.getName());

        // Null or empty skills hide the role line; otherwise it shows the display names looked up
        // in the skills table.
        if (TextUtils.isEmpty(player.getPlayerSkills())) {
            helper.setGone(R.id.tvplayerRoll, false);
        } else {
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, getSkillNames(player.getPlayerSkills()));
        }


        // Captains get "Captain" in the role line, replacing any skill names set above, plus a
        // green name and the captain icon. Non-captains get the default name colour and a hidden
        // icon, which resets recycled rows.
        if (player.getIsCaptain() == 1) {
            helper.setTextColor(R.id.tvPlayerName, ContextCompat.getColor(mContext, R.color.green_background_color));
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, "Captain");
            helper.setGone(R.id.imgCaptain, true);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_captain);
        } else {
            helper.setTextColor(R.id.tvPlayerName, Color.parseColor("#2A373F"));
            helper.setGone(R.id.imgCaptain, false);
        }

        // Admins reuse tvUnVerified as a green admin badge on a rounded background, overriding the
        // unverified label. For non-admins the label is hidden when verified and left as set above
        // when unverified.
        if (player.getIsAdmin() == 1) {
            helper.setGone(R.id.tvUnVerified, true);
            helper.setTextColor(R.id.tvUnVerified, Color.parseColor("#2ECC71"));
            helper.setText(R.id.tvUnVerified, activity.getString(R.string.admin));
            helper.setBackgroundRes(R.id.tvUnVerified, R.drawable.round_corner_bg);
        } else {
            if(player.getIsVerified() != 0) {
                helper.setGone(R.id.tvUnVerified, false);
            }
        }


        ImageView imgPlayer = helper.getView(R.id.imgPlayer);
        // A null photo shows the bundled placeholder; otherwise AppUtils loads size "s" from the
        // user_profile/ folder.
        if (player.getProfilePhoto() == null) {
            helper.setImageResource(R.id.imgPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, player.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        helper.addOnClickListener(new int[]{R.id.imgPlayer});

        // player is final, so this listener opens the photo of the player bound to this row.
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showFullImage(activity, player.getProfilePhoto());
            }
        });

        // Runs after the captain block, so for a BAT+WK or BOWL+WK player the keeper icon replaces
        // the captain icon in imgCaptain and makes it visible.
        setRollIcon(helper, player.getPlayerSkills());

        TextView textView = helper.getView(R.id.tvPlayerName);
        // Shows a right-side pro badge for pro players; passing 0 clears a badge left on a
        // recycled row.
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,player.getIsPlayerPro() ==1 ? R.drawable.pro_badge_green : 0, 0);
        // The tag text is set in both branches, and the view is shown only when the tag is
        // non-empty.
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
        // Joins with commas the display values of every table entry whose key occurs anywhere in
        // playerSkills, in table order. Example: with a table [{BAT, Batsman}, {WK, Keeper}], the
        // skills "WK,BAT" give "Batsman,Keeper". Entries that fail to parse are printed and
        // skipped.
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
     * Chooses the role icon by substring checks, and the first match wins: ALL, then BAT with WK,
     * then BOWL with WK, then WK, BAT or BOWL alone. The keeper pairs also place the keeper icon
     * in imgCaptain. With no match the icon is hidden and cleared. roll must be non-null.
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

}
