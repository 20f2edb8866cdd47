/*
 * Binds each match note to a list row: the title is set as plain text, while the note body is
 * parsed as HTML with an `HtmlTagHandler`, which gets a callback for any tags the platform parser
 * does not handle itself.
 */
package app.filter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.norvirex.norvirex.model.MatchNotesModel;
import com.norvirex.dcl.R;

import java.util.List;

import app.common.text.HtmlTagHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

public class MatchNotesAdapter extends BaseQuickAdapter<MatchNotesModel, BaseViewHolder> {

    public MatchNotesAdapter(int layoutResId, List<MatchNotesModel> data, Activity activity) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, MatchNotesModel item) {
        holder.setText(R.id.tvNoteTitle, item.getMatchNoteTitle());
        Logger.d((Object) ("NOTE " + item.getMatchNote()));
        TextView tvNote = holder.getView(R.id.tvNote);
        // `FROM_HTML_MODE_COMPACT` separates block-level elements with single line breaks, not
        // blank lines. Versions before N only offer the older overload, which has no mode flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvNote.setText(Html.fromHtml(item.getMatchNote(), Html.FROM_HTML_MODE_COMPACT, null, new HtmlTagHandler()));
        } else {
            //noinspection deprecation
            tvNote.setText(Html.fromHtml(item.getMatchNote(), null, new HtmlTagHandler()));
        }

    }
}
