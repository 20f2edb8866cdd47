package app.premium

import android.text.Html
import c.g.a.a.a.b_2
import c.g.a.a.a.d_2
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.dcl.R

/**
 * Adapter to display title and value pairs of a player
 *
 */
class TitleValueAdapter(layoutResId: Int, playerAData: List<TitleValueModel>) :
    b_2<TitleValueModel, d_2>(layoutResId, playerAData) {

    override fun a(holder: d_2, item: TitleValueModel) {

        holder.a(R.id.tvTitle, item.title)
        // The value is parsed as HTML, so any markup in it is rendered rather than shown as text.
        holder.a(R.id.tvPlayerA, Html.fromHtml(item.value))
    }
}
