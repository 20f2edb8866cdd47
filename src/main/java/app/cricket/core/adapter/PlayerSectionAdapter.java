/*
 * Binds a sectioned player list: the base adapter sends header entries to convertHead, which shows
 * the section's header text, and other entries to convert, which shows the name of the player
 * wrapped in item.t.
 */
package app.cricket.core.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PlayerSection;

import java.util.List;

/**
 * A player grid in sections (TeamPlayerFragment.showSquadSections): header rows show the section's title, player
 * rows the player's name. The flags are the grid's modes, as PlayerAdapter's.
 */
public class PlayerSectionAdapter extends BaseSectionQuickAdapter<PlayerSection, BaseViewHolder> {
    public boolean showSelection;
    public boolean isEditable;
    public boolean showDetails;
    public boolean isAddPlayerEnabled;
    public boolean isModifyEnabled;
    public final Activity activity;

    public PlayerSectionAdapter(int layoutResId, int sectionHeadResId, List<PlayerSection> data, Activity activity) {
        super(layoutResId, sectionHeadResId, data);
        this.activity = activity;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PlayerSection item) {
        helper.setText(R.id.txtSponsors, item.header);
    }

    /**
     * The selection check and the modify button are both hidden on every player row here, whatever
     * the mode flags hold.
     */
    @Override
    protected void convert(BaseViewHolder helper, PlayerSection item) {
        helper.setText(R.id.tvName, item.t.getName());
        helper.setGone(R.id.ivSelected, false);
        helper.setGone(R.id.btnModify, false);
    }
}
